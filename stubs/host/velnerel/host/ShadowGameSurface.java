package velnerel.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's display for the game under Robolectric: the SurfaceView's holder locks a Canvas on
 * one screen-size bitmap, so the game's own render thread draws and posts its frames there.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	public static Bitmap screen;
	public static volatile int nPosted = 0;
	/** Sees each frame as it is posted, before the game draws the next one. */
	public static volatile Consumer<Bitmap> onPost = null;

	final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			nPosted++;
			if (onPost != null) onPost.accept(screen);
		}
	};

	public ShadowGameSurface() {
		if (screen == null) screen = Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888);
	}

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
