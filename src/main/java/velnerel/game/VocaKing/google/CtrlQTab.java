/*
 * Tab strip in which each tab owns one CtrlScrollList child, laid out below the tab row. The
 * selected tab is drawn larger, and only its list is drawn and receives presses, drags and
 * releases. Changing tab, or a release the active list handles, calls the parent's selectedQTab,
 * so the parent must be a CtrlBoard.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Graphics;

public class CtrlQTab extends CtrlTab {
	/**
	 * Keeps every list child placed just under the tab row whenever this control is moved or
	 * resized.
	 */
	@Override
	protected void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		for(int i=0;i<nCount;i++){
			((CtrlScrollList)this.child.elementAt(i)).setBounds(x, 
					nTabHeight + y, w, h - nTabHeight);
		}
	}
	
	void prepare(int nCnt, int nTabW, int nTabH)
	{
		_prepare(nCnt, nTabW, nTabH);
		
		for(int i=0;i<nCnt;i++){
			this._addChild(new CtrlScrollList(), parent);
		}
	}
	
	CtrlScrollList getChild(int i){
		return (this.child == null) ? (null) : ((CtrlScrollList)child.elementAt(i));
	}	
	
	public void draw(Graphics g)
	{
		int _x;
		// Locks the active list's scroll so it cannot move mid-draw; this requires prepare to have
		// created the children.
		synchronized(getChild(nSelected).scroll.sync){
			_x = x + 10;
			for(int i=0;i<nCount;i++){
				if(nSelected == i){
					if(nPressed == nSelected)	g.setAlpha(128);
					g._fillRoundRect(_x + 5, y + 5, nTabWidth, nTabHeight + 10, 12, 0x47021D);
					g._fillRoundRect(_x, y, nTabWidth, nTabHeight + 10, 12, 0x9B543D);
					png.drawGeneralImage(g, 0, i, _x + (nTabWidth>>1), y + (nTabHeight>>1), def.AT_HVC);
					g.setAlpha(255);
					// The selected tab advances nTabWidth+8 and each other tab advances
					// nTabWidth-7; with width 100 that is 108 and 93. onPressed uses the same
					// advances.
					_x += nTabWidth + 8;
				}
				else{
					if(nPressed == i)	g.setAlpha(128);
					g._fillRoundRect(_x, y + 10, nTabWidth - 10, nTabHeight, 12, 0x609E73);
					png.drawGeneralImage(g, 0, i + 2, _x + ((nTabWidth-10)>>1), y + 10 + ((nTabHeight-10)>>1), def.AT_HVC);
					g.setAlpha(255);
					_x += nTabWidth - 10 + 3;
				}
			}
			
			g.reserveClip();
			g.resetClip();

			g._fillRoundRect(x + 6, y + nTabHeight + 6, w, h - nTabHeight, 12, 0x47021D);
			g._fillRoundRect(x, y + nTabHeight, w, h - nTabHeight, 12, 0x9B543D);

			g.recoverClip();	
				
			for(int i=0;i<nCount;i++){
				if(nSelected == i)
					this.child.elementAt(i).draw(g);
			}
		}
	}
	@Override
	boolean onPressed(int px, int py){
		if(inRect(px, py)){
			int i;
			int _x = x + 10;
			for(i = 0;i < nCount;i++){
				if(nSelected == i){
					if(px > _x && py > y	&& nTabWidth + _x > px && y + nTabHeight > py){	
						this.setPressedRegion(_x, y, nTabWidth, nTabHeight);
						nPressed = i;
						return true;
					}
					_x += nTabWidth + 8;	
				}
				else {
					// An unselected tab's hit area starts 10 pixels lower and is 10 pixels
					// narrower and shorter, matching how it is drawn.
					if(px > _x && py > y + 10 && nTabWidth + _x - 10> px && y + nTabHeight-10 > py){	
						this.setPressedRegion(_x, y + 10, nTabWidth-10, nTabHeight - 10);
						nPressed = i;
						return true;
					}
					_x += nTabWidth - 10 + 3;	
				}
			}
			// A press outside the tabs goes to the active list, and false is still returned.
			getChild(nSelected).onPressed(px, py);
		}
		return false;
	}
	@Override
	boolean onDragged(int px, int py) {
		return getChild(nSelected).onDragged(px, py);
	}

	@Override
	boolean onReleased(int px, int py) {
		// Releasing on the pressed tab selects it; otherwise the release goes to the active list.
		if(nPressed >= 0 && this.inPressedRect(px, py)){
			nSelected = nPressed;
			((CtrlBoard)parent).selectedQTab();
		}
		else if(getChild(nSelected).onReleased(px, py)){
			((CtrlBoard)parent).selectedQTab();

		}
		nPressed = -1;
		return false;
	}
}
