/*
 * Checks the launcher's flow and the overlay windows it sets up by driving them under Robolectric.
 * What reaches the native menu is read from the NativeMenu log tag. Each test launches the
 * activity, usually with overlays already allowed. It then acts as the system or the native side
 * would, and compares window parameters, started intents and log lines. Looper time moves only
 * through idle, so delayed work is checked after the matching idle. Some of the launcher's state
 * is static, so setUp resets it before each test.
 */
package com.android.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static, and several tests change it; starting each test at 0 keeps one test's keyboard
        // height out of the next test's clamps.
        MainActivity.mKeyboardHeight = 0;
        // Gives the app external storage, so getExternalFilesDir is not null and the save path
        // goes there.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /**
     * Messages under NativeMenu, oldest first; ShadowLog.reset clears them when a test wants only
     * later lines.
     */
    private static List<String> nativeLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeMenu")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Keeps only windows of overlay type; the first test expects three of them after a launch.
     */
    private List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        for (View window : windows()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(window);
            }
        }
        return overlays;
    }

    /**
     * Overlays are allowed before setup, so the launcher goes straight to launching.
     */
    private MainActivity launchWithPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void withoutPermissionOpensOverlaySettingsThenLaunchesOnceWhenGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        // The settings screen is opened for this package through a package: URI.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertFalse(activity.hasLaunched);
        assertTrue(overlays().isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(asked, android.app.Activity.RESULT_OK, null);
        // Pause and resume are when the launcher sees the change; the game must then start once
        // only, as the final null check shows.
        controller.pause().resume();

        assertEquals(com.unity3d.player.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, overlays().size());
        assertTrue(overlays().contains(MainActivity.display));
        assertTrue(overlays().contains(MainActivity.vTouch));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchAddsWindowsAndStopwatchThenAsksForStorage() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED makes all-files access count as not granted.
        shadowOf(appOps).setMode("android:manage_external_storage", app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity activity = launchWithPermission();
        assertTrue(activity.hasLaunched);
        assertEquals(com.unity3d.player.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Chronometer stopwatch = null;
        // Among all windows, the Chronometer is the stopwatch that Menu.initStopwatch added.
        for (View window : windows()) {
            if (window instanceof Chronometer) {
                stopwatch = (Chronometer) window;
            }
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) stopwatch.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        // The base is the launch time, never later than now.
        assertTrue(stopwatch.getBase() <= SystemClock.elapsedRealtime());

        // Nothing more is started at once; the all-files request arrives only after 300 ms of
        // looper time.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(300);
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void menuGetsSavePathAndResume() {
        launchWithPermission();
        List<String> log = nativeLog();
        // The save path is the external files folder that setUp provided, and it exists.
        assertTrue(log.contains("save path " + app.getExternalFilesDir(null).getAbsolutePath()));
        assertTrue(app.getExternalFilesDir(null).isDirectory());
        assertTrue(log.contains("resume"));
    }

    @Test
    public void touchWindowForwardsDownMoveUp() {
        launchWithPermission();
        long t = SystemClock.uptimeMillis();
        // The move is logged as touch down too, with its new point, and up as touch up.
        MainActivity.vTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 50, 0));
        MainActivity.vTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 45, 55, 0));
        MainActivity.vTouch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 45, 55, 0));
        List<String> log = nativeLog();
        assertTrue(log.contains("touch down 40 50"));
        assertTrue(log.contains("touch down 45 55"));
        assertTrue(log.contains("touch up 45 55"));
    }

    @Test
    public void menuRectMovesTouchWindowWithClamps() {
        launchWithPermission();
        // After the posted update runs, the rectangle appears unchanged in the touch window's
        // layout parameters.
        MainActivity.updateMenuRect(10, 20, 300, 400);
        idle(0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) MainActivity.vTouch.getLayoutParams();
        assertEquals(10, lp.x);
        assertEquals(20, lp.y);
        assertEquals(300, lp.width);
        assertEquals(400, lp.height);

        // Zero and negative sizes are clamped to 1 pixel.
        MainActivity.updateMenuRect(0, 0, 0, -5);
        idle(0);
        assertEquals(1, MainActivity.vParams.width);
        assertEquals(1, MainActivity.vParams.height);

        // With a 250-pixel keyboard the test expects a 400-pixel rectangle to become 150 high and
        // a 300-pixel one 100.
        MainActivity.mKeyboardHeight = 250;
        MainActivity.updateMenuRect(0, 0, 300, 400);
        idle(0);
        assertEquals(150, MainActivity.vParams.height);
        MainActivity.updateMenuRect(0, 0, 300, 300);
        idle(0);
        assertEquals(100, MainActivity.vParams.height);
    }

    @Test
    public void surfaceStartsAndStopsRenderLoop() throws Exception {
        launchWithPermission();
        GLES3JNIView view = MainActivity.display;
        SurfaceTexture texture = new SurfaceTexture(0);
        view.onSurfaceTextureAvailable(texture, 640, 480);
        // Availability logs surface set, init and a resize to the surface size, in that order, and
        // starts one render thread.
        assertEquals(List.of("surface set", "init", "resize 640 480"), nativeLog().subList(nativeLog().size() - 3, nativeLog().size()));
        // The window rect is x,y,width,height as text: here 0,0,640,480.
        assertEquals("0,0,640,480", GLES3JNIView.getWindowRect());
        assertTrue(renderThreads() == 1);

        view.onSurfaceTextureSizeChanged(texture, 800, 600);
        assertEquals("0,0,800,600", GLES3JNIView.getWindowRect());

        // Returning true lets the texture be released; shutdown and surface cleared must be the
        // last lines, with no render thread left.
        assertTrue(view.onSurfaceTextureDestroyed(texture));
        List<String> log = nativeLog();
        assertEquals(List.of("shutdown", "surface cleared"), log.subList(log.size() - 2, log.size()));
        assertEquals(0, renderThreads());
    }

    /**
     * Counts live threads with a frame in GLES3JNIView's RenderLoop; a thread counts once however
     * many such frames it has.
     */
    private static int renderThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().endsWith("GLES3JNIView$RenderLoop")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void keyboardShowsAndHides() {
        launchWithPermission();
        GLES3JNIView view = MainActivity.display;
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.showKeyboard();
        // The keyboard is expected visible only after a further 150 ms, with the display window
        // focusable while it is.
        idle(0);
        idle(150);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(0, lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        view.hideKeyboard();
        // Hiding puts FLAG_NOT_FOCUSABLE back on the same params object.
        idle(0);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

        // No gap under the visible frame: the stored keyboard height goes back to 0.
        MainActivity.mKeyboardHeight = 500;
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, MainActivity.mKeyboardHeight);
    }

    @Test
    public void keyboardConnectionEditsReachNativeCode() {
        launchWithPermission();
        InputConnection ic = MainActivity.display.onCreateInputConnection(new EditorInfo());
        // Reset after the connection is created, so the log holds only the edits below.
        ShadowLog.reset();
        ic.commitText("ab", 1);
        // The empty commit logs nothing, and each digit or period key down logs as its character
        // while the key up logs nothing, so the editable reads ab73.
        ic.commitText("", 1);
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_3));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_8));
        assertEquals("ab73.", ((BaseInputConnection) ic).getEditable().toString());

        ic.deleteSurroundingText(0, 0);
        // Deleting 0 logs nothing; deleting 10 with only the five characters ab73. before the
        // cursor logs five key 67 lines (KEYCODE_DEL), and the DEL key adds a sixth.
        ic.deleteSurroundingText(10, 0);
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(List.of("text ab", "text 7", "text 3", "text .",
                "key 67", "key 67", "key 67", "key 67", "key 67", "key 67"), nativeLog());

        // A predictive keyboard's growing composing text ends as the committed word, once.
        ShadowLog.reset();
        ic.setComposingText("h", 1);
        ic.setComposingText("hi", 1);
        ic.commitText("hi ", 1);
        ic.setComposingText("yo", 1);
        ic.finishComposingText();
        ic.setComposingText("u", 1);
        ic.commitText("u", 1);
        // Replays the log: each key 67 removes the last character and each text line appends, so
        // the result must be hi you whatever the composing steps sent.
        StringBuilder typed = new StringBuilder();
        for (String line : nativeLog()) {
            if (line.equals("key 67")) {
                typed.setLength(typed.length() - 1);
            } else {
                typed.append(line.substring("text ".length()));
            }
        }
        assertEquals("hi you", typed.toString());
    }

    @Test
    public void joystickSendsDirectionOnChangeAndZeroOnRelease() {
        launchWithPermission();
        // toggle(true) should add exactly one window, the newest, whose first child is the stick,
        // and enable the native joystick.
        int before = windows().size();
        JoystickOverlay.toggle(true);
        idle(0);
        assertEquals(before + 1, windows().size());
        View root = windows().get(windows().size() - 1);
        JoystickOverlay.JoystickView stick = (JoystickOverlay.JoystickView) ((android.view.ViewGroup) root).getChildAt(0);
        int[] at = new int[2];
        stick.getLocationOnScreen(at);
        float cx = at[0] + stick.getWidth() / 2f;
        float cy = at[1] + stick.getHeight() / 2f;
        // The touch radius used here is half the width minus 10.
        float radius = stick.getWidth() / 2f - 10;
        assertTrue(nativeLog().contains("joystick enable 1"));

        ShadowLog.reset();
        long t = SystemClock.uptimeMillis();
        // A down just outside the radius is refused and logs nothing; the down at the centre is
        // accepted and logs pressed 1.
        assertFalse(stick.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + radius + 5, cy, 0)));
        assertTrue(stick.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0)));
        // Inside the dead zone (15% of the radius) nothing changes.
        stick.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx + radius * 0.1f, cy, 0));
        stick.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx, cy - radius * 0.5f, 0));
        // Straight up logs 0 -1 once; going further the same way logs nothing, as the direction is
        // sent only on change.
        stick.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx, cy - radius * 2, 0));
        // Equal axes count as horizontal.
        stick.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx - radius * 0.5f, cy + radius * 0.5f, 0));
        // The release logs 0 0 before pressed 0.
        stick.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx, cy, 0));
        assertEquals(List.of("joystick pressed 1", "joystick 0 -1", "joystick -1 0", "joystick 0 0", "joystick pressed 0"),
                nativeLog());

        JoystickOverlay.toggle(false);
        idle(0);
        // toggle(false) removes the window again and disables the native joystick.
        assertEquals(before, windows().size());
        assertTrue(nativeLog().contains("joystick enable 0"));
    }
}
