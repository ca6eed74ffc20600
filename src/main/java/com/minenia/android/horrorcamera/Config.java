/*
 * Holds app-wide constants and a debug-gated logger: the storage folder name, the square picture
 * size and JPEG quality used when saving, a product id, and the ordered list of overlay drawables.
 * Other code selects an overlay by its index position in that list, so reordering the list changes
 * which picture each index shows.
 */
package com.minenia.android.horrorcamera;

import android.util.Log;

public class Config {
	
	private static final String TAG					= "horrorcamera";
	/**
	 * Not final, but nothing shown changes it; when it is false, both log overloads drop every
	 * message.
	 */
	private static boolean 	DEBUG					= BuildConfig.DEBUG;
	public static final String	PHOTO_STORAGE_FOLDER_NAME	= "HorrorCamera";


	public final static int PICTURE_PIXEL			= 640;						// ふつうサイズ
	public static final int JPEG_QUALITY			= 50;

	public static final String ITEM_ID_01 = "set01";										// IABの商品ID

	/* 商品データせってい */
	public static final int[]		IMG_RID			= {
												R.drawable.ghost_16,
												
												R.drawable.ghost_14,
												R.drawable.ghost_13,
												
												R.drawable.ghost_01,
												R.drawable.ghost_02,
												R.drawable.ghost_03,
												R.drawable.ghost_08,
												R.drawable.ghost_11,
												R.drawable.ghost_06,
												R.drawable.ghost_09,
												R.drawable.ghost_15,
												R.drawable.ghost_07,
												R.drawable.ghost_05,
												R.drawable.ghost_04,
												R.drawable.ghost_12,
									};

	
	public static void log( String message ) {
		if( DEBUG ) Log.d( TAG, message );
	}
	public static void log( String message, Throwable tr ) {
		if( DEBUG ) Log.d( TAG, message, tr );
	}

}
