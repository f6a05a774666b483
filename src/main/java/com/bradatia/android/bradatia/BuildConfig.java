package com.bradatia.android.bradatia;

public final class BuildConfig {
    public static final String APPLICATION_ID = "free.iphone.imei.unlock";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.1";
}
