/*
 * Builds and runs the main menu scene: prepare lays out scene buttons, two language toggles and
 * two rank tabs, works out the progress toward the next level and, if a saved user ID loads,
 * starts a worker thread that rebuilds the shared rank lists. draw renders every frame and ends by
 * handling the pending button ID. A name entered in the shared edit field becomes the user ID and
 * moves to scene 202. Touches go to child controls first and, once bLoad is set, to the two rank
 * lists.
 */
package velnerel.game.VocaKing.google;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import velnerel.lib.ArmActivity;
import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.Image;
import velnerel.lib.defkey;

public class CtrlMainMenu extends CtrlScene implements TextView.OnEditorActionListener, Runnable {
	
	static Image myPicture = null;
	static String strLastUserID = null;
	static String strUserID = null;
	static String strTempID = null;
	static String strInput = "";
	/**
	 * Static, so run can reuse lists built on an earlier visit; indexes 0 and 1 pair with tab
	 * buttons 1000 and 1001.
	 */
	static CtrlRankList[] rankList = new CtrlRankList[2];
	
	Thread thread;
	boolean bUser = false;
	/**
	 * Set by the worker thread only after its setup; draw and the touch handlers touch rankList
	 * only while it is true.
	 */
	boolean bLoad = false;
	/**
	 * Fraction of the current level's experience span already earned; draw uses it to size the
	 * clip over the filled bar.
	 */
	float expRate;
	FakeEditText editText = null;
	int nRankState = 0;
	
