package velnerel.host;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game for vocaking.play.seconds (default 120), writes the screen to
 * target/play/screen.png every 3 seconds, and carries out the lines added to
 * target/play/input.txt: "tap X Y", "type WORD", "back".
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
	@Test
	public void play() throws Exception {
		Host host = Host.launch(null);
		File dir = new File("target/play");
		File input = new File(dir, "input.txt");
		dir.mkdirs();
		input.delete();
		int nDone = 0;
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("vocaking.play.seconds", 120);
		while (System.currentTimeMillis() < end) {
			host.pump(3000);
			host.screenshot(new File(dir, "screen.png"));
			List<String> lines = input.exists() ? Files.readAllLines(input.toPath()) : List.of();
			for (; nDone < lines.size(); nDone++) {
				String[] cmd = lines.get(nDone).trim().split(" ", 2);
				if (cmd[0].equals("tap")) {
					String[] xy = cmd[1].split(" ");
					host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				} else if (cmd[0].equals("type")) host.type(cmd[1]);
				else if (cmd[0].equals("back")) host.back();
			}
		}
		host.pause();
	}
}
