package com.zalleren.knightcrush.lorbevio;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
