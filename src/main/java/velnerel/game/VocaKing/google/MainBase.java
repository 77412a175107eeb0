/*
 * Base state machine: callState and returnState keep a stack of game states, and OnNextFrame
 * resets the scene and tick counter whenever the state or scene changes. Input goes to
 * focusedCtrl.
 */
package velnerel.game.VocaKing.google;

import java.util.Stack;

public class MainBase extends Ctrl {
	public int nGameState;
	protected int nAniTicker, nScene = 0, nLastScene = 0;
	protected int nLastState;
	boolean bCallSubMenu;
	Stack<Integer> stkState = new Stack<Integer>();

	Ctrl focusedCtrl = null;

	MainBase root = null;
	static int ROOT_RETURN = -1;
	
	public void callState(int nNewGameState) {
		stkState.push(nGameState);
		nGameState = nNewGameState;
	}

	protected void returnState() {
		// An empty stack throws EmptyStackException. Setting nLastState to -1 makes OnNextFrame
		// restart at scene 0, even when the restored state is the same one.
		nGameState = stkState.pop().intValue();
		if(nGameState == ROOT_RETURN && root != null) {
			root.returnState();
			root = null;
			nGameState = stkState.pop().intValue();
		}
		nLastState = -1;
	}

	protected void resetState(int nState) {
		nLastState = -1;
		nGameState = nState;
		stkState.removeAllElements();
	}

	protected void jumpState(int nState, int nScene) {
		nLastState = nState;
		nGameState = nState;
		this.nScene = nScene;
		nLastScene = -1;
	}

	protected void OnNextFrame() {
		nAniTicker++;
		if(nGameState != nLastState) {
			nLastScene = 0;
			nScene = 0;
			nAniTicker = 0;
			nLastState = nGameState;
		}
		else if(nScene != nLastScene) {
			nAniTicker = 0;
			nLastScene = nScene;
		}
	}

	void focusingCtrl(CtrlScene ctrl) {
		ctrl.prepare();
		focusedCtrl = ctrl;		
	}

	void unfocusingCtrl() {
		focusedCtrl.removeAllChild();
		focusedCtrl.release();
		focusedCtrl = null;
	}
}
