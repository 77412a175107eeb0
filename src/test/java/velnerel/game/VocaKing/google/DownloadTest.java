/*
 * Checks the content download done at the title. A first launch leaves the update files on the
 * device, with set 100001 in state 2, and a later launch leaves a file already present untouched.
 * A stopped server leads to dialog 83, whose retry succeeds once the server runs again.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import velnerel.host.Host;
import velnerel.lib.RMS;
import velnerel.server.GameServer;

public class DownloadTest extends GameTest {
	@Test
	public void theTitleDownloadsTheUpdateContentOnce() throws Exception {
		toMenu();
		String[] files = RuntimeEnvironment.getApplication().fileList();
		assertTrue(Arrays.asList(files).containsAll(Arrays.asList("n0.txt", "n1.txt", "EULA.txt", "100001", "QCount.txt")));
		assertTrue(new CtrlQButton(0, 0, 1, 1).checkCurrentState("100001", 2));
		host.pause();

		// what the device has is not fetched again
		File n0 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "n0.txt");
		// Content of another length is written over n0.txt; after the relaunch its length still
		// equals mine.length(), so the file was not fetched again.
		String mine = "<0+1\nq\na\nh\n";
		java.nio.file.Files.write(n0.toPath(), mine.getBytes());
		host = Host.launch(null);
		untilScreen(6);
		assertEquals(mine.length(), n0.length());
	}

	@Test
	public void aStoppedServerOffersARetry() throws Exception {
		// Host.server is null when no earlier test has started it, so one is started first so that
		// stop has something to stop.
		if (Host.server == null) Host.server = GameServer.start();
		Host.server.stop();
		host = Host.launch(null);
		until(() -> app().nGameState == 1 && app().nQScene == 83);
		// The server is restarted before dialog 83 is answered, so the retry finds it running.
		Host.server = GameServer.start();
		answer(83, 0);
		untilScreen(6);
		assertTrue(RMS.isExist("QCount.txt"));
	}
}
