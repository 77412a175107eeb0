/*
 * Runs a timed spelling round. A background thread reads question files, builds a 4x4 grid of
 * letter squares plus control buttons, and loads images; draw then shows a 3.5-second countdown
 * and starts the 60-second game. Each answer's letters are scattered over randomly chosen squares,
 * and pressing them in order scores points scaled by a combo count, fills a fever gauge and moves
 * on to the next question. Button presses arrive as an ID in nBtnNotification, which
 * procBtnNotification consumes once per draw call, while nLoadState orders the phases: 1 loading,
 * 2 counting down, 3 playing.
 */
package velnerel.game.VocaKing.google;

import android.content.ContextWrapper;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.Image;
import velnerel.lib.MSR;
import velnerel.lib.MathExt;
import velnerel.lib.TextFile;
import velnerel.lib.defkey;

public class CtrlRankGame extends CtrlScene {
	/**
	 * Time windows in milliseconds: COMBO_TIME1 follows a newly shown question and COMBO_TIME2
	 * follows each correct letter; a correct press before the window ends extends the combo, and
	 * once it ends the hint blink starts.
	 */
	final int COMBO_TIME1 = 4000;
	final int COMBO_TIME2 = 1000;
	/**
	 * MISS_DELAYTIME blocks input after a wrong press and also sets the pass banner's length;
	 * MAX_FEVER correct letters outside fever start FEVER_PLAYTIME of fever.
	 */
	final int MISS_DELAYTIME = 1000;
	final int FEVER_PLAYTIME = 5000;
	final int MAX_FEVER = 20;
	final int MAX_GAMETIME = 60000;
	
	/**
	 * 0 before prepare, 1 while the load thread runs, 2 during the countdown, 3 while playing;
	 * isLoading and isPlaying compare against it.
	 */
	int nLoadState = 0;

	ArrayList<QElement> qList = new ArrayList<QElement>();
	
	/**
	 * Shuffled indices into qList; nCurrentQ walks through this array in order.
	 */
	int[] nQSeq;
	long tmGameStart;

	boolean bLoadFailed = false;
	/**
	 * The first MAX_SQUARE children are the letter squares, so a child index, a square index and
	 * its notify ID are the same number.
	 */
	int MAX_SQUARE = 16;
	int nInputSeq = 0;
	/**
	 * answer[j] is the letter on square j, or 0 when the square is hidden; nn is the shuffled
	 * permutation that places the letters.
	 */
	char[] answer = new char[MAX_SQUARE];
	int[] nn = new int[MAX_SQUARE];
	int nCurrentQ;
	/**
	 * nCurLen is the answer length and nInputSeq counts its letters pressed correctly so far,
	 * which is also the index of the next expected letter.
	 */
	int nCurLen = 0;
	String strAnswer;
	boolean bNoGood = false;
	/**
	 * nComboCount is kept in the form made by def.protectData and read back with getProtectData;
	 * nFeverCount is a plain count below MAX_FEVER.
	 */
	long nFeverCount;
	long nComboCount = 0;
	long tmReady;
	/**
	 * Set once the hint blink has started for the current letter, so draw starts it only once per
	 * letter.
	 */
	boolean bBlink = false;
	boolean bShowAnswer = false;

	Image imgScore = null;
	Image imgGameTimer = null;
	Image imgBG = null;
	Image imgScoreWnd = null;
	Image imgQWnd = null;
	Image imgAWnd = null;
	Image[] imgEffects = null;
	
	/**
	 * One short animation: type 0 is the sparkle over a pressed square, and any other type draws
	 * that value as a combo number.
	 */
	class eff {
		boolean isAlive = true;
		long tm;
		int x, y;
		int max;
		int type;
		
		eff(int _x, int _y, int aniTime, int _type) {
			type = _type;
			max = aniTime;
			tm = WorldTimer.getTime();
			x = _x;
			y = _y;
			isAlive = true;
		}
		void draw(Graphics g, long tm) {
			if (isAlive) {
				// n is the time in ms since creation; the effect dies on the first draw at or
				// after max.
				int n = (int) (tm - this.tm);
				if (n >= max) {
					isAlive = false;
				} else {
					switch (type) {
					case 0:
						if (tmFever > 0) g.copy_paint.setColorFilter(new PorterDuffColorFilter(0x80ff0000, PorterDuff.Mode.SRC_ATOP));
						// With the 200 ms life given to type 0, n/100 selects frame 0 or 1.
						g.drawImage(imgEffects[n / 100], x, y, def.AT_HVC);
						g.copy_paint.setColorFilter(null);	
						break;
					default:
						// combo number fades out while rising
						int alpha = 255 - (192 * n / max);
						// With a 200 ms life, at n = 100 the alpha is 255 - 96 = 159, reaching 63
						// at the end.
						g.setAlpha(alpha);
						g.reserveClip();
						// The number rises n/5 pixels from y + 80, so 40 pixels over a 200 ms
						// life.
						int yy = y + 80 - n / 5;
						Ctrl.theMisc.drawNumber(g, imgEffects[4], x, yy, 99, 130, type, def.AT_HB);
						g.recoverClip();
						Image img = imgEffects[5];
						img.forceSize(img.bmp.getWidth(), img.bmp.getHeight());
						img.drawScaled(g, x, yy, def.AT_HT);
						g.setAlpha(255);
						break;
					}
				}
			}
		}
	};
	
