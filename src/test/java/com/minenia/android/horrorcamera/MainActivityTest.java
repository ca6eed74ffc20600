/*
 * Drives MainActivity under Robolectric and checks the camera preview, the ghost overlay, the
 * saved photo and the tool buttons, all through real lifecycle calls and dispatched input. Each
 * test starts with launch(), which builds the activity and then runs the main looper far enough
 * for the posted preview and button setup; close() ends the lifecycle after each test. The camera
 * is read from the preview's private mCamera field and the saved path from the activity's
 * mFilepath field, so renaming either breaks the helpers. Time moves only inside idle() and
 * later(), so delayed work such as the post-view dialog runs only when a test calls them. Photo
 * pixels are compared with the ShadowDeviceCamera.SCENE colours, allowing for JPEG loss.
 */
package com.minenia.android.horrorcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import jp.co.vellato.android.extension.widgetEx.SodaCameraPreview;
import jp.co.vellato.android.horrorcamera.widget.MatrixImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import device.ShadowDeviceCamera;

/**
 * Every camera, toast, dialog and media scan here is a Robolectric shadow that the test can
 * inspect and drive.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so that close() can finish whatever lifecycle a test started; it stays null when a test
     * never builds an activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Most helpers find their views through this field, so they work only after launch() or an
     * explicit build.
     */
    private MainActivity activity;

    @After
    public void close() {
        // Pausing is what releases the camera and clears keep-screen-on (see the pause test); the
        // null check skips tests that never built an activity.
        if (controller != null) controller.pause().stop().destroy();
    }

    // ---- the camera screen ----

    @Test
    public void launchShowsTheCameraScreen() {
        launch();
        // The save folder is created at launch and is named HorrorCamera.
        assertTrue(new File(HorrorCameraApplication.PICTURE_SAVE_DIRPATH).isDirectory());
        assertTrue(HorrorCameraApplication.PICTURE_SAVE_DIRPATH.endsWith(File.separator + "HorrorCamera"));
        // preview() depends on the preview being the container's first child.
        assertTrue(((ViewGroup) view(R.id.cameraContainer)).getChildAt(0) instanceof SodaCameraPreview);
        assertNotNull(view(R.id.layout_splash).getAnimation());
        MatrixImageView ghost = ghost();
        // The ghost view is a square as wide as the preview, so its width and its height both
        // match preview().getWidth().
        assertEquals(preview().getWidth(), ghost.getLayoutParams().width);
        assertEquals(preview().getWidth(), ghost.getLayoutParams().height);
        assertTrue(shows(ghost, Config.IMG_RID[0]));
        // The strip holds one cell for each ghost image.
        assertEquals(Config.IMG_RID.length, ((Gallery) view(R.id.gallery)).getAdapter().getCount());
        // The default transparency is 150. The default saturation progress is 100, which the
        // saturation test maps to 1.0 by dividing by 100.
        assertEquals(150, ((SeekBar) view(R.id.seekBarAlpha)).getProgress());
        assertEquals(100, ((SeekBar) view(R.id.seekBarSaturation)).getProgress());
        assertTrue(screenKeptOn());
    }

    @Test
    public void previewOpensTheBackCameraAndFitsItsSizes() {
        launch();
        // Camera id 0 is the back camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera.Parameters parameters = camera().getParameters();
        // no picture size is 640 wide upright, so the widest; the preview size nearest its ratio
        assertEquals(800, parameters.getPictureSize().width);
        // 320 is the preview size whose ratio is nearest to the 800 picture size.
        assertEquals(320, parameters.getPreviewSize().width);
        // The frame is turned a quarter turn so that it shows upright on the portrait screen.
        assertEquals(90, shadowOf(camera()).getDisplayOrientation());
        assertTrue(shadowOf(camera()).isPreviewing());
        View container = view(R.id.cameraContainer);
        // The preview keeps the 4:3 shape, height over width; the tolerance of 1 allows for
        // integer rounding.
        assertEquals(preview().getWidth() * 4 / 3, preview().getHeight(), 1);
        // The preview fills its container along at least one side.
        assertTrue(preview().getWidth() == container.getWidth() || preview().getHeight() == container.getHeight());
    }

    @Test
    public void previewPicksTheNarrowestPictureSizeWideEnough() {
        // Upright, each size's width is its height: 1536, 480 and 768. Only 1536 and 768 reach
        // 640, and 1024x768 is the narrower of them.
        setParameter(0, "picture-size-values", "2048x1536,640x480,1024x768");
        launch();
        assertEquals(1024, camera().getParameters().getPictureSize().width);
        assertEquals(320, camera().getParameters().getPreviewSize().width);
    }

    @Test
    public void cameraInUseShowsCameraErrorAndCloses() {
        // Holds camera 0 open, so the activity's own open of it fails.
        Camera other = Camera.open(0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.camera_error), shadowOf(dialog).getMessage().toString());
        // The error dialog leaves the activity running until it is dismissed.
        assertFalse(activity.isFinishing());
        dialog.dismiss();
        // The dismiss listener runs only when the looper is idled, and it is what finishes the
        // activity.
        idle();
        assertTrue(activity.isFinishing());
        other.release();
    }

    /**
     * Makes every startPreview throw, for the test that names it in its Config; the rest of the
     * camera behaviour comes from ShadowDeviceCamera.
     */
    @Implements(Camera.class)
    public static class CameraFailingPreview extends ShadowDeviceCamera {
        @Implementation
        protected void startPreview() {
            throw new RuntimeException("startPreview failed");
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = CameraFailingPreview.class)
    public void previewFailingAtEverySizeShowsAnErrorAndCloses() {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This message appears once every preview size has been tried and has failed.
        assertEquals("failed to start preview", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void surfaceMadeAgainForTheSameViewReopensTheCamera() {
        launch();
        Camera first = camera();
        SodaCameraPreview preview = preview();
        ViewGroup container = view(R.id.cameraContainer);
        // Detaching the view destroys its surface, which releases the camera.
        container.removeView(preview);
        assertTrue(shadowOf(first).isReleased());
        container.addView(preview);
        // Reattaching makes the surface again; ready() runs the work that reopens a camera and
        // starts its preview.
        ready();
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    // ---- the ghost ----

    @Test
    public void stripCellPutsThatGhostOverThePreview() {
        launch();
        // The ghost is moved first, so the identity check below proves that choosing a cell resets
        // the matrix.
        touch(ghost(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(ghost(), MotionEvent.ACTION_MOVE, 50, 50);
        Gallery strip = view(R.id.gallery);
        // Position and id are both 3; the ghost has to follow the clicked position.
        strip.performItemClick(null, 3, 3);
        assertTrue(shows(ghost(), Config.IMG_RID[3]));
        assertTrue(ghost().getImageMatrix().isIdentity());
        // Choosing a new ghost keeps the current transparency.
        assertEquals(150, ghost().getImageAlpha());
    }

    @Test
    public void transparencyBarSetsTheGhostsAlphaAndOutlivesTheActivity() {
        launch();
        SeekBar bar = view(R.id.seekBarAlpha);
        slide(bar, 0.25f);
        int alpha = bar.getProgress();
        // A quarter of the way along the track must give less than the default 150.
        assertTrue(alpha < 150);
        assertEquals(alpha, ghost().getImageAlpha());
        // The activity is destroyed and rebuilt, so the value can only come from the stored
        // settings.
        relaunch();
        assertEquals(alpha, ((SeekBar) view(R.id.seekBarAlpha)).getProgress());
        assertEquals(alpha, ghost().getImageAlpha());
    }

    @Test
    public void saturationBarSetsTheGhostsSaturationAndOutlivesTheActivity() {
        launch();
        SeekBar bar = view(R.id.seekBarSaturation);
        slide(bar, 0.5f);
        int progress = bar.getProgress();
        assertTrue(progress < 100);
        // The stored saturation is the progress divided by 100, so the default progress of 100
        // means 1.0.
        assertEquals(progress / 100f, new SettingManager(activity).getSaturation(), 0.0001f);
        // The ghost's colour filter must equal a ColorMatrix built with setSaturation of that same
        // value.
        assertTrue(ghostHasSaturation(progress / 100f));
        relaunch();
        assertEquals(progress, ((SeekBar) view(R.id.seekBarSaturation)).getProgress());
        assertTrue(ghostHasSaturation(progress / 100f));
    }

    @Test
    public void oneFingerDragsTwoFingersScaleAndRotateTheGhost() {
        launch();
        MatrixImageView ghost = ghost();
        touch(ghost, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ghost, MotionEvent.ACTION_MOVE, 40, 30);
        touch(ghost, MotionEvent.ACTION_UP, 40, 30);
        // A drag from (10,10) to (40,30) shifts the image by (30,20), so the image origin lands at
        // (30,20).
        assertMaps(ghost, 0, 0, 30, 20);
        // fingers at (30,20) and (130,20), then twisted a quarter turn and spread to twice apart
        touch(ghost, MotionEvent.ACTION_DOWN, 30, 20);
        // This starts a two-finger gesture with its mid point at (80,20), the fingers 100 px apart
        // at 0 degrees.
        touch(ghost, MotionEvent.ACTION_POINTER_DOWN, 30, 20, 130, 20);
        // The fingers are now 200 px apart at 90 degrees, so the image scales by 2 and turns 90
        // degrees about (80,20).
        touch(ghost, MotionEvent.ACTION_MOVE, 80, -80, 80, 120);
        // Traced: the origin at (30,20) scales to (-20,20), which lies (-100,0) from the mid
        // point; turning that a quarter turn gives (0,-100), which is (80,-80).
        assertMaps(ghost, 0, 0, 80, -80);
        // Image x=10 ends up 20 px above the origin, because it is doubled and then turned to
        // point up.
        assertMaps(ghost, 10, 0, 80, -60);
        touch(ghost, MotionEvent.ACTION_POINTER_UP, 80, -80, 80, 120);
        // After a finger lifts, the gesture mode is NONE, so this move must leave the matrix as it
        // was.
        touch(ghost, MotionEvent.ACTION_MOVE, 90, -80);
        assertMaps(ghost, 0, 0, 80, -80);
    }

    // ---- the photo ----

    @Test
    public void shutterSavesTheSquarePhotoWithTheGhostAndShowsIt() {
        launch();
        // The shutter only starts autofocus; capture() finishes the shot.
        click(view(R.id.buttonShutter));
        Bitmap photo = capture();
        String path = savedPath();
        // The name is HorrorCamera_ followed by 14 digits, then .jpg.
        assertTrue(new File(path).getName().matches("HorrorCamera_\\d{14}\\.jpg"));
        assertEquals(HorrorCameraApplication.PICTURE_SAVE_DIRPATH, new File(path).getParent());
        // The photo is cropped to a 640 x 640 square.
        assertEquals(640, photo.getWidth());
        assertEquals(640, photo.getHeight());
        // the back camera's frame turned a quarter clockwise: its lower left quarter comes to the top left
        assertColor(ShadowDeviceCamera.SCENE[0], photo.getPixel(600, 40));
        assertColor(ShadowDeviceCamera.SCENE[1], photo.getPixel(600, 600));
        assertColor(ShadowDeviceCamera.SCENE[3], photo.getPixel(40, 600));
        // Preview pixels are converted to photo pixels by this ratio, since the ghost was placed
        // in preview pixels.
        float ratio = 640f / preview().getWidth();
        // the 160 px ghost at the square's top left, scaled from preview to photo pixels
        assertColor(blend(ghostColor(), ShadowDeviceCamera.SCENE[2], 150), photo.getPixel((int) (80 * ratio), (int) (80 * ratio)));
        assertColor(blend(ghostColor(), ShadowDeviceCamera.SCENE[0], 150), photo.getPixel((int) (150 * ratio), (int) (80 * ratio)));
        // The top left corner of the ghost image leaves the scene uncovered.
        assertColor(ShadowDeviceCamera.SCENE[2], photo.getPixel(2, 2));
        ImageView galleryButton = view(R.id.buttonGallery);
        assertEquals(View.VISIBLE, galleryButton.getVisibility());
        assertNotNull(galleryButton.getDrawable());
        // The saved file is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // The post-view dialog is posted with a delay of about a second, so it is not there yet.
        assertNull(ShadowDialog.getLatestDialog());
        later(1000);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void photoShowsTheGhostWhereItStoodGreyWhenDesaturated() {
        launch();
        slide(view(R.id.seekBarSaturation), 0f);
        // The expected colour is the ghost pixel turned grey, then blended at alpha 150 over the
        // scene quarter that lies under the bottom right.
        int grey = blend(greyOf(ghostColor()), ShadowDeviceCamera.SCENE[1], 150);
        int side = preview().getWidth();
        touch(ghost(), MotionEvent.ACTION_DOWN, 0, 0);
        // The drag moves the 160 px ghost so that it sits in the preview's bottom right corner.
        touch(ghost(), MotionEvent.ACTION_MOVE, side - 160, side - 160);
        touch(ghost(), MotionEvent.ACTION_UP, side - 160, side - 160);
        // Clicking the preview takes a picture just as the shutter does.
        click(preview());
        Bitmap photo = capture();
        // The ghost's (80,80) point is 80 preview px in from the bottom right corner; scaled, it
        // sits 640 - 80 * 640 / side in on each axis.
        assertColor(grey, photo.getPixel(640 - (int) (80 * 640f / side), 640 - (int) (80 * 640f / side)));
        // With the ghost moved away, the top left corner shows the scene alone.
        assertColor(ShadowDeviceCamera.SCENE[2], photo.getPixel(40, 40));
    }

    @Test
    public void frontCameraPhotoIsTurnedTheOtherWayAndMirrored() {
        launch();
        click(view(R.id.buttonDirection));
        ready();
        click(view(R.id.buttonShutter));
        Bitmap photo = capture();
        // Compared with the back camera, the quarters land in other corners, because the frame is
        // turned the other way and mirrored.
        assertColor(ShadowDeviceCamera.SCENE[1], photo.getPixel(600, 40));
        assertColor(ShadowDeviceCamera.SCENE[0], photo.getPixel(600, 600));
        assertColor(ShadowDeviceCamera.SCENE[2], photo.getPixel(40, 600));
    }

    @Test
    public void secondPressDuringACaptureDoesNothing() {
        launch();
        click(view(R.id.buttonShutter));
        // The shutter's listener is removed while a capture is running.
        assertFalse(view(R.id.buttonShutter).hasOnClickListeners());
        capture();
        click(preview());
        // A click on the preview during the capture does not ask for focus again, and only one
        // file is written.
        assertFalse(shadowOf(camera()).hasRequestedAutoFocus());
        assertEquals(1, new File(HorrorCameraApplication.PICTURE_SAVE_DIRPATH).list().length);
    }

    /**
     * Makes decoding the camera's JPEG bytes run out of memory, for the test that names it in its
     * Config.
     */
    @Implements(BitmapFactory.class)
    public static class BitmapFactoryOutOfMemory extends ShadowNativeBitmapFactory {
        @Implementation
        protected static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
            throw new OutOfMemoryError();
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = BitmapFactoryOutOfMemory.class)
    public void outOfMemoryDropsTheShotAndRestartsThePreview() {
        launch();
        click(view(R.id.buttonShutter));
        // The preview is stopped here, so that isPreviewing below proves the app restarted it.
        camera().stopPreview();
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());
        // The failed shot is dropped with a toast, and the activity stays open.
        assertEquals(activity.getString(R.string.out_of_memory), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertTrue(view(R.id.buttonShutter).hasOnClickListeners());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedWriteToastsAndCloses() {
        launch();
        File folder = new File(HorrorCameraApplication.PICTURE_SAVE_DIRPATH);
        // The folder is still empty, so it can be deleted; the write then fails.
        assertTrue(folder.delete());
        click(view(R.id.buttonShutter));
        capture();
        // The toast shows the exception's simple class name.
        assertEquals("IOException", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postViewOkRestartsThePreviewAndShareSendsThePhoto() {
        launch();
        click(view(R.id.buttonShutter));
        capture();
        later(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the photo that was just taken.
        assertNotNull(((ImageView) dialog.findViewById(R.id.image_dialog)).getDrawable());
        click(dialog.findViewById(R.id.btn_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button sends a chooser that wraps an ACTION_SEND carrying the saved JPEG as
        // its stream.
        assertEquals(activity.getString(R.string.choose_share_client), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.extra_text), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File(savedPath())), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The preview is stopped here, so that the check below proves OK restarted it.
        camera().stopPreview();
        click(dialog.findViewById(R.id.btn_back));
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(camera()).isPreviewing());
        click(view(R.id.buttonShutter));
        // The shutter's listener is back: a new press asks for autofocus.
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
    }

    // ---- the buttons ----

    @Test
    public void flashButtonTogglesTheFlashAndItsIcon() {
        launch();
        ImageView flash = view(R.id.buttonFlash);
        // The flash starts on, with the enabled icon.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());
        assertTrue(shows(flash, R.drawable.tool_icon_flash_enabled));
        click(flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertTrue(shows(flash, R.drawable.tool_icon_flash_disabled));
        click(flash);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());
        assertTrue(shows(flash, R.drawable.tool_icon_flash_enabled));
    }

    @Test
    public void cameraWithoutFlashDisablesTheButton() {
        // Removing flash-mode makes the camera report no flash support.
        setParameter(0, "flash-mode", null);
        launch();
        assertFalse(view(R.id.buttonFlash).isEnabled());
    }

    @Test
    public void directionButtonSwapsBackAndFrontCameras() {
        launch();
        Camera back = camera();
        ImageView direction = view(R.id.buttonDirection);
        assertTrue(shows(direction, R.drawable.tool_icon_direction_back));
        click(direction);
        ready();
        // The back camera is released before the front camera (id 1) is opened.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shows(direction, R.drawable.tool_icon_direction_front));
        assertFalse(view(R.id.buttonFlash).isEnabled());
        // The front camera has no flash, so its button is disabled and shows no icon.
        assertNull(((ImageView) view(R.id.buttonFlash)).getDrawable());
        click(direction);
        ready();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(view(R.id.buttonFlash).isEnabled());
    }

    @Test
    public void singleCameraDisablesTheDirectionButton() {
        Camera.getNumberOfCameras();
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Only a single back camera is left in the camera list.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        launch();
        assertFalse(view(R.id.buttonDirection).isEnabled());
    }

    @Test
    public void galleryButtonOpensTheGalleryOrToastsWhenNothingCan() {
        launch();
        click(view(R.id.buttonShutter));
        capture();
        later(1000);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_back));
        idle();
        click(view(R.id.buttonGallery));
        // With no app able to show the images, nothing is started and a toast explains it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.gallery_no_connect), ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // Registers an app for the same VIEW intent, so that it now resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, gallery);
        click(view(R.id.buttonGallery));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.getData());
    }

    @Test
    public void infoButtonShowsTheInfoDialog() {
        launch();
        click(view(R.id.buttonInfo));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.info_message), shadowOf(dialog).getMessage().toString());
        assertEquals(R.drawable.ic_launcher, shadowOf(dialog).getIconId());
    }

    @Test
    public void pauseReleasesTheCameraAndResumeRebuildsOnTheBackCamera() {
        launch();
        // Switching to the front camera first lets the test show that resume does not keep that
        // choice.
        click(view(R.id.buttonDirection));
        ready();
        Camera front = camera();
        controller.pause();
        assertTrue(shadowOf(front).isReleased());
        // Keep-screen-on is cleared while the activity is paused and set again on resume.
        assertFalse(screenKeptOn());
        controller.resume();
        ready();
        // Resume rebuilds the preview on the back camera, id 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertTrue(screenKeptOn());
    }

    // ---- helpers ----

    private void launch() {
        // setup() runs create, start, resume and the first layout.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ready();
    }

    private void relaunch() {
        // The controller is replaced, so the old activity is gone and only stored settings carry
        // over.
        close();
        launch();
    }

    /** Until the preview is ready and the buttons are set 100 ms later. */
    private void ready() {
        // idle() runs the tasks that are already due; later() then moves the clock past the 100 ms
        // delay.
        idle();
        later(100);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The generic return type spares callers a cast; the result is null when the id is not in the
     * layout.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private SodaCameraPreview preview() {
        return (SodaCameraPreview) ((ViewGroup) view(R.id.cameraContainer)).getChildAt(0);
    }

    private Camera camera() {
        // Reads the preview's private camera field, so this reflects whichever camera is open
        // right now.
        return ReflectionHelpers.getField(preview(), "mCamera");
    }

    private MatrixImageView ghost() {
        // The ghost is the first child of the contents container.
        return (MatrixImageView) ((ViewGroup) view(R.id.contentsContainer)).getChildAt(0);
    }

    private boolean screenKeptOn() {
        // Reads keep-screen-on straight from the window flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** Sets a parameter of a camera before the app opens it; a null value removes it. */
    private static void setParameter(int cameraId, String key, String value) {
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // A null value removes the key; a camera without flash-mode reports no flash.
        if (value == null) parameters.remove(key);
        else parameters.set(key, value);
        camera.setParameters(parameters);
        // The camera is released again, so the activity can open it during launch.
        camera.release();
    }

    private static void click(View view) {
        view.performClick();
    }

    /** Autofocus ends, the camera takes its picture; returns the photo saved. */
    private Bitmap capture() {
        // Runs the autofocus callback that the shutter registered; the picture is taken and saved
        // within this call.
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());
        String[] files = new File(HorrorCameraApplication.PICTURE_SAVE_DIRPATH).list();
        // Returns null when nothing was saved, for example when the write failed.
        return files == null || files.length == 0 ? null : BitmapFactory.decodeFile(savedPath());
    }

    private String savedPath() {
        return ReflectionHelpers.getField(activity, "mFilepath");
    }

    private boolean shows(ImageView image, int resId) {
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), resId);
        // sameAs compares the pixels, so any drawable decoded from the same resource matches.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(expected);
    }

    private boolean ghostHasSaturation(float saturation) {
        ColorMatrix expected = new ColorMatrix();
        expected.setSaturation(saturation);
        ColorMatrix actual = new ColorMatrix();
        ((ColorMatrixColorFilter) ghost().getColorFilter()).getColorMatrix(actual);
        return Arrays.equals(expected.getArray(), actual.getArray());
    }

    private int ghostColor() {
        // The (80,80) pixel of the first ghost image is the point the photo tests look for.
        return BitmapFactory.decodeResource(activity.getResources(), Config.IMG_RID[0]).getPixel(80, 80);
    }

    /** A user's finger put down on the bar at that fraction of its track and lifted. */
    private static void slide(SeekBar bar, float fraction) {
        // x is measured from the left padding. With padding 10 on each side, a width of 220 and a
        // fraction of 0.25, x = 10 + 0.25 * 200 = 60.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
    }

    /** One touch event with a pointer at each (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        // Each pointer takes two numbers, so (30,20,130,20) gives two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0, 1 and so on, in the order given.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // This marks pointer 1 as the finger going down or up. ACTION_POINTER_DOWN is 5, so it
            // becomes 5 | 1 << 8 = 261.
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same moment; the precisions are 1 and the
        // remaining fields are 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    private static void assertMaps(MatrixImageView ghost, float x, float y, float expectedX, float expectedY) {
        float[] point = { x, y };
        // Maps an image point to view pixels through the matrix that is in use now.
        ghost.getImageMatrix().mapPoints(point);
        // 0.01 allows for float error in the rotation.
        assertEquals(expectedX, point[0], 0.01f);
        assertEquals(expectedY, point[1], 0.01f);
    }

    private static int blend(int over, int under, int alpha) {
        // An integer blend of over and under at alpha out of 255. For example, alpha 150 with a
        // red of 255 over 0 gives 255 * 150 / 255 = 150.
        return Color.rgb(
                (Color.red(over) * alpha + Color.red(under) * (255 - alpha)) / 255,
                (Color.green(over) * alpha + Color.green(under) * (255 - alpha)) / 255,
                (Color.blue(over) * alpha + Color.blue(under) * (255 - alpha)) / 255);
    }

    private static int greyOf(int color) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        float[] m = matrix.getArray();
        // The first row of a zero-saturation ColorMatrix gives the luminance weights, and they are
        // used for all three channels.
        int grey = (int) (m[0] * Color.red(color) + m[1] * Color.green(color) + m[2] * Color.blue(color));
        return Color.rgb(grey, grey, grey);
    }

    /** JPEG at quality 50 moves colours a little. */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " != " + Integer.toHexString(actual);
        // Each channel may differ by up to 24 before the test fails.
        assertEquals(message, Color.red(expected), Color.red(actual), 24);
        assertEquals(message, Color.green(expected), Color.green(actual), 24);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 24);
    }
}
