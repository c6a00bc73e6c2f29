package com.bravafen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
