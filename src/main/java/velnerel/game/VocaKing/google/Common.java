/*
 * Drives the game's screens as a frame-by-frame state machine. paint runs once per frame,
 * dispatches on nGameState to one handler per screen, and each handler steps through its own
 * nScene value, so screens move on by changing nScene or by calling callState and returnState
 * rather than by blocking. The touch callbacks forward input to focusedCtrl only while nScene and
 * nLastScene are both 1, and a release the control leaves unhandled raises nScene, so controls and
 * dialogs hand decisions back through nScene and theApp.nParam. Server work runs through a second
 * step machine, netManager, which advances the static nNetJobState; screens poll its outcome
 * through nNetSuccess. paint also calls cloverTimeManager every frame to refill clovers from
 * elapsed local time.
 */
package velnerel.game.VocaKing.google;

import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputType;

import com.unity3d.ads.UnityAds;

import java.io.InputStream;
import java.util.TimeZone;

import velnerel.lib.ArmActivity;
import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.Image;
import velnerel.lib.IntroVelnerel;
import velnerel.lib.MSUriReciever;
import velnerel.lib.MathExt;
import velnerel.lib.Network;
import velnerel.lib.RMS;
import velnerel.lib.TextFile;
import velnerel.lib.defkey;

public class Common extends MainBase{
    /**
     * The player's rank; the result screen copies it into nOldMyRank before play is scored and
     * treats -1 as having no earlier rank.
     */
    int nMyRank;
    CtrlQButton sel_qbtn;

    CtrlCategory category;
    CtrlStorageBox storageBox;
    CtrlTitle title;
    long tmCloverAni;
    long tmVelnerelAni;
    int nPurchaseType;
    String removeFileName;
    long tmTimeout=0;
    NetDownload ftp=null;
    int nRewardVideo=0;

    // 클로버 애니메이션이 날아가는 목표 위치
    int xTo = GameView.cx + 305;
    int yTo = GameView.cy + 52;

    /**
     * Read in pairs: gameRecommend uses only indexes 0, 2, 4 and 6 as package names for store
     * pages.
     */
    String[] APP_IDS = { "velnerel.game.fmg_am", "YOUR_APP_ID_1", "velnerel.game.wjc3net.Google", "YOUR_APP_ID_2",
            "velnerel.game.HeroTactics2", "YOUR_APP_ID_3", "velnerel.game.HiddenEye.AM", "YOUR_APP_ID_4" };

    /**
     * Downscaled screenshot used as a dimmed backdrop by the option, shop, invite and pause
     * screens; captureScreen replaces it and freeTempBG recycles its bitmap.
     */
    Image tempBG = null;

    public boolean bAbuser = false;

    /**
     * Set when a user ID registration with a friend's UUID succeeds before any present was
     * received; mainMenu scene 0 pays the present and clears it.
     */
    boolean bPresentVelnerel=false;

    /**
     * While false, net job 1 skips the server and just shows the rank tab; name, photo and
     * best-score changes set it back to true.
     */
    boolean bRefreshRank=true;

    /**
     * Outcome of the last net job as polled by screens: 0 while running, 1 on success, -1 on
     * error.
     */
    public int nNetSuccess=0;
    NetRanking net = null;

    String strNetErrorMsg="";

    /**
     * 0 until cloverTimeManager has loaded the saved time, 1 afterwards.
     */
    int nTimeManagerState=0;

    /**
     * Raw time zone offset read once when the saved time is loaded, so elapsed time is measured in
     * the same shifted clock that writeLocalTime stores.
     */
    long timeRawOffset=0;

    /**
     * Per-frame entry: advances the frame, draws the current screen, then refreshes nCloverMax
     * with the seconds left until the next clover, 0 when clovers are full or -1 before the saved
     * time has loaded.
     */
    public void paint(Graphics g){
        OnNextFrame();

        switch(nGameState){
            case def.COMMON_FRONT1: front1(g); break;
            case def.COMMON_FRONT2: front2(g); break;
            case def.COMMON_TITLE: title(g); break;
            case def.COMMON_MAINMENU: mainMenu(g); break;
            case def.COMMON_EULA: eula(g); break;
            case def.COMMON_USIMERROR: usimError(g); break;
            case def.GAME_MAIN: gameMain(g); break;
            case def.GAME_WRITENOTE: case def.GAME_MYNOTE: gameNote(g); break;
            case def.GAME_CATEGORY: gameCategory(g); break;
            case def.GAME_UPDATE: gameUpdate(g); break;
            case def.GAME_STORAGEBOX: gameStorageBox(g); break;
            case def.GAME_RECOMMEND: gameRecommend(g); break;
            case def.GAME_MAIN_RANKMODE: gameRankMode(g); break;
            case def.GAME_RANKMODE_RESULT: gameRankModeResult(g); break;
            case def.GAME_INVITE: case def.GAME_CLOVERBOX: gameInvite(g); break;
            case def.GAME_OPTION: gameOption(g); break;
            case def.GAME_PAUSE: gamePause(g); break;
            case def.GAME_LEVELUP: gameLevelUp(g); break;
            case def.GAME_MANASTONEINFO: gameVelneRelInfo(g); break;
            case def.GAME_DAILY_GETMANA: gameDailyGetMana(g); break;
            case def.GAME_BUYSTONE: gameBuyVelneRel(g); break;
            // State 96 is the gift code screen, entered from main menu scene 104.
            case 96: gameGetGift(g); break;
        }
	    nCloverMax = cloverTimeManager(g);
    }

    int nCloverMax=0;

    /**
     * Step of netManager: 0 is idle, 99 is the shared finishing step, and values below 1 or at 100
     * and above are ignored by netManager.
     */
    static public int nNetJobState=0;
    /**
     * Job to start once the current one finishes; only the local rank job sets it, to chain the
     * world ranking job 5.
     */
    static int nNextNetJob=0;

    /**
     * Each call performs one step. A request step issues a call on the shared NetRanking and
     * advances, and the following step polls net.fState, staying put until it reads -1 (error) or
     * 3 (received); both outcomes set nNetSuccess and jump to 99. Step 99, like any unlisted value
     * below 100, disconnects and drops net, then starts the chained job or goes idle and hides the
     * progress bar.
     */
    void netManager(){
        if(nNetJobState <= 0 || nNetJobState >= 100) return;

        switch(nNetJobState){
            case 1:{
                // Cached ranks are still current, so the server is not asked and the job finishes
                // at once.
                if(bRefreshRank == false){
                    theCommon.ctrlMainMenu.visibleRankTab(0);
                    nNetJobState=99;
                    break;
                }
                nNetSuccess=0;
                if(net == null) net=new NetRanking();
                // Score and level are stored protected and are decoded with getProtectData before
                // sending; the last argument is 0 for the list kept in rankList[0] and 1 for the
                // world list kept in rankList[1].
                net.getRank(CtrlMainMenu.strUserID,Network.UUID(GameView.mContext),(int)def.getProtectData(theApp.nBestScore),(int)def.getProtectData(theApp.nLevel),0);
                nNetJobState++;
            }
            break;
            case 2:{
                switch(net.fState){
	                case -1: // error
                		nNetSuccess=-1;
                        nNetJobState=99;
                		break;
                    case 3: // recv complete
                        CtrlMainMenu.rankList[0]._prepare(net.nRankCount,net.rankList[0]);
                        nNetSuccess=1;
                        nNetJobState=99;
                        // Chains the world ranking, so step 99 starts job 5 instead of going idle.
                        nNextNetJob=5;
                        break;
                }
            }
            break;
            case 3: // 유저 아이디 등록
                nNetSuccess=0;
                if(net == null) net=new NetRanking();
                net.regUserID(CtrlMainMenu.strTempID, Network.UUID(GameView.mContext),CrossPuzzle.strFriendUUID);
                nNetJobState++;
            break;
            case 4:{
                switch(net.fState){
                    case -1: // error
                        strNetErrorMsg=net.errorMsg;
                        nNetSuccess=-1;
                        nNetJobState=99;
                        break;
                    case 3:
                        // Registering with a friend's UUID earns the one-time present unless it
                        // was received before.
                        if(theApp.bRecvPresent == false && CrossPuzzle.strFriendUUID.length()>0) {
                            bPresentVelnerel = true;
                        }
                        nNetSuccess=1;
                        nNetJobState=99;
                        break;
                }
            }
            break;
            case 5: // world ranking
                nNetSuccess=0;
                if(net == null) net=new NetRanking();
                net.getRank(null,null,0,0,1);
                nNetJobState++;
            break;
            case 6:
                switch(net.fState){
                    case -1:
                        nNetJobState=99;
                        nNetSuccess=-1;
                        break;
                    case 3:
                        CtrlMainMenu.rankList[1]._prepare(net.nRankCount,net.rankList[1]);
                        theCommon.ctrlMainMenu.visibleRankTab(0);
                        // Both lists are loaded now; later rank jobs skip the server until
                        // something sets bRefreshRank again.
                        bRefreshRank=false;
                        nNetSuccess=1;
                        nNetJobState=99;
                        break;
                }
            break;
            case 10: // 닉네임 변경
                nNetSuccess=0;
                if(net == null) net=new NetRanking();
                net.updateUserID(CtrlMainMenu.strUserID,CtrlMainMenu.strLastUserID);
                nNetJobState++;
            break;
            case 11:{
                switch(net.fState){
                    case -1: // error
                        strNetErrorMsg=net.errorMsg;
                        nNetSuccess=-1;
                        nNetJobState=99;
                        break;
                    case 3:
                        nNetSuccess=1;
                        nNetJobState=99;
                        break;
                }
            }
            break;
            case 20: // 사진 등록
                nNetSuccess=0;
                if(net == null) net=new NetRanking();
                net.savePicture(CtrlMainMenu.strUserID,CtrlMainMenu.myPicture);
                // The photo upload reuses the polling step of the nickname change, so it finishes
                // the same way, including the error message.
                nNetJobState=11;
            break;
            case 90: // 사용자 랭킹정보 다시 갖고오기
                nNetSuccess=0;
                if(net == null) net=new NetRanking();
                net.getRank(CtrlMainMenu.strUserID,Network.UUID(GameView.mContext),(int)def.getProtectData(theApp.nBestScore),(int)def.getProtectData(theApp.nLevel),0);
                nNetJobState++;
            break;
            case 91:
                switch(net.fState){
                    case -1:
                        nNetSuccess=-1;
                        nNetJobState=99;
                        break;
                    case 3:
                        nNetSuccess=1;
                        nNetJobState=99;
                        break;
                }
            break;
            default:
                // Reached from 99 and from any unhandled step; the old connection is closed before
                // a chained job creates a new NetRanking.
                if(net != null) net.disconnect();
                net = null;
                if(nNextNetJob>0) startNetJob(nNextNetJob);
                else{
                    nNetJobState=0;
                    GameView.showProgressbar(false);
                }
            break;
        }
    }

