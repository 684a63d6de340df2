/*
 * Thin wrappers over android.util.Log that tag every message with one fixed tag, at error or debug
 * level.
 */
package com.prilanor.fancykey;

import android.util.Log;

public class FkLog {
    private static final String TAG = "FancyKey";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
