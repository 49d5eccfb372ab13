package com.android.support;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.Editable;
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

/**
 * TextureView that runs native rendering on its own thread and passes soft-keyboard input to
 * native code. It is its own surface listener, so the whole surface lifecycle is handled in this
 * class.
 */
public class GLES3JNIView extends TextureView implements TextureView.SurfaceTextureListener {
    private Thread renderThread;
    /**
     * Volatile so the render thread sees a stop written from the UI thread. Clearing it is the
     * only way RenderLoop ends.
     */
    private volatile boolean running = false;
    private Surface mSurface = null;

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets an input method attach to this view even though it is not a text
        // widget.
        return true;
    }

    public native void step();

    /**
     * Copies typed text into a local Editable and forwards each change to native code. Every
     * override returns true, so the input method treats each call as handled.
     */
    class KeyboardInputConnection extends BaseInputConnection {
        private final Editable mEditable;
        private final GLES3JNIView view;
        /** Length of the composing text at the end of mEditable, already sent to native code. */
        private int mComposingLength = 0;

        KeyboardInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
            this.view = GLES3JNIView.this;
            this.mEditable = Editable.Factory.getInstance().newEditable("");
        }

        @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
        public Editable getEditable() {
            return this.mEditable;
        }

        @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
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
            this.mComposingLength = 0;
            return true;
        }

        @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            // Each composing text replaces the previous one, which is deleted first.
            if (this.mComposingLength > 0) {
                deleteSurroundingText(this.mComposingLength, 0);
                this.mComposingLength = 0;
            }
            if (text != null && text.length() > 0) {
                this.mEditable.append(text);
                GLES3JNIView.nativeCommitText(text.toString());
                this.mComposingLength = text.length();
                return true;
            }
            return true;
        }

        @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
        public boolean finishComposingText() {
            // The composing text stays as it was sent.
            this.mComposingLength = 0;
            return true;
        }

        @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Removes at least one character even when beforeLength is 0, capped at the buffer
            // length. With beforeLength 3 and 2 characters buffered, 2 are removed and keycode 67
            // (KEYCODE_DEL) is sent twice. afterLength is ignored, and an empty buffer sends
            // nothing.
            int len = this.mEditable.length();
            int toDelete = Math.min(len, Math.max(beforeLength, 1));
            if (toDelete > 0) {
                this.mEditable.delete(len - toDelete, len);
                for (int i = 0; i < toDelete; i++) {
                    GLES3JNIView.nativeKeyEvent(67);
                }
                return true;
            }
            return true;
        }

        @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
        public boolean sendKeyEvent(KeyEvent event) {
            // Only key-down events (action 0) are translated. Key-up events and unlisted keys fall
            // through to the base class.
            if (event.getAction() == 0) {
                int keyCode = event.getKeyCode();
                // Backspace reaches native code even when the local buffer is already empty.
                if (keyCode == 67) {
                    int len = this.mEditable.length();
                    if (len > 0) {
                        this.mEditable.delete(len - 1, len);
                    }
                    GLES3JNIView.nativeKeyEvent(67);
                    return true;
                } else if (keyCode >= 7 && keyCode <= 16) {
                    String ch = String.valueOf((char) ((keyCode - 7) + 48));
                    this.mEditable.append(ch);
                    GLES3JNIView.nativeCommitText(ch);
                    return true;
                } else if (keyCode >= 144 && keyCode <= 153) {
                    String ch2 = String.valueOf((char) ((keyCode - 144) + 48));
                    this.mEditable.append(ch2);
                    GLES3JNIView.nativeCommitText(ch2);
                    return true;
                } else if (keyCode == 56 || keyCode == 158) {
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
        // inputType 1 is the plain text class. Each call builds a new connection with an empty
        // buffer.
        outAttrs.inputType = 1;
        outAttrs.imeOptions = 1375731712;
        return new KeyboardInputConnection(this, true);
    }

    /**
     * Keyboard height is the root view height minus the bottom of the visible frame. A gap up to
     * 15% of the root height counts as no keyboard: with a 2000 px root, 300 px or less stores 0.
     */
    class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final GLES3JNIView view;

        KeyboardHeightListener() {
            this.view = GLES3JNIView.this;
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            Rect r = new Rect();
            this.view.getWindowVisibleDisplayFrame(r);
            int screenHeight = this.view.getRootView().getHeight();
            int keyboardHeight = screenHeight - r.bottom;
            if (keyboardHeight > screenHeight * 0.15f) {
                MainActivity.mKeyboardHeight = keyboardHeight;
            } else {
                MainActivity.mKeyboardHeight = 0;
            }
        }
    }

    class ShowKeyboardTask implements Runnable {
        private final GLES3JNIView view;

        ShowKeyboardTask() {
            this.view = GLES3JNIView.this;
        }

        @Override // java.lang.Runnable
        public void run() {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) this.view.getLayoutParams();
            if (lp != null) {
                // Clears bit 8 (FLAG_NOT_FOCUSABLE) so this window can take focus and receive IME
                // input. Skipped when the view has no layout params.
                lp.flags &= -9;
                MainActivity.manager.updateViewLayout(this.view, lp);
            }
            this.view.setFocusable(true);
            this.view.setFocusableInTouchMode(true);
            this.view.requestFocusFromTouch();
            // The 150 ms delay lets the focus change apply before the IME is asked to show. The
            // Handler binds to the current looper, which is the UI thread because this runs from
            // post().
            new Handler().postDelayed(new ShowKeyboardDelayedTask(), 150);
        }

        class ShowKeyboardDelayedTask implements Runnable {
            private final ShowKeyboardTask task;

            ShowKeyboardDelayedTask() {
                this.task = ShowKeyboardTask.this;
            }

            @Override // java.lang.Runnable
            public void run() {
                InputMethodManager imm = (InputMethodManager) this.task.view.getContext().getSystemService("input_method");
                imm.restartInput(this.task.view);
                boolean result = imm.showSoftInput(this.task.view, 2);
                // If showSoftInput refuses, toggling is the fallback.
                if (!result) {
                    imm.toggleSoftInput(2, 0);
                }
            }
        }
    }

    class HideKeyboardTask implements Runnable {
        private final GLES3JNIView view;

        HideKeyboardTask() {
            this.view = GLES3JNIView.this;
        }

        @Override // java.lang.Runnable
        public void run() {
            InputMethodManager imm = (InputMethodManager) this.view.getContext().getSystemService("input_method");
            // The keyboard is hidden first, then bit 8 is set again so the window stops taking key
            // focus.
            imm.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) this.view.getLayoutParams();
            if (lp != null) {
                lp.flags |= 8;
                MainActivity.manager.updateViewLayout(this.view, lp);
            }
        }
    }

    public GLES3JNIView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
        setOpaque(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener());
    }

    class RenderLoop implements Runnable {
        private final GLES3JNIView view = GLES3JNIView.this;

        RenderLoop() {
        }

        @Override // java.lang.Runnable
        public void run() {
            // There is no sleep, so the loop runs as fast as step() returns until running is
            // cleared.
            while (this.view.running) {
                this.view.step();
            }
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Any previous render thread is stopped before the surface is replaced, so step() is not
        // running while the old surface is released. The join waits at most 500 ms.
        this.running = false;
        try {
            Thread thread = this.renderThread;
            if (thread != null) {
                thread.join(500L);
                this.renderThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Surface surface2 = this.mSurface;
        if (surface2 != null) {
            setSurface(null);
            this.mSurface.release();
            this.mSurface = null;
        }
        // Order matters: native code gets the surface, then init, then the size, and only then
        // does the render loop start.
        this.mSurface = new Surface(surface);
        setSurface(this.mSurface);
        init();
        resize(width, height);
        this.running = true;
        this.renderThread = new Thread(new RenderLoop());
        this.renderThread.start();
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        resize(width, height);
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The render thread is stopped before imgui_Shutdown and before the surface is released.
        this.running = false;
        try {
            Thread thread = this.renderThread;
            if (thread != null) {
                thread.join(500L);
                this.renderThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        imgui_Shutdown();
        Surface surface2 = this.mSurface;
        if (surface2 != null) {
            setSurface(null);
            this.mSurface.release();
            this.mSurface = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Both keyboard methods post to the view's handler, so they may be called from any thread.
     */
    public void showKeyboard() {
        post(new ShowKeyboardTask());
    }

    public void hideKeyboard() {
        post(new HideKeyboardTask());
    }

    public static native void imgui_Shutdown();

    public static native void nativeCommitText(String str);

    public static native void nativeKeyEvent(int i);

    public static native void init();

    public static native void resize(int i, int i2);

    public static native void setSurface(Surface surface);

    public static native void MotionEventClick(boolean z, float f, float f2);

    public static native String getWindowRect();
}