    /**
     * Shows the progress bar and starts a job at its first step; any chained job is cleared, so a
     * job chains only if it sets nNextNetJob itself.
     */
    public static void startNetJob(int nType){
        GameView.showProgressbar(true);
        nNetJobState=nType;
        nNextNetJob=0;
    }

    /**
     * Stores the current time shifted by the raw time zone offset under "_lt" and returns that
     * value, so callers can keep saveTime equal to what was written.
     */
    long writeLocalTime(){
        RMS rms=new RMS();
        long t = (System.currentTimeMillis()+ TimeZone.getDefault().getRawOffset());
        if(rms.open("_lt",true)){
            rms.writeLong(t);
            rms.close();
        }
        return t;
    }
    void writeLocalTime(long t){
        RMS rms=new RMS();
        if(rms.open("_lt",true)){
            rms.writeLong(t);
            rms.close();
        }
    }

    /**
     * Returns the stored "_lt" time, or the current shifted time when the record cannot be opened,
     * so a first run starts the clover timer from now.
     */
    long readLocalTime(){
        long tLocal = (System.currentTimeMillis()+ TimeZone.getDefault().getRawOffset());

        RMS rms=new RMS();
        if(rms.open("_lt",false)){
            tLocal = rms.readLong();
            rms.close();
        }
        return tLocal;
    }

    long saveTime=0;

    /**
     * Refills clovers up to three from elapsed time and returns seconds until the next one.
     * Example with a period of 600000 ms, no clovers and 1500000 ms elapsed: the loop adds one
     * clover and moves saveTime by 600000 twice, leaving fT at 300000, so the method returns 300
     * with two clovers held.
     */
    int cloverTimeManager(Graphics g) {
        switch(nTimeManagerState){
        	case 0:
				saveTime=readLocalTime();
				timeRawOffset = TimeZone.getDefault().getRawOffset();
				nTimeManagerState++;
			break;
            case 1:
                // With three or more clovers the timer does not advance and 0 is returned.
                if(def.getProtectData(theApp.nCloverCount)<3) {
                    long t = timeRawOffset + (System.currentTimeMillis());
                    long fT =  t - saveTime;
                    // Each full period is banked by advancing saveTime by exactly GETCLOVER_TIME
                    // rather than setting it to now, so the leftover fraction carries into the next
                    // clover.
                    while(fT > def.GETCLOVER_TIME){
                        fT-=def.GETCLOVER_TIME;
                        theApp.nCloverCount+=def.protectData(1);
                        theApp.SaveConfiguration();
                        if(def.getProtectData(theApp.nCloverCount)>=3) {
                            // Reaching three restarts the stored clock from now instead of banking
                            // the leftover fraction.
                            saveTime = writeLocalTime();
                            break;
                        }else{
                            writeLocalTime(saveTime + def.GETCLOVER_TIME);
                            saveTime+=def.GETCLOVER_TIME;
                        }
                    }
                    // An fT of exactly GETCLOVER_TIME skips this return and the method yields -1.
                    if(fT<def.GETCLOVER_TIME) return (int)((def.GETCLOVER_TIME - fT) / 1000);
                }else{
                    return 0;
                }
			break;
        }
        return -1;
    }
    /**
     * The EULA control is drawn in scene 1; a release it leaves unhandled raises nScene to 2,
     * which falls back to 1. Any nScene other than 0, 1 or 2 records acceptance and opens the main
     * menu.
     */
    void eula(Graphics g){
        switch(nScene) {
            case 0:
                focusingCtrl(new CtrlEULA());
                ++nScene;
            break;
            case 2:
                nScene = 1;
            case 1:
                focusedCtrl.draw(g);
                break;
            default:
                theApp.saveEULA();
                unfocusingCtrl();
                nGameState = def.COMMON_MAINMENU;
            break;
        }
    }
    /**
     * Clears the screen and asks question 70, then reads theApp.nParam: 0 closes the game, any
     * other answer resets configuration and protected data, saves both and restarts at the first
     * intro screen.
     */
    void usimError(Graphics g){
        switch(nScene){
            case 0:
                g.setColor(0);
                g.fillRect(0,0,GameView.ASW,GameView.ASH);
                nScene = 1;
               theApp.LoadQuestion(70);
               break;
            case 1:
                nScene = 10;
                if(theApp.nParam==0){
                    GameView.destroyGame();
                }else{
					theApp.setDefault();
					theApp.SaveConfiguration();
					theApp.setDefaultProtectionData();
					theApp.SaveProtectionData();
					theCommon.nGameState = def.COMMON_FRONT1;
                }
                break;
        }
    }

    IntroVelnerel im = new IntroVelnerel();
    /**
     * Plays the intro sound and draws the intro for three seconds, then releases images, stops
     * sound and goes to the second intro screen when the device language is Korean, or straight to
     * the title otherwise.
     */
    void front1(Graphics g) {
        switch (nScene){
            case 0:
                theSound.playSound(R.raw.velnerel,false);
                // uptimeMillis does not follow wall-clock changes, so the delay stays three
                // seconds.
                nTimeSeq = SystemClock.uptimeMillis() + 3000;
                im.setBounds(0,0,GameView.ASW,GameView.ASH);
                im.reset();
                nScene++;
            break;
            case 1:
                im.draw(g);
                if(nTimeSeq<SystemClock.uptimeMillis()){
                    nScene++;
                }
            break;
            default:
                png.releaseAllImage();
                theSound.StopSound();
                g.setFontSize(defkey.FONT_SIZE);
                nGameState = GameView.isKoreaLanguage() ? def.COMMON_FRONT2 : def.COMMON_TITLE;
            break;
        }
    }

	boolean bVersionCheck = false;

    /**
     * Draws one image on white once, then waits three seconds without redrawing before moving to
     * the title.
     */
    public void front2(Graphics g){
        switch(nScene){
            case 0:
                g.clear(0xffffff);
                nScene++;
                nTimeSeq = SystemClock.uptimeMillis() + 3000;
                png.drawGeneralImage(g,8,3,GameView.cx,GameView.cy,def.AT_HVC);
            break;
            case 1:
                if(nTimeSeq<SystemClock.uptimeMillis()){
                    nScene++;
                }
            break;
            default:
                nGameState = def.COMMON_TITLE;
            break;
        }
    }

    long tTimeSeq;
    long nTimeSeq = 0;
    /**
     * Returns false, so main menu scene 0 does not take the update branch to scene 1000.
     */
    boolean versionCheck(){
        return false;
    }

    /**
     * Scene 0 builds and focuses the title control and scene 2 draws it. Scene 999 asks question
     * 83 and moves to 1000, where answer 0 rebuilds the title and any other answer closes the
     * game; scene 100 releases the title and moves on.
     */
    void title(Graphics g) {
        switch (nScene){
            case 999:
                theApp.LoadQuestion(83);
                ++nScene;
            break;
            case 0:
                title = new CtrlTitle();
                focusingCtrl(title);
                nScene=2;
            break;
            case 2:
                title.draw(g);
            break;
            case 1000:
                title.removeAllChild();
                title = null;
                focusedCtrl = null;
                if(theApp.nParam == 0){
                    nScene = 0;
                }else{
                    GameView.destroyGame();
                    nScene = 1001;
                }
                break;
            case 100:
                png.releaseAllImage();
                title.removeAllChild();
                title = null;
                focusedCtrl = null;
                // The EULA screen appears only for the Korean language and only until its record
                // exists.
                nGameState = GameView.isKoreaLanguage() ? (RMS.isExist(def.strEULA) ? def.COMMON_MAINMENU : def.COMMON_EULA) : def.COMMON_MAINMENU;
            break;
        }
    }

	public synchronized void VolumeChange(boolean bUp){
		theSound.volumeChange(bUp);
	}

    /**
     * Cancels a running net job by dropping its chain and jumping to 99, so netManager disconnects
     * on its next step, then releases images and the menu control; the menu is built anew when
     * next shown.
     */
    void releaseMainMenu(){
        if(nNetJobState != 0) {
            nNextNetJob=0;
            nNetJobState=99;
        }
        png.releaseAllImage();
        ctrlMainMenu.removeAllChild();
        ctrlMainMenu = null;
        focusedCtrl = null;
    }

	/**
	 * When a spend leaves exactly two clovers the refill clock restarts from now, because
	 * cloverTimeManager does not advance saveTime while the count is three or more.
	 */
	void _saveTime(){
		if(def.getProtectData(theApp.nCloverCount)==2) saveTime=writeLocalTime();
	}

