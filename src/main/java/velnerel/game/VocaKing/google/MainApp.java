/*
 * Runs the game's top-level controller: it keeps persistent player data in RMS records, sends each
 * frame and each touch to the focused control, and runs a popup dialog state. OnCreate must run
 * first, because paint draws nothing until bLoaded is set. Config, game progress, saved notes, the
 * daily-bonus date and the protection counters each have their own record and matching save and
 * load methods. Counters stored in protected form go through def.protectData when read and
 * def.getProtectData when written. State changes use MainBase's call/return stack, and paint
 * dispatches on nGameState each frame.
 */
package velnerel.game.VocaKing.google;

import android.os.SystemClock;

import java.util.Calendar;
import java.util.Vector;

import velnerel.lib.ArmActivity;
import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.PurchaseLog;
import velnerel.lib.RMS;
import velnerel.lib.defkey;

public class MainApp extends MainBase {

	/**
	 * Default focused control and the handler for SYSTEM_COMMON; focus goes back to it whenever
	 * the dialog closes.
	 */
	Common theCommon = new Common();

	/**
	 * Bit flags indexed by the def.CFG_* positions, read with getCFG, changed with setCFG, and
	 * stored as the first int of the config record.
	 */
	int		 cfg;
	int		 nMyNoteSize;
	long	 nLevel = 0;
	long	 nExp = 0;

	/**
	 * nVelnerelCount, nCloverCount, nLevel, nExp and nBestScore hold protected values; use
	 * def.getProtectData before doing arithmetic or showing them.
	 */
	long	 nVelnerelCount = 0;
	long	 nGameScore = 0;
	long	 nBestScore = 0;

	long	 nReward = 0;
	long	 nReward2 = 0;
	long	 nCloverCount = 0;
	boolean	 bRecvPresent = false;

	/**
	 * Passed to the rich text box with each dialog; strRData is nulled when a dialog closes
	 * through scene 2, but not through scene 999.
	 */
	long  [] nRData = new long  [10];
	String[] strRData = new String[10];
	boolean  bLoaded = false;

	/**
	 * Consecutive-day counter kept between 0 and 4 by readDate.
	 */
	int nDailyBonus = 0;
	boolean bDailyBonus = false;

	Vector<QElement>    mySavedNote = new Vector<QElement>();

	int nBannerState = 0;

	int nHackerScene = 0;
	

	public void OnCreate() {
		if(focusedCtrl == null) focusedCtrl = theCommon;
		
		loadMyNote();

		// Set before the config check, so paint still runs when the early USIM-error return is
		// taken.
		bLoaded = true;
		

		// If the config record exists but cannot be opened, the app goes to the USIM error screen
		// and skips loading config and protection data.
		if(RMS.isExist(def.strCFG) == true) {
			if(theRMS.open(def.strCFG, false) == false) {
				theCommon.nGameState = def.COMMON_USIMERROR;
				return;
			}
			theRMS.close();
		}

		// Each Load method fills in defaults and returns false when its record is missing, so the
		// matching Save call creates the record with those defaults.
		if(LoadConfiguration() == false) SaveConfiguration();
		if(LoadProtectionData() == false) SaveProtectionData();
	}

	void setDefault() {
		_setDefault();
		bRecvPresent = false;
	}

	/**
	 * Starts with 100 and 3 in protected form, a note size of 14, sound and speech on, and the
	 * Korean-locale bit taken from the device language; nReward is left alone.
	 */
	void _setDefault() {
		nVelnerelCount = def.protectData(100L);
		nCloverCount = def.protectData(3L);
		nMyNoteSize = 14;
		
		setCFG(def.CFG_SOUND_FX, true);
		setCFG(def.CFG_SOUND_BGM, true);
		setCFG(def.CFG_SPEAK, true);
		setCFG(def.CFG_LOCALE_KO, GameView.isKoreaLanguage());
	}

