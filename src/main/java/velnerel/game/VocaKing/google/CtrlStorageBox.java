/*
 * Storage screen for one question type. prepare rebuilds the children from theCommon's question
 * button list plus two buttons, and btnNotified acts on a report at once rather than waiting for a
 * draw. Input goes to the children from last added to first, and every handler returns true, so
 * this screen consumes all pointer events even when no child is hit.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlStorageBox extends CtrlScene {
	int nType = 0;
	
	public CtrlStorageBox() {
	}

	void prepare(int nType) {
		removeAllChild();
		this.nType = nType;
		
		theCommon.addQuestionBtnList(this, true, nType);

		// Reports ID 0, which sets theCommon.nScene to 999; the next button reports 2, which calls
		// the GAME_BUYSTONE state.
		CtrlButton btn = new CtrlButton(GameView.cx+260, 0, png.prepareImages(0, 11));
		btn.setNotify(new CtrlNotify(this, 0));
		addChild(btn);

		CtrlButton btn1 = new CtrlButton(GameView.cx-10, 5, png.prepareImages(11, 22));
		btn1.setNotify(new CtrlNotify(this, 2));
		addChild(btn1);
		
	}

	@Override
	public void draw(Graphics g) {
		png.drawGeneralImage(g, 5, 0, GameView.cx-512, 0);
		png.drawGeneralImage(g, 5, 11+nType, GameView.cx-450+19, GameView.cy-210);
		theMisc.drawCurVelnerelCnt(g);
		
        int nSize = child.size();
        for( int i = 0; i < nSize; i++ ) {
            g.reserveClip();
            Ctrl ctrl = child.elementAt(i);
            g.setClip(ctrl.x, ctrl.y, ctrl.w, ctrl.h);
            ctrl.draw(g);
            g.recoverClip();
        }
        // The clip is fully reset after the children, so later drawing is not limited to the last
        // child's bounds.
        g.resetClip();
	}

	@Override
	public void btnNotified(int nBtnID) {
		switch( nBtnID ) {
		case 0:
	        theCommon.nScene = 999;
			break;
		case 1:
	        theCommon.callState(def.GAME_UPDATE);
			break;
		case 2:
	        theCommon.callState(def.GAME_BUYSTONE);
			break;
		default:
			break;
		}
	}

	@Override
	boolean onPressed(int px, int py) {
        int nSize = child.size();
        for( int i = nSize-1; i >= 0; i-- ) {
            if( child.elementAt(i).onPressed(px, py) ) {
                return true;
            }
        }
        return true;
	}

	@Override
	boolean onDragged(int px, int py) {
        int nSize = child.size();
        for( int i = nSize-1; i >= 0; i-- ) {
        	// Every child gets the drag, whatever it returns.
        	child.elementAt(i).onDragged(px, py);
        }
        return true;
	}

	@Override
	boolean onReleased(int px, int py) {
        int nSize = child.size();
        for( int i = nSize-1; i >= 0; i-- ) {
            if( child.elementAt(i).onReleased(px, py) ) {
            	return true;
            }
        }
        return true;
	}


}
