/*
 * Exercises the friend invite on screen 41. With no messenger installed, the invite shows a notice
 * dialog with an OK button; with one registered in the package manager, it starts an activity
 * whose url carries the inviter's UUID. newDevice then wipes the files and changes the device id
 * to play the friend, who launches with that url, and then the inviter again, checking the stones
 * each gets.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import velnerel.host.Host;
import velnerel.lib.GameView;
import velnerel.lib.Network;

public class InviteTest extends GameTest {
	/** A new install on another device. */
	void newDevice(String id) {
		host.pause();
		setDevice(id);
		CrossPuzzle.strFriendUUID = "";
		// Deleting every file in the files directory makes the next launch act as a new install;
		// strFriendUUID is static, so it is cleared by hand.
		for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) f.delete();
	}

	@Test
	public void withoutTheMessengerTheInviteShowsTheInformationNotice() throws Exception {
		toMenu();
		host.tap(835, 430);
		untilScreen(41);
		host.tap(586, 484);
		until(() -> Host.dialog() != null);
		assertEquals("OK", ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void aFriendWhoJoinsThroughTheLinkEarnsBothPresents() throws Exception {
		setDevice("inviter");
		toMenu();
		registerName("Dana");
		takeDailyBonus();
		String inviter = Network.UUID(GameView.mContext);
		// the messenger is installed
		ComponentName messenger = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
		// The added activity's filter, for the view action on the scheme the invite uses, makes
		// the invite's intent resolvable.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("kakaolink");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger, filter);

		host.tap(835, 430);
		untilScreen(41);
		host.tap(586, 484);
		// peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
		// then takes it.
		until(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
		String url = shadowOf(host.activity).getNextStartedActivity().getData().getQueryParameter("url");
		assertEquals("VELNEREL://velnerel.game.VocaKing.google?uuid=" + inviter, url);

		newDevice("friend");
		// Launching with the invite url as a view intent is how the friend's install learns the
		// inviter.
		host = Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		untilScreen(6);
		registerName("Eve");
		answer(87, 0);
		takeDailyBonus();
		// 155 is a new install's 100, plus 50 from dialog 87, plus the daily bonus of 5 that
		// RankingTest shows.
		assertEquals(155, stones());

		newDevice("inviter");
		toMenu();
		registerName("Dana");
		answer(88, 0);
		// The inviter's wiped install starts at 100, and dialog 88 adds 50.
		assertEquals(150, stones());
	}
}
