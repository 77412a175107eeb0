/*
 * Follows the launch sequence. A default launch draws the title in state 5 before the menu. A
 * Korean launch shows state 1, then terms screen 9, which needs two choices before the menu, and
 * the next launch skips it once the EULA record exists. A corrupt configuration record leads to
 * dialog 70, whose reset leaves a readable one.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import velnerel.host.Host;
import velnerel.host.ShadowGameSurface;
import velnerel.lib.RMS;

public class StartTest extends GameTest {
	@Test
	public void launchShowsTheTitleThenTheMainMenu() throws Exception {
		AtomicBoolean bTitleDrawn = new AtomicBoolean();
		// the title logo placeholder, around the centre of a frame posted during the title
		ShadowGameSurface.onPost = screen -> {
			// The hook sees each posted frame; the flag is set once a frame drawn in state 5 has
			// that colour at 230,180.
			if (Ctrl.theCommon.nGameState == 5 && screen.getPixel(230, 180) == 0xffffc107) bTitleDrawn.set(true);
		};
		toMenu();
		// onPost is static, so it is cleared here, or it would run in later tests.
		ShadowGameSurface.onPost = null;
		assertTrue(bTitleDrawn.get());
	}

	@Test
	@Config(qualifiers = "ko-w1024dp-h600dp-land-mdpi")
	public void koreanShowsThePublisherAndTheEulaOnce() throws Exception {
		AtomicBoolean bPublisher = new AtomicBoolean();
		// compareAndSet(false, ...) keeps setting the flag while it is false, so it ends true if
		// any frame was posted in state 1.
		ShadowGameSurface.onPost = screen -> bPublisher.compareAndSet(false, Ctrl.theCommon.nGameState == 1);
		host = Host.launch(null);
		untilScreen(9);
		assertTrue(bPublisher.get());
		CtrlRichTextBox terms = (CtrlRichTextBox)common().focusedCtrl.child.get(0);
		assertTrue(terms.nTotalLine > 3);
		// The choice at 80,255 followed by 710,555 alone leaves the game on screen 9.
		host.tap(80, 255);
		host.tap(710, 555);
		host.pump(300);
		assertTrue(common().nGameState == 9);
		// Once 80,485 is also chosen, 710,555 leads on to the menu and writes the EULA record.
		host.tap(80, 485);
		host.tap(710, 555);
		untilScreen(6);
		assertTrue(RMS.isExist("EULA"));
		// questions in Korean: the first language button
		host.tap(710, 30);
		host.pump(200);
		assertTrue(!app().getCFG(3));
		// On this Korean device the tap at 627,30 turns config 3 on, whereas the first tap leaves
		// it off.
		host.tap(627, 30);
		host.pump(200);
		assertTrue(app().getCFG(3));

		host.pause();
		AtomicBoolean bEula = new AtomicBoolean();
		// The relaunch reads the EULA record, so no frame should be posted in state 9 and the flag
		// stays false.
		ShadowGameSurface.onPost = screen -> bEula.compareAndSet(false, Ctrl.theCommon.nGameState == 9);
		host = Host.launch(null);
		untilScreen(6);
		ShadowGameSurface.onPost = null;
		assertTrue(!bEula.get());
	}

	@Test
	public void anUnreadableConfigurationCanBeReset() throws Exception {
		FileOutputStream os = new FileOutputStream(RuntimeEnvironment.getApplication().getFileStreamPath("newCPZ"));
		// Five bytes are written as the newCPZ record before launch, which makes the configuration
		// load fail and shows dialog 70.
		os.write(new byte[] { 0, 0, 0, 9, 1 });
		os.close();
		host = Host.launch(null);
		answer(70, 1);
		untilScreen(6);
		// Button 1 of dialog 70 resets the record, and afterwards it opens.
		assertTrue(new RMS().open("newCPZ", false));
	}
}
