/*
 * Runs a gift-code entry scene on top of the shared GameView.editText. prepare() resets the input,
 * registers this scene as the field's editor-action listener, caps it at 12 characters and adds
 * three buttons. Pressing the transparent button over the input box clears the field and opens the
 * soft keyboard. When the keyboard's Done action fires, onEditorAction copies the trimmed text
 * into strInput, which draw() paints inside the box. Button 0 sets nScene to 999, and button 2
 * sets it to 10 only once strInput is non-empty.
 */
package velnerel.game.VocaKing.google;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlGetGift extends CtrlScene implements TextView.OnEditorActionListener {

	FakeEditText editText = null;
	/**
	 * Text painted in the input box; it changes only on Done or in prepare(), not while typing.
	 */
	String strInput = "";

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the view with id R.id.edit is handled, and every branch returns false, so the
        // action is never consumed here.
        switch(v.getId()) {
            case R.id.edit:
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // Reads GameView.editText rather than v; trimming means an input of only
                        // spaces gives an empty string, which button 2 ignores.
                        strInput = GameView.editText.getText().toString().trim();
                        return false;
                    default:
                        return false;
                }
            default:
                break;
        }

        return false;
    }

	@Override
	void prepare() {
		this.removeAllChild();

        strInput = "";
        editText = GameView.editText;
        editText.setOnEditorActionListener(this);
        // IME_ACTION_DONE is the action onEditorAction waits for.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)}); //글자수제한

        CtrlButton btn = new CtrlButton(10, 15, png.prepareImages(0, 11));
        btn.setNotify(new CtrlNotify(this, 0));
        this.addChild(btn);

        CtrlButton btn1 = new CtrlButton(GameView.cx-210, GameView.cy+40, 300, 45);
        btn1.setNotify(new CtrlNotify(this, 1));
		// Transparent so the rounded rectangle draw() paints at the same bounds shows through.
		btn1.bTransparent = true;
        this.addChild(btn1);

        CtrlButton btn2 = new CtrlButton(GameView.cx+100+10, GameView.cy+40, png.prepareImages(8, 7));
        btn2.setNotify(new CtrlNotify(this, 2));
        this.addChild(btn2);

	}

	@Override
	public void draw(Graphics g) {
		
		png.drawGeneralImage(g, 0, 4, GameView.cx-512, GameView.cy-300);
		
		//선물
		png.drawGeneralImage(g, 8, 6, GameView.cx, GameView.cy+10, def.AT_HVC);

        g.setFontColor(0, -1);
        g.drawString("선물코드를 입력하세요.", GameView.cx, GameView.cy-20, def.AT_HVC);
        // elementAt(1) is btn1, the second child added after removeAllChild; the fill turns
        // lighter while it is highlighted.
        g._fillRoundRect(GameView.cx-210, GameView.cy+40, 300, 45, 10, this.child.elementAt(1).bHighlight ? 0x9C81B4 : 0x3C016F);
        g.setFontColor(0xffffff, -1);
        g.drawString(strInput, GameView.cx-190, GameView.cy+45);

		super.draw(g);

	}
	
	@Override
	public void btnNotified(int nBtnID){
		switch(nBtnID){
		case 0:
			theCommon.nScene = 999;
			break;
		case 1:
			// Clears the field, but strInput keeps its old value until the next Done.
			GameView.editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            GameView.editText.setText("");
            InputMethodManager imm = (InputMethodManager)GameView.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(GameView.editText, 0);
			break;
		case 2:
            if(strInput.length()>0) theCommon.nScene = 10;
			break;
		}
	}

}
