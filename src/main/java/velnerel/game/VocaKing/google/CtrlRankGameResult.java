/*
 * Shows the end-of-round result screen. prepare() builds two navigation buttons and a full-screen
 * transparent skip button, and computes the level bonus from the protected score and level values
 * once. draw() counts the displayed score up over three seconds, then draws the bonus line, a
 * blinking best-score badge and the child buttons. draw() ends by calling procBtnNotification(),
 * which consumes the last button ID and either ends the count-up or switches the scene.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlRankGameResult extends CtrlScene {
    long tmScoreAni;
    long nTempScore, nTempLevel, nBonusScore;
    boolean bSkip = false;

    @Override
    void prepare() {
        removeAllChild();
        final int ww = GameView.ASW;
        final int hh = GameView.ASH;
        setBounds(GameView.cx - ww / 2, GameView.cy - hh / 2, ww, hh);
        for (int i = 0; i < 2; i++) {
            // Two buttons sit 530 px apart near the bottom edge; their notify IDs 10 and 11 are
            // later written straight into theCommon.nScene.
            CtrlButton btn = new CtrlButton(GameView.cx - 390 + i * 530, GameView.ASH - 130, png.prepareImages(13, i + 2));
            btn.setNotify(new CtrlNotify(this, i + 10));
            addChild(btn);
        }
        {// 빈공간 전체 터치.Skip
            // Added after the navigation buttons and covering the whole screen. Its ID 999 only
            // sets bSkip, and snd = -1 gives it a separate sound setting from the other buttons.
            CtrlButton btn = new CtrlButton(0, 0, GameView.ASW, GameView.ASH);
            btn.bTransparent = true;
            btn.setNotify(new CtrlNotify(this, 999));
            btn.snd = -1;
            addChild(btn);
        }

        // The count-up ends three seconds after prepare(); draw() measures the time left against
        // this deadline.
        tmScoreAni = System.currentTimeMillis() + 3000;
        nTempScore = def.getProtectData(theApp.nGameScore);
        nTempLevel = def.getProtectData(theApp.nLevel);
        // The bonus is the level taken as a percentage of the score: a score of 1000 at level 20
        // gives a bonus of 200 and a final score of 1200.
        nBonusScore = nTempScore * nTempLevel / 100;
        nTempScore += nBonusScore;
        bSkip = false;
    }

    @Override
    public void draw(Graphics g) {
        long _tm = System.currentTimeMillis();
        // tm is the time left in milliseconds and goes negative once the deadline passes.
        int tm = (int)(tmScoreAni - _tm);

        long lShowScore = nTempScore;
        // While time remains, the shown score is reduced by the fraction of time left. With 1200
        // and tm = 1500 it shows 1200 - 600 = 600. A skip or the end of the timer shows the full
        // value.
        if(tm >= 0 && !bSkip)
            lShowScore -= nTempScore * tm / 3000;
        else
            lShowScore = nTempScore;

        png.drawGeneralImage(g, 13, 0, GameView.cx, GameView.cy, def.AT_HVC);

        theMisc.drawNumber(g, png.prepareImages(11, 17), GameView.cx, GameView.cy - 10, 38, 54, lShowScore, def.AT_HT);
        g.setFontColor(0xffffff, -2);
        g.drawString("bonus : " + nBonusScore + "(" + nTempLevel + "%)", GameView.cx, GameView.cy + 65, def.AT_HT);

        // The best-score badge is drawn only during the first 250 ms of each 500 ms period, so it
        // blinks.
        if(theApp.theCommon.bBest && _tm % 500 < 250) {
            png.drawGeneralImage(g, 13, 1, GameView.cx + 120, GameView.cy + 130, def.AT_HVC);
        }

        theMisc.drawCurVelnerelCnt(g, GameView.cx - 120);

        super.draw(g);
        procBtnNotification();
    }

    void procBtnNotification() {
        // The ID is cleared before it is handled, so each press acts once. Any ID other than 999
        // is taken as a scene number.
        if (nBtnNotification >= 0) {
            final int nBtnID = nBtnNotification;
            nBtnNotification = -1;
            if(nBtnID == 999)
                bSkip = true;
            else
                theCommon.nScene = nBtnID;
        }
    }

}
