/*
 * Shop popup: a 503x450 window centred on screen, with a close button and a 3x2 grid of item
 * buttons. The next draw copies a reported button ID into theCommon.nScene.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlShopWnd extends CtrlScene {

	public CtrlShopWnd() {
	}

	@Override
	void prepare() {
		removeAllChild();
		int ww = 503;
		int hh = 450;
		setBounds(GameView.cx - (ww>>1), GameView.cy - (hh>>1), ww, hh);
		
		CtrlButton btn = new CtrlButton(x+430, y+15, png.prepareImages(15, 0));
		btn.setNotify(new CtrlNotify(this, 999));
		addChild(btn);

		for( int i = 0; i < 3; i++ ) {
			for( int j = 0; j < 2; j++ ) {
				CtrlButton btn1 = new CtrlButton(x+23+j*230, y+68+i*120, png.prepareImages(15, j*3+1+i));
				// Button ID is 100 + j*3 + i and image index is j*3+1+i, so column 1, row 2 gives
				// ID 105 and image 6.
				btn1.setNotify(new CtrlNotify(this, j*3+100+i));
				addChild(btn1);
				
			}
		}
		
	}

	@Override
	public void draw(Graphics g) {
		// ShopWnd
		png.drawGeneralImage(g, 11, 15, GameView.cx, GameView.cy, def.AT_HVC);
        super.draw(g);
        procBtnNotification();
	}

	void procBtnNotification() {
		if( nBtnNotification >= 0 ) {
			int nBtnID = nBtnNotification;
			nBtnNotification = -1;
			theCommon.nScene = nBtnID;
		}
	}
}
