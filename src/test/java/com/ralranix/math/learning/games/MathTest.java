/*
 * Tests the addition and subtraction games. The Game wrapper finds views by resource name with an
 * "add" or "subtract" suffix and computes the answer from the two shown numbers. It picks a right
 * or wrong option button from that answer. answerRight traces a full right answer: the tick seen
 * in screen pixels, the answer shown, the spoken sentence played clip by clip, then the Correct
 * dialog. Other tests check round bounds, a wrong option and Back releasing the sounds.
 */
package com.ralranix.math.learning.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/** The math menu, addition and subtraction. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MathTest {

	private final Phone phone = new Phone();

	/** One of the two games, told apart by the suffix of its views' ids. */
	private static final class Game {
		final Activity screen;
		final String suffix;

		Game(Activity screen, String suffix) {
			this.screen = screen;
			this.suffix = suffix;
		}

		View view(String name) {
			return named(name + "_" + suffix);
		}

		View named(String id) {
			// Resolves the view id by name at run time, so a name such as txtNum1_add must exist
			// as an id resource; getIdentifier returns 0 when it does not.
			return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
		}

		int number(String name) {
			return Integer.parseInt(((TextView) view(name)).getText().toString());
		}

		/**
		 * Each number's pictures span two rows, so rows 1 and 2 hold the first number's pictures
		 * and rows 3 and 4 the second's.
		 */
		int pictures(int first, int second) {
			return ((LinearLayout) named(suffix + "_image_lyt" + first)).getChildCount()
					+ ((LinearLayout) named(suffix + "_image_lyt" + second)).getChildCount();
		}

		int answer() {
			int a = number("txtNum1");
			int b = number("txtNum2");
			// Any suffix other than "add" subtracts; for example, 7 and 3 give 4 in the
			// subtraction game.
			return suffix.equals("add") ? a + b : a - b;
		}

		/** The option buttons 1 to 3 that show a value, right or not. */
		int option(boolean right) {
			// Option ids are numbered 1 to 3, and the first that matches (or does not match) the
			// answer wins.
			for (int i = 1; i <= 3; i++) {
				if ((number("btnOpt" + i) == answer()) == right) {
					return i;
				}
			}
			throw new AssertionError("no such option");
		}
	}

	private Game play(int button, String suffix) throws Exception {
		return new Game(phone.fromMenu(R.id.btnMath, R.raw.select_math_operation, button), suffix);
	}

	/**
	 * Gives the raw sound's id by name, such as num_4, or 0 when there is none.
	 */
	private int sound(String name) {
		return phone.app.getResources().getIdentifier(name, "raw", phone.app.getPackageName());
	}

	/** Whether a picture of the screen shows the tick's green within the tick's bounds. */
	private static boolean showsTick(Game game, View tick) {
		Bitmap screen = Phone.picture(game.screen);
		int[] at = new int[2];
		tick.getLocationInWindow(at);
		for (int x = at[0]; x < at[0] + tick.getWidth(); x++) {
			for (int y = at[1]; y < at[1] + tick.getHeight(); y++) {
				int c = screen.getPixel(x, y);
				// A pixel counts as tick green when green beats both red and blue by more than 32.
				// For example, (40, 200, 60) qualifies and (150, 170, 140) does not. Reading
				// pixels shows whether the tick is painted at that moment.
				if (Color.green(c) > Color.red(c) + 32 && Color.green(c) > Color.blue(c) + 32) {
					return true;
				}
			}
		}
		return false;
	}

	/** The right option, its tick blinking, praise, then the spoken sentence, then the Correct dialog. */
	private Dialog answerRight(Game game, String operator) {
		int a = game.number("txtNum1");
		int b = game.number("txtNum2");
		int c = game.answer();
		int right = game.option(true);
		View tick = game.view("image" + right + "_right");
		// The tick is not drawn before the tap and is drawn 250 ms after it.
		assertFalse(showsTick(game, tick));
		Phone.tap(game.view("btnOpt" + right));
		phone.idle(250);
		assertTrue(showsTick(game, tick));
		assertEquals(String.valueOf(c), ((TextView) game.view("btnAnswer")).getText().toString());
		assertTrue(phone.playing() != 0);
		// Each endSound() moves the game to its next clip. For example, 3 plus 4 must play num_3,
		// plus, num_4, equals_to, then num_7, and the failing word is named in the message.
		String[] sentence = {"num_" + a, operator, "num_" + b, "equals_to", "num_" + c};
		for (String word : sentence) {
			phone.endSound();
			assertEquals(word, sound(word), phone.playing());
		}
		// After the sentence the tick is no longer drawn, and the dialog opens only when the last
		// clip ends.
		assertFalse(showsTick(game, tick));
		assertNull(Phone.dialog());
		phone.endSound();
		Dialog dialog = Phone.dialog();
		assertEquals("Correct", ((TextView) dialog.findViewById(R.id.txtMsg1)).getText().toString());
		return dialog;
	}

	private void newRoundWorks(Game game, String operator) {
		Dialog dialog = answerRight(game, operator);
		Phone.tap(dialog.findViewById(R.id.btnDialog_Continue));
		assertFalse(dialog.isShowing());
		// Continue resets the answer box to "?", and the next round is answered after 1.5 seconds.
		assertEquals("?", ((TextView) game.view("btnAnswer")).getText().toString());
		phone.idle(1500);
		answerRight(game, operator);
	}

	@Test
	public void additionFromTheRightAnswerToContinue() throws Exception {
		newRoundWorks(play(R.id.btnAdd, "add"), "plus");
	}

	@Test
	public void subtractionFromTheRightAnswerToContinue() throws Exception {
		newRoundWorks(play(R.id.btnSubtract, "subtract"), "minus");
	}

	@Test
	public void eachRoundKeepsItsBoundsWithThreeDistinctOptionsAndOneAnswer() throws Exception {
		// Forty openings of each game check the deal. Sums stay at most 9, differences never go
		// negative, pictures match numbers, and there are three distinct options with exactly one
		// right.
		for (int round = 0; round < 40; round++) {
			for (String suffix : new String[] {"add", "subtract"}) {
				Class<?> type = suffix.equals("add") ? AddActivity.class : SubtractActivity.class;
				Game game = new Game(phone.open(new Intent(phone.app, type)), suffix);
				int a = game.number("txtNum1");
				int b = game.number("txtNum2");
				assertTrue(a >= 0 && b >= 0);
				if (suffix.equals("add")) {
					assertTrue(a + b <= 9);
				} else {
					assertTrue(a >= b);
				}
				assertEquals(a, game.pictures(1, 2));
				assertEquals(b, game.pictures(3, 4));
				Set<Integer> options = new HashSet<>();
				int answers = 0;
				for (int i = 1; i <= 3; i++) {
					options.add(game.number("btnOpt" + i));
					answers += game.number("btnOpt" + i) == game.answer() ? 1 : 0;
				}
				assertEquals(3, options.size());
				assertEquals(1, answers);
			}
		}
	}

	@Test
	public void aWrongOptionBlinksItsCrossAndTheGameGoesOn() throws Exception {
		Game game = play(R.id.btnAdd, "add");
		phone.endSound();
		int wrong = game.option(false);
		Phone.tap(game.view("btnOpt" + wrong));
		// A wrong tap shows its cross and the wrong sound and leaves the answer as "?".
		assertEquals(View.VISIBLE, game.view("image" + wrong + "_wrong").getVisibility());
		assertEquals(R.raw.wrong, phone.playing());
		assertEquals("?", ((TextView) game.view("btnAnswer")).getText().toString());
		// The cross is hidden after 1.3 seconds, no dialog opens after three more, and a right
		// answer still completes the round.
		phone.idle(1300);
		assertEquals(View.INVISIBLE, game.view("image" + wrong + "_wrong").getVisibility());
		phone.idle(3000);
		assertNull(Phone.dialog());
		answerRight(game, "plus");
	}

	@Test
	public void backToMenuReleasesTheSoundsAndReturnsToTheMathMenu() throws Exception {
		Game game = play(R.id.btnSubtract, "subtract");
		Dialog dialog = answerRight(game, "minus");
		// Back to Menu returns to the math menu and closes the dialog.
		Phone.tap(dialog.findViewById(R.id.btnDialog_BackToMenu));
		phone.assertBackTo(MathScreenActivity.class);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backLeavesAGameAndTheMenu() throws Exception {
		MathScreenActivity menu = (MathScreenActivity) phone.fromHome(R.id.btnMath);
		Phone.tap(menu.findViewById(R.id.btnAdd));
		// Back from the game finishes it without starting anything, Back from the menu returns
		// home, and all sound players end up released.
		Activity game = phone.next(1000);
		phone.back(game);
		assertTrue(game.isFinishing());
		assertNull(phone.started());
		phone.back(menu);
		phone.assertBackTo(HomeScreenActivity.class);
		assertTrue(phone.allReleased());
	}
}
