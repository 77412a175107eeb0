/*
 * Category screen with four tabs, each showing a scrollable list of question sets. prepare clears
 * the children and rebuilds them on a background thread, which sets bLoaded when done. The first
 * four children are meant to be the per-tab lists, followed by the tab control and the close, shop
 * and complete buttons. Only the selected tab's list is drawn or receives input, and button
 * notifications map to scene or state changes while remembering the current tab.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.Image;

public class CtrlCategory extends CtrlScene {	
	int nLastTab = 0;
	int nCompleteCount[] = new int[4];
	CtrlTab Tab = null;
	
	boolean bLoaded = false;
	int nAniCount = 0;
	
	public CtrlCategory() {

		setBounds( 0, 0, GameView.ASW, GameView.ASH );
		
 	}
	
	void prepare() {
		removeAllChild();
		bLoaded = false;

		// Loading runs off the calling thread, so children appear while the screen may already be
		// drawn.
		Thread thread = this.new loadThread(this);
		thread.start();
	}
	
	class loadThread extends Thread {
		CtrlCategory ctrl;
		
		loadThread(CtrlCategory c) {
			ctrl = c;
			
		} // loadThread

		public void run() {
			final int TAB_SIZE = 4;
			int _x = GameView.cx - 450;

			Tab = new CtrlTab();
			
			// 탭 버튼 이미지 불러오기 및 등록
			Image[] img = new Image[TAB_SIZE];
			Image[] img2 = new Image[TAB_SIZE];
			Image[] img3 = new Image[TAB_SIZE];
			int i;
			for ( i=0; i<TAB_SIZE; i++ )
			{	
				// Sheet 5 holds the tab images in pairs from index 2, one even and one odd, and
				// the third set at 11 to 14.
				img[i] = png.prepareImages( 5, i * 2 + 2 );
				img2[i] = png.prepareImages( 5, i * 2 + 2 + 1 );
				img3[i] = png.prepareImages( 5, 11 + i );
			}
			
			Tab.prepare( _x + 19, GameView.cy - 210, TAB_SIZE, 122, 120, true);
			Tab.setTabImage( img2, img );
			Tab.setHighlightTab2( img3 );
			Tab.nSelected = nLastTab;		// 마지막에 머물렀던 탭
			
			// 각 탭 초기화
			for ( i=0; i<TAB_SIZE; i++ )
			{
				// Each call's return value is kept as that tab's completed count; getCurList and
				// isTabCtrl treat children 0 to Tab.nCount-1 as the tab lists, so nothing else is
				// added before this loop.
				nCompleteCount[i] = theCommon.addQuestionBtnList(ctrl, false, i);
			}
			
			addChild(Tab);
			
			// 문제 풀이 화면 닫기 단추
			CtrlButton btn = new CtrlButton(GameView.cx + 260, 0,png.prepareImages(0, 11) );
			btn.setNotify(new CtrlNotify(ctrl, 0));
			addChild(btn);
			
			// 상점 단추
			btn = new CtrlButton(GameView.cx - 10, 5, png.prepareImages( 11, 22 ) );
			btn.setNotify(new CtrlNotify(ctrl, 2));
			addChild(btn);
			
			// "전체 완료"단추
			btn = new CtrlButton(GameView.cx + 310, GameView.cy + 144, png.prepareImages( 5, 15 ) );
			btn.setNotify(new CtrlNotify(ctrl, 3));
			addChild(btn);
			
			bLoaded = true;

		} // run
		
	}
	
	/**
	 * The selected tab index doubles as the child index of its list.
	 */
	CtrlButtonList getCurList() {
		if ( child != null && Tab != null )
			return (CtrlButtonList) child.elementAt(Tab.nSelected);
		
		return null;
	}
	
	/**
	 * True for a tab list that is not selected; draw and the touch handlers skip such children.
	 * E.g. with tab 2 selected, children 0, 1 and 3 are skipped, and 2 and 4 onward are handled.
	 */
	boolean isTabCtrl(int i) {
		return i < Tab.nCount && i != Tab.nSelected;
	}

	public void draw( Graphics g ) {
		png.drawGeneralImage(g, 5, 0, GameView.cx-512, 0);
	    theMisc.drawCurVelnerelCnt( g );
		
		int nSize = child.size();
		for ( int i=0; i<nSize; i++ )
		{
			if ( !isTabCtrl(i) )
			{
				g.reserveClip();
				Ctrl ctrl = child.elementAt( i );
				// Each child is clipped to its own bounds, and the previous clip is restored
				// afterwards.
				g.setClip( ctrl.x, ctrl.y, ctrl.w, ctrl.h );
				ctrl.draw(g);
				g.recoverClip();
			}
		}
		
		g.resetClip();
        
        // "모든 문제을 완료 하셨습니다"에 깜빡임 적용.
		if ( System.currentTimeMillis()%2000 < 1000 )
			png.drawGeneralImage(g, 5, 16, GameView.cx+108, GameView.cy+156);
        // The number shown is the completed count stored for the selected tab during loading.
        g.setFontFgColor(0xFFFF00);
        g.drawString( ""+nCompleteCount[Tab.nSelected], GameView.cx+360, GameView.cy+238, def.AT_HVC);
	}
	
	public void btnNotified( int nBtnID ) {
		// Saving the tab first lets the next prepare reopen the same tab.
		nLastTab = Tab.nSelected;
		
		switch( nBtnID )
		{
			case 0:
				theCommon.nScene = 999;
				break;
			case 1:
				theCommon.callState( def.GAME_UPDATE );
				break;
			case 2:
				theCommon.callState( def.GAME_BUYSTONE );
				break;
			case 3:
				theCommon.callState( def.GAME_STORAGEBOX );
				break;
		}
	}

	boolean onPressed(int x, int y) {
		int nSize = child.size();
		// Reverse order lets later-added controls, drawn on top, take the touch first; press and
		// release stop at the first control that accepts, while a drag reaches every visible
		// control.
		for ( int i=nSize-1; i>=0; i-- )
		{
			if ( !isTabCtrl(i) 
					&& child.elementAt(i).onPressed(x, y) )
				break;
		}
		
		// Always true, so the screen consumes every touch.
		return true;
	}

	boolean onDragged(int x, int y) {
		int nSize = child.size();
		for ( int i=nSize-1; i>=0; i-- )
		{
			if ( !isTabCtrl(i) )
				child.elementAt(i).onDragged(x, y);
		}

		return true;
	}	
	
	boolean onReleased(int x, int y) {
		int nSize = child.size();
		for ( int i=nSize-1; i>=0; i-- )
		{
			if ( !isTabCtrl(i) 
					&& child.elementAt(i).onReleased(x, y) )
				break;
		}
		
		return true;
	}
}
