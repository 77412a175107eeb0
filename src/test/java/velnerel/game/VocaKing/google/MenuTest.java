/*
 * Checks the main menu, screen 6: each of six buttons opens its screen and that screen's close
 * button returns, a clover grows back once five minutes have passed since the saved time, and the
 * question language stays off on this device.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends GameTest {
	@Test
	public void eachNewMenuButtonOpensItsScreenAndComesBack() throws Exception {
		toMenu();
		// puzzle, invite, note / gift, stones, games
		int[][] buttons = { { 720, 430, 35 }, { 835, 430, 41 }, { 945, 430, 34 }, { 720, 565, 96 }, { 835, 565, 46 }, { 945, 565, 38 } };
		for (int[] b : buttons) {
			host.tap(b[0], b[1]);
			untilScreen(b[2]);
			Ctrl ctrl = common().focusedCtrl;
			Ctrl close = null;
			// The close button is the last child button whose notification id is 999, 0 or 10; a
			// screen with none would give tap a null.
			for (Ctrl c : ctrl.child)
				if (c instanceof CtrlButton && c.notification != null && (c.notification.btnID == 999 || c.notification.btnID == 0 || c.notification.btnID == 10))
					close = c;
			tap(close);
			untilScreen(6);
			assertEquals(6, common().nGameState);
		}
	}

	@Test
	public void aCloverGrowsBackAfterFiveMinutes() throws Exception {
		toMenu();
		app().nCloverCount = def.protectData(1);
		// saveTime is set 301 seconds in the past, one second over five minutes, so the clover
		// count grows from 1 to 2.
		common().saveTime = common().timeRawOffset + System.currentTimeMillis() - 301000;
		until(() -> def.getProtectData(app().nCloverCount) == 2);
		host.pump(100);
		assertTrue(common().nCloverMax > 290 && common().nCloverMax <= 300);
	}

	@Test
	public void theQuestionLanguageIsKoreanOnlyOnAKoreanDevice() throws Exception {
		toMenu();
		assertFalse(app().getCFG(3));
		// The tap at 627,30, which turns config 3 on in the Korean StartTest, leaves it off here.
		host.tap(627, 30);
		host.pump(200);
		assertFalse(app().getCFG(3));
	}
}