	/**
	 * Fixed pool: slots 0 to effcnt-1 hold live effects, and addEffect drops new ones when all 128
	 * are used.
	 */
	eff[] effs = new eff[128];
	int effcnt = 0;
	
	int nPassInit = 0;

	/**
	 * End times on the WorldTimer clock, 0 meaning inactive: tmMiss ends the miss display and
	 * input block, tmCombo the combo window, tmFever the fever, tmPass the pass banner.
	 */
	long tmMiss = 0;
	long tmCombo = 0;
	long tmFever;
	long tmPass = 0;
	int xMiss, yMiss;
	
	boolean isLoading() {
		return nLoadState < 2;
	}
	boolean isPlaying() {
		return nLoadState > 2;
	}
	/**
	 * Does all round setup off the drawing thread and sets nLoadState to 2 at the end.
	 */
	class loadThread extends Thread {
		TextFile txt = new TextFile();
		CtrlRankGame ctrl;

		loadThread(CtrlRankGame _ctrl) {
			ctrl = _ctrl;
		}

		boolean makeQuestion(String fn) {
			boolean bRet = false;

			// Names become n0.txt, n1.txt and so on in the app's private file storage; any
			// exception, such as a missing file, yields false.
			fn = "n" + fn;
			ContextWrapper cw = new ContextWrapper(GameView.mContext);
			try {
				FileInputStream file = cw.openFileInput(fn);
				if (txt.read(file)) {
					addQ();
					bRet = true;
				}
			} catch (Exception e) {

			}
			return bRet;
		}
		
