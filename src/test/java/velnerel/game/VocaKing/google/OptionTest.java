/*
 * Drives the options screen, 43. A tap turns config 0 off, and the reset button asks through
 * dialog 60: button 1 deletes every file except newCPZprt and leads to dialog 61, while button 0
 * keeps all files and returns to screen 43.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OptionTest extends GameTest {
	@Test
	public void soundTurnsOffAndADataResetKeepsOnlyTheProtectionRecord() throws Exception {
		toMenu();
		host.tap(958, 500);
		untilScreen(43);
		assertTrue(app().getCFG(0));
		host.tap(512, 205);
		until(() -> !app().getCFG(0));

		// More than three files before the reset make the single file left afterwards a real
		// deletion.
		assertTrue(RuntimeEnvironment.getApplication().fileList().length > 3);
		host.tap(512, 445);
		answer(60, 1);
		until(() -> app().nGameState == 1 && app().nQScene == 61);
		// The array must hold exactly newCPZprt, so any other surviving file fails the test.
		assertArrayEquals(new String[] { "newCPZprt" }, RuntimeEnvironment.getApplication().fileList());
	}

	@Test
	public void noAnswerToTheResetKeepsTheData() throws Exception {
		toMenu();
		host.tap(958, 500);
		untilScreen(43);
		int n = RuntimeEnvironment.getApplication().fileList().length;
		host.tap(512, 445);
		answer(60, 0);
		untilScreen(43);
		assertTrue(RuntimeEnvironment.getApplication().fileList().length == n);
		assertFalse(app().nGameState == 1);
	}
}