	/**
	 * Writes cfg, note size, clover count, velnerel count, reward, present flag and friend UUID,
	 * in that order; LoadConfiguration must read the same order. The counts are unprotected before
	 * being written.
	 */
	boolean SaveConfiguration() {
		RMS rms = new RMS();
		if(rms.open(def.strCFG, true) == false) return false;
		rms.writeInt(cfg);
		rms.writeInt(nMyNoteSize);
		rms.writeLong(def.getProtectData(nCloverCount));
		rms.writeLong(def.getProtectData(nVelnerelCount));
		rms.writeLong(nReward);
		rms.writeBool(bRecvPresent);
		rms.writeVarString(CrossPuzzle.strFriendUUID);
		rms.close();
		return true;
	}

	boolean LoadConfiguration() {
		RMS rms = new RMS();
		if(rms.open(def.strCFG, false) == false) {
			setDefault();
			return false;
		}
		cfg = rms.readInt();
		nMyNoteSize = rms.readInt();
		nCloverCount = def.protectData(rms.readLong());
		nVelnerelCount = def.protectData(rms.readLong());
		nReward = rms.readLong();
		bRecvPresent = rms.readBool();
		String strTmp = rms.readVarString();
		// A null string keeps the friend UUID already held in the static field.
		if(strTmp != null) CrossPuzzle.strFriendUUID = strTmp;

		rms.close();
		
		return true;
	}

	boolean saveEULA() {
		RMS rms = new RMS();
		if(rms.open(def.strEULA, true) == false) return false;
		rms.writeInt(1);
		rms.close();
		return true;
	}

	boolean saveGameData() {
		RMS rms = new RMS();
		if(rms.open(def.strGameData, true) == false) return false;
		// Order is best score, experience, level; loadGameData reads in the same order.
		rms.writeLong(def.getProtectData(nBestScore));
		rms.writeLong(def.getProtectData(nExp));
		rms.writeLong(def.getProtectData(nLevel));
		rms.close();
		return true;
	}

	boolean loadGameData() {
		RMS rms = new RMS();
		if(rms.open(def.strGameData, false) == false) {
			// When the record is missing, level becomes 1 and experience and score become 0, but
			// nBestScore keeps its current value.
			nLevel = def.protectData(1L);
			nExp = 0;
			nGameScore = 0;
			return false;
		}
		nBestScore = def.protectData(rms.readLong());
		nExp = def.protectData(rms.readLong());
		nLevel = def.protectData(rms.readLong());
		rms.close();
		return true;
	}

	boolean saveUserID() {
		RMS rms = new RMS();
		if(rms.open(def.strUserID, true) == false) return false;
		// Both IDs use a fixed length of 64, which loadUserID passes back to readString.
		rms.writeString(CtrlMainMenu.strUserID, 64);
		rms.writeString(CtrlMainMenu.strLastUserID, 64);
		rms.close();
		return true;
	}

	boolean loadUserID() {
		RMS rms = new RMS();
		if(rms.open(def.strUserID, false) == false) {
			// Only strUserID is cleared when the record is missing; strLastUserID keeps its value.
			CtrlMainMenu.strUserID = null;
			return false;
		}

		CtrlMainMenu.strUserID = rms.readString(64);
		CtrlMainMenu.strLastUserID = rms.readString(64);
		rms.close();
		return true;
	}

	/**
	 * Computes (2·lv)³ + 2^((lv−3)/2) with integer division, which truncates toward zero. For
	 * lv=2: 4³=64, and (−1)/2 = 0 gives 2⁰=1, so the result is 65. For lv=5: 1000 + 2¹ = 1002.
	 */
	int nextNeedExp(int lv) {
		return (int)(Math.pow(lv << 1, 3) + Math.pow(2, (lv - 3) / 2));
	}

	/**
	 * Compares total experience with the threshold for the next level. Only a strictly greater
	 * total levels up, by one level, and experience is clamped to the threshold, so the surplus is
	 * dropped. Example: at level 1 the threshold is nextNeedExp(2)=65; 60+10=70 > 65 gives level 2
	 * and experience 65, and the method returns true.
	 */
	boolean calcLevelup(int e) {
		boolean bResult = false;
		int nNext = nextNeedExp((int)(def.getProtectData(nLevel) + 1));
		long exp = def.getProtectData(nExp) + e;
		if(exp > nNext) {
			nLevel += def.protectData(1L);
			exp = nNext;
			bResult = true;
		}

		nExp = def.protectData(exp);
		return bResult;
	}

