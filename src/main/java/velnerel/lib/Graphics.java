/*
 * Wraps an Android Canvas over one bitmap. Fill, stroke, text and bitmap paints share one alpha,
 * nAlpha, reapplied whenever a colour changes. The clip rectangle lives in clip, is narrowed by
 * clipRect, and is saved and restored on stkClip by reserveClip and recoverClip. Every clip change
 * rolls the Canvas back to the save level taken in the constructor and applies clip afresh, so the
 * Canvas clip always equals clip, even when it widens again.
 */
package velnerel.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Stack;

/**
 * The Canvas every screen draws on. Positions are virtual pixels; anchors are the bits of
 * Image.drawScaled: 1 horizontal centre, 2 vertical centre, 4 left, 8 right, 16 top, 32 bottom.
 * A font background of -1 draws none, -2 a dark outline that keeps light text readable, and a
 * colour an outline in that colour.
 */
public class Graphics extends Canvas {
	/**
	 * Its size is the full-screen clip set by resetClip.
	 */
	public Bitmap _bmp;
	public float rX = 1.0f;
	public float rY = 1.0f;
	/**
	 * Fills use default_paint, bitmap copies copy_paint, text fnt_paint, and 2-pixel strokes
	 * line_paint; outline_paint is re-copied from fnt_paint for each outlined string.
	 */
	public Paint default_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint copy_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	public Paint fnt_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint line_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint outline_paint = new Paint();
	public int HANFONT_WIDTH;
	public int ENGFONT_WIDTH;
	/**
	 * Line spacing, recomputed by setFontSize; Misc wraps text in steps of it.
	 */
	public int FNT_HEIGHT;

	/**
	 * The last colours asked for, kept so setAlpha can re-derive every paint from them.
	 */
	int nColor = 0;
	int nAlpha = 255;
	int nFontFg = 0xffffff;
	int nFontBg = -1;
	Rect clip = new Rect();
	Stack<Rect> stkClip = new Stack<Rect>();
	/**
	 * The Canvas save count taken before any clip; applyClip restores to it.
	 */
	int nClipSave;

	public Graphics(Bitmap bmp) {
		super(bmp);
		_bmp = bmp;
		line_paint.setStyle(Paint.Style.STROKE);
		line_paint.setStrokeWidth(2);
		nClipSave = save();
		setFontSize(defkey.FONT_SIZE);
		reset();
	}

	/** Starts a frame: the whole bitmap as clip, full alpha, no transform, no colour filter. */
	public void reset() {
		setMatrix(null);
		copy_paint.setColorFilter(null);
		stkClip.clear();
		setAlpha(255);
		resetClip();
	}

	public void setColor(int c) {
		nColor = c;
		int a = c >>> 24;
		// A top byte of 0 means opaque, so a plain 0xRRGGBB fills solidly. Example: 0x80ff0000 at
		// nAlpha 128 gets alpha 128 * 128 / 255 = 64.
		if (a == 0) a = 255;
		for (Paint p : new Paint[] { default_paint, line_paint }) {
			p.setColor(c | 0xff000000);
			p.setAlpha(a * nAlpha / 255);
		}
	}

	public void setAlpha(int a) {
		nAlpha = Math.max(0, Math.min(255, a));
		copy_paint.setAlpha(nAlpha);
		// The fill and text alphas depend on nAlpha, so both are recomputed.
		setColor(nColor);
		setFontFgColor(nFontFg);
	}

	public void setFontSize(float size) {
		fnt_paint.setTextSize(size);
		// Widths of one Hangul syllable and of 'a'.
		HANFONT_WIDTH = (int)fnt_paint.measureText("\uac00");
		ENGFONT_WIDTH = (int)fnt_paint.measureText("a");
		FNT_HEIGHT = (int)fnt_paint.getFontSpacing();
	}

	public void setFontColor(int fg, int bg) {
		setFontFgColor(fg);
		setFontBgColor(bg);
	}

	public void setFontFgColor(int fg) {
		nFontFg = fg & 0xffffff;
		fnt_paint.setColor(0xff000000 | nFontFg);
		fnt_paint.setAlpha(nAlpha);
	}

	public void setFontBgColor(int bg) {
		// -1 and -2 stay as codes; a colour is masked to 24 bits, so it can never equal them.
		nFontBg = (bg < 0) ? bg : (bg & 0xffffff);
	}

	public int getFontFgColor() {
		return nFontFg;
	}

	public int getFontBgColor() {
		return nFontBg;
	}

	public float getStringPixelLength(String s) {
		return fnt_paint.measureText(s);
	}

	public float getCharPixelLength(char c) {
		return fnt_paint.measureText(String.valueOf(c));
	}

	public float drawString(String s, float x, float y) {
		return drawString(s, x, y, 20);
	}

