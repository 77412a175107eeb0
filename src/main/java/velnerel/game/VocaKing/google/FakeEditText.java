/*
 * Edit text that keeps ArmActivity.bShowKeyboard in step with the soft keyboard. Releasing Back
 * before the input method handles it clears the flag, and key presses are ignored while the flag
 * is false.
 */
package velnerel.game.VocaKing.google;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import velnerel.lib.ArmActivity;
import velnerel.lib.GameView;

public class FakeEditText extends EditText {

	public FakeEditText(Context context) {
		super(context);
		
	}

	public FakeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FakeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
			ArmActivity.bShowKeyboard = false;
		}
		// The flag is only updated here; the key still goes through the superclass handling.
		return super.onKeyPreIme(keyCode, event);
	}
	

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	if( !ArmActivity.bShowKeyboard ) return false;
        if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
        	// Enter acts as Done on the shared GameView.editText and is consumed here.
        	GameView.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }	
}
