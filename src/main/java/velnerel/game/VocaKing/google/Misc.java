package velnerel.game.VocaKing.google;

import velnerel.lib.ArmActivity;
import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.Image;

/**
 * Drawing helpers shared by every screen: dialog frames, digit strips, the manastone count,
 * wrapped and clipped text, the copyright line and the text being typed.
 */
public class Misc {
	CPZ view;
	static final int[] FRAME_COLOR = { 0x23345c, 0x2e5c3a, 0x5c2e2e, 0x40305c };

	void initMisc(CPZ view) {
		this.view = view;
	}

	/** Draws the dialog frame; it opens over 4 ticks and answers true once it is open. */
	boolean drawPopupFrame(Graphics g, int x, int y, int w, int h, int tick, int frameType) {
		int n = Math.min(tick + 1, 4);
		int dw = w * (4 - n) / 8, dh = h * (4 - n) / 8;
		g._fillRoundRect(x + dw - 8, y + dh - 8, w - dw * 2 + 16, h - dh * 2 + 16, 16, 0xd0d0d0);
		g._fillRoundRect(x + dw, y + dh, w - dw * 2, h - dh * 2, 12, FRAME_COLOR[frameType & 3]);
		return tick >= 3;
	}

	/** The plain light frame of the default popup size, for dark text. */
	boolean _drawPopupFrame0(Graphics g, int tick) {
		int x = GameView.cx - def.POPUP_W / 2, y = GameView.cy - def.POPUP_H / 2;
		g._fillRoundRect(x - 8, y - 8, def.POPUP_W + 16, def.POPUP_H + 16, 16, 0x404040);
		g._fillRoundRect(x, y, def.POPUP_W, def.POPUP_H, 12, 0xf4f0e0);
		return tick >= 3;
	}

	/** The value in digits cut from a strip of 0-9 side by side, each dw x dh. */
	void drawNumber(Graphics g, Image strip, int x, int y, int dw, int dh, long value, int anchor) {
		String s = String.valueOf(Math.max(0, value));
		int w = s.length() * dw;
		if ((anchor & 8) != 0) x -= w;
		else if ((anchor & 1) != 0) x -= w / 2;
		if ((anchor & 32) != 0) y -= dh;
		else if ((anchor & 2) != 0) y -= dh / 2;
		strip.forceSize(strip.bmp.getWidth(), strip.bmp.getHeight());
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			g.reserveClip();
			g.clipRect(x + i * dw, y, dw, dh);
			strip.drawScaled(g, x + i * dw - d * dw, y, def.AT_LT);
			g.recoverClip();
		}
	}

	void drawCurVelnerelCnt(Graphics g) {
		drawCurVelnerelCnt(g, GameView.cx - 110);
	}

	/** The manastone icon and count at the top of the screen from x. */
	void drawCurVelnerelCnt(Graphics g, int x) {
		g.reserveClip();
		g.resetClip();
		Ctrl.png.drawGeneralImage(g, 11, 6, x, 10, def.AT_LT);
		g.setFontColor(0xffffff, -2);
		g.drawString("" + def.getProtectData(Ctrl.theApp.nVelnerelCount), x + 40, 25, def.AT_LV);
		g.recoverClip();
	}

	/** The string cut to the width w. */
	void drawClipString(Graphics g, String s, int x, int y, int w, boolean flag) {
		g.reserveClip();
		g.clipRect(x, y, w, g.FNT_HEIGHT);
		g.drawString(s, x, y, def.AT_LT);
		g.recoverClip();
	}

	void drawTextBox(Graphics g, String s, int x, int y, int w) {
		_drawTextBox(g, s, x, y, w, true);
	}

	/** Wraps s to the width w and draws it (bDraw) or only measures it; returns its height. */
	int _drawTextBox(Graphics g, String s, int x, int y, int w, boolean bDraw) {
		int nLine = 0;
		for (String para : s.split("\n", -1)) {
			int start = 0;
			do {
				int end = start;
				while (end < para.length() && g.getStringPixelLength(para.substring(start, end + 1)) <= w) end++;
				if (end == start && end < para.length()) end++;
				int sp = para.lastIndexOf(' ', end - 1);
				if (end < para.length() && sp > start) end = sp + 1;
				if (bDraw) g.drawString(para.substring(start, end), x, y + nLine * g.FNT_HEIGHT, def.AT_LT);
				nLine++;
				start = end;
			} while (start < para.length());
		}
		return nLine * g.FNT_HEIGHT;
	}

	void drawCopyright(Graphics g) {
		g.setFontColor(0xffffff, -2);
		g.drawString("(c) VelneRel", GameView.cx, GameView.ASH - 8, def.AT_HB);
	}

	/** While the keyboard is up, shows what is being typed. */
	void drawIME(Graphics g) {
		if (!ArmActivity.bShowKeyboard || GameView.editText == null) return;
		g.resetClip();
		g._fillRoundRect(GameView.cx - 200, 90, 400, 50, 10, 0x202020);
		g.setFontColor(0xffffff, -1);
		g.drawString(GameView.editText.getText().toString() + "_", GameView.cx - 185, 115, def.AT_LV);
	}
}
