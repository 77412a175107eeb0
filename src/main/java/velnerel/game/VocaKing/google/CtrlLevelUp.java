/*
 * Shows a level-up screen. prepare() adds one button (ID 10), caches the level read through
 * def.getProtectData and plays the level-up sound once. draw() blinks overlay images on a 200 ms
 * cycle and draws the cached level as digits. A press sets nScene to the button's ID, 10.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlLevelUp extends CtrlScene {

	long nTempLevel;

	@Override
	void prepare() {
		this.removeAllChild();
		
		int ww = GameView.ASW, hh = GameView.ASH;
		setBounds(GameView.cx-(ww>>1), GameView.cy-(hh>>1), ww, hh);
		
		CtrlButton btn = new CtrlButton(GameView.cx-390+530, GameView.ASH-130, png.prepareImages(13, 3));
		btn.setNotify(new CtrlNotify(this, 10));
		this.addChild(btn);
		
		// Read once; draw() shows this copy, so changes to theApp.nLevel after prepare() are not
		// reflected.
		nTempLevel = def.getProtectData(theApp.nLevel);
		theSound.playSound(R.raw.levelup, false);
	}

	@Override
	public void draw(Graphics g) {
		long tm = System.currentTimeMillis();

		png.drawGeneralImage(g, 13, 6, GameView.cx, GameView.cy, def.AT_HVC);
		// True during the first 100 ms of each 200 ms period; for example, tm%200 of 150 hides the
		// overlay.
		if(tm%200<100){
			png.drawGeneralImage(g, 13, 7, GameView.cx, GameView.cy, def.AT_HVC);
		}
		int _x = GameView.cx+95, _y = GameView.cy-40;
		png.drawGeneralImage(g, 13, 9, _x, _y, def.AT_LT);
		theMisc.drawNumber(g, png.prepareImages(11, 17), _x+55, _y-10, 38, 54, nTempLevel, def.AT_LT);

		// The same phase moves this image down by 7 pixels, so it bobs in step with the blink.
		png.drawGeneralImage(g, 13, 8, GameView.cx+145, GameView.cy+20+(tm%200<100 ? 7 : 0), def.AT_LT);
		
		super.draw(g);
		procBtnNotification();
	}
	
	void procBtnNotification(){
		if(nBtnNotification>=0){
			int nBtnID = nBtnNotification;
			nBtnNotification = -1;
			theCommon.nScene = nBtnID;
		}
	}

}
