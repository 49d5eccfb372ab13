/*
 * Hosts a native renderer on a TextureView and feeds it soft-keyboard text. When the surface
 * becomes available, the view wraps it in a Surface and hands it to native code with init and
 * resize. It then starts a thread that calls step in a loop until the running flag is cleared.
 * Destruction stops that thread before shutting down the native side and releasing the Surface.
 * Keyboard input becomes nativeCommitText and nativeKeyEvent calls through a connection that
 * mirrors the sent text in a local buffer. showKeyboard and hideKeyboard post tasks to the UI
 * thread that switch the window's focusability around showing or hiding the IME, while a layout
 * listener records the keyboard height in MainActivity.mKeyboardHeight.
 */
package com.android.support;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class GLES3JNIView extends TextureView implements TextureView.SurfaceTextureListener {
    private Thread renderThread;
    /**
     * Read by the render thread and written on the UI thread; volatile so that a false written by
     * the surface callbacks is seen by the loop, which then exits.
     */
    private volatile boolean running = false;
    /**
     * Wraps the current SurfaceTexture; created when a texture becomes available and released on
     * destruction or when a newer texture arrives.
     */
    private Surface mSurface = null;

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the IME treat this view as a text editor, so it asks
        // onCreateInputConnection for a connection.
        return true;
    }

    /**
     * Runs one native frame; called only from RenderLoop on the render thread.
     */
    public native void step();

    /**
     * Keeps mEditable as a copy of the text sent to native code, so every local deletion is
     * matched by the same number of KEYCODE_DEL events sent to native code.
     */
    class KeyboardInputConnection extends BaseInputConnection {
        private final Editable mEditable;
        /** Length of the composing text at the end of mEditable, already sent to native code. */
        private int mComposingLength = 0;

        KeyboardInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
            this.mEditable = Editable.Factory.getInstance().newEditable("");
        }

        @Override
        public Editable getEditable() {
            return this.mEditable;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Null or empty commits are dropped, so native code never receives an empty string.
            // A commit replaces the composing text that was sent before it.
            if (text != null && text.length() > 0) {
                if (this.mComposingLength > 0) {
                    deleteSurroundingText(this.mComposingLength, 0);
                }
                this.mEditable.append(text);
                GLES3JNIView.nativeCommitText(text.toString());
            }
            // Reset even when nothing is committed, which leaves any earlier composing text in
            // place as it was sent.
            this.mComposingLength = 0;
            return true;
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            // Each composing text replaces the previous one, which is deleted first.
            if (this.mComposingLength > 0) {
                deleteSurroundingText(this.mComposingLength, 0);
                this.mComposingLength = 0;
            }
            if (text != null && text.length() > 0) {
                this.mEditable.append(text);
                GLES3JNIView.nativeCommitText(text.toString());
                // Composing "he" then "hel": the first call sends "he" and stores 2; the second
                // deletes 2 characters (two KEYCODE_DEL events), sends "hel" and stores 3.
                this.mComposingLength = text.length();
                return true;
            }
            return true;
        }

        @Override
        public boolean finishComposingText() {
            // The composing text stays as it was sent.
            this.mComposingLength = 0;
            return true;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Removes at least one character even when beforeLength is 0, capped at the buffer
            // length. With beforeLength 3 and 2 characters buffered, 2 are removed and KEYCODE_DEL
            // is sent twice. afterLength is ignored, and an empty buffer sends nothing.
            int len = this.mEditable.length();
            int toDelete = Math.min(len, Math.max(beforeLength, 1));
            if (toDelete > 0) {
                this.mEditable.delete(len - toDelete, len);
                for (int i = 0; i < toDelete; i++) {
                    GLES3JNIView.nativeKeyEvent(KeyEvent.KEYCODE_DEL);
                }
                return true;
            }
            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only key-down events are translated. Key-up events and unlisted keys fall through to
            // the base class.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int len = this.mEditable.length();
                    if (len > 0) {
                        this.mEditable.delete(len - 1, len);
                    }
                    // KEYCODE_DEL reaches native code even when the local buffer is already empty.
                    GLES3JNIView.nativeKeyEvent(KeyEvent.KEYCODE_DEL);
                    return true;
                } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // Key codes KEYCODE_0 to KEYCODE_9 are contiguous, so the offset from
                    // KEYCODE_0 is the digit: KEYCODE_7 gives '0' + 7, the string "7".
                    String digit = String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                    this.mEditable.append(digit);
                    GLES3JNIView.nativeCommitText(digit);
                    return true;
                } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                    String digit = String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0));
                    this.mEditable.append(digit);
                    GLES3JNIView.nativeCommitText(digit);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
                    this.mEditable.append(".");
                    GLES3JNIView.nativeCommitText(".");
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each call builds a new connection with an empty buffer.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        // No enter action, no extract UI and no fullscreen mode, so the IME does not put up its
        // own text field over the rendered content.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        // The Editable used by the base class comes from getEditable, so edits land in this
        // connection's own buffer.
        return new KeyboardInputConnection(this, true);
    }

    /**
     * Runs on every global layout and estimates the keyboard height as the root view height minus
     * the bottom of the visible display frame.
     */
    class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            int screenHeight = getRootView().getHeight();
            int keyboardHeight = screenHeight - r.bottom;
            // Heights at or below 15% of the root height count as no keyboard. A 2000 px root with
            // a visible bottom of 1400 gives 600, above 300, and is stored; a bottom of 1900 gives
            // 100, so 0 is stored.
            if (keyboardHeight > screenHeight * 0.15f) {
                MainActivity.mKeyboardHeight = keyboardHeight;
            } else {
                MainActivity.mKeyboardHeight = 0;
            }
        }
    }

    /**
     * Must run on the UI thread; showKeyboard posts it there.
     */
    class ShowKeyboardTask implements Runnable {
        @Override
        public void run() {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
            if (lp != null) {
                // Clears FLAG_NOT_FOCUSABLE so this window can take focus and receive IME
                // input. Skipped when the view has no layout params.
                lp.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                MainActivity.manager.updateViewLayout(GLES3JNIView.this, lp);
            }
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocusFromTouch();
            // The IME request runs 150 ms later on this thread's looper, after the focus changes
            // above.
            new Handler().postDelayed(new ShowKeyboardDelayedTask(), 150);
        }

        class ShowKeyboardDelayedTask implements Runnable {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // restartInput makes the IME ask for a new KeyboardInputConnection, so its buffer
                // starts empty.
                imm.restartInput(GLES3JNIView.this);
                boolean result = imm.showSoftInput(GLES3JNIView.this, InputMethodManager.SHOW_FORCED);
                if (!result) {
                    // When showSoftInput reports failure, toggleSoftInput is tried as a second way
                    // to bring up the keyboard.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }
    }

    class HideKeyboardTask implements Runnable {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden first, then FLAG_NOT_FOCUSABLE is set again so the window stops
            // taking key focus.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
            if (lp != null) {
                lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                MainActivity.manager.updateViewLayout(GLES3JNIView.this, lp);
            }
        }
    }

    /**
     * Registers itself as its own SurfaceTextureListener and installs the keyboard height
     * listener; setOpaque(false) lets content behind the view show through transparent pixels.
     */
    public GLES3JNIView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
        setOpaque(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener());
    }

    /**
     * Calls step back to back with no pause; the loop ends only once running is set false.
     */
    class RenderLoop implements Runnable {
        @Override
        public void run() {
            while (running) {
                step();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Any render thread from an earlier texture is told to stop and waited on for at most 500
        // ms before the native side is set up again.
        this.running = false;
        try {
            if (this.renderThread != null) {
                this.renderThread.join(500L);
                this.renderThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // An earlier Surface is detached from native code before it is released.
        if (this.mSurface != null) {
            setSurface(null);
            this.mSurface.release();
            this.mSurface = null;
        }
        this.mSurface = new Surface(surface);
        setSurface(this.mSurface);
        // init and resize run on the UI thread before the render thread starts, so the first step
        // works with the new surface and size.
        init();
        resize(width, height);
        // running is set before start so the new loop does not exit at once.
        this.running = true;
        this.renderThread = new Thread(new RenderLoop());
        this.renderThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Called on the UI thread while the render thread may be inside step.
        resize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.running = false;
        try {
            if (this.renderThread != null) {
                this.renderThread.join(500L);
                this.renderThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Native shutdown happens after the render loop has been told to stop and joined, and
        // before the Surface is released.
        imgui_Shutdown();
        if (this.mSurface != null) {
            setSurface(null);
            this.mSurface.release();
            this.mSurface = null;
        }
        // Returning true tells TextureView that the SurfaceTexture may be released, so nothing
        // should draw to it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void showKeyboard() {
        // Posting puts the work on the UI thread, so callers on other threads can use these
        // methods.
        post(new ShowKeyboardTask());
    }

    public void hideKeyboard() {
        post(new HideKeyboardTask());
    }

    public static native void imgui_Shutdown();

    public static native void nativeCommitText(String text);

    public static native void nativeKeyEvent(int keyCode);

    public static native void init();

    public static native void resize(int width, int height);

    public static native void setSurface(Surface surface);

    public static native void MotionEventClick(boolean pressed, float x, float y);

    public static native String getWindowRect();
}
