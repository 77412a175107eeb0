package velnerel.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the game for vocaking.play.seconds (default 120) on a device in the language
 * vocaking.play.language, started from the link vocaking.play.link when it is set. It writes the
 * screen, with an Android dialog that shows over it, to target/play/screen.png every 3 seconds,
 * prints each activity the game opens, and carries out the lines added to target/play/input.txt:
 * "tap X Y", "hold X Y MS", "type WORD", "back", "press LABEL", "pick FILE", "home", "resume",
 * "restart", "key CODE".
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
	@Test
	public void play() throws Exception {
		String language = System.getProperty("vocaking.play.language", "");
		if (!language.isEmpty()) RuntimeEnvironment.setQualifiers("+" + language);
		String link = System.getProperty("vocaking.play.link", "");
		Intent start = link.isEmpty() ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		Host host = Host.launch(start);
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
				String[] arg = cmd.length > 1 ? cmd[1].split(" ") : new String[0];
				if (cmd[0].equals("tap")) host.tap(Integer.parseInt(arg[0]), Integer.parseInt(arg[1]));
				else if (cmd[0].equals("hold")) host.hold(Integer.parseInt(arg[0]), Integer.parseInt(arg[1]), Long.parseLong(arg[2]));
				else if (cmd[0].equals("type") && host.keyboardUp()) host.type(cmd[1]);
				else if (cmd[0].equals("type")) System.out.println("No field is open to type in.");
				else if (cmd[0].equals("back")) host.back();
				else if (cmd[0].equals("press") && !host.press(cmd[1])) System.out.println("No dialog button " + cmd[1] + ".");
				else if (cmd[0].equals("pick") && !host.pick(new File(cmd[1]))) System.out.println("No gallery is open.");
				else if (cmd[0].equals("home")) host.controller.pause().stop();
				else if (cmd[0].equals("resume")) host.controller.restart().resume();
				else if (cmd[0].equals("restart")) {
					host.pause();
					host = Host.launch(null);
				} else if (cmd[0].equals("key")) host.key(Integer.parseInt(arg[0]));
			}
			for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				System.out.println("The device opens " + opened);
		}
		host.pause();
	}
}
