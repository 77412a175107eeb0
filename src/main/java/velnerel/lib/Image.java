package velnerel.lib;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps a bitmap plus a logical width and height that drawing uses. After forceSize or
 * createSmartImage these can differ from the bitmap's pixel size.
 */
public class Image {
    public Bitmap bmp          = null;
	public float width	= 0;
	public float height	= 0;
	
	/**
	 * Decodes an image from a byte array.
	 * @param data
	 * @param offset
	 * @param length
	 * @return
	 */
	public static Image createImage(byte[] data, int offset, int length) {
		Image img = new Image();
		// decodeByteArray returns null for undecodable data, which makes the next line throw
		// NullPointerException.
		img.bmp = BitmapFactory.decodeByteArray(data, offset, length);
		img.width = img.bmp.getWidth();
		img.height = img.bmp.getHeight();
		return img;
	}
	
	/**
	 * Creates a new, mutable image for off-screen drawing.
	 * @param width	the width of the image(pixels). 너비 이미지 (pixel)
	 * @param height the height of the image(pixels). 높이 이미지 (pixel)
	 * @return
	 */
	public static Image createImage(int width, int height) {
		Image img = new Image();
		img.bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		img.width = width;
		img.height = height;
		return img;
	}
	/**
	 * Copies the source bitmap at its own pixel size but records width and height as the logical
	 * size, so the draw methods stretch it to that size.
	 */
	public static Image createSmartImage(Image src, int width, int height){
		Image img = new Image();
		img.bmp = Bitmap.createBitmap(src.bmp);
		img.width = width;
		img.height = height;
		return img;
	}
	
	/**
	 * Creates an image which contains the region of the specified source image.
	 * The height is limited to the height of the source image.
	 * 
	 * @param src - The source image 원본 이미지
	 * @param x
	 * @param y
	 * @param width - the width of the region
	 * @param height - the height of the region
	 * @return : the newly created image
	 */
	public static Image createImage(Image src, int x, int y, int width, int height){
		Image img = new Image();
		// Only the height is clamped, to the source's bottom. x, y and width must lie inside the
		// source or createBitmap throws IllegalArgumentException. A 100-pixel-tall source asked
		// for 150 from y 20 gives 80.
		int adjustHeight = Math.min(height, src.bmp.getHeight() - y);
		img.bmp = Bitmap.createBitmap(src.bmp, x, y, width, adjustHeight);
		img.width = width;
		img.height = adjustHeight;
		return img;
	}
	/**
	 * Graphics 객체로부터 이미지를 얻는다
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	public static Image createImage(Graphics g, int x, int y, int width, int height){
		Image img = new Image();

		Matrix m = new Matrix();
		m.setScale(g.rX, g.rY);
		// The region is given in world units and converted to bitmap pixels with GameView.scaleX
		// and scaleY. For example, width 100 at scaleX 1.5 cuts 150 pixels, which the matrix then
		// resizes by g's rX and rY.
		img.bmp = Bitmap.createBitmap(g._bmp, (int)(x * GameView.scaleX), (int)(y * GameView.scaleY), 
				(int)(width * GameView.scaleX), (int)(height * GameView.scaleY), m, true);
		
		
		// The size is read back from the result because the matrix changes it.
		img.width = img.bmp.getWidth();
		img.height = img.bmp.getHeight();
		return img;
	}
	/**
	 *  단말기 이미지로부터 이미지를 가져온다. 
	 * @param uri
	 * @return
	 * @throws java.io.IOException
	 */
	public static Image createImage(Uri uri) throws IOException {
		
    	AssetFileDescriptor thePhoto = GameView.mContext.getContentResolver().openAssetFileDescriptor(uri, "r");
    	Image ximg = new Image();
    	try {
    		// Null is returned when decoding throws or gives no bitmap. Errors opening the
    		// descriptor propagate as IOException.
    		ximg.bmp = BitmapFactory.decodeStream( thePhoto.createInputStream() );
    	} catch(Exception e){
    	} finally {
    		thePhoto.close();
    	}
		if (ximg.bmp == null) {
			Log.e("velnerel.lib","Image decode decodeStream");
			return null;
		}
		ximg.width = ximg.bmp.getWidth();
		ximg.height = ximg.bmp.getHeight();
		return ximg;
	}

	/**
	 * 단말기 이미지로부터 이미지를 가져온다. 
	 * @param uri, width, height
	 * @return
	 * @throws java.io.IOException
	 */
    public static Image createImage(Uri uri, int width, int height) throws IOException {
    	Image img= createImage(uri);
		// Fills the target while keeping the aspect ratio. A landscape image is sized to the full
		// canvas height and a portrait one to the full width, and the overflow is cut off. For
		// example, a 400×300 photo with width = height = 50 becomes 133.3×100 on a 100×100 canvas.
		if ( img.width >= img.height )
			img.forceSize(-1, height*2 );
		else
			img.forceSize(width*2, -1);
		Image imgS = createImage(width*2, height*2, Bitmap.Config.ARGB_8888);
		Graphics g = imgS.getGraphics();
		// Anchor 3 sets bits 1 and 2, centering the image on (width, height), the middle of the
		// double-sized canvas.
		img.drawScaled(g, width, height, 3);
		return imgS;
	}
    /**
	 * Creates an image with the given bitmap format.
	 * @param w, h, cfg
	 * @return
	 */
    public static Image createImage(float w, float h, Bitmap.Config cfg) {
		Image img = new Image();
		// Sizes are truncated for the bitmap but kept unrounded in the fields, so 10.7 gives a
		// 10-pixel bitmap with width 10.7.
		img.bmp = Bitmap.createBitmap((int)w, (int)h, cfg);
		img.width = w;
		img.height = h;
		return img;
	}