		void addQ() {
			// Reads scenes by index until readScene fails; each scene's integer argument becomes
			// the question type and its text lines the question, answer and hint.
			for (int sceneIdx = 0;;sceneIdx++) {
				if (!txt.readScene(sceneIdx)) break;
				int qType = txt.getIntArg(0);
				QElement qe = new QElement();
				String strList = txt.readWholeSceneText();
				if (strList != null) {
					// lines of a scene: question, answer, hint
					int cnt = 0;
					while (strList.length() > 0) {
						// Relies on every line, the last included, ending in a newline; the text
						// before it is taken and the rest kept for the next pass, and lines after
						// the third are ignored.
						int nNextLine = strList.indexOf("\n") + 1;
						String sel = strList.substring(0, nNextLine - 1);
						sel = sel.trim();
						switch (cnt) {
						case 0:	qe.q = sel;	break;
						case 1:	qe.a = sel;	break;
						case 2:	qe.hint = sel; break;
						}
						// Checked on every line, so once the third (hint) line is read and the
						// Korean setting is on, the hint replaces the question text.
						if (qe.hint != null && qe.hint.length() > 0 && theApp.getCFG(def.CFG_LOCALE_KO)) {
							qe.q = qe.hint;
						}
						strList = strList.substring(nNextLine);
						cnt++;
					}
					qe.nType = qType;
					qList.add(qe);
				}
			}
		}
		@Override
		public void run() {
			bLoadFailed = false;
			qList.clear();
			int i = 0;
			while (true) {
				// Stops at the first missing or unreadable file, so question files must be
				// numbered without gaps.
				if (makeQuestion(i + ".txt") == false) {
					break;
				}
				i++;
			}

			nQSeq = new int[qList.size()];
			for (i = 0; i < nQSeq.length; i++)
				nQSeq[i] = i;

			// Random pair swaps, at least 1000 or ten per question: 50 questions get 1000 swaps,
			// 300 get 3000.
			int nShuffleCnt = nQSeq.length < 1000 ? 1000 : nQSeq.length * 10;
			for (i = 0; i < nShuffleCnt; i++) {
				int r = theApp.getRnd(nQSeq.length);
				int r2 = theApp.getRnd(nQSeq.length);
				if (r != r2) {
					int qq = nQSeq[r];
					nQSeq[r] = nQSeq[r2];
					nQSeq[r2] = qq;
				}
			}

			// Square i sits at column i%4 and row i/4, 94 pixels apart; square 6 is at (cx + 266,
			// 242). They start hidden and silent, and qBtnPreparing shows those holding letters.
			for (i = 0; i < MAX_SQUARE; i++) {
				CtrlButton btn = new CtrlButton(GameView.cx + 78 + (i % 4) * 94, (i / 4) * 94 + 148,
						Ctrl.png.prepareImages(12, 3)) {
					void _draw(Graphics g, int x, int y) {
						if (bVisible) {
							g.reserveClip();
							g.resetClip();
							// A highlighted (pressed) square is drawn half transparent at its
							// current scale.
							if (bHighlight) {
								g.setAlpha(128);
								imgBtn.forceSize((int) (imgBtn.bmp.getWidth() * ctrlScale),
										(int) (imgBtn.bmp.getHeight() * ctrlScale));

								imgBtn.drawScaled(g, imgBtn.bmp.getWidth() / 2 + x,
										imgBtn.bmp.getHeight() / 2 + y, def.AT_HVC);
								if (strTitle != null) {
									g.setFontSize((float) (defkey.FONT_SIZE * 2.0));
									g.setFontColor(0x8BA7EF, 0xFFFFFFFE);
									g.drawString(strTitle, w / 2 + x, h / 2 + y, def.AT_HVC);
									g.setFontSize(defkey.FONT_SIZE);
								}
								g.setAlpha(255);
							} else {
								// The 1.2 scale set by onPressed shrinks 5% per frame and clamps
								// at 1.0: 1.2, 1.14, 1.083, 1.029, then 1.0.
								if (ctrlScale != 1.0f) {
									ctrlScale *= 0.95f;
								}
								if (ctrlScale < 1.0f) {
									ctrlScale = 1.0f;
								}
								imgBtn.forceSize((int) (imgBtn.bmp.getWidth() * ctrlScale),
										(int) (imgBtn.bmp.getHeight() * ctrlScale));
								if (bDisable) {
									g.copy_paint.setColorFilter(new PorterDuffColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP));
									imgBtn.drawScaled(g, imgBtn.bmp.getWidth() / 2 + x,
											imgBtn.bmp.getHeight() / 2 + y, def.AT_HVC);
									g.setFontColor(0xFFFFFF, 0xFFFFFFFE);
									g.drawString(strTitle, w / 2 + x, h / 2 + y, def.AT_HVC);
									g.copy_paint.setColorFilter(null);	
								} else {
									if (nBlink > 0) {
										// A blinking hint square is tinted red for the first half
										// of each second.
										if (System.currentTimeMillis() % 1000 < 500)	g.copy_paint.setColorFilter(new PorterDuffColorFilter(0x80ff0000, PorterDuff.Mode.SRC_ATOP));	
									}
									imgBtn.drawScaled(g, imgBtn.bmp.getWidth() / 2 + x,
											imgBtn.bmp.getHeight() / 2 + y, def.AT_HVC);
									g.copy_paint.setColorFilter(null);	
									if (strTitle != null) {
										g.setFontSize((float) (defkey.FONT_SIZE * 2.0));
										g.setFontColor(0xEEEEEE, 0xFFFFFFFE);
										g.drawString(strTitle, w / 2 + x, h / 2 + y, def.AT_HVC);
										g.setFontSize(defkey.FONT_SIZE);
									}
								}
							}
							g.recoverClip();
						}
					};
				};
				btn.setNotify(new CtrlNotify(ctrl, i));
				btn.bVisible = false;
				btn.snd = -1;
				addChild(btn);
			}
			// Pause button with ID 99, then pass button with ID 90.
			CtrlButton btn = new CtrlButton(GameView.cx + 235, 60, Ctrl.png.prepareNonDisposableImage(12, 1));
			btn.setNotify(new CtrlNotify(ctrl, 99));
			addChild(btn);
			
			btn = new CtrlButton(GameView.cx + 290, GameView.ASH - 75, Ctrl.png.prepareNonDisposableImage(12, 14));
			btn.snd = R.raw.pass;
			btn.setNotify(new CtrlNotify(ctrl, 90));
			addChild(btn);

			// The speech toggle exists only when English speech is available; the next toggle's x
			// advances by its width plus 15, otherwise by a fixed 50.
			boolean hasSpeech = false;
			int _x = GameView.cx + 40;
			boolean bSupport = false;
			if (GameView.canSpeakEnglish())	bSupport = true;

