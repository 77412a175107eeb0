/*
 * Shows question and answer rows, each with a check box, either as a vertical scrolled list (type
 * 0, one row per given question) or as horizontal pages (type 1, always theApp.nMyNoteSize rows).
 * prepare copies the questions into qaArray, marks rows disabled, builds either a Paging or a
 * Scrolling helper and adds the buttons. draw and the touch handlers then read that state. draw
 * and onPressed lock on the helper's sync object, so a movement step and a hit test never run at
 * once. Button presses reach btnNotified, which only sets theCommon.nScene.
 */
package velnerel.game.VocaKing.google;

import java.util.Vector;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlNote extends CtrlScene
{
	/**
	 * 0 selects the scrolled list of the given questions and 1 the paged note; it also picks the
	 * bottom button's image and notify ID (3 or 4).
	 */
	int		nNoteType;
	
	public CtrlNote()
	{
		oldSel 	= nSelected = 0;
		qaArray = new Vector<QElement>();
		nAniCount = 0;
	}
	
	Vector<QElement>	qaArray;
	
	/**
	 * Must run before draw or any touch handler, since they dereference paging or scroll depending
	 * on bPaging. Example: type 1 with 3 questions and nMyNoteSize 10 gives 10 rows, and rows 3 to
	 * 9 are empty disabled slots.
	 */
	void prepare(int nType, Vector<QElement> questions)
	{
		nNoteType = nType;
		bPaging = nNoteType == 1;
		setBounds(GameView.cx - 512, GameView.cy - 300, 1024, GameView.ASH);
		removeAllChild();
		qaArray.removeAllElements();
		
		int nSize = questions.size();
		int nTotalSize = (nNoteType == 0) ? (nSize) : (theApp.nMyNoteSize);
		for(int i=0;i<nTotalSize;i++){
			QElement qe = new QElement();
			if(i < nSize){
				questions.elementAt(i).copy(qe);
			}
			qaArray.add(qe);
		}
		
		for(int i=0;i<nTotalSize;i++)
		{
			QElement qe = qaArray.elementAt(i);

			qe.bChecked = false;
			if(i < nSize){
				// In the list, a question already in the note is disabled, so onReleased will not
				// toggle it; in the paged note every real row stays enabled.
				qe.bDisabled = (nNoteType == 0 && theApp.isQuestionInMyNote(qe.q));
			}
			else {
				qe.bDisabled = true;
			}
		}
		
		// Rows start at y+155, and row backgrounds are drawn 10 pixels above their text, so the
		// window starts 10 higher.
		nScrollWinOrgY = y + 155 - 10;
		nScrollWinH = 370;
		
		paging = null;
		scroll = null;
		
		// Paging takes the row count and row height, while Scrolling takes the total content
		// height, e.g. 20 rows × 50 = 1000 pixels.
		if(bPaging){
			paging = new Paging(GameView.cx - 400, nScrollWinOrgY, 825, nScrollWinH, nTotalSize, nLineH);
		}
		else {
			scroll = new Scrolling(GameView.cx - 400, nScrollWinOrgY, 825, nScrollWinH, nTotalSize * nLineH);	
		}

		flowString = new int[nTotalSize];
		
		// buttons
		CtrlButton btn;

		// Notify IDs 0 to 4 are turned into scene numbers by btnNotified.
		btn = new CtrlButton(GameView.cx + 260, 0, png.prepareImages(0, 11));
		btn.setNotify(new CtrlNotify(this, 0));
		addChild(btn);
		
		btn = new CtrlButton(GameView.cx - 10, 5, png.prepareImages(11, 22));
		btn.setNotify(new CtrlNotify(this, 1));
		addChild(btn);
		
		if(nNoteType == 0){
			btn = new CtrlButton(GameView.cx - 400, GameView.ASH - 65, png.prepareImages(4, 2));
			btn.setNotify(new CtrlNotify(this, 2));
			addChild(btn);
		}

		btn = new CtrlButton(GameView.cx + 155, GameView.ASH - 72, png.prepareImages(4, 3 + nNoteType));
		btn.setNotify(new CtrlNotify(this, 3 + nNoteType));
		addChild(btn);
	}

	int		nLineH = 50;
	int		nScrollWinOrgY = 0;
	int		nScrollWinH = 0;
	boolean	bPaging = false;
	Scrolling	scroll = null;
	Paging		paging = null;
	int 	oldSel = 0;
	int[]	flowString;
	
	/**
	 * Each frame advances the scroller or pager by one step under its lock. It then draws the rows
	 * clipped to the window, draws the child buttons, and finally draws the page indicator or
	 * scroll bar with the clip reset.
	 */
	public void draw(Graphics g){

		int idx, _x, _y, orgy;
		Object psync;

		png.drawGeneralImage(g, 4, nNoteType, GameView.cx - 512, 0);
		theMisc.drawCurVelnerelCnt(g);
		int nSize = (qaArray != null) ? (qaArray.size()) : (0);

		if(bPaging) psync = paging.sync;
		else 		psync = scroll.sync;

		synchronized (psync) {
			
			if(bPaging)	paging.doMove();
			else 		scroll.doLocomotion();

			
			_x = this.x + 182;
			// In paging mode scroll is null, so the vertical origin is fixed and the sideways
			// shift comes from paging.dragX.
			orgy = _y = this.y + 155 - (scroll != null ? scroll.scrollY : 0);
			
			g.reserveClip();
			g.setClip(x, nScrollWinOrgY - 5, w, nScrollWinH + 5);

			if(nSize == 0){
				_drawLine(g, "목록이 없습니다.", _x - 75, _y);
			}
			else {
				if(bPaging){
					_x -= paging.dragX;
					for(int p = 0;p < nSize;p++){
						// Paged rows use a narrower clip, from x+100 to x+w-115, rather than the
						// full width used in list mode.
						g.setClip(x + 100, nScrollWinOrgY - 5, w - 215, nScrollWinH + 5);
						_drawLine(g, p, _x, _y);	
						// After the last row of a page, the next row starts one page width to the
						// right, back at the top. With 7 rows per page, p=6 gives (6+1)%7 == 0, so
						// row 7 opens page 2.
						if(p > 0 && ((p + 1)%paging.nLinePerPage) == 0){
							_x += paging.w; _y = orgy;
						}
						else {
							_y += nLineH;
						}
					}					
				}
				else {
					for(idx=0;idx<nSize;idx++)
					{
						_drawLine(g, idx, _x, _y);
						_y += nLineH;
					}	
				}
			}

			g.recoverClip();

			super.draw(g);	
			
			g.resetClip();
			if(bPaging) paging.drawPage(g, 0x303030, 0xFFFF00);
			else 		scroll.drawScrollBar(g);
		}
	}
	
	/**
	 * Row used only for the empty-list message; the text is centred on the screen, not on the row.
	 */
	void _drawLine(Graphics g, String str, int x, int y)
	{
		int mw = 798, mh = nLineH - 5;
		
		g.setFontColor(0x878D2B, -1);
		
		g._fillRoundRect(x, y - 10, mw, mh, 12, 0xEFF3B4);
		g.drawString(str, GameView.cx, y, def.AT_HT);	
	}
	
	/**
	 * True while the pager's nMoveState is non-zero, which means a page change is in progress.
	 */
	boolean isMovingPage(){
		return (paging != null && paging.nMoveState != 0);
	}
	
	/**
	 * Draws three cells centred on the given x: the answer (150 wide) at x, the question (518
	 * wide) at x+343, and the check box (110 wide) at x+668. Disabled rows use a paler background.
	 */
	void _drawLine(Graphics g, int index, int x, int y)
	{
		int strW, mw, mh;
		int ox = x, oy = y;
		
		QElement qe = qaArray.elementAt(index);
		int bgColr = qe.bDisabled ?	(0xE7E9CB) : (0xEFF3B4);
		
		g.setFontColor(0x878D2B, -1);
		
		mw = 150; mh = nLineH - 5;
		g._fillRoundRect(x - (mw>>1), y - 10, mw, mh, 12, bgColr);
		
		strW = (int)g.getStringPixelLength(qe.a);
		// Only the selected row, with text wider than its cell and no page moving, goes through
		// drawClipString; any other text is simply clipped to the cell.
		if(index == nSelected && strW > mw && !isMovingPage()){
			theMisc.drawClipString(g, qe.a, x - (mw>>1), y, mw, false);
		}
		else {
			g.reserveClip();
			g.clipRect(x - (mw>>1), y, mw, g.FNT_HEIGHT);
			g.drawString(qe.a, x, y, def.AT_HT);
			g.recoverClip();
		}
		
		
		x += 343; mw = 518; mh = nLineH - 5;
		g._fillRoundRect(x - (mw>>1), y - 10, mw, mh, 12, bgColr);

		strW = (int)g.getStringPixelLength(qe.q);
		if(index == nSelected && strW > mw && !isMovingPage()){
			theMisc.drawClipString(g, qe.q, x - (mw>>1), y, mw, false);
		}
		else {
			g.reserveClip();
			g.clipRect(x - (mw>>1), y, mw, g.FNT_HEIGHT);
			// Overflowing question text is left-aligned 10 pixels inside the cell so that its
			// start stays visible; shorter text is centred.
			if(strW > mw){
				g.drawString(qe.q, x - (mw>>1) + 10, y);
			}	
			else {
				g.drawString(qe.q, x, y, def.AT_HT);
			}
			g.recoverClip();
		}
		
		
		x += 325; mw = 110; mh = nLineH - 5;
		g._fillRoundRect(x - (mw>>1), y - 10, mw, mh, 12, bgColr);
		// The box outline is drawn only for enabled rows, and the tick only when the row is both
		// checked and enabled.
		if(!qe.bDisabled){
			g._fillRoundRect(x - 20, y - 10 + 2, 40, mh - 4, 12, 0x42423C);
			g._fillRoundRect(x - 19, y - 10 + 3, 38, mh - 6, 12, 0xFFFFFF);	
		}
		if(qe.bChecked && !qe.bDisabled)
			png.drawGeneralImage(g, 4, 5, x, y, def.AT_HT);

		// The highlight spans the full 798-pixel row starting 75 pixels left of the answer centre.
		// The stroke width goes back to 2 afterwards because line_paint is shared with other
		// drawing.
		if(nSelected == index){
			g.setColor(0xF2D779);
			g.line_paint.setStrokeWidth(6.0f);
			g._drawRoundRect(ox - 75, oy - 10, 798, nLineH - 5, 8);
			g.line_paint.setStrokeWidth(2.0f);
		}
	}
	
	/**
	 * The close button (0) goes to scene 999; IDs 1 to 4 go to scenes 10, 20, 30 and 40.
	 */
	public void btnNotified(int nBtnID)
	{
		switch(nBtnID){
		case 0: theCommon.nScene = 999; break;
		case 1: case 2: case 3: case 4:	
			theCommon.nScene = nBtnID * 10; break;
		}
	}
	
	/**
	 * Always returns false. A press on a row records its absolute index in nPressed. In paging
	 * mode this works only when no page is moving: on page 2 with 7 rows per page, row 3 becomes
	 * index 10. In list mode the press also stops scroll momentum by zeroing nLocomotion.
	 */
	boolean onPressed(int px, int py)
	{
		boolean handled = false;
		if(!super.onPressed(px, py)){
			if(inRect(px, py)){
				int i, _x, _y;
				if(bPaging){
					synchronized (paging.sync) {
						paging.onPressed(px, py);
						if(paging.nMoveState == 0){
							_x = x + 182; _y = y + 155;
							for(i=0;i<paging.nLinePerPage;i++){
								if(px > _x && py > _y && w + _x > px && nLineH + _y > py){	
									this.setPressedRegion(_x, _y, w, nLineH);
									nPressed = (paging.nCurPage - 1) * paging.nLinePerPage + i; break;
								}
								_y += nLineH;
							}
						}
					}
				}
				else {
					if(scroll != null){
						synchronized (scroll.sync) {
							scroll.onPressed(px, py);

							int nSize = (qaArray != null) ? (qaArray.size()) : (0);
							_x = this.x + 182; _y = y + 155 - scroll.scrollY;
							for(i=0;i<nSize;i++){
								if(px > _x && py > _y && w + _x > px && nLineH + _y > py){	
									this.setPressedRegion(_x, _y, w, nLineH);
									nPressed = i; scroll.nLocomotion = 0.0; break;
								}
								_y += nLineH;
							}
						}
					}
				}
			}		
		}	
		return handled;
	}
	
	boolean onDragged(int px, int py)
	{
		if(inRect(px, py)){
			if(bPaging){
				paging.onDragged(px, py);			
			}
			else {
				scroll.onDragged(px, py);
			}
		}
		return false;
	}
	
	/**
	 * A release counts as a tap when the list did not move vertically or the pager did not move
	 * sideways. A tap selects the pressed row, and if it lands in the check column (px at or
	 * beyond x+830) it toggles the selected row. Any other release goes to the scroller or pager
	 * and returns false.
	 */
	boolean onReleased(int px, int py)
	{
		boolean handled = true;
		if(!super.onReleased(px, py)){
			oldSel = nSelected;
			if((inRect(px, py) && scroll != null && !scroll.isMoved(py))
				|| (paging != null && !paging.isMoved(px)))
			{
				if(nPressed >= 0 && this.inPressedRect(px, py))	this.nSelected = nPressed;
				if(px >= x + 830)
				{
					// nSelected can point past the rows, for example in an empty list, so it is
					// bounds-checked before use.
					if(nSelected < qaArray.size()){
						QElement qe = qaArray.elementAt(nSelected);
						if(!qe.bDisabled)
							qe.bChecked = !qe.bChecked;
					}
				}
				if(scroll != null) scroll.bShowScrollBar = false;
				nPressed = -1;
			}
			else {
				nPressed = -1;
				if(bPaging)	paging.onReleased(px, py);
				else 		scroll.onReleased(px, py);
				handled = false;
			}
		}
		return handled;
	}
}
