/*
 * Shows a scrollable rich-text page read from a text resource inside a white rounded panel, with
 * one close button whose press becomes the next scene at the end of a draw.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.TextFile;

public class CtrlVelneRelInfo extends CtrlScene {
	
	int bx, by, bw, bh;
	int nGap;
	
	/**
	 * Margins are 150 on each side, 80 on top and 40 below; prepare insets the text box 5 pixels
	 * inside.
	 */
	public CtrlVelneRelInfo() {
		bx = 150;
		by = 80;
		bw = GameView.ASW-300;
		bh = GameView.ASH-120;
		nGap = 230;
	}
	
	void prepare() {
		removeAllChild();
		
		int ww = GameView.ASW;
		int hh = GameView.ASH;
		setBounds(GameView.cx - ww / 2, GameView.cy - hh / 2, ww, hh);
		
		TextFile txt = new TextFile();
		CtrlRichTextBox ctrl = new CtrlRichTextBox(bx, by+5, bw, bh-10, true);
		txt.read(0, 0);
		ctrl.setNewText(txt, 9, null, null);
		ctrl.scroll.barClr = 0;
		addChild(ctrl);

		CtrlButton btn = new CtrlButton(GameView.cx+260, 0, png.prepareImages(0, 11));
		btn.setNotify(new CtrlNotify(this, 999));
		addChild(btn);
	}
	
	public void draw(Graphics g) {
		png.drawGeneralImage(g, 0, 4, GameView.cx, GameView.cy, def.AT_HVC);
		
		g._fillRoundRect(x+bx, y+by, bw, bh, 10, 0xFFFFFF);
		g._drawRoundRect(x+bx, y+by, bw, bh, 10, 0x000000);
		
		super.draw(g);
		procBtnNotification();
	}
	
	void procBtnNotification() {
		if(nBtnNotification >= 0) {
			int nBtnID = nBtnNotification;
			nBtnNotification = -1;
			// The button ID becomes the scene number, here 999.
			theCommon.nScene = nBtnID;
		}
	}
}