    CtrlMainMenu ctrlMainMenu;
	/**
	 * Pays the entry cost and saves: PLAY_MANASTONECNT from nVelnerelCount when bVelnerel is true,
	 * else PLAY_CLOVERCNT from nCloverCount. Callers check the balance first.
	 */
	void startRankGame(boolean bVelnerel){
		if(bVelnerel){
			theApp.nVelnerelCount-=def.protectData(def.PLAY_MANASTONECNT);
		} else {
			theApp.nCloverCount-=def.protectData(def.PLAY_CLOVERCNT);
			_saveTime();
		}
		theApp.SaveConfiguration();

	}
    /**
     * Scene 0 pays out any pending present or reward, one per frame with a question shown, and
     * only then prepares the menu; scene 1 draws it and watches for server presents and daily
     * bonuses. The menu control and dialogs leave scene 1 by setting nScene to one of the numbered
     * cases below, which start the rank game, open sub-screens or run the nickname and photo
     * flows.
     */
    void mainMenu(Graphics g){
        switch (nScene){
            case 0:
                if(versionCheck() == true){
                    theApp.LoadQuestion(3000);
                    nScene = 1000;
                    break;
                }
                if(bPresentVelnerel==true){
                    // nRData carries values into the text of the question shown next.
                    theApp.nRData[0] = 50;
                    theApp.nVelnerelCount+=def.protectData(50);
                    theApp.bRecvPresent = true;
                    theApp.SaveConfiguration();
                    theApp.LoadQuestion(87);
                    bPresentVelnerel=false;
                    break;
                }
                if(theApp.nReward > 0){
                    theApp.nRData[0] = theApp.nReward;
                    theApp.nVelnerelCount += def.protectData(theApp.nReward);
                    theApp.nReward = 0;
                    theApp.SaveConfiguration();
                    theApp.LoadQuestion(91);
                    break;
                }
                // Coming back from a screen that set bCallSubMenu keeps the existing menu without
                // preparing it again.
                if(bCallSubMenu==false) {
                    if(ctrlMainMenu == null) {
                        ctrlMainMenu = new CtrlMainMenu();
                    }
                    ctrlMainMenu.prepare();
                }
                focusedCtrl = ctrlMainMenu;
                bCallSubMenu = false;
                nScene++;

            break;
            case 2:
                nScene=1;
            case 1:
                if(NetRanking.nPresent > 0){

                    // Each server present is worth 50; for example 3 presents add 150.
                    int cnt = NetRanking.nPresent*50;
                    theApp.nRData[0] = NetRanking.nPresent;
                    theApp.nRData[1] = cnt;
                    NetRanking.nPresent = 0;
                    theApp.nVelnerelCount+=def.protectData(cnt);
                    theApp.SaveConfiguration();
                    theApp.LoadQuestion(88);
                    bPresentVelnerel=false;

                }
				else if(NetRanking.nDailyBonus > 0){
						focusedCtrl = null;
                        // The server value starts at 1, while nDailyBonus is the 0-based index
                        // into dailyBonus.
                        theApp.nDailyBonus = NetRanking.nDailyBonus-1;
                        NetRanking.nDailyBonus = 0;
                        callState(def.GAME_DAILY_GETMANA);
                		break;
        		}

                ctrlMainMenu.draw(g);

                // 1 asks for the spend animation; the second frame stamps its start, then the icon
                // rises 20 pixels over one second.
                if(nUseVelneRelAni>0){
                    g.resetClip();
                    if(++nUseVelneRelAni == 2){
                        tmVelnerelAni=System.currentTimeMillis();
                    }
                    int n=(int)(System.currentTimeMillis()-tmVelnerelAni);
                    if(n>1000){
                        nUseVelneRelAni=0;
                    }else{
                        png.drawGeneralImage(g,11,6,GameView.cx-110,10-n/50);
                    }
                }
                // Shop requests made in dialog scenes take effect here, from the drawing scene.
                if(bGoShop){
                    nScene=90;
                    bGoShop=false;
                }

            break;

            case 5: // 클로버가 커졌다가 목표 위치로 날아가는 애니메이션
            {
                ctrlMainMenu.draw(g);
                g.resetClip();
                Image img = png.prepareImages(11,5);
                long n = System.currentTimeMillis()-tmCloverAni;
                // The start follows the clover count at 85 pixels per clover; with two clovers _x
                // is cx+155+35+170+33, that is cx+393.
                int _x = GameView.cx+155+35+(int)def.getProtectData(theApp.nCloverCount)*85+33;
                int _y = 147;
                int tMax = 300;
                // For the first 300 ms the icon only grows, up to 60 pixels wider.
                if(n<tMax){
                    img.forceWidth((int)(img.bmp.getWidth()+60*n/tMax));
                    img.drawScaled(g,_x,_y,def.AT_HVC);
                    break;
                }
                // After that n falls from 300; once it drops below -150 it is clamped and scene 6
                // starts the game.
                n = 600-n;
                if(n<-150){
                    n=-150;
                    nScene=6;
                }
                img.forceWidth((int)(img.bmp.getWidth()+60*n/tMax));
                // n2 is the progress toward the target, 0 at 300 ms and 300 at 600 ms, where the
                // icon reaches xTo and yTo and then only shrinks until 750 ms.
                int n2=(int)n;
                if(n2<0) n2=0;
                n2 = tMax-n2;
                // The sign flips below make dx equal xTo-_x and dy equal yTo-_y.
                int dx = Math.abs(_x-xTo);
                int dy = Math.abs(_y-yTo);
                if(_x>xTo) dx=-dx;
                if(_y>yTo) dy=-dy;
                img.drawScaled(g,n2*dx/tMax+_x,n2*dy/tMax+_y,def.AT_HVC);
            }
            break;

            // Draws one last menu frame, then releases the menu and enters rank mode.
            case 6:
                ctrlMainMenu.draw(g);
                releaseMainMenu();
                callState(def.GAME_MAIN_RANKMODE);	//enter rank game
            break;

            case 11:
                releaseMainMenu();
                callState(def.GAME_CATEGORY);
            break;

            case 90:
                // The shop and option screens keep the menu alive: only focus is dropped and any
                // net job cancelled.
                focusedCtrl=null;
                if(nNetJobState != 0) {
                    nNextNetJob=0;
                    nNetJobState=99;}
                callState(def.GAME_BUYSTONE);
            break;

            case 101:
                releaseMainMenu();
                callState(def.GAME_INVITE);
            break;

            case 102:
                releaseMainMenu();
                callState(def.GAME_MYNOTE);
            break;

            case 104:
                releaseMainMenu();
                callState(96);
            break;

            case 105:
                releaseMainMenu();
                callState(def.GAME_MANASTONEINFO);
            break;

            case 106:
                releaseMainMenu();
                callState(def.GAME_RECOMMEND);
            break;

            case 103:
                focusedCtrl=null;
                if(nNetJobState != 0) {
                    nNextNetJob=0;
                    nNetJobState=99;}
                callState(def.GAME_OPTION);
            break;

            case 10:
                        // A rank game needs a saved user ID and enough clovers; short of clovers,
                        // question 2100 offers the other currency through scene 500.
                        if(theApp.loadUserID()==false){
                            theApp.LoadQuestion(2110);
                            nScene = 1;
                            break;
                        }

			// Scene 5 plays the clover animation, which starts the game when done.
			nScene=5;
			if(def.getProtectData(theApp.nCloverCount)<def.PLAY_CLOVERCNT){
				theApp.LoadQuestion(2100);
				nScene=500;
				break;
		}

		startRankGame(false);
		tmCloverAni=System.currentTimeMillis();
            break;

		case 99:
			focusingCtrl(ctrlMainMenu);
			nScene=1;
			break;

		case 150:
			// With an ID already saved, question 1050 asks about changing it in scene 151;
			// otherwise the keyboard opens for a free first registration, marked by bFirst.
			nScene=1;
                        if(theApp.loadUserID()==true){
                            theApp.LoadQuestion(1050);
			    nScene=151;
                            break;
                        }
                        bFirst=true;
					//let me to create my user name
                        GameView.showKeyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			break;

		case 151:
			// Agreeing goes to scene 200 to choose how to pay for the change.
			nScene=1;
			if(theApp.nParam==1) {
				nScene = 200;
			}
			break;

		case 211:
			nScene=1;
			if(theApp.nParam==1) {
				if(theApp.nVelnerelCount>=def.protectData(5)) nScene = 212;
				else {
					theApp.LoadQuestion(1110);
					nScene = 190;
				}
			}
			break;

		case 160:
			theApp.LoadQuestion(1051);
			++nScene;
			break;
		case 161:
			nScene=1;
			if(theApp.nParam==1) {
				nScene = 210;
			}
			break;
		case 190:	// 정말 구매?
			nScene=1;
			if(theApp.nParam==1) {
				bGoShop = true;
			}
			break;

		case 200:
			nScene=1;
			// A change costs one clover if available, else 5 of nVelnerelCount after question 1100
			// in scene 201.
			if(theApp.nCloverCount>=def.protectData(1)) {
				bUseClover=true;
                                bFirst=false;
                    	GameView.showKeyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			}else{
				bUseClover=false;
				theApp.nRData[0]=5;
		            		theApp.LoadQuestion(1100);
				nScene = 201;
		}
			break;

		case 201:
			nScene=1;
			if(theApp.nParam==0){
				break;
			}
			// A short balance leads through question 1110 to scene 190, which can open the shop.
			if(theApp.nVelnerelCount>=def.protectData(5)) {
				bUseClover=false;
                                bFirst=false;
                   	    GameView.showKeyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			} else {
				theApp.LoadQuestion(1110);
				nScene = 190;
			}
			break;

		case 202:	// 서버와 아이디 등록을 확인한다
			// bFirst chooses registration, job 3, for a new ID or the nickname change, job 10.
			startNetJob(bFirst ? 3 : 10);
			++nScene;
			break;

		case 203:
			// Waits while nNetSuccess is 0; each outcome shows a question and leaves the scene.
			switch(nNetSuccess){
			case -1:
				// On failure the saved ID is loaded again from storage.
				theApp.loadUserID();
				theApp.strRData[0]=strNetErrorMsg;
				theApp.LoadQuestion(84);
				nScene=1;
				break;
			case 1:
				// Payment is taken only for a change and only after the server accepted it.
				if(bFirst==false) {
					if (bUseClover) {
						theApp.nCloverCount -= def.protectData(1);
						_saveTime();
					} else {
						theApp.nVelnerelCount -= def.protectData(5);
		                    nUseVelneRelAni=1;
					}
					theApp.SaveConfiguration();
					bFirst = true;
				}
				theApp.saveUserID();
				theApp.strRData[0] = CtrlMainMenu.strUserID;
				theApp.LoadQuestion(89);
				nScene=0;
                // A new name makes the cached ranks stale.
                bRefreshRank=true;
				break;
			}
			break;

		case 210:
			// A photo needs a saved ID and costs one clover, or 5 of nVelnerelCount after question
			// 1101 in scene 211.
			if(theApp.loadUserID()==true){
				if(theApp.nCloverCount>=def.protectData(1)) {
					bUseClover=true;
					nScene=212;
				}else{
					bUseClover=false;
					theApp.nRData[0]=5;
			            		theApp.LoadQuestion(1101);
					nScene = 211;
			}
		    } else{
				theApp.LoadQuestion(85);
				nScene = 1;
				break;
			}
			break;

		case 212: // 프로필 사진 등록
			nScene=1;
			// The gallery answers later; only an image decoded at 64 by 64 moves on to the upload
			// in scene 213, while a failure leaves the menu in scene 1.
			GameView.openGallery(new MSUriReciever() {
				@Override
				public void onReceive(Uri uri) {
					try{

					    CtrlMainMenu.myPicture = Image.createImage(uri,64,64);
					    nScene=213;
					}catch(Exception e){
					}
				}
			});
			break;

		case 213: // 사진을 등록한다
			startNetJob(20);
			++nScene;
			break;

		case 214: // 팝업창을 띄우면서... 잘된것인지 확인한다
			// Like scene 203: payment follows a successful upload, then ranks are marked for
			// refresh.
			switch(nNetSuccess){
			case -1:
				theApp.strRData[0]=strNetErrorMsg;
				theApp.LoadQuestion(84);
				nScene=1;
				break;
			case 1:
				if(bUseClover) {
					theApp.nCloverCount -= def.protectData(1);
					_saveTime();
				} else {
					theApp.nVelnerelCount -= def.protectData(5);
					nUseVelneRelAni=1;
				}
				theApp.SaveConfiguration();
				theApp.LoadQuestion(86);
				nScene=0;
                bRefreshRank=true;
				break;
			}
			break;


		case 500: // 클로버 사용 안내
			nScene=1;
			if(theApp.nParam==1){	// 예
				nScene=501;
			}
			break;

		case 501: // 예...보유 낌말퐁이 5보다 적으면 안내창을 띄우고 거기서 충전하게 한다
			// The decoded balance is compared here, while startRankGame deducts the cost in
			// protected form.
			if(def.getProtectData(theApp.nVelnerelCount)>=def.PLAY_MANASTONECNT){
				nScene=510;
				tmCloverAni=System.currentTimeMillis();
			}else{
				theApp.LoadQuestion(2101);
				nScene=520;
			}
			break;

		case 510: // 클로버 사용함
		{
			// Raises the spend icon for one second, then pays with nVelnerelCount and enters rank
			// mode.
			ctrlMainMenu.draw(g);
			g.resetClip();
			   			int n=(int)(System.currentTimeMillis()-tmCloverAni);
			if(n>1000){
				startRankGame(true);
                theMisc.drawCurVelnerelCnt(g);
				releaseMainMenu();
				callState(def.GAME_MAIN_RANKMODE);	//enter rank game
			}else{
				png.drawGeneralImage(g,11,6,GameView.cx-110,10-n/50);
			}

		}
		break;

		case 520:	// 낌말퐁 충전 안내...예를 선택하면 충전용 메뉴로 이동
			nScene=1;
			if(theApp.nParam == 1) {
				bGoShop = true;
			}
			break;

		case 1000:
			// Answer 0 opens the store page for this app, then the next frame closes the game.
			if(theApp.nParam == 0){
				GameView.goDownload(ArmActivity.PID);
			}
			++nScene;
			break;
		case 1001:
			GameView.destroyGame();
			++nScene;
			break;
        case 9999:
            GameView.destroyGame();
            break;
        }
    }

