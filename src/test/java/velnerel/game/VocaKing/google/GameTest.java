package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velnerel.host.Host;

/** Launches the game as its user does and drives it through touches, typing and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	Host host;

	/** The game's static state starts as in a new process. */
	@Before
	public void newProcess() {
		Common.nNetJobState = 0;
		Common.nNextNetJob = 0;
		NetRanking.nPresent = 0;
		NetRanking.nDailyBonus = 0;
		def.nHacking = 0;
		CrossPuzzle.strFriendUUID = "";
		velnerel.lib.ArmActivity.bShowKeyboard = false;
		WorldTimer.nSpeed = 1;
	}

	@After
	public void leave() {
		if (host != null) host.pause();
	}

	static Common common() {
		return Ctrl.theCommon;
	}

	static MainApp app() {
		return Ctrl.theApp;
	}

	void until(java.util.function.BooleanSupplier condition) {
		assertTrue(host.waitFor(condition, 15000));
	}

	/** Waits until the screen of state takes touches. */
	void untilScreen(int state) {
		until(() -> app().nGameState == 0 && common().nGameState == state && common().nScene == 1 && common().nLastScene == 1
				&& Common.nNetJobState == 0);
		host.pump(100);
	}

	void toMenu() throws Exception {
		host = Host.launch(null);
		untilScreen(6);
	}

	void tap(Ctrl c) {
		host.tap(c.x + c.w / 2, c.y + c.h / 2);
	}

	/** Waits for dialog scene n, then touches its button i. */
	void answer(int n, int i) {
		until(() -> app().nGameState == 1 && app().nQScene == n && app().nScene == 1
				&& app().focusedCtrl instanceof CtrlRichTextBox
				&& ((CtrlRichTextBox)app().focusedCtrl).getChildByID(i).bVisible);
		tap(((CtrlRichTextBox)app().focusedCtrl).getChildByID(i));
	}

	/** Registers a user name from the main menu's name plate and closes its dialog. */
	void registerName(String name) {
		host.tap(120, 40);
		host.pump(300);
		host.type(name);
		answer(89, 0);
	}

	/** Takes the daily bonus the first ranking of a day brings, back to the main menu. */
	void takeDailyBonus() {
		untilScreen(48);
		host.tap(512, 300);
		untilScreen(6);
	}

	static long stones() {
		return def.getProtectData(app().nVelnerelCount);
	}

	static void setDevice(String id) {
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, id);
	}
}
