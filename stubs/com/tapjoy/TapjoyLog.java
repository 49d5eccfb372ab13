package com.tapjoy;

import android.util.Log;

/** Stand-in for the Tapjoy SDK (not served here): its log, which prints only when debug is enabled. */
public class TapjoyLog {
    private static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void i(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }
}
