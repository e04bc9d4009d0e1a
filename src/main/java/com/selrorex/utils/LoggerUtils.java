/*
 * Writes debug messages to the Android log under one app-wide tag.
 */
package com.selrorex.utils;

import android.support.annotation.NonNull;
import android.util.Log;

public final class LoggerUtils {
    public static final String TAG = "FreeVpn";

    /**
     * A private constructor keeps this static-only.
     */
    private LoggerUtils() {
    }

    public static void debug(@NonNull String message) {
        Log.d(TAG, message);
    }
}
