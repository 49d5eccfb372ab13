/*
 * Shows an on-screen joystick in its own overlay window and reports its direction to native code.
 * A single instance, created by init or getInstance, holds the window manager, the container and
 * the JoystickView. Show and hide post tasks to the main looper, where the isJoystickShowing flag
 * stops a second add or a remove with nothing shown. JoystickView clamps the knob to its circle,
 * reduces the offset to one of four directions or rest, and during a drag calls
 * nativeSetJoystickData only when that direction changes. Press and release go through
 * nativeSetJoystickTouchState, and destroying the window resets the native side to disabled,
 * centred and released.
 */
package com.android.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class JoystickOverlay {
    private static final float TAP_MOVE_THRESHOLD = 10.0f;
    private static final long TAP_TIMEOUT = 200;
    private static String TAG = "Joystick";
    /**
     * Created once; later getInstance calls return it whatever context they pass.
     */
    private static JoystickOverlay mInstance = null;
    private Context mContext;
    private JoystickView mJoystickView;
    private Handler mMainHandler;
    private FrameLayout mRootContainer;
    private WindowManager mWindowManager;
    private boolean isJoystickShowing = false;

    public static native void nativeSetJoystickData(float x, float y);

    public static native void nativeSetJoystickEnable(boolean enable);

    public static native void nativeSetJoystickTouchState(boolean pressed);

    public static void init(Context context) {
        getInstance(context);
    }

    public static JoystickOverlay getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JoystickOverlay(context);
        }
        return mInstance;
    }

    /**
     * Does nothing until init or getInstance has created the instance.
     */
    public static void toggle(boolean enable) {
        if (mInstance == null) {
            return;
        }
        Log.d(TAG, "toggle: " + enable);
        if (enable) {
            mInstance.showJoystick();
        } else {
            mInstance.hideJoystick();
        }
    }

    JoystickOverlay(Context context) {
        // The application context is kept, so the overlay does not hold on to the caller's
        // Activity.
        mContext = context.getApplicationContext();
        // Tasks go to the main looper, so show and hide may be called from any thread while the
        // window is changed only on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The showing flag is checked by the posted tasks on the main looper, in the order of the calls.
     */
    public void showJoystick() {
        mMainHandler.post(new CreateJoystickTask());
    }

    public void hideJoystick() {
        mMainHandler.post(new DestroyJoystickTask());
    }

    class CreateJoystickTask implements Runnable {
        @Override
        public void run() {
            if (isJoystickShowing) {
                return;
            }
            createJoystickWindow();
        }
    }

    private void createJoystickWindow() {
        int windowType;
        try {
            this.mWindowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
            this.mRootContainer = new FrameLayout(this.mContext);
            this.mRootContainer.setAlpha(0.9f);
            // TYPE_APPLICATION_OVERLAY from Android O onward, TYPE_PHONE before it; without
            // overlay permission addView throws, and the catch below logs it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // At a density of 2.0 this is 360 px, used for both the window and the joystick view.
            int totalSize = dpToPx(180);
            // The overlay takes no key focus and is translucent. The window is centred, then moved
            // 160 dp down.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(totalSize, totalSize, windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.CENTER;
            lp.x = 0;
            lp.y = dpToPx(160);
            this.mJoystickView = new JoystickView(this.mContext);
            FrameLayout.LayoutParams stickLp = new FrameLayout.LayoutParams(totalSize, totalSize);
            stickLp.gravity = Gravity.CENTER;
            this.mRootContainer.addView(this.mJoystickView, stickLp);
            // isJoystickShowing is set only after addView succeeds, so a failed add leaves the
            // flag false and the next show tries again.
            this.mWindowManager.addView(this.mRootContainer, lp);
            this.isJoystickShowing = true;
            nativeSetJoystickEnable(true);
            Log.d(TAG, "摇杆已创建");
        } catch (Exception e) {
            Log.e(TAG, "创建摇杆失败: " + e.getMessage());
        }
    }

    class DestroyJoystickTask implements Runnable {
        @Override
        public void run() {
            if (!isJoystickShowing) {
                return;
            }
            destroyJoystickWindow();
        }
    }

    private void destroyJoystickWindow() {
        try {
            if (this.mWindowManager != null && this.mRootContainer != null) {
                this.mWindowManager.removeView(this.mRootContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block clears every field and resets the native state even if removeView
            // throws, so native code is not left pressed or moving after a hide.
            this.mRootContainer = null;
            this.mJoystickView = null;
            this.mWindowManager = null;
            this.isJoystickShowing = false;
            nativeSetJoystickEnable(false);
            nativeSetJoystickData(0.0f, 0.0f);
            nativeSetJoystickTouchState(false);
            Log.d(TAG, "摇杆已销毁");
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: density 2.625 and 180 dp give 472.5 + 0.5, truncated to
        // 473.
        return (int) ((this.mContext.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public class JoystickView extends View {
        private Paint mPaintBg;
        private Paint mPaintStick;
        private float mCenterX = 0.0f;
        private float mCenterY = 0.0f;
        private float mMaxRadius = 0.0f;
        private float mStickX = 0.0f;
        private float mStickY = 0.0f;
        private boolean mIsPressed = false;
        private float mStickRadius = 0.0f;
        /**
         * Last direction sent to native code: 0 rest, 1 up, 2 down, 3 left, 4 right.
         */
        private int mLastDir = 0;

        public JoystickView(Context context) {
            super(context);
            initPaint();
        }

        private void initPaint() {
            // setAlpha after setColor replaces the colour's alpha, so the background draws at 128
            // and the knob at 200.
            this.mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.mPaintBg.setColor(Color.parseColor("#80000000"));
            this.mPaintBg.setStyle(Paint.Style.FILL);
            this.mPaintBg.setAlpha(128);
            this.mPaintStick = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.mPaintStick.setColor(Color.WHITE);
            this.mPaintStick.setStyle(Paint.Style.FILL);
            this.mPaintStick.setAlpha(200);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            this.mCenterX = w / 2.0f;
            this.mCenterY = h / 2.0f;
            // Leaves a 10 px margin; a 360 px view gives a base radius of 170 and a knob radius of
            // 59.5.
            this.mMaxRadius = (Math.min(w, h) / 2.0f) - 10.0f;
            this.mStickRadius = this.mMaxRadius * 0.35f;
            this.mStickX = this.mCenterX;
            this.mStickY = this.mCenterY;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawCircle(this.mCenterX, this.mCenterY, this.mMaxRadius, this.mPaintBg);
            canvas.drawCircle(this.mStickX, this.mStickY, this.mStickRadius, this.mPaintStick);
        }

        /**
         * The dead zone is 15% of the base radius, 25.5 px for 170, and inside it on both axes the
         * result is 0. Otherwise the larger axis wins and equal magnitudes go to the horizontal
         * side: dx 40, dy -60 has ay greater than ax with dy negative, so 1.
         */
        private int calcDirection(float dx, float dy) {
            float ax = Math.abs(dx);
            float ay = Math.abs(dy);
            float deadZone = this.mMaxRadius * 0.15f;
            if (ax < deadZone && ay < deadZone) {
                return 0;
            }
            if (ay > ax) {
                if (dy < 0.0f) {
                    return 1;
                }
                return 2;
            } else if (dx < 0.0f) {
                return 3;
            } else {
                return 4;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Raw screen coordinates minus the view's on-screen position give view-local
            // coordinates, wherever the overlay window sits.
            float finalX = rawX - location[0];
            float finalY = rawY - location[1];
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (isInCircle(finalX, finalY, this.mCenterX, this.mCenterY, this.mMaxRadius)) {
                        this.mIsPressed = true;
                        this.mLastDir = 0;
                        updateStickPosition(finalX, finalY);
                        JoystickOverlay.nativeSetJoystickTouchState(true);
                        Log.d(JoystickOverlay.TAG, "摇杆按下");
                        return true;
                    }
                    // A touch outside the base circle is not consumed, so the rest of that gesture
                    // is not delivered to this view.
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!this.mIsPressed) {
                        return false;
                    }
                    this.mIsPressed = false;
                    this.mStickX = this.mCenterX;
                    this.mStickY = this.mCenterY;
                    // Clearing mLastDir means the first direction of the next press is always
                    // sent.
                    this.mLastDir = 0;
                    JoystickOverlay.nativeSetJoystickData(0.0f, 0.0f);
                    JoystickOverlay.nativeSetJoystickTouchState(false);
                    invalidate();
                    Log.d(JoystickOverlay.TAG, "摇杆松开");
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (this.mIsPressed) {
                        updateStickPosition(finalX, finalY);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private boolean isInCircle(float touchX, float touchY, float cx, float cy, float r) {
            float dx = touchX - cx;
            float dy = touchY - cy;
            // Points exactly on the edge count as inside.
            return !((dx * dx) + (dy * dy) > r * r);
        }

        private void updateStickPosition(float touchX, float touchY) {
            float dx = touchX - this.mCenterX;
            float dy = touchY - this.mCenterY;
            float distance = (float) Math.sqrt((dx * dx) + (dy * dy));
            // Offsets beyond the base radius are scaled back onto the circle, keeping their angle:
            // a touch 340 px from the centre with a radius of 170 is scaled by 0.5.
            if (distance > this.mMaxRadius && distance > 0.0f) {
                float ratio = this.mMaxRadius / distance;
                dx *= ratio;
                dy *= ratio;
            }
            this.mStickX = this.mCenterX + dx;
            this.mStickY = this.mCenterY + dy;
            int currentDir = calcDirection(dx, dy);
            // Native data changes only on a direction change, so moves within one direction send
            // nothing, though the knob is still redrawn.
            if (currentDir != this.mLastDir) {
                this.mLastDir = currentDir;
                switch (currentDir) {
                    case 1:
                        JoystickOverlay.nativeSetJoystickData(0.0f, -1.0f);
                        break;
                    case 2:
                        JoystickOverlay.nativeSetJoystickData(0.0f, 1.0f);
                        break;
                    case 3:
                        JoystickOverlay.nativeSetJoystickData(-1.0f, 0.0f);
                        break;
                    case 4:
                        JoystickOverlay.nativeSetJoystickData(1.0f, 0.0f);
                        break;
                    default:
                        JoystickOverlay.nativeSetJoystickData(0.0f, 0.0f);
                        break;
                }
            }
            invalidate();
        }
    }
}
