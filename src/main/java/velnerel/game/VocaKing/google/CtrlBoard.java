/*
 * Runs one crossword board. prepare(cols, rows) builds the grid of squares, decodes the clue set
 * into QElements whose answers open and fill squares, restores solved flags from the stored
 * record, and fills the two CtrlQTab lists (0 across, 1 down) and the buttons. A correct typed
 * answer in onEditorAction, or solveQuestion, goes through solve(), which shows the word, saves
 * the record and stamps tmComplete once every clue is solved. draw() paints each frame and then
 * handles one pending button notification. Once tmComplete is set, touches stop reaching the
 * children.
 */
package velnerel.game.VocaKing.google;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Vector;

import velnerel.lib.ArmActivity;
import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.RMS;

/**
 * The crossword board. A question set is a 4-byte level, then euc-kr text ciphered with
 * "velnerel(d9d9)", one clue a line as "pos|V|answer|clue": pos is row*8+col of the first letter,
 * V is 1 for a word going down. The board keeps its progress, and which clues are solved, in the
 * "__" record of the set after the state data.
 */
public class CtrlBoard extends CtrlScene implements TextView.OnEditorActionListener {
	/**
	 * Shared by every EncryptBuffer and DecryptBuffer caller, including the download code;
	 * loadQuestions sets it just before decrypting, so later callers use whatever key was set
	 * last.
	 */
	public static String encryptKey = "";

	/** Ciphers len bytes of buf from off in place, keyed by encryptKey. */
	public static void EncryptBuffer(byte[] buf, int off, int len) {
		cipher(buf, off, len, encryptKey, true);
	}

	public static void DecryptBuffer(byte[] buf, int off, int len) {
		cipher(buf, off, len, encryptKey, false);
	}

	/** Each byte is shifted by a key byte and by its position; decrypting shifts it back. */
	public static void cipher(byte[] buf, int off, int len, String key, boolean bEncrypt) {
		// The key bytes come from the platform default charset.
		byte[] k = key.getBytes();
		// The shift uses i, the position within the range, not off + i, so a range must be
		// decrypted from the same start it was encrypted from.
		for (int i = 0; i < len; i++) {
			// Example: at i = 3 with key byte 100, d = 100 + 21 = 121; encrypting 16 stores
			// (byte)137 = -119, and decrypting subtracts 121 again, wrapping back to 16.
			int d = (k.length > 0 ? k[i % k.length] : 0) + i * 7;
			buf[off + i] = (byte)(bEncrypt ? buf[off + i] + d : buf[off + i] - d);
		}
	}

