package com.ralranix.math.learning.games.config;

/**
 * Public static and not final, so it can be changed while the app runs.
 */
public class NumbersConfig {

	/**
	 * 1 is the free build and 0 the paid one; Actions picks its store links by it.
	 */
	public static int VERSION = 1;
}
