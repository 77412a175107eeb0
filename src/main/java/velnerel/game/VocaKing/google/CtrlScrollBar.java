/*
 * Horizontal slider whose rate, a percentage, sets how much of the foreground image shows over the
 * background and where the cursor image sits. A press on the cursor captures the bar in
 * CtrlScene.selectedButton. Drags then move the rate, and the release applies the last position,
 * notifies the listener and frees the capture.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Graphics;
import velnerel.lib.Image;

public class CtrlScrollBar extends Ctrl {
	int rate = 100;
	int xCursor = 0, yCursor = 0;
	Image bg, fg, cursor;
	public CtrlScrollBar(Image fg, Image bg, Image cursor, int r) {
		this.bg = bg;
		this.fg = fg;
		this.cursor = cursor;
		this.rate = r;
	}

	@Override
	public void draw(Graphics g) {
		// Fill width in pixels: a 200-pixel background at rate 50 gives 100.
		int nPos = (int)bg.getWidth()*rate/100;
		xCursor = x + nPos;
		yCursor = y + (int)bg.getHeight()/2;
		g.drawImage(bg, x, y);
		g.reserveClip();
		g.setClip(x, y, nPos, (int)bg.getHeight());
		g.drawImage(fg, x, y);
		g.recoverClip();
		g.drawImage(cursor, xCursor, yCursor, def.AT_HVC);
	}
	
	@Override
	public boolean inRect(int px, int py) {
		// The hit box is the cursor image centred on the point stored by the last draw, so before
		// the first draw it is centred on 0,0.
		int _x = xCursor - (int)cursor.getWidth()/2;
		int _y = yCursor - (int)cursor.getHeight()/2;	
		if( px >= _x && px < _x+cursor.getWidth() && py >= _y && py < _y+cursor.getHeight() ) {
			return true;
		}
		return false;
	}
	

	void adjustRate(int px) {
		if( px < x ) px = x;
		else if( px > x + w ) px = x + w;
		// The clamped px maps to 0..100 across w: with x=100, w=200 and px=150, (200-150)*100/200
		// gives 25. w must not be 0.
		rate = (w-(x+w-px))*100/w;
	}
	
	@Override 
	public boolean onPressed(int px, int py) {
		if( CtrlScene.lockedNotification != null || bDisable ) {
			return false;
		}
		if( inRect(px, py) ) {
			CtrlScene.selectedButton = this;
			return true;
		}
		return false;
	}

	/**
	 * Returns false even while captured, so a parent scene keeps passing the drag to later
	 * children.
	 */
	@Override
	public boolean onDragged(int px, int py) {
		if( CtrlScene.selectedButton == this ) {
			adjustRate(px);
		}
		return false;
	}
	
	@Override
	public boolean onReleased(int px, int py) {
		if( CtrlScene.lockedNotification != null ) {
			return false;
		}
		if( CtrlScene.selectedButton == this ) {
			adjustRate(px);
			if (notification != null)
				notification.ctrlNotified();
			CtrlScene.selectedButton = null;
		} else {
			return false;
		}
		return true;
	}


}