	/**
	 * Stores the current time in milliseconds and then nDailyBonus, the layout readDate expects;
	 * the overload below takes the time as an argument.
	 */
	void writeDate() {
		Calendar cal = Calendar.getInstance();
		RMS rms = new RMS();
		if(rms.open("vocaking_r", true) == true) {
			rms.writeLong(cal.getTimeInMillis());
			rms.writeInt(nDailyBonus);
			rms.close();
		}
	}

	void writeDate(long mm) {
		RMS rms = new RMS();
		if(rms.open("vocaking_r", true) == true) {
			rms.writeLong(mm);
			rms.writeInt(nDailyBonus);
			rms.close();
		}
	}

	/**
	 * Returns 1 when the record is missing or its stored day differs from today, and 0 when it is
	 * the same local calendar day. On the same day the record is not rewritten. Otherwise the
	 * record is rewritten with the current time and the updated counter.
	 */
	int readDate() {
		int i = 0;
		int year, month, date;
		Calendar cal;
		RMS rms = new RMS();
		if(rms.open("vocaking_r", false) == true) {
			long mm = rms.readLong();
			nDailyBonus = rms.readInt();
			cal = Calendar.getInstance();
			cal.setTimeInMillis(mm);
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			date = cal.get(Calendar.DATE);
			cal.clear();
			rms.close();

			cal = Calendar.getInstance();
			int year2 = cal.get(Calendar.YEAR);
			int month2 = cal.get(Calendar.MONTH);
			int date2 = cal.get(Calendar.DATE);
			if(year != year2 || month != month2 || date != date2) {
				cal.setTimeInMillis(mm);
				// Calendar.add handles month and year rollover, for example Dec 31 plus one day
				// gives Jan 1. Only when this next day equals today does the streak continue; any
				// longer gap resets it.
				cal.add(Calendar.DATE, 1);
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH);
				date = cal.get(Calendar.DATE);
				if(year == year2 && month == month2 && date == date2) {
					// Wraps after five days in a row: a stored 4 becomes 5, which is above 4, so
					// it goes back to 0.
					if(++nDailyBonus > 4) nDailyBonus = 0;
				}
				else {
					nDailyBonus = 0;
				}

				writeDate();
				i = 1;
			}
		}
		else {
			nDailyBonus = 0;
			writeDate();
			i = 1;
		}
		return i;
	}

	void writeAuth() {
		RMS rms = new RMS();
		if(rms.open("_auth", true) == true) {
			rms.writeInt(1);
			rms.close();
		}
	}

	/**
	 * Returns true only if the record exists and its first int is 1, as written by writeAuth.
	 */
	boolean readAuth() {
		int n = 0;
		RMS rms = new RMS();
		if(rms.open("_auth", false) == true) {
			n = rms.readInt();
			rms.close();
		}
		
		if(n != 1) return false;
		return true;
	}

	/**
	 * Linear scan for an exact, case-sensitive match on the question text; answers are not
	 * compared.
	 */
	boolean isQuestionInMyNote(String strQ) {
		int nSize = mySavedNote.size();
		for(int i=0; i<nSize; i++) {
			if(mySavedNote.elementAt(i).q.compareTo(strQ) == 0) return true;
		}
		return false;
	}

	/**
	 * Sizes the record up front: 8 bytes, plus for each entry a 4-byte length and the byte length
	 * of the question, then the same for the answer. Example: one entry "cat"/"dog" gives
	 * 8+4+3+4+3 = 22. The stored lengths are byte counts from the default charset, which
	 * loadMyNote passes to readString. If open fails, nothing is written.
	 */
	synchronized void saveMyNote() {
		int nSize = mySavedNote.size();

		int nCount = 8;
		for(int i=0; i<nSize; i++) {
			QElement qe = mySavedNote.elementAt(i);
			byte[] p = qe.q.getBytes();
			nCount += 4;
			nCount += p.length;
			p = qe.a.getBytes();
			nCount += 4;
			nCount += p.length;
		}

		RMS rms = new RMS();
		if(rms._open("myNoteData", true, nCount) == false) return;

		nSize = mySavedNote.size();
		rms.writeInt(nSize);
		for(int i=0; i<nSize; i++) {
			QElement qe = mySavedNote.elementAt(i);
			byte[] p;
			p = qe.q.getBytes();
			rms.writeInt(p.length);
			rms.writeString(qe.q, p.length);
			p = qe.a.getBytes();
			rms.writeInt(p.length);
			rms.writeString(qe.a, p.length);
		}
		rms.close();
	}

	synchronized void loadMyNote() {
		// Cleared first, so a missing record leaves the note empty rather than keeping stale
		// entries.
		mySavedNote.removeAllElements();

		RMS rms = new RMS();
		if(rms.open("myNoteData", false) == false) return;

		int nSize = rms.readInt();
		for(int i=0; i<nSize; i++) {
			QElement qe = new QElement();
			int n;
			n = rms.readInt();
			qe.q = rms.readString(n);
			n = rms.readInt();
			qe.a = rms.readString(n);
			mySavedNote.add(qe);
		}
		rms.close();
	}

	synchronized void writeBoard(String fileName, byte[] data) {
		RMS rms = new RMS();
		if(rms.open(fileName, true) == false) return;
		rms.writeByteArray(data);
		rms.close();
	}

	/**
	 * Returns -1 when the record is missing; otherwise it decodes the first four bytes with
	 * CtrlBoard.readInt.
	 */
	synchronized int readBoardLevel(String fileName) throws Exception {
		int nLv = -1;
		RMS rms = new RMS();
		if(rms.open(fileName, false) == false) return nLv;
		byte[] cnt = new byte[4];
		for(int i=0; i<4; i++) cnt[i] = rms.readByte();
		rms.close();

		nLv = CtrlBoard.readInt(cnt);
		return nLv;
	}

	/**
	 * Returns null when the record is missing. The leading int, which holds the same four bytes
	 * readBoardLevel decodes, is read and discarded before the byte array.
	 */
	synchronized byte[] readBoard(String fileName) {
		byte[] data = null;

		RMS rms = new RMS();
		if(rms.open(fileName, false) == false) return data;

		data = new byte[rms.iobuffer.length - 8];
		rms.readInt();
		rms.readByteArray(data);

		rms.close();

		return data;
	}

	/**
	 * Field order must match writeStateData exactly, because the record is read sequentially.
	 */
	synchronized void readStateData(RMS rms, QData qData) {
		qData.nQNum= rms.readInt();
		qData.nTotalQ= rms.readInt();
		qData.nSolvedQ= rms.readInt();
		qData.bNew = rms.readBool();
		qData.bShowChosung = rms.readBool();
		qData.nLevel = rms.readInt();
		qData.bLock = rms.readBool();
	}

	synchronized void writeStateData(RMS rms, QData qData) {
		rms.writeInt(qData.nQNum);
		rms.writeInt(qData.nTotalQ);
		rms.writeInt(qData.nSolvedQ);
		rms.writeBool(qData.bNew);
		rms.writeBool(qData.bShowChosung);
		rms.writeInt(qData.nLevel);
		rms.writeBool(qData.bLock);
	}

	/**
	 * Uses the shared theRMS; writes nHackingCount and then nHacker, the order LoadProtectionData
	 * reads.
	 */
	boolean SaveProtectionData() {
		if(theRMS.open("newCPZprt", true) == true) {
			theRMS.writeInt(def.nHackingCount);
			theRMS.writeInt(def.nHacker);
			theRMS.close();
		}
		else return false;
		return true;
	}
	
	boolean LoadProtectionData() {
		if(theRMS.open("newCPZprt", false) == true) {
			def.nHackingCount = theRMS.readInt();
			def.nHacker = theRMS.readInt();
			theRMS.close();
		}
		else {
			setDefaultProtectionData();
			return false;
		}

		return true;
	}

	void setDefaultProtectionData() {
		def.nHackingCount = 0;
		def.nHacker = 0;
	}
	MainApp getApp() {
		return this;
	}

	/**
	 * Pushes the new state. When that state is SYSTEM_COMMON, theCommon gets this object as root,
	 * so its returnState can also unwind this object's stack when it pops ROOT_RETURN.
	 */
	void interProcessCall(int nNewState, int nChildState) {

		callState(nNewState);
		switch(nGameState) {
			case def.SYSTEM_COMMON:
				theCommon.root = this;
				theCommon.callState(nChildState);
				break;
		}
	}

	void resetClip(Graphics g) {
		g.setClip(0, 0, GameView.ASW, GameView.ASH);
	}

	void clear(Graphics g, int clr) {
		g.setColor(clr);
		g.fillRect(0, 0, GameView.ASW, GameView.ASH);
	}
	
	boolean rtHitCheck(int x1, int y1, int w1, int h1, int left2, int top2, int w2, int h2) {
		if((x1 <= left2 || left2+w2 >= x1)
			&& x1+w1>= left2
			&& (y1 <= top2 || top2+h2 >= y1)
			&& y1+h1>= top2) return true;
		
		return false;
	}

	public boolean getCFG(int nIndex) {
		if((cfg & (1 << nIndex)) != 0) return true;
		else return false;
	}

	void setCFG(int nIndex, boolean bTrue) {
		// The index is masked to 0–31 so the shift stays within the int's bits.
		if(bTrue == true) cfg |= (1 << (nIndex & 0x1f));
		else cfg &= ~(1 << (nIndex & 0x1f));
	}

	public void doVibration(int nTime) {

	}

	public void randomize() {
		// Seeds the shared generator in CPZ, so every getRnd and getRand call after this depends
		// on the uptime value.
		CPZ.rnd.setSeed(SystemClock.uptimeMillis());
	}

	public int getRnd(int nWidth) {
		return Math.abs(CPZ.rnd.nextInt() % nWidth);
	}

	public int getRnd(int nLower, int nUpper) {
		// The remainder lies between −(width−1) and width−1, and abs plus the lower bound shifts
		// it into range. Example: (3,5) gives width 3, abs values 0–2, results 3–5. A width of 0
		// throws ArithmeticException.
		return (Math.abs(CPZ.rnd.nextInt() % (nUpper - nLower + 1)) + nLower);
	}

	public int getRand(int nLower, int nUpper) {
		return (Math.abs(CPZ.rnd.nextInt() % (nUpper - nLower + 1)) + nLower);
	}

	public void paint(Graphics g) {
		if(bLoaded == false) return;
	
		// The reward set on ArmActivity is taken once, cleared at its source and saved at once, so
		// it survives a restart.
		if(ArmActivity.nReward > 0) {
			nReward = ArmActivity.nReward;
			ArmActivity.nReward = 0;
			SaveConfiguration();
		}

		// While nHacker is set, only this notice is drawn; the frame counter does not advance and
		// states are not dispatched.
		if(def.nHacker > 0) {
			g.setColor(0x808080);
			g.fillRect(0, 0, GameView.ASW, GameView.ASH);
			g._fillRoundRect(GameView.cx-424, GameView.cy-154, 848, 308, 8, 0xffffff);
			g._fillRoundRect(GameView.cx-420, GameView.cy-150, 840, 300, 8, 0x000000);

			g.setFontColor(0xFF0000, -2);

			int sx = GameView.cx;
			int sy = GameView.cy-40;
			g.drawString("<<<< Notice >>>>", sx, sy, def.AT_HVC);
			sy += 60;
			g.drawString("An illegal crack application has been found. Sorry!", sx, sy, def.AT_HVC);
			return;
		}
		
		OnNextFrame();

		switch(nGameState) {
			case def.SYSTEM_COMMON:
				theCommon.paint(g);
				break;
			case def.SYSTEM_QWINDOW: SystemQWindow(g); g.reset(); break;
		}

		theCommon.netManager();

		// Countdown that starts when def.nHacking becomes positive. On frame 1 it sends a purchase
		// log with "Illegal_" prefixed to the game name. It then shows the notice until the
		// counter passes 100. After that nHackingCount goes up, and on its second occurrence
		// nHacker is set to 707. Both are saved and the game is destroyed, so later runs open on
		// the notice screen.
		if(def.nHacking > 0) {
			if(def.nHacking == 1) {
				try {
					PurchaseLog log = new PurchaseLog();
					log.strGameName = "Illegal_" + log.strGameName;
					log.link(-1);
				} catch(Exception e) { }
			}
			if(++def.nHacking <= 100) {
				g._fillRoundRect(GameView.cx-424, GameView.cy-154, 848, 308, 8, 0xffffff);
				g._fillRoundRect(GameView.cx-420, GameView.cy-150, 840, 300, 8, 0x000000);
	
				g.setFontColor(0xFF0000, -2);
	
				int sx = GameView.cx;
				int sy = GameView.cy-60;
				g.drawString("<<<< Notice >>>>", sx, sy, def.AT_HVC);
				sy += 40;
				g.drawString("An illegal crack application has been found."+"("+def.nHacking+")", sx, sy, def.AT_HVC);
				sy += 40;
				g.drawString("If you keep trying and you will not be able to enjoy the game.", sx, sy, def.AT_HVC);
				return;
			}

			if(++def.nHackingCount == 2) {
				def.nHacker = 707;
			}
			SaveProtectionData();
			
			def.nHacking = 0;
			GameView.destroyGame();
		}
	}
	
	/**
	 * rate is a percentage, so 50 gives alpha 127. Alpha is reset to 255 afterwards, so later
	 * drawing is opaque.
	 */
	void darkenScreen(Graphics g, int rate) {
		g.setAlpha((rate*255)/100);
		g.setColor(0);
		g.fillRect(0, 0, GameView.ASW, GameView.ASH);
		g.setAlpha(255);
	}

	/**
	 * Shows a scene of the dialog text already read, without reading a file. nLastState = -1
	 * makes OnNextFrame restart at scene 0 even if the dialog state is already active. The -1
	 * defaults mean no auto-close and use the text's own selection.
	 */
	void ShowQuestion(int nQScene) {
		this.nQScene = nQScene;
		callState(def.SYSTEM_QWINDOW);
		nLastState = -1;
		_tmAutoClose = -1;
		nDefaultSelect = -1;
		nDefaultMusic = -1;
	}

	int nQScene;
	/**
	 * Works like ShowQuestion, but first reads text file fn into text slot 0.
	 */
	void LoadQuestion(int nQScene, int fn) {
		theText.read(0, fn);
		this.nQScene = nQScene;
		callState(def.SYSTEM_QWINDOW);
		nLastState = -1;
		_tmAutoClose = -1;
		nDefaultSelect = -1;
		nDefaultMusic = -1;
	}

	void LoadQuestion(int nQScene) {
		LoadQuestion(nQScene, 0);
	}

	int nDialogFrameType;
	int nParam;
	int _DialogWidth;
	int _DialogHeight;

	/**
	 * Absolute wall-clock time in milliseconds after which the dialog closes by itself; -1 turns
	 * this off.
	 */
	long _tmAutoClose;
	int nDefaultSelect;
	int nDefaultMusic;
	/**
	 * Scene 0 builds the dialog on its first tick and then animates the frame until drawPopupFrame
	 * reports it is done. The default branch then draws the text until a button notification or
	 * the auto-close time moves it to scene 2. Scene 2 stores the selection in nParam, scene 999
	 * stores -1, and both give focus back to theCommon and return to the previous state.
	 */
	void SystemQWindow(Graphics g) {
		CtrlRichTextBox ctrl;
		switch(nScene) {
			case 0:
				if(nAniTicker == 0) {
					resetClip(g);
					CtrlNotify notify;
					theText.readScene(nQScene);
					int nType=theText.getIntArg(1);
					
					// Type 3 uses a larger popup, 80 pixels wider and 100 taller.
					if(nType==3)
					{
						_DialogWidth = def.POPUP_W+80;
						_DialogHeight = def.POPUP_H+100;						
					}
					else if(nType!=3)
					{
						_DialogWidth = def.POPUP_W;
						_DialogHeight = def.POPUP_H;
					}
					
					ctrl = new CtrlRichTextBox(GameView.cx - (_DialogWidth >> 1), GameView.cy - ((_DialogHeight >> 1)+15), _DialogWidth, _DialogHeight, true);
					ctrl.setNewText(theText, nQScene, nRData, strRData);
					notify = new CtrlNotify(this, 1);
					ctrl.setNotify(notify);

					focusedCtrl = ctrl;
					// A non-negative nDefaultSelect overrides the selection taken from text
					// argument 0.
					if(nDefaultSelect >= 0) ctrl.nSelect = nDefaultSelect;
					else ctrl.nSelect = theText.getIntArg(0);

					ctrl.bMenuRotate = true;
					
					nDialogFrameType = theText.getIntArg(1);
					// Shrinks to fit: when the content is shorter than the height minus 40, the
					// height becomes the content height plus 40 and the box is recentered.
					// Example: 200 pixels of content gives a 240-pixel dialog.
					if(ctrl.getTotalHeight() < (_DialogHeight - 40)) {
						ctrl.AutoExpandHeight();
						_DialogHeight = ctrl.getTotalHeight() + 40;
						ctrl.y = GameView.cy - (ctrl.getTotalHeight() >> 1) - 15;
					}

					if(theText.getIntArg(2) != 0 ) {
						ctrl.addCloseButton();
					}
				}
				if(theMisc.drawPopupFrame(g, GameView.cx - (_DialogWidth >> 1), GameView.cy - (_DialogHeight >> 1), _DialogWidth, _DialogHeight, nAniTicker, nDialogFrameType)) {
					nScene++;
					g.setFontColor(0xffffff, -1);
				}
				break;
			case 2:
				nParam = ((CtrlRichTextBox)focusedCtrl).nSelect;
				for(int i=0; i<strRData.length; i++) strRData[i] = null;
				focusedCtrl.removeAllChild();
				focusedCtrl = theCommon;
				returnState();
				resetClip(g);
				break;
			case 999:
				nParam = -1;
				focusedCtrl.removeAllChild();
				focusedCtrl = theCommon;
				returnState();
				resetClip(g);
				break;
			default:
				// Stops WorldTimer on every frame while dialog scene 0 is shown.
				if(nQScene == 0) WorldTimer.stop();
				theMisc.drawPopupFrame(g, GameView.cx - (_DialogWidth >> 1), GameView.cy - (_DialogHeight >> 1), _DialogWidth, _DialogHeight, 100, nDialogFrameType);
				((CtrlRichTextBox)focusedCtrl).draw(g);
				if(_tmAutoClose != -1 && System.currentTimeMillis() > _tmAutoClose) {
					nScene = 2;
				}
				break;
		}
	}

	/**
	 * Only the volume keys are consumed.
	 */
	public boolean keyPressed(int nKey){
		boolean bConsumed = true;
		switch(nKey) {
		case defkey.KEY_VOL_UP:
		case defkey.KEY_VOL_DOWN:
			theSound.volumeChange(nKey == defkey.KEY_VOL_UP);
			break;
		default:
			bConsumed = false;
			break;
		}
				
		return bConsumed;
	}

	public void keyReleased(int nKey){
	}

	/**
	 * While nHacker is set, any press ends the game, and drags and releases are swallowed.
	 */
	public boolean onPressed(int px, int py) {
		if(def.nHacker > 0) {
			GameView.destroyGame();
			return true;
		}

		return focusedCtrl.onPressed(px, py);
	}

	public boolean onDragged(int px, int py) {
		if(def.nHacker > 0) return true;
		return focusedCtrl.onDragged(px, py);
	}

	public boolean onReleased(int px, int py) {
		if(def.nHacker > 0) return true;
		return focusedCtrl.onReleased(px, py);
	}

	public void btnNotified(int nBtnID) {
		switch(nGameState) {
			// Any button in the dialog advances the scene, from 1 to 2, which closes it on the
			// next frame.
			case def.SYSTEM_QWINDOW: nScene++; break;
		}
	}
}
