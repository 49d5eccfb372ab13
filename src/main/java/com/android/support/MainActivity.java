/*
 * Starts a native-backed overlay on top of another activity. Once the draw-over-apps permission is
 * granted, launch opens the activity named by GameActivity and calls Start. Start adds a
 * full-screen drawing window that ignores touches and a separate window that does take touches.
 * Touches on that touch window reach GLES3JNIView.MotionEventClick as raw screen coordinates, and
 * updateMenuRect lets other code move and resize the touch window on the main thread. The static
 * manager, vParams, display and vTouch are set only by Start, so updateMenuRect does nothing until
 * Start has run.
 */
package com.android.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class MainActivity extends Activity {
    @SuppressLint("StaticFieldLeak")
    public static WindowManager manager;
    @SuppressLint("StaticFieldLeak")
    public static WindowManager.LayoutParams vParams;
    // 覆盖层绘制窗口实例
    @SuppressLint("StaticFieldLeak")
    public static GLES3JNIView display;
    @SuppressLint("StaticFieldLeak")
    public static View vTouch;
    // 键盘高度（像素）：大于 0 时触摸窗口的高度相应缩小
    public static int mKeyboardHeight = 0;
    /**
     * Only REQUEST_OVERLAY is acted on in onActivityResult; the REQUEST_STORAGE result is not
     * read.
     */
    private static final int REQUEST_OVERLAY = 4096;
    private static final int REQUEST_STORAGE = 4097;
    /**
     * Resolved by reflection in launch; if no such class exists, only the overlay is started.
     */
    public String GameActivity = "com.unity3d.player.MainActivity";
    /**
     * Set once in launch, so the onCreate, onActivityResult and onResume paths together start the
     * target activity and the overlay at most once per activity instance.
     */
    public boolean hasLaunched = false;
    // 原生菜单库：在第一个 native 调用（onStart 里的 Menu）之前加载
    static {
        System.loadLibrary("menu");
    }
    // 尽早初始化存储路径
    @Override
    protected void onStart() {
        super.onStart();
        Menu.initSavePath(this);
    }
    // onResume：通知菜单回到前台，已有悬浮窗权限且尚未启动时启动
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the launch check.
        Menu.onResume();
        // Covers a return from the settings screen where onActivityResult did not launch;
        // hasLaunched stops a second launch.
        if (!hasLaunched && hasOverlayPermission()) {
            launch();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOverlayIfNeeded();
    }
    private void requestOverlayIfNeeded() {
        // Below M the permission is granted at install, so the check is skipped and launch runs
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            try {
                // Tries this package's own permission page first; if no activity handles it, it
                // falls back to the general list; if that also fails, it shows a toast and
                // finishes without launching.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
            } catch (Exception e) {
                try {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), REQUEST_OVERLAY);
                } catch (Exception ignored) {
                    Toast.makeText(this, "请在系统设置里打开悬浮窗权限后再启动", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            // Launch is deferred until onActivityResult or onResume sees the permission granted.
            return;
        }
        launch();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // Repeats the check: if the user came back without granting, the settings screen opens
            // again.
            requestOverlayIfNeeded();
        }
    }
    private boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(this);
    }
    private void launch() {
        if (hasLaunched) return;
        hasLaunched = true;
        try {
            Intent intent = new Intent(this, Class.forName(GameActivity));
            startActivity(intent);
            // Called after startActivity, so the overlay windows are added while the target
            // activity comes up.
            Start(this);
        } catch (ClassNotFoundException e) {
            Log.e("Mod_menu", "Game activity not found");
            Start(this);
        }
        // Posted on the decor view so it runs on the main thread 300 ms later; the inner class
        // keeps a reference to this activity for requestStorageIfNeeded.
        getWindow().getDecorView().postDelayed(new DelayedStorageRequest(), 300);
    }
    private void requestStorageIfNeeded() {
        // Before R it uses runtime permissions with request code 100, asking only if any one is
        // missing; from R on it opens the all-files-access settings page unless access is already
        // held, and ignores failures.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            String[] perms = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            };
            boolean allGranted = true;
            for (String p : perms) {
                if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                requestPermissions(perms, 100);
            }
            return;
        }
        if (Environment.isExternalStorageManager()) return;
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, REQUEST_STORAGE);
        } catch (Exception ignored) {
        }
    }
    @SuppressLint("RtlHardcoded")
    public static void Start(Context context) {
        // The application context keeps the windows and views from holding this activity, so they
        // outlive it.
        Context app = context.getApplicationContext();
        manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = getDisplayParams();
        display = new GLES3JNIView(app);
        vParams = getTouchParams();
        vTouch = new View(app);
        // Each addView has its own try so one failure does not stop the other; without the
        // permission both only log, and the rest of Start still runs.
        try { manager.addView(display, params); } catch (Exception e) {
            Log.e("Mod_menu", "addView display failed(no overlay permission?)", e);
        }
        try { manager.addView(vTouch, vParams); } catch (Exception e) {
            Log.e("Mod_menu", "addView vTouch failed(no overlay permission?)", e);
        }
        // 初始化 UI 层面的秒表
        Menu.initStopwatch(app);
        // 初始化游戏内虚拟摇杆覆盖层
        JoystickOverlay.init(app);
        // Set last, after both windows are added.
        vTouch.setOnTouchListener(new TouchForwarder());
    }
    // 在主线程更新触摸窗口的位置与大小
    public static void updateMenuRect(final int x, final int y, final int w, final int h) {
        // Before Start these are null and the update is dropped.
        if (manager == null || vTouch == null || vParams == null) return;
        // Posting to the main looper lets callers on any thread request a resize, since window
        // layout changes are made on the main thread here.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MenuRectUpdater(w, h, x, y));
    }
    public static WindowManager.LayoutParams getDisplayParams() {
        // TYPE_APPLICATION_OVERLAY from O onward, TYPE_SYSTEM_ALERT on older versions.
        int layoutType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                0,0,
                layoutType,

                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                ,

                PixelFormat.TRANSPARENT);
        // Replaces the TRANSPARENT format given to the constructor with one that has an alpha
        // channel.
        params.format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Extends into the cutout area so window coordinates line up with raw screen
            // coordinates.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        return params;
    }
    public static WindowManager.LayoutParams getTouchParams() {
        int layoutType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Unlike the drawing window there is no FLAG_NOT_TOUCHABLE, so touches inside its bounds
        // arrive here; FLAG_NOT_TOUCH_MODAL sends touches outside them to the windows behind.
        WindowManager.LayoutParams params  = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                0,100,
                layoutType,

                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                ,

                PixelFormat.TRANSPARENT);
        params.format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        // Overrides the y of 100 given to the constructor.
        params.y = 0;
        return params;
    }
    /**
     * Non-static because it calls the activity's instance method.
     */
    class DelayedStorageRequest implements Runnable {
        @Override
        public void run() {
            requestStorageIfNeeded();
        }
    }
    static class TouchForwarder implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Only down, move and up are forwarded; cancel and pointer actions fall through.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // The first argument is true while pressed and false on up. Raw coordinates
                    // are screen positions, which match the full-screen drawing window at 0,0
                    // rather than vTouch's offset.
                    GLES3JNIView.MotionEventClick(action != MotionEvent.ACTION_UP, event.getRawX(), event.getRawY());
                    break;
            }
            // The event is left unconsumed; forwarding has already happened.
            return false;
        }
    }
    static class MenuRectUpdater implements Runnable {

        private final int w;
        private final int h;
        @SuppressLint("RtlHardcoded")
        private final int x;
        private final int y;

        MenuRectUpdater(
                int w,
                int h,
                int x,
                int y
        ) {

            this.w = w;
            this.h = h;
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {

            try {

                // Sizes below 1 become 1.
                int newWidth = w < 1 ? 1 : w;
                int newHeight = h < 1 ? 1 : h;

                // The 100 px floor applies only while a keyboard is shown: h 800 with keyboard 600
                // gives 200; with keyboard 750 it gives 50, raised to 100.
                if (mKeyboardHeight > 0) {

                    newHeight = newHeight - mKeyboardHeight;

                    if (newHeight < 100) {
                        newHeight = 100;
                    }
                }

                // Repeated calls with an unchanged rect cost no layout pass.
                if (vParams.x != x || vParams.y != y || vParams.width != newWidth || vParams.height != newHeight) {
                    vParams.x = x;
                    vParams.y = y;
                    vParams.width = newWidth;
                    vParams.height = newHeight;
                    manager.updateViewLayout(vTouch, vParams);
                }

            } catch (Exception e) {

                // For example, if addView failed, updateViewLayout throws because the view is not
                // attached; the error is only logged.
                Log.e("Mod_menu", "updateMenuRect failed", e);
            }
        }
    }
}