	/** The little-endian int of a set's level. */
	public static int readInt(byte[] b) {
		// Example: bytes 01 02 00 00 give 0x0201 = 513.
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	/**
	 * The 19 initial consonants in Unicode order, indexed by chosung().
	 */
	static final String CHOSUNG = "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e";
	/**
	 * Square (r, c) is drawn at (GX + c * CELL, GY + r * CELL).
	 */
	final int CELL = 56, GX = 40, GY = 90;

	QData qData = new QData();
	String strGameFileName;
	Vector<QElement> qaArray = new Vector<QElement>();
	boolean bEnglishQ = false;
	Square[][] squares;
	int nCols, nRows;
	CtrlQTab tab;
	QElement curQ = null;
	long tmComplete = 0;

	/**
	 * Order matters: square() needs the squares before loadQuestions fills them, loadState needs
	 * qaArray to map its flags, and the tab lists need both.
	 */
	void prepare(int cols, int rows) {
		removeAllChild();
		setBounds(0, 0, GameView.ASW, GameView.ASH);
		nCols = cols;
		nRows = rows;
		squares = new Square[rows][cols];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++) squares[r][c] = new Square();
		qaArray.removeAllElements();
		curQ = null;
		tmComplete = 0;

		loadQuestions();
		loadState();

		tab = new CtrlQTab();
		addChild(tab);
		tab.prepare(2, 200, 50);
		// The tab sits right of the grid. With 8 columns, x = 40 + 448 + 30 = 518, and its width
		// is whatever remains less 50.
		tab.setBounds(GX + nCols * CELL + 30, GY - 20, GameView.ASW - (GX + nCols * CELL + 50), 470);
		for (QElement qe : qaArray)
			tab.getChild(qe.bVertical ? 1 : 0).addE(qe.nPos, qe.q, qe.a);
		for (int i = 0; i < 2; i++) {
			tab.getChild(i).prepare();
			tab.getChild(i).calcArea();
		}

		// IDs 999 and 1000 only switch the scene in procBtnNotification; 2000 and 2001 are Solve
		// and Initials.
		CtrlButton btn = new CtrlButton(GameView.cx + 260, 0, png.prepareImages(0, 11));
		btn.setNotify(new CtrlNotify(this, 999));
		addChild(btn);
		btn = new CtrlButton(GameView.cx - 10, 5, png.prepareImages(11, 22));
		btn.setNotify(new CtrlNotify(this, 1000));
		addChild(btn);
		String[] s = { "Solve (" + def.MANA_SOLVE + ")", "Initials (" + def.MANA_CHOSUNG + ")" };
		for (int i = 0; i < 2; i++) {
			btn = new CtrlButton(GX + i * 230, GY + nRows * CELL + 15, 210, 50);
			btn.btnClr = i == 0 ? 0x1f4e8c : 0x2e7d32;
			btn.setTitle(s[i]);
			btn.setNotify(new CtrlNotify(this, 2000 + i));
			addChild(btn);
		}
		// Sets curQ from the tab's initial selection, so the first clue is active before any
		// touch.
		selectedQTab();
		prepare();
	}

	@Override
	void prepare() {
		// The edit box is shared, so each prepare() takes it back for this board.
		GameView.editText.setOnEditorActionListener(this);
	}

	@Override
	void release() {
		removeAllChild();
	}

	/**
	 * A bundled asset loses its 4-byte level here; when the asset cannot be opened, the set comes
	 * from theApp.readBoard, where the download code stores sets.
	 */
	byte[] readSet() {
		try {
			byte[] set = RMS.readAll(GameView.mContext.getAssets().open(strGameFileName));
			return Arrays.copyOfRange(set, 4, set.length);
		} catch (Exception e) {
			return theApp.readBoard(strGameFileName);
		}
	}

	void loadQuestions() {
		byte[] buf = readSet();
		// Without data the board has no clues, and isComplete() stays false.
		if (buf == null) return;
		encryptKey = "velnerel(d9d9)";
		DecryptBuffer(buf, 0, buf.length);
		String str;
		try {
			str = new String(buf, "euc-kr");
		} catch (Exception e) {
			return;
		}
		for (String line : str.split("\n")) {
			String[] f = line.trim().split("\\|");
			// Lines with fewer than four fields, such as a trailing blank line, are skipped.
			if (f.length < 4) continue;
			QElement qe = new QElement();
			qe.nPos = Integer.parseInt(f[0]);
			qe.bVertical = f[1].equals("1");
			qe.a = f[2];
			qe.q = f[3];
			qaArray.add(qe);
			// Overwritten on each line, so the last clue decides.
			bEnglishQ = qe.a.charAt(0) < 0x80;
			// A crossing square is written by both words; the later line's letter stays.
			for (int i = 0; i < qe.a.length(); i++) {
				Square sq = square(qe, i);
				sq.bBlock = false;
				sq.answer = qe.a.substring(i, i + 1);
				sq.chosung = chosung(qe.a.charAt(i));
			}
		}
	}

	Square square(QElement qe, int i) {
		// Example: with nCols = 8 and nPos = 19, the word starts at row 2, col 3; letter i = 2 of
		// a down word is at row 4, col 3.
		int r = qe.nPos / nCols + (qe.bVertical ? i : 0);
		int c = qe.nPos % nCols + (qe.bVertical ? 0 : i);
		return squares[r][c];
	}

	/** The initial consonant of a Hangul syllable, or the letter itself. */
	static String chosung(char c) {
		if (c >= 0xAC00 && c <= 0xD7A3) return String.valueOf(CHOSUNG.charAt((c - 0xAC00) / 588));
		return String.valueOf(c);
	}

