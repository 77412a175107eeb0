package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velnerel.host.Host;
import velnerel.host.ShadowGameSurface;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsTheTitleThenTheMainMenu() throws Exception {
		AtomicBoolean bTitleDrawn = new AtomicBoolean();
		// the title logo placeholder, around the centre of a frame posted during the title
		ShadowGameSurface.onPost = screen -> {
			if (Ctrl.theCommon.nGameState == 5 && screen.getPixel(230, 180) == 0xffffc107) bTitleDrawn.set(true);
		};
		Host host = Host.launch(null);
		assertTrue(host.waitFor(() -> Ctrl.theCommon.nGameState == 6, 15000));
		ShadowGameSurface.onPost = null;
		assertTrue(bTitleDrawn.get());
		host.pause();
	}
}