    /**
     * Indexed by theApp.nDailyBonus, so that value must lie from 0 to 4; index 2 pays 20.
     */
    int[] dailyBonus = { 5,10,20,30,50 };
    /**
     * Scene 0 pays the day's amount once and falls into scene 1, which draws a mark for each
     * earlier day and blinks the current day's mark, shown for 500 ms of every second; any other
     * scene returns.
     */
    void gameDailyGetMana(Graphics g){
        switch(nScene){
            case 0:
                theApp.nVelnerelCount+=def.protectData(dailyBonus[theApp.nDailyBonus]);
                theApp.SaveConfiguration();
                nScene = 1;
            case 1:
                png.drawGeneralImage(g,0,4,x+512,y+300,def.AT_HVC);
                png.drawGeneralImage(g,8,0,GameView.cx,GameView.cy,def.AT_HVC);
                for(int i=0;i<theApp.nDailyBonus;i++){
                    // Marks sit 98 pixels apart; index 2 lands at cx-230+196, that is cx-34.
                    png.drawGeneralImage(g,8,1,GameView.cx-230+i*98,GameView.cy-120,def.AT_LT);
                }
                if(System.currentTimeMillis()%1000<500) {
                    png.drawGeneralImage(g, 8, 1, GameView.cx - 230 + theApp.nDailyBonus * 98, GameView.cy - 120, def.AT_LT);
                }
                break;
            default:
                returnState();
                break;
        }
    }

    /**
     * Prepares the category control with the progress bar up and waits in scene 10 for bLoaded
     * before showing it. Scenes 90 and 91 remove a downloaded file's progress, 100 opens the game
     * for the selected file with the current tab remembered, and 999 returns.
     */
    void gameCategory(Graphics g){
        switch(nScene){
            case 0:
                if(bCallSubMenu==false){
                    if(category == null){
                        category = new CtrlCategory();
                    }
                    category.prepare();
                    GameView.showProgressbar(true);
                }
                focusedCtrl = category;
                bCallSubMenu=false;
                nScene=10;
            break;
            case 2:
                nScene=1;
            case 1:
                category.draw(g);
            break;
            case 10:
                if(category.bLoaded){
                    GameView.showProgressbar(false);
                    nScene=1;
                }
            break;
            case 90:
                theApp.LoadQuestion(96);
                nScene=91;
            break;
            case 91:
                if(theApp.nParam == 0){
                    // Answer 0 deletes the count cache and the progress record for removeFileName
                    // and writes a removeFileName+"__" marker, which makes addQuestionBtnList skip
                    // that file; scene 0 then rebuilds the list.
                    RMS.delete("QCount.txt");
                    RMS.delete("__"+removeFileName);
                    RMS rms=new RMS();
                    if(rms.open(removeFileName+"__",true)){
                        rms.writeBool(true);
                    }
                    rms.close();
                }
                nScene=0;
            break;
            case 100:
                focusedCtrl = null;
                category.nLastTab = category.Tab.nSelected;
                callState(def.GAME_MAIN);
            break;
            case 200:
                if(theApp.nCloverCount>0){
                    theApp.LoadQuestion(100);
                    nScene=201;
                }else{
                    theApp.LoadQuestion(101);
                    nScene=210;
                }
            break;
            case 999:
                focusedCtrl = null;
                returnState();
            break;
        }
    }

    /**
     * Lists files for the tab selected in the category screen, so category must already exist.
     * Scene 111 acts on question 90: answer 0 clears the board and plays, answer 1 goes to the
     * game with bMoveWriteNote set.
     */
    void gameStorageBox(Graphics g){
        switch(nScene){
            case 0:
                bMoveWriteNote=false;
                if(bCallSubMenu==false){
                    if(storageBox == null){
                        storageBox = new CtrlStorageBox();
                    }
                    storageBox.prepare(category.Tab.nSelected);
                }
                focusingCtrl(storageBox);
                bCallSubMenu=false;
                nScene++;
            break;
            case 2:
                nScene=1;
            case 1:
                storageBox.draw(g);
            break;
            case 100:
                callState(def.GAME_MAIN);
            break;
            case 110:
                theApp.LoadQuestion(90);
                nScene++;
            break;
            case 111:
                nScene=1;
                switch(theApp.nParam){
                    case 0:
                        board.resetBoardData();
                        callState(def.GAME_MAIN);
                    break;
                    case 1:
                        // With bMoveWriteNote set, gameMain focuses the board and passes straight
                        // on to the write note.
                        nGameState=def.GAME_MAIN;
                        bMoveWriteNote=true;
                    break;
                }
            break;
            case 999:
                storageBox.removeAllChild();
                storageBox = null;
                focusedCtrl = null;
                returnState();
            break;
        }
    }

    /**
     * Tests for a bundled asset by opening and closing it; any exception counts as absent.
     */
    boolean isExistQuestion(String s){
        boolean bExist=false;
        try{
            InputStream is = GameView.mContext.getAssets().open(s);
            is.close();
            bExist=true;
        }catch(Exception e){}
        return bExist;
    }

    /**
     * Builds a button list of question files for category idx, bundled files first and downloaded
     * records after, numbered in one sequence. With bComplete only fully solved files are listed,
     * otherwise only unsolved ones; either way the count returned is of solved files. For idx 0
     * bundled names run 101.cpz, 102.cpz and downloaded ones 100001, 100002, each scan stopping at
     * the first missing name.
     */
    int addQuestionBtnList(Ctrl parent,boolean bComplete,int idx){
        int nCompleteCount=0;
        CtrlButtonList btnList = new CtrlButtonList();
        int i=0;
        // 앱에 포함된 문제 파일
        while(true){
            String s = (idx+1)*100 + (i+1) + ".cpz";
            if(!isExistQuestion(s)) break;
            CtrlQButton qBtn = new CtrlQButton(0,0,png.prepareImages(5,idx+17),idx);
            qBtn.setFileName(s);
            qBtn.checkCurrentState(s,i+1);
            // i advances before filtering, so numbering also counts files that are not listed.
            i++;
            if(bComplete){
                if(qBtn.qData.nTotalQ != qBtn.qData.nSolvedQ) continue;
                nCompleteCount++;
            }else if(qBtn.qData.nTotalQ == qBtn.qData.nSolvedQ){
                nCompleteCount++;
                continue;
            }
            btnList._addChild(qBtn,parent);
        }
        int nInternalQCnt=i;
        // 내려받은 문제 파일
        i=0;
        while(true){
            String s = "" + ((idx+1)*100000 + (i+1));
            if(!RMS.isExist(s)) break;
            // A file marked removed is skipped but still counted, so later files keep their
            // numbers and the scan goes on.
            if(RMS.isExist(s+"__")){
                i++;
                continue;
            }
            CtrlQButton qBtn = new CtrlQButton(0,0,png.prepareImages(5,idx+17),idx);
            qBtn.setFileName(s);
            // Only files whose state loads are listed; numbers continue after the bundled count,
            // so with 3 bundled files the first download is number 4.
            if(qBtn.checkCurrentState(s,i+1+nInternalQCnt)){
                i++;
                if(bComplete){
                    if(qBtn.qData.nTotalQ != qBtn.qData.nSolvedQ) continue;
                    nCompleteCount++;
                }else if(qBtn.qData.nTotalQ == qBtn.qData.nSolvedQ){
                    nCompleteCount++;
                    continue;
                }
                btnList._addChild(qBtn,parent);
            }
            else i++;
        }
        btnList.prepare(GameView.cx-272,GameView.cy-195,654,435,0);
        parent.addChild(btnList);
        return nCompleteCount;
    }

