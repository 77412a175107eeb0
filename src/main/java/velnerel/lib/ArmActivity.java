/*
 * Hosts the game's GameView and turns requests posted to handler, keyed by msg.what, into Android
 * actions on the UI thread: toasts, a progress bar, the soft keyboard, store pages and searches
 * chosen by def.TargetMarket, web and phone intents, message dialogs, interstitial and rewarded
 * video ads, and image picking or capture. The onStart, onResume, onPause, onStop, onRestart and
 * onDestroy callbacks, and key events, are forwarded to the static mGameView without a null check,
 * so it must be assigned before they run. An image request stores an MSUriReciever in imgReceiver
 * and starts an activity for result; onActivityResult hands back a Uri and clears the receiver.
 * Interstitials show only while the ad preference stays enabled.
 */
package velnerel.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import velnerel.game.VocaKing.google.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import velnerel.game.VocaKing.google.Ctrl;
import velnerel.game.VocaKing.google.def;
import velnerel.game.closing.QuitDialogWithIcons;

/**
 * Extends BillingActivity, which supplies runBillService for SHOW_PURCHASEDIALOG and the inherited
 * resMsg that dialog 1 displays.
 */
public class ArmActivity extends BillingActivity
{
	/**
	 * Holds the most recently created instance; assigned in onCreate.
	 */
	public static ArmActivity theActivity;
	
	/**
	 * These constants are the msg.what codes understood by handler and must stay distinct.
	 * OPEN_GALLERY and TAKE_PICTURE double as request codes for startActivityForResult.
	 */
	public static final int DESTROY_GAME = 999;
	public static final int SHOW_PROGRESS			= 20;
	public static final int HIDE_PROGRESS			= 21;

	public static String AID = "";
	public static String CID = "";
	/**
	 * Read by kakaoLink to build store install URLs; no code here assigns it, so it stays empty
	 * until set from outside.
	 */
	public static String PID = "";
	public static boolean bShowKeyboard = false;	
	
	public static final int SHOW_SIMPLEDIALOG		= 0;
	/**
	 * FtMsg and QMsg are read by onCreateDialog for dialogs 900 and 998, so they must be set
	 * before those dialogs are created.
	 */
	String FtMsg = "";
	String QMsg = "";
	
	public static final int QDIALOG			= 101;	
	public static final int FT_DIALOG			= 102;
	public static final int EXIT	            = 103;

	
	public static final int CALL  				= 100;
	public static final int SHOW_KEYBOARD		= 30;
	public static final int KAKAO_LINK			= 31;
	public static final int GO_ANDROID_OPTIONS_TTS=32;	
	
	public static final int GO_DOWNLOAD			= 2;	
	public static final int GO_SEARCH		= 3;	
	public static final int GO_URL			= 300;
	
	public static final int ADD_WIDGET			= 200;
	public static final int REMOVE_WIDGET		= 201;
	
	public static final int OPEN_GALLERY		= 150;
	public static final int TAKE_PICTURE		= 151;
	
	public static final int SHOW_GOOGLE_ADS		= 400;	
	public static final int NEXT_GOOGLE_ADS		= 401;		
	
	public static final int SHOW_PURCHASEDIALOG		= 1;
	
	boolean bReward = false;
	public static int nReward = 0;
	
