package jp.co.vellato.android.extension;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.minenia.android.horrorcamera.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ファイルの操作に関するクラス
 * 
 *
 */
public class FileEx {

    /**
     * Size of the read buffer used for each zip entry and for reading text.
     */
    private final static int BUFFER_SIZE = 1024;

    /**
     * データベースファイルを別のデータベースファイルとしてコピーする
     * 
     * @param context 呼び出し元activityのcontext
     * @param dbName コピー元のベースファイル名
     * @param dst コピー先パス
     * @return コピー可否
     * @throws IOException IOエラー
     */
    public static boolean copyDBFile(Context context, String dbName, String dst) throws IOException {

        String src = context.getDatabasePath(dbName).getPath();

        FileChannel channelSource = new FileInputStream(src).getChannel();
        FileChannel channelTarget = null;
        try {
            channelTarget = new FileOutputStream(dst).getChannel();

            // A single transferTo call is assumed to move the whole file.
            channelSource.transferTo(0, channelSource.size(), channelTarget);
        } finally {
            channelSource.close();
            if (channelTarget != null) channelTarget.close();
        }

        return true;
    }

    /**
     * Zipアーカイブを作成する。
     * なお、この関数はディレクトリをアーカイブする仕様しかないので、指定されたディレクトリを書庫の最上位におき、
     * その下にディレクトリ配でファイルが格納されるパターンしかありえない点に注意。
     *
     * @param srcDir archiveするディレクトリパス(このディレクトリがアーカイブの最上位に置かれる)
     * @param out アーカイブの出力先ファイルパス
     * @return アーカイブ結果
     * @throws IOException IO例外
     */
    public static boolean createZipArchive(String srcDir, String out) throws FileNotFoundException, IOException {

        // One buffer is reused for every file.
        final byte buf[] = new byte[BUFFER_SIZE];
        int len = 0;

        // Entries are named dirName/file, so the archive holds a single top-level directory.
        String dirName = new File(srcDir).getName();

        // out
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out));

        // ファイル一覧の取得
        File[] fileList = new File(srcDir).listFiles();

        // in
        InputStream is = null;
        // Only direct children are archived; a subdirectory in the list makes FileInputStream
        // throw.
        ZipEntry ze = null;

        try {
            // listFiles returns null when srcDir is not a directory, which throws here.
            for (int i = 0; i < fileList.length; i++) {

                is = new FileInputStream(fileList[i]);

                // アーカイブの項目を作成、その時点では中身は空
                ze = new ZipEntry(dirName + File.separator + fileList[i].getName());

                // ここで初めて書き込む
                zos.putNextEntry(ze);

                // The loop ends at -1, which read returns at end of stream.
                while ((len = is.read(buf)) != -1) {

                    // 作成したアーカイブの項目に追加
                    zos.write(buf, 0, len);
                }

                is.close();
                // Each entry must be closed before the next putNextEntry.
                zos.closeEntry();
            }
        } finally {
            // On an error part way, the file being read and the archive are still closed.
            if (is != null) is.close();
            zos.close();
        }

        return true;
    }

    /**
     * ファイル単独で簡単にコピーをしたい時に利用する
     * 
     * @param src 元ファイルフルパス
     * @param dst コピー先パス
     * @return ファイルコピー可否
     * @throws IOException　FILE IO　ERROR
     */
    public static boolean copyFile(String src, String dst) throws FileNotFoundException, IOException {
        return copyFile(new File(src), dst);
    }

    /**
     * ファイル単独で簡単にコピーをしたい時に利用する
     * 
     * @param src 元ファイル
     * @param dst コピー先パス
     * @return ファイルコピー可否
     * @throws IOException　FILE IO　ERROR
     */
    public static boolean copyFile(File src, String dst) throws FileNotFoundException, IOException {

        FileChannel channelSource = null;
        FileChannel channelTarget = null;

        try {

            // A missing source or destination is rethrown to the caller.
            channelSource = new FileInputStream(src).getChannel();
            channelTarget = new FileOutputStream(dst).getChannel();

            channelSource.transferTo(0, channelSource.size(), channelTarget);

        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // Other IO errors are logged, and false tells the caller the copy failed.
            Config.log("IOException" + e.getMessage());
            return false;
        } finally {
            try {
                if (channelSource != null)
                    channelSource.close();
                if (channelTarget != null)
                    channelTarget.close();
            } catch (IOException e) {
                // A failure while closing is passed to the caller after the copy.
                throw e;
            }
        }

        return true;
    }

    /**
     * 文字列を任意のファイルに書き込む
     * @param filePath 書き込むファイルパス
     * @param text　ファイルに書き込みたい文字列
     * @return 書き込みに成功した場合はtrue
     * @throws FileNotFoundException　ファイル無し
     * @throws IOException IO Ex
     */
    public static boolean writeText(final String filePath,final String text)
    throws FileNotFoundException, IOException {
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(filePath));
            // Written in the platform default encoding.
            writer.write(text, 0, text.length());
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
        return true;
    }

    /**
     * 任意のテキストファイルを文字列として読み出す。
     * ※エンコードはデフォルトに依存。
     * @param filePath　読み出したいファイル
     * @return　ファイルから読み出した文字列
     */
    public static String readText(final String filePath) {
        BufferedReader br = null;
        StringBuilder builder = new StringBuilder();
        try {
            br = new BufferedReader(new FileReader(filePath));
            // Read to the end of the file as it stands, line breaks included.
            char[] buf = new char[BUFFER_SIZE];
            int len;
            while((len = br.read(buf)) != -1) {
                builder.append(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty string is returned when the file is missing or cannot be read.
        return builder.toString();
    }
    
    /**
     * バイトアレイを任意のファイルに出力する。
     * @param byteArray　ファイルに出力したいバイト配列
     * @param filePath　ファイルに出力したい完全パス
     * @throws FileNotFoundException　パスが存在しない
     * @throws IOException　IO エラー
     */
    public static void writeByteArray(byte[] byteArray, String filePath)
    throws FileNotFoundException, IOException {
        FileOutputStream fw = null;
        try {
            fw = new FileOutputStream(filePath);
            // The whole array is written, so an empty array leaves an empty file.
            fw.write(byteArray, 0, byteArray.length);
            fw.flush();
        } catch (IOException e) {
            throw e;
        } finally {
            if(fw != null) {
                fw.close();
            }
        }
    }

    /**
     * ビットマップを任意のファイルト書き込む。
     * このメソッドではjpgで出力する
     * @param bitmap　ファイルに変換するビットマップ
     * @param filePath　ファイルを出力する完全ファイルパス
     * @param jpegQuality　画質指定(1-100)
     * @throws FileNotFoundException　パスが存在しない
     * @throws IOException　IO エラー
     */
    public static void writeBitmapAsJpeg(Bitmap bitmap, String filePath, int jpegQuality)
    throws FileNotFoundException, IOException {
        FileOutputStream fw = null;
        try {
            fw = new FileOutputStream(filePath);
            // compress reports failure by its return value, which is ignored here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fw);
        } catch (IOException e) {
            throw e;
        } finally {
            if(fw != null) {
                fw.close();
            }
        }
    }

    /**
     * URIから本物のファイルパスを取得する。
     * ローカルに存在する必要あり。
     * @param uri　URIデータ
     * @param context　呼び出し元のアプリケーションコンテキスト
     * @return　URIデータが指すローカルのファイルパス
     */
	public static String getLocalPathFromURI(Uri uri, Context context) {
        String ret = null;
        ContentResolver cr = context.getContentResolver();
        String[] columns = { MediaStore.Images.Media.DATA };
        // The DATA column holds the file path that a media store entry points to.
        Cursor c = cr.query(uri, columns, null, null, null);

        if (c != null) {
            try {
                // An empty result, such as an entry that was removed, gives null.
                if (c.moveToFirst()) ret = c.getString(0);
            } finally {
                c.close();
            }
        }
        // Returns null when the query gives no cursor.
        return ret;
	}
}
