/*
 * Walks the launcher through a first start under Robolectric, acts for the system and the native
 * menu against the windows it added, and prints each step. The steps run in a fixed order. The
 * launcher is first denied overlays, then gets them, starts the game and later asks for all-files
 * access. After that the surface, menu rectangle, touch window, keyboard and joystick are driven
 * in turn. Looper time passes only through idle, so each delayed step of the launcher happens at
 * the idle that follows it. The last loop prints every line logged under the NativeMenu tag.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.android.support.JoystickOverlay;
import com.android.support.MainActivity;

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
import java.util.List;

/**
 * The launcher as a user starts it on a device, then what the native menu does with it. Prints
 * what the launcher started and what reached the native menu (its stand-in prints under NativeMenu).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {
    /**
     * Advances the main looper's clock by millis and runs whatever is due by then; idle(0) runs
     * only what is already posted.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lists the windows added through the launcher's static window manager, in the order they were
     * added.
     */
    private static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(MainActivity.manager)).getViews();
    }

    /**
     * Down time and event time are both the current uptime, and the coordinates go unchanged to
     * the view's own dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void userStartsTheLauncher() {
        // A device with external storage, where the app has no all-files access yet.
        ShadowEnvironment.addExternalDir("sdcard");
        // MODE_ERRORED on this app op means the app lacks all-files access, so the launcher has
        // something to ask for later.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                "android:manage_external_storage", RuntimeEnvironment.getApplication().getApplicationInfo().uid,
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity launcher = controller.get();
        // Overlays are not yet allowed, so the first activity the launcher starts is the overlay
        // permission screen.
        Intent asked = shadowOf(launcher).getNextStartedActivity();
        System.out.println("launcher opened: " + asked.getAction());

        // The user allows drawing over other apps and comes back.
        controller.pause();
        ShadowSettings.setCanDrawOverlays(true);
        // The result is RESULT_CANCELED, yet the next print reads the started game's component, so
        // it relies on the launcher starting the game after this resume anyway.
        shadowOf(launcher).receiveResult(asked, Activity.RESULT_CANCELED, null);
        controller.resume();
        System.out.println("launcher started: " + shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The all-files request can be read only after 300 ms of looper time.
        idle(300);
        System.out.println("launcher opened: " + shadowOf(launcher).getNextStartedActivity().getAction());
        for (View window : windows()) {
            System.out.println("window: " + window.getClass().getSimpleName());
        }

        // What the native menu and the system do with the overlay.
        SurfaceTexture texture = new SurfaceTexture(0);
        MainActivity.display.onSurfaceTextureAvailable(texture, 1080, 1920);
        // A 1080 by 1920 surface, then a menu rectangle at 100,200 of 600 by 800; idle(0) lets any
        // posted window update run before vParams is printed.
        MainActivity.updateMenuRect(100, 200, 600, 800);
        idle(0);
        System.out.println("touch window: " + MainActivity.vParams.x + "," + MainActivity.vParams.y + " "
                + MainActivity.vParams.width + "x" + MainActivity.vParams.height);
        // A tap at 150,250, a point inside the rectangle just set.
        touch(MainActivity.vTouch, MotionEvent.ACTION_DOWN, 150, 250);
        touch(MainActivity.vTouch, MotionEvent.ACTION_UP, 150, 250);

        MainActivity.display.showKeyboard();
        // The same two-step idle the tests use, where the keyboard only counts as shown after the
        // extra 150 ms.
        idle(0);
        idle(150);
        MainActivity.display.onCreateInputConnection(new EditorInfo()).commitText("hello", 1);
        MainActivity.display.hideKeyboard();
        idle(0);

        JoystickOverlay.toggle(true);
        idle(0);
        List<View> windows = windows();
        // toggle(true) adds one window, the newest, whose first child is the stick.
        View stick = ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
        int[] at = new int[2];
        stick.getLocationOnScreen(at);
        // Centre of the stick; the move goes up by a third of its height, and the release comes
        // back to the centre.
        float cx = at[0] + stick.getWidth() / 2f;
        float cy = at[1] + stick.getHeight() / 2f;
        touch(stick, MotionEvent.ACTION_DOWN, cx, cy);
        touch(stick, MotionEvent.ACTION_MOVE, cx, cy - stick.getHeight() / 3f);
        touch(stick, MotionEvent.ACTION_UP, cx, cy);
        JoystickOverlay.toggle(false);
        idle(0);

        // Destroying the surface ends the render loop before the native log is read.
        MainActivity.display.onSurfaceTextureDestroyed(texture);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeMenu")) {
            System.out.println("native menu got: " + item.msg);
        }
    }
}
