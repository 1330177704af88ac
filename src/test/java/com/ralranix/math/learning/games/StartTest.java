/*
 * Tests the start: launch resolves the manifest's launcher activity, which must be the splash, and
 * next lets the clock run until the splash starts home. The second test backs out of the splash
 * and checks that home never starts.
 */
package com.ralranix.math.learning.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The launcher opens the splash, which plays out into the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherReachesHomeWithItsSixButtons() throws Exception {
		Phone phone = new Phone();
		Activity splash = phone.launch();
		assertTrue(splash instanceof SplashScreenActivity);
		HomeScreenActivity home = (HomeScreenActivity) phone.next(10000);
		for (int id : new int[] {R.id.btnRead, R.id.btnWrite, R.id.btnMath, R.id.btnPattern,
				R.id.btnCount, R.id.btnExercise}) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashLeavesWithoutHome() throws Exception {
		Phone phone = new Phone();
		Activity splash = phone.launch();
		phone.back(splash);
		// Five seconds pass so that any delayed start of home would fire; started being null shows
		// none was queued.
		phone.idle(5000);
		assertTrue(splash.isFinishing());
		assertNull(phone.started());
	}
}
