package jp.co.vellato.android.extension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileExTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = context.getFilesDir();

    private String path(String name) {
        return new File(dir, name).getPath();
    }

    @Test
    public void writesReadsAndCopiesFiles() throws IOException {
        FileEx.writeText(path("a.txt"), "first\nsecond");
        assertEquals("first\nsecond", FileEx.readText(path("a.txt")));
        assertTrue(FileEx.copyFile(path("a.txt"), path("b.txt")));
        assertEquals("first\nsecond", FileEx.readText(path("b.txt")));

        File db = context.getDatabasePath("photos.db");
        db.getParentFile().mkdirs();
        byte[] bytes = { 1, 0, 2, 3 };
        FileEx.writeByteArray(bytes, db.getPath());
        FileEx.copyDBFile(context, "photos.db", path("copy.db"));
        assertArrayEquals(bytes, read(path("copy.db")));
    }

    @Test(expected = FileNotFoundException.class)
    public void copyOfAMissingFileThrows() throws IOException {
        FileEx.copyFile(path("missing.txt"), path("b.txt"));
    }

    @Test
    public void copyThatFailsToWriteIsNotASuccess() throws IOException {
        FileEx.writeText(path("a.txt"), "first");
        // a full device: it opens, and every write fails
        assertFalse(FileEx.copyFile(path("a.txt"), "/dev/full"));
    }

    @Test
    public void missingTextReadsEmpty() {
        assertEquals("", FileEx.readText(path("missing.txt")));
    }

    @Test
    public void zipsAFoldersFilesUnderItsName() throws IOException {
        File folder = new File(dir, "photos");
        folder.mkdirs();
        FileEx.writeText(new File(folder, "one.txt").getPath(), "1");
        FileEx.writeText(new File(folder, "two.txt").getPath(), "22");
        FileEx.createZipArchive(folder.getPath(), path("photos.zip"));

        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path("photos.zip")))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName() + "=" + new String(zip.readAllBytes()));
            }
        }
        entries.sort(null);
        assertEquals(Arrays.asList("photos/one.txt=1", "photos/two.txt=22"), entries);
    }

    @Test
    public void writesABitmapAsJpeg() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileEx.writeBitmapAsJpeg(bitmap, path("red.jpg"), 90);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path("red.jpg"), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(20, options.outWidth);
        assertEquals(10, options.outHeight);
    }

    @Test
    public void contentUriGivesTheFilePathOrNull() {
        Robolectric.setupContentProvider(PathProvider.class, "media");
        assertEquals("/storage/photo.jpg", FileEx.getLocalPathFromURI(Uri.parse("content://media/photo.jpg"), context));
        assertNull(FileEx.getLocalPathFromURI(Uri.parse("content://nothing/photo.jpg"), context));
        assertNull(FileEx.getLocalPathFromURI(Uri.parse("content://media/removed/photo.jpg"), context));
    }

    private static byte[] read(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return in.readAllBytes();
        }
    }
}
