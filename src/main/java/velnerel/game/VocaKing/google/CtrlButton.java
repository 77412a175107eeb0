/*
 * Clickable button drawn from an image, a highlight image, an inactive image, or a filled
 * rectangle with a title. onPressed highlights the button and captures its own bounds as the
 * pressed region. onReleased clears the highlight and, only if the release falls inside that
 * region, plays the click sound and calls the notification target. _draw picks a look from the
 * transparent, highlight, disabled and interactive flags, and takes the position as arguments so
 * lists can draw the button shifted.
 */
package velnerel.game.VocaKing.google;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import velnerel.lib.Graphics;
import velnerel.lib.Image;

public class CtrlButton extends Ctrl {
	boolean bTransparent = false;
	boolean bInteractive = false;
	Image imgBtn = null;
	Image imgBtn2 = null;
	Image imgHighlight=null;
	Image imgInactive= null;
	
	int nDefaultKey;
	int btnClr = 0;
	String strTitle = "";
	int nBlink = 0;
	int snd = R.raw.btn_click;

	CtrlButton(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
	}
	
	CtrlButton(int x, int y, Image img) {
		setBounds(x, y, (int)img.getWidth(), (int)img.getHeight());
		setImage(img);
	}
	
	void setImage(Image img) {
		imgBtn = img;
	}
	
	/**
	 * Ignored until a main image is set, so call setImage first.
	 */
	void setHighlightImage(Image imgHighlight) {
		if ( imgBtn != null )
			this.imgHighlight = imgHighlight;
	}
	
	void setInactiveImage(Image imgInactive) {
		this.imgInactive = imgInactive;
	}
	
	/**
	 * Titles apply only to buttons without an image; once an image is set this does nothing.
	 */
	void setTitle(String strTitle) {
			if ( imgBtn == null )
				this.strTitle = strTitle;
	}
	
	void setTransparent(boolean bTransparent) {
		this.bTransparent = bTransparent;
	}
	
	void _draw(Graphics g, int x, int y) {
		if ( !bTransparent ) {
			if ( bHighlight ) {
				if (imgHighlight == null) {
					if ( imgBtn == null ) {
						g._fillRoundRect(x, y, w, h, 5, btnClr);	
						if ( strTitle != "") {
							// XOR with white inverts the fill colour for contrast, e.g. 0x000080
							// gives 0xFFFF7F.
							g.setFontFgColor(0xffffff ^ btnClr);
							g.drawString(strTitle, x + w/2, y + h/2, def.AT_HVC);
						}
					} else {
						// Without a highlight image, the pressed look is the normal or inactive
						// image at half alpha.
						g.setAlpha(128);//반투명하게
						if ( bInteractive && imgInactive != null ) {
							g.drawImage(imgInactive, x, y);						
						} else {
							g.drawImage(imgBtn, x, y);
						}
						g.setAlpha(255);//되돌린다
					}
				} else {
					g.drawImage(imgHighlight, x, y);
				}
			} else {
				if (imgBtn == null ) {
					if ( bDisable == false )
					{
						g.fillTitleRect(x, y, w, h, btnClr);// 비활성화가 아니라면
						if ( strTitle != "") {
							g.setFontColor(btnClr^0xffffff, -2);
							g.drawString(strTitle, x + w/2, y + h/2, def.AT_HVC);
						}
					}
				} else {
					if( bDisable ) {
						// A disabled image button is darkened by a half-transparent black SRC_ATOP
						// filter, which is removed right after so later draws are unaffected.
						g.copy_paint.setColorFilter( new PorterDuffColorFilter( 0x80000000, PorterDuff.Mode.SRC_ATOP ) );
						g.drawImage(imgBtn, x, y);
						g.copy_paint.setColorFilter( null );
					} else {
						if (bInteractive && imgInactive != null ) {
							g.drawImage(imgInactive, x, y);
						} else {
							if ( imgBtn2 != null ) {
								// With a second image set, the button alternates every 250 ms over
								// a 500 ms cycle.
								Image tmp = (System.currentTimeMillis()%500 < 250) ? imgBtn : imgBtn2;
								g.drawImage(tmp, x, y);
							} else {
								g.drawImage(imgBtn, x, y);
							}
						}
					}
				}
			}
		 }
	}
	
	public void draw( Graphics g ) {		
		_draw(g, x, y);
	}
	
	boolean onPressed(int x, int y) {
		boolean ret = false;
		if ( !bDisable ) {
			if( inRect(x, y) ) {
				bHighlight = true;
				setPressedRegion(this);
				ret = true;
			}
		}
		return ret;
	}
	
	boolean onReleased(int x, int y) {
		bHighlight = false;
		// Returns true for a release inside the pressed region even without a notification target;
		// the region is then cleared so a repeated release cannot fire again.
		if ( !bDisable && inPressedRect(x, y) ) {
			if ( notification != null ) {
				if (snd >= 0) // 효과음이 지정되어 있으면 재생한다.
					theSound.playSound( snd, false);
				notification.ctrlNotified();
			}
			setPressedRegion(0, 0, 0, 0);
			return true;
		}
		return false;
	}
}
