package com.ralranix.math.learning.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The pattern menu, connecting the dots and completing sequences. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternTest {

	/** The colour of the dot that is reached; the dots ahead have another. */
	private static final int REACHED = Color.parseColor("#fdd835");
	/** The dots' scale, padding and size on the 800×480 screen, as ConnectDotsActivity sets them. */
	private static final float SCALE = 0.66f + (800 - 480) / 950f;
	/**
	 * ceil(800 / 19) = ceil(42.1) = 43 pixels wide; DOT_H is 480 / 12 = 40.
	 */
	private static final int DOT_W = (int) Math.ceil(800 / 19f);
	private static final int DOT_H = 480 / 12;

	private final Phone phone = new Phone();

	private Activity play(int button) throws Exception {
		Activity game = phone.fromMenu(R.id.btnPattern, R.raw.select_pattern_mode, button);
		// A moment for the game's first drawing.
		phone.idle(100);
		return game;
	}

	private static void tap(View view, float x, float y) {
		Phone.touch(view, MotionEvent.ACTION_DOWN, x, y);
		Phone.touch(view, MotionEvent.ACTION_UP, x, y);
	}

	// Connect the dots

	/** The dots' top left corners on screen, in the order of the picture's points. */
	private static Point[] dotCorners(ConnectDotsActivity dots) {
		// cnt picks the current picture's points.
		Point[] points = dots.coordinates.get(dots.cnt);
		Point[] corners = new Point[points.length];
		for (int i = 0; i < points.length; i++) {
			// SCALE is about 0.997, so e.g. x 100 gives 100 + 100 = 200, and the -22 offset
			// becomes -21.
			corners[i] = new Point((int) Math.ceil(points[i].x * SCALE) + (int) Math.ceil(100 * SCALE),
					(int) Math.ceil(points[i].y * SCALE) + (int) Math.ceil(-22 * SCALE));
		}
		return corners;
	}

	/** The dots' centres in the order of their numbers, 1 to 10, as the screen shows them. */
	private static Point[] dotsInOrder(ConnectDotsActivity dots) {
		Point[] corners = dotCorners(dots);
		Bitmap screen = Phone.picture(dots);
		int first = -1;
		for (int i = 0; i < corners.length; i++) {
			// Samples 4 pixels in and half a dot down, where only the reached dot has the REACHED
			// colour.
			if (screen.getPixel(corners[i].x + 4, corners[i].y + DOT_H / 2) == REACHED) {
				assertEquals("one dot is reached at the start", -1, first);
				first = i;
			}
		}
		// The first dot is numbered 1; the others follow in the picture's order.
		Point[] ordered = new Point[corners.length];
		int next = 1;
		for (int i = 0; i < corners.length; i++) {
			Point centre = new Point(corners[i].x + DOT_W / 2, corners[i].y + DOT_H / 2);
			// E.g. with first 2, picture points 0, 1 and 3 become dots 2, 3 and 4.
			ordered[i == first ? 0 : next++] = centre;
		}
		return ordered;
	}

	@Test
	public void connectingTheDotsFromTheFirstTouchToContinue() throws Exception {
		ConnectDotsActivity dots = (ConnectDotsActivity) play(R.id.btnDots);
		View view = dots.findViewById(R.id.dotView);
		assertEquals(R.raw.connect_the_dots_to_see_the_image, phone.playing());
		Point[] order = dotsInOrder(dots);
		phone.endSound();
		// Dot 1 is reached at the start, so joining begins at index 1.
		for (int n = 1; n < order.length; n++) {
			tap(view, order[n].x, order[n].y);
			phone.idle(Phone.FRAME_MS);
			// Every dot but the last joins without a sound.
			if (n < order.length - 1) {
				assertEquals(0, phone.playing());
			}
		}
		// The picture shows and praise plays; a second later, the dialog.
		assertTrue(phone.playing() != 0 && phone.playing() != R.raw.wrong);
		assertEquals(dots.coordinates.get(0)[0].x, dots.coordinates.get(dots.cnt)[0].x);
		// No dialog at 500 ms; it is up by 1100 ms.
		phone.idle(500);
		assertNull(Phone.dialog());
		phone.idle(600);
		Dialog dialog = Phone.dialog();
		Phone.tap(dialog.findViewById(R.id.btnDialog_Continue));
		assertNull(Phone.dialog());
		assertEquals(1, dots.cnt);
		phone.idle(100);
		// The next picture's dots, ready to be joined from their own first dot.
		order = dotsInOrder(dots);
		tap(view, order[1].x, order[1].y);
		phone.idle(Phone.FRAME_MS);
		assertEquals(0, phone.playing());
	}

	@Test
	public void aTouchOutOfOrderPlaysTheWrongSoundAndJoinsNothing() throws Exception {
		ConnectDotsActivity dots = (ConnectDotsActivity) play(R.id.btnDots);
		View view = dots.findViewById(R.id.dotView);
		Point[] order = dotsInOrder(dots);
		phone.endSound();
		// A dot further on, out of the reach of a touch on dot 2.
		Point later = null;
		// Searches back from the last dot for one beyond TOUCH_TOLERANCE of dot 2 on either axis.
		for (int n = order.length - 1; later == null; n--) {
			if (Math.abs(order[n].x - order[1].x) > DrawView_Dots.TOUCH_TOLERANCE
					|| Math.abs(order[n].y - order[1].y) > DrawView_Dots.TOUCH_TOLERANCE) {
				later = order[n];
			}
		}
		int before = phone.players.size();
		tap(view, later.x, later.y);
		assertEquals(R.raw.wrong, phone.playing());
		phone.endSound();
		// A touch on no dot is also a miss.
		tap(view, 5, 5);
		assertEquals(R.raw.wrong, phone.playing());
		phone.endSound();
		// Each miss releases the sound players before it.
		int held = 0;
		for (MediaPlayer player : phone.players.subList(before, phone.players.size())) {
			held += Phone.released(player) ? 0 : 1;
		}
		// Only the latest miss's player is still held.
		assertEquals(1, held);
		// Dot 2 is still the next one.
		tap(view, order[1].x, order[1].y);
		tap(view, order[2].x, order[2].y);
		assertEquals(0, phone.playing());
	}

	@Test
	public void afterTheTenthPictureComesTheFirst() throws Exception {
		ConnectDotsActivity dots = (ConnectDotsActivity) play(R.id.btnDots);
		View view = dots.findViewById(R.id.dotView);
		for (int picture = 1; picture <= 10; picture++) {
			Point[] order = dotsInOrder(dots);
			for (int n = 1; n < order.length; n++) {
				tap(view, order[n].x, order[n].y);
				phone.idle(Phone.FRAME_MS);
			}
			// 1100 ms covers the picture's showing before the dialog.
			phone.idle(1100);
			Phone.tap(Phone.dialog().findViewById(R.id.btnDialog_Continue));
			phone.idle(100);
			// cnt wraps after ten pictures, e.g. picture 10 gives 10 % 10 = 0.
			assertEquals(picture % 10, dots.cnt);
		}
	}

	@Test
	public void backToTheMenuFromTheDialog() throws Exception {
		ConnectDotsActivity dots = (ConnectDotsActivity) play(R.id.btnDots);
		View view = dots.findViewById(R.id.dotView);
		Point[] order = dotsInOrder(dots);
		for (int n = 1; n < order.length; n++) {
			tap(view, order[n].x, order[n].y);
			phone.idle(Phone.FRAME_MS);
		}
		// A touch while the picture shows opens no second dialog.
		phone.idle(500);
		tap(view, 5, 5);
		phone.idle(1100);
		// Still one dialog despite the touch.
		assertEquals(1, Phone.dialogsShowing());
		Phone.tap(Phone.dialog().findViewById(R.id.btnDialog_BackToMenu));
		phone.assertBackTo(PatternScreeenActivity.class);
		// The screen may still be drawn while it closes.
		view.invalidate();
		phone.idle(Phone.FRAME_MS);
	}

	@Test
	public void aDotWithAThreeDigitTextIsLeftOutAndTheOthersStillFinish() throws Exception {
		ConnectDotsActivity dots = (ConnectDotsActivity) play(R.id.btnDots);
		DrawView_Dots view = dots.findViewById(R.id.dotView);
		Point[] order = dotsInOrder(dots);
		// A dot other than the first has a three-digit text: it gets no number and no touch.
		int first = (view.gameOrder + order.length - 1) % order.length;
		// Four dots on, wrapping, e.g. first 9 gives 3.
		int left = (first + 4) % order.length;
		int[] texts = view.dotTexts.clone();
		// 100 is the smallest three-digit text.
		texts[left] = 100;
		view.setDotTexts(texts);
		view.clearList();
		view.invalidate();
		phone.idle(Phone.FRAME_MS);
		// Picture indices before the first dot move up one place in the tap order, e.g. left 3
		// with first 9 is order[4].
		int skipped = left < first ? left + 1 : left;
		for (int n = 1; n < order.length; n++) {
			if (n != skipped) {
				tap(view, order[n].x, order[n].y);
				phone.idle(Phone.FRAME_MS);
			}
		}
		assertTrue(phone.playing() != 0 && phone.playing() != R.raw.wrong);
		phone.idle(1100);
		assertNotNull(Phone.dialog());
	}

	// Sequences

	/** The centre of a question box on screen, as DrawView_Sequence lays the boxes out. */
	private static Point boxCentre(DrawView_Sequence view, int slot) {
		// The boxes take 80% of the width and 40% of the height: 640 by 192.
		int imgWidth = (int) (0.8 * 800);
		int imgHeight = (int) (0.4 * 480);
		// E.g. nDividor 4 gives (int) (0.9 × 640 / 4) = 144 per box.
		int subWidth = (int) (0.9 * imgWidth / view.nDividor);
		int subHeight = (int) (0.75 * imgHeight);
		int padding = (int) ((imgWidth - subWidth * 3) / view.i2Dividor);
		// The centre: an 80-pixel margin, the slot's offset, the padding and half a box; y starts
		// 8% down, at 38.
		return new Point((800 - imgWidth) / 2 + slot * subWidth + padding + subWidth / 2,
				(int) (0.08 * 480) + (imgHeight - subHeight) / 2 + subHeight / 2);
	}

	/** The three options' places below the boxes. */
	private static final Point[] OPTIONS = {new Point(200, 380), new Point(430, 380), new Point(640, 380)};

	private static void drag(View view, Point from, Point to) {
		Phone.touch(view, MotionEvent.ACTION_DOWN, from.x, from.y);
		// Five moves between down and up carry the option along the path.
		for (int i = 1; i <= 5; i++) {
			Phone.touch(view, MotionEvent.ACTION_MOVE, from.x + (to.x - from.x) * i / 5f,
					from.y + (to.y - from.y) * i / 5f);
		}
		Phone.touch(view, MotionEvent.ACTION_UP, to.x, to.y);
	}

	private static int answer(DrawView_Sequence view) {
		// answerIndex says which option holds the answer.
		return view.answerOptions.get(view.answerIndex);
	}

	private void continueFrom(Dialog dialog) throws InterruptedException {
		Phone.tap(dialog.findViewById(R.id.btnDialog_Continue));
		// Continue hands the new round to the main thread from a thread of its own.
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			// Sleeps so the other thread can post; gives up after about a second, 100 × 10 ms.
			Thread.sleep(10);
			phone.idle(Phone.FRAME_MS);
		}
		assertFalse(dialog.isShowing());
	}

	@Test
	public void completingASequenceFromTheFirstTouchToContinue() throws Exception {
		SequenceActivity sequence = (SequenceActivity) play(R.id.btnSequence);
		DrawView_Sequence view = sequence.findViewById(R.id.sequenceView);
		assertEquals(R.raw.drag_and_drop_the_number_to_complete_the_pattern, phone.playing());
		phone.endSound();
		// The blank is the answer's position among the sequence's terms.
		int blank = view.questionOptions.indexOf(answer(view));
		drag(view, OPTIONS[view.answerIndex], boxCentre(view, blank));
		phone.idle(Phone.FRAME_MS);
		assertTrue(phone.playing() != 0 && phone.playing() != R.raw.wrong);
		Dialog dialog = Phone.dialog();
		assertNotNull(dialog);
		// A redraw, as the system may ask for any time, opens no second dialog.
		view.invalidate();
		phone.idle(Phone.FRAME_MS);
		assertEquals(1, Phone.dialogsShowing());
		continueFrom(dialog);
		// A new sequence, whose answer is the next option.
		assertEquals(1, view.answerIndex);
		phone.idle(100);
		blank = view.questionOptions.indexOf(answer(view));
		drag(view, OPTIONS[1], boxCentre(view, blank));
		phone.idle(Phone.FRAME_MS);
		assertNotNull(Phone.dialog());
	}

	@Test
	public void aWrongDropPlaysTheWrongSoundAndTheOptionGoesBack() throws Exception {
		SequenceActivity sequence = (SequenceActivity) play(R.id.btnSequence);
		DrawView_Sequence view = sequence.findViewById(R.id.sequenceView);
		phone.endSound();
		int blank = view.questionOptions.indexOf(answer(view));
		// One of the two other options, wrapping, e.g. index 2 gives 0.
		int other = (view.answerIndex + 1) % 3;
		drag(view, OPTIONS[other], boxCentre(view, blank));
		phone.idle(Phone.FRAME_MS);
		assertEquals(R.raw.wrong, phone.playing());
		phone.endSound();
		// Dropped away from the boxes, at (760, 300), even the right option is a miss.
		drag(view, OPTIONS[view.answerIndex], new Point(760, 300));
		phone.idle(Phone.FRAME_MS);
		assertEquals(R.raw.wrong, phone.playing());
		assertNull(Phone.dialog());
		phone.endSound();
		// The right option, back in its place, can still be dropped on the blank.
		drag(view, OPTIONS[view.answerIndex], boxCentre(view, blank));
		phone.idle(Phone.FRAME_MS);
		assertNotNull(Phone.dialog());
	}

	@Test
	public void backToTheMenuFromTheSequenceDialog() throws Exception {
		SequenceActivity sequence = (SequenceActivity) play(R.id.btnSequence);
		DrawView_Sequence view = sequence.findViewById(R.id.sequenceView);
		drag(view, OPTIONS[view.answerIndex], boxCentre(view, view.questionOptions.indexOf(answer(view))));
		phone.idle(Phone.FRAME_MS);
		Phone.tap(Phone.dialog().findViewById(R.id.btnDialog_BackToMenu));
		phone.assertBackTo(PatternScreeenActivity.class);
		// The screen may still be drawn while it closes.
		view.invalidate();
		phone.idle(Phone.FRAME_MS);
	}

	@Test
	public void eachSequenceHoldsItsAnswerAtTheBlankForBothLengths() throws Exception {
		Set<Integer> lengths = new HashSet<>();
		for (int round = 0; round < 60; round++) {
			SequenceActivity sequence = (SequenceActivity) phone.open(new Intent(phone.app, SequenceActivity.class));
			DrawView_Sequence view = sequence.findViewById(R.id.sequenceView);
			List<Integer> terms = view.questionOptions;
			lengths.add(terms.size());
			// The term count follows nDividor.
			assertEquals((int) view.nDividor, terms.size());
			int step = terms.get(1) - terms.get(0);
			// A step of 1 to 3, the same between every two terms.
			assertTrue(step >= 1 && step <= 3);
			for (int i = 1; i < terms.size(); i++) {
				assertEquals(step, terms.get(i) - terms.get(i - 1));
			}
			assertTrue(terms.contains(answer(view)));
			// Only the first three options are checked, and they differ.
			assertEquals(3, new HashSet<>(view.answerOptions.subList(0, 3)).size());
		}
		// Sixty rounds for both lengths, 3 and 4, to show up.
		assertEquals(Set.of(3, 4), lengths);
	}

	@Test
	public void backLeavesTheGamesAndTheMenu() throws Exception {
		PatternScreeenActivity menu = (PatternScreeenActivity) phone.fromHome(R.id.btnPattern);
		Phone.tap(menu.findViewById(R.id.btnSequence));
		Activity sequence = phone.next(1000);
		phone.back(sequence);
		assertTrue(sequence.isFinishing());
		Phone.tap(menu.findViewById(R.id.btnDots));
		Activity dots = phone.next(1000);
		phone.back(dots);
		assertTrue(dots.isFinishing());
		phone.back(menu);
		assertTrue(menu.isFinishing());
		assertTrue(phone.allReleased());
	}
}
