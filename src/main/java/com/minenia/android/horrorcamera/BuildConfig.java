package com.minenia.android.horrorcamera;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