	/** Returns the width drawn, so a caller can advance its x by it. */
	public float drawString(String s, float x, float y, int anchor) {
		if (s == null) return 0;
		float w = fnt_paint.measureText(s);
		Paint.FontMetrics fm = fnt_paint.getFontMetrics();
		if ((anchor & 8) != 0) x -= w;
		else if ((anchor & 1) != 0) x -= w / 2;
		// Bottom puts the descent line at y. Centre moves the baseline so the middle of
		// ascent..descent lands on y; with ascent -20 and descent 5, y grows by 7.5. Top subtracts
		// the negative ascent, so the glyph tops sit at y.
		if ((anchor & 32) != 0) y -= fm.descent;
		else if ((anchor & 2) != 0) y -= (fm.ascent + fm.descent) / 2;
		else y -= fm.ascent;
		// The 3-pixel outline is drawn first so the fill covers its inner half.
		if (nFontBg != -1) {
			outline_paint.set(fnt_paint);
			outline_paint.setStyle(Paint.Style.STROKE);
			outline_paint.setStrokeWidth(3);
			outline_paint.setColor(nFontBg == -2 ? 0xff000000 : (0xff000000 | nFontBg));
			outline_paint.setAlpha(nAlpha);
			drawText(s, x, y, outline_paint);
		}
		drawText(s, x, y, fnt_paint);
		return w;
	}

	void applyClip() {
		// Without rolling back first, Canvas clips could only narrow, and recoverClip could never
		// widen the clip again.
		restoreToCount(nClipSave);
		nClipSave = save();
		super.clipRect(clip);
	}

	public void setClip(int x, int y, int w, int h) {
		clip.set(x, y, x + w, y + h);
		applyClip();
	}

	/** Narrows the clip to the part of (x, y, w, h) inside it. */
	@Override
	public boolean clipRect(int x, int y, int w, int h) {
		// Rect.intersect leaves clip unchanged when there is no overlap, so that case is emptied
		// explicitly. Example: clip (0,0)-(100,100) with (50, 50, 100, 100) becomes
		// (50,50)-(100,100).
		if (!clip.intersect(x, y, x + w, y + h)) clip.setEmpty();
		applyClip();
		return !clip.isEmpty();
	}

	public void reserveClip() {
		// A copy, so later in-place intersects do not alter the saved rectangle.
		stkClip.push(new Rect(clip));
	}

	public void recoverClip() {
		// A recover with nothing saved is ignored.
		if (!stkClip.isEmpty()) {
			clip.set(stkClip.pop());
			applyClip();
		}
	}

	public void resetClip() {
		setClip(0, 0, _bmp.getWidth(), _bmp.getHeight());
	}

	public void clear(int c) {
		drawColor(0xff000000 | c);
	}

	public void fillRect(int x, int y, int w, int h) {
		drawRect(x, y, x + w, y + h, default_paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		drawLine((float)x1, (float)y1, (float)x2, (float)y2, line_paint);
	}

	public void fillRoundRect(int x, int y, int w, int h) {
		drawRoundRect(new RectF(x, y, x + w, y + h), 8, 8, default_paint);
	}

	public void _fillRoundRect(int x, int y, int w, int h, int r, int c) {
		setColor(c);
		drawRoundRect(new RectF(x, y, x + w, y + h), r, r, default_paint);
	}

	public void _drawRoundRect(int x, int y, int w, int h, int r) {
		drawRoundRect(new RectF(x, y, x + w, y + h), r, r, line_paint);
	}

	public void _drawRoundRect(int x, int y, int w, int h, int r, int c) {
		setColor(c);
		_drawRoundRect(x, y, w, h, r);
	}

	/** A title button: the colour with a light rim, so it stands apart from a pressed one. */
	public void fillTitleRect(int x, int y, int w, int h, int c) {
		_fillRoundRect(x, y, w, h, 8, c);
		// The rim is inset one pixel and uses line_paint, so afterwards the fill colour is the
		// grey.
		_drawRoundRect(x + 1, y + 1, w - 2, h - 2, 8, 0xc0c0c0);
	}

	public void drawPopupBox(int x, int y, int w, int h) {
		_fillRoundRect(x, y, w, h, 8, 0xffffff);
		_drawRoundRect(x, y, w, h, 8, 0x404040);
	}

	public void drawGradientHLine(int x, int y, int w, int h, int c1, int c2, int n) {
		gradient(x, y, w, h, c1, c2, false);
	}

	public void drawGradientVLine(int x, int y, int w, int h, int c1, int c2, int n) {
		gradient(x, y, w, h, c1, c2, true);
	}

	public void drawGradientVLine(int x, int y, int w, int h, int c1, int c2) {
		gradient(x, y, w, h, c1, c2, true);
	}

	void gradient(int x, int y, int w, int h, int c1, int c2, boolean bVertical) {
		// A zero size is widened to one pixel before building the gradient.
		h = Math.max(h, 1);
		w = Math.max(w, 1);
		Paint p = new Paint();
		p.setShader(new LinearGradient(x, y, bVertical ? x : x + w, bVertical ? y + h : y,
				0xff000000 | c1, 0xff000000 | c2, Shader.TileMode.CLAMP));
		// Both end colours are forced opaque; only the global alpha fades the gradient.
		p.setAlpha(nAlpha);
		drawRect(x, y, x + w, y + h, p);
	}

	public void fillArc(Graphics g, int cx, int cy, int r) {
		g.drawCircle(cx, cy, r, g.default_paint);
	}

	public void drawImage(Image img, int x, int y) {
		// Anchor 20 is left (4) plus top (16).
		drawImage(img, x, y, 20);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		img.drawScaled(this, x, y, anchor);
	}

	public Image getImage(int x, int y, int w, int h) {
		return Image.createImage(this, x, y, w, h);
	}
}