    /**
     * Deletes the count cache and the downloaded question records of categories 0 to 3, starting
     * at 100001, 200001 and so on and stopping at each category's first missing number.
     */
    void checkUpdateFiles(){
        RMS.delete("QCount.txt");
        for(int idx=0;idx<4;idx++){
            int n = 1;
            String s = "" + ((idx+1)*100000 + n);
            while(RMS.isExist(s)){
                RMS.delete(s);
                s = "" + ((idx+1)*100000 + ++n);
            }
        }
    }

    /**
     * Toggles effects or background music and saves; turning music on restarts the track for the
     * current state, title2 in rank mode and title elsewhere.
     */
    void changeSoundConfig(boolean bFX){
        if(bFX){
            theApp.setCFG(def.CFG_SOUND_FX,!theApp.getCFG(def.CFG_SOUND_FX));
        }else{
            theApp.setCFG(def.CFG_SOUND_BGM,!theApp.getCFG(def.CFG_SOUND_BGM));
            if(theApp.getCFG(def.CFG_SOUND_BGM)) theSound.playSound(nGameState == def.GAME_MAIN_RANKMODE ? R.raw.title2 : R.raw.title,true);
            else theSound.StopSound();
        }
        theApp.SaveConfiguration();
    }

        /**
         * How the nickname or photo change is paid, read once the server confirms.
         */
        boolean bUseClover=false;
        /**
         * True for a first name registration, which is free and uses job 3.
         */
        boolean bFirst=false;
	/**
	 * 0 is off, 1 asks for the spend animation, and 2 or more means it is running; see main menu
	 * scene 1.
	 */
	int nUseVelneRelAni=0;
	/**
	 * Set by dialog scenes and acted on by the drawing scene, which opens the shop.
	 */
	boolean bGoShop = false;

    TextFile txt = new TextFile();
    /**
     * Tells gameMain to pass straight on to the write note after focusing the board.
     */
    boolean bMoveWriteNote = false;
    CtrlBoard board =new CtrlBoard();


    CtrlRankGame rankGame = new CtrlRankGame();
    /**
     * Whether the result screen leads into another rank game (true) or back to the lobby.
     */
    boolean bRetry=false;

    /**
     * Set once the rank swap animation has ended and its prompt is showing; only then does a
     * release advance scene 1100.
     */
    boolean bChangeRankOK=false;
    Image[] imgChangeRank = new Image[2];
    /**
     * The two rows that swap places: index 0 is the player's row and 1 the row just below it.
     */
    _friend[] chanRank = new _friend[2];

    NetGetFace netGetFace=null;
    int nRecvFaceCount=0;

    /**
     * Resets and prepares the rank game unless returning from a sub-screen, then waits in scene 10
     * with the progress bar up until loading ends. Scene 70 leaves rank mode for either answer,
     * and answer 0 then opens the shop.
     */
    void gameRankMode(Graphics g) {
        switch(nScene){
            case 0:
                if(bCallSubMenu==false){
                    rankGame.release();
                    rankGame.prepare();
                    GameView.showProgressbar(true);
                }
                bCallSubMenu=false;
                focusedCtrl = rankGame;
                nScene=10;
                CPZ.g_GameView.nextGoogleAds();
		break;
            case 2: nScene=1;
            case 1:
                rankGame.draw(g);
            break;

            case 10:
                if(rankGame.isLoading()==false) {
                    GameView.showProgressbar(false);
                    nScene=1;
                }
            break;

            case 999:
                png.releaseAllImage();
                GameView.stopSpeech(); // 아잏기도중 나갈경우 남은 음성 없애기
                focusedCtrl = null;
                returnState();
            break;

        	case 70:
				if(theApp.nParam == 0){
        	                focusedCtrl = null;
        	                returnState();
        	                callState(def.GAME_BUYSTONE);
        		}else{
        	                focusedCtrl = null;
        	                returnState();
        		}
      		break;
        }
    }

    boolean bBest;
    long nTempLevel;
    CtrlRankGameResult ctrlRankGameResult;
    int nOldMyRank=0;
    void gameRankModeResult(Graphics g){
        switch(nScene){
            case 0:
                if(ctrlRankGameResult == null){
                    ctrlRankGameResult = new CtrlRankGameResult();
                }
                focusingCtrl(ctrlRankGameResult);
		if(bGoShop){
                    ctrlRankGameResult.bSkip=true;
                    bGoShop=false;
		}
		nScene++;

		// The protected level before calcLevelup; scene 2000 compares it to open the level-up
		// screen.
		nTempLevel=theApp.nLevel;
                // The level-up gain is fed the score in hundreds; a score of 2350 passes 23.
                theApp.calcLevelup((int)(ctrlRankGameResult.nTempScore/100));
                theApp.nGameScore=def.protectData(ctrlRankGameResult.nTempScore);
		// bBest later decides whether the menu refreshes ranks.
		bBest=(theApp.nGameScore>theApp.nBestScore);
                if(bBest) theApp.nBestScore = theApp.nGameScore;
                theApp.saveGameData();

		nOldMyRank=nMyRank;
            break;
            case 2: nScene=1;
            case 1:
                ctrlRankGameResult.draw(g);

		// A shop request made from a dialog opens the shop here; when the result screen starts
		// over at scene 0, bSkip is set on its control.
		if(bGoShop) {
			callState(def.GAME_BUYSTONE);
		}
            break;
		case 10: // 한판 더...
			// 클로버 있지?
			if(def.getProtectData(theApp.nCloverCount)<def.PLAY_CLOVERCNT){
				theApp.LoadQuestion(2100);
				nScene=500;
				break;
			}
			// Retry with clovers plays no animation and goes straight to the rank refresh in scene
			// 100.
			startRankGame(false);
			tmCloverAni=System.currentTimeMillis();
			nScene=100;
			break;
		case 11: // or 로비
			// Both exits refresh the player's rank with job 90 and meet in scene 1000, with bRetry
			// recording the choice.
			startNetJob(90);
			bRetry=false;
			nScene=1000;
			break;
		case 100: // 한판 더...재도전에서 완료 되면 한판 올~
			startNetJob(90);	// 서버로부터 사용자 정보 받기
			bRetry=true;
			nScene=1000;
			break;
		case 500: // 클로버 사용 안내
			nScene=1;
			if(theApp.nParam==1){	// 예
				nScene=501;
			}
			break;
		case 501: // 예...보유 낌말퐁이 5보다 적으면 안내창을 띄우고 거기서 충전하게 한다
			if(def.getProtectData(theApp.nVelnerelCount)>=def.PLAY_MANASTONECNT){
				nScene=510;
				tmCloverAni=System.currentTimeMillis();
			}else{
				theApp.LoadQuestion(2101);
				nScene=520;
			}
			break;

		case 510: // 클로버 사용함
		{
			ctrlRankGameResult.draw(g);
			g.resetClip();
			   			int n=(int)(System.currentTimeMillis()-tmCloverAni);
			if(n>1000){
				startRankGame(true);
				theMisc.drawCurVelnerelCnt(g, GameView.cx-120);
				nScene=100;
			}else{
				png.drawGeneralImage(g,11,6,GameView.cx-30,10-n/50);
			}

		}
		break;

		case 520:	// 낌말퐁 충전 안내...예를 선택하면 충전용 메뉴로 이동
			nScene=1;
			if(theApp.nParam == 1) {
				bGoShop = true;
			}
			break;

            case 1000:
                switch(nNetSuccess){
                    case -1:
                        theApp.LoadQuestion(2200);
                        ++nScene;
                    break;
                    case 1:
                        nScene=2000;
                        // 내가 신기록인지
                	if(nOldMyRank == -1 || bBest==true) theCommon.bRefreshRank=true;
						// 신기록이고 이전 내 등수가 있을 때
				if(nOldMyRank != -1 && nMyRank<nOldMyRank && CtrlMainMenu.strUserID!=null){
						int i;
						for(i=0;i<net.nRankCount && net.rankList[0][i].strID.compareTo(CtrlMainMenu.strUserID)!=0
								&& NetRanking.plainID(net.rankList[0][i].strID).compareTo(CtrlMainMenu.strUserID)!=0;i++) {}
						// 1등일 경우 넘김
						if(net.rankList[0][i].nRank != 1 && net.rankList[0][i+1] != null) {
								for(int j=1;j>=0;j--){
									chanRank[j]=new _friend();
									_Rank r=net.rankList[0][i+j];
									chanRank[j].nLv=r.nLv;
									chanRank[j].nScore=r.nData;
									chanRank[j].strName=r.strID;
									chanRank[j].nRank=r.nRank;
								}
								bChangeRankOK=false;
								nScene = 1010;
								nRecvFaceCount=0;
								tmCloverAni=System.currentTimeMillis();
						}
				}
                    break;
                }
            break;
            case 1001:
                // After the failure question, answer 1 tries the same exit again through scene 100
                // or 11, any other answer leaves through 2000.
                nScene=2000;
                if(theApp.nParam == 1){
                    nScene= bRetry ? 100 : 11;
                }
            break;
	case 1010:
		// Fetches both portraits over one NetGetFace, one row at a time: work state 99 decodes the
		// base64 reply unless it is empty or "NoImage", and 100 moves to the next row. The case
		// ends each frame here until both rows are done, then closes the connection, renders both
		// rows and starts the swap animation.
		if(nRecvFaceCount<2){
			if(netGetFace==null){
				netGetFace=new NetGetFace();
				netGetFace.doNetwork();
			}
			_friend f=chanRank[nRecvFaceCount];
			f.getFace(netGetFace);
			switch(f.nWorkState){
			case 99:
				if(netGetFace.strResult.length()>0 && netGetFace.strResult.compareTo("NoImage")!=0){
					f.img=Image.createBase64StringToImage(netGetFace.strResult);
				}
			break;
			case 100:
				nRecvFaceCount++;
                    		break;
			}
			break;
        	}
		if(netGetFace!=null){
			netGetFace.disconnect();
			netGetFace=null;
		}
		int i =0;
		for(i=0;i<2;i++){
			// The rank is passed as clrType, so the row background alternates with rank parity.
			imgChangeRank[i]=createFriend(chanRank[i],chanRank[i].nRank);
		}
		bChangeRankOK=false;
		nScene = 1100;
		tmCloverAni=System.currentTimeMillis();
       		bRefreshRank=true;
	break;
	case 1100:
	{
                    ctrlRankGameResult.draw(g);
		png.drawGeneralImage(g,13,11,GameView.cx,GameView.cy,def.AT_HVC);
		int mMax=1000;
		int nMaxLen=130;
		int tmF = (int)(System.currentTimeMillis()-tmCloverAni);
		if(tmF>mMax){
			tmF=mMax;
			// (ms/100) & 8 is nonzero for 800 ms of every 1600, so the prompt blinks, and
			// bChangeRankOK turns on the first time it shows.
			if((System.currentTimeMillis()/100 & 8)>0){
				bChangeRankOK=true;
	        		g.setFontColor(0xffffff, 0xfffffffe);
        		       g.drawString("TOUCH SCREEN",GameView.cx,GameView.cy+156,def.AT_HT);
			}
       		}
		int nCurLen = nMaxLen*tmF/mMax;
		int r=tmF*180/mMax;
		double v;
		int w=imgChangeRank[1].bmp.getWidth(); int h=imgChangeRank[1].bmp.getHeight();
		int[] tx =new int[2]; tx[0]=120; tx[1]=20;
		for(i=0;i<2;i++){
			v=MathExt.cos(i*180+r);
			tx[i]=(int)(tx[i]*v);
			imgChangeRank[i].forceSize((int)(w/5*v)+w,(int)(h/5*v)+h);
		}
		imgChangeRank[1].drawScaled(g, GameView.cx+tx[0], GameView.cy-65+nCurLen, def.AT_HVC);
		imgChangeRank[0].drawScaled(g, GameView.cx+tx[1], GameView.cy+65-nCurLen, def.AT_HVC);
	}
	break;
	case 1101:
			nScene=2000;
    	break;
            case 2000:
                // Closes the result control; returnState runs twice with an ad for the lobby exit
                // and once for a retry, and level-up opens on top when the level changed.
                bCallSubMenu=false;
                ctrlRankGameResult.removeAllChild();
                ctrlRankGameResult = null;
                focusedCtrl = null;
                if(bRetry==false){
			returnState();
			GameView.showGoogleAds();
                }
                returnState();
		if(nTempLevel!=theApp.nLevel) callState(def.GAME_LEVELUP);
            break;

            default:
            break;
        }
    }

