/*
 * Tests CountActivity under Robolectric, driving it through a fresh Phone helper in each test. The
 * right answer is the number of child views in the pictures row. A helper matches that count
 * against the four option buttons' texts to pick a button to tap. The tests then check text
 * colours, tick and cross visibility, the sound playing, the result dialog and the way back to the
 * home screen.
 */
package com.ralranix.math.learning.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/** Counting the pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountTest {

	/**
	 * The three arrays are parallel: index i names an option button, its tick and its cross, so
	 * one index from option() reaches all three.
	 */
	private static final int[] OPTIONS = {R.id.imgCountOption1, R.id.imgCountOption2,
			R.id.imgCountOption3, R.id.imgCountOption4};
	private static final int[] TICKS = {R.id.imgRight_Option1, R.id.imgRight_Option2,
			R.id.imgRight_Option3, R.id.imgRight_Option4};
	private static final int[] CROSSES = {R.id.imgWrong_Option1, R.id.imgWrong_Option2,
			R.id.imgWrong_Option3, R.id.imgWrong_Option4};

	private final Phone phone = new Phone();

	private CountActivity openCount() throws Exception {
		return (CountActivity) phone.fromHome(R.id.btnCount);
	}

	/**
	 * The count is the child count of the objects row, so each picture must be its own child view
	 * for answers to match.
	 */
	private static int pictures(CountActivity count) {
		return ((LinearLayout) count.findViewById(R.id.layout_Objects_count)).getChildCount();
	}

	/** The index of the button that shows, or does not show, the count of the pictures. */
	private static int option(CountActivity count, boolean right) {
		// Returns the first button whose text equals (right) or differs from (not right) the
		// count. For example, with count 7 and texts 3, 7, 5, 9, right gives 1 and wrong gives 0.
		for (int i = 0; i < 4; i++) {
			String shown = ((Button) count.findViewById(OPTIONS[i])).getText().toString();
			if (shown.equals(String.valueOf(pictures(count))) == right) {
				return i;
			}
		}
		// Reached only when no button fits, such as when no text equals the count.
		throw new AssertionError("no such option");
	}

	@Test
	public void countingFromTheRightAnswerToContinue() throws Exception {
		CountActivity count = openCount();
		assertEquals(R.raw.count_the_objects, phone.playing());
		int right = option(count, true);
		Phone.tap(count.findViewById(OPTIONS[right]));
		// The tapped right button turns the darker brown; after Continue all four must be back on
		// the lighter one.
		assertEquals(Color.parseColor("#7f561f"),
				((Button) count.findViewById(OPTIONS[right])).getCurrentTextColor());
		assertEquals(View.VISIBLE, count.findViewById(TICKS[right]).getVisibility());
		assertNotNull(count.findViewById(TICKS[right]).getAnimation());
		// Praise is anything other than the wrong sound or silence, which playing() reports as 0.
		assertTrue(phone.playing() != R.raw.wrong && phone.playing() != 0);
		// The dialog waits until about a second after the tap.
		assertNull(Phone.dialog());
		phone.idle(1000);
		Dialog dialog = Phone.dialog();
		Phone.tap(dialog.findViewById(R.id.btnDialog_Continue));
		assertNull(Phone.dialog());
		for (int id : OPTIONS) {
			assertEquals(Color.parseColor("#c79546"), ((Button) count.findViewById(id)).getCurrentTextColor());
		}
		// Continue deals a new round, so the right index is looked up again and the old one is not
		// reused.
		Phone.tap(count.findViewById(OPTIONS[option(count, true)]));
		phone.idle(1000);
		Phone.tap(Phone.dialog().findViewById(R.id.btnDialog_BackToMenu));
		phone.assertBackTo(HomeScreenActivity.class);
	}

	@Test
	public void aWrongAnswerBlinksItsCrossWithNoDialog() throws Exception {
		CountActivity count = openCount();
		int wrong = option(count, false);
		Phone.tap(count.findViewById(OPTIONS[wrong]));
		assertEquals(View.VISIBLE, count.findViewById(CROSSES[wrong]).getVisibility());
		assertEquals(R.raw.wrong, phone.playing());
		// Two seconds later the cross is hidden and still no dialog has opened.
		phone.idle(2000);
		assertEquals(View.INVISIBLE, count.findViewById(CROSSES[wrong]).getVisibility());
		assertNull(Phone.dialog());
	}

	@Test
	public void eachRoundDealsFourDistinctNumbersWithTheCountAmongThem() throws Exception {
		// Forty fresh screens sample the random deal. Each must show four distinct numbers from 1
		// to 10, one of them the picture count, with 60-pixel pictures on the default screen.
		for (int round = 0; round < 40; round++) {
			CountActivity count = (CountActivity) phone.open(new Intent(phone.app, CountActivity.class));
			Set<String> shown = new HashSet<>();
			for (int id : OPTIONS) {
				int n = Integer.parseInt(((Button) count.findViewById(id)).getText().toString());
				assertTrue(n >= 1 && n <= 10);
				shown.add(String.valueOf(n));
			}
			assertEquals(4, shown.size());
			assertTrue(shown.contains(String.valueOf(pictures(count))));
			assertEquals(60, pictureWidth(count));
		}
	}

	@Test
	@Config(qualifiers = "w470dp-h320dp-small-land-mdpi")
	public void aSmallScreenGetsTheSmallPictures() throws Exception {
		CountActivity count = (CountActivity) phone.open(new Intent(phone.app, CountActivity.class));
		// The small landscape mdpi qualifier above gives 36-pixel pictures.
		assertEquals(36, pictureWidth(count));
	}

	/**
	 * Reads the first picture's drawable's intrinsic width, which does not depend on layout; the
	 * row must hold at least one picture.
	 */
	private static int pictureWidth(CountActivity count) {
		LinearLayout pictures = count.findViewById(R.id.layout_Objects_count);
		return ((ImageView) pictures.getChildAt(0)).getDrawable().getIntrinsicWidth();
	}

	@Test
	public void backGoesHome() throws Exception {
		CountActivity count = openCount();
		// Back must finish the count screen and land on the home screen.
		phone.back(count);
		assertTrue(count.isFinishing());
		phone.assertBackTo(HomeScreenActivity.class);
	}
}
