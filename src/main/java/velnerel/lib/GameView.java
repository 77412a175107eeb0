/*
 * Renders the game into a fixed-size off-screen bitmap and stretches it onto the display surface,
 * and also acts as a static hub for text-to-speech, soft keyboard, package info and requests to
 * the hosting activity. init sizes the logical canvas to the display's aspect ratio, builds the
 * back buffer and its Graphics wrapper, and registers for surface callbacks. OnResume starts a
 * worker thread that paces frames at about 15 ms, calls OnDraw into the back buffer, and blits it
 * scaled into the dirty rectangle; OnPause stops and joins that thread. Touches are scaled by
 * rX/rY into logical coordinates before reaching the overridable onPressed/onDragged/onReleased
 * hooks. The static helpers rely on a constructor having set mContext, and the posting helpers
 * also need mHandler.
 */
package velnerel.lib;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Stack;

import velnerel.game.VocaKing.google.CrossPuzzle;
import velnerel.game.VocaKing.google.Ctrl;
import velnerel.game.VocaKing.google.FakeEditText;
import velnerel.game.VocaKing.google.Misc;
import velnerel.game.VocaKing.google.PNGList;
import velnerel.game.VocaKing.google.WorldTimer;
import velnerel.game.VocaKing.google.def;

/**
 * Most fields are static, so the last constructed view (mGameView) and its context, handler and
 * canvas are shared by every static helper.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	public static FakeEditText editText = null;
	public static KeyguardManager km = null;

	/**
	 * Render loop thread; m_bRun is checked once per iteration, so clearing it ends the loop after
	 * the current frame, which OnPause waits for with join.
	 */
	class WorkerThread extends Thread 
	{ 
		public boolean     m_bRun = true; 
		public WorkerThread()
		{
		} 

		/**
		 * The width and height are not used; the dirty rectangle is simply reset to the whole
		 * device-sized rectangle.
		 */
		public void setSurfaceSize(int width, int height)
		{
			ResetWindow();
		} 
		
		public void run() { 
			// A new frame is drawn only after the previous one was posted, so OnDraw is never
			// called twice without a blit between.
			boolean bFlushed = false;
			try
			{
				while (m_bRun) { 
					 Canvas c = null; 
					 // dt becomes the time still left in the 15 ms frame: 6 ms elapsed gives
					 // min(15, 9) = 9 ms of sleep, 20 ms elapsed gives -5 and no sleep. On the
					 // first pass m_LastTime is 0, so dt is negative.
					 long dt = SystemClock.uptimeMillis() - m_LastTime;
					 int spf = 15;
					 dt = Math.min(spf, spf-dt);
					 if (dt > 0)
					 {
						 sleep(dt);
					 }
					 m_LastTime = SystemClock.uptimeMillis();
					 // While bRunLock is set, drawing is suspended but the existing back buffer
					 // keeps being blitted.
					 if (bFlushed == true && bRunLock == false)
					 {
						 mGameCanvas.reset();
						 OnDraw(mGameCanvas);
						 bFlushed = false;
					 }
					 // lockCanvas may return null while the surface is not ready; bFlushed then
					 // stays false, so the loop yields and retries without redrawing.
					 synchronized (mSurfaceHolder) {
					     try { 
				                c = mSurfaceHolder.lockCanvas(rcDirty); 
				                if (c != null) { 
				                	bFlushed = true;
				                	// Scales the logical ASW×ASH buffer (orgRect) to device pixels
				                	// (actRect).
				                	c.drawBitmap(mBackBuffer, orgRect, actRect, null);
				                } 
				                else
				                {
				                	Thread.yield();
				                } 
				            } 
				            finally { 
		                        // Unlocking in finally posts the canvas even if the blit throws,
		                        // so the surface is not left locked.
		                        if (c != null) { 
		                            mSurfaceHolder.unlockCanvasAndPost(c); 
		                        }
		                    } 
		                } 
		            }
			}
			catch (Exception e)
			{
				// Any exception, including an InterruptedException from sleep, ends the render
				// loop for good; it is only printed.
				e.printStackTrace();
			}
		} 
	} 
	public static boolean isHVGA() {
		// True when the logical width is at most 900; init only lowers ASW below 1024 for displays
		// narrower than 1024:600.
		return ASW <= 900;
	}
	public static boolean isWSVGA() {
		// True only when init kept the default width, i.e. the display is at least as wide as
		// 1024:600.
		return ASW == 1024;
	}
	/**
	 * Logical canvas size in game units; init keeps one dimension at its default and derives the
	 * other.
	 */
	public static int ASW = 1024;
	public static int ASH = 600;
    public static int cx;
    public static int cy;
    public static int HANFONT_WIDTH = 11;
	public static int ENGFONT_WIDTH = 6;
	public static int FNT_HEIGHT;
    
	/**
	 * Every frame is drawn here through mGameCanvas and then copied to the screen.
	 */
	public Bitmap mBackBuffer;
	public Rect actRect = null;
    public Rect orgRect = null;
    
    public static SurfaceHolder mSurfaceHolder;
    public static Graphics mGameCanvas;
    public static Context mContext;
    public WorkerThread mThread;
    public static Handler mHandler;
    public long m_LastTime = 0;
    public static GameView mGameView;
    int nSaveGameState;
    
    public RMS rms;
    public MSR msr;
    public TextFile txt;
    public SoundMgr sound;
    public Misc misc;
    public PNGList png;
    
    /**
     * Device-pixel area locked each frame; set by ResetWindow or SetWindow.
     */
    Rect rcDirty = new Rect();
    public static int nKeyboardFlag = 0;
    /**
     * Logical units per device pixel, used to map touches in and dirty rectangles out.
     */
    public static float rX = 1.0f;
    public static float rY = 1.0f;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    public static boolean bRunLock = false;
    /**
     * Parallel arrays indexed by item type 0..4; doPurchase reads only strItemID.
     */
    public static int[] nItemPrice = { 1100, 3300, 5500, 11000, 22000 };
    public static int[] nItemCount = { 100, 330, 600, 1300, 3000 };
    public static String[] strItemID = { "vocaking_001", "vocaking_002", "vocaking_003", "vocaking_004", "vocaking_005" };
    public static int nPurchaseItemType = 0;
    public static int nPurchaseState = 0;

    public GameView(Context context, Handler handler) {
		super(context);
		mContext = context;
		mHandler = handler;
		mSurfaceHolder = getHolder();
        init();
	}
    
    /**
     * Layout constructor; it does not set mHandler, so the message-posting helpers depend on a
     * handler stored by another path.
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSurfaceHolder = getHolder();
        init();
    }
    public  void init() {
    	Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        
        int width = display.getWidth();
        int height = display.getHeight();
        // Swaps the sizes so width is always the longer side, treating the game as landscape.
        if (height > width)
        {
        	width = display.getHeight();
        	height = display.getWidth();
        }
        
        actRect = new Rect(0, 0, width, height);
        // Compares aspect ratios by cross-multiplying, avoiding floats. 1920×1080: 1152000 >
        // 1105920, so wider; ASH stays 600 and ASW 1024. 1280×800: 768000 < 819200, so ASW =
        // 600*1280/800 = 960.
        if (width*600 > height*1024)
        {
        	ASH = (ASW*600)/1024;
        }
        else
        {
        	ASW = ASH * width / height;
        }
        orgRect = new Rect(0, 0, ASW, ASH);
        mBackBuffer = Bitmap.createBitmap(ASW, ASH, Bitmap.Config.ARGB_8888);
        mGameCanvas = new Graphics(mBackBuffer);
        mGameCanvas.drawRGB(0, 0, 0);
        // Font metrics come from the Graphics object so layout code can read them statically.
        HANFONT_WIDTH = mGameCanvas.HANFONT_WIDTH;
    	ENGFONT_WIDTH = mGameCanvas.ENGFONT_WIDTH;
    	FNT_HEIGHT = mGameCanvas.FNT_HEIGHT;
    	// For 1920×1080, rX = 1024/1920 ≈ 0.533 logical units per pixel.
    	rX = (float)ASW/(float)width;
    	rY = (float)ASH/(float)height;
    	cx = ASW/2;
        cy = ASH/2;
        mGameView = this;
        mSurfaceHolder.addCallback(this);
        // Speech starts initializing here, asynchronously, so mTts may still fail and be cleared
        // later.
        initVoiceEngine();
    }
    
    /**
     * Resets the purchase state and asks the activity to show a purchase dialog for the chosen
     * item; nType outside 0..4 throws on the array lookup.
     */
    static public void doPurchase(int nType) {
    	nPurchaseState = 0;
    	nPurchaseItemType = nType;
		StoreProxy obj = new StoreProxy();
		obj.strPID = strItemID[nPurchaseItemType];
		obj.strItemName = "";
		GameView.showPurchaseDialog(obj);
    }
    
    /**
     * When the render thread exists the dirty area is reset to the full screen; the keyboard-shown
     * flag is cleared on every surface change.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	if (mThread != null)
    		mThread.setSurfaceSize(width, height);
    	setFocusable(true); // make sure we get key events
    	if (ArmActivity.bShowKeyboard) {
    		ArmActivity.bShowKeyboard = false;
    	}
    }
    
  
    public void surfaceCreated(SurfaceHolder holder) {
    	
        setFocusable(true); // make sure we get key events
    }
    
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    
    
    /**
     * Sound is paused first, then the loop keeps retrying join until the thread has really ended,
     * ignoring interruptions.
     */
    public  void OnPause() {
    	sound.pauseSound(true);
    	boolean retry = true; 
    	if (mThread != null)
    		mThread.m_bRun = false;
    	while (retry) { 
    		try { 
    			if (mThread != null)
    				mThread.join(); 
    			retry = false; 
    			} catch (InterruptedException e) {
    			}
    	} 
    	mThread = null;
    	// In rank mode the timer and speech are stopped and the game moves to its pause state.
    	if (Ctrl.theCommon.nGameState == def.GAME_MAIN_RANKMODE) {
    		WorldTimer.stop();
    		stopSpeech();
    		Ctrl.theCommon.callState(def.GAME_PAUSE);
    	}
    }
    public  void OnResume() {
    	// While the lock screen restricts input, no thread is started, so drawing waits for a
    	// later resume.
    	if (km.inKeyguardRestrictedInputMode()) {
    		return;
    	}
    	// The null check stops a second render thread from being started.
    	if (mThread == null) {
        	mThread = new WorkerThread(); 
        	mThread.m_bRun = true; 
            mThread.start(); 
            sound.pauseSound(false);
    	}
    }
    
    
    public  void OnRestart() {
    }
    
    
    public  void OnStart() {
    }
    
    
    public  void OnStop() {
    }   
    
    
    /**
     * Frees the shared engine; since mTts is static, a later initVoiceEngine call creates a new
     * one.
     */
    public  void OnDestroy() {
    	if (mTts != null) {
    		mTts.stop();
    		mTts.shutdown();
    		mTts = null;
    	}
    }   
    
    
    /**
     * Empty hook called by the render thread with the back-buffer canvas; subclasses draw a frame
     * here.
     */
    public  void OnDraw(Graphics g) {
    }
    

    static private TextToSpeech mTts = null;
    /**
     * Gates doSpeech and stopSpeech; while false, both do nothing.
     */
    protected static boolean bText2Speech = true;
    @SuppressLint("NewApi")
	public  void initVoiceEngine() {
    	if (mTts == null) {
	    	try {
	    		// If initialization reports failure the engine is shut down and cleared, after
	    		// which the canSpeak methods return false and doSpeech stays silent.
	    		mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
	    		    public void onInit(int status) {
	    		        if (status != TextToSpeech.SUCCESS) {
		    				// error
	    		        	mTts.stop();
		    				mTts.shutdown();
		    				mTts = null;
    		        	}
	    		    }
	    		});	
	    	}
	    	catch (Exception e) {
	    		Log.e("velnerel.lib", "TTS initialization failed."+e.toString());
	    	}
	    }
    }

    @SuppressLint("NewApi")
	static public boolean canSpeakLocale(Locale loc) {
    	boolean bSpeakable = false;
    	if (mTts == null)
    		return false;
    	int nResult = mTts.setLanguage(loc);
		if (nResult == TextToSpeech.LANG_MISSING_DATA || nResult == TextToSpeech.LANG_NOT_SUPPORTED) {
			bSpeakable = false;
		}
		else
		{
			bSpeakable = true;
		}
    	return bSpeakable;
    }
    static public boolean canSpeakLocale() {
    	boolean bSpeakable = false;
    	if (mTts == null)
    		return false;
    	Locale locale = Locale.getDefault();
    	int nResult = mTts.setLanguage(locale);
		if (nResult == TextToSpeech.LANG_MISSING_DATA || nResult == TextToSpeech.LANG_NOT_SUPPORTED) {
			bSpeakable = false;
		}
		else
		{
			bSpeakable = true;
		}
    	return bSpeakable;
    }
    static public boolean canSpeakKorean() {
    	return canSpeakLocale(Locale.KOREA);
    }
    
    static public boolean canSpeakEnglish() {
    	return canSpeakLocale(Locale.US);
    }
    
    static public String doSpeech(String szMsg, boolean bFlush) {
    	return doSpeech(szMsg, Locale.getDefault(), bFlush);
    }
    
    /**
     * Last text passed to speak, used by doSpeech to avoid restarting the same phrase.
     */
    static String strSpeaking = null;
    static public void stopSpeech() {
    	if (mTts != null && bText2Speech && isSpeaking()) {
    		mTts.stop();
    	}
    }
    static public boolean isSpeaking() {
    	return (mTts != null && mTts.isSpeaking());
    }
    /**
     * Used as a queue: ShowHelpMessage removes index 0, the oldest message.
     */
    static Stack<String> stkStrHelp = new Stack<String>();
    static int nPhraseID = 0;
    static public void AddHelpMessage(String szMsg) {
    	stkStrHelp.add(szMsg);
    }
    static void ShowHelpMessage() {
    	// Shows at most one queued message per call, and only while nothing is being spoken.
    	if (stkStrHelp.isEmpty() == false && !isSpeaking()) {
    		String string = stkStrHelp.remove(0);
			showBriefMsg(string);
    	}
    }
    @SuppressLint("NewApi")
	static public String doSpeech(String szMsg, Locale loc, boolean bFlush) {
    	try {
			if (szMsg != null && mTts != null && bText2Speech) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && (mTts.getVoice() == null || !loc.equals(mTts.getVoice().getLocale()))) {
					int nResult = mTts.setLanguage(loc);
					if (nResult == TextToSpeech.LANG_MISSING_DATA || nResult == TextToSpeech.LANG_NOT_SUPPORTED) {
						return szMsg;
					}
				} else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP && !loc.equals(mTts.getLanguage())) {
					int nResult = mTts.setLanguage(loc);
					if (nResult == TextToSpeech.LANG_MISSING_DATA || nResult == TextToSpeech.LANG_NOT_SUPPORTED) {
						return szMsg;
					}				
				}
				// The same text is not restarted while it is still being spoken; bFlush chooses
				// between replacing and appending to the queue.
				if (!mTts.isSpeaking() || !szMsg.equals(strSpeaking)) {
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
						mTts.speak(szMsg, !bFlush ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
					else
						mTts.speak(szMsg, !bFlush ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, null);
					strSpeaking = szMsg;
				}
			}
    	}
    	catch (Exception e) {
    		Log.d("velnerel.lib", "TTS failed."+e.toString());
    	}
    	return szMsg;
    }
    
    /**
     * Blocks until the su process exits; an exit code other than 255 counts as rooted, while an
     * IOException such as su not being found leaves the result false.
     */
    public static boolean isRooted() {
    	boolean bRooted = false;
    	try {
			Process p = Runtime.getRuntime().exec("su");
			DataOutputStream os =
			    new DataOutputStream(p.getOutputStream());
			os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
			os.writeBytes("exit\n");
			os.flush();
			try {
			    p.waitFor();
			    if (p.exitValue() != 255) {
			    	bRooted = true;
			    }
			    else {
			    	bRooted = false;
			    }
			} catch (InterruptedException e) {
			}
		} catch (IOException e) {
		}
		return bRooted;
    }

	public static String getPackageName() {
		return mContext.getPackageName();
	}
	
	public static String getVersionName() {
		// Returns the text "not Found" when the package lookup fails.
		String s = "not Found";
		PackageInfo pi = null;
		try {
			pi = mContext.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return s;
		}
		s = pi.versionName;
		return s;
	}
	
	public static String getVersionCode() {
		String s = "not Found";
		PackageInfo pi = null;
		try {
			pi = mContext.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return s;
		}
		s = Integer.toString(pi.versionCode);
		return s;
	}
	
	public void doVibration(int tMili) {
		// Duration is in milliseconds.
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(tMili);
	}
    
    /**
     * These helpers only post a message, by its ArmActivity code, to the activity's handler. The
     * work runs on the handler's thread, not the caller's.
     */
    public static void showBriefMsg(CharSequence szMsg) {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.SHOW_SIMPLEDIALOG, szMsg));
    }
    public static void showPurchaseDialog(StoreProxy obj) {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.SHOW_PURCHASEDIALOG, obj));
    }
    
    public void goURL(String strURL) {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.GO_URL, strURL));
    }
    
    public static void goSearch() {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.GO_SEARCH, "")); 
   	}
        
    public static void goDownload(String strPID) {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.GO_DOWNLOAD, strPID));
    }
    
    public  void callPhone(String strPhoneNumber) {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.CALL, strPhoneNumber));
    }
    
    public void ftDialog(String szMsg) {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.FT_DIALOG, szMsg));
	}
    
    public void QDialog(String szMsg) {    	
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.QDIALOG, szMsg));
	}
    public void exitGameDialog() {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.EXIT, null));
    }
    
    public static void openGallery(MSUriReciever rcv) {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.OPEN_GALLERY, rcv));
    }
    
    public static void takePicture(MSUriReciever rcv) {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.TAKE_PICTURE, rcv));
    }
    
    public static void destroyGame() {
    	mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.DESTROY_GAME, null));
    }
   
    public static void showProgressbar(boolean bShow) {
    	// Chooses between the show and hide messages for the progress indicator.
    	if (bShow) {
    		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.SHOW_PROGRESS, null));
    	}
    	else {
    		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.HIDE_PROGRESS, null));    		
    	}
    }
    /**
     * Stored before posting so the UI-thread runnable reads the latest value.
     */
    public static String strEditText = "";
	public static void setEditText(String s) {
		strEditText = s;
		// View changes must run on the UI thread; any failure, such as editText being null, is
		// only printed.
		CrossPuzzle.g_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
            		editText.setText(strEditText);
                } catch (Exception e) {
                    System.out.println("e:" + e.getMessage());
                }
            }
        });
	}
	
	public static void showKeyboard(int flag) {
		// Saved statically because the runnable reads it later, on the UI thread, as the input
		// type.
		nKeyboardFlag = flag;
		CrossPuzzle.g_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
            		editText.setVisibility(View.VISIBLE);
            		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
            				| EditorInfo.IME_FLAG_NO_FULLSCREEN
            				| EditorInfo.IME_ACTION_DONE
            				| EditorInfo.TYPE_NULL);
            		editText.setInputType(nKeyboardFlag);
            		editText.setText("");
            		editText.setSingleLine(true);
            		editText.requestFocus();
            		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            		// The receiver records whether the soft keyboard ended up shown or hidden in
            		// ArmActivity.bShowKeyboard.
            		imm.showSoftInput(editText, 0, new ResultReceiver(null) {
            		    @Override
            		    protected void onReceiveResult(int resultCode, Bundle resultData) {
            		        switch (resultCode) {
            		            case InputMethodManager.RESULT_UNCHANGED_SHOWN:
            		            case InputMethodManager.RESULT_SHOWN:
            		                ArmActivity.bShowKeyboard = true;
            		                break;
            		            case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
            		            case InputMethodManager.RESULT_HIDDEN:
            		                ArmActivity.bShowKeyboard = false;
            		                break;
            		        }
            		    }
            		});
                } catch (Exception e) {
                    System.out.println("e:" + e.getMessage());
                }
            }
        });
	}
	
	public static void kakaoLink(String strBanner) {
		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.KAKAO_LINK, strBanner));
	}

	
	public static void goAndroidOptionTTS() {
		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.GO_ANDROID_OPTIONS_TTS, null));
	}
	
	
	public static void showGoogleAds() {
		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.SHOW_GOOGLE_ADS, null));
	}
	
	public void nextGoogleAds() {
		mHandler.sendMessage(Message.obtain(mHandler, ArmActivity.NEXT_GOOGLE_ADS, null));
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	public static boolean isKoreaLanguage()
	{
		return (getLanguage().compareTo("ko") == 0);
	}
	
    public void ResetWindow() {
    	// Restores full-screen drawing.
    	rcDirty.set(actRect);
    }
    
    public void SetWindow(int l, int t, int w, int h) {
    	// Converts a logical rectangle to device pixels by dividing by rX/rY: with rX = 0.5, l =
    	// 10 and w = 100 become 20..220.
    	rcDirty.set((int)(l / rX), (int)(t / rY), (int)((l+w) / rX), (int)((t+h) / rY));
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bHandled = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	exitGameDialog();
        	bHandled = true;
        	break;
        }
		return bHandled;		
	}
    public boolean onPressed(int px, int py) { return false; }
    public boolean onDragged(int px, int py) { return false; } 
    public boolean onReleased(int px, int py) { return false; }
    /**
     * Synchronized so touch callbacks do not overlap; actions other than down, move and up are
     * ignored, yet the event is always reported as consumed.
     */
    public synchronized boolean onTouchEvent(MotionEvent event) {
    	// With rX ≈ 0.533, a touch at pixel 960 maps to logical x 511.
    	int x = (int) (event.getX() * rX);
        int y = (int) (event.getY() * rY);
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		onPressed(x, y);
    		break;
    	case MotionEvent.ACTION_MOVE:
    		onDragged(x, y);
    		break;
    	case MotionEvent.ACTION_UP:
    		onReleased(x, y);
    		break;
    	}
    	return true;
    }
    
    /**
     * Empty key hooks for subclasses.
     */
    public boolean keyPressed(int nKey) { return false; }
    public void keyReleased(int nKey) { }
    public void keyRepeated(int nKey) { }
}
