package velnerel.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import velnerel.game.VocaKing.google.CrossPuzzle;
import velnerel.lib.GameView;
import velnerel.server.GameServer;

/**
 * The host's part of a run under Robolectric, as a device and its user would do it: starts the
 * stand-in game server, launches CrossPuzzle, lets the main thread run, and passes on touches,
 * typing and keys.
 */
public class Host {
	public static GameServer server;
	public ActivityController<CrossPuzzle> controller;
	public CrossPuzzle activity;

	public static Host launch(Intent intent) throws Exception {
		if (server == null) server = GameServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the device plays every sound the game ships; each lasts an hour, so no looping sound
		// comes round again during a run (the shadow's looping multiplies its messages)
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3600000, 0);
			info.scheduleEventAtOffset(3600000, (player, shadow) -> { });
			return info;
		});
		Host host = new Host();
		host.controller = Robolectric.buildActivity(CrossPuzzle.class, intent).setup();
		host.activity = host.controller.get();
		return host;
	}

	/** Runs the main thread's messages for ms milliseconds while the game draws. */
	public void pump(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) return true;
			pump(20);
		}
		return condition.getAsBoolean();
	}

	/** A touch at a point of the game's 1024x600 screen. */
	public void tap(int x, int y) {
		hold(x, y, 60);
	}

	/** A touch held for ms milliseconds. */
	public void hold(int x, int y, long ms) {
		GameView view = GameView.mGameView;
		float sx = x / GameView.rX, sy = y / GameView.rY;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		pump(ms);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, sx, sy, 0));
		pump(120);
	}

	/** Types a word into the game's edit field and presses the keyboard's done key. */
	public void type(String text) {
		GameView.editText.setText(text);
		GameView.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		pump(100);
	}

	public void back() {
		activity.onBackPressed();
		pump(100);
	}

	/** Leaves the app for a while, as the home key does; the app is not destroyed. */
	public void pause() {
		controller.pause();
	}

	public void screenshot(File f) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap copy = ShadowGameSurface.screen.copy(Bitmap.Config.ARGB_8888, false);
		FileOutputStream os = new FileOutputStream(f);
		copy.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
	}
}
