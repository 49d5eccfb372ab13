/*
 * Draws an offscreen WebView into the ExternalTextureClass surface and turns link navigation into
 * click-through events for Unity. All WebView work is posted to the UI thread through
 * runOnUiThread. Each load, draw, touch or destroy is therefore queued behind the creation the
 * constructor posts. While isLoading is true, navigations proceed normally. After a load settles,
 * each navigation is cancelled and sent as a ClickThroughArgs object carrying its Url. draw()
 * copies one frame of the page onto the surface, and touch() fakes a tap at the centre of the
 * view.
 */
package com.pelrivia.renderingplugin;

import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;

public class ETWebView extends ExternalTextureClass {
    private WebView webView;

    /**
     * Set when a load starts and cleared 200 ms after onPageFinished. Every read and write happens
     * in UI-thread runnables or WebViewClient callbacks.
     */
    private boolean isLoading;
    private final int TEXTURE_CREATED_EVENT = 0;
    private final int TEXTURE_UPDATED_EVENT = 1;
    private final int PAGE_LOADED_EVENT = 2;
    private final int CLICK_THROUGH_EVENT = 3;
    private final int ERROR_EVENT = -1;
    private final String CLICK_THROUGH_TYPE_NAME = "ClickThroughArgs";
    private final String URL_FIELD_NAME = "Url";

    public ETWebView(int id, final int width, final int height) {
        super(id);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView = createWebView(width, height);
            }
        });
    }

    private WebView createWebView(int width, int height) {
        WebView web = new CustomWebView(UnityPlayer.currentActivity);
        // The view is never added to a layout, so these bounds are the only size that draw(),
        // touch() and onSurfaceCreated() read.
        web.layout(0, 0, width, height);
        web.setDrawingCacheEnabled(true);
        web.clearCache(true);

        WebSettings webSettings = web.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // This lets an HTTPS page load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        web.setWebViewClient(getWebViewClient());
        return web;
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The no-argument Handler binds to the UI looper that onPageFinished runs on. For
                // 200 ms after the page finishes, isLoading stays true, so redirects during that
                // window still navigate.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                        Messanger.send(getListenerId(), PAGE_LOADED_EVENT);
                    }
                }, 200);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView follow the URL. Returning true below cancels
                // the navigation.
                if (isLoading) {
                    return false;
                }

                // Both overloads are overridden. On API 24 and later the platform calls this one;
                // earlier versions call the String one. The opposite SDK checks mean only one of
                // them sends the click-through event.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    UnityObject obj = UnityObject.create(CLICK_THROUGH_TYPE_NAME);
                    obj.setString(URL_FIELD_NAME, request.getUrl().toString());
                    Messanger.sendAndForget(getListenerId(), CLICK_THROUGH_EVENT, obj);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isLoading) {
                    return false;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    UnityObject obj = UnityObject.create(CLICK_THROUGH_TYPE_NAME);
                    obj.setString(URL_FIELD_NAME, url);
                    Messanger.sendAndForget(getListenerId(), CLICK_THROUGH_EVENT, obj);
                }
                return true;
            }
        };
    }

    @Override
    protected void onSurfaceCreated() {
        // The buffer matches the WebView's layout size, so an 800x600 view gives an 800x600
        // texture.
        getSurfaceTexture().setDefaultBufferSize(webView.getWidth(), webView.getHeight());
        getSurfaceTexture().setOnFrameAvailableListener(this);
        Messanger.send(getListenerId(), TEXTURE_CREATED_EVENT);
    }

    @Override
    protected void onSurfaceUpdated() {
        Messanger.send(getListenerId(), TEXTURE_UPDATED_EVENT);
    }

    public void loadUrl(final String url) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                webView.loadUrl(url);
            }
        });
    }

    public void loadHtml(final String data) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                // The HTML is passed as Base64, so characters such as '#' or '%' in it are not
                // read as URL syntax. It is UTF-8 encoded to match the declared charset.
                webView.loadData(Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                        "text/html; charset=utf-8", "base64");
            }
        });
    }

    public void draw() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView is drawn on its UI thread. The canvas locked for the whole surface
                // must be returned through unlockCanvasAndPost to publish the frame.
                Canvas canvas = getSurface().lockCanvas(null);
                try {
                    webView.draw(canvas);
                } finally {
                    getSurface().unlockCanvasAndPost(canvas);
                }
            }
        });
    }

    public void touch() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The down and up events share downTime `now` and eventTime `now`+100 at the
                // view's centre. For a 1024x768 view that is (512, 384), with no meta keys.
                long now = SystemClock.uptimeMillis();
                long timeout = now + 100;
                float x = 0.5f * webView.getWidth();
                float y = 0.5f * webView.getHeight();

                MotionEvent down = MotionEvent.obtain(now, timeout, MotionEvent.ACTION_DOWN, x, y, 0);
                MotionEvent up = MotionEvent.obtain(now, timeout, MotionEvent.ACTION_UP, x, y, 0);

                webView.onTouchEvent(down);
                webView.onTouchEvent(up);
            }
        });
    }

    @Override
    public void destroy() {
        // The base teardown runs at once on the calling thread, but the WebView itself is
        // destroyed only 200 ms later on the UI thread.
        super.destroy();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This null check makes a repeated destroy() a no-op once the first
                        // teardown has run.
                        if (webView == null) {
                            return;
                        }

                        if (isLoading) {
                            webView.stopLoading();
                        }

                        webView.destroy();
                        webView = null;
                    }
                }, 200);
            }
        });
    }
}
