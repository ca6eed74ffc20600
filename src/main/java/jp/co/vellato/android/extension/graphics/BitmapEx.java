package jp.co.vellato.android.extension.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapEx {
	
	/**
	 * ビットマップを回転させます
	 * @param srcBmp 回転させたいビットマップ
	 * @param rotDegree 回転角度
	 * @return 回転後のビットマップ。srcBmpがnullの場合はnull
	 */
	public static Bitmap rotateBitmap(Bitmap srcBmp,float rotDegree)
	{

        // createBitmap applies the rotation matrix and sizes the result to the rotated bounds; for
        // example rotating 100x50 by 90 degrees gives 50x100.
        Matrix m = new Matrix();
        m.postRotate(rotDegree);
        Bitmap bmp = null;
		if (srcBmp != null) 
		{
			int w = srcBmp.getWidth();
		    int h = srcBmp.getHeight();
		    bmp =  Bitmap.createBitmap(srcBmp, 0, 0, w, h, m, true);
		}
        return bmp;
	}

	// 保存
    public static void saveBitmap(final String filePath, final Bitmap bitmap,
            final int quality) throws FileNotFoundException, IOException {
		saveBitmap(filePath, bitmap, Bitmap.CompressFormat.PNG, quality);
    }
    
    /**
     * Bitmapを保存する
     * @param filePath 保存先
     * @param bitmap 対象Bitmap
     * @param format 保存フォーマット
     * @param quality quality
     * @throws IOException 
     */
    public static void saveBitmap(final String filePath, final Bitmap bitmap,
    		final Bitmap.CompressFormat format, final int quality) throws IOException{
        FileOutputStream out;
        out = new FileOutputStream(filePath);
        try {
            // Compressing as PNG is lossless, so quality has no effect on the overload that forces
            // PNG.
            bitmap.compress(format, quality , out);
        } finally {
            out.close();
        }
    }

    /**
     * 指定したファイル名を最短でデコードする
     * @param filePath ファイルパス
     * @param x x最短値
     * @param y y最短値
     * @return
     */
    public static Bitmap decodeSampleSizedFile(final String filePath,final int x,final int y)
    {
       	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inJustDecodeBounds = true;
    	// A bounds-only pass fills outWidth and outHeight without allocating pixels, so the sample
    	// size can be picked before the real decode.
    	BitmapFactory.decodeFile(filePath, opts);

    	// サンプルサイズ算出
    	int scale = getSampleSize(opts.outWidth, opts.outHeight, x,  y);

    	// 展開
    	opts.inJustDecodeBounds = false;
    	opts.inSampleSize = scale;
    	return BitmapFactory.decodeFile(filePath, opts);
    }
    
    public static Bitmap decodeSampleSizedResouce(final Context context,final int resId,final int x,final int y)
    {
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inJustDecodeBounds = true;
    	BitmapFactory.decodeResource(context.getResources(), resId, opts);

    	// サンプルサイズ算出
    	int scale = getSampleSize(opts.outWidth, opts.outHeight, x,  y);

    	// 展開
    	opts.inJustDecodeBounds = false;
    	opts.inSampleSize = scale;
    	return BitmapFactory.decodeResource(context.getResources(), resId, opts);
    }
    
    private static int getSampleSize(int src_w,int src_h,int dst_w,int dst_h)
    {
    	int scale = 1;
    	
    	while (true) {
    		// The loop keeps halving only while both halves stay at or above the target, so the
    		// decoded image is never smaller than x by y. For example, 4000x3000 with a 1000x700
    		// target gives 4, decoding to 1000x750.
    		if ((src_w / 2 < dst_w) || (src_h / 2 < dst_h)) {
    			break;
    		}
    		src_w /= 2;
    		src_h /= 2;
    		scale *= 2;
    	}
    	return scale;
    }

    /**
     * 最適化された画像を読み込みます
     * 画像は最小サイズを下回らない範囲で2の累乗分の1に縮小します
     * @param context
     * @param srcUri URI
     * @param dstWidth 最小横幅
     * @param dstHeight 最小縦幅
     * @return 読み込まれたBitmap
     * @throws FileNotFoundException 
     */
    public static Bitmap loadOptimizedBitmap(final Context context,final Uri srcUri,final int dstWidth,final int dstHeight) throws IOException
    {
    	Bitmap retBitmap = null;
    	try {
    		// read original size
    		InputStream is = context.getContentResolver().openInputStream(srcUri);
    		BitmapFactory.Options opts = new BitmapFactory.Options();
    		opts.inJustDecodeBounds = true;
    		
    		// Each decode consumes the stream, so the bounds pass and the pixel pass each open
    		// their own stream.
    		BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), opts);
    		is.close();
    		// サンプルサイズ算出
    		int srcWidth = opts.outWidth;
    		int srcHeight = opts.outHeight;
    		int scale = 1;
    		while (true) {
    			// This is the same power-of-two rule as getSampleSize, so results match
    			// decodeSampleSizedFile.
    			if ((srcWidth / 2 < dstWidth) || (srcHeight / 2 < dstHeight)) {
    				break;
    			}
    			srcWidth /= 2;
    			srcHeight /= 2;
    			scale *= 2;
    		}
    		
    		opts.inJustDecodeBounds = false;
    		opts.inSampleSize = scale;
    		is = context.getContentResolver().openInputStream(srcUri);
    		retBitmap = BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), opts);
    		is.close();
        } catch (FileNotFoundException e) {
        	throw e;
        }
    	return retBitmap;
    }

    /**
     * 画像をストレッチさせます
     * @param filePath ファイルパス
     * @param x 横幅
     * @param y 縦幅
     * @return 読み込まれたBitmap
     */
    public static Bitmap createStrechBitmap(final String filePath,final int x,final int y) throws IOException
    {
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(filePath, opts);
    	

    	// The +1 makes the sample size always at least 1; for example, a 1000-wide file with x 400
    	// gives 1000/400+1 = 3. A zero x or y throws ArithmeticException.
    	int scaleW = opts.outWidth / x  + 1;
    	int scaleH = opts.outHeight / y + 1;
    	
    	// Taking the larger factor keeps both sides within the limit, even though it shrinks one
    	// side more than needed. The decoder rounds a sample size down to a power of two, so it is
    	// raised to one here: 3 becomes 4, and the 1000-wide file decodes 250 wide, not 500.
    	opts.inSampleSize = Integer.highestOneBit(Math.max(scaleW,scaleH) * 2 - 1);
    	
    	opts.inJustDecodeBounds = false;

    	return BitmapFactory.decodeFile(filePath,opts);

    }
    
    /**
     * Bitmapを拡縮させます
     * @param hScale 縦拡縮
     * @param wScale 横拡縮
     * @param filePath 拡縮させたいBitmapのファイルパス
     * @return Bitmap 拡縮後のBitmap
     */
    public static Bitmap createScaleBitmap(float hScale, float wScale,final String filePath) {
    	Bitmap bm = BitmapFactory.decodeFile(filePath);
        int nHeight = bm.getHeight();
        int nWidth = bm.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(wScale, hScale);
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, nWidth, nHeight, matrix, true);
        // The decoded source is recycled here because it belongs only to this method, unless the
        // scale is 1 and createBitmap handed back the source itself; the bitmap passed to the
        // other overload is left for its caller to recycle.
        if (resizeBitmap != bm) bm.recycle();
        return resizeBitmap;
    }
    
    
    /**
     * Bitmapを拡縮させます
     * @param hScale 縦拡縮
     * @param wScale 横拡縮
     * @param bm 拡縮させたいBitmap
     * @return Bitmap 拡縮後のBitmap
     */
    public static Bitmap createScaleBitmap(float hScale, float wScale,final Bitmap bm) {
        int nHeight = bm.getHeight();
        int nWidth = bm.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(wScale, hScale);
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, nWidth, nHeight, matrix, true);
        return resizeBitmap;
    }
    
    
    /*
     * @brief 画像サイズを取得
     */
    public static BitmapRect getBitmapSize(final String path)
    {
    	BitmapFactory.Options option = new BitmapFactory.Options();
    	option.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(path, option);
    	// When the file cannot be decoded, outWidth and outHeight are set to -1, so callers may
    	// get a negative size.
    	return new BitmapRect(option.outWidth,option.outHeight);
    }
    
    public static BitmapRect getBitmapSize(final Resources res,final int resId)
    {
    	BitmapFactory.Options option = new BitmapFactory.Options();
    	option.inJustDecodeBounds = true;
    	BitmapFactory.decodeResource(res, resId, option);
    	return new BitmapRect(option.outWidth,option.outHeight);
    }
    
    public static Bitmap createSquareBitmap(byte[] data, int pixel) throws OutOfMemoryError{
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = true;
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, opt);

        Bitmap trimmedBM = null;
        int height = bm.getHeight();
        int width = bm.getWidth();
        // 短辺に合わせて中央を正方形に切り取る
        if(width>height){
            // Cropping to the shorter side from the centre; for example 800x600 crops x from 100,
            // giving a 600x600 square.
            trimmedBM =  Bitmap.createBitmap(bm, (width-height)/2,0,height,height,null, false);
        }else{
            trimmedBM =  Bitmap.createBitmap(bm, 0,(height-width)/2,width,width,null, false);
        }
        // A square image is its own crop and a crop already pixel wide is its own scale:
        // createBitmap then hands back the same bitmap, which must stay.
        if (trimmedBM != bm) bm.recycle();

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(trimmedBM, pixel, pixel, true);
        if (scaledBitmap != trimmedBM) trimmedBM.recycle();

        return scaledBitmap;
    }
    
    public static Bitmap createSquareBitmap(Bitmap bitmap,int pixel)
    {
        Bitmap trimmedBM = null;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // 短辺に合わせて中央を正方形に切り取る
        if(width>height){
            trimmedBM =  Bitmap.createBitmap(bitmap, (width-height)/2,0,height,height,null, false);
        }else{
            trimmedBM =  Bitmap.createBitmap(bitmap, 0,(height-width)/2,width,width,null, false);
        }
        // This recycles the caller's bitmap, so the caller must not use it after this call, unless
        // it was already square and createBitmap handed it back as its own crop.
        if (trimmedBM != bitmap) bitmap.recycle();

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(trimmedBM, pixel, pixel, true);
        // createScaledBitmap may return the same instance when pixel already equals the cropped
        // size; that one is the result and is not recycled.
        if (scaledBitmap != trimmedBM) trimmedBM.recycle();

        return scaledBitmap;
    }
}
