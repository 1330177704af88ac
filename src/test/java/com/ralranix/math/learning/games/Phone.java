package com.ralranix.math.learning.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ralranix.math.learning.games.utils.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Does the phone's part: the launcher, the clock, the sounds, window focus and the host's starts. */
final class Phone {
	/** How long every sound plays. */
	static final int SOUND_MS = 1000;
	/**
	 * About 60 frames a second; idle, next and the strokes move the clock in steps of this size.
	 */
	static final int FRAME_MS = 16;

	final Application app = RuntimeEnvironment.getApplication();

	/** The screens opened, the last one last. */
	private final Map<Activity, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
	private ActivityController<? extends Activity> controller;

	/** Every sound player the app made, the first first; those it loads a sound into by
	 * MediaPlayer.create have their raw resource. */
	final List<MediaPlayer> players = new ArrayList<>();

	Phone() {
		// Every source reports a length of SOUND_MS, so a started sound completes once the clock
		// has moved that far.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		// Players are kept in the order they were made, so playing() can look from the newest
		// back.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Frames come only as the clock moves, 60 a second, and each draws the screen.
		ShadowChoreographer.setPaused(true);
		ShadowView.setUseRealDrawTraversals(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
	}

	/** Starts the activity that the manifest names for the launcher. */
	Activity launch() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		main.setComponent(new ComponentName(app, info.activityInfo.name));
		return open(main);
	}

	/** Builds the activity of an intent that the app started, resumed and with window focus. */
	Activity open(Intent intent) throws ClassNotFoundException {
		// The cast is not checked here; a component that is not an Activity fails only when it is
		// built.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type =
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(type, intent).setup();
		screens.put(controller.get(), controller);
		// One frame lets the paused choreographer draw the screen before it gains focus.
		idle(FRAME_MS);
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/** From the launcher to the home screen, where a tap on one of its buttons opens its screen. */
	Activity fromHome(int button) throws ClassNotFoundException {
		HomeScreenActivity home = home();
		nextDrawShowsReview(false);
		tap(home.findViewById(button));
		return next(100);
	}

	/** From home to a menu, whose prompt plays, then a button that opens its game after its shake. */
	Activity fromMenu(int menuButton, int prompt, int button) throws ClassNotFoundException {
		Activity menu = fromHome(menuButton);
		assertEquals(prompt, playing());
		tap(menu.findViewById(button));
		// A game opens only after the shake, so a start right after the tap fails the test.
		assertNull(started());
		return next(1000);
	}

	/** The app asked for that screen, to be brought back over those above it. */
	void assertBackTo(Class<? extends Activity> screen) {
		Intent intent = started();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** Makes the next draw of the app's Random land below 25 (review dialog) or not. */
	static void nextDrawShowsReview(boolean review) {
		// There is no upper bound: the loop ends at the first seed whose first nextInt(100) falls
		// on the wanted side of 25. A fresh generator with that seed repeats this value only if
		// the app's next draw is also nextInt(100).
		for (long seed = 0; ; seed++) {
			if (new java.util.Random(seed).nextInt(100) < 25 == review) {
				Random.random = new java.util.Random(seed);
				return;
			}
		}
	}

	/** The last opened screen's window gains or loses focus. */
	void focus(boolean hasFocus) {
		controller.windowFocusChanged(hasFocus);
		idle(FRAME_MS);
	}

	/** The next activity the app asked to start, or null. */
	Intent started() {
		// Each started intent is taken off the queue, so it is returned once only.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Lets the clock run until the app starts an activity, then opens it; null if none starts. */
	Activity next(int maxMs) throws ClassNotFoundException {
		// The check runs before each frame, so an intent that is already waiting opens without
		// moving the clock. maxMs is rounded up to whole frames.
		for (int t = 0; t < maxMs; t += FRAME_MS) {
			Intent intent = started();
			if (intent != null) {
				return open(intent);
			}
			idle(FRAME_MS);
		}
		return null;
	}

	/** From the launcher to the home screen, as the splash plays out. */
	HomeScreenActivity home() throws ClassNotFoundException {
		launch();
		// Gives null if nothing starts within 10 s, and fails the cast if anything other than the
		// home screen starts.
		return (HomeScreenActivity) next(10000);
	}

	/** The raw resource of the sound that is playing now, or 0. */
	int playing() {
		for (int i = players.size() - 1; i >= 0; i--) {
			ShadowMediaPlayer shadow = shadowOf(players.get(i));
			if (shadow.getState() == ShadowMediaPlayer.State.STARTED) {
				return shadow.getSourceResId();
			}
		}
		return 0;
	}

	static boolean released(MediaPlayer player) {
		return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
	}

	/** Whether every sound the app loaded has been released. */
	boolean allReleased() {
		for (MediaPlayer player : players) {
			// Players with no raw resource are not counted.
			if (shadowOf(player).getSourceResId() != 0 && !released(player)) {
				return false;
			}
		}
		return true;
	}

	/** Lets the sound that plays now end. */
	void endSound() {
		// One frame past the sound's length lets its completion run.
		idle(SOUND_MS + FRAME_MS);
	}

	/** Moves the clock, a frame at a time. */
	void idle(long ms) {
		for (long t = 0; t < ms; t += FRAME_MS) {
			// The last step is cut short. For example, idle(1100) runs 68 steps of 16 ms and one
			// step of 12 ms.
			ShadowLooper.idleMainLooper(Math.min(FRAME_MS, ms - t), TimeUnit.MILLISECONDS);
		}
	}

	/** A tap on a view, which must be shown and enabled. */
	static void tap(View view) {
		// Throws if the view is not shown or not enabled. The looper then runs only the tasks that
		// are due, without moving the clock.
		shadowOf(view).checkedPerformClick();
		ShadowLooper.idleMainLooper();
	}

	/** The Back key, pressed and released; a screen that finishes is then destroyed. */
	void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		if (activity.isFinishing()) {
			// The activity must have come from open(). Otherwise remove gives null and the call
			// chain throws.
			screens.remove(activity).pause().stop().destroy();
		}
		ShadowLooper.idleMainLooper();
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are both 0, with no meta state.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The dialog on screen, or null. */
	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at; once it is dismissed this gives null.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** How many dialogs are on screen. */
	static int dialogsShowing() {
		int showing = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			showing += dialog.isShowing() ? 1 : 0;
		}
		return showing;
	}

	/** Draws the activity's window as the screen shows it. */
	static Bitmap picture(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// The decor view must already have a size, because createBitmap throws on a width or
		// height of 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void save(Bitmap bitmap, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