	String stateName() {
		return "__" + strGameFileName;
	}

	void loadState() {
		RMS rms = new RMS();
		if (!rms.open(stateName(), false)) return;
		// readStateData overwrites nQNum, so the caller's value is put back.
		int nQNum = qData.nQNum;
		theApp.readStateData(rms, qData);
		qData.nQNum = nQNum;
		// the header and the 19 bytes of state data, then a flag a clue when the board wrote it
		if (rms.iobuffer.length >= 23 + qaArray.size())
			for (QElement qe : qaArray) setSolved(qe, rms.readBool());
		rms.close();
	}

	void saveState() {
		qData.nTotalQ = qaArray.size();
		qData.nSolvedQ = 0;
		for (QElement qe : qaArray)
			if (qe.bSolved) qData.nSolvedQ++;
		qData.bNew = false;
		RMS rms = new RMS();
		if (!rms.open(stateName(), true)) return;
		theApp.writeStateData(rms, qData);
		// One byte per clue in qaArray order, which is the order loadState reads them back in.
		for (QElement qe : qaArray) rms.writeBool(qe.bSolved);
		rms.close();
	}

	void setSolved(QElement qe, boolean b) {
		qe.bSolved = b;
		// Setting false hides nothing, so a crossing square shown by another word stays shown.
		if (b)
			for (int i = 0; i < qe.a.length(); i++) square(qe, i).bShowAnswer = true;
	}

	/** Follows the chosen tab and clue of CtrlQTab. */
	void selectedQTab() {
		CtrlScrollList list = tab.getChild(tab.nSelected);
		curQ = null;
		if (list.list.size() == 0) return;
		// The list index is clamped to the last entry. The match uses both pos and direction,
		// because one square can start both an across and a down word.
		int pos = list.list.elementAt(Math.min(list.nSelected, list.list.size() - 1)).pos;
		for (QElement qe : qaArray)
			if (qe.nPos == pos && qe.bVertical == (tab.nSelected == 1)) curQ = qe;
	}

	boolean isSolvedCurrentQ() {
		return curQ != null && curQ.bSolved;
	}

	boolean isComplete() {
		for (QElement qe : qaArray)
			if (!qe.bSolved) return false;
		// A set with no clues never counts as complete.
		return qaArray.size() > 0;
	}

	void solve(QElement qe) {
		setSolved(qe, true);
		saveState();
		if (isComplete()) {
			tmComplete = System.currentTimeMillis();
			theSound.playSound(R.raw.eog, false);
		}
	}

	void solveQuestion() {
		if (curQ == null || curQ.bSolved) return;
		// The cost passes through def.protectData before subtracting, matching the
		// def.getProtectData read in Misc.drawCurVelnerelCnt.
		theApp.nVelnerelCount -= def.protectData(def.MANA_SOLVE);
		theApp.SaveConfiguration();
		theSound.playSound(R.raw.solve, false);
		solve(curQ);
	}

	void showChosung() {
		// Paid once per set; later calls do nothing.
		if (qData.bShowChosung) return;
		theApp.nVelnerelCount -= def.protectData(def.MANA_CHOSUNG);
		theApp.SaveConfiguration();
		theSound.playSound(R.raw.chosung, false);
		qData.bShowChosung = true;
		saveState();
	}