			if (bSupport) {
				btn = new CtrlButton(_x, 0, Ctrl.png.prepareNonDisposableImage(0, 20));
				btn.setInactiveImage(Ctrl.png.prepareNonDisposableImage(0, 21));
				// Each toggle's bInteractive is the negation of its setting here, and
				// procBtnNotification keeps that relation after every toggle.
				btn.bInteractive = !theApp.getCFG(def.CFG_SPEAK);
				btn.setNotify(new CtrlNotify(ctrl, 80), 80);
				addChild(btn);
				hasSpeech = true;
			}
			if (hasSpeech)
				_x += btn.w + 15;
			else
				_x += 50;
			
			btn = new CtrlButton(_x, 0, Ctrl.png.prepareNonDisposableImage(0, 22));
			btn.setInactiveImage(Ctrl.png.prepareNonDisposableImage(0, 23));
			btn.bInteractive = !theApp.getCFG(def.CFG_SOUND_FX);
			btn.setNotify(new CtrlNotify(ctrl, 70), 70);
			addChild(btn);
			
			_x += btn.w + 15;
			btn = new CtrlButton(_x, 0, Ctrl.png.prepareNonDisposableImage(0, 18));
			btn.setInactiveImage(Ctrl.png.prepareNonDisposableImage(0, 19));
			btn.bInteractive = !theApp.getCFG(def.CFG_SOUND_BGM);
			btn.setNotify(new CtrlNotify(ctrl, 60), 60);
			addChild(btn);

			// Show-answer button, ID 200.
			btn = new CtrlButton(GameView.cx + 80, GameView.ASH - 70, Ctrl.png.prepareImages(12, 19));
			btn.setInactiveImage(Ctrl.png.prepareNonDisposableImage(12, 21));
			btn.setNotify(new CtrlNotify(ctrl, 200), 200);
			btn.bInteractive = theApp.nVelnerelCount <= 0;
			addChild(btn);

			// Resets score, question position, combo, fever, effects and timers before each round.
			theApp.nGameScore = 0;
			nCurrentQ = 0;
			
			nComboCount = nFeverCount = 0;
			for (i = 0; i < 128; i++) {
				if (effs[i] != null) effs[i] = null;
			}
			bNoGood = false;
			tmFever = tmPass = tmMiss = 0;
			bShowAnswer = false;

			imgBG = png.prepareImages(0, 4);
			
			MSR msr = new MSR();
			msr.openChunkFile(PNGList.strMSR[11]);
			imgScore = msr.loadChunkImage(17);
			imgGameTimer = msr.loadChunkImage(35);
			msr.closeChunkFile();
		
			msr.openChunkFile(PNGList.strMSR[12]);
			imgScoreWnd = msr.loadChunkImage(0);
			imgQWnd = msr.loadChunkImage(2);
			imgAWnd = msr.loadChunkImage(13);
			msr.closeChunkFile();

			// Loads every image of this chunk file into imgEffects, which eff.draw and draw index
			// from 0 to 7.
			msr.openChunkFile(PNGList.strMSR[16]);
			imgEffects = new Image[msr.getSize()];
			for (i = 0; i < imgEffects.length; i++)
				imgEffects[i] = msr.loadChunkImage(i);
			msr.closeChunkFile();
			
			effcnt = 0;

