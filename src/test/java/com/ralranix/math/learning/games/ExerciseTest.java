/*
 * Tests the find-the-largest and find-the-smallest balloon exercises. The Balloons wrapper reads
 * the numbers and positions straight from the exercise view's fields and taps a balloon by sending
 * touch events at its centre. Each flow opens an exercise, waits out its prompt and checks that
 * the balloons move. It then taps the right balloon and checks that the balloons freeze behind a
 * dialog, continues and plays again. Other tests cover wrong taps, taps on empty space, an
 * unloadable prompt, the random number range, and Back releasing every sound player.
 */
package com.ralranix.math.learning.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** The exercise menu, finding the smallest and the largest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseTest {

	/** The balloons' size on screen. */
	private static final int WIDTH = 100;
	/**
	 * tap() aims half of WIDTH and HEIGHT past a balloon's left and top, which is its centre if
	 * these match the drawn size.
	 */
	private static final int HEIGHT = 150;

	private final Phone phone = new Phone();

	/** One of the two exercises, seen through the balloons that its view draws. */
	private static final class Balloons {
		/**
		 * Only the view's class depends on the exercise; the numbers, tops and lefts below are
		 * read from its fields on each call, so reads before and after an idle show movement.
		 */
		final Activity screen;
		final View view;
		final boolean largest;

		Balloons(Activity screen) {
			this.screen = screen;
			// The activity's class decides the game; any other activity is treated as the smallest
			// game and its min view is looked up.
			this.largest = screen instanceof Exercise_FindMaximumActivity;
			this.view = screen.findViewById(largest ? R.id.maxView_exercise : R.id.minView_exercise);
		}

		int[] numbers() {
			if (largest) {
				Exercise_Max_View max = (Exercise_Max_View) view;
				return new int[] {max.number1, max.number2, max.number3};
			}
			Exercise_Min_View min = (Exercise_Min_View) view;
			return new int[] {min.number1, min.number2, min.number3};
		}

		int[] tops() {
			if (largest) {
				Exercise_Max_View max = (Exercise_Max_View) view;
				return new int[] {max.y1, max.y2, max.y3};
			}
			Exercise_Min_View min = (Exercise_Min_View) view;
			return new int[] {min.y1, min.y2, min.y3};
		}

		int[] lefts() {
			if (largest) {
				Exercise_Max_View max = (Exercise_Max_View) view;
				return new int[] {max.x1, max.x2, max.x3};
			}
			Exercise_Min_View min = (Exercise_Min_View) view;
			return new int[] {min.x1, min.x2, min.x3};
		}

		/** The balloon that holds the number to find, or another one. */
		int balloon(boolean right) {
			// Keeps the index of the largest or smallest of the three; on a tie the earlier index
			// stays because the comparison is strict.
			int[] n = numbers();
			int best = 0;
			for (int i = 1; i < 3; i++) {
				if (largest ? n[i] > n[best] : n[i] < n[best]) {
					best = i;
				}
			}
			// A wrong balloon is the next index round the ring. For example, with 4, 17, 9 in the
			// largest game, best is 1 and wrong is 2.
			return right ? best : (best + 1) % 3;
		}

		void tap(int balloon) {
			tapAt(lefts()[balloon] + WIDTH / 2, tops()[balloon] + HEIGHT / 2);
		}

		/**
		 * A down then an up at the same point makes one tap on the view.
		 */
		void tapAt(float x, float y) {
			Phone.touch(view, MotionEvent.ACTION_DOWN, x, y);
			Phone.touch(view, MotionEvent.ACTION_UP, x, y);
		}
	}

	/**
	 * Opens the exercise from the menu, whose own prompt is select_exercise, and checks the
	 * exercise's prompt. It then ends that sound so later playing() checks see only what a tap
	 * plays.
	 */
	private Balloons play(int button, int prompt) throws Exception {
		Balloons balloons = new Balloons(phone.fromMenu(R.id.btnExercise, R.raw.select_exercise, button));
		assertEquals(prompt, phone.playing());
		phone.endSound();
		return balloons;
	}

	private void findFromTheTapToContinue(Balloons balloons) {
		int[] tops = balloons.tops();
		// Tops taken 200 ms apart must differ, so the balloons are moving before the tap.
		phone.idle(200);
		assertFalse(java.util.Arrays.equals(tops, balloons.tops()));
		balloons.tap(balloons.balloon(true));
		assertTrue(phone.playing() != 0 && phone.playing() != R.raw.wrong);
		tops = balloons.tops();
		// One frame after the right tap the tops are unchanged.
		phone.idle(Phone.FRAME_MS);
		// Frozen, and the dialog is up.
		assertTrue(java.util.Arrays.equals(tops, balloons.tops()));
		Dialog dialog = Phone.dialog();
		Phone.tap(dialog.findViewById(R.id.btnDialog_Continue));
		assertNull(Phone.dialog());
		// Half a second after Continue, the next round's right balloon is found from freshly read
		// numbers and positions.
		phone.idle(500);
		balloons.tap(balloons.balloon(true));
		phone.idle(Phone.FRAME_MS);
		Phone.tap(Phone.dialog().findViewById(R.id.btnDialog_BackToMenu));
		phone.assertBackTo(ExerciseMenuScreenActivity.class);
	}

	@Test
	public void findingTheLargestFromTheTapToContinue() throws Exception {
		findFromTheTapToContinue(play(R.id.btnFindMax, R.raw.findlargest));
	}

	@Test
	public void findingTheSmallestFromTheTapToContinue() throws Exception {
		findFromTheTapToContinue(play(R.id.btnFindMin, R.raw.findsmallest));
	}

	@Test
	public void anotherBalloonGetsACrossAndNoDialog() throws Exception {
		// Both exercises are opened directly rather than through the menu, so no prompt is checked
		// here.
		for (int button : new int[] {R.id.btnFindMax, R.id.btnFindMin}) {
			Balloons balloons = new Balloons(phone.open(new Intent(phone.app,
					button == R.id.btnFindMax ? Exercise_FindMaximumActivity.class
							: Exercise_FindMinimumActivity.class)));
			phone.endSound();
			balloons.tap(balloons.balloon(false));
			assertEquals(R.raw.wrong, phone.playing());
			// No dialog opens even half a second after a wrong tap, yet the right balloon still
			// ends the round.
			phone.idle(500);
			assertNull(Phone.dialog());
			// The game goes on.
			balloons.tap(balloons.balloon(true));
			phone.idle(Phone.FRAME_MS);
			Phone.tap(Phone.dialog().findViewById(R.id.btnDialog_Continue));
		}
	}

	@Test
	public void theSmallestPlaysOnWhenItsPromptCannotBeLoaded() throws Exception {
		// Makes Robolectric's media player fail to load the findsmallest resource with an
		// IOException. The game must then stay silent (0) and still accept the right tap.
		ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://"
				+ phone.app.getPackageName() + "/" + R.raw.findsmallest), new IOException("unreadable"));
		Balloons balloons = new Balloons(phone.open(new Intent(phone.app, Exercise_FindMinimumActivity.class)));
		assertEquals(0, phone.playing());
		balloons.tap(balloons.balloon(true));
		phone.idle(Phone.FRAME_MS);
		assertNotNull(Phone.dialog());
	}

	@Test
	public void aTapOnNoBalloonDoesNothing() throws Exception {
		Balloons balloons = new Balloons(phone.open(new Intent(phone.app, Exercise_FindMaximumActivity.class)));
		phone.endSound();
		// Point (5, 470) is taken as a spot with no balloon: nothing plays, no dialog opens and
		// the balloons keep moving.
		balloons.tapAt(5, 470);
		phone.idle(Phone.FRAME_MS);
		assertEquals(0, phone.playing());
		assertNull(Phone.dialog());
		int[] tops = balloons.tops();
		phone.idle(100);
		assertFalse(java.util.Arrays.equals(tops, balloons.tops()));
	}

	@Test
	public void eachRoundShowsThreeDistinctNumbersFromOneToTwenty() throws Exception {
		Balloons balloons = new Balloons(phone.open(new Intent(phone.app, Exercise_FindMinimumActivity.class)));
		// Thirty rounds on one screen, each checked for three distinct numbers from 1 to 20,
		// answered, continued, then given 400 ms to deal the next.
		for (int round = 0; round < 30; round++) {
			Set<Integer> numbers = new HashSet<>();
			for (int n : balloons.numbers()) {
				assertTrue(n >= 1 && n <= 20);
				numbers.add(n);
			}
			assertEquals(3, numbers.size());
			balloons.tap(balloons.balloon(true));
			phone.idle(Phone.FRAME_MS);
			Phone.tap(Phone.dialog().findViewById(R.id.btnDialog_Continue));
			phone.idle(400);
		}
	}

	@Test
	public void backReturnsToTheMenuAndTheMenuHome() throws Exception {
		ExerciseMenuScreenActivity menu = (ExerciseMenuScreenActivity) phone.fromHome(R.id.btnExercise);
		Phone.tap(menu.findViewById(R.id.btnFindMin));
		Activity exercise = phone.next(1000);
		phone.back(exercise);
		phone.assertBackTo(ExerciseMenuScreenActivity.class);
		phone.back(menu);
		phone.assertBackTo(HomeScreenActivity.class);
		// Every player must be released, and at least one must exist, so the release check is not
		// passed by an empty list.
		assertTrue(phone.allReleased());
		assertNotEquals(0, phone.players.size());
	}
}
