/*
 * Runs a camera screen with a live preview and a movable, semi-transparent overlay picture. The
 * user picks the overlay from a thumbnail strip and adjusts its alpha and saturation, and the
 * overlay is composited onto the captured frame when a picture is taken. onResume builds the views
 * and opens the preview, and onPause closes it, so each resume starts the camera anew. When the
 * preview reports ready, the overlay view is created and the preview-to-picture ratio is computed;
 * capture reuses that ratio with the overlay's current matrix so the saved JPEG matches the
 * screen. The isTakingPicture flag and removing the shutter listener block repeat captures until
 * the post-view dialog is dismissed and preparePreview restores them.
 */
package com.minenia.android.horrorcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import java.io.File;
import java.io.IOException;

import jp.co.vellato.android.extension.DateTimeEx;
import jp.co.vellato.android.extension.FileEx;
import jp.co.vellato.android.extension.graphics.AnimUtil;
import jp.co.vellato.android.extension.graphics.BitmapEx;
import jp.co.vellato.android.extension.widgetEx.SodaCameraPreview;
import jp.co.vellato.android.extension.widgetEx.SodaCameraPreview.PreviewReadyCallback;
import jp.co.vellato.android.horrorcamera.widget.MatrixImageView;
import jp.co.vellato.android.uiframework.GuiHelper;

public class MainActivity extends Activity {

	/**
	 * Lets anonymous listeners pass the activity where their own `this` would mean the listener.
	 */
	private Activity mThis = this;

	//GUI
	private GuiHelper			mGuiHelper					= new GuiHelper( this );

	
	//View
	private FrameLayout			mCameraContainer;	//カメラ
	private View				mSplash;
	private View				mBtnDirection;		//カメラ切替
	private View				mBtnFlash;			//フラッシュ
	private View				mBtnTakePicture;	//シャッターボタン
	private LinearLayout		mContentsContainer;	//フリックのコンテナ
	private View				mBtnInfo;			//infoボタン
	private View				mBtnGallery;		//ギャラリーボタン

	private Gallery mGallery;//ギャラリー
	private SeekBar mSeekbarAlpha;//アルファバー
	private SeekBar mSeekbarSaturation;//SSバー
	private SettingManager	mSettingManager;

	//camera
	private SodaCameraPreview	mPreview;
	/**
	 * Only the first preview-ready callback of this activity instance fades out the splash; later
	 * preview restarts skip it.
	 */
	private boolean				isFirstLaunch				= true;
	/**
	 * closeCamera resets this to back-facing, so every resume opens the back camera.
	 */
	private int					mCameraDirection			= Camera.CameraInfo.CAMERA_FACING_BACK;
	/**
	 * Set by onPreviewReady and cleared by closeCamera and changeDirection; startCamera builds a
	 * new preview only while it is false.
	 */
	private boolean				isCameraInit				= false;
	private MatrixImageView		mOverlayImageView;
	/**
	 * Index into Config.IMG_RID for the current overlay, shared by the gallery click handler, the
	 * preview-ready callback and the capture callback.
	 */
	private int					mImageIndex					= 0;
	/**
	 * Saved picture size divided by preview width, e.g. 640 / 480 ≈ 1.333; capture scales the
	 * overlay matrix by it.
	 */
	private float				mRatio;
	/**
	 * Path of the last JPEG written, which the post-view dialog displays and shares.
	 */
	private String				mFilepath					= null;
	private Dialog				mDialog						= null;

	//カラー
	private ColorMatrix mColorMatrix= new ColorMatrix();

	/**
	 * Set when the shutter is pressed and cleared only in preparePreview.
	 */
	private boolean				isTakingPicture				= false;

