/*
 * Options dialog with a close button and four stacked buttons, the first two toggling sound
 * effects and background music. Each draw renders the panel and the buttons, then handles at most
 * one pending notification from nBtnNotification and clears it.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlOption extends CtrlScene 
{
	void  prepare()
	{
		removeAllChild();
		int ww = 503, hh = 450, i;
		CtrlButton btn;
		
		setBounds(GameView.cx - (ww >> 1), GameView.cy - (hh >> 1), ww, hh);
		btn = new CtrlButton(x + 430, y + 15, png.prepareImages(15, 0));
		btn.setNotify(new CtrlNotify(this, 999));
		addChild(btn);
		
		// The close button is child 0, so the effects and music buttons become children 1 and 2,
		// the indexes procBtnNotification reads back.
		for(i=0;i<3;i++){
			btn = new CtrlButton(x + 25, y + 95 + i * 80,
					png.prepareImages(11, 25 + i * 2));
			if(i <= 1){
				btn.setInactiveImage(png.prepareImages(11, 25 + i * 2 + 1));
				// The saved config decides whether the toggle starts in its active or inactive
				// image.
				if(i == 0) btn.bInteractive = theApp.getCFG(def.CFG_SOUND_FX);
				else       btn.bInteractive = theApp.getCFG(def.CFG_SOUND_BGM);
			}
			
			btn.setNotify(new CtrlNotify(this, 100 + i));
			addChild(btn);
		}
		
		btn = new CtrlButton(x + 25, y + 95 + 80 * 3,
				png.prepareImages(11, 11));
		
		btn.setNotify(new CtrlNotify(this, 103));
		addChild(btn);
	}
	
	public void draw(Graphics g){
		png.drawGeneralImage(g, 11, 15, GameView.cx, GameView.cy, def.AT_HVC);
		super.draw(g);
		
		procBtnNotification();
	}
	
	void procBtnNotification()
	{
	 	int nBtnID;
		if(nBtnNotification >= 0){
			nBtnID = nBtnNotification; nBtnNotification = -1;
			
			switch(nBtnID){
			case 100:
				theCommon.changeSoundConfig(true);
				((CtrlButton)child.elementAt(1)).bInteractive = theApp.getCFG(def.CFG_SOUND_FX);
				break;
			case 101:
				theCommon.changeSoundConfig(false);
				((CtrlButton)child.elementAt(2)).bInteractive = theApp.getCFG(def.CFG_SOUND_BGM);
				break;
			// IDs 999, 102 and 103 are used directly as the next scene number.
			default:
				theCommon.nScene = nBtnID;
				break;
			}
		}
	}
}
