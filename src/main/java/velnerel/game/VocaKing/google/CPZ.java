/*
 * Game view that creates the shared resources, publishes them through Ctrl's static fields and
 * forwards drawing and input to MainApp. OnStart builds the resource objects only on the first
 * start, re-links the statics on every start and calls mainApp.OnCreate last, so app code finds
 * everything in place. Touch and key events go to the base view first and reach MainApp only when
 * the base view did not handle them. OnDestroy saves the configuration before the base teardown.
 */
package velnerel.game.VocaKing.google;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;

import java.util.Random;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.MSR;
import velnerel.lib.RMS;
import velnerel.lib.SoundMgr;
import velnerel.lib.TextFile;

public class CPZ extends GameView {
	public static CPZ g_GameView;

	public MainApp mainApp = new MainApp();
	
	// 난수 발생기
	public static Random rnd = new Random();
	public static void randomize() { rnd.setSeed(SystemClock.uptimeMillis()); }
	public static int getRnd() { return Math.abs(rnd.nextInt()); }
	/**
	 * nWidth must be nonzero; the remainder lies in -(nWidth-1)..nWidth-1, so its absolute value
	 * gives 0..nWidth-1.
	 */
	public static int getRnd(int nWidth) { return Math.abs(rnd.nextInt() % nWidth); }
	/**
	 * E.g. getRnd(1, 5): the remainder of 5 is -4..4, its absolute value 0..4, and adding 1 gives
	 * 1..5.
	 */
	public static int getRnd(int nLower, int nUpper) { return Math.abs(rnd.nextInt() % (nUpper - nLower + 1)) + nLower; }
	
	public CPZ(Context context, Handler hd) {
		super(context, hd);
	}

	public CPZ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void OnStart()
	{
		super.OnStart();
		g_GameView = this;
		
		// Resources survive a restart of the view; only the first start creates them.
		if ( msr == null )
		{
			msr = new MSR();
				
			// 요소 인스턴스 생성
			png = new PNGList();
			txt = new TextFile();
			misc = new Misc();
			sound= new SoundMgr();
			rms = new RMS();
		}

		Ctrl.theApp = mainApp;
		Ctrl.png = png;
		Ctrl.theCommon = mainApp.theCommon;
		Ctrl.theSound = sound;
		Ctrl.theMisc = misc;
		Ctrl.theRMS = rms;
		Ctrl.theText = txt;
		
		//리소스 관련 초기화...GameView의 일꾼들을 설정한다.
		png.initPNG( msr );
		// png has just been given msr; misc then gets this view and sound gets mainApp, all before
		// mainApp.OnCreate runs.
		misc.initMisc( this );
		sound.initSound( mainApp );
		
		mainApp.OnCreate();
	}

	public void OnDestroy()
	{
		mainApp.SaveConfiguration();
		super.OnDestroy();
	}
	
	public void OnDraw( Graphics g ) {		
		mainApp.paint( g );
	}
	
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean ret = false;
		
		if ( !super.onKeyDown( keyCode, event ) )
		{
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_BACK: 
				exitGameDialog();
				ret = true; 
				break;
			// Volume keys change the volume but leave ret false, so only the back key reports the
			// event as handled.
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				if ( mainApp != null )
				{
					Ctrl.theSound.volumeChange( keyCode==KeyEvent.KEYCODE_VOLUME_UP );
				}
				break;
			}
		}
		
		return ret;
	}
	
	public boolean onPressed(int x, int y) {
		boolean ret = false;
		if ( !super.onPressed(x, y) ) {
			ret = mainApp.onPressed(x, y);
		}
		return ret;
	}
	
	public boolean onDragged(int x, int y) {
		boolean ret = false;
		if ( !super.onDragged(x, y) ) {
			ret = mainApp.onDragged(x, y);
		}
		return ret;
	}

	public boolean onReleased(int x, int y) {
		boolean ret = false;
		if ( !super.onReleased(x, y) ) {
			ret = mainApp.onReleased(x, y);
		}
		return ret;
	}
}