	public static Image createBase64StringToImage(String imgString) {
		// Uses the same flags as getBase64, so its output decodes here. Malformed input makes
		// Base64.decode throw IllegalArgumentException.
		byte[] rct = Base64.decode(imgString.trim(), Base64.URL_SAFE | Base64.NO_WRAP);
		
		if (rct != null)
			return Image.createImage(rct, 0, rct.length);
		
		return null;
	}
    /**
     * Writes the image to the OutputStream as JPEG with the quality nQuality.
     * @param out
     * @param nQuality
     * @return
     */
	public boolean write2Stream(OutputStream out, int nQuality){
		// Returns false when there is no bitmap or writing throws.
		boolean bRtn = false;
		if ( bmp != null ) {
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, nQuality, out);
				out.flush();
				bRtn = true;
			} catch (Exception e) {
				Log.d("velnerel.lib","write2Stream error:"+e.toString());
			}
		}
		return bRtn;
	}

   	public String getBase64(int nQuality) {
		ByteArrayOutputStream _out = new ByteArrayOutputStream();
		// With no bitmap nothing is written, and an empty string comes back.
		write2Stream(_out, nQuality);
		
		return Base64.encodeToString(_out.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
	}
	/**
	 * Gets a graphics object which can be used to render graphics off-screen on this mutable image.
	 * @return
	 */
	public Graphics getGraphics() {
		Graphics g = new Graphics(bmp);
		return g;
	}
	public void forceSize(int w, int h) {
		// Starts from the pixel size each time, so repeated calls don't compound. A non-positive
		// side is derived from the other to keep the aspect ratio; if both are non-positive, the
		// pixel size is kept.
		width	= bmp.getWidth();
		height	= bmp.getHeight();
		
		if ( w > 0 || h > 0 ) {

			if ( w <= 0 ) {
				forceHeight(h);
			} else
			if ( h <= 0 ) {
				forceWidth(w);
			} else {
				width	= w;
				height	= h;
			}
		}
	}
	
	public void forceWidth(int w) {
		width	= bmp.getWidth();
		height	= bmp.getHeight();
		// This is float division because width is a float: a 200×100 bitmap with w = 50 gets
		// height 25.
		height = w / width * height;
		width	= w;
	}
	public void forceHeight(int h) {
		// Scales from the current logical size, not the bitmap; forceSize resets that size first.
		width = h / height * width;
		height	= h;
	}
	public float getWidth() {
		return width;
	}
	public float getHeight() {
		return height;
	}

	/**
	 * Draws the image scaled to the world units of the graphics.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public void drawScaled(Graphics g, float x, float y, int anchor){
		// The matrix is reset so coordinates are raw canvas units. Position and size are divided
		// by g's rX and rY instead, and restore brings the old matrix back.
		g.save();
		Matrix m = g.getMatrix();	
		m.reset();	// init graphics matrix
		g.setMatrix(m);
	
		float f = x / g.rX;
		float f1 = y / g.rY;
		float aw = width / g.rX;
		float ah = height / g.rY;

	    // Anchor bits: 8 is the right edge, 1 the horizontal center, 32 the bottom, 2 the vertical
	    // center. 8 wins over 1 and 32 over 2; 0 means top-left.
	    if ((anchor & 8) == 8) f -= aw;
		else if ((anchor & 1) == 1) f -= aw / 2.0f;
	
		if ((anchor & 32) == 32) f1 -= ah;
		else if ((anchor & 2) == 2) f1 -= ah / 2.0f;
				
		g.drawBitmap(bmp, null, new RectF(f, f1, f + aw, f1 + ah) , g.copy_paint);
		g.restore();
		
	}
	
	public void drawRotate(Graphics g, float x, float y, float degrees, int anchor){
		g.save();
		Matrix m = g.getMatrix();	
		m.reset();	// init graphics matrix
	
		float f = x / g.rX;
		float f1 = y / g.rY;
		float aw = width / g.rX;
		float ah = height / g.rY;

	    if ((anchor & 8) == 8) f -= aw;
		else if ((anchor & 1) == 1) f -= aw / 2.0f;
	
		if ((anchor & 32) == 32) f1 -= ah;
		else if ((anchor & 2) == 2) f1 -= ah / 2.0f;
		// Rotates about the center of the anchored rectangle, so the image turns in place.
		m.postRotate(degrees, f+ (aw/2.0f), f1+(ah/2.0f));
		
		g.setMatrix(m);
		g.drawBitmap(bmp, null, new RectF(f, f1, f + aw, f1 + ah) , g.copy_paint);
		g.restore();
		
	}
	
	public void drawSkew(Graphics g, float x, float y, float degrees, int anchor){
		g.save();
		Matrix m = g.getMatrix();	
		m.reset();	// init graphics matrix
	
		float f = x / g.rX;
		float f1 = y / g.rY;
		float aw = width / g.rX;
		float ah = height / g.rY;

	    if ((anchor & 8) == 8) f -= aw;
		else if ((anchor & 1) == 1) f -= aw / 2.0f;
	
		if ((anchor & 32) == 32) f1 -= ah;
		else if ((anchor & 2) == 2) f1 -= ah / 2.0f;
		// Vertical skew about the canvas origin: each point moves down by 0.05 of its x, so the
		// further right the image is drawn, the lower it sits.
		m.postSkew(0, 0.05f);
		
		g.setMatrix(m);
		g.drawBitmap(bmp, null, new RectF(f, f1, f + aw, f1 + ah) , g.copy_paint);
		g.restore();
		
	}

}