	/**
	 * Clears all children first, so calling it again does not stack duplicate buttons, and binds
	 * the shared edit field to this scene with an 8-character limit.
	 */
	void prepare() {
		removeAllChild();
		editText = GameView.editText;
		editText.setOnEditorActionListener(this);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		theApp.loadGameData();
		
		setBounds(GameView.cx-512, GameView.cy-300, 1024, GameView.ASH);
		
		CtrlButton btn = new CtrlButton(GameView.cx+158, 275, png.prepareImages(11, 1));
		btn.imgBtn2 = png.prepareImages(11, 3);
		// IDs below 1000 are scene numbers that procBtnNotification copies into theCommon.nScene.
		btn.setNotify(new CtrlNotify(this, 10));
		addChild(btn);
		
		// Invisible 198x79 tap area over the name plate that draw paints at the same spot.
		btn = new CtrlButton(GameView.cx-435, 0, 198, 79);
		btn.setTransparent(true);
		btn.setNotify(new CtrlNotify(this, 150));
		addChild(btn);
		
		int _x = GameView.cx+160;
		int _y = h-130;
		int i;
		
		for(i=0; i < 2; i++) {
			btn = new CtrlButton(_x, _y, png.prepareImages(11, 41+i));
			// Sends 150 and 160; each button starts 12 pixels after the previous one, and the 103
			// button follows the second.
			btn.setNotify(new CtrlNotify(this, 150+i*10));
			_x += btn.w+12;
			addChild(btn);
		}
		btn = new CtrlButton(_x, _y, png.prepareImages(11, 21));
		btn.setNotify(new CtrlNotify(this, 103));
		addChild(btn);

		// crossword, invite, word note, gift code, manastone info and other games
		String[] strMenu = { "Puzzle", "Invite", "Note", "Gift", "Stones", "Games" };
		int[] nMenuScene = { 11, 101, 102, 104, 105, 106 };
		for(i=0; i < 6; i++) {
			// i%3 picks the column, 112 pixels apart; the first three sit at y 405, the rest 62
			// above the bottom, so i=4 lands at cx+270, ASH-62.
			btn = new CtrlButton(GameView.cx+158+(i%3)*112, (i < 3) ? 405 : GameView.ASH-62, 106, 55);
			btn.setTitle(strMenu[i]);
			btn.setNotify(new CtrlNotify(this, nMenuScene[i]));
			addChild(btn);
		}
		
		// Outside Korean, the Korean setting is forced off, so only button 2001 can start out
		// interactive.
		if(GameView.isKoreaLanguage() == false)
			theApp.setCFG(def.CFG_LOCALE_KO, false);

		_x = GameView.cx + 75;
		_y = 5;
		int act;
		// The Korean setting picks which language button starts interactive: true gives 2000,
		// false gives 2001.
		if(theApp.getCFG(def.CFG_LOCALE_KO))
			act = 0;
		else
			act = 1;
		for(i=0; i < 2; i++) {
			btn = new CtrlButton(_x, _y, png.prepareImages(11, 45+i*2)); //kor eng
			btn.setInactiveImage(png.prepareImages(11, 46+i*2));
			// These 2000 and 2001 IDs are the ones procBtnNotification looks up with getChildByID
			// to swap which button is interactive.
			btn.setNotify(new CtrlNotify(this, i+2000), i+2000);
			if(i == act)
				btn.bInteractive = true;
			_x += btn.w+8;
			addChild(btn);
		}
		
		btn = new CtrlButton(GameView.cx - 10, 5, png.prepareImages(11, 22));
		btn.setNotify(new CtrlNotify(this, 90));
		addChild(btn);
		// Invisible area that also sends 90, widening the tap target beside the image button.
		btn = new CtrlButton(GameView.cx - 200, 0, 258, 59);
		btn.setTransparent(true);
		btn.setNotify(new CtrlNotify(this, 90));
		addChild(btn);
		
		theSound.playSound(R.raw.title, true);
		
		// preExp is nextNeedExp at the current level and needExp the gap to the next level's
		// value; with 100 and 250 and 175 experience, expRate is (175-100)/150 = 0.5.
		int nLv = (int)def.getProtectData(theApp.nLevel);
		int preExp = theApp.nextNeedExp(nLv);
		int needExp = theApp.nextNeedExp(nLv+1)-preExp;
		long v = def.getProtectData(theApp.nExp)-preExp;
		// Experience at or below preExp gives 0 instead of a negative bar.
		expRate = v > 0 ? (float)v/needExp : 0;
		
		_x = GameView.cx - 420;
		_y = GameView.cy - 190;
		for(i=0; i < 2; i++) {
			btn = new CtrlButton(_x, _y, png.prepareImages(11, 33+i));
			btn.setNotify(new CtrlNotify(this, 1000+i), 1000+i);
			// Rank tabs start disabled; draw later copies rankList[0].bDisable onto them.
			btn.bDisable = true;
			_x += btn.w+10;
			addChild(btn);
		}
		// Without a saved ID no thread starts, bLoad stays false and draw shows the register
		// prompt instead of ranks.
		if(bUser = theApp.loadUserID()) {
			nRankState = 0;
			bLoad = false;
			thread = new Thread(this);
			thread.start();
		}
	}
	/**
	 * Worker thread: when bRefreshRank is set, clears or creates both lists at the same bounds,
	 * hidden and disabled, then starts net job 1, and only then sets bLoad so draw and input begin
	 * using the lists.
	 */
	public void run() {
		bLoad = false;
		
		int _x = GameView.cx - 420;
		int _y = GameView.cy - 135;
		if(theCommon.bRefreshRank) {
			for(int i=0; i < 2; i++) {
				if(rankList[i] != null)
					rankList[i].removeAllChild();
				if(rankList[i] == null)
					rankList[i] = new CtrlRankList();
				rankList[i].setBounds(_x, _y,  556, 410, 0, null, i);
				rankList[i].bDisable = true;
				rankList[i].bVisible = false;
			}
		}
		
		Common.startNetJob(1);
		bLoad = true;
	}
	
