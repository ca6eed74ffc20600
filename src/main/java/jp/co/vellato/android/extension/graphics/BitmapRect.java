/*
 * Holds an image's width and height as two ints set once in the constructor and only read
 * afterwards.
 */
package jp.co.vellato.android.extension.graphics;

/**
 * 画像の幅と高さ。BitmapEx.getBitmapSizeが返す。
 */
public class BitmapRect {

	private final int mWidth;
	private final int mHeight;

	public BitmapRect( int width, int height ) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