    /**
     * Renders one 496 by 100 rank row off screen: a background chosen by clrType parity, level and
     * rank numbers, the portrait at 87 pixels wide or a default image, then the name and a larger
     * score, with the font size set back to FONT_SIZE afterwards.
     */
    Image createFriend(_friend f,int clrType){
        int _x=0;
        int _y=0;
        Image img = Image.createImage(496,100);
        Graphics g = img.getGraphics();

        // 번호 남,여..고정
        png.drawGeneralImage(g,11,clrType%2==0? 9 : 10,_x,_y,def.AT_LT);
		// 레벨
		theMisc.drawNumber(g,png.prepareImages(11,35),69,18,14,20,f.nLv,def.AT_HT);
		_x+=60;
		// 순위
		theMisc.drawNumber(g,png.prepareImages(11,43),53,58,19,30,f.nRank,def.AT_HT);
		_x+=60;
		if(f.img==null) g.drawImage(png.prepareImages(11,30),_x,7);
        else{
			f.img.forceWidth(87);
			f.img.drawScaled(g,_x,7,def.AT_LT);
		}
		_x+=100;
		// 이름
		g.setFontColor(0xdddd00,0xfffffffe);
        g.drawString(""+f.strName,_x,8,def.AT_LT);
		// 점수
		g.setFontColor(0xffffff,0xfffffffe);
		g.setFontSize(defkey.FONT_SIZE*2-5);
		g.drawString(""+f.nScore,_x,40,def.AT_LT);
		g.setFontSize(defkey.FONT_SIZE);
		_x+=253;
        return img;
    }

    CtrlLevelUp ctrlLevelup;
    void gameLevelUp(Graphics g){
        switch(nScene){
            case 0:
                if(ctrlLevelup == null){
                    ctrlLevelup = new CtrlLevelUp();
                }
                focusingCtrl(ctrlLevelup);
			    nScene++;
            break;
            case 2:
                nScene=1;
            case 1:
		        ctrlLevelup.draw(g);
            break;
            default:
		        // Closing the level-up screen refills clovers to three and saves.
		        theApp.nCloverCount = def.protectData(3);
	                theApp.SaveConfiguration();
                ctrlLevelup.removeAllChild();
                ctrlLevelup = null;
                focusedCtrl=null;
                returnState();
            break;
        }
    }

    CtrlOption ctrlOption = null;
    boolean bCaptured=false;
    /**
     * Captures the screen as its backdrop unless bCaptured says that was done already. Scene 102
     * opens the system text-to-speech settings, and scene 103 asks about a data reset; confirming
     * deletes stored files, then scene 201 resets defaults and closes the game, after which scene
     * 202 ignores everything.
     */
    void gameOption(Graphics g){
	boolean bMainMenu=true;
    	switch(nScene){
            case 0:
		if(bCaptured==false) captureScreen(g);
		bCaptured=false;
                if(ctrlOption == null){
                    ctrlOption = new CtrlOption();
                }
                focusingCtrl(ctrlOption);
                nScene++;
    		break;
            case 2:
		nScene=1;
	    case 1:
        		drawCaptureImg(g,0,0,true);
			ctrlOption.draw(g);
		break;
		case 102:
			GameView.goAndroidOptionTTS();
                        nScene=1;
		break;
		case 103:   // 정말 데이터를 초기화 하실래요?
			theApp.LoadQuestion(60);
			nScene = 200;
		break;
		case 200:
		    	nScene = 1;
			if(theApp.nParam == 1) { // yes
					GameView.showProgressbar(true);
					// fileList gives the names of the app's private files; each is removed by name
					// through RMS.delete except "newCPZprt".
					ContextWrapper cw = new ContextWrapper(GameView.mContext);
			        try {
						String[] sList = cw.fileList();
						for(int i = 0;i<sList.length;i++) {
							if(sList[i].compareTo("newCPZprt")!=0) RMS.delete(sList[i]);
						}
						theApp.LoadQuestion(61);
			            		nScene = 201;
			        } catch (Exception e) { System.out.println(e); }
					GameView.showProgressbar(false);
			}
		break;
		case 201: // 모두 삭제 후 다시 시작안내
					theApp._setDefault();
                			GameView.destroyGame();
			nScene = 202;
		break;
		case 202: // 더이상 액션을 받지 않음
			break;
            default:
                    freeTempBG();
                    ctrlOption.removeAllChild();
                    ctrlOption = null;
                    focusedCtrl=null;
                    returnState();
			// Returning to the main menu reuses it without prepare.
			bCallSubMenu=(nGameState!=def.COMMON_MAINMENU)? false:bMainMenu;
            break;
        }
    }

    CtrlRecommend ctrlRecommend = null;
    /**
     * Shows other games: scenes 10 to 13 open a store page and go back to scene 1, so scene 12
     * uses APP_IDS[4]; any scene other than 0, 1, 2 and 10 to 13 closes the screen.
     */
    void gameRecommend(Graphics g){
        switch(nScene){
            case 0:
                if(ctrlRecommend == null){
                    ctrlRecommend = new CtrlRecommend();
                }
                focusingCtrl(ctrlRecommend);
                nScene++;
            break;
            case 2:
                nScene=1;
            case 1:
                ctrlRecommend.draw(g);
            break;
            case 10:
            case 11:
            case 12:
            case 13:
                // Game i's store page, by the package name of its APP_IDS pair.
                GameView.goDownload(APP_IDS[(nScene-10)*2]);
                nScene=1;
            break;
            default:
                ctrlRecommend.removeAllChild();
                ctrlRecommend = null;
                focusedCtrl=null;
                returnState();
            break;
        }
    }

    /**
     * Shows the info control in scene 1 and closes it for any scene other than 0, 1 and 2.
     */
    void gameVelneRelInfo(Graphics g){

        switch(nScene){
            case 0:
	            focusingCtrl(new CtrlVelneRelInfo());
		    nScene++;
        		break;
            case 2:
		        nScene=1;
            case 1:
		        focusedCtrl.draw(g);
            break;
            default:
                unfocusingCtrl();
		        returnState();
            break;
        }
    }

    /**
     * Asks PackageManager for the package's info; NameNotFoundException means it is not installed.
     */
    public static boolean isInstalledPackage(String strPackageName){
        boolean bInstalled=false;
        try{
            GameView.mContext.getPackageManager().getPackageInfo(strPackageName,0);
            bInstalled=true;
        }catch(PackageManager.NameNotFoundException e){}
        return bInstalled;
    }