    /**
     * Only Done on the edit view counts. A non-empty trimmed entry becomes strUserID, while
     * strLastUserID keeps the previous ID, or the entry itself on first registration. The keyboard
     * is hidden and the field cleared even when the entry was empty; returning false leaves the
     * event to default handling.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	switch(v.getId()) {
    	case R.id.edit	:
	    	switch(actionId) {
	    	case EditorInfo.IME_ACTION_DONE :
	       		strInput = GameView.editText.getText().toString().trim();
	       		if(strInput.length() > 0) {
	       			strTempID = strInput;
	       			if(strUserID == null)
	       				strLastUserID = strInput;
	       			else
	       				strLastUserID = strUserID;
	       			strUserID = strInput;
	       			theApp.theCommon.nScene = 202;
	       		}
	       		ArmActivity.bShowKeyboard = false;
	       		GameView.editText.setText("");
	    	}
	    	break;
    	}
    	return false;
    }
	
	public void draw(Graphics g) {
		png.drawGeneralImage(g, 0, 4, x+512, y+300, def.AT_HVC);

		png.drawGeneralImage(g, 11, 44, GameView.cx-435, 0);
		g.setFontColor(0xFFFFFF, 0xFFFFFFFE);
		if(strUserID != null && strUserID.length() > 0) {
			theMisc.drawClipString(g, strUserID, GameView.cx-435+25, 36, 147, false);
		}
		
		png.drawGeneralImage(g, 11, 7, GameView.cx - 420-20, GameView.cy - 135-70);
		
		int _x = GameView.cx + 155;
		int _y = 95;
		png.drawGeneralImage(g, 11, 31, _x, _y);
		int i;
		
		for(i=0; i < 3; i++) {
			png.drawGeneralImage(g, 11, 4, _x+35+i*85, 150, def.AT_LT);
			// Three empty slots are drawn and one filled per clover, so a count of 2 fills slots 0
			// and 1.
			if(i < def.getProtectData(theApp.nCloverCount))
				png.drawGeneralImage(g, 11, 5, _x+35+i*85, 150, def.AT_LT);
		}
		int nCloverMax = theCommon.nCloverMax;
		// A negative value hides the timer; with 3 or more clovers an image replaces it.
		if (nCloverMax >= 0) {
			int nX;
			if (GameView.isKoreaLanguage())
				nX = 0;
			else
				nX = 15;
			if (def.getProtectData(theApp.nCloverCount) >= 3)
				png.drawGeneralImage(g, 11, 14, _x+nX+130, 127, def.AT_LV);
			else {
				g.setFontColor(0xFFFFFF, 0xFFFFFFFE);
				// nCloverMax is seconds, minutes taken within the hour: 3725 shows 02:05.
				g.drawString(String.format("%02d:%02d", nCloverMax%3600 / 60, nCloverMax % 60), _x+nX+130, 127, def.AT_LV);
			}
		}
		
		_x = GameView.cx - 196;
		_y = y + 62;
		png.drawGeneralImage(g, 11, 36, _x, _y, def.AT_LT);
		g.reserveClip();
		// The clip reveals that share of the filled bar image: expRate 0.5 shows 84 of 168 pixels.
		g.setClip(_x+84, _y, (int)(168*expRate), 50);
		png.drawGeneralImage(g, 11, 37, _x, _y, def.AT_LT);
		g.recoverClip();
		theMisc.drawNumber(g, png.prepareImages(11, 35), _x+53, _y+5, 14, 25, def.getProtectData(theApp.nLevel), def.AT_LT);
		
		theMisc.drawCurVelnerelCnt(g);
		
		super.draw(g);
		if(bLoad) {
			if(rankList[0].bDisable && !theCommon.bAbuser) {
				// m cycles 0 to 3 every 100 ms, animating from "Loading" to "Loading...".
				int m = (int)(System.currentTimeMillis()/100)%4;
				String str = "Loading";
				for(i=0; i < m; i++)
					str += ".";
				g.setFontColor(0xFFFFFF, 0xFFFFFFFE);
				g.drawString(str, GameView.cx-160, GameView.cy+30, def.AT_HVC);
			}
			for(i=0; i < rankList.length; i++) {
				// Tab buttons follow rankList[0].bDisable, which visibleRankTab clears.
				getChildByID(1000+i).bDisable = rankList[0].bDisable;
				rankList[i].draw(g);
			}
		}

		// Clears any clip left by children so the text overlays below draw in full.
		g.resetClip();
		if(bUser == false) {
			_y = 200;
			g.setFontColor(0xFFFFFF, 0xFFFFFFFE);
			g.setFontSize(defkey.FONT_SIZE + 10);
			if(GameView.isKoreaLanguage()) {
				g.drawString("이름을 등록해주세요", GameView.cx-400, _y);
				_y += 80;
				g.setFontSize(defkey.FONT_SIZE);
				g.drawString("이름을 등록하시면 내 주변순위와 ", GameView.cx-400, _y);
				_y += 40;
				g.drawString("전국순위를 보실 수 있습니다.", GameView.cx - 400, _y);
			} else {
				g.drawString("Please register your name.", GameView.cx-400, _y);
				_y += 80;
				g.setFontSize(defkey.FONT_SIZE);
				g.drawString("If you register the name,", GameView.cx - 400, _y);
				_y += 40;
				g.drawString("you can check your rank", GameView.cx - 400, _y);
				_y += 40;
				g.drawString("and top rank.", GameView.cx - 400, _y);
			}
		}
		if(theCommon.bAbuser) {
			_y = 200;
			g.setFontColor(0xFFFFFF, 0xFFFFFFFE);
			g.setFontSize(defkey.FONT_SIZE + 10);
			if(GameView.isKoreaLanguage()) {
				g.drawString("차단된 유저입니다.", GameView.cx-400, _y);
				_y += 80;
				g.setFontSize(defkey.FONT_SIZE);
				g.drawString("데이터 초기화 후 게임을 다시", GameView.cx-400, _y);
				_y += 40;
				g.drawString("실행하여야합니다.", GameView.cx - 400, _y);
			} else {
				g.drawString("That user has been blocked.", GameView.cx-400, _y);
				_y += 80;
				g.setFontSize(defkey.FONT_SIZE);
				g.drawString("You have to Data Reset", GameView.cx - 400, _y);
				_y += 40;
				g.drawString("and restart the game.", GameView.cx - 400, _y);
			}
		}
		
		theMisc.drawIME(g);
		// Runs last, so a press is handled after the frame that shows it.
		procBtnNotification();
	}
	
	/**
	 * Takes the pending ID once and resets it to -1 so it is handled a single time. While bAbuser
	 * is set, any button loads question 3001 and goes to scene 9999 instead.
	 */
	void procBtnNotification() {
		if(nBtnNotification >= 0) {
			int nBtnID = nBtnNotification;
			nBtnNotification = -1;
			
			if(theCommon.bAbuser) {
				theApp.LoadQuestion(3001);
				theCommon.nScene = 9999;
				return;
			}
			switch(nBtnID) {
			case 1100	: theCommon.showUnityAds(); break;
			case 1000	:
			case 1001	:
				// rank tab buttons
				nBtnID -= 1000;
				// Switches only once the lists exist and the tab is not already shown.
				if(bLoad && !rankList[nBtnID].bVisible)
					visibleRankTab(nBtnID);
				break;
			default:
				if(nBtnID < 1000)
					theCommon.nScene = nBtnID;
				else
					switch(nBtnID) {
					case 2000	:
						// Korean can be picked only on a Korean device; elsewhere the press does
						// nothing.
						if(GameView.isKoreaLanguage()) {
							theApp.setCFG(def.CFG_LOCALE_KO, true);
							((CtrlButton)getChildByID(2000)).bInteractive = true;
							((CtrlButton)getChildByID(2001)).bInteractive = false;
							theApp.SaveConfiguration();
						}
						break;
					case 2001	:
						theApp.setCFG(def.CFG_LOCALE_KO, false);
						((CtrlButton)getChildByID(2000)).bInteractive = false;
						((CtrlButton)getChildByID(2001)).bInteractive = true;
						theApp.SaveConfiguration();
						break;
					}
			}
		}
	}
	
