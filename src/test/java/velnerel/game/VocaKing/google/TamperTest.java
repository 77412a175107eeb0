/*
 * Changes a protected counter in memory and waits for the game's check. The first detection raises
 * nHackingCount and leaves a hacking entry in the local server's log, a later one sets nHacker to
 * 707, and the frames after that are grey at 5,5. waitWithoutMainThread polls with sleeps instead
 * of pumping the main looper, then drops message 999 from GameView's handler.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;

import velnerel.host.Host;
import velnerel.host.ShadowGameSurface;
import velnerel.lib.GameView;

public class TamperTest extends GameTest {
	/**
	 * Waits on the game thread alone: the main thread must not run the game's end, which would
	 * end this process.
	 */
	void waitWithoutMainThread(BooleanSupplier condition) throws Exception {
		// The wait polls every 20 ms for up to 20 seconds, longer than the 15 seconds that until
		// allows.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
		// Any message 999 queued on the main handler during the wait is dropped before the
		// assertion.
		GameView.mHandler.removeMessages(999);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void aTamperedCounterIsLoggedAndTheSecondTimeBlocksTheGame() throws Exception {
		toMenu();
		// The raw value is raised by 1, not by a protectData amount as RecordTest does, so it no
		// longer agrees with its protection.
		app().nVelnerelCount += 1;
		waitWithoutMainThread(() -> def.nHackingCount == 1);
		boolean bLogged = false;
		synchronized (Host.server) {
			for (String log : Host.server.logs) bLogged |= log.contains("gamename=Illegal_VocaKing(Google)&price=0&pid=hacking");
		}
		assertTrue(bLogged);
		waitWithoutMainThread(() -> def.nHacker == 707);
		int n = ShadowGameSurface.nPosted;
		// Waiting for two more posted frames makes sure that the frame read below was drawn after
		// the block.
		waitWithoutMainThread(() -> ShadowGameSurface.nPosted > n + 1);
		assertEquals(0xff808080, ShadowGameSurface.screen.getPixel(5, 5));
	}
}
