/*
 * Tests the video and web textures of the rendering plugin against Robolectric shadows, reading
 * what reaches Unity from UnityPlayer.messages. Some events wait for Renderer.onRenderEvent, while
 * others arrive as soon as the main looper runs, so tests alternate render events with idle()
 * calls that advance looper time. The ShadowMediaPlayer create listener gives every player a
 * 640x360 size and keeps it in players, so tests can reach the MediaPlayer the plugin made. The
 * web view is reached by reflection and, in one test, swapped for a recording view.
 */
package com.pelrivia.renderingplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RenderingPluginTest {
    /**
     * Registered in setUp with a 1000 ms duration and no preparation delay. Any other URL has no
     * media info, so preparing it ends in an error.
     */
    private static final String VIDEO = "http://localhost/video.mp4";
    private ActivityController<MainActivity> game;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers anything a previous test left waiting for a render event, so the clear() below
        // really leaves an empty list.
        Renderer.onRenderEvent();
        UnityPlayer.messages.clear();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Runs for every MediaPlayer created, including the ones inside ETMediaPlayer. The size
        // set here is what getWidth and getHeight must report after prepare.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
            players.add(player);
        });
    }

    /**
     * Exact text of one message; for example, event(7, 2) gives
     * RenderingPluginReceiver._callback_onEvent({"listenerId":7,"event":2}).
     */
    private static String event(int id, int event) {
        return "RenderingPluginReceiver._callback_onEvent({\"listenerId\":" + id + ",\"event\":" + event + "})";
    }

    /**
     * Moves the main looper clock ahead by millis and runs everything due by then. idle(0) runs
     * only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void videoTexturePreparesPlaysAndUpdates() {
        ETMediaPlayer video = new ETMediaPlayer(7, VIDEO);
        assertTrue(UnityPlayer.messages.isEmpty());
        // Creation sends nothing by itself. The first event for listener 7 only shows up at the
        // next render event.
        Renderer.onRenderEvent();
        assertEquals(List.of(event(7, 0)), UnityPlayer.messages);

        video.prepare();
        // With no preparation delay, idling is enough for the prepared event to arrive, with no
        // render event needed.
        idle(0);
        assertEquals(event(7, 2), UnityPlayer.messages.get(1));
        assertEquals(640, video.getWidth());
        assertEquals(360, video.getHeight());
        MediaPlayer player = players.get(0);

        video.play();
        // Calling play or pause twice in a row is expected to leave the player in the same state
        // as one call.
        video.play();
        assertTrue(player.isPlaying());
        video.pause();
        video.pause();
        assertFalse(player.isPlaying());

        // A new frame is not sent at once. Its event only goes out with the next render event.
        video.onFrameAvailable(video.getSurfaceTexture());
        Renderer.onRenderEvent();
        assertEquals(event(7, 1), UnityPlayer.messages.get(2));

        video.play();
        // Pausing the activity pauses a playing player, through the application lifecycle
        // callbacks the player is registered in (see the check further down).
        game.pause();
        assertFalse(player.isPlaying());

        // Destroyed while playing: the game's later pauses no longer reach it.
        game.resume();
        video.play();
        // Destroy is expected to release the player (state END), drop the surface and unregister
        // the lifecycle callback.
        video.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(video.getSurface());
        Renderer.onRenderEvent();
        // Reads the Application's private callback list, since the platform offers no getter for
        // it.
        List<?> callbacks = ReflectionHelpers.getField(game.get().getApplication(), "mActivityLifecycleCallbacks");
        assertFalse(callbacks.contains(video));
        video.pause();
        game.pause();
    }

    @Test
    public void unknownVideoSourceSendsError() {
        // No render event or idling is needed here: the error event for listener 8 is already
        // there right after prepare.
        new ETMediaPlayer(8, "http://localhost/missing.mp4").prepare();
        assertEquals(List.of(event(8, -1)), UnityPlayer.messages);
    }

    private static WebView webViewOf(ETWebView web) {
        // Reads the private field by name, so renaming it in ETWebView breaks these tests.
        return ReflectionHelpers.getField(web, "webView");
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture, for the overload of shouldOverrideUrlLoading that takes
        // a request.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void webTextureLoadsThenTurnsNavigationsIntoClickThroughs() {
        ETWebView web = new ETWebView(5, 800, 600);
        WebView view = webViewOf(web);
        Renderer.onRenderEvent();
        assertEquals(List.of(event(5, 0)), UnityPlayer.messages);

        web.loadUrl("http://localhost/page.html");
        assertEquals("http://localhost/page.html", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageFinished(view, "http://localhost/page.html");
        // Until page loaded is sent, navigations still load inside the view.
        assertFalse(client.shouldOverrideUrlLoading(view, request("http://localhost/redirect")));
        // The page-loaded event is sent 200 ms after onPageFinished. At 199 ms only the creation
        // event is there, and 1 ms more releases it.
        idle(199);
        assertEquals(1, UnityPlayer.messages.size());
        idle(1);
        assertEquals(event(5, 2), UnityPlayer.messages.get(1));

        assertTrue(client.shouldOverrideUrlLoading(view, request("http://localhost/ad?x=1")));
        // Both overloads are expected to claim the navigation, yet together they leave only one
        // click-through message. The URL's slashes come escaped as \/ in the JSON.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost/ad?x=1"));
        assertEquals(List.of(event(5, 0), event(5, 2),
                "RenderingPluginReceiver._callback_onEvent({\"listenerId\":5,\"event\":3,"
                        + "\"args\":{\"type\":\"ClickThroughArgs\",\"Url\":\"http:\\/\\/localhost\\/ad?x=1\"}})"),
                UnityPlayer.messages);

        // The percent sign and the # would be read as an escape and a fragment in plain loadData
        // text. Base64 data keeps them literal, which the decode below confirms.
        web.loadHtml("<p>100% #1</p>");
        ShadowWebView.LoadData html = shadowOf(view).getLastLoadData();
        assertEquals("base64", html.encoding);
        assertEquals("<p>100% #1</p>", new String(Base64.decode(html.data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void webTextureDrawsTouchesAndIsDestroyedLater() throws Exception {
        ETWebView web = new ETWebView(6, 800, 600);
        WebView view = webViewOf(web);
        Renderer.onRenderEvent();

        // Robolectric's WebView has no engine to size it, draw or take touches: a recording one of
        // the laid-out size stands in for it. Its first draw fails.
        List<MotionEvent> touches = new ArrayList<>();
        List<Thread> drawThreads = new ArrayList<>();
        WebView recorder = new CustomWebView(game.get()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return touches.add(MotionEvent.obtain(event));
            }

            @Override
            public void draw(Canvas canvas) {
                drawThreads.add(Thread.currentThread());
                if (drawThreads.size() == 1) {
                    throw new IllegalStateException("draw failed");
                }
            }
        };
        // Sets the view's bounds directly to 800x600 without a layout pass. The touch coordinates
        // below depend on this size.
        ReflectionHelpers.setField(recorder, "mRight", 800);
        ReflectionHelpers.setField(recorder, "mBottom", 600);
        // From here, draw and touch act on the recorder instead of the view the plugin made.
        ReflectionHelpers.setField(web, "webView", recorder);

        // On the main thread the draw runs directly, so the recorder's first-draw failure reaches
        // the caller.
        assertThrows(IllegalStateException.class, web::draw);
        // Unity draws from its own thread; the web view is drawn on the UI thread.
        Thread unity = new Thread(web::draw);
        unity.start();
        unity.join();
        // The draw requested from the other thread is run on the main looper when idled. The frame
        // event it causes only leaves at the next render event.
        idle(0);
        Renderer.onRenderEvent();
        assertEquals(Looper.getMainLooper().getThread(), drawThreads.get(1));
        assertEquals(event(6, 1), UnityPlayer.messages.get(1));

        // One touch is a down then an up at the view's centre: 800x600 gives (400, 300).
        web.touch();
        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
        assertEquals(MotionEvent.ACTION_UP, touches.get(1).getAction());
        assertEquals(400f, touches.get(1).getX(), 0);
        assertEquals(300f, touches.get(1).getY(), 0);
        // Puts the plugin's own view back so destroy acts on the shadowed view and can be checked.
        ReflectionHelpers.setField(web, "webView", view);

        web.destroy();
        // Destroying the web view is delayed by 200 ms. Until then the view is untouched.
        idle(199);
        assertFalse(shadowOf(view).wasDestroyCalled());
        idle(1);
        assertTrue(shadowOf(view).wasDestroyCalled());
        // Once the delay passes, both the view reference and the surface are cleared.
        assertNull(webViewOf(web));
        assertNull(web.getSurface());
    }

    @Test
    public void logUsesUnityTag() {
        // Six calls, with and without format arguments, all logged under the tag "Unity" at the
        // level their method names.
        LOG.info("i");
        LOG.debug("d");
        LOG.warn("w");
        LOG.warn("w %d", 1);
        LOG.error("e");
        LOG.error("e %d", 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        assertEquals(6, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals(Log.DEBUG, logs.get(1).type);
        assertEquals(Log.WARN, logs.get(3).type);
        assertEquals(Log.ERROR, logs.get(5).type);
    }
}