    /**
     * Prepares a fresh board unless returning from a sub-screen, and hands straight on to the
     * write note when bMoveWriteNote is set. Scenes 2000 and 2001 give paid hints once the player
     * agrees and the decoded balance covers MANA_SOLVE or MANA_CHOSUNG, else question 99 is shown;
     * 2003 saves and either opens the write note or leaves.
     */
    void gameMain(Graphics g) {
        switch(nScene){
            case 0:
                if(bCallSubMenu==false){
                    board.release();
		 					board.prepare(8,8);
                }
                focusingCtrl(board);
	            // 적지기에서 닫고 들어 올때 적지기로 이동한다

			if(bMoveWriteNote){
				nGameState=def.GAME_WRITENOTE;
				bMoveWriteNote=false;
			}

                bCallSubMenu=false;
                nScene=1;
		CPZ.g_GameView.nextGoogleAds();
            break;
	        case 2: nScene=1;
            case 1:
                board.draw(g);
            break;
            case 999:
			GameView.showGoogleAds();
                focusedCtrl = null;
                returnState();
            break;

            case 1000: // 게임중 충전창
                focusedCtrl = null;
                callState(def.GAME_BUYSTONE);
            break;
            case 2000:
                if(theApp.nParam == 1){	// yes
                    if(def.getProtectData(theApp.nVelnerelCount)>=def.MANA_SOLVE) board.solveQuestion();
						 		        else theApp.LoadQuestion(99); // 매너스톤이 없습니다.구매하러 가실래요?
		        }
                nScene=1;
            break;

    			case 2001:
                if(theApp.nParam == 1){	// yes
                    if(def.getProtectData(theApp.nVelnerelCount)>=def.MANA_CHOSUNG) board.showChosung();
		              	else theApp.LoadQuestion(99); // 매너스톤이 없습니다.구매하러 가실래요?
		        }
                nScene=1;
            break;

            case 2003: // 적지기에 저장할까요?
		    theApp.saveGameData();
                    GameView.showGoogleAds();
                focusedCtrl = null;
                // Answer 1 switches the state to the write note in place; any other answer leaves
                // the game.
                if(theApp.nParam==1) nGameState=def.GAME_WRITENOTE;
                else returnState();
            break;

        }
    }

    CtrlNote note = null;
    /**
     * Serves both note states. Scenes 30 and 40 count checked words and ask to store or delete
     * them; with 4 checked words scene 40 shows question 30 with nRData[0] at 4, and with none it
     * shows question 33. Scene 31 stores when space allows or offers pages, 32 buys one page or
     * three, and 41 deletes.
     */
    void gameNote(Graphics g){
        switch(nScene){
            case 0:
                if(!bCallSubMenu){
                    if(note == null){
                        note = new CtrlNote();
                    }
		            // The write-note state lists the board's answers and the my-note state the saved
		            // note, as mode 0 or 1.
		            note.prepare(nGameState-def.GAME_WRITENOTE,nGameState == def.GAME_WRITENOTE ? board.qaArray : theApp.mySavedNote);
                }
                    focusedCtrl = note;
                    bCallSubMenu=false;
                nScene++;
            break;
            case 2:
                nScene=1;
            case 1:
                note.draw(g);
            break;

            case 10:
		    focusedCtrl = null;
                callState(def.GAME_BUYSTONE);
            break;

            case 20:	// 적지기에서 전체보기에서 적지기로 넘어옴
				nGameState=def.GAME_MYNOTE;
					nScene=0;
            break;

            case 30:	// 쌓기
	case 40:
	{
		int n=nScene-30;
		int nSize = note.qaArray.size();
		nSelectedWordCnt=0;
		for(int i = 0; i <nSize; i++){
			if( note.qaArray.elementAt(i).bChecked) nSelectedWordCnt++;
		}
		if(nSelectedWordCnt>0){
            theApp.nRData[0]=nSelectedWordCnt;
            theApp.LoadQuestion(n+20);
   			++nScene;
		}	else{
   			    theApp.LoadQuestion(n+23);
				nScene = 1;
		}
	}
    break;

            case 31: // 공간 체크함
		nScene=0;
            if (theApp.nParam == 1) {
                // Example: 690 saved plus 20 checked against a size of 700 is over by 10, which
                // nRData[2] carries into question 21.
                int nTotal = theApp.mySavedNote.size()+nSelectedWordCnt;
                if(theApp.nMyNoteSize<nTotal) {
                    theApp.nRData[0] = 5;
                    theApp.nRData[1] = 15;
                    theApp.nRData[2] = nTotal-theApp.nMyNoteSize;
                    theApp.LoadQuestion(21);
                    nScene = 32;
                } else {
                    _saveNote(false);
					theApp.LoadQuestion(22);
				    nGameState = def.GAME_MYNOTE;
					nScene = 0;
                }
            }
            break;

            case 32:
                nScene = 0;
                switch(theApp.nParam) {
                    case 1:
                        if(def.getProtectData(theApp.nVelnerelCount)>=def.MANA_1PAGE){
							if(addNotePage(1,def.MANA_1PAGE)==false) theApp.LoadQuestion(98);
                        }   else theApp.LoadQuestion(99); // 매너스톤이 없습니다.구매하러 가실래요?
                        break;
                    case 2:
                        if(def.getProtectData(theApp.nVelnerelCount)>=def.MANA_3PAGE) {
							if(addNotePage(3,def.MANA_3PAGE)==false) theApp.LoadQuestion(98);
                } else theApp.LoadQuestion(99); // 매너스톤이 없습니다.구매하러 가실래요?
                break;
                }
                break;
            case 41: // 선별 삭제
                nScene = 0;
                if (theApp.nParam == 1) {
			_deleteNote();
                        theApp.LoadQuestion(32);
                        nScene = 0;
                }
            break;

            case 999:
                note.removeAllChild();
                note = null;
                focusedCtrl = null;
                returnState();
            break;
        }
    }

	/**
	 * Counted in scene 30 or 40 and reused by scene 31 to size the store.
	 */
	int nSelectedWordCnt=0;

	/**
	 * A page holds 7 entries and the note is capped at 700: one page at 693 reaches exactly 700
	 * and is bought, while three pages at 690 would reach 711 and are refused without charge.
	 */
	boolean addNotePage(int nCnt,int nManaCnt){
		int _nCnt=nCnt*7;
		boolean bAdded=false;
		if(theApp.nMyNoteSize+_nCnt<=700) {
			theApp.nVelnerelCount -= def.protectData(nManaCnt);
			theApp.nMyNoteSize += _nCnt;
			theApp.SaveConfiguration();
			theApp.nRData[0] = nCnt;
			theApp.LoadQuestion(24);
			bAdded=true;
		}
		return bAdded;
	}
	/**
	 * Adds the checked entries, or with bRvs the unchecked ones, to mySavedNote as new QElements
	 * filled by copy, skipping disabled entries, then saves.
	 */
	void _saveNote(boolean bRvs){
		int i,nSize=note.qaArray.size();
		for(i = 0; i <nSize; i++){
			QElement qe=note.qaArray.elementAt(i);
			boolean bAdd=qe.bChecked;
			if(bRvs){
				if(bAdd==false) bAdd=true;
				else bAdd=false;
			}
			if(bAdd == true && qe.bDisabled==false){
				QElement _qe=new QElement();
				qe.copy(_qe);
				theApp.mySavedNote.add(_qe);
			}
		}
		theApp.saveMyNote();
	}
	/**
	 * Clears the saved note and adds back the unchecked entries of the displayed list, so the
	 * checked ones disappear; this works as a delete only while note.qaArray holds the saved note.
	 */
	void _deleteNote(){
		theApp.mySavedNote.removeAllElements();
		_saveNote(true);
		theApp.saveMyNote();
	}

    CtrlShopWnd ctrlShop = null;
    /**
     * Draws nothing and changes no state for any scene.
     */
    public void gameUpdate(Graphics g){
        switch(nScene){

            default:
            break;
        }
    }

    /**
     * True when Unity Ads reports a video ready to show.
     */
    public boolean isRewardVideo() {
        return UnityAds.isReady();
    }

    /**
     * Without a ready video a short message is shown instead.
     */
    public void showUnityAds() {
        if(isRewardVideo()==false){
            GameView.showBriefMsg(GameView.mContext.getString(R.string.strNoRewardAds));
        }else{
            if(UnityAds.isReady()) UnityAds.show(ArmActivity.theActivity);
        }
    }

    /**
     * A video watched to the end adds 10 to nVelnerelCount and saves; a skipped one gives nothing.
     */
    public void unityAdsCompleted(boolean bSkip) {
        if(bSkip==false){
            theApp.nVelnerelCount+=def.protectData(10);
            theApp.SaveConfiguration();
            GameView.showBriefMsg(GameView.mContext.getString(R.string.fmt10Velnerel,10));
        }
    }

    /**
     * Captures the screen as a dimmed backdrop and shows the shop. Scenes 100 to 104 buy items 0
     * to 4 unless the device is reported rooted, 105 plays a reward video, 200 waits on
     * GameView.nPurchaseState (1 success, 2 failure), and 999 closes with bCallSubMenu set so the
     * screen below is kept as it was.
     */
    public void gameBuyVelneRel(Graphics g){
        switch(nScene){
            case 0:
                captureScreen(g);
                if(ctrlShop == null) ctrlShop = new CtrlShopWnd();
                focusingCtrl(ctrlShop);
		    	GameView.showBriefMsg(GameView.mContext.getString(R.string.strAdsRemove));
                nScene++;
            break;

            case 2:
		    nScene=1;
            case 1:
		    drawCaptureImg(g,0,0,true);
                ctrlShop.draw(g);
            break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                if(GameView.isRooted()==true){
               		 GameView.showBriefMsg(GameView.mContext.getString(R.string.strRooting));
                    	nScene=1;
                } else {
                	GameView.doPurchase(nScene-100);
                nScene=200;
            	}
            break;
		case 105:
			nScene=1;
			showUnityAds();
		break;

                    case 200:
                    if(GameView.nPurchaseState==1){
                        // The amount comes from the item type the purchase reports, for example
                        // nItemCount[2] for the third item.
                        int nCnt = GameView.nItemCount[GameView.nPurchaseItemType];
                        theApp.nRData[0] = nCnt;
                        theApp.nVelnerelCount+=def.protectData(nCnt);
                        theApp.SaveConfiguration();
                        theApp.LoadQuestion(2);
                        nScene=999;
		    }else if(GameView.nPurchaseState==2){
                        nScene=1;
		    }
                    // Cleared every frame, so each result is taken once; while it reads 0 scene
                    // 200 keeps waiting.
                    GameView.nPurchaseState=0;
                    break;

                    case 999: // 다른 컨트롤을 선택안되게
                    bCallSubMenu=true;
                    freeTempBG();
                    ctrlShop.removeAllChild();
                    ctrlShop = null;
                    focusedCtrl=null;
			returnState();
 		break;
                }
            }

