package com.zalneno.mobile.hnds;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
