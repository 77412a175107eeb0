/*
 * Checks under Robolectric that each image set in PNGList.strMSR is a non-empty assets folder for
 * MSR, and that every file in it loads through loadChunkImage.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velnerel.lib.GameView;
import velnerel.lib.MSR;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	@Test
	public void everyImageSetOpensAndItsImagesLoad() throws Exception {
		// MSR reads assets through this context, so it is set first.
		GameView.mContext = RuntimeEnvironment.getApplication();
		MSR msr = new MSR();
		for (String set : PNGList.strMSR) {
			msr.openChunkFile(set);
			String[] images = GameView.mContext.getAssets().list(set);
			assertTrue(set, msr.getSize() > 0);
			// File names become indexes by removing ".png".
			for (String image : images) assertNotNull(set + image, msr.loadChunkImage(Integer.parseInt(image.replace(".png", ""))));
			msr.closeChunkFile();
		}
	}
}
