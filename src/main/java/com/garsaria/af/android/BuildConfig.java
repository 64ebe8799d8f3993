package com.garsaria.af.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
