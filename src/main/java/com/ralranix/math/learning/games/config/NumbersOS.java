/*
 * Platform flag that Actions reads to pick Android or BB10 store links.
 */
package com.ralranix.math.learning.games.config;

public class NumbersOS {

	public static final int ANDROID_VERSION= 0;
	public static final int BB10_VERSION= 1;
	public static int VERSION = ANDROID_VERSION;
}
