package com.ralranix.math.learning.games;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
