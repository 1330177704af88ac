/*
 * Tests the home screen. Each of its six buttons starts its own screen unless the next draw is set
 * to show the review dialog instead. The review dialog opens the store page or a share chooser.
 * Three buttons are gated behind a pro dialog when NumbersOS.VERSION is the BlackBerry value.
 * Other tests check that the sun and turtle animations follow window focus and that ad requests
 * logged under the Ads tag respect the stored last_time.
 */
package com.ralranix.math.learning.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralranix.math.learning.games.config.Config;
import com.ralranix.math.learning.games.config.NumbersOS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The home screen's buttons, its review and pro dialogs, animations and ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	/**
	 * The order must match the screens array in eachButtonOpensItsScreen, which pairs them by
	 * index.
	 */
	private static final int[] BUTTONS = {R.id.btnRead, R.id.btnWrite, R.id.btnMath,
			R.id.btnPattern, R.id.btnCount, R.id.btnExercise};

	private final Phone phone = new Phone();

	/**
	 * NumbersOS.VERSION is static and outlives a test, so it is reset after each one; otherwise
	 * the BlackBerry value set in the pro-gate test would leak into later tests.
	 */
	@After
	public void shippedVersion() {
		NumbersOS.VERSION = NumbersOS.ANDROID_VERSION;
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		HomeScreenActivity home = phone.home();
		Class<?>[] screens = {ReadActivity.class, WriteNumberActivity.class, MathScreenActivity.class,
				PatternScreeenActivity.class, CountActivity.class, ExerciseMenuScreenActivity.class};
		for (int i = 0; i < BUTTONS.length; i++) {
			// The review dialog is switched off before each tap so the tap goes straight to its
			// screen, whose class name is read from the started intent.
			Phone.nextDrawShowsReview(false);
			Phone.tap(home.findViewById(BUTTONS[i]));
			assertEquals(screens[i].getName(), phone.started().getComponent().getClassName());
		}
		assertNull(home.rateDialog);
		assertNull(home.proDialog);
	}

	@Test
	public void aReviewDialogTakesThePlaceOfTheTap() throws Exception {
		HomeScreenActivity home = phone.home();
		for (int id : BUTTONS) {
			// With the review forced, a tap starts nothing and the rate dialog shows in its place.
			Phone.nextDrawShowsReview(true);
			Phone.tap(home.findViewById(id));
			assertNull(phone.started());
			assertTrue(home.rateDialog.isShowing());
		}
	}

	@Test
	public void theReviewDialogRatesOrShares() throws Exception {
		HomeScreenActivity home = phone.home();
		Phone.nextDrawShowsReview(true);
		Phone.tap(home.findViewById(R.id.btnRead));
		Dialog dialog = home.rateDialog;
		// In review form the pro link is hidden and the message asks for 5 stars.
		assertEquals(View.GONE, dialog.findViewById(R.id.rate_dialog_lblProMsgLink).getVisibility());
		assertTrue(((TextView) dialog.findViewById(R.id.rate_dialog_lblProMsg)).getText().toString()
				.contains("5 STARS"));
		// The left button opens the app's store page with ACTION_VIEW and dismisses the dialog.
		Phone.tap(dialog.findViewById(R.id.rate_dialog_left));
		Intent review = phone.started();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals("market://details?id=com.ralranix.math.learning.games", review.getDataString());
		assertFalse(dialog.isShowing());

		// A second review is reached through another button. Its right button, labelled Share,
		// opens a chooser whose wrapped send intent carries the store link in its text.
		Phone.nextDrawShowsReview(true);
		Phone.tap(home.findViewById(R.id.btnCount));
		dialog = home.rateDialog;
		Button share = dialog.findViewById(R.id.rate_dialog_right);
		assertEquals("Share", share.getText().toString());
		Phone.tap(share);
		Intent chooser = phone.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=com.ralranix.math.learning.games"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theProGateHoldsOnlyWhenBothVersionsAreOne() throws Exception {
		// Under the shipped Android version, Math, Pattern and Exercise start their screens and no
		// pro dialog exists.
		HomeScreenActivity home = phone.home();
		for (int id : new int[] {R.id.btnMath, R.id.btnPattern, R.id.btnExercise}) {
			Phone.nextDrawShowsReview(false);
			Phone.tap(home.findViewById(id));
			assertNotNull(phone.started());
		}
		assertNull(home.proDialog);

		// Under the BlackBerry value the same buttons start nothing and show the pro dialog. Its
		// right button is hidden and its left one opens the BlackBerry store page.
		NumbersOS.VERSION = NumbersOS.BB10_VERSION;
		for (int id : new int[] {R.id.btnMath, R.id.btnPattern, R.id.btnExercise}) {
			Phone.nextDrawShowsReview(false);
			Phone.tap(home.findViewById(id));
			assertNull(phone.started());
			assertTrue(home.proDialog.isShowing());
		}
		assertEquals(View.GONE, home.proDialog.findViewById(R.id.rate_dialog_right).getVisibility());
		Phone.tap(home.proDialog.findViewById(R.id.rate_dialog_left));
		assertEquals("http://appworld.blackberry.com/webstore/content/46922899",
				phone.started().getDataString());
		// Read, Write and Count stay open in the free BlackBerry build.
		Phone.nextDrawShowsReview(false);
		Phone.tap(home.findViewById(R.id.btnRead));
		assertNotNull(phone.started());
	}

	@Test
	public void theSunAndTurtlesRunWhileTheWindowHasFocus() throws Exception {
		HomeScreenActivity home = phone.home();
		View sun = home.findViewById(R.id.img_main_Sun);
		View turtle = home.findViewById(R.id.img_main_Turtle);
		View rightTurtle = home.findViewById(R.id.img_main_RightTurtle);
		assertTrue(((AnimationDrawable) sun.getBackground()).isRunning());
		assertTrue(((AnimationDrawable) turtle.getBackground()).isRunning());
		assertNotNull(turtle.getAnimation());
		// The left turtle walks first, then the right one walks back.
		phone.idle(8500);
		assertEquals(View.INVISIBLE, turtle.getVisibility());
		assertEquals(View.VISIBLE, rightTurtle.getVisibility());

		// Losing focus stops both frame animations and hides the right turtle.
		phone.focus(false);
		assertFalse(((AnimationDrawable) sun.getBackground()).isRunning());
		assertFalse(((AnimationDrawable) rightTurtle.getBackground()).isRunning());
		assertEquals(View.INVISIBLE, rightTurtle.getVisibility());
	}

	@Test
	public void theInterstitialIsRequestedAtMostOnceInTenMinutes() throws Exception {
		phone.home();
		// The first opening logs one banner and one interstitial request and stores last_time
		// within the last minute.
		assertEquals(1, requests("banner"));
		assertEquals(1, requests("interstitial"));
		long stored = phone.app.getSharedPreferences(Config.GENERAL_CONFIG, Context.MODE_PRIVATE)
				.getLong("last_time", 0);
		assertTrue(System.currentTimeMillis() - stored < 60 * 1000);

		// Reopening inside the window requests another banner but no interstitial.
		phone.open(new Intent(phone.app, HomeScreenActivity.class));
		assertEquals(2, requests("banner"));
		assertEquals(1, requests("interstitial"));

		// Backdating last_time by 11 minutes, past the ten-minute window, lets the next opening
		// request a second interstitial. commit() writes at once, so that opening sees the value.
		phone.app.getSharedPreferences(Config.GENERAL_CONFIG, Context.MODE_PRIVATE).edit()
				.putLong("last_time", System.currentTimeMillis() - 11 * 60 * 1000).commit();
		phone.open(new Intent(phone.app, HomeScreenActivity.class));
		assertEquals(2, requests("interstitial"));
	}

	private static long requests(String ad) {
		// Counts log entries under the Ads tag whose message starts with the ad kind; the count
		// builds up over every opening in the test.
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(ad)).count();
	}
}