	/*
	 * 商品のリストクリック
	 */
	private OnItemClickListener mPurchaseClickListener = new OnItemClickListener() {
//gallery選択する実装

		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
			// 画像切替処理
			if( mOverlayImageView != null ) {

				// The position maps straight to the IMG_RID index because the adapter has one cell
				// per array entry.
				mImageIndex = position;
				mOverlayImageView.setImageResource( Config.IMG_RID[ mImageIndex ] );
				mOverlayImageView.resetMatrix();//画像の切り替えで、画像の位置を元に戻す

				//settingerでうけとったやつを適応する
				mOverlayImageView.setAlpha( mSettingManager.getAlpha() );
			}

		}

	};
	
	

	/*
	 * seekbarクリックリスナ
	 */
	private OnSeekBarChangeListener mSeekbarChanged = new OnSeekBarChangeListener() {

		// つかってないけどよばれてはいる
		@Override
		public void onStopTrackingTouch( SeekBar seekbar ) {
		}

		// つかってないけどよばれてはいる
		@Override
		public void onStartTrackingTouch( SeekBar seekbar ) {
		}

		// ↓画像を変える実装
		@Override
		public void onProgressChanged( SeekBar seekbar, int progress, boolean fromUser ) {
			// 透明度と彩度を設定する
			if( fromUser && mOverlayImageView != null ) {
				// Both seek bars share this listener, so the bar's identity picks which setting
				// changes.
				if (seekbar == mSeekbarAlpha){
					mSettingManager.setAlpha( progress );
					mOverlayImageView.setAlpha( progress );
				}else if ( seekbar == mSeekbarSaturation){
					// Progress becomes a saturation factor, e.g. 50 gives 0.5 and 100 gives 1.0;
					// initViews applies the inverse, multiplying by 100.
					float saturation = progress / 100.0f;
					mSettingManager.setSaturation(saturation);
					mColorMatrix.setSaturation( saturation );
					// The filter is rebuilt from the shared matrix, and the capture callback later
					// uses the same matrix to color the saved overlay.
					mOverlayImageView.setColorFilter( new ColorMatrixColorFilter( mColorMatrix ) );
				}
			}
		}

	};

	private OnClickListener onClickButtonListener = new OnClickListener() {
//ボタンのリスナクラス

		@Override
		public void onClick( View v ) {
			// While a capture is in progress, every click is ignored, including direction, flash,
			// gallery and info.
			if( isTakingPicture ) {
				return;// 撮影中は受け付けない
			}

			// A tap on the preview counts as a shutter press, because startCamera registers this
			// same listener on the preview.
			if( v == mBtnTakePicture || v == mPreview ) {
				// camera
				isTakingPicture = true;

				// With no preview to capture from, the activity is closed instead.
				if( mPreview == null ) finish();
				else {

					// The picture callback below does the cropping, compositing and saving once
					// the frame arrives.
					mPreview.autoFocus( takenPictureListener, mShutterListener );//ここで撮影処理をする
					// The shutter listener stays detached until preparePreview reattaches it, a
					// second guard alongside isTakingPicture.
					mBtnTakePicture.setOnClickListener( null );

				}

			} else if( v == mBtnDirection ) {

				// changeDirection rebuilds the preview, and the new preview picks up this updated
				// value.
				if( mCameraDirection == Camera.CameraInfo.CAMERA_FACING_BACK ) mCameraDirection = Camera.CameraInfo.CAMERA_FACING_FRONT;
				else mCameraDirection = Camera.CameraInfo.CAMERA_FACING_BACK;

				changeDirection();

			} else if( v == mBtnFlash ) {

				// getFlashMode reduces every mode to OFF or ON, so this toggles between two
				// states; the icon changes only if setFlashMode returns true.
				if( getFlashMode().equals( Parameters.FLASH_MODE_OFF ) ) {

					if( setFlashMode( Parameters.FLASH_MODE_ON ) ) ( ( ImageView ) v )
					.setImageResource( R.drawable.tool_icon_flash_enabled );
				} else {
					if( setFlashMode( Parameters.FLASH_MODE_OFF ) ) ( ( ImageView ) v )
					.setImageResource( R.drawable.tool_icon_flash_disabled );
				}
			} else if( v == mBtnGallery ) {

				// If callGallery returns false, a toast says so.
				if( !mGuiHelper.callGallery() ) {

					mGuiHelper.raiseToast( getString( R.string.gallery_no_connect ) );

				}

			} else if( v == mBtnInfo ) {
				
				Dialog dialog = mGuiHelper.createInfoDialog(
						R.drawable.ic_launcher, R.string.app_name, R.string.info_message );
				dialog.show();
			}
		}
	};

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.main );
		// Created once per instance, before onResume reads the stored alpha and saturation in
		// initViews.
		mSettingManager = new SettingManager( this );
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Keeps the screen on while in the foreground; onPause turns this off.
		mGuiHelper.setBackLightAlwaysOn( true );

		// Views are looked up and listeners attached again on every resume, which also restores a
		// shutter listener that was detached during a capture.
		initViews();
		startCamera();

	}
	
	
	@Override
	public void onPause() {
		// カメラを閉じる
		mGuiHelper.setBackLightAlwaysOn( false );
		// Closing the preview here makes the next onResume build a fresh one.
		closeCamera();
		super.onPause();
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {

		// camera初期化
		mCameraContainer = ( FrameLayout ) findViewById( R.id.cameraContainer );
		mSplash = findViewById( R.id.layout_splash );
		mBtnDirection = findViewById( R.id.buttonDirection );
		mBtnFlash = findViewById( R.id.buttonFlash );
		mBtnTakePicture = findViewById( R.id.buttonShutter );
		mContentsContainer = ( LinearLayout ) findViewById( R.id.contentsContainer );
		mBtnInfo = findViewById( R.id.buttonInfo );
		mBtnGallery = findViewById( R.id.buttonGallery );

		//ギャラリー
		mGallery = ( Gallery ) findViewById( R.id.gallery );
		mGallery.setAdapter( new ImageAdapter() );
		mGallery.setSelection( 0 );//選択している画像を変更する
		mGallery.setOnItemClickListener( mPurchaseClickListener );

		//シークバー
		//settingManagerをつかってアルファの設定の保存を実装
		mSeekbarAlpha = ( SeekBar ) findViewById( R.id.seekBarAlpha );
		// The listener is attached only after this call, and its fromUser check would skip a
		// programmatic change anyway, so restoring the progress does not write the setting back.
		mSeekbarAlpha.setProgress( mSettingManager.getAlpha() );//settingerからもらってくる
		mSeekbarAlpha.setOnSeekBarChangeListener( mSeekbarChanged );
		
		//設定を元にSませっとする
		mSeekbarSaturation = ( SeekBar ) findViewById( R.id.seekBarSaturation );
		// Turns the stored factor back into progress, e.g. 0.5 gives 50; the int cast truncates
		// any fraction.
		mSeekbarSaturation.setProgress( (int) (mSettingManager.getSaturation()*100));//setting managetからとってくる
		mSeekbarSaturation.setOnSeekBarChangeListener( mSeekbarChanged );//リスナではもう保存もやってる

		// Only shutter and info are wired here; direction and flash get listeners after the
		// preview is ready, and gallery only in preparePreview.
		mBtnTakePicture.setOnClickListener( onClickButtonListener );// 写真撮るボタン
		mBtnInfo.setOnClickListener( onClickButtonListener );// infoボタン

	}

	/**
	 * カメラを始める
	 */
	public void startCamera() {

		// Does nothing once a preview has reported ready, until closeCamera or changeDirection
		// clears the flag.
		if( !isCameraInit ) {
			// Drops any earlier preview view before the new one is added.
			mCameraContainer.removeAllViews();
			try {
				mPreview = new SodaCameraPreview( mThis, mCameraDirection,//いまのcameradirection変数を渡す
						SodaCameraPreview.LayoutMode.FitToParent,//fittoparentモードに設定
						Config.PICTURE_PIXEL );

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( //frameレイアウトのパラメタかにそったレイアウトパラメター
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
						Gravity.CENTER );

				mCameraContainer.addView( mPreview, params );

				// The overlay is set up only in this callback, which supplies the preview's
				// laid-out width and height.
				mPreview.setOnPreviewReady( mPreviewReadyCallback );
				mPreview.setOnClickListener( onClickButtonListener );// プレビューをタップしても撮影

			} catch (RuntimeException e) {
				Config.log( getClass().getSimpleName() + " startCamera() RuntimeException", e );
				// The error dialog finishes the activity when it is dismissed.
				showErrorDialog(R.string.camera_error);
			}
		}
	}

	private void showErrorDialog(final int msgRid){//メッセージとＯＫだけのダイアログ
		
		// The dialog is built on the UI thread, and dismissing it finishes the activity.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGuiHelper.createSimpleAlertDialogWithCallback("", getString(msgRid),
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								mThis.finish();
							}
						})
						.show();
			}
		});
	}

	/**
	 * Shows the saved JPEG full screen with back and share buttons; whichever way it closes,
	 * preparePreview ends the capture cycle.
	 */
	private void showPostViewdialog() {//確認画像の表示SNSへのｐのし、OK
		
//カメラの撮った画像をダイアログに入れる
		mDialog = new Dialog( mThis, android.R.style.Theme_Black_NoTitleBar );
		mDialog.setContentView( R.layout.dialog_postview );
		
		//画像の設定
		ImageView imageView = ( ImageView ) mDialog.findViewById( R.id.image_dialog );
		// mFilepath was written by the capture callback just before this dialog opens.
		imageView.setImageURI( Uri.parse( mFilepath ) );

		//OK
		mDialog.findViewById( R.id.btn_back ).setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View v ) {//戻るボタンでdismiss
				mDialog.dismiss();
			}
		} );

		//share
		mDialog.findViewById( R.id.btn_share ).setOnClickListener( new OnClickListener() {//sns結果画像共有

			@Override
			public void onClick( View v ) {
				// Shares the saved file with the image/jpeg type.
				mGuiHelper.postShareIntent( "image/jpeg", R.string.app_name, R.string.extra_text,
						new File(mFilepath), R.string.choose_share_client );
			}
		} );

		// Restarting the preview on dismissal rather than in the back button's handler covers
		// every way the dialog can close.
		mDialog.setOnDismissListener( new OnDismissListener() {
			@Override
			public void onDismiss( DialogInterface which ) {
				preparePreview();
			}
		} );

		mDialog.show();

	}

	/**
	 * The in-progress flag is cleared only after startPreview succeeds, and then the shutter and
	 * gallery buttons get their listener back.
	 */
	private void preparePreview() {//previewのやり直し撮影のやり直し
		try {
			mPreview.startPreview();
			isTakingPicture = false;
			mBtnTakePicture.setOnClickListener( onClickButtonListener );
			mBtnGallery.setOnClickListener( onClickButtonListener );
		} catch (IOException e) {
			// If the preview cannot restart, a toast is shown and the activity finishes.
			mGuiHelper.raiseToast( "failed to start preview" );
			mThis.finish();
			e.printStackTrace();
		} catch (NullPointerException e) {
			// A null mPreview, as closeCamera leaves it, ends up here and finishes the activity.
			finish();
		}
	}

	private ShutterCallback mShutterListener = new ShutterCallback() {
		@Override
		public void onShutter() {
			Config.log( getClass().getSimpleName() + " onShutter()" );
		}
	};

	private PictureCallback takenPictureListener = new PictureCallback() {

		@Override
		public void onPictureTaken( byte[] data, Camera camera ) {

			System.gc();

			try {
				///まんなかぎりぬき
				Bitmap picture = BitmapEx.createSquareBitmap( data, Config.PICTURE_PIXEL );
				// Back-camera frames are rotated 90 degrees and front-camera frames -90 degrees.
				float r = 90;
				if( mCameraDirection == Camera.CameraInfo.CAMERA_FACING_FRONT ) r = -90;
				Bitmap rotated = BitmapEx.rotateBitmap( picture, r );
				// The unrotated bitmap is recycled, and picture now refers to the rotated copy.
				picture.recycle();
				picture = rotated;
				if( mCameraDirection == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
					Matrix m = new Matrix();
					m.setScale( -1, 1 );//Yかえん
					picture = Bitmap.createBitmap( picture, 0, 0, picture.getWidth(),
							picture.getHeight(),
							m, true );//画像を反転させる
				}
				Canvas canvas = new Canvas( picture );//画像をcanvasにのせる
				Bitmap overlayBitmap = BitmapFactory.decodeResource( getResources(),
						Config.IMG_RID[ mImageIndex ] );//画像をビットマップにする

				// Copying the overlay view's current matrix, with the user's positioning, keeps
				// the edits below from touching the live view.
				Matrix matrix = new Matrix( mOverlayImageView.getImageMatrix() );//カメラレイヤー画像のマトリックス(変形などで変化している)をそのままつかう
				
				// Maps preview coordinates to picture pixels; with a 480-pixel-wide preview the
				// ratio is 640 / 480 ≈ 1.333, so an overlay at x = 120 on screen lands at x = 160
				// in the picture.
				matrix.postScale( mRatio, mRatio );//Previewの背景と見た目を合わせる処理
				
				//フィルタつける処理、上の変形処理はそのままで色と透明度をつけてdrawbitmap 

				Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
				// Uses the same stored alpha as the live overlay, so the saved opacity matches the
				// preview.
				paint.setAlpha( mSettingManager.getAlpha() );//透明設定処理
				paint.setColorFilter(new ColorMatrixColorFilter( mColorMatrix ));//これが色をつける処理
				canvas.drawBitmap( overlayBitmap, matrix, paint );//変形と色のＰＡＩＮＴをまとめる
				
				
				// The name carries a timestamp down to the second, e.g. HorrorCamera_ followed by
				// yyyyMMddHHmmss and .jpg.
				mFilepath = HorrorCameraApplication.PICTURE_SAVE_DIRPATH
						+ File.separator
						+ "HorrorCamera_"
						+ DateTimeEx.getPresentDateTime( "yyyyMMddHHmmss" )
						+ ".jpg";////フォルダーまでのってる

				Config.log( "mFilepath:" + mFilepath );
				FileEx.writeBitmapAsJpeg( picture, mFilepath, Config.JPEG_QUALITY );

				// 撮ったらボタン画像
				mBtnGallery.setVisibility( View.VISIBLE );//撮った画像をボタンにセットして表示
				// A 55 dp square thumbnail is scaled from the composite before picture is
				// recycled.
				int w = mGuiHelper.convertDipToPixcel( 55 );
				Bitmap thum = Bitmap.createScaledBitmap( picture, w, w, true );
				( ( ImageView ) mBtnGallery ).setImageBitmap( thum );//アニメーションつける処理に入る

				// The button bounces from 2x down to 1x over 1000 ms; the post-view dialog opens
				// only when the animation ends, after this callback has returned.
				mBtnGallery.startAnimation( AnimUtil.createScaleAnimation( 1000, 2.0f, 1.0f, AnimUtil.INTERPOLATOR_BOUNCE,
						new AnimationListener() {

							@Override
							public void onAnimationStart( Animation animation ) {}

							@Override
							public void onAnimationRepeat( Animation animation ) {}

							@Override
							public void onAnimationEnd( Animation animation ) {

								showPostViewdialog();
							}
						} ) );

				// Safe to recycle here because the file is already written and the thumbnail is a
				// separate bitmap.
				picture.recycle();
				// 画像をつくったらギャラリーにすぐでてくるようにscannerと呼ばれる実装

				mGuiHelper.addImageToGallery( mFilepath );

			} catch (OutOfMemoryError e) {
				// After an out-of-memory error, a toast is shown and preparePreview restarts the
				// preview and clears the in-progress flag, so the user can shoot again.
				mGuiHelper.raiseToast( getString( R.string.out_of_memory ) );
				System.gc();
				preparePreview();
			} catch (IOException e) {
				// A write failure finishes the activity.
				e.printStackTrace();
				mGuiHelper.raiseToast( "IOException" );
				finish();
			}

		}
	};

	PreviewReadyCallback mPreviewReadyCallback = new SodaCameraPreview.PreviewReadyCallback() {
//プレビューの準備ができたら呼ばれる
		@Override
		public void onPreviewReady( int layoutWidth, int layoutHeight ) {
			Config.log( getClass().getSimpleName() + " onPreviewReady() w:" + layoutWidth + " h:"
					+ layoutHeight );

			// Stops startCamera from rebuilding the preview until closeCamera or changeDirection
			// clears this flag.
			isCameraInit = true;

			if( isFirstLaunch ) {
				isFirstLaunch = false;
				mSplash.startAnimation( AnimUtil.createAlphaAnimation( 1000, 1.0f, 0.0f ) );
			}
			// Sizes the padding views around the preview before the overlay is placed.
			adjustPadding( layoutWidth, layoutHeight );//Previewの幅と高さを渡す
			// e.g. a layoutWidth of 480 gives 640 / 480 ≈ 1.333, used later by the capture
			// callback.
			mRatio = ( float ) Config.PICTURE_PIXEL / layoutWidth;
			Config.log( getClass().getSimpleName() + " onPreviewReady() mRatio:" + mRatio );
			// 画像をかぶす
			LayoutParams params = new LinearLayout.LayoutParams( layoutWidth, layoutWidth );//リニアレイアウトにのせる、正方形
			// A new overlay view is built each time, so its matrix starts reset, and its image,
			// alpha and saturation come back from mImageIndex and the stored settings.
			mOverlayImageView = new MatrixImageView( mThis );
			mOverlayImageView.setImageResource( Config.IMG_RID[ mImageIndex ] );//カメラ上に写す画像設定(galleryを押したらかわる)
			
			mOverlayImageView.resetMatrix();
			mOverlayImageView.setAlpha( mSettingManager.getAlpha() );
			
			//彩度設定するところ
			mColorMatrix.setSaturation( mSettingManager.getSaturation() );//この場所で実際にColorMatrixに彩度を設定する
			mOverlayImageView.setColorFilter( new ColorMatrixColorFilter( mColorMatrix ) );

			// 前のコンテンツをいったん削除、
			mContentsContainer.removeAllViews();
			// コンテンツ追加　
			mContentsContainer.addView( mOverlayImageView, params );

			final int w = mContentsContainer.getWidth();
			final int h = mContentsContainer.getHeight();
			Config.log( " mContentsContainer w:" + w + " h:" + h );
			
			//少し待ってからボタンの状態を設定する
			// Button state is set after a 100 ms delay. The preview may have been closed in the
			// meantime, hence the null check.
			new Handler().postDelayed( new Runnable() {
				public void run() {
					if( mPreview == null ) return;
					setFlashSwitchButtonStatus();
					setCameraDirectionButtonStatus();
				}
			}, 100 );

		}

		@Override
		public void onError( Exception e ) {
			// Dismissing this dialog finishes the activity.
			mGuiHelper.createSimpleAlertDialogWithCallback( "", "failed to start preview",
					new OnDismissListener() {

						@Override
						public void onDismiss( DialogInterface dialog ) {
							mThis.finish();
						}
					} ).show();
		}

	};//previewReadyCallback終了


	//カメラの位置
	private int adjustPadding( int layoutWidth, int layoutHeight ) {
		int lw = mCameraContainer.getWidth();
		int lh = mCameraContainer.getHeight();
		int paddingWidth;
		int paddingHeight;

		// In portrait the bars span the full width, and each bar's height is the gap above the
		// preview plus half the amount by which the preview is taller than wide, which frames a
		// centered square. e.g. lh 800, layoutHeight 640, layoutWidth 480 gives 80 + 80 = 160, and
		// 160 + 480 + 160 = 800.
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
			paddingWidth = lw;//縦
			paddingHeight = ( lh - layoutHeight ) / 2 + ( layoutHeight - layoutWidth ) / 2;
		} else {
			// The landscape mirror case: e.g. lw 1280, layoutWidth 960, layoutHeight 720 gives 160
			// + 120 = 280, and 280 + 720 + 280 = 1280.
			paddingWidth = ( lw - layoutWidth ) / 2 + ( layoutWidth - layoutHeight ) / 2;
			paddingHeight = lh;
		}

		final View paddingTop = findViewById( R.id.paddingTop );
		final View paddingBottom = findViewById( R.id.paddingBottom );
		paddingTop.getLayoutParams().width = paddingWidth;
		paddingTop.getLayoutParams().height = paddingHeight;
		paddingBottom.getLayoutParams().width = paddingWidth;
		paddingBottom.getLayoutParams().height = paddingHeight;

		// Layout is requested on a later message-loop turn so the changed sizes take effect.
		new Handler().post( new Runnable() {

			@Override
			public void run() {
				paddingTop.requestLayout();
				mContentsContainer.requestLayout();
			}
		} );

		return paddingWidth;

	}

	//前面うしろ面
	private void setCameraDirectionButtonStatus() {

		// Android2.xは例外とする
		if( Build.VERSION.SDK_INT != Build.VERSION_CODES.FROYO ) {
			// With two or more cameras, the direction button gets the shared listener and an icon
			// for the current facing; with one camera it stays disabled.
			if( 1 < mPreview.getNumberOfCameras() ) {

				mBtnDirection.setEnabled( true );
				mBtnDirection.setOnClickListener( onClickButtonListener );

				if( mCameraDirection == Camera.CameraInfo.CAMERA_FACING_BACK )
					( ( ImageView ) mBtnDirection )
					.setImageResource( R.drawable.tool_icon_direction_back );
				else {
					( ( ImageView ) mBtnDirection )
					.setImageResource( R.drawable.tool_icon_direction_front );
					( ( ImageView ) mBtnFlash ).setImageResource( 0 );// 前カメラの場合フラッシュボタンを消して無効にする
					// This runs after setFlashSwitchButtonStatus in the delayed runnable, so on
					// the front camera it overrides whatever that method set.
					mBtnFlash.setEnabled( false );
				}
			} else {
				mBtnDirection.setEnabled( false );
			}
		}
	}

	/*
	 * フラッシュのステータスの表示
	 */
	private void setFlashSwitchButtonStatus() {

		String flashMode = mPreview.getFlashMode();
		// A null mode leaves the flash button disabled and without a listener.
		if( flashMode == null ) {
			mBtnFlash.setEnabled( false );
		} else if( flashMode.equals( Parameters.FLASH_MODE_OFF ) ) {
			( ( ImageView ) mBtnFlash ).setImageResource( R.drawable.tool_icon_flash_disabled );
			mBtnFlash.setEnabled( true );
			mBtnFlash.setOnClickListener( onClickButtonListener );
		} else {
			// ONに設定できるかここでためす
			if( mPreview.setFlashMode( Parameters.FLASH_MODE_ON ) ) {
				( ( ImageView ) mBtnFlash ).setImageResource( R.drawable.tool_icon_flash_enabled );
				mBtnFlash.setEnabled( true );
				mBtnFlash.setOnClickListener( onClickButtonListener );
			}
		}
	}

	/**
	 * Null and OFF both report OFF; any other mode reports ON.
	 */
	private String getFlashMode() {
		String flashMode = mPreview.getFlashMode();
		if( flashMode == null ) {
			return Parameters.FLASH_MODE_OFF;
		} else {
			return flashMode.equals( Parameters.FLASH_MODE_OFF ) ? Parameters.FLASH_MODE_OFF
					: Parameters.FLASH_MODE_ON;
		}
	}

	/**
	 * Does nothing if there is no preview; otherwise it also resets the direction, so the next
	 * resume uses the back camera.
	 */
	private void closeCamera() {
		if( mPreview != null ) {
			mPreview.stopPreview();
			mCameraContainer.removeAllViews();
			mPreview = null;
			isCameraInit = false;
			mCameraDirection = Camera.CameraInfo.CAMERA_FACING_BACK;// 背面カメラに戻す
		}
	}

	private boolean setFlashMode( String flashMode ) {
		return mPreview.setFlashMode( flashMode );
	}


	/**
	 * Unlike closeCamera, this keeps the new direction, and the old view is removed by
	 * startCamera's removeAllViews; nothing happens when there is no preview.
	 */
	private void changeDirection() {//フロントカメラと背面カメラの表示を入れ替える

		//カメラを止めてつけなおす
		if( mPreview != null ) {
			mPreview.stopPreview();
			isCameraInit = false;
			mPreview = null;

			startCamera();
		}

	}
	
	/**
	 * Feeds the thumbnail strip with one cell per IMG_RID entry, and each position doubles as the
	 * item id and the overlay index.
	 */
	private class ImageAdapter extends BaseAdapter{

		private static final int CELL_WIDTH = 40;					// cellの幅(dpで記述)
		private static final int CELL_HEIGHT = 40;					// cellの高さ
		private static final int BORDER =2;							// セルと画像とのpadding
		
		/**
		 * Cell sizes are converted from dp once, when initViews creates the adapter on each
		 * resume.
		 */
		private int mCellWidth  = mGuiHelper.convertDipToPixcel(CELL_WIDTH);
		private int mCellHeight  = mGuiHelper.convertDipToPixcel(CELL_HEIGHT);
		
		public ImageAdapter(){
			
		}
		@Override
		public int getCount() {
			return Config.IMG_RID.length;
		}

		@Override
		public Object getItem( int position ) {
			// The click handler uses only the position, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			// Each call decodes a thumbnail sampled to the cell size and builds a new ImageView;
			// convertView is not reused.
			Bitmap resized = BitmapEx.decodeSampleSizedResouce( getApplication(), Config.IMG_RID[position],
					mCellWidth, mCellHeight );
			ImageView imageView = new ImageView( mThis );
			imageView.setPadding( BORDER, BORDER, BORDER, BORDER );
			imageView.setLayoutParams( new Gallery.LayoutParams( mCellWidth, mCellHeight ) );
			imageView.setImageBitmap( resized );//実際に表示させる写真
			imageView.setBackgroundResource( R.drawable.gallery_background_unlocked );
			return imageView;
		}
	
		
	}

}
