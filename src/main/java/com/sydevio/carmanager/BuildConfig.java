package com.sydevio.carmanager;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sydevio.carmanager";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 64;
    public static final String VERSION_NAME = "3.6.4";
}
