/*
 * Opens secondary screens from the main menu and checks what they do. The manastone info screen
 * shows more than five lines of text, and the other-games screen starts an intent for a store
 * page. The back key shows the quit dialog, whose cancel lets drawing resume. The shop refuses an
 * unpaid pack, while a reward video adds ten stones.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import velnerel.game.closing.QuitDialogWithIcons;
import velnerel.host.ShadowGameSurface;

public class ScreensTest extends GameTest {
	@Test
	public void theManastoneInfoShowsItsText() throws Exception {
		toMenu();
		host.tap(835, 565);
		untilScreen(46);
		CtrlRichTextBox box = (CtrlRichTextBox)common().focusedCtrl.child.get(0);
		assertTrue(box.nTotalLine > 5);
	}

	@Test
	public void anotherGameOpensItsStorePage() throws Exception {
		toMenu();
		host.tap(945, 565);
		untilScreen(38);
		host.tap(350, 405);
		until(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("market://details?id=velnerel.game.fmg_am", intent.getDataString());
	}

	@Test
	public void theBackKeyAsksToQuitAndCancelResumes() throws Exception {
		toMenu();
		host.back();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof QuitDialogWithIcons && dialog.isShowing());
		// Cancel is clicked on the dialog's own view, as a player would.
		dialog.findViewById(R.id.Cancel).performClick();
		host.pump(100);
		assertFalse(dialog.isShowing());
		// nPosted counts the frames the game surface posts; if it grows over 500 ms, drawing has
		// resumed after the cancel.
		int n = ShadowGameSurface.nPosted;
		host.pump(500);
		assertTrue(ShadowGameSurface.nPosted > n);
	}

	@Test
	public void theShopRefusesUnpaidPacksAndARewardVideoGivesTen() throws Exception {
		toMenu();
		host.tap(542, 30);
		untilScreen(80);
		host.tap(389, 198);
		// The purchase tap may pass through scene 200 or go straight back; either way the shop
		// returns to screen 80 with the stones still at 100.
		until(() -> common().nScene == 200 || common().nScene == 1);
		untilScreen(80);
		assertEquals(100, stones());
		host.tap(619, 438);
		// The reward video takes the stones from 100 to 110.
		until(() -> stones() == 110);
	}
}
