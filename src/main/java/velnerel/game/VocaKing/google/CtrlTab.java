/*
 * Row or column of nCount equal tabs, with one selected index and at most one pressed index.
 * prepare sets the bounds to cover every tab and clears the images, so setTabImage must be called
 * after it. A tab becomes selected only when a press and its release both land in that tab's
 * region.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Graphics;
import velnerel.lib.Image;

public class CtrlTab extends Ctrl {

	Image[] imgTab = null;
	Image[] imgHighlightTab = null;
	Image[] imgHighlightTab2 = null;
	
	public int nTabWidth;
	public int nTabHeight;
	public int nCount;
	String[] title = null;
	boolean bVertical = true;
	boolean bCompleteTab = false;

	void _prepare(int nCnt, int nW, int nH) {
        nCount = nCnt;
		
        nTabWidth = nW;
        nTabHeight = nH;
        
        title = new String[nCnt];
        
	}

	void prepare(int x, int y, int nCnt, int nW, int nH, boolean bVertical) {
		_prepare(nCnt, nW, nH);
		imgTab = null;
		imgHighlightTab = null;
		this.bVertical = bVertical;
		
		if (bVertical) {
			// Vertical strip: three 100x40 tabs give bounds of 100x120.
			setBounds(x, y, nW, nCount * nH);
		} else {
			setBounds(x, y, nCount * nW, nH);
		}
	}

	void setTabImage(Image[] img, Image[] img2) {
		imgTab = img;
		imgHighlightTab = img2;
	}
	
	void setHighlightTab2(Image[] img) {
		imgHighlightTab2 = img;
	}
	
	/**
	 * i must be below the count given to prepare, which sized title.
	 */
	void setText(int i, String s) {
		if( title[i] != null ) title[i] = null;
		title[i] = s;
	}
	
	@Override
	public void draw(Graphics g) {
		int _x = x;
		int _y = y;
		for( int i = 0; i < nCount; i++ ) {
			if( nSelected == i ) {
				if( imgHighlightTab != null ) {
					if( nPressed == i )
						g.setAlpha( 128 );

					// With bCompleteTab set, imgHighlightTab2 is drawn and must be set, yet
					// imgHighlightTab must still be non-null to reach this line.
					g.drawImage(bCompleteTab ? imgHighlightTab2[i] : imgHighlightTab[i], _x, _y);
					
					g.setAlpha(255);
				} else {
					// Without images, the selected tab is a black rounded rectangle and the others
					// are white.
					g._fillRoundRect(_x, _y, nTabWidth, nTabHeight, 8, 0 );
				}
			} else {
				if( imgTab != null ) {
					if( nPressed == i )
						g.setAlpha( 128 );
					
						g.drawImage(imgTab[i], _x, _y);
						
					g.setAlpha(255);
				} else {
					g._fillRoundRect(_x, _y, nTabWidth, nTabHeight, 8, 0xffffff );
				}
			}
			if( bVertical ) {
				_y += nTabHeight;
			} else {
				_x += nTabWidth;
			}
		}
                
	}

	@Override
	boolean onPressed(int px, int py) {
		if( inRect(px, py) ) {
			int _x = x;
			int _y = y;
			for( int i = 0; i < nCount; i++ ) {
				// The comparisons are strict, so a press on a tab's edge pixel hits no tab.
				if( px > _x && py > _y && ( _x + nTabWidth ) > px && ( _y + nTabHeight ) > py ) {
					setPressedRegion(_x, _y, nTabWidth, nTabHeight);
					nPressed = i;
					return true;
				} else {
					if( bVertical ) {
						_y += nTabHeight;
					} else {
						_x += nTabWidth;
					}
				}
			}
		}
		return false;
	}

	@Override
	boolean onReleased(int px, int py) {
		if( nPressed >= 0 && inPressedRect(px, py) ) {
			nSelected = nPressed;
			nPressed = -1;
			return true;
		} else {
			nPressed = -1;
			return false;
		}
                
	}

}
