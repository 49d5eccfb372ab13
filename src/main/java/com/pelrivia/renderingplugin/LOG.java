/*
 * Wraps android.util.Log, writing every message under the tag "Unity". The varargs overloads
 * format their text with String.format.
 */
package com.pelrivia.renderingplugin;

import android.util.Log;

public class LOG {
    public static void info(String line) {
        Log.i("Unity", line);
    }

    public static void debug(String line) {
        Log.d("Unity", line);
    }

    public static void warn(String message) {
        Log.w("Unity", message);
    }

    /**
     * A call with no args binds to the single-argument overload, so a '%' in plain text is never
     * parsed as a format specifier.
     */
    public static void warn(String message, Object... args) {
        Log.w("Unity", String.format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e("Unity", String.format(message, args));
    }

    public static void error(String message) {
        Log.e("Unity", message);
    }
}
