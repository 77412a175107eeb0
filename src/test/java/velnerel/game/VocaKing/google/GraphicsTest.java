/*
 * Draws into a 200 by 100 bitmap through Graphics, and drawn finds the bounding box of all
 * non-zero pixels. The tests check that a string drawn with anchor 3 is centred on its point, that
 * an image drawn with anchor 40 ends at its point, and that clips narrow, are restored and are
 * reset.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velnerel.lib.Graphics;
import velnerel.lib.Image;

/** Where the anchor and clip rules that every screen rests on put pixels. */
@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
	Bitmap bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
	Graphics g = new Graphics(bmp);

	Rect drawn() {
		// The rectangle starts inside out, so union with the pixels found sets it; right and
		// bottom end up as inclusive pixel coordinates.
		Rect r = new Rect(bmp.getWidth(), bmp.getHeight(), -1, -1);
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (bmp.getPixel(x, y) != 0) r.union(x, y);
		return r;
	}

	@Test
	public void aCentredStringIsCentredOnItsPoint() {
		g.setFontColor(0xffffff, -1);
		float w = g.drawString("Hello", 100, 50, 3);
		Rect r = drawn();
		assertEquals(w, g.getStringPixelLength("Hello"), 0.01f);
		assertEquals(100, r.centerX(), 3);
		assertEquals(50, r.centerY(), 4);
	}

	@Test
	public void anImageAnchoredRightBottomEndsAtItsPoint() {
		Image img = Image.createImage(10, 10);
		img.bmp.eraseColor(0xff00ff00);
		g.drawImage(img, 50, 50, 40);
		// drawn gives inclusive edges, so adding 1 makes them exclusive: a 10 by 10 image ending
		// at 50,50 covers 40 to 49.
		assertEquals(new Rect(40, 40, 50, 50), new Rect(drawn().left, drawn().top, drawn().right + 1, drawn().bottom + 1));
	}

	@Test
	public void clipsNarrowAndComeBack() {
		g.setClip(10, 10, 50, 50);
		g.reserveClip();
		g.clipRect(40, 40, 100, 100);
		g.setColor(0xff0000);
		g.fillRect(0, 0, 200, 100);
		// setClip takes a width and height, so 10,10,50,50 covers 10 to 59; clipRect from 40,40
		// narrows that to 40 to 59.
		assertEquals(new Rect(40, 40, 59, 59), drawn());
		// recoverClip brings back the clip saved by reserveClip, so the whole 10 to 59 square now
		// fills.
		g.recoverClip();
		g.fillRect(0, 0, 200, 100);
		assertEquals(new Rect(10, 10, 59, 59), drawn());
		// resetClip drops the clip entirely, so even the far corner at 199,99 gets painted.
		g.resetClip();
		g.fillRect(0, 0, 200, 100);
		assertTrue(bmp.getPixel(199, 99) != 0);
	}
}
