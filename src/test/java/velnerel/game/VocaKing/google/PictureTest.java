/*
 * Sets a ranking picture from the gallery. After a name and the daily bonus, a tap and dialog 1051
 * start a get-content activity for a result. The test answers it with a PNG written to the cache,
 * confirms dialog 86, and checks that a clover was spent and that the first ranking row gets an
 * image.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PictureTest extends GameTest {
	@Test
	public void aPictureFromTheGalleryCostsACloverAndShowsInTheRanking() throws Exception {
		setDevice("picture");
		toMenu();
		registerName("Gina");
		takeDailyBonus();
		host.tap(840, 500);
		answer(1051, 1);
		until(() -> shadowOf(host.activity).peekNextStartedActivityForResult() != null);
		Intent pick = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// A solid 100 by 80 bitmap is written as a PNG so that the game has a real image file to
		// decode.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap bmp = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		FileOutputStream os = new FileOutputStream(photo);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		// The result comes back as RESULT_OK with a file Uri, answering the very intent the game
		// started.
		shadowOf(host.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		answer(86, 0);
		// Two clovers are left after the one the picture costs.
		assertEquals(2, def.getProtectData(app().nCloverCount));
		until(() -> CtrlMainMenu.rankList[0].child.size() > 0 && ((_friend)CtrlMainMenu.rankList[0].child.get(0)).img != null);
	}
}
