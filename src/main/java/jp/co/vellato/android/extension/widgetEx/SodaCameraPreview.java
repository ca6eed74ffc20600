package jp.co.vellato.android.extension.widgetEx;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.minenia.android.horrorcamera.Config;

import java.io.IOException;
import java.util.List;

import jp.co.vellato.android.extension.hardware.CameraSupport22;

public class SodaCameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String CAMERA_PARAM_ORIENTATION = "orientation";
	private static final String CAMERA_PARAM_LANDSCAPE = "landscape";
	private static final String CAMERA_PARAM_PORTRAIT = "portrait";
	protected Activity mActivity;
	private int mRequiredWidth;
	protected List<Size> mPreviewSizeList;
	protected List<Size> mPictureSizeList;
	protected Size mPreviewSize;
	protected Size mPictureSize;
	private SurfaceHolder mHolder;
	private Camera mCamera;
	protected boolean mSurfaceConfiguring = false;
	/**
	 * Counts how deeply surfaceChanged is nested. It rises above 1 only during the retry after a
	 * failed startPreview.
	 */
	private int mSurfaceChangedCallDepth = 0;
	private int mCameraId;
	private LayoutMode mLayoutMode;
	private int mLayoutWidth;
	private int mLayoutHeight;
	/**
	 * -1 means no centre is set, so the margins are left alone. doSurfaceChanged sets the centre
	 * only in NoBlank mode.
	 */
	private int mCenterPosX = -1;
	private int mCenterPosY;
	public static CameraSupport22 mSupport = CameraSupport22.getInstance();

	PreviewReadyCallback mPreviewReadyCallback = null;

	public enum LayoutMode {
		FitToParent, // Scale to the size that no side is larger than the parent
		NoBlank // Scale to the size that no side is smaller than the parent
	};

	public interface PreviewReadyCallback {
		public void onPreviewReady(int layoutWidth, int layoutHeight);
		public void onError(Exception e);
	};

	public SodaCameraPreview(Activity activity, int cameraid,
			LayoutMode layoutMode, int preferredPreviewSizeWidth)
			throws RuntimeException {
		super(activity);
		mActivity = activity;
		mLayoutMode = layoutMode;
		mRequiredWidth = preferredPreviewSizeWidth;
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mCameraId = cameraid;
		// mCameraId first holds the wanted facing (0 back, 1 front), because getCameraId reads it
		// that way. It is then replaced by the matching camera index, and -1 falls back to
		// Camera.open().
		mCameraId = getCameraId();
		mCamera = openCamera();
		
		
		Camera.Parameters cameraParams = mCamera.getParameters();
		mPreviewSizeList = cameraParams.getSupportedPreviewSizes();
		mPictureSizeList = cameraParams.getSupportedPictureSizes();
	}

	/**
	 * Opens the camera at mCameraId, or the default one through Camera.open() when it is -1.
	 */
	private Camera openCamera() {
		if(mCameraId==-1)
			return Camera.open();
		else
			return mSupport.openWithCameraID(mCameraId);
	}

	/**
	 * Opens the camera again when surfaceDestroyed released it and the surface comes back. On
	 * failure the camera is released, mCamera becomes null and the listener gets onError.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (mCamera == null)
				mCamera = openCamera();
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			closeCamera();
			if (mPreviewReadyCallback != null) {
				mPreviewReadyCallback.onError(e);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mSurfaceChangedCallDepth++;
		doSurfaceChanged(width, height);
		mSurfaceChangedCallDepth--;
	}

	private void doSurfaceChanged(int width, int height) {
		// The surface could not be set, or every preview size has failed, and onError has been
		// sent: a later resize has no camera or no size to try.
		if (mCamera == null || mPreviewSizeList.isEmpty()) return;
		// The preview must be stopped before the preview size changes.
		mCamera.stopPreview();

		if (mLayoutMode == LayoutMode.NoBlank) {
			setCenterPosition(width / 2, height / 2);
		}

		Camera.Parameters cameraParams = mCamera.getParameters();
		boolean portrait = isPortrait();

		if (!mSurfaceConfiguring) {
			Size pictureSize = determinePictureSize2(portrait, width, height);
			Size previewSize = determinePreviewSize2(pictureSize);
			Config.log(this.getClass().getSimpleName()+" doSurfaceChanged w:"+width+", h:"+height);
			mPreviewSize = previewSize;
			mPictureSize = pictureSize;
			mSurfaceConfiguring = adjustSurfaceLayoutSize(previewSize, portrait,
					width, height);
			// Continue executing this method if this method is called
			// recursively.
			// Recursive call of this method can't change the layout if
			// mSurfaceConfiguring is true. In this case, we can't call
			// mCamera.startPreview().
			if (mSurfaceConfiguring && (mSurfaceChangedCallDepth <= 1)) {
				return;
			}
		}

		configureCameraParameters(cameraParams, portrait);
		mSurfaceConfiguring = false;

		try {
			mCamera.startPreview();
		} catch (Exception e) {
			// Remove failed size
			Config.log(this.getClass().getSimpleName()+" Failed to start preview: "+e.getMessage());
			// Each failure removes one size from the list, so the retry chain ends at the latest
			// when the list is empty.
			mPreviewSizeList.remove(mPreviewSize);
			mPreviewSize = null;
			// Reconfigure
			if (mPreviewSizeList.size() > 0) {
				// call surfaceChanged recursively to change picture size and
				// preview size
				surfaceChanged(null, 0, width, height);
			} else {
				// Failed to find supported preview size
				Config.log(this.getClass().getSimpleName()+" Gave up starting preview");
				if (mPreviewReadyCallback != null) {
					mPreviewReadyCallback.onError(e);
				}
			}
			// The retry has told the listener already, or onError has: no preview is ready here.
			return;
		}

		if (mPreviewReadyCallback != null) {
			mPreviewReadyCallback.onPreviewReady(mLayoutWidth, mLayoutHeight);
		}
	}

	/**
	 * Like determinePreviewSize2, but matches the requested surface ratio. Sizes are in hardware
	 * terms, so portrait swaps width and height; for example, a 720x1280 portrait request is
	 * matched as 1280x720.
	 */
	protected Camera.Size determinePreviewSize(boolean portrait,
			int reqWidth, int reqHeight) {
		// Meaning of width and height is switched for preview when portrait,
		// while it is the same as user's view for surface and metrics.
		// That is, width must always be larger than height for setPreviewSize.
		int reqPreviewWidth; // requested width in terms of camera hardware
		int reqPreviewHeight; // requested height in terms of camera hardware
		if (portrait) {
			reqPreviewWidth = reqHeight;
			reqPreviewHeight = reqWidth;
		} else {
			reqPreviewWidth = reqWidth;
			reqPreviewHeight = reqHeight;
		}

		// Listing all supported preview sizes
		Config.log("Listing all supported preview sizes");
		for (Size size : mPreviewSizeList) {
			Config.log(
					"  w:" + size.width + ", h:" + size.height +
					", ratio:" + (float) size.width / size.height);
		}

		Config.log("Listing all supported picture sizes");
		for (Size size : mPictureSizeList) {
			Config.log(
					"  w:" + size.width + ", h:" + size.height +
					", ratio:" + (float) size.width / size.height);
		}

		// Adjust surface size with the closest aspect-ratio
		float reqRatio = ((float) reqPreviewWidth)
				/ reqPreviewHeight;
		float curRatio, deltaRatio;
		float deltaRatioMin = Float.MAX_VALUE;
		Camera.Size retSize = null;
		for (Camera.Size size : mPreviewSizeList) {
			curRatio = ((float) size.width)
					/ size.height;
			deltaRatio = Math.abs(reqRatio
					- curRatio);
			if (deltaRatio < deltaRatioMin) {
				deltaRatioMin = deltaRatio;
				retSize = size;
			}
		}

		return retSize;
	}
	/**
	 * Prefers an exact match, otherwise the closest aspect ratio, with the first listed size
	 * winning ties. Example: picture 3264x2448 (1.333) picks 640x480 (1.333) over 1280x720
	 * (1.778).
	 */
	protected Camera.Size determinePreviewSize2(Camera.Size pictureSize) {
		Camera.Size retSize = null;

		for (Camera.Size size : mPreviewSizeList) {
			if (size.equals(pictureSize)) {
				return size;
			}
		}

		// if the picture size is not supported as a preview size
		Config.log("\u64ae\u5f71\u30b5\u30a4\u30ba\u3068\u5168\u304f\u540c\u3058\u306e\u30d7\u30ec\u30d3\u30e5\u30fc\u30b5\u30a4\u30ba\u306a\u3057 -> \u6700\u3082\u8fd1\u3044\u30a2\u30b9\u30da\u30af\u30c8\u6bd4\u306e\u3082\u306e\u3092\u63a2\u3059");
		float reqRatio = ((float) pictureSize.width) / pictureSize.height;
		float curRatio, deltaRatio;
		float deltaRatioMin = Float.MAX_VALUE;
		for (Camera.Size size : mPreviewSizeList) {
			curRatio = ((float) size.width) / size.height;
			deltaRatio = Math.abs(reqRatio - curRatio);
			if (deltaRatio < deltaRatioMin) {
				deltaRatioMin = deltaRatio;
				retSize = size;
			}
		}

		return retSize;
	}
	/**
	 * Picks the narrowest picture size whose width in screen terms (its height in portrait) is at
	 * least mRequiredWidth, otherwise the widest one. Example: a required 800 from 640x480,
	 * 1024x768 and 2048x1536 in landscape gives 1024x768; a required 4000 gives 2048x1536.
	 */
	protected Camera.Size determinePictureSize2(boolean portrait,
			int reqWidth, int reqHeight) {
		// Listing all supported preview sizes
				Config.log("Listing all supported preview sizes");
				for (Size size : mPreviewSizeList) {
					Config.log(
							"  w:" + size.width + ", h:" + size.height +
							", ratio:" + (float) size.width / size.height);
				}

				Config.log("Listing all supported picture sizes");
				for (Size size : mPictureSizeList) {
					Config.log(
							"  w:" + size.width + ", h:" + size.height +
							", ratio:" + (float) size.width / size.height);
				}
				
		// Pick the smallest of those, assuming we found any
		Camera.Size retSize = null;
		int tempWidth = Integer.MAX_VALUE;
		int maxWidth;
		Camera.Size maxSize = mPictureSizeList.get(0);
		
		// Start from the first supported picture size as the maximum
		if(isPortrait()){
			maxWidth = maxSize.height;
		}else{
			maxWidth = maxSize.width;
		}
		
		// Pick the smallest picture size not narrower than the required width
		for (Camera.Size size : mPictureSizeList) {
			int newWidth;
			if(isPortrait()){
				newWidth = size.height;
			}else{
				newWidth = size.width;
			}
			
			if(newWidth > maxWidth){
				maxWidth = newWidth;
				maxSize = size;
			}
			
			if ( newWidth >=mRequiredWidth 
					&& newWidth < tempWidth) {
				retSize = size;
				tempWidth = newWidth;
			}
		}
		// null if all supported picture sizes are smaller than requested ones
		if(retSize==null){
			retSize = maxSize;
		}
		return retSize;
	}
	protected Camera.Size determinePictureSize(Camera.Size previewSize) {
		Camera.Size retSize = null;
		for (Camera.Size size : mPictureSizeList) {
			if (size.equals(previewSize)) {
				return size;
			}
		}

		// if the preview size is not supported as a picture size
		Config.log("Same picture size not found.");
		float reqRatio = ((float) previewSize.width) / previewSize.height;
		float curRatio, deltaRatio;
		float deltaRatioMin = Float.MAX_VALUE;
		for (Camera.Size size : mPictureSizeList) {
			curRatio = ((float) size.width) / size.height;
			deltaRatio = Math.abs(reqRatio - curRatio);
			if (deltaRatio < deltaRatioMin) {
				deltaRatioMin = deltaRatio;
				retSize = size;
			}
		}

		return retSize;
	}

	/**
	 * Example: a 640x480 preview in portrait is laid out 480 wide and 640 tall. In 1080x1920,
	 * factW is 2.25 and factH is 3.0. FitToParent gives 1080x1440; NoBlank gives 1440x1920, with
	 * leftMargin 540 - 720 = -180 to keep it centred.
	 */
	protected boolean adjustSurfaceLayoutSize(Camera.Size previewSize,
			boolean portrait, int availableWidth, int availableHeight) {
		float tmpLayoutHeight, tmpLayoutWidth;
		if (portrait) {
			tmpLayoutHeight = previewSize.width;
			tmpLayoutWidth = previewSize.height;
		} else {
			tmpLayoutHeight = previewSize.height;
			tmpLayoutWidth = previewSize.width;
		}
		

		float factH, factW, fact;
		factH = availableHeight / tmpLayoutHeight; // height fit
		factW = availableWidth / tmpLayoutWidth; // width fit

		if (mLayoutMode == LayoutMode.FitToParent) {
			// Select smaller factor, because the surface cannot be set to the
			// size larger than display metrics
			if (factH < factW) {
				fact = factH;
			} else {
				fact = factW;
			}
		} else {
			if (factH < factW) {
				fact = factW;
			} else {
				fact = factH;
			}
		}
		// Requires the parent to be a FrameLayout, since the margins below position the view
		// inside it.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
		
		
		mLayoutHeight = (int) (tmpLayoutHeight * fact);
		mLayoutWidth = (int) (tmpLayoutWidth * fact);
		

		boolean layoutChanged;
		// True means a new layout pass and another surfaceChanged will follow.
		if ((mLayoutWidth != getWidth()) || (mLayoutHeight != getHeight())) {
			layoutParams.height = mLayoutHeight;
			layoutParams.width = mLayoutWidth;
			if (mCenterPosX >= 0) {
				layoutParams.topMargin = mCenterPosY - (mLayoutHeight / 2);
				layoutParams.leftMargin = mCenterPosX - (mLayoutWidth / 2);
			}
			setLayoutParams(layoutParams);
			layoutChanged = true;
		} else {
			layoutChanged = false;
		}

		return layoutChanged;
	}

	public void setCenterPosition(int x, int y) {
		mCenterPosX = x;
		mCenterPosY = y;
	}

	protected void configureCameraParameters(Camera.Parameters cameraParams,
			boolean portrait) {
		
		// Before API 8, setDisplayOrientation is not available, so the orientation goes in as a
		// parameter string.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) { // for android 2.1 and before
				if (portrait) {
					cameraParams.set(CAMERA_PARAM_ORIENTATION,
							CAMERA_PARAM_PORTRAIT);
				} else {
					cameraParams.set(CAMERA_PARAM_ORIENTATION,
							CAMERA_PARAM_LANDSCAPE);
				}
		} else { // for android 2.2 and later
			int angle;
			Display display = mActivity.getWindowManager()
					.getDefaultDisplay();
			// Same as (sensorOrientation - rotationDegrees + 360) % 360 with a sensor orientation
			// of 90. For example, ROTATION_180 gives (90 - 180 + 360) % 360 = 270.
			switch (display.getRotation()) {
			case Surface.ROTATION_0:
				angle = 90;
				break;
			case Surface.ROTATION_90:
				angle = 0;
				break;
			case Surface.ROTATION_180:
				angle = 270;
				break;
			case Surface.ROTATION_270:
				angle = 180;
				break;
			default:
				angle = 90;
				break;
			}			
			Config.log(this.getClass().getSimpleName()+" configureCameraParameters() angle:" + angle);
			mCamera.setDisplayOrientation(angle);
		}
		// mPreviewSize and mPictureSize must already be chosen by doSurfaceChanged.
		cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
		cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);

		
		Config.log(this.getClass().getSimpleName()+" configureCameraParameters() Picked PictureSize w:" + mPictureSize.width+" h:"+mPictureSize.height+" ratio:"+((float)mPictureSize.width/mPictureSize.height));
		Config.log(this.getClass().getSimpleName()+" configureCameraParameters() Picked PreviewSize w:" + mPreviewSize.width+" h:"+mPreviewSize.height+" ratio:"+((float)mPreviewSize.width/mPreviewSize.height));

		mCamera.setParameters(cameraParams);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
	}

	/**
	 * Releases the camera. Afterwards the guarded methods do nothing, until a new surface for this
	 * view opens it again.
	 */
	public void stop() {
		if (mCamera != null) {
			mCamera.stopPreview();
			closeCamera();
		}
	}

	public boolean isPortrait() {
		
		return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public void setOneShotPreviewCallback(PreviewCallback callback) {
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(callback);
		}
	}

	public void setPreviewCallback(PreviewCallback callback) {
		if (mCamera != null) {
			mCamera.setPreviewCallback(callback);
		}
	}

	public Size getPreviewSize() {
		return mPreviewSize;
	}

	public void setOnPreviewReady(PreviewReadyCallback cb) {
		mPreviewReadyCallback = cb;
	}

	public void autoFocus(final PictureCallback jpeg,
			final ShutterCallback shutterCallback) {
		if (mCamera != null) {
			mCamera.autoFocus(new AutoFocusCallback() {

				public void onAutoFocus(boolean success, Camera camera) {
					// Takes the picture whether or not focusing succeeded.
					camera.takePicture(shutterCallback, null, jpeg);
				}

			});
		}
	}

	private boolean isEnableSupportFlashMode(String flashMode, Camera.Parameters p) {
		List<String> avil = p.getSupportedFlashModes();
		if (avil != null) {
			for (String sm : avil) {
				if (sm.equals(flashMode)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isEnableSupportSceneMode(String sceneMode,
			Camera.Parameters p) {
		List<String> avil = p.getSupportedSceneModes();
		if (avil != null) {
			for (String sm : avil) {
				if (sm.equals(sceneMode)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * On IOException the camera is released before the exception is rethrown.
	 */
	public void startPreview() throws IOException {
		if (mCamera != null) {
			try{
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			} catch (IOException e) {
				Config.log(this.getClass().getSimpleName() + " Failed to start Preview");
				closeCamera();
				throw e;
			}
		}
	}

	public void stopPreview() {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	public String getFlashMode() {
		return mCamera == null ? null : mCamera.getParameters().getFlashMode();
	}

	public boolean setFlashMode(String flashMode) {
		boolean ret = false;

		if ((mCamera != null) && (flashMode != null)) {
			Camera.Parameters p = mCamera.getParameters();
			if (isEnableSupportFlashMode(flashMode, p)) {
				p.setFlashMode(flashMode);
				mCamera.setParameters(p);
				ret = true;
			}

		}

		return ret;
	}
	public int getNumberOfCameras(){
		return mSupport.getNumberOfCameras();
	}
	/**
	 * Returns the first camera index whose facing equals mCameraId, or -1 when none matches or the
	 * count is unavailable.
	 */
	private int getCameraId(){
		int ret = -1;
		int direction = mCameraId;
		CameraSupport22.CameraInfo22 cameraInfo = mSupport.createCameraInfo22();
		int numberOfCameras = mSupport.getNumberOfCameras();
		
		for (int i = 0; i < numberOfCameras; i++) {
			mSupport.getCameraInfo(i, cameraInfo);
			if (mSupport.getDirectionOfCameraInfo(cameraInfo) == direction) {
				ret = i;
				break;
			}
		}
		if(ret==-1)
			Config.log(this.getClass().getSimpleName()+" Camera id is -1, no direction");
		else
			Config.log(this.getClass().getSimpleName()+"Camera Id :"+ret);
		return ret;
	}
}