			// Set only after buttons, state and images are in place; draw then runs the countdown
			// from tmReady.
			nLoadState = 2;
			theSound.playSound(R.raw.count, false);
			tmReady = System.currentTimeMillis();
		}

	}
	@Override
	void prepare() {
		// Clearing children first lets the load thread add the squares at child indices 0 to 15.
		removeAllChild();
		theSound.StopSound();
		nLoadState = 1;
		Thread t = new loadThread(this);
		t.start();
	}

	@Override
	void release() {
		removeAllChild();
	}

	void qBtnPreparing() {
		// addQ already trimmed the answer, so strAnswer and q.a have the same length.
		QElement q = qList.get(nQSeq[nCurrentQ]);
		strAnswer = q.a.trim();
		nCurLen = q.a.length();
		for (int i = 0; i < MAX_SQUARE; i++)
			nn[i] = i;
		// Fifty random swaps of the identity permutation.
		for (int i = 0; i < 50; i++) {
			int r = theApp.getRnd(MAX_SQUARE), r2 = theApp.getRnd(MAX_SQUARE);
			if (r != r2) {
				int qq = nn[r];
				nn[r] = nn[r2];
				nn[r2] = qq;
			}
		}
		for (int i = 0; i < MAX_SQUARE; i++)
			answer[i] = 0;
		// scatter the answer letters over the shuffled squares
		for (int i = 0; i < nCurLen; i++) {
			// Square j gets letter i when nn[j] == i, so only squares with nn[j] < nCurLen show
			// letters; for "CAT" with nn[2] = 0, nn[9] = 1, nn[4] = 2, squares 2, 9 and 4 show C,
			// A and T. Since nn holds 0 to 15, answers are limited to 16 letters.
			for (int j = 0; j < MAX_SQUARE; j++) {
				if (nn[j] == i) {
					answer[j] = q.a.charAt(i);
				}
			}
		}

		for (int i = 0; i < MAX_SQUARE; i++) {
			CtrlButton btn = (CtrlButton) child.get(i);
			btn.strTitle = null;
			if (answer[i] != 0) {
				btn.strTitle = String.valueOf(answer[i]);
				btn.bVisible = true;
			} else {
				btn.bVisible = false;
			}
		}
		nInputSeq = 0;
		
		// The first letter gets the longer window before the hint blink.
		tmCombo = WorldTimer.getTime() + COMBO_TIME1;
		bBlink = false;
		GameView.stopSpeech();
		// Reads the question aloud only when speech is enabled and available.
		if (theApp.getCFG(def.CFG_SPEAK) && GameView.canSpeakEnglish())
			GameView.doSpeech(q.q, Locale.US, true);
	}

	String replaceO(String s) {
		// replaceAll takes a regular expression, but "O" matches only itself, so every capital O
		// is replaced.
		return s.replaceAll("O", "\ub561");
	}

	void nextQ() {
		// Wraps to the first question after the last, so the same shuffled order repeats.
		nCurrentQ++;
		if (nCurrentQ >= nQSeq.length) {
			nCurrentQ = 0;
		}
		// qBtnPreparing leaves the squares' blink, scale and disabled flags alone, so the loop
		// below resets them.
		nInputSeq = 0;
		bShowAnswer = false;
		((CtrlButton)getChildByID(200)).bInteractive = theApp.nVelnerelCount <= 0;
		qBtnPreparing();
		for (int i = 0; i < MAX_SQUARE; i++) {
			CtrlButton btn = (CtrlButton) child.get(i);
			btn.nBlink = 0;
			btn.ctrlScale = 1.0f;
			btn.bDisable = false;
		}
	}

	@Override
	public void draw(Graphics g) {
		long tm = WorldTimer.getTime();
		// During fever the background flickers with a blue tint every 100 ms.
		if (tmFever > 0) {
			if (tm % 200 < 100) g.copy_paint.setColorFilter(new PorterDuffColorFilter(0x800000BB, PorterDuff.Mode.SRC_ATOP));
			g.drawImage(imgBG, GameView.cx, GameView.cy, def.AT_HVC);
			g.copy_paint.setColorFilter(null);
		}
		else
			g.drawImage(imgBG, GameView.cx, GameView.cy, def.AT_HVC);

		g.drawImage(imgScoreWnd, GameView.cx - 405, 10);
		g.drawImage(imgQWnd, GameView.cx - 450, 130);
		g.drawImage(imgAWnd, GameView.cx + 50, 120);
		int _x = GameView.cx - 290;
		int _y = GameView.cy - 190;
		int gy = 0;
		if (tmFever > 0) {
			if (tm % 200 < 100) {
				gy = 0;
			} else {
				gy = theApp.getRnd(3, 10);
			}
			png.drawGeneralImage(g, 12, (tm % 200 < 100) ? 11 : 12, _x, _y - gy, def.AT_LT);
		} else {
			png.drawGeneralImage(g, 12, (tm % 1000 < 500) ? 8 : 9, _x, _y, def.AT_LT);
		} 
		// The clip's left edge moves left as the fill grows; in fever the fill is remaining fever
		// time scaled to 227 pixels (2500 ms left gives 113), otherwise nFeverCount scaled (10 of
		// 20 gives 113).
		if (tmFever > 0) {
			g.reserveClip();
			g.setClip(_x + 87 + 227 - (int) ((tmFever - tm) * 227 / FEVER_PLAYTIME), _y
					- gy, 227, 80);
			png.drawGeneralImage(g, 12, 10, _x, _y - gy, def.AT_LT);
			g.recoverClip();
		} else	if (nFeverCount > 0) {
			g.reserveClip();
			g.setClip(_x + 87 + 227 - (int) (nFeverCount * 227 / MAX_FEVER), _y, 330, 80);
			png.drawGeneralImage(g, 12, 10, _x, _y, def.AT_LT);
			g.recoverClip();
		}
		_x = GameView.cx - 450;
		_y = GameView.cy + 240;
		
		png.drawGeneralImage(g, 12, 5, _x, _y, def.AT_LT);

		long tmFlow = tm - tmGameStart;
		if (isPlaying()) {
			g.reserveClip();
			// The timer bar shrinks from 447 pixels to 0 over MAX_GAMETIME; at 30 s it is 224
			// pixels wide.
			g.setClip(_x + 62, _y, 447 - (int) (447 * tmFlow / MAX_GAMETIME), 50);
			png.drawGeneralImage(g, 12, 6, _x, _y, def.AT_LT);
			g.recoverClip();
			
			int nT = qList.get(nQSeq[nCurrentQ]).nType;
			// Type 0 shows no icon; type t above 0 uses image 14 + t.
			if (nT > 0) {
				png.drawGeneralImage(g, 12, nT - 1 + 15, GameView.cx - 280, GameView.cy - 157, def.AT_RT);
			}
			g.setFontColor(0xffffff, -1);
			g.setFontSize((float) (defkey.FONT_SIZE + 8.0));		
			QElement qe = qList.get(nQSeq[nCurrentQ]);
			theMisc.drawTextBox(g,
					qe.q, 				
					GameView.cx - 410,
					GameView.cy - 90,
					410);		

			g.setFontSize(defkey.FONT_SIZE);		
			int ax = GameView.cx - 430;
			int ay = GameView.cy + 105;
			// Slots are 55 pixels apart, one row for up to 8 letters and a second row below for
			// letters 9 onward; the red full answer shows when bShowAnswer is set, and correctly
			// pressed letters are drawn white over it.
			if (nCurLen < 9) {
				for (int i = 0; i < nCurLen; i++) {
					png.drawGeneralImage(g, 12, 0x14, ax + i * 55, ay);
					g.setFontColor(0xe00000, -1);
					if (bShowAnswer) g.drawString("" + strAnswer.charAt(i),
							i * 55 + ax + 24, ay + 24, def.AT_HVC);
					g.setFontColor(0xffffff, -1);
					if (i < nInputSeq)
						g.drawString("" + strAnswer.charAt(i), i
								* 55 + ax + 24, ay + 24, def.AT_HVC);
				}
			} else {
				for (int i = 0; i < 8; i++) {
					png.drawGeneralImage(g, 12, 0x14, ax + i * 55, ay);
					g.setFontColor(0xe00000, -1);
					if (bShowAnswer) g.drawString("" + strAnswer.charAt(i),
							i * 55 + ax + 24, ay + 24, def.AT_HVC);
					g.setFontColor(0xffffff, -1);
					if (i < nInputSeq)
						g.drawString("" + strAnswer.charAt(i), i
								* 55 + ax + 24, ay + 24, def.AT_HVC);
				}
				for (int i = 8; i < nCurLen; i++) {
					png.drawGeneralImage(g, 12, 0x14, ax + (i - 8) * 55, ay + 55);
					g.setFontColor(0xe00000, -1);
					if (bShowAnswer) g.drawString("" + strAnswer.charAt(i),
							(i - 8) * 55 + ax + 24, ay + 55 + 24, def.AT_HVC);
					g.setFontColor(0xffffff, -1);
					if (i < nInputSeq)
						g.drawString("" + strAnswer.charAt(i), (i - 8)
								* 55 + ax + 24, ay + 55 + 24, def.AT_HVC);
				}
			}
			theMisc.drawNumber(g, imgScore, GameView.cx - 25, GameView.cy - 275, 38, 54, getScore(), def.AT_RT);
			// Whole seconds remaining, by integer division.
			theMisc.drawNumber(g, imgGameTimer, GameView.cx - 420, GameView.ASH - 18, 14, 25, (MAX_GAMETIME - tmFlow) / 1000,
					def.AT_HB);
		}

		super.draw(g);
		g.resetClip();

		if (isPlaying()) {
			drawEffect(g);
			if (!bBlink) {
				// after the combo window passes, blink the square holding the next letter
				if (tmCombo < tm) {
					// With duplicate letters the first enabled square holding the letter blinks,
					// while procBtnNotification accepts any square holding it.
					char c =strAnswer.charAt(nInputSeq);
					int i = 0;
					while (i < answer.length) {
						if (answer[i] == c && !child.get(i).bDisable)
							break;
						i++;
					}
					((CtrlButton) child.get(i)).nBlink = 1;
					bBlink = true;
				}
			}
			// The miss banner and mark stay until tmMiss passes; bNoGood selects the fever-miss
			// banner.
			if (tmMiss > 0) {
				if (bNoGood)
					g.drawImage(imgEffects[(tm % 200 < 100) ? 6 : 7], GameView.cx - 165, GameView.cy, def.AT_HVC);
				else
					g.drawImage(imgEffects[2], GameView.cx - 185, GameView.cy + (tm % 500 < 250 ? 0 : 5), def.AT_HVC);
				g.drawImage(imgEffects[3], xMiss, yMiss, def.AT_HVC);
				if (tm >= tmMiss) {
					bNoGood = false;
					tmMiss = 0;
				}
			}
			if (tmFever > 0 && tm >= tmFever) {
				tmFever = 0;
				nFeverCount = 0;
			}
			if (tmPass > 0) {
				// n is remaining pass time scaled to 0 to 100 (1000 ms gives 100); the banner
				// slides from x = -100 to ASW + 100 as n falls, fades with alpha n*255/100 but
				// never below 25, and wobbles by a sine starting at nPassInit.
				int n = (int)(tmPass - tm);
				int passWidth = GameView.ASW + 200;
				if (n < 0) {
					n = 0;
				} else {
					n = n * 100 / 1000;
				}
				if (n < 10) g.setAlpha(25); 
				else g.setAlpha(n * 255 / 100);

				g.setColor(0xFFFFFF);
				g.fillRect(0, GameView.cy - 80, GameView.ASW, 160);
				png.drawGeneralImage(g, 12, 0x0e, (100 - n) * passWidth / 100 - 100,
						(int) (GameView.cy + MathExt.sin(nPassInit + (n * 10)) * 20.0), def.AT_HVC);
				g.setAlpha(255);
			
				// Clearing tmPass lets the pass button work again.
				if (n == 0)
					tmPass = 0;
			}
			
			// Time-up is queued as ID 1000 and handled by procBtnNotification at the end of this
			// same call.
			if (tmFlow > MAX_GAMETIME) {
				nBtnNotification = 1000;
			}
		} else {
			// Countdown shows images 24 to 27 for seconds 0 to 3; after 3.5 s the game clock
			// starts, the first question is set up and nLoadState becomes 3.
			long elapsed = System.currentTimeMillis() - tmReady;
			int n = (int)(elapsed / 1000);
			if (elapsed > 3500) {
				WorldTimer.start();
				tmGameStart = WorldTimer.getTime();
				qBtnPreparing();
				nLoadState = 3;
				theSound.playSound(R.raw.title2, true);
			} else {
				theApp.darkenScreen(g, 50);
				png.drawGeneralImage(g, 0, n + 24, GameView.cx, GameView.cy, def.AT_HVC);
			}
		}

		procBtnNotification();
	}
	
	void drawEffect(Graphics g) {
		long tm = WorldTimer.getTime();
		// Draws all effects, then removes dead ones by moving the last effect into the freed slot
		// and rechecking that slot, so effect order is not kept.
		for (int i = 0; i < effcnt; i++) {
			effs[i].draw(g, tm);
		}
		for (int i = 0; i < effcnt; i++) {
			if (!effs[i].isAlive) {
				effs[i] = effs[effcnt - 1];
				effs[effcnt - 1] = null;
				effcnt--;
				i--;
			}
		}
	}
	
	void addEffect(int x, int y, int type) {
		if (effcnt < 128) {
			// The life is 500 ms only for type 1, else 200 ms; since a number effect's type is the
			// combo count, a combo of 1 lasts 500 ms and higher combos 200 ms.
			int i = type == 1 ? 500 : 200;
			effs[effcnt] = new eff(x, y, i, type);
			effcnt++;
		}	
	}
	void addScore(long n) {
		// The score is stored in protected form and read back through getProtectData.
		theApp.nGameScore += def.protectData(n);
	}
	long getScore() {
		return def.getProtectData(theApp.nGameScore); 
	}
	void procBtnNotification() {
		// Handles one pending ID per call, clearing it first so it runs only once.
		if (nBtnNotification >= 0) {
			int nBtnID = nBtnNotification;
			nBtnNotification = -1;
			long tm = WorldTimer.getTime();

			if (nBtnID < MAX_SQUARE) {
				Ctrl selBtn = child.get(nBtnID);
				// A press is correct when the square's letter equals the next answer letter.
				if (strAnswer.charAt(nInputSeq) == answer[nBtnID]) {
					addEffect(selBtn.x + 42, selBtn.y + 42, 0);

					// Inside the window the combo grows; outside it the combo restarts at 1.
					if (tm < tmCombo) {
						nComboCount += def.protectData(1);
					} else {
						nComboCount = def.protectData(1);
					}
					addEffect(GameView.cx + 20, GameView.cy - 170, (int) def.getProtectData(nComboCount));
					// The fever count rises only outside fever; the 20th correct letter resets it
					// and starts five seconds of fever.
					if (tmFever == 0) {
						nFeverCount += 1;
						if (nFeverCount == MAX_FEVER) {
							nFeverCount = 0;
							tmFever = WorldTimer.getTime() + FEVER_PLAYTIME;
						}
					}
					// A combo of 3 in fever gives 10*3*5 = 150 points, 30 outside fever.
					addScore(10 * def.getProtectData(nComboCount) * (tmFever > 0 ? 5 : 1));

					// Disabling the square retires it for this question, and the next letter gets
					// a 1-second window; pressing the last letter sets up the next question at
					// once.
					selBtn.bDisable = true;
					tmCombo = tm + COMBO_TIME2;
					if (++nInputSeq == nCurLen)
						nextQ();
					theSound.playSound(tmFever > 0 ? R.raw.fever_correct : R.raw.r_correct1 + theApp.getRnd(2), false);
					for (int i = 0; i < MAX_SQUARE; i++) {
						CtrlButton btn = (CtrlButton) child.get(i);
						btn.nBlink = 0;
					}
					bBlink = false;
				} else {
					// Wrong press: fever ends, the gauge drops 5 but not below 0, the combo
					// resets, onPressed blocks input for 1 s, and the hint blink waits 2 s from
					// the press.
					if (tmFever > 0) {
						bNoGood = true;
					} 
					xMiss = selBtn.x + 45;
					yMiss = selBtn.y + 45;
					tmFever = 0;
					nFeverCount -= 5;
					if (nFeverCount < 0)	nFeverCount = 0;
					nComboCount = 0;
					tmMiss = MISS_DELAYTIME + tm;
					tmCombo = tmMiss + MISS_DELAYTIME;
					theSound.playSound(bNoGood ? R.raw.fever_miss : R.raw.r_miss1 + theApp.getRnd(2), false);
				}
			} else {
				switch (nBtnID) {
				case 60:
					theApp.setCFG(def.CFG_SOUND_BGM, !theApp.getCFG(def.CFG_SOUND_BGM));
					theApp.SaveConfiguration();
					if (theApp.getCFG(def.CFG_SOUND_BGM)) {
						theSound.playSound(theApp.theCommon.nGameState == def.GAME_MAIN_RANKMODE ? R.raw.title2 : R.raw.title, true);
					} else {
						theSound.StopSound();
					}
					((CtrlButton)getChildByID(60)).bInteractive = !theApp.getCFG(def.CFG_SOUND_BGM);
					break;
				case 70:
					theApp.setCFG(def.CFG_SOUND_FX, !theApp.getCFG(def.CFG_SOUND_FX));
					theApp.SaveConfiguration();
					((CtrlButton)getChildByID(70)).bInteractive = !theApp.getCFG(def.CFG_SOUND_FX);
					break;
					
				case 80:
					theApp.setCFG(def.CFG_SPEAK, !theApp.getCFG(def.CFG_SPEAK));
					theApp.SaveConfiguration();
					if (!theApp.getCFG(def.CFG_SPEAK))
						GameView.stopSpeech();
					((CtrlButton)getChildByID(80)).bInteractive = !theApp.getCFG(def.CFG_SPEAK);
					break;
				case 90:
					// Ignored while a pass banner runs; skips the question without scoring and
					// resets the combo.
					if (tmPass == 0) {
						nPassInit = theApp.getRand(90, 270);
						tmPass = tm + MISS_DELAYTIME;
						nComboCount = 0;

						nextQ();					
					}
					break;
				case 99:
					GameView.stopSpeech();
					theCommon.callState(def.GAME_PAUSE);
					break;
					
				case 200:
					// Spends one protected count to reveal the answer once per question; nextQ
					// clears bShowAnswer.
					if (!bShowAnswer && theApp.nVelnerelCount > 0) {
						bShowAnswer = true;
						theApp.nVelnerelCount -= def.protectData(1);
						theApp.SaveConfiguration();
						((CtrlButton)getChildByID(200)).bInteractive = true;
					}
					break;
					
				case 1000:
					GameView.stopSpeech();
					// Releases images before switching to the result state.
					png.releaseAllImage();
					theCommon.callState(def.GAME_RANKMODE_RESULT);
					break;
				}
			}
		}
	}

	@Override
	boolean onPressed(int px, int py) {
		boolean bRet = false;
		// Presses are ignored before play and during the miss delay; the first visible child hit
		// wins, and a letter square is enlarged to 1.2 for its press animation.
		if (isPlaying() && tmMiss <= 0) {
			nPressed = -1;
			for (int i = 0; i < child.size(); i++) {
				Ctrl ctrl = child.get(i);
				if (ctrl.bVisible && ctrl.onPressed(px, py)) {
					if (i < MAX_SQUARE) {
						ctrl.ctrlScale = 1.2f;
					}
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}

}
