package velnerel.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import velnerel.game.VocaKing.google.CrossPuzzle;
import velnerel.lib.GameView;
import velnerel.server.GameServer;

/**
 * The host's part of a run under Robolectric, as a device and its user would do it: starts the
 * stand-in game server, launches CrossPuzzle, lets the main thread run, and passes on touches,
 * typing, keys, dialog buttons and the gallery's answer.
 */
public class Host {
	public static GameServer server;
	public ActivityController<CrossPuzzle> controller;
	public CrossPuzzle activity;
	/** The real time up to which the device clock has run. */
	long tmClock;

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
		host.tmClock = System.currentTimeMillis();
		return host;
	}

	/**
	 * Runs the main thread's messages for ms milliseconds while the game draws; the device clock
	 * follows real time.
	 */
	public void pump(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - tmClock));
			tmClock = now;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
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

	/**
	 * Types a word into the game's edit field and presses the keyboard's done key, which closes
	 * the keyboard.
	 */
	public void type(String text) {
		GameView.editText.setText(text);
		GameView.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class).hideSoftInputFromWindow(GameView.editText.getWindowToken(), 0);
		pump(100);
	}

	/** Whether the soft keyboard is up, as showSoftInput leaves it and done closes it. */
	public boolean keyboardUp() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class)).isSoftInputVisible();
	}

	/**
	 * A hardware key, pressed and released, as the device passes it to the activity; a volume key
	 * also moves the device's music volume.
	 */
	public void key(int code) {
		AudioManager am = activity.getSystemService(AudioManager.class);
		if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN)
			am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamVolume(AudioManager.STREAM_MUSIC) + (code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1), 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		pump(100);
	}

	/** The Android dialog showing over the game, or null. */
	public static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	/** Clicks the button of the showing dialog with that label; false when there is none. */
	public boolean press(String label) {
		View dialog = dialog(), b = dialog == null ? null : find(dialog, label);
		if (b != null) b.performClick();
		pump(100);
		return b != null;
	}

	static View find(View v, String label) {
		if (v instanceof Button && ((Button)v).getText().toString().equals(label)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup)v).getChildCount(); i++) {
			View b = find(((ViewGroup)v).getChildAt(i), label);
			if (b != null) return b;
		}
		return null;
	}

	/** Answers the gallery the game opened with an image file; false when no gallery is open. */
	public boolean pick(File image) {
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request == null || !Intent.ACTION_GET_CONTENT.equals(request.intent.getAction())) return false;
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		pump(100);
		return true;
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
		Bitmap copy = ShadowGameSurface.screen.copy(Bitmap.Config.ARGB_8888, true);
		View dialog = dialog();
		if (dialog != null) {
			Canvas canvas = new Canvas(copy);
			canvas.translate((copy.getWidth() - dialog.getWidth()) / 2, (copy.getHeight() - dialog.getHeight()) / 2);
			dialog.draw(canvas);
		}
		// written whole beside it, then moved in place, so a reader never sees half a file
		File part = new File(f.getPath() + ".part");
		FileOutputStream os = new FileOutputStream(part);
		copy.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		Files.move(part.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}
}
