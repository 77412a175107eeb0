/*
 * Title screen that draws its art, including a figure that bobs every 100 ms, while a download
 * runs as a state machine stepped once per draw. State 0 starts the download, 1 polls it and shows
 * progress, and 99 turns the result into a scene ID that procBtnNotification writes to
 * theCommon.nScene.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlTitle extends CtrlScene {

    long nAniTime;
    long tmTimeout;
    long tmStart = 0;
    long nWinkDelayTime = 0;
    int netState = 0;

	public CtrlTitle() {
	}

	@Override
	void prepare() {
		removeAllChild();
		setBounds(GameView.cx - 512, GameView.cy - 300, 1024, GameView.ASH);
        tmStart = System.currentTimeMillis();
        nWinkDelayTime = tmStart + theApp.getRand(2,4)*1000; 
        
        theSound.playSound(R.raw.title, true);
        
	}

    boolean bSuccess = false;
    
	@Override
	public void draw(Graphics g) {
        nAniTime = System.currentTimeMillis();

		png.drawGeneralImage(g, 6, 1, GameView.cx, GameView.cy, def.AT_HVC);
		png.drawGeneralImage(g, 6, 3, GameView.cx, GameView.cy-50, def.AT_HVC);

       	png.drawGeneralImage(g, 6, 2, GameView.cx + 230, 380 + (nAniTime%200 < 100 ? 10 : 0));       	
        if( nWinkDelayTime < nAniTime ) {
            // Once more than a second has passed since the wink time, the next one is scheduled
            // getRand(2,4) seconds from now.
            if (nWinkDelayTime + 1000 < nAniTime) {
                nWinkDelayTime = System.currentTimeMillis() + theApp.getRand(2,4) * 1000;
            }
        }

		theMisc.drawCopyright(g);
		
        super.draw(g);

        
        // 인터넷 연결 부분
        switch( netState ) {
        case 0:
        	bSuccess = false;
			if( ftp == null ) ftp = new NetDownload(theApp);
        	ftp.doNetwork();
        	netState = 1;
        	break;
        case 1:
            // fState -1 ends as failure and 3 as success. Both move to state 99, which runs on a
            // later draw because every branch here returns.
            switch( ftp.fState ) {
            case -1:
            	ftp.disconnect();
            	netState = 99;
            	procBtnNotification();
            	return;
            case 3:
            	bSuccess = true;
            	
            	ftp.disconnect();
            	netState = 99;
            	procBtnNotification();
            	return;
        	default:
				// Clip widened to the whole screen so the progress count can be drawn outside the
				// title area.
				g.setClip(0, 0, GameView.ASW, GameView.ASH);
        		if( ftp.bHasUpdateContent ) {
        			if( ftp.nTotalDownload > 0 ) {
    	   				g.drawString(ftp.nCurrentDownload +"/"+ ftp.nTotalDownload, GameView.cx+325, GameView.cy+190, def.AT_HT);
        			}
        		}
            	procBtnNotification();
            	return;
            }
        case 99:
        	ftp = null;
        	// Success leads to scene 100, failure to 999.
        	nBtnNotification = bSuccess ? 100 : 999;
        	break;
        }
        procBtnNotification();
	}

	
	NetDownload ftp = null;
	
	void procBtnNotification() {
		if( nBtnNotification >= 0 ) {
			theCommon.nScene = nBtnNotification;
			nBtnNotification = -1;
		}
	}

}