	/**
	 * Enables both lists, shows idx and hides the other, since (idx+1)%2 maps 0 to 1 and 1 to 0;
	 * tab 0 scrolls to the player's entry when bFindMe is set.
	 */
	void visibleRankTab(int idx) {
		for(int i=0; i < 2; i++)
			rankList[i].bDisable = false;
		rankList[idx].bVisible = true;
		rankList[(idx+1)%2].bVisible = false;
		if(idx == 0 && rankList[idx].bFindMe)
			rankList[idx].scroll.moveTargetPos();
	}
	
	/**
	 * Resets nPressed, then stops at the first child, then rank list, that claims the touch; rank
	 * lists are asked only after bLoad.
	 */
	boolean onPressed(int px, int py) {
		nPressed = -1;
		
		for(int i=0; i < child.size(); i++) {
			if(child.elementAt(i).onPressed(px, py)) {
				return true;
			}
		}
		if(bLoad)
			for(int i=0; i < rankList.length; i++)
				if(rankList[i].onPressed(px, py))
					return true;
		return false;
	}
	boolean onDragged(int px, int py) {
		for(int i=0; i < child.size(); i++)
			if(child.elementAt(i).onDragged(px, py))
				return true;
		
		if(bLoad)
			for(int i=0; i < rankList.length; i++)
				if(rankList[i].onDragged(px, py))
					return true;
		return false;
	}
	boolean onReleased(int px, int py) {
		for(int i=0; i < child.size(); i++)
			if(child.elementAt(i).onReleased(px, py))
				return true;
		if(bLoad)
			for(int i=0; i < rankList.length; i++)
				if(rankList[i].onReleased(px, py))
					return true;
		return false;
	}
}
