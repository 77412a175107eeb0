/*
 * Pause dialog with a close button and three stacked buttons; draw renders them, then turns one
 * pending notification into a scene change.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlPause extends CtrlScene
{
	void  prepare()
	{
		removeAllChild();
		int ww = 503, hh = 450, i;
		CtrlButton btn;
		
		setBounds(GameView.cx - (ww >> 1), GameView.cy - (hh >> 1), ww, hh);
		btn = new CtrlButton(x + 430, y + 15, png.prepareImages(15, 0));
		btn.setNotify(new CtrlNotify(this, 10));
		addChild(btn);
		
		for(i=0;i<3;i++){
			btn = new CtrlButton(x + 25, y + 95 + 10 + 105 * i,
					png.prepareImages(11, 38 + i));
			btn.setNotify(new CtrlNotify(this, 100 + i));
			addChild(btn);
		}
	}
	
	public void draw(Graphics g){
		
		png.drawGeneralImage(g, 11, 15, GameView.cx, GameView.cy, def.AT_HVC);
		theMisc.drawCurVelnerelCnt(g, GameView.cx - 140);
		super.draw(g);
		
		procBtnNotification();
	}
	
	void procBtnNotification()
	{
	 	int nBtnID;
		if(nBtnNotification >= 0){
			nBtnID = nBtnNotification; nBtnNotification = -1;
			
			switch(nBtnID){
			// Close (10) and the first button (100) both lead to scene 999, 101 leads to 50, and
			// 102 is used as the scene number itself.
			case 10: case 100: theCommon.nScene = 999;	break;
			case 101:	theCommon.nScene = 50;		break;
			case 102:	theCommon.nScene = nBtnID;	break;
			}
		}
	}
}
