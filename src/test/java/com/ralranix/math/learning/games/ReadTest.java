/*
 * Tests the number-reading screen, reached from home through Phone.fromHome, which first sets the
 * shared Random so no review dialog appears. Each check goes through shown, which reads the number
 * off the button and then requires its text colour, its row of pictures and the playing sound to
 * agree with it. Because shown returns that number, the tests can step the arrows and compare
 * results with plain integers, ending each sound first so the arrows are enabled again.
 */
package com.ralranix.math.learning.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Reading the numbers 0 to 10. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadTest {

	/**
	 * Colour sampled at pixel (30, 30) of each picture: the star marks even numbers and the flower
	 * odd ones.
	 */
	private static final int STAR = Color.parseColor("#fbc02d");
	private static final int FLOWER = Color.parseColor("#ec407a");

	private final Phone phone = new Phone();

	private ReadActivity openRead() throws Exception {
		ReadActivity read = (ReadActivity) phone.fromHome(R.id.btnRead);
		phone.idle(1100);
		return read;
	}

	/** The number shown, checked against its colour, its pictures and its sound. */
	private int shown(ReadActivity read) {
		Button number = read.findViewById(R.id.btnNumbers_read);
		int n = Integer.parseInt(number.getText().toString());
		// The button's text colour must be the numbers_colors entry indexed by the shown number.
		assertEquals(Color.parseColor(read.numbers_colors[n]), number.getCurrentTextColor());
		LinearLayout pictures = read.findViewById(R.id.layout_read_numbers);
		assertEquals(n, pictures.getChildCount());
		for (int i = 0; i < n; i++) {
			BitmapDrawable picture = (BitmapDrawable) ((ImageView) pictures.getChildAt(i)).getDrawable();
			// For 3, the row must hold three pictures, each flower-coloured since 3 is odd; for 0
			// the row is empty and the loop checks nothing.
			assertEquals(n % 2 == 0 ? STAR : FLOWER, picture.getBitmap().getPixel(30, 30));
		}
		// The sound is looked up by the name num_n, and playing reports the newest player still
		// started.
		assertEquals(read.getResources().getIdentifier("num_" + n, "raw", read.getPackageName()),
				phone.playing());
		return n;
	}

	@Test
	public void readsZeroThenStepsThroughTheNumbers() throws Exception {
		ReadActivity read = openRead();
		assertEquals(0, shown(read));
		phone.endSound();
		Phone.tap(read.findViewById(R.id.imgNext_read));
		assertEquals(1, shown(read));
	}

	@Test
	public void nextAndPreviousWrapAtBothEnds() throws Exception {
		ReadActivity read = openRead();
		for (int n = 1; n <= 11; n++) {
			phone.endSound();
			Phone.tap(read.findViewById(R.id.imgNext_read));
			// When n reaches 11, 11 % 11 is 0, so next past 10 wraps to 0; the two previous taps
			// then show 10 and 9.
			assertEquals(n % 11, shown(read));
		}
		phone.endSound();
		Phone.tap(read.findViewById(R.id.imgPrev_read));
		assertEquals(10, shown(read));
		phone.endSound();
		Phone.tap(read.findViewById(R.id.imgPrev_read));
		assertEquals(9, shown(read));
	}

	@Test
	public void theArrowsWaitForTheSoundAndTheNumberReplays() throws Exception {
		ReadActivity read = openRead();
		assertFalse(read.findViewById(R.id.imgNext_read).isEnabled());
		assertFalse(read.findViewById(R.id.imgPrev_read).isEnabled());
		phone.endSound();
		assertTrue(read.findViewById(R.id.imgNext_read).isEnabled());
		assertTrue(read.findViewById(R.id.imgPrev_read).isEnabled());
		assertEquals(0, phone.playing());

		// A tap on the number replays its sound, which disables the arrows again until that sound
		// ends.
		Phone.tap(read.findViewById(R.id.btnNumbers_read));
		assertEquals(0, shown(read));
		assertFalse(read.findViewById(R.id.imgNext_read).isEnabled());
	}

	@Test
	public void backReleasesTheSoundAndGoesHome() throws Exception {
		ReadActivity read = openRead();
		phone.back(read);
		assertTrue(Phone.released(read.mp));
		phone.assertBackTo(HomeScreenActivity.class);
	}
}