        void captureScreen(Graphics g){
            captureScreen(g,30);
        }
    /**
     * Grabs the whole frame, scales it into a new tempBG at rate percent of the screen size (30
     * turns a 1000-pixel width into 300) and recycles the full-size bitmap straight away.
     */
    void captureScreen(Graphics g,int rate){
        freeTempBG();
        Image img = g.getImage(0,0,GameView.ASW,GameView.ASH);

        tempBG = Image.createImage(GameView.ASW*rate/100,GameView.ASH*rate/100);
        Graphics gg=tempBG.getGraphics();
        img.forceSize(tempBG.bmp.getWidth(),tempBG.bmp.getHeight());
        img.drawScaled(gg, 0.0f, 0.0f,def.AT_LT);
        img.bmp.recycle();
    }

    /**
     * Stretches tempBG back to full screen, so captureScreen must have run first; with bDarken a
     * black fill at alpha 160 goes down first, and the alpha read from fnt_paint on entry is put
     * back at the end.
     */
    void drawCaptureImg(Graphics g,int x,int y,boolean bDarken){
            int nA=g.fnt_paint.getAlpha();
            if(bDarken) {
                g.setAlpha(160);
                g.setColor(0);
                g.fillRect(x, y, GameView.ASW, GameView.ASH);

            }
        tempBG.forceSize(GameView.ASW,GameView.ASH);
        tempBG.drawScaled(g,x,y,def.AT_LT);
            g.setAlpha(nA);
    }

        /**
         * Recycles the bitmap if one is held and clears the field; a second call does nothing.
         */
        void freeTempBG(){
        if(tempBG != null) tempBG.bmp.recycle();
            tempBG = null;
        }

    CtrlInviteWnd ctrlInviteWnd = null;
        /**
         * Serves both the invite and clover box states over a captured backdrop; scenes 9 and 100
         * go back to scene 1, scene 100 after sending a fixed message, and any scene other than 0,
         * 1, 2, 9 and 100 closes the screen.
         */
        void gameInvite(Graphics g){
            switch(nScene){
                case 0:
                    captureScreen(g);
                    if(ctrlInviteWnd == null){
                        ctrlInviteWnd = new CtrlInviteWnd();
                    }
                focusingCtrl(ctrlInviteWnd);
                nScene++;
                    break;
                case 2:
                    nScene=1;
                case 1:
		    drawCaptureImg(g,0,0,true);
                    ctrlInviteWnd.draw(g);
                    break;
		case 9:
			nScene=1;
		break;
		case 100:	// 카카오링크
			GameView.kakaoLink("\ub0b1\ub9d0 \ub9de\ucd94\uace0 \ub611\ub611\ud574\uc9c0\uace0 \uce58\ub9e4\uc608\ubc29\n\uc6b0\ub9ac\ubaa8\ub450 \ub0b1\ub9d0\uc655\uc5d0 \ub4f1\uadf9\ud574\ubcf4\uc790");
			nScene=1;
		break;
        default:
		    freeTempBG();
            ctrlInviteWnd.removeAllChild();
                    ctrlInviteWnd = null;
                focusedCtrl=null;
                returnState();
        break;
    }
}

    CtrlPause ctrlPause;
    /**
     * Stops WorldTimer and shows the pause control over a 15% capture. Scene 999 restarts the
     * timer and keeps the screen below as it was, 102 leaves twice and shows an ad, and scene 50
     * pays for a new rank game with clovers or, through scenes 500 to 510, with nVelnerelCount.
     */
    void gamePause(Graphics g){
        switch(nScene){
            case 0:
                WorldTimer.stop();
				captureScreen(g,15);

				if(ctrlPause == null){
                    ctrlPause = new CtrlPause();
                }
                focusingCtrl(ctrlPause);
                nScene++;
                break;
            case 2:
                nScene=1;
            case 1:
				drawCaptureImg(g,0,0,true);
					ctrlPause.draw(g);
            break;

            case 50:
    		if(def.getProtectData(theApp.nCloverCount)<def.PLAY_CLOVERCNT){
				theApp.LoadQuestion(2100);
				nScene=500;
				break;
			}
    		startRankGame(false);
	  		nScene=101;
  	    break;

	    case 101: // 타이머 끄는것 하지말자... 그래야 시간 종료됨
	    case 102:
            case 999:
                freeTempBG();
                ctrlPause.removeAllChild();
                ctrlPause = null;
                focusedCtrl=null;
                returnState();
			// Extra steps after closing depend on the exit taken.
			switch(nScene){
				case 102:
                		returnState();
						GameView.showGoogleAds();
				break;
				case 999:
	                    	WorldTimer.start();
					bCallSubMenu=true;
				break;
			}
            break;
            case 500: // 클로버 사용 안내
                nScene=1;
                if(theApp.nParam==1){	// 예
                    nScene=501;
                }
		break;
            case 501: // 예...보유 낌말퐁이 5보다 적으면 안내창을 띄우고 거기서 충전하게 한다
                if(def.getProtectData(theApp.nVelnerelCount)>=def.PLAY_MANASTONECNT){
                    nScene=510;
                    tmCloverAni=System.currentTimeMillis();
                }else{
                    theApp.LoadQuestion(2102);
                    nScene=1;
                }
		break;

            case 510: // 클로버 사용함
                    {
	        	drawCaptureImg(g,0,0,true);
			ctrlPause.draw(g);
                        g.resetClip();
                        int n=(int)(System.currentTimeMillis()-tmCloverAni);
                        if(n>1000){
				startRankGame(true);
			            theMisc.drawCurVelnerelCnt(g, GameView.cx-140);
		            	nScene=101;
                        }else{
                            png.drawGeneralImage(g,11,6,GameView.cx-50,10-n/50);
                        }
                    }
                break;
            }
        }
    CtrlGetGift getGift = null;
    NetGift giftNet = null;
    long timeout;

    /**
     * Scene 10 sends the typed code with a 30 second limit, scene 100 shows a waiting popup until
     * an error, a timeout or a reply, and scene 999 returns.
     */
    public void gameGetGift(Graphics g){
        switch(nScene){
            case 0:
                    if(getGift == null){
                        getGift = new CtrlGetGift();
                    }
                focusingCtrl(getGift);
                nScene++;
            break;
            case 1:
                getGift.draw(g);
            break;
		case 10:
				if(giftNet == null){
					giftNet = new NetGift();
				}
				giftNet.setCode(getGift.strInput);
				giftNet.doNetwork();
				timeout=System.currentTimeMillis()+30000;
				nScene=100;
		break;
		case 100:
		{
			long nT=System.currentTimeMillis();
			theMisc._drawPopupFrame0(g,100);
                        g.setFontFgColor(0x000000);
                        g.drawString(GameView.mContext.getString(R.string.strWait),GameView.cx,GameView.cy-20,def.AT_HVC);
			g.setColor(0x000000);
			g.fillRoundRect(GameView.cx-120,GameView.cy+30,240,30);
			g.setColor(0xff0000);
			// The bar width cycles from 0 to 240 each second; 500 ms into a second it is 120.
			g.fillRoundRect(GameView.cx-120,GameView.cy+30,240*(int)(nT%1000)/1000,30);
			if(nT>timeout){
				// A timeout is handled like a network error by forcing fState to -1.
				giftNet.fState=-1;
			}
			switch(giftNet.fState){
			case -1:
				giftNet.disconnect();
				theApp.LoadQuestion(999);
				giftNet=null;
				nScene=999;
				break;
			case 3:
				// Any other reply is parsed as a velnerel count. Integer.valueOf throws
				// NumberFormatException on non-numeric text.
				if(giftNet.strReturnValue.compareTo("nothing")==0) theApp.LoadQuestion(902);
				else if(giftNet.strReturnValue.compareTo("already")==0) theApp.LoadQuestion(901);
				else{
					int n=Integer.valueOf(giftNet.strReturnValue);
					theApp.nVelnerelCount+=def.protectData(n);
					theApp.SaveConfiguration();
					theApp.nRData[0]=n;
					theApp.LoadQuestion(900);
				}
				giftNet.disconnect();
				giftNet=null;
                                nScene=999;

			break;
			}
		}
		break;
                case 999:
                    focusedCtrl = null;
		    giftNet=null;
                    returnState();
                break;
            }
        }

    @Override
    public boolean onPressed(int px, int py) {
	if(ArmActivity.bShowKeyboard) return false;
        if (nScene == 1 && nLastScene==1) {
            if (focusedCtrl != null){
                return focusedCtrl.onPressed(px, py);
            }
        }
        return false;
    }

    @Override
    public boolean onDragged(int px, int py) {
	if(ArmActivity.bShowKeyboard) return false;
        if (nScene == 1 && nLastScene==1) {
            if (focusedCtrl != null){
                return focusedCtrl.onDragged(px, py);
            }
        }
        return false;
    }

    @Override
    public boolean onReleased(int px, int py) {
	if(ArmActivity.bShowKeyboard) return false;
        boolean bHandled=false;
        if (nScene == 1 && nLastScene==1) {
            if (focusedCtrl != null && focusedCtrl.onReleased(px, py)) bHandled=true;
            else {
		++nScene;
                bHandled=true;
            }
        }else if(nGameState==def.GAME_RANKMODE_RESULT && nScene==1100 && bChangeRankOK==true){
		nScene++;
		bHandled=true;
        }
        return bHandled;
    }
}
