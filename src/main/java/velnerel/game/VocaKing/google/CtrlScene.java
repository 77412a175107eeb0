/*
 * Scene container that draws its child controls in the order they were added, each clipped to its
 * own bounds, and passes each pointer event to them in that same order until one reports it
 * handled it. Two static fields are shared by every control: the control that has captured the
 * pointer, and a lock that blocks new presses while it is set.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Graphics;

public class CtrlScene extends Ctrl {
	static Object lockedNotification = null;
	static Object selectedButton = null;
	public CtrlScene() {
	}

	int nAniCount = 0;
	/**
	 * Last button ID reported through btnNotified, or -1 when none is waiting; subclasses read it
	 * and reset it.
	 */
	int nBtnNotification = -1;

	
	@Override
	public void btnNotified(int nBtnID)
	{
		nBtnNotification = nBtnID;
	}

	protected Ctrl getChildByID(int ctrlID) {
		for( int i = 0; i < child.size(); i++ ) {
			if( ctrlID == child.get(i).CTRL_ID ) {
				return child.get(i);
			}
		}
		return null;
	}	

	@Override
	public void draw(Graphics g) {
		for( int i = 0; i < child.size(); i++ ) {
	        g.reserveClip();
			Ctrl ctrl = child.elementAt(i);
			g.setClip(ctrl.x, ctrl.y, ctrl.w, ctrl.h);
			ctrl.draw(g);
	        g.recoverClip();
		}
	}

	@Override
	boolean onPressed(int px, int py) {
		nPressed = -1;
		for(int i = 0; i < child.size(); i++ ) {
			if( child.elementAt(i).onPressed(px, py) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	boolean onDragged(int px, int py) {
		for(int i = 0; i < child.size(); i++ ) {
			if( child.elementAt(i).onDragged(px, py) ) {
				return true;
			}
		}
		return false;
	}
	

	@Override
	boolean onReleased(int px, int py) {
		for(int i = 0; i < child.size(); i++ ) {
			if( child.elementAt(i).onReleased(px, py) ) {
				return true;
			}
		}
		return false;
	}

}
