/*
 * Static wrappers over android.util.Log that use the fixed "Logger" tag when no tag is given.
 * Messages pass through String.valueOf, so a null message is logged as the text "null".
 */
package com.telrera.logger;

import android.util.Log;

/**
 * info : 功能描述：日志输出(android.util.Log), 未给 tag 时使用 {@link #TAG}
 */
public final class Logger {

    public static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
