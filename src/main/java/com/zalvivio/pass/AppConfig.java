/*
 * Fixed app and build settings held as compile-time constants; callers get the values inlined by
 * the compiler, so a changed value takes effect only after those callers are recompiled.
 */
package com.zalvivio.pass;

// This class has only static fields.
public final class AppConfig {

    public static final String VERSION_NAME = "1.5.1";

    public static final int VERSION_CODE = 15100;

    public static final String PACKAGE_NAME = "com.zalvivio.pass";

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";

    public static final String UPDATE_MODE = "update";

    public static final String BUILD_TYPE = "release";

    /**
     * DEBUG is a compile-time false, so code that branches on it is dropped from the build.
     */
    public static final boolean DEBUG = false;

    public static final String BUILD_TIME = "2018-07-18T12:06Z";

    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    public static final String SHARE_SECRET = "YOUR_SHARE_SECRET";

}
