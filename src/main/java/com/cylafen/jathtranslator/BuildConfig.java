package com.cylafen.jathtranslator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
