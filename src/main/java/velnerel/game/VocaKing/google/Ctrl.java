/*
 * Base class for on-screen controls, plus static links to the app, images, sound, storage and text
 * that CPZ.OnStart fills in. Each control has bounds, a child list with parent links, flags and a
 * notification target. Subclasses override draw and the touch handlers, which return false here to
 * mean the touch was not consumed. A press records a pressed region, so a later release can be
 * tested against where the press landed.
 */
package velnerel.game.VocaKing.google;

import java.util.Vector;

import velnerel.lib.Graphics;
import velnerel.lib.RMS;
import velnerel.lib.SoundMgr;
import velnerel.lib.TextFile;

public class Ctrl {
	public static MainApp theApp;
	public static PNGList png;
	public static Misc theMisc;
	public static SoundMgr theSound;
	public static RMS theRMS;
	public static Common theCommon;
	public static TextFile theText;
	
	public Ctrl() {
	}
	
	int CTRL_ID = 0;
	protected int x;
	protected int y;
	protected int w;
	protected int h;
	protected int nSelected = 0;	//디폴트로 선정된 버튼(키보드에 의하거나 자동 선정하기 위한 플라그)
	protected int nPressed= -1;		//눌리워진 버톤, 단추 리스트에서 사용된다.
	boolean bHighlight = false;
	boolean bDisable = false;
	boolean bVisible = true;
	public Ctrl parent = null;
	Vector<Ctrl> child = new Vector<Ctrl>();
	float ctrlScale = 1.0f;
	public int	nNotificationID = -1;
	public CtrlNotify notification = null;
	
	int nSubType;
	int prX, prY, prW, prH;
	
	void prepare() {
	}
	
	void release() {
	}
	
	public void setNotify(CtrlNotify noti) {
		this.notification = noti;
	}
	
	public void setNotify(CtrlNotify noti, int nCtrlID) {
		this.CTRL_ID = nCtrlID;
		this.notification = noti;
	}
	
	public void procNotification() {		
	}
	
	public void btnNotified(int nBtnID) {
		nNotificationID = nBtnID;
	}
	
	/**
	 * Vector.insertElementAt throws when where exceeds the child count, and unlike addChild there
	 * is no null check.
	 */
	void insertChild(Ctrl ctrl, int where) {
		_insertChild(ctrl, this, where);
	}
	
	void _insertChild(Ctrl ctrl, Ctrl parent, int where) {
		ctrl.parent = parent;
		child.insertElementAt(ctrl, where);
	}
	
	void addChild(Ctrl ctrl) {
		_addChild(ctrl, this);
	}
	
	/**
	 * A null control is skipped without error.
	 */
	void _addChild(Ctrl ctrl, Ctrl parent) {
		if ( ctrl != null) {
			ctrl.parent = parent;
			child.add(ctrl);
		}
	}
	
	/**
	 * Children are dropped but keep their parent link.
	 */
	void removeAllChild() {
		if ( child.size() > 0 )
			child.removeAllElements();
	}
	
	protected void setBounds(int _x, int _y, int _w, int _h) {
		x = _x;
		y = _y;
		w = _w;
		h = _h;
	}
	
	void setPressedRegion(Ctrl origin) {
		if ( origin != null) {
			prX = origin.x;
			prY = origin.y;
			prW = origin.w;
			prH = origin.h;
		}
	}
	
	void setPressedRegion(int _x, int _y, int _w, int _h) {
		prX = _x;
		prY = _y;
		prW = _w;
		prH = _h;
	}
	
	/**
	 * Half-open test: with x 10 and w 20, points 10 through 29 hit and 30 does not.
	 */
	boolean inRect(int pX, int pY) {
		return pX >= x && pX < x+w && pY >= y && pY < y+h;
	}
	
	/**
	 * With a zero region, as after setPressedRegion(0, 0, 0, 0), no point matches.
	 */
	boolean inPressedRect(int pX, int pY) {
		return pX >= prX && pX < prX + prW && pY >= prY && pY < prY + prH;
	}
	
	public void draw( Graphics g ) {
	}
	
	boolean onPressed(int x, int y) {
		return false;
	}
	
	boolean onDragged(int x, int y) {
		return false;
	}

	boolean onReleased(int x, int y) {
		return false;
	}
}
