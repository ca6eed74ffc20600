/*
 * Stand-in for the phone's launcher and screen: the start of the app here. Robolectric is the host:
 * it creates HorrorCameraApplication, then MainActivity as a launcher does (create, start, resume),
 * with ShadowDeviceCamera and ShadowDeviceDisplay playing the device. Once the preview is ready and
 * the splash has had its second to fade, it draws the window into target/screenshot.png and prints
 * that path. Run it with: mvn -q test -Dtest=Launcher
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.minenia.android.horrorcamera.MainActivity;
import com.minenia.android.horrorcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup contents = activity.findViewById(R.id.contentsContainer);
        for (int pass = 0; pass < 20 && contents.getChildCount() == 0; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (contents.getChildCount() == 0) throw new IllegalStateException("the preview did not get ready");

        View window = activity.getWindow().getDecorView();
        draw(window);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Bitmap screen = draw(window);
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file);
    }

    /** A frame drawn at this moment, as the screen would: view animations run on the frame's time. */
    private static Bitmap draw(View window) {
        Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }
}
