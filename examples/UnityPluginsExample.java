/*
 * Runs the calls the game's Unity scripts make on the ad, rendering and Tapjoy plugins, in order,
 * while the game's activity is up under Robolectric. It prints the events each plugin hands back.
 * Callbacks are anonymous implementations of the plugins' Unity-facing interfaces that print what
 * they receive. Work posted to the main thread runs only when the main looper is idled. GL work
 * queued for Unity's rendering thread runs only at Renderer.onRenderEvent, so those calls sit
 * where the next step needs their effects.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.draderel.admob.AdMobCallbackInvoker;
import com.draderel.admob.Ads.AdMobInterstitialAd;
import com.draderel.admob.Ads.AdMobVideoAd;
import com.draderel.sdkcommon.UnityAdCallbackInvoker;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.pelrivia.renderingplugin.ETMediaPlayer;
import com.pelrivia.renderingplugin.ETWebView;
import com.pelrivia.renderingplugin.Renderer;
import com.tapjoy.TapjoyBridge.TapjoyBridge;
import com.unity3d.player.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The calls that the game's Unity scripts make on each plugin, with the game's activity running.
 * Prints what the Unity side receives (UnitySendMessage lines come from the Unity stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginsExample {
    private ActivityController<MainActivity> game;

    @Before
    public void startGame() {
        // Each test gets a freshly created and resumed game activity, and a fixed ANDROID_ID so
        // device-id lookups return the same text every run.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        Settings.Secure.putString(game.get().getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
    }

    private static void print(String what) {
        System.out.println("Unity got: " + what);
    }

    @Test
    public void adMob() {
        UnityAdCallbackInvoker unity = new UnityAdCallbackInvoker() {
            public void onAdLoadSuccess(String id) { print("interstitial loaded " + id); }
            public void onAdLoadFailed(String id) { print("interstitial failed to load " + id); }
            public void onAdShow(String id) { print("interstitial shown " + id); }
            public void onAdClose(String id) { print("interstitial closed " + id); }
            public void onAdClick(String id) { print("interstitial clicked " + id); }
        };
        // The sizes and the flag go to the ad as Unity would pass them; the last argument prints
        // the ad's own log lines.
        AdMobInterstitialAd interstitial = new AdMobInterstitialAd("interstitial-unit", 720, 1280, true, unity,
                message -> System.out.println("ad log: " + message));
        interstitial.load();
        interstitial.show();
        // Back on the most recent dialog cancels it, and idle runs the close work that was posted
        // to the main thread.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        AdMobVideoAd video = new AdMobVideoAd("rewarded-unit", true, new AdMobCallbackInvoker() {
            public void onRewardedVideoAdLoaded(String id) { print("video loaded " + id); }
            public void onRewardedVideoAdFailedToLoad(String id, int code) { print("video failed to load " + code); }
            public void onRewardedVideoAdOpened(String id) { print("video opened " + id); }
            public void onUserEarnedReward(String id, RewardItem item) { print("reward " + item.getAmount() + " " + item.getType()); }
            public void onRewardedVideoAdClosed(String id) { print("video closed " + id); }
            public void onRewardedAdFailedToShow(String id, int code) { print("video failed to show " + code); }
        });
        video.load();
        // show is called a second time straight after, to print what Unity receives for that.
        video.show();
        video.show();
    }

    @Test
    public void renderingPlugin() throws InterruptedException {
        String url = "http://localhost/trailer.mp4";
        // Registers a 5000 ms clip at the URL with no preparation delay, so the shadow media
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ETMediaPlayer player = new ETMediaPlayer(1, url);
        // Runs the GL work queued so far, here whatever the new player queued, as Unity's
        // rendering thread would each frame.
        Renderer.onRenderEvent();
        player.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        player.play();
        player.destroy();

        ETWebView web = new ETWebView(2, 800, 600);
        Renderer.onRenderEvent();
        web.loadHtml("<a href='http://localhost/offer'>offer</a>");
        web.draw();
        // The page is drawn on a thread of its own; its frame reaches Unity on the next render event.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Renderer.onRenderEvent();
        web.destroy();
        // Lets anything destroy scheduled within 200 ms run before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void tapjoy() {
        TapjoyBridge tapjoy = new TapjoyBridge();
        tapjoy.Initialize("app-id", "sdk-key");
        tapjoy.GetFullScreenAd("level-complete");
        tapjoy.ShowFullScreenAd("level-complete");
        tapjoy.GetPoints();
        tapjoy.SpendPoints(3);
        tapjoy.SpendPoints(100);
        tapjoy.RequestOfferWall("offer-wall");
        // Printed before ShowOfferWall, so the output shows whether RequestOfferWall already made
        // the wall available.
        System.out.println("offer wall available: " + tapjoy.IsOfferWallAvailable());
        tapjoy.ShowOfferWall();
        // Destroyed last, after every bridge call that needs the activity.
        game.destroy();
    }
}
