/*
 * Plays ranked word battles end to end through the shared GameTest driver. Each battle test
 * launches the game, registers a name and takes the daily bonus, then taps the battle button and
 * waits for state 39 with the round playing before spelling the answer through spellAnswer. The
 * checks cover the clovers and manastones spent, a score that survives a pause and resume into the
 * best score, and the rank change cards for a player whose name has a comma. A last test checks
 * the music volume after a volume key press.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;

import velnerel.lib.GameView;
import velnerel.lib.RMS;

public class BattleTest extends GameTest {
	CtrlRankGame game() {
		return common().rankGame;
	}

	/** Touches the squares of the current answer's letters in order. */
	void spellAnswer() {
		String a = game().strAnswer;
		for (int k = 0; k < a.length(); k++) {
			int i = 0;
			while (game().answer[i] != a.charAt(k) || game().child.get(i).bDisable) i++;
			tap(game().child.get(i));
		}
	}

	@Test
	public void aBattleSpendsACloverScoresAndSurvivesLeavingTheApp() throws Exception {
		setDevice("battle");
		toMenu();
		registerName("Frank");
		takeDailyBonus();
		// Raised from the 1 that newProcess resets it to, so the timed round can reach its end
		// screen within the 15 second waits.
		WorldTimer.nSpeed = 6;
		host.tap(835, 335);
		until(() -> common().nGameState == 39 && game().isPlaying() && common().nScene == 1);
		// Starting the battle leaves two clovers; getProtectData turns the stored counter back
		// into a plain number.
		assertEquals(2, def.getProtectData(app().nCloverCount));
		host.pump(300);
		// revealing the answer costs a manastone, once a question
		long nStones = stones();
		// The reveal spot is tapped twice, yet the stone count drops by only one, from nStones to
		// nStones - 1.
		host.tap(682, 560);
		host.tap(682, 560);
		assertTrue(game().bShowAnswer);
		assertEquals(nStones - 1, stones());
		spellAnswer();
		long score = game().getScore();
		assertTrue(score > 0);

		// leaving the app pauses the battle; resume goes on with it
		host.pause();
		// After the pause, resuming the controller leads to screen 44, and its tap at 512,225
		// returns to state 39 with WorldTimer started again before the round runs to screen 40.
		host.controller.resume();
		untilScreen(44);
		host.tap(512, 225);
		until(() -> common().nGameState == 39 && WorldTimer.bStart);

		untilScreen(40);
		// The score is taken before the pause, so the best score still holding at least that much
		// shows that the pause lost nothing.
		assertTrue(def.getProtectData(app().nBestScore) >= score);
		host.tap(782, 520);
		untilScreen(6);
	}

	@Test
	public void aPlayerNamedWithACommaWhoPassesAnotherSeesTheRankChangeCards() throws Exception {
		// Top and Alice are ranked above the new player, who then passes Alice but not Top
		String[] names = { "Top", "Alice", "Ann,Bo" };
		long[] best = { 100000, 1, 0 };
		for (int k = 0; k < 3; k++) {
			// Each pass uses its own device id so the server sees three players; only the first
			// pass launches, and the later ones re-register in the same process.
			setDevice("cards-" + k);
			if (k == 0) toMenu();
			// Deleting the newCPZ__ record and clearing strUserID lets registerName treat the next
			// name as new.
			RMS.delete("newCPZ__");
			CtrlMainMenu.strUserID = null;
			app().nBestScore = def.protectData(best[k]);
			registerName(names[k]);
			takeDailyBonus();
		}
		WorldTimer.nSpeed = 6;
		host.tap(835, 335);
		until(() -> common().nGameState == 39 && game().isPlaying() && common().nScene == 1);
		host.pump(300);
		spellAnswer();
		untilScreen(40);
		host.tap(782, 520);
		until(() -> common().nScene == 1100 && common().bChangeRankOK);
		// The comma typed in Ann,Bo comes back as U+FF0C, the full-width comma, in the first rank
		// card.
		assertEquals("Ann\uff0cBo", common().chanRank[0].strName);
		host.tap(512, 300);
		untilScreen(6);
	}

	@Test
	public void theVolumeKeysSetTheMusicToTheDeviceVolume() throws Exception {
		toMenu();
		AudioManager am = (AudioManager)GameView.mContext.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// The expected level repeats integer arithmetic on the half volume set above: with a
		// maximum of 15, 15 / 2 = 7 and 100 * 7 / 15 = 46, giving 0.46.
		float v = (float)(100 * (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / 100;
		assertEquals(v, shadowOf(Ctrl.theSound.mp[1]).getLeftVolume(), 0.001f);
	}
}
