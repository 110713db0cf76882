package com.soltato.magic_mvaccine;

import android.util.Log;

/**
 * Log lines of the SDK, under one tag.
 */
public final class Logger {

    private static final String TAG = "mVaccine_SDK";

    private Logger() {

    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
