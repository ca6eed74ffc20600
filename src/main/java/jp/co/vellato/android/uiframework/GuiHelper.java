package jp.co.vellato.android.uiframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;

/**
 * 画面まわりの共通処理(ダイアログ、トースト、ギャラリー、共有、メディアスキャン、画面の点灯)
 */
public class GuiHelper {

	/**
	 * Only kept here: the helper is created in a field initializer, before the activity has a
	 * window or resources, so every member reaches them at call time.
	 */
	private Activity mActivity;

	public GuiHelper( Activity activity ) {
		mActivity = activity;
	}

	/**
	 * true keeps the screen on while the activity is in front; false lets it sleep again.
	 */
	public void setBackLightAlwaysOn( boolean on ) {
		if( on ) mActivity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		else mActivity.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}

	public void raiseToast( String message ) {
		Toast.makeText( mActivity, message, Toast.LENGTH_SHORT ).show();
	}

	public int convertDipToPixcel( int dip ) {
		float density = mActivity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dip at
		// density 1.5 gives 15, and at 1.33 gives 13.3 + 0.5, cast to 13.
		return ( int ) ( dip * density + 0.5f );
	}

	/**
	 * Builds, without showing, a dialog with the icon, title, message and an OK button.
	 */
	public Dialog createInfoDialog( int iconRid, int titleRid, int messageRid ) {
		return new AlertDialog.Builder( mActivity )
				.setIcon( iconRid )
				.setTitle( titleRid )
				.setMessage( messageRid )
				.setPositiveButton( android.R.string.ok, null )
				.create();
	}

	/**
	 * Builds, without showing, a dialog with an OK button; the listener runs when it is dismissed.
	 */
	public Dialog createSimpleAlertDialogWithCallback( String title, String message,
			OnDismissListener listener ) {
		Dialog dialog = new AlertDialog.Builder( mActivity )
				.setTitle( title )
				.setMessage( message )
				.setPositiveButton( android.R.string.ok, null )
				.create();
		// OK has no listener of its own. It dismisses the dialog, so this listener runs for OK,
		// back and outside taps alike.
		dialog.setOnDismissListener( listener );
		return dialog;
	}

	/**
	 * Opens the device's gallery on its images.
	 * @return false, starting nothing, when no installed app can open it
	 */
	public boolean callGallery() {
		Intent intent = new Intent( Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
		// Without this check, startActivity would throw ActivityNotFoundException on a device with
		// no gallery.
		if( intent.resolveActivity( mActivity.getPackageManager() ) == null ) return false;
		mActivity.startActivity( intent );
		return true;
	}

	/**
	 * Sends the file as a stream, with its type, subject and text, through a chooser.
	 */
	public void postShareIntent( String mimeType, int subjectRid, int textRid, File file,
			int chooserTitleRid ) {
		Intent intent = new Intent( Intent.ACTION_SEND );
		intent.setType( mimeType );
		intent.putExtra( Intent.EXTRA_SUBJECT, mActivity.getString( subjectRid ) );
		intent.putExtra( Intent.EXTRA_TEXT, mActivity.getString( textRid ) );
		intent.putExtra( Intent.EXTRA_STREAM, Uri.fromFile( file ) );
		// Titles and texts are read from resources at call time, so they follow the current
		// locale.
		mActivity.startActivity( Intent.createChooser( intent, mActivity.getString( chooserTitleRid ) ) );
	}

	/**
	 * Hands the file to the media scanner, so that galleries show it at once.
	 */
	public void addImageToGallery( String path ) {
		// Null MIME types let the scanner infer the type from the file extension. The null
		// callback means there is no notice when the scan ends.
		MediaScannerConnection.scanFile( mActivity, new String[] { path }, null, null );
	}
}
