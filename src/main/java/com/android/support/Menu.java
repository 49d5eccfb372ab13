/*
 * Gives the native menu its storage folder and resume notices, and puts a running stopwatch on
 * screen in an overlay window of its own. initSavePath must run before native code needs its
 * files, and onResume forwards each resume. The stopwatch needs draw-over-apps permission, since
 * its window type is an overlay.
 */
package com.android.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Chronometer;

import java.io.File;

/**
 * Java side of the native menu: where it keeps its files, when the app is in front again, and the
 * stopwatch overlay.
 */
public class Menu {
    public static native void nativeSetSavePath(String path);

    public static native void nativeOnResume();

    /**
     * The app's external files folder, or its internal one when there is no external storage.
     */
    public static void initSavePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Makes sure the folder exists before native code is told of it; the result is not
        // checked, so an existing folder is fine.
        dir.mkdirs();
        nativeSetSavePath(dir.getAbsolutePath());
    }

    public static void onResume() {
        nativeOnResume();
    }

    /**
     * Shows the time since the overlay started in a small window of its own that takes neither
     * focus nor touches.
     */
    public static void initStopwatch(Context context) {
        // TYPE_APPLICATION_OVERLAY is required from Android O on; older versions use TYPE_PHONE.
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        Chronometer stopwatch = new Chronometer(context);
        stopwatch.setTextColor(Color.WHITE);
        stopwatch.setBackgroundColor(Color.parseColor("#80000000"));
        // The base is now, so the count starts from zero when the window is added.
        stopwatch.setBase(SystemClock.elapsedRealtime());
        stopwatch.start();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(stopwatch, lp);
    }
}
