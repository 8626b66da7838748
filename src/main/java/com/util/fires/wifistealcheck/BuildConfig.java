package com.util.fires.wifistealcheck;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.util.fires.wifistealcheck";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "4.0";
}