	/** Starts a completed set again: its stored record loses the solved clues and the initials. */
	void resetBoardData() {
		RMS rms = new RMS();
		if (!rms.open(stateName(), false)) return;
		theApp.readStateData(rms, qData);
		qData.bShowChosung = false;
		qData.nSolvedQ = 0;
		// Only the state data is rewritten, without per-clue flags, so the next loadState finds
		// the record too short and leaves every clue unsolved.
		if (rms.open(stateName(), true)) {
			theApp.writeStateData(rms, qData);
			rms.close();
		}
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Done acts. The trimmed text matches case-insensitively, and empty text is ignored.
		// The keyboard closes and the text clears, right or wrong. Returning false leaves the
		// editor its default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String s = GameView.editText.getText().toString().trim();
			if (curQ != null && !curQ.bSolved && s.length() > 0) {
				if (s.equalsIgnoreCase(curQ.a)) {
					theSound.playSound(R.raw.correct, false);
					solve(curQ);
				} else {
					theSound.playSound(R.raw.incorrect, false);
				}
			}
			ArmActivity.bShowKeyboard = false;
			GameView.editText.setText("");
		}
		return false;
	}

	@Override
	public void draw(Graphics g) {
		png.drawGeneralImage(g, 0, 4, GameView.cx, GameView.cy, def.AT_HVC);
		theMisc.drawCurVelnerelCnt(g);
		boolean bComplete = tmComplete > 0;
		for (int r = 0; r < nRows; r++)
			for (int c = 0; c < nCols; c++) {
				Square sq = squares[r][c];
				int x = GX + c * CELL, y = GY + r * CELL;
				if (sq.bBlock) {
					g._fillRoundRect(x + 1, y + 1, CELL - 2, CELL - 2, 6, 0x3a2a30);
					continue;
				}
				boolean bCur = curQ != null && inWord(curQ, r, c);
				g._fillRoundRect(x + 1, y + 1, CELL - 2, CELL - 2, 6, bCur ? 0xfff3a0 : 0xffffff);
				if (bComplete) {
					// Each square's decoration is made once, at its first completed frame; the
					// image alternates like a checkerboard by (r + c) % 2.
					if (sq.boundDeco == null) {
						sq.boundDeco = new BoundDeco();
						sq.boundDeco.prepare(x + CELL / 2, y + 4, y - 30, png.prepareImages(1, (r + c) % 2));
					}
					sq.boundDeco.start(20);
					sq.boundDeco.draw(g);
				}
				// A shown answer wins over the grey initial.
				if (sq.bShowAnswer) {
					g.setFontColor(0x19725b, -1);
					g.drawString(sq.answer, x + CELL / 2, y + CELL / 2, def.AT_HVC);
				} else if (qData.bShowChosung) {
					g.setFontColor(0xa0a0a0, -1);
					g.drawString(sq.chosung, x + CELL / 2, y + CELL / 2, def.AT_HVC);
				}
			}
		// Children (tab, buttons) draw over the grid; the completion image then draws over
		// everything with the clip reset.
		super.draw(g);
		g.resetClip();
		if (bComplete) png.drawGeneralImage(g, 9, 0, GX + nCols * CELL / 2, GY + nRows * CELL / 2, def.AT_HVC);
		procBtnNotification();
	}

	boolean inWord(QElement qe, int r, int c) {
		for (int i = 0; i < qe.a.length(); i++)
			if (square(qe, i) == squares[r][c]) return true;
		return false;
	}

	void procBtnNotification() {
		if (nBtnNotification < 0) return;
		int nBtnID = nBtnNotification;
		// Cleared before handling, so one press acts once.
		nBtnNotification = -1;
		switch (nBtnID) {
		case 2000:
		case 2001:
			// Solve is ignored for an already solved clue. Without a current clue, the scene does
			// not change.
			if (curQ == null || (nBtnID == 2000 && curQ.bSolved)) return;
			theApp.nRData[0] = nBtnID == 2000 ? def.MANA_SOLVE : def.MANA_CHOSUNG;
			theApp.LoadQuestion(nBtnID);
			break;
		case 2003:
			theApp.LoadQuestion(2003);
			break;
		}
		// Every handled ID, 999 and 1000 included, becomes the next scene.
		theCommon.nScene = nBtnID;
	}

	@Override
	boolean onPressed(int px, int py) {
		// After completion, presses are swallowed.
		if (tmComplete > 0) return true;
		return super.onPressed(px, py);
	}

	/** Once the set is complete, a touch asks whether to write its answers to the note. */
	@Override
	boolean onReleased(int px, int py) {
		if (tmComplete > 0) {
			// A release within the first second of completion, say at 800 ms, is swallowed without
			// asking.
			if (System.currentTimeMillis() - tmComplete > 1000) btnNotified(2003);
			return true;
		}
		return super.onReleased(px, py);
	}
}
