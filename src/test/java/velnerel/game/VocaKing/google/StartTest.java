package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velnerel.host.Host;
import velnerel.host.ShadowGameSurface;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchReachesTheTitleScreen() throws Exception {
		Host host = Host.launch(null);
		// the title's logo placeholder is drawn at the centre of the screen while the title shows
		int nTitlePixel = 0;
		long end = System.currentTimeMillis() + 15000;
		while (Ctrl.theCommon.nGameState != 6 && System.currentTimeMillis() < end) {
			if (Ctrl.theCommon.nGameState == 5 && ShadowGameSurface.screen.getPixel(512, 250) == 0xffffc107) nTitlePixel++;
			host.pump(1);
		}
		assertTrue(nTitlePixel > 0);
		assertEquals(6, Ctrl.theCommon.nGameState);
		host.pause();
	}
}
