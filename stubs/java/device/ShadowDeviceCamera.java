/*
 * Stand-in for the phone's camera hardware, which Robolectric lacks. A Robolectric shadow of
 * android.hardware.Camera built on Robolectric's ShadowCamera and named for every run in
 * robolectric.properties. The device it plays has a back camera (id 0) and a front camera (id 1);
 * a camera that is open and not yet released cannot be opened again, as on a phone; takePicture
 * hands the JPEG callback a real JPEG frame of the picture size set in the camera's parameters.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {

    /** The scene before the lens: one colour a quadrant, so that a photo's turn shows. */
    public static final int[] SCENE = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };

    private static final Set<Integer> inUse = new HashSet<>();
    /** Robolectric keeps a shadow's statics from one test to the next: each run is a new device. */
    private static Object run;

    @RealObject private Camera realCamera;
    private int cameraId;

    private static void newDeviceForEachRun() {
        if (run == RuntimeEnvironment.getApplication()) return;
        run = RuntimeEnvironment.getApplication();
        inUse.clear();
        ShadowCamera.clearCameraInfo();
        ReflectionHelpers.<Map<?, ?>>getStaticField(ShadowCamera.class, "cameraParameters").clear();
        addCamera(0, CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, CameraInfo.CAMERA_FACING_FRONT, 270);
    }

    private static void addCamera(int id, int facing, int orientation) {
        CameraInfo info = new CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        newDeviceForEachRun();
        if (!inUse.add(cameraId)) throw new RuntimeException("Fail to connect to camera service");
        Camera camera = ShadowCamera.open(cameraId);
        ShadowDeviceCamera shadow = Shadow.extract(camera);
        shadow.cameraId = cameraId;
        return camera;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        newDeviceForEachRun();
        return ShadowCamera.getNumberOfCameras();
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, CameraInfo cameraInfo) {
        newDeviceForEachRun();
        ShadowCamera.getCameraInfo(cameraId, cameraInfo);
    }

    @Implementation
    protected void release() {
        if (!isReleased()) inUse.remove(cameraId);
        super.release();
    }

    @Implementation
    protected void takePicture(ShutterCallback shutter, PictureCallback raw, PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        if (jpeg != null) jpeg.onPictureTaken(jpegFrame(), realCamera);
    }

    private byte[] jpegFrame() {
        Camera.Size size = realCamera.getParameters().getPictureSize();
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint();
        int halfWidth = size.width / 2;
        int halfHeight = size.height / 2;
        for (int i = 0; i < SCENE.length; i++) {
            paint.setColor(SCENE[i]);
            int left = (i % 2) * halfWidth;
            int top = (i / 2) * halfHeight;
            canvas.drawRect(left, top, left + halfWidth, top + halfHeight, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }
}
