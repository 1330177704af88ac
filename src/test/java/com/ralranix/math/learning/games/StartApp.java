package com.ralranix.math.learning.games;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -q test -Dtest=StartApp` opens the app from its launcher as a phone would,
 * prints each screen's class name as it opens, and writes a picture of the last one to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		Activity screen = phone.launch();
		// Each screen gets 5 s of clock to start the next one. The last screen is the one that
		// starts nothing.
		for (Activity next = screen; next != null; next = phone.next(5000)) {
			screen = next;
			System.out.println(screen.getClass().getSimpleName());
		}
		Phone.save(Phone.picture(screen), "target/screen.png");
	}
}
