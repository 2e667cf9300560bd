package com.sina.show.economy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
