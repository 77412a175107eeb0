/*
 * Main activity that fills in the store IDs chosen by def.TargetMarket, inflates the layout, and
 * hands the handler, the game view and a hidden text field to GameView's statics. It also seeds
 * def.PROTECTION_DATA with a random value. When the activity is opened through a view link, it
 * keeps the link's uuid query value in strFriendUUID.
 */
package velnerel.game.VocaKing.google;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import velnerel.lib.ArmActivity;
import velnerel.lib.GameView;

public class CrossPuzzle extends ArmActivity {
   
    public static CrossPuzzle g_Activity;    
    static String  strFriendUUID = "";
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        g_Activity = this;
        
        // 채널 코드 설정   
        switch( def.TargetMarket )
        {
        case def.BT_TStore:
        	AID = "YOUR_AID";
        	PID = "YOUR_PID";
        	break;
        case def.BT_OZStore:
        	CID = "YOUR_CID";   
        	PID = "YOUR_PID";
        	break;
        case def.BT_OlleMarket:
        	AID = "YOUR_AID";
        	CID = "YOUR_CID";
        	// On this market the product ID reuses the app ID.
        	PID = AID;
        	break;
        case def.BT_GooglePlay:
        	PID = "velnerel.game.VocaKing.google";
        	break;
        case def.BT_SamSungApps:
        	PID = "YOUR_PID";
        	break;
        }
        
        setContentView( R.layout.main );
       
        GameView.mHandler = handler;
        mGameView = (CPZ) this.findViewById( R.id.main_view );
        GameView.editText = (FakeEditText) this.findViewById( R.id.edit );
        // Done action, no extract UI and no fullscreen editor, so the keyboard does not take over
        // the whole screen; the field starts hidden.
        GameView.editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN );
        GameView.editText.setVisibility( View.INVISIBLE );
        GameView.showProgressbar( false );
        
        // getRnd(9999) gives 0..9998, so the value falls in 1032..11030.
        def.PROTECTION_DATA = CPZ.getRnd(9999) + 1032;
        
        // get the URI if the application is invoked by a link
        Intent intent = getIntent();
		if ( Intent.ACTION_VIEW.equals(intent.getAction()) ) {
			Uri uri = intent.getData();
			// getQueryParameter gives null when the link has no uuid; without a link,
			// strFriendUUID keeps its empty default.
			strFriendUUID = uri.getQueryParameter("uuid");
		}
    }   
}
