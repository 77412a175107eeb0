/*
 * Scrollable grid of question buttons, clipped to its own bounds. prepare lays the children out in
 * rows and hands the content height to the Scrolling helper. draw, press and release convert
 * between screen and content coordinates using the current scrollY. A tap on a button selects its
 * question set through the board data and the next scene; a long press on the category screen
 * reveals remove marks on sets numbered above 10, and a tap on a mark requests removal of that
 * file. Every touch handler returns false, so callers keep passing the touch on.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Graphics;

public class CtrlButtonList extends Ctrl {
	int nMarginX = 0;
	int nMarginY = 0;

	long grabbedTime;
	Scrolling scroll = new Scrolling();
	
	boolean bRemovable = false;// 단추를 삭제할 수 있는 경우 true

	void prepare( int _x, int _y, int _w, int _h, int _offset ) {
		// The bounds reach 15 pixels above the first row.
		setBounds( _x, _y-15, _w, _h+15 );
		int nSize = child.size();
		CtrlButton ctrl = null;
		int x = _x + nMarginX;
		int y = _y + nMarginY + _offset;
		
		for ( int i=0; i<nSize; i++ )
		{
			ctrl = (CtrlButton) child.elementAt( i );
			ctrl.setBounds( x, y, ctrl.w, ctrl.h );
				
			x += ctrl.w + 11;		
            // Wrapping checks the next button against the current button's width: with _x 0, _w
            // 300, zero margins and 90-wide buttons, x goes 0, 101, 202, then 303 plus 90 exceeds
            // 300, so three fit per row and the next row starts h + 15 lower.
            if ( x + ctrl.w > _x + _w ) {  //다음줄로 넘어감
            	x =  _x + nMarginX;
            	y += ctrl.h + 15;
            }
		}
		// Content height runs from the list top to the last row position plus one row pitch; with
		// no children it is just _offset.
		scroll.setBounds( _x, _y, _w, _h, y + (ctrl!=null?ctrl.h+15:0) - (nMarginY+_y) );
	}
	
	public void draw( Graphics g ) {
		if ( !bDisable )
		{
			int nSize = child.size();
			
			g.reserveClip();
			g.setClip( x, y, w, h );
			
			scroll.doLocomotion();

			// Drawing and press handling both lock scroll.sync, so they do not interleave.
			synchronized( scroll.sync ) {
				for ( int i=0; i<nSize; i++ )
				{
					// Children must be CtrlQButton here, though prepare only needs CtrlButton.
					CtrlQButton ctrl = (CtrlQButton) child.elementAt(i);
					ctrl._draw( g, ctrl.x, ctrl.y-scroll.scrollY );
					if ( bRemovable && (ctrl.qData.nQNum > 10) )
					{
						int X_BUTTON = ctrl.x+ctrl.w-20;
						int Y_BUTTON = ctrl.y-scroll.scrollY+20;
						
						// remove mark
						g.setColor( 0xFFFFFF );					
						g.fillArc( g, X_BUTTON, Y_BUTTON, 20 );
						g.setColor( 0xFF0000 );					
						g.fillArc( g, X_BUTTON, Y_BUTTON, 18 );
						g.setColor( 0xFFFFFF );
						g.drawLine( X_BUTTON-8, Y_BUTTON-8, X_BUTTON+8, Y_BUTTON+8 );
						g.drawLine( X_BUTTON+8, Y_BUTTON-8, X_BUTTON-8, Y_BUTTON+8 );
						// remove mark				
					}
				}
			}
			g.recoverClip();			
			// The scroll bar is drawn after the list clip is restored, so it is not limited to the
			// list area.
			scroll.drawScrollBar( g );
		}
	}
	
	boolean onPressed(int x, int y) {
		if ( !bDisable && inRect(x, y)) {
			synchronized( scroll.sync ) {
				nPressed = -1;
				int nSize = child.size();
				for ( int i=0; i<nSize; i++ )
				{
					// Children test in content coordinates, so scrollY is added to the screen y;
					// the first child that accepts is remembered, with its press time for
					// long-press detection.
					if ( inRect(x, y) && child.elementAt(i).onPressed(x, scroll.scrollY + y) ) {
						
						grabbedTime = System.currentTimeMillis();
						nPressed = i;
						break;
					}
				}
				
				scroll.onPressed(x, y);
			}
		}
		return false;
	}
	
	boolean onDragged(int x, int y) {
		if ( !bDisable ) {
			scroll.onDragged(x, y);
		}
		return false;
	}
	
	boolean onReleased(int x, int y) {
		if ( !bDisable ) {
			scroll.onReleased(x, y);
			boolean ret = false;
			int nSize = child.size();
			for ( int i=0; i<nSize; i++ )
			{
				CtrlQButton qbtn = (CtrlQButton) child.elementAt(i);
				// Only a release on a button while the scroll has not moved counts as a tap.
				if( qbtn.onReleased(x, scroll.scrollY + y) && scroll.isMoved(y)==false ) {
					// A touch on a remove mark asks to remove that set; on the category screen a long
					// press shows the marks.
					if ( bRemovable && qbtn.qData.nQNum > 10 && x >= qbtn.x+qbtn.w-40 && scroll.scrollY + y < qbtn.y+40 ) {
						theCommon.removeFileName = qbtn.getFileName();
						theCommon.nScene = 90;
						break;
					}
					// After a hold of more than 1000 ms, the marks are shown, and ret keeps them
					// on after the loop.
					if ( System.currentTimeMillis() - grabbedTime > 1000 && theCommon.nGameState == def.GAME_CATEGORY ) {
						bRemovable = ret = true;
						break;
					}
					nSelected = i;
					theCommon.board.qData.nQNum = qbtn.qData.nQNum;
					theCommon.board.strGameFileName = qbtn.getFileName();
					// Unfinished sets go to scene 100, fully solved ones to 110.
					theCommon.nScene = qbtn.qData.nSolvedQ!=qbtn.qData.nTotalQ? 100: 110;
					break;
				}
			}

			// Any release that is not such a long press hides the remove marks.
			if ( !ret )
			{
				bRemovable = false;
			}
			
			nPressed = -1;
		}
		return false;
	}
}
