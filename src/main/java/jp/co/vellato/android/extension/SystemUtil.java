/*
 * Wraps the one Context given at construction and answers device and app questions through it.
 * These cover external storage state, the app's version name, a directory under the app's external
 * files storage, a local path for a content URI, the number of activities that handle an action,
 * screen orientation, flash support and network availability. Each method queries the platform
 * afresh, and only the Context is kept between calls. getUUID does not use the Context.
 */
package jp.co.vellato.android.extension;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * システムに関する操作を行うクラス
 * 
 *
 */
public class SystemUtil {

    private Context context;

    /**
	 * UUIDを生成する
	 * @return 生成UUID
     */
    public String getUUID() {
        UUID uuid = UUID.randomUUID();
        String ret = uuid.toString();
        // A random UUID, returned in the standard 36-character hyphenated form.
        return ret;
    }

    /**
     * コンストラクタ
     * 
     * @param context 呼び出し元のactivityコンテキスト
     */
    public SystemUtil(Context context) {
        this.context = context;
    }

    /**
     * 外部ストレージが使用可能か否か
     * 
     * @return 可否
     */
    public boolean isEnableExternalStorage() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so a read-only mount gives false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Contextを取得する
     * 
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * アプリケーションのバージョンを取得する
     * 
     * @return アプリケーションのバージョン
     */
    public String getVersion() {
        String s = "";
        try {
            // Flags 0 request no extra package data beyond the basic fields.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            s = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取得できない場合は空文字を返す
        }
        // Empty when the package lookup throws NameNotFoundException.
        return s;
    }

    /**
     * 外部ストレージにアプリ固有のディレクトリを作成する。
     * ディレクトリ名を任意に指定する。
     * 
     * @param dirName
     *            作成したいディレクトリ名
     * @return ディレクトリの生成パス。外部ストレージが使えない場合はnull
     */
    public String createAppDir(String dirName) {
        // getExternalFilesDir returns null when external storage is unavailable: no path then.
        File appDir = context.getExternalFilesDir(null);
        if (appDir == null) return null;
        // Gives a child of the app's external files directory; for example, dirName "images"
        // yields <that directory>/images.
        String path = appDir.getAbsolutePath() + File.separator
                + dirName;

        File f = new File(path);
        if (!f.exists()) {
            // mkdir creates only the last level of the path, and the path is returned whether or
            // not creation succeeded.
            f.mkdir();
        }

        return path;
    }

    /**
     * URIから本物のファイルパスを取得する。
     * ローカルに存在する必要あり。
     * @param uri　URIデータ
     * @return　URIデータが指すローカルのファイルパス
     */
    public String getLocalPathFromURI(Uri uri) {
        // Passes on the held Context and returns null when the query yields no row.
        return FileEx.getLocalPathFromURI(uri, context);
    }

    /**
     * 指定したintentactionでアプリケーションを探し、その個数を返す
     * @param action Intentのactionを指定
     * @return 発見したアプリケーションの個数
     */
    public int findIntentActivites(String action) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction(action);
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, the ones an
        // implicit start would reach.
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        return resolveInfo.size();
    }

    /**
     * スクリーンが縦向きモードかどうかを返す
     * @return 縦向き場合はtrue
     */
    public boolean isPortrait() {

        // Landscape, square or undefined orientation all give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    
    /**
     * フラッシュライトが利用可能か否か
     * @return フラッシュライトが利用可能ならtrue
     */
    public boolean isEnableFlash() {
    	// Reports only whether the device declares the flash feature.
    	return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
    
    /**
     * インターネット接続可否
     * @return 接続可否
     */
    public boolean isAvailableNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // Gives false when there is no active network, otherwise whether that network is
        // available.
        return network == null ? false : network.isAvailable();
    }

}
