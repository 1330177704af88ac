package com.ralranix.math.learning.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Tracing the numbers 1 to 10 on the board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteTest {

	/**
	 * The colour of untouched board.
	 */
	private static final int BOARD = Color.parseColor("#1b5e20");

	private final Phone phone = new Phone();
	private WriteNumberActivity write;
	private View board;

	@Before
	public void openWrite() throws Exception {
		write = (WriteNumberActivity) phone.fromHome(R.id.btnWrite);
		board = write.findViewById(R.id.writeView);
	}

	@After
	public void leave() {
		// A test that already left the screen is skipped here. A second back on it would tear the
		// screen down twice.
		if (!write.isFinishing()) {
			phone.back(write);
		}
	}

	/** A finger put down on from, moved in steps to to, and lifted there. */
	private void stroke(int fromX, int fromY, int toX, int toY) {
		Phone.touch(board, MotionEvent.ACTION_DOWN, fromX, fromY);
		// Ten moves, each a tenth of the way. Float division keeps the points between whole
		// pixels.
		for (int i = 1; i <= 10; i++) {
			Phone.touch(board, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10f,
					fromY + (toY - fromY) * i / 10f);
		}
		Phone.touch(board, MotionEvent.ACTION_UP, toX, toY);
		phone.idle(Phone.FRAME_MS);
	}

	/** A finger moved along an oval from one angle to another, clockwise on the screen. */
	private void arc(float cx, float cy, float rx, float ry, float from, float to, int moves) {
		Phone.touch(board, MotionEvent.ACTION_DOWN, x(cx, rx, from), y(cy, ry, from));
		// Starting at to makes the lift land on to even when moves is 0.
		float angle = to;
		for (int i = 1; i <= moves; i++) {
			// For example, 205 to 365 in 30 moves goes in steps of about 5.3 degrees.
			angle = from + (to - from) * i / moves;
			Phone.touch(board, MotionEvent.ACTION_MOVE, x(cx, rx, angle), y(cy, ry, angle));
		}
		Phone.touch(board, MotionEvent.ACTION_UP, x(cx, rx, angle), y(cy, ry, angle));
		phone.idle(Phone.FRAME_MS);
	}

	private static float x(float cx, float rx, float degrees) {
		return cx + rx * (float) Math.cos(Math.toRadians(degrees));
	}

	private static float y(float cy, float ry, float degrees) {
		// Screen y grows downwards, so a rising angle turns clockwise.
		return cy + ry * (float) Math.sin(Math.toRadians(degrees));
	}

	private int number(String name) {
		return write.getResources().getIdentifier(name, "raw", write.getPackageName());
	}

	/** Whether the screen shows a guide point ring at each of these points. */
	private boolean showsGuidePoints(int... xy) {
		Bitmap screen = Phone.picture(write);
		for (int i = 0; i < xy.length; i += 2) {
			// The ring is sampled 7 px to the right of each point, not at its centre.
			if (screen.getPixel(xy[i] + 7, xy[i + 1]) != Color.WHITE) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void tracingOneWholeSaysItsName() throws Exception {
		phone.idle(100);
		assertTrue(showsGuidePoints(530, 95, 600, 75, 600, 350, 540, 350, 665, 350));
		assertEquals(number("trace_the_numbers"), phone.playing());
		stroke(530, 95, 600, 75);
		stroke(600, 75, 600, 350);
		// The name plays only after the last stroke.
		assertNotEquals(number("num_1"), phone.playing());
		stroke(540, 350, 665, 350);
		assertEquals(number("num_1"), phone.playing());
		// The strokes stand on the board: the middle of the long one is white now.
		assertEquals(Color.WHITE, Phone.picture(write).getPixel(600, 200));
		// Its name plays once.
		phone.endSound();
		// Tracing the same stroke again after the number is done plays nothing.
		stroke(540, 350, 665, 350);
		assertEquals(0, phone.playing());
	}

	@Test
	public void aStrokeLiftedShortPlaysTheWrongSound() throws Exception {
		phone.endSound();
		// Lifted after about 15 px of the 73 px stroke.
		stroke(530, 95, 545, 91);
		assertEquals(number("wrong"), phone.playing());
		phone.endSound();
		// The stroke starts again from the same point.
		stroke(530, 95, 600, 75);
		assertEquals(0, phone.playing());
	}

	@Test
	public void aTouchAwayFromTheExpectedPointDrawsNothing() throws Exception {
		phone.endSound();
		// The second point comes only after the first stroke.
		stroke(600, 75, 600, 350);
		assertEquals(0, phone.playing());
		assertEquals(BOARD, Phone.picture(write).getPixel(600, 200));
	}

	@Test
	public void twoIsTracedWithAnArcThenTwoLines() throws Exception {
		Phone.tap(write.findViewById(R.id.btnNext_write));
		phone.idle(100);
		assertTrue(showsGuidePoints(480, 112, 610, 150, 460, 350, 645, 350));
		phone.endSound();
		// The arc from (480, 112) over the top to (610, 150), on the oval the code sets.
		arc(547, 134, 65, 64, 205, 365, 30);
		assertEquals(0, phone.playing());
		stroke(610, 150, 460, 350);
		stroke(460, 350, 645, 350);
		assertEquals(number("num_2"), phone.playing());
	}

	@Test
	public void anArcEndedTooSoonIsWrong() throws Exception {
		Phone.tap(write.findViewById(R.id.btnNext_write));
		phone.idle(100);
		phone.endSound();
		// Five moves of 9 degrees each; the finger lifts at 250 degrees, far short of the arc's
		// end.
		arc(547, 134, 65, 64, 205, 250, 5);
		assertEquals(number("wrong"), phone.playing());
	}

	@Test
	public void nextAndPreviousChangeTheBoardAndWrap() throws Exception {
		Phone.tap(write.findViewById(R.id.btnPrevious_write));
		phone.idle(100);
		// Previous from one wraps to the last number, which has six points.
		assertTrue(showsGuidePoints(490, 95, 535, 75, 535, 340, 490, 340, 590, 340, 655, 75));
		assertFalse(showsGuidePoints(530, 95));
		Phone.tap(write.findViewById(R.id.btnNext_write));
		phone.idle(100);
		assertTrue(showsGuidePoints(530, 95, 600, 75, 600, 350, 540, 350, 665, 350));
		// A number half traced starts again from its first point when the board changes.
		phone.endSound();
		stroke(530, 95, 600, 75);
		Phone.tap(write.findViewById(R.id.btnNext_write));
		phone.idle(100);
		Phone.tap(write.findViewById(R.id.btnPrevious_write));
		phone.idle(100);
		// Second stroke first: the change of board made the first stroke count for nothing.
		stroke(600, 75, 600, 350);
		assertEquals(BOARD, Phone.picture(write).getPixel(600, 200));
		stroke(530, 95, 600, 75);
		stroke(600, 75, 600, 350);
		stroke(540, 350, 665, 350);
		assertEquals(number("num_1"), phone.playing());
	}

	@Test
	public void backReleasesTheSoundsAndGoesHome() throws Exception {
		phone.back(write);
		phone.assertBackTo(HomeScreenActivity.class);
		assertTrue(phone.allReleased());
	}
}