	protected static GameView mGameView;
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the activity. msg.obj must match the case: a String for toasts, links, URLs, calls
	 * and dialogs, an Integer for SHOW_KEYBOARD, and an MSUriReciever for the image cases. Unknown
	 * codes are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
	        	case SHOW_SIMPLEDIALOG:
	        	{
	        		Toast toast = Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT);
	        		toast.setGravity(Gravity.BOTTOM, 0, 0);
	        		toast.show();
	        	}
	        	break;
		        case SHOW_PURCHASEDIALOG:
		            runBillService(msg.obj);
	        	break;
	        	
	        	case GO_DOWNLOAD:
	        		linkApps((String) msg.obj);
	        	break;
	        	case GO_SEARCH:
	        		searchMarket(); 
	        	break;
	        	case GO_URL:
	        	    startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
	        	break;
	    		
	        	case SHOW_PROGRESS:
	        	{
	        		// findViewById returns null when the current content view has no progressBar,
	        		// so the layout set elsewhere must contain that id or this line throws.
	        		findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
	        	}
	        	break;
	        	
	        	case HIDE_PROGRESS:
	        	{
	        		findViewById(R.id.progressBar).setVisibility(View.GONE);
	        	}
	        	break;			
	        	
	        	case SHOW_KEYBOARD:
	        	{
				    GameView.editText.setVisibility(View.VISIBLE);
				    // A null obj would throw when it is unboxed for setInputType, so callers must
				    // always pass an EditorInfo input type.
				    Integer iInputType = (Integer)msg.obj; 
				    // NO_EXTRACT_UI and NO_FULLSCREEN keep the input method from replacing the
				    // game with a full-screen editor in landscape; ACTION_DONE gives a Done key.
				    GameView.editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);				   
				    GameView.editText.setInputType(iInputType);
				    // Clears text left from the previous prompt each time the keyboard opens.
				    GameView.editText.setText("");
				    GameView.editText.setSingleLine(true);
				    InputMethodManager imm = (InputMethodManager)GameView.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			        // With a null Handler the result is delivered on whichever thread sends it,
			        // not necessarily the UI thread, so bShowKeyboard may change off the main
			        // thread.
			        imm.showSoftInput(GameView.editText, 0, new ResultReceiver(null){
			        	@Override
			        	protected void onReceiveResult(int resultCode, Bundle resultData)
			        	{
			        		// Result codes not listed, including RESULT_UNCHANGED_SHOWN, leave
			        		// bShowKeyboard as it was.
			        		switch (resultCode)
			        		{
				        		case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
				        		case InputMethodManager.RESULT_SHOWN:
				        			bShowKeyboard = true;
				        		break;
				        		case InputMethodManager.RESULT_HIDDEN:
				        			bShowKeyboard = false;
				        		break;
				        		default:
				        		break;
			        		}
		    			}
			        });

	        	}
	        	break;
	        	
	        	case KAKAO_LINK:
	        		kakaoLink((String) msg.obj);
	        	break;
	        	case GO_ANDROID_OPTIONS_TTS:	        		
	        		// If no activity answers this settings action, startActivity throws and the
	        		// exception is swallowed, so nothing happens.
	        		try
	        		{
		                    Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
		                    startActivity(intent);
	        		}
		            catch(Exception e)
		            {
		            	
		            }
		        break;	
	        	case CALL:
    			{
    				String phone = (String)msg.obj;
    			    // ACTION_CALL starts the call at once rather than opening the dialer. NEW_TASK
    			    // is set on the intent as well.
    			    Intent myIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));             
    			    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    			    try
    			    {
    			    	startActivity(myIntent);
    			    }
    			    catch(Exception e)	// the user may refuse CALL_PHONE
    			    {
    			    }
    			}
    			break;
    			
	        	case QDIALOG:
	        		QMsg = (String) msg.obj;	        		
	        		// QMsg is stored before showDialog so that dialog creation can read it; the dialog
	        		// is built anew each time so that it shows the latest message.
	        		removeDialog(998);
	        		showDialog(998);
	        	break;
	        	case FT_DIALOG:
	        		FtMsg = (String) msg.obj;	        		
	        		// Same rebuild-then-show pattern as QDIALOG, using FtMsg and dialog id 900.
	        		removeDialog(900);
	        		showDialog(900);
	        	break;
	        	
	        	case EXIT:
	        		// The EXIT request and the back key open the same quit dialog.
	        		new QuitDialogWithIcons(ArmActivity.this).show();
	        	break;
	        	
	        	case DESTROY_GAME:
	        		// onDestroy ends with System.exit, so this case terminates the whole process.
	        		onDestroy();
	        	break;
	        	
	        	case OPEN_GALLERY:
				{
					// Only one image request is tracked; a second request before the first returns
					// replaces the earlier receiver, which is then never called.
					imgReceiver = (MSUriReciever)msg.obj;
		            Intent intent = new Intent();
		            intent.setType("image/*");
		            intent.setAction(Intent.ACTION_GET_CONTENT);
		            startActivityForResult(intent, OPEN_GALLERY);
				}
				break;
	        	
	        	case TAKE_PICTURE:
				{
					imgReceiver = (MSUriReciever)msg.obj;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full-size photo to DCIM/<package>_tmp.jpg.
					// onActivityResult rebuilds this same path to read it, so both must use the
					// same file name.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPublicDCIMFile(getPackageName() + "_tmp.jpg")));
					startActivityForResult(intent, TAKE_PICTURE);
				}
				break;
	        	
	        	case SHOW_GOOGLE_ADS:
	        		displayInterstitial();
	        	break;
	        	
	        	case NEXT_GOOGLE_ADS:
	        		nextInterstitial();
	        	break;
	        	
			}
		}
	};
	int nAdSeq = 0;
	
	/**
	 * Created and first loaded in onCreate; displayInterstitial shows it once loaded and
	 * nextInterstitial reloads it when nothing is loaded.
	 */
	private InterstitialAd interstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Keeps the display from sleeping while this window is visible.
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		theActivity = this;
		
        interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        
        AdRequest adRequest = new AdRequest.Builder()
        .build();
        // The first load starts here whether or not the ad preference is enabled, so an ad may be
        // ready by the first SHOW_GOOGLE_ADS.
        interstitial.loadAd(adRequest);		
		
        // Registers the listener whose start and finish callbacks drive the reward report below.
        UnityAds.initialize(this, "rewardedVideoZone", new IUnityAdsListener() {

            public void onUnityAdsReady(final String zone) {

            }

            // bReward is cleared both when a video starts and when it finishes. Only a video
            // watched to its end counts as not skipped.
            public void onUnityAdsStart(final String zone) {
            	bReward = false;
            }

            public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
  
            }

            public void onUnityAdsFinish(final String zone, final UnityAds.FinishState result) {
            	// The argument is true for every FinishState other than COMPLETED, so an error
            	// counts the same as a skip.
            	Ctrl.theCommon.unityAdsCompleted(result != UnityAds.FinishState.COMPLETED);
            	bReward = false;
            }
        });
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (hasFocus == true)
		{
			// Focus regain also resumes the game view, so OnResume can run both here and from
			// onResume within a single resume.
			mGameView.OnResume();
		}

	    super.onWindowFocusChanged(hasFocus);
	}	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The game view is torn down after super.onDestroy; System.exit then ends the process.
		mGameView.OnDestroy();

		  System.exit(1);
	}
	
	/**
	 * Each remaining lifecycle callback calls super first and then the matching GameView method.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		mGameView.OnRestart();
		 
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	    mGameView.OnStart();
	   
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mGameView.OnResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		mGameView.OnPause();		
		
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		mGameView.OnStop();
	}

	public void onBackPressed()
	{
		// runOnUiThread runs the Runnable at once when already on the UI thread and posts it
		// otherwise. super.onBackPressed is never called, so back never finishes the activity
		// directly.
		runOnUiThread(new Runnable() {
	        public void run() {
	    		new QuitDialogWithIcons(ArmActivity.this).show();
	        }
	    });
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1, 998 and 900 yields an empty AlertDialog. showDialog caches what
		// this returns, so dialog 1, which is never removed, keeps the resMsg from its first
		// creation.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id)
		{
			case 1: // the "Information" dialog that showDialog(1) opens
			{
				final String szOk= "OK" ;

				builder.setTitle("Information")
				.setMessage(resMsg)
				.setCancelable(false)
				.setPositiveButton(szOk, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						System.exit(1);

					}
				});
			}
			break;
			case 998:
				builder.setMessage(QMsg).setPositiveButton("OK", null);
			break;
			case 900:
				builder.setMessage(FtMsg).setPositiveButton("OK", null);
			break;
		}
		return builder.create();
	}
	
    public void disableAd()
    {	
    	// Private preferences file <package>.VocaKing_AD; commit writes synchronously, so
    	// isEnabledAd sees false right after this returns.
    	SharedPreferences prefs = getSharedPreferences(getPackageName() + ".VocaKing_AD", 0);
		
		SharedPreferences.Editor e = prefs.edit();
		
		e.putBoolean("enable", false);
		
		e.commit();
    }
    
    public boolean isEnabledAd()
    {
    	SharedPreferences prefs = getSharedPreferences(getPackageName() + ".VocaKing_AD", 0);
    	// The enable key defaults to true, so ads stay on until disableAd has written false.
    	if (prefs == null || prefs.getBoolean("enable", true) == false)
			return false;
		
		return true;
	}
	public void displayInterstitial() {
		// A request made while nothing is loaded is dropped rather than queued.
		if (isEnabledAd() == true
				&& interstitial != null && interstitial.isLoaded())
			interstitial.show();
	}
    
	public void nextInterstitial() {
		if (isEnabledAd() == true
				&& interstitial != null)
		{
			// Loads only when no ad is waiting, so a loaded but unshown ad is kept rather than
			// replaced.
			if (!interstitial.isLoaded())
		        interstitial.loadAd(new AdRequest.Builder()
		        .build());
		}
		
	}    

    /**
     * Opens the product page for app id strParam in the store chosen by def.TargetMarket. A failed
     * launch, such as a missing store app, is caught and reported with a long toast instead of
     * crashing.
     */
    private void linkApps(String strParam)
    {
		Intent intent = new Intent();
		
		// def.TargetMarket picks the store. Other values do nothing here. Note that the two LG
		// markets share the OZ branch here but the Google Play branch in searchMarket.
		switch (def.TargetMarket)
		{
			case def.BT_TStore:
			{
        		// For example, "X" becomes "PRODUCT_VIEW/X/0". The suffix is added only for T store.
        		strParam += "/0";
				try
 	        	{
        			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        			intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
        			intent.setAction("COLLAB_ACTION");
        			String szTmp = "PRODUCT_VIEW/" + strParam;
		            // getBytes uses the platform default charset to encode the URI.
		            intent.putExtra("com.skt.skaf.COL.URI", szTmp.getBytes());
		            intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
		            startActivity(intent);	        			
 	        	}
				catch (Exception ex)
				{
					String szTmp = "TStore\ufffd\uc29c \ufffd\ubf31\ufffd\ubd46\ufffd\uc520 \ufffd\ube18\ufffd\ub583\ufffd\ub572\ufffd\ub58e.";
        			Toast.makeText(getApplicationContext(), szTmp, Toast.LENGTH_LONG).show();
				}
			}
			break;
			
			case def.BT_OZStore:
			case def.BT_LGSmart:
			case def.BT_LGSmartN:
        	try
        	{
        		// Targets the first store package when installed and otherwise the second; if
        		// neither is present, startActivity throws and the toast is shown.
        		if (isInstalledPackage("android.lgt.appstore")==true) 
        		{
					intent.setClassName("android.lgt.appstore","android.lgt.appstore.Store"); //lg
        		}
        		else
        		{
					intent.setClassName("com.lguplus.appstore","com.lguplus.appstore.Store"); //uplus	
        		}
		    
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The id travels in the payload extra; for example, id 123 is sent as PID=123.
				intent.putExtra("payload","PID="+strParam); //pid

				startActivity(intent);
        	}
			catch (Exception ex)
			{
				String szTmp = "OZ Store\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc2e3\ub2d9\ub2c8\ub310\uc619.";
				Toast.makeText(getApplicationContext(), szTmp, Toast.LENGTH_LONG).show();
			}
			break;
			
			case def.BT_OlleMarket:
			try
       	    {					
				intent.setAction( "android.intent.action.VIEW" );	
				intent.setType( "vnd.kt.olleh.storefront/detail.kt.olleh.storefront" );	
				intent.putExtra( "CONTENT_TYPE", "APPLICATION" );	
				intent.putExtra( "P_TYPE", "c" );	
				intent.putExtra( "P_ID", strParam );	
				intent.putExtra( "N_ID", "A001006" );	

				startActivity(intent);
       	    }
			catch (Exception ex)
			{
				String szTmp = "Olle Store\ufffd\uc29c \ufffd\ubf31\ufffd\ubd46\ufffd\uc520 \ufffd\ube18\ufffd\ub583\ufffd\ub572\ufffd\ub58e.";
        		Toast.makeText(getApplicationContext(), szTmp, Toast.LENGTH_LONG).show();
	    		
			}		
			break;
			
			case def.BT_GooglePlay:
			{
				try
		        {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + strParam));
					startActivity(intent);			        			
		        }
				catch (Exception ex)
				{
	        		Toast.makeText(getApplicationContext(), "Reinstall Google market,please.", Toast.LENGTH_LONG).show();
		    		
				}	
			}
			break;

    		case def.BT_SamSungApps:
    		{
    			try
    			{ 		
        			intent.setData(Uri.parse("samsungapps://ProductDetail/" + strParam)); 
        			// CLEAR_TOP with NEW_TASK opens the store in its own task above any earlier
        			// store screens.
        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        			startActivity(intent);
    			}
				catch (Exception ex)
				{
	        		Toast.makeText(getApplicationContext(), "Reinstall Samsung Apps,please.", Toast.LENGTH_LONG).show();
		    		
				}	    
    			
    		}
    		break;
		}
		
    }

    /**
     * Opens a fixed publisher search or store main page for def.TargetMarket; it takes no app id,
     * so every keyword is hard-coded.
     */
    private void searchMarket()
    {
    	Intent intent = new Intent();
    	
		switch (def.TargetMarket)
		{
			case def.BT_TStore:
			{
				try
 	        	{				
        			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        			intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
        			intent.setAction("COLLAB_ACTION");
    		        String szTmp = "SEARCH_ACTION/0/\uf9cd\ub348\uad79\ufffd\ub4aa\ufffd\ub120";	        			        			
    		            intent.putExtra("com.skt.skaf.COL.URI", szTmp.getBytes());
    		            intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");		            
    		            startActivity(intent);
 	        	}
				catch (Exception ex)
				{
					String szTmp = "TStore\ufffd\uc29c \ufffd\ubf31\ufffd\ubd46\ufffd\uc520 \ufffd\ube18\ufffd\ub583\ufffd\ub572\ufffd\ub58e.";
        			Toast.makeText(getApplicationContext(), szTmp, Toast.LENGTH_LONG).show();
				}
			}
			break;
			
			case def.BT_OZStore:
        	try
        	{
        		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        		if (isInstalledPackage("android.lgt.appstore")==true) 
        		{
					intent.setClassName("android.lgt.appstore","android.lgt.appstore.SearchResultList"); //lg
        		}
        		else
        		{
					intent.setClassName("com.lguplus.appstore","com.lguplus.appstore.SearchResultList"); //uplus	
        		}
			
				intent.putExtra("Recognition", true);
				intent.putExtra("SearchWord", "\uf9cd\ub348\uad79\ufffd\ub4aa\ufffd\ub120");	
				                    			
                startActivity(intent); 
        	}
			catch (Exception ex)
			{
				String szTmp = "OZ Store\ufffd\uc29c \ufffd\ubf31\ufffd\ubd46\ufffd\uc520 \ufffd\ube18\ufffd\ub583\ufffd\ub572\ufffd\ub58e";
        		Toast.makeText(getApplicationContext(), szTmp, Toast.LENGTH_LONG).show();
			}
			break;
			
			case def.BT_OlleMarket:
			try
       	    {					
				intent.setAction( "android.intent.action.VIEW" );	
				intent.setType( "vnd.kt.olleh.storefront/search.kt.olleh.storefront" );	
				intent.putExtra( "N_ID", "A" );	
				intent.putExtra( "KEYWORD", "\uf9cd\ub348\uad79\ufffd\ub4aa\ufffd\ub120\u5bc3\ub6af\uc5eb" );
								
			    startActivity(intent); 
       	    }
			catch (Exception ex)
			{
				String szTmp = "Olle Store\ufffd\uc29c \ufffd\ubf31\ufffd\ubd46\ufffd\uc520 \ufffd\ube18\ufffd\ub583\ufffd\ub572\ufffd\ub58e.";
        		Toast.makeText(getApplicationContext(), szTmp, Toast.LENGTH_LONG).show();
			}		
			break;
			
			case def.BT_GooglePlay:
			case def.BT_LGSmart:
			case def.BT_LGSmartN:
			try
	        {
				
				intent.setAction(Intent.ACTION_VIEW);	        				
				// The pub: query lists every app by the publisher named VELNEREL.
				intent.setData(Uri.parse("market://search?q=pub:VELNEREL"));
				startActivity(intent);			        			
	        }
			catch (Exception ex)
			{
        		Toast.makeText(getApplicationContext(), "Reinstall Google market,please.", Toast.LENGTH_LONG).show();
				
			}	
			break;

    		case def.BT_SamSungApps:
			{
	    		try
	    		{ 		
    				// This store gets its main page rather than a search.
    				intent.setData(Uri.parse("samsungapps://MainPage/")); 
    				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	
	    			startActivity(intent);
	    		}
				catch (Exception ex)
				{
	        		Toast.makeText(getApplicationContext(), "Reinstall Samsung Apps,please.", Toast.LENGTH_LONG).show();
				}
			}
			break;				
		}
    }

    /**
     * Relies on the static GameView.mContext being set. Only NameNotFoundException maps to false;
     * any other exception propagates to the caller.
     */
    public static boolean isInstalledPackage(String strPackageName)
    { 	
    	boolean bInstalled = false;
    	
    	try
    	{
    		GameView.mContext.getPackageManager().getPackageInfo(strPackageName, 0); 
    		bInstalled = true;
    	}
    	catch(PackageManager.NameNotFoundException nnfe)
    	{	
    		
    	}      	

    	return bInstalled;
    }  
        
    public void kakaoLink(String strMessage)
    {
    	String strExecute = "VELNEREL://" + getPackageName() + "?uuid=" + Network.UUID(this);
    	String strExecuteIOS = "VelnerelAppNewCPZ://uuid=" + Network.UUID(this);
    	ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
    	
    	Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
    	metaInfoAndroid.put("os", "android");
    	metaInfoAndroid.put("devicetype", "phone");
		// T store, Olleh Market and the default build the install URL from PID, so PID must be set
		// before this runs. Samsung Apps uses the package name instead.
		switch (def.TargetMarket)
		{
			case def.BT_TStore:
	    	metaInfoAndroid.put("installurl", "http://tsto.re/" + PID);
			break;

			case def.BT_OlleMarket:
			metaInfoAndroid.put("installurl", "cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=c&N_ID=A001006&P_ID=" + PID + "&IS_ADULT=&CAT_TYPE=GAME");
			break;

			case def.BT_SamSungApps:
	    		metaInfoAndroid.put("installurl", "samsungapps://ProductDetail/" + GameView.getPackageName());
	    	break;
			
			default:
	    		metaInfoAndroid.put("installurl", "market://details?id=" + PID);
		}
		
    	metaInfoAndroid.put("executeurl", strExecute);
    	// The Android entry is added first and the iOS entry second.
    	metaInfoArray.add(metaInfoAndroid);
    	
    	// [OPTIONAL] iOS
    	Map<String, String> metaInfoIOS = new Hashtable<String, String>(1);
    	metaInfoIOS.put("os", "ios");
    	metaInfoIOS.put("devicetype", "phone");
    	metaInfoIOS.put("installurl", "https://itunes.apple.com/us/app/id606104710?l=ko&ls=1&mt=8");
    	metaInfoIOS.put("executeurl", strExecuteIOS);
    	metaInfoArray.add(metaInfoIOS);
    	
    	KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
    	// When no app can take the link intent, dialog 1 shows resMsg, and its OK button exits the
    	// process.
    	if (!kakaoLink.isAvailableIntent())
    	{
    		resMsg = "\u79fb\ub301\ubb45\ufffd\uc0a4\ufffd\ub11a\ufffd\uc520 \ufffd\uaf55\u79fb\uc10e\ub9ba\uf9de\ufffd \ufffd\ube21\ufffd\ube2f\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e.";
        	showDialog(1);
    	}
    	else
    	{
    		try 
    		{
    			// versionName is read from this app's own PackageInfo; if that lookup throws, the
    			// exception is swallowed and no link is sent.
    			kakaoLink.openKakaoAppLink(this, strExecute, strMessage, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, "\u8e42\ub301\ubb45\ufffd\uada7", "UTF-8", metaInfoArray);
    			
    		} 
    		catch (PackageManager.NameNotFoundException e) 
    		{
    		}
    	}
    }

    /**
     * Returns a path in the public DCIM directory without creating the file itself; mkdirs creates
     * the directory if needed, and its result is ignored.
     */
    private File getPublicDCIMFile(String strFileName)
	{
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		file.mkdirs();

		File publicFile = new File(file, strFileName);
		return publicFile;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Image results are handled only while a receiver is waiting; otherwise, and for all other
		// request codes, control falls through to super.onActivityResult.
		switch (requestCode)
		{
			case OPEN_GALLERY:
				if (imgReceiver != null)
				{
					// A cancelled gallery pick clears the receiver without calling it, unlike
					// TAKE_PICTURE, which passes null.
					if (resultCode == RESULT_OK)
					{
						Uri uriImage = data.getData();
						imgReceiver.onReceive(uriImage);
					}
		
					imgReceiver = null;
					return;
				}
			break;
			case TAKE_PICTURE:
				if (imgReceiver != null)
				{
    	       		if (resultCode == RESULT_OK)
    	       		{
    	       			File localFile = getPublicDCIMFile(getPackageName() + "_tmp.jpg");
    	       			// The temp file is deleted as soon as onReceive returns, so the receiver
    	       			// must read or copy the image inside that call.
    	       			imgReceiver.onReceive(Uri.fromFile(localFile));
    	       			localFile.delete();
    	           	}
    	       		else
    	       			imgReceiver.onReceive(null);
		       		
    	       		imgReceiver = null;
	    	       	return;
				}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
    /**
     * Back always opens the quit dialog and returns true. Other keys go to super first and reach
     * mGameView only if super returns false, so false is returned only when neither handles the
     * key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {		
		boolean bRet = true;
		
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
			onBackPressed();
		else if(super.onKeyDown(keyCode, msg) == false && mGameView.onKeyDown(keyCode, msg) == false)
			bRet = false;

		return bRet;	
    }
    
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
    {  
    	// Multiple-key and key-up events always go to mGameView and are reported handled whatever
    	// it returns, so super never receives them.
    	mGameView.onKeyMultiple(keyCode, repeatCount, event);
    	return true;
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent msg)
    {
		mGameView.onKeyUp(keyCode, msg);
		return true;
	}
	
	/**
	 * Pending callback for the one outstanding image request; set by the OPEN_GALLERY and
	 * TAKE_PICTURE cases and cleared in onActivityResult.
	 */
	MSUriReciever imgReceiver = null;
}
