package jp.co.vellato.android.extension.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.minenia.android.horrorcamera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import jp.co.vellato.android.extension.FileEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapExTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Red on the left half, blue on the right. */
    private static Bitmap halves(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(bitmap).drawRect(width / 2f, 0, width, height, blue);
        return bitmap;
    }

    private String saved(Bitmap bitmap) throws IOException {
        String path = new File(context.getFilesDir(), "image.png").getPath();
        BitmapEx.saveBitmap(path, bitmap, 100);
        return path;
    }

    @Test
    public void rotatesAQuarterTurn() {
        Bitmap rotated = BitmapEx.rotateBitmap(halves(100, 50), 90);
        assertEquals(50, rotated.getWidth());
        assertEquals(100, rotated.getHeight());
        assertEquals(Color.RED, rotated.getPixel(25, 10));
        assertEquals(Color.BLUE, rotated.getPixel(25, 90));
        assertNull(BitmapEx.rotateBitmap(null, 90));
    }

    @Test
    public void savesAndReadsAnImagesSize() throws IOException {
        String path = saved(halves(40, 30));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/png", options.outMimeType);
        BitmapRect size = BitmapEx.getBitmapSize(path);
        assertEquals(40, size.getWidth());
        assertEquals(30, size.getHeight());
        assertEquals(160, BitmapEx.getBitmapSize(context.getResources(), R.drawable.ghost_01).getWidth());
        FileEx.writeText(path, "not an image");
        assertEquals(-1, BitmapEx.getBitmapSize(path).getWidth());
    }

    @Test
    public void decodesAtTheLargestSampleSizeNotBelowTheTarget() throws IOException {
        String path = saved(halves(400, 300));
        Bitmap file = BitmapEx.decodeSampleSizedFile(path, 100, 70);
        assertEquals(100, file.getWidth());
        assertEquals(75, file.getHeight());
        assertEquals(200, BitmapEx.decodeSampleSizedFile(path, 100, 76).getWidth());
        Bitmap uri = BitmapEx.loadOptimizedBitmap(context, Uri.fromFile(new File(path)), 100, 70);
        assertEquals(100, uri.getWidth());
        assertEquals(40, BitmapEx.decodeSampleSizedResouce(context, R.drawable.ghost_01, 40, 40).getWidth());
    }

    @Test
    public void stretchesAndScales() throws IOException {
        String path = saved(halves(400, 300));
        Bitmap stretched = BitmapEx.createStrechBitmap(path, 200, 200);
        assertTrue(stretched.getWidth() <= 200 && stretched.getHeight() <= 200);
        Bitmap scaled = BitmapEx.createScaleBitmap(0.5f, 2f, path);
        assertEquals(800, scaled.getWidth());
        assertEquals(150, scaled.getHeight());
        Bitmap scaledBitmap = BitmapEx.createScaleBitmap(2f, 0.5f, halves(40, 30));
        assertEquals(20, scaledBitmap.getWidth());
        assertEquals(60, scaledBitmap.getHeight());
        assertFalse(BitmapEx.createScaleBitmap(1f, 1f, path).isRecycled());
    }

    @Test
    public void cropsTheCentreSquareAndScalesIt() {
        Bitmap wide = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.GREEN);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(wide).drawRect(0, 0, 100, 600, red);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        wide.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        Bitmap square = BitmapEx.createSquareBitmap(jpeg.toByteArray(), 640);
        assertEquals(640, square.getWidth());
        assertEquals(640, square.getHeight());
        assertTrue(Color.green(square.getPixel(2, 320)) > 200);

        Bitmap tall = BitmapEx.rotateBitmap(halves(300, 400), 90);
        Bitmap crop = BitmapEx.createSquareBitmap(tall, 100);
        assertEquals(100, crop.getWidth());
        assertEquals(Color.RED, crop.getPixel(50, 5));
        assertEquals(Color.BLUE, crop.getPixel(50, 95));
    }

    @Test
    public void squareCropKeepsWhatIsAlreadySquareOrAlreadyItsSize() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        halves(480, 480).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        assertEquals(640, BitmapEx.createSquareBitmap(jpeg.toByteArray(), 640).getWidth());
        assertFalse(BitmapEx.createSquareBitmap(jpeg.toByteArray(), 480).isRecycled());
        Bitmap square = halves(100, 100).copy(Bitmap.Config.ARGB_8888, false);
        assertEquals(50, BitmapEx.createSquareBitmap(square, 50).getWidth());
        square = halves(100, 100).copy(Bitmap.Config.ARGB_8888, false);
        assertEquals(Color.RED, BitmapEx.createSquareBitmap(square, 100).getPixel(10, 50));
    }
}
