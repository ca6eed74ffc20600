/*
 * Resolves a folder under external storage for saved pictures when the application starts,
 * creating the folder if it is absent. The path goes into a static field, which is null if the
 * folder could not be created.
 */
package com.minenia.android.horrorcamera;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class HorrorCameraApplication extends Application {

	public static String PICTURE_SAVE_DIRPATH = null;

	@Override
	public void onCreate() {
		super.onCreate();
		PICTURE_SAVE_DIRPATH = getSaveDirectoryPath(Config.PHOTO_STORAGE_FOLDER_NAME);
	}
	
	private String getSaveDirectoryPath( String folderName ){
		String path = Environment.getExternalStorageDirectory() + File.separator + folderName;
		File dir = new File( path );
		if( !dir.exists() ) {
			if( !dir.mkdirs()) return null;
		}
		return path;
	}

}
