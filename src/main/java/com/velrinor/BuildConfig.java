package com.velrinor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
