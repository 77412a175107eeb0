/*
 * Shows a menu screen of four image buttons in a two-by-two grid, with a home button and a close
 * button along the top edge. prepare() rebuilds the buttons and gives each a numeric notify ID,
 * draw() paints the background and title image under them, and btnNotified() turns the ID into a
 * new value of theCommon.nScene.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.Image;

public class CtrlRecommend extends CtrlScene {

    @Override
    void prepare() {
        removeAllChild();

        for(int i = 0; i < 4; i++) {
            // The grid uses columns 310 px apart and rows 120 px apart. i = 0 lands at (cx - 307,
            // cy + 50), and i = 3 at (cx + 3, cy + 170).
            int x = GameView.cx - 512 + 205 + (i % 2) * 310;
            int y = GameView.cy + 170 - ((i < 2) ? 120 : 0);
            Image btnImage = png.prepareImages(10, i + 9);
            CtrlButton btn = new CtrlButton(x, y, btnImage);
            btn.setNotify(new CtrlNotify(this, i));
            addChild(btn);
        }
        {
            Image homeImage = png.prepareImages(10, 5);
            CtrlButton btnHome = new CtrlButton(20, 20, homeImage);
            btnHome.setNotify(new CtrlNotify(this, 10));
            addChild(btnHome);

            int x = GameView.ASW - 170;
            Image btnImage = png.prepareImages(10, 4);
            CtrlButton btnClose = new CtrlButton(x, 20, btnImage);
            btnClose.setNotify(new CtrlNotify(this, 11));
            addChild(btnClose);
        }
    }

    @Override
    public void draw(Graphics g) {
        png.drawGeneralImage(g, 0, 4, GameView.cx - 512, GameView.cy - 300);
        png.drawGeneralImage(g, 10, 3, GameView.cx, GameView.cy - 110, def.AT_HVC);

        super.draw(g);
    }

    @Override
    public void btnNotified(int nBtnID) {
        // IDs 0-3 become scenes 10-13. The home button (10) sets scene 999, and the close button
        // (11) sets scene 100.
        switch(nBtnID) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                theCommon.nScene = nBtnID + 10;
                break;
            case 10:
                theCommon.nScene = 999;
                break;
            case 11:
                theCommon.nScene = 100;
                break;
        }
    }
}
