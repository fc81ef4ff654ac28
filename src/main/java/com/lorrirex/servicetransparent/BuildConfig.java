package com.lorrirex.servicetransparent;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
