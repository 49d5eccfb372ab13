/*
 * Exercises the interstitial and rewarded ad classes from Ads under Robolectric. Every callback is
 * recorded as text into one shared events list, so each test can assert the exact order of
 * callbacks. Interstitials report through the Unity-side invoker and rewarded video through the
 * AdMob invoker, and both use the same "loaded"/"closed" wording. A game activity is set up before
 * each test. Interstitial dialogs are taken from ShadowDialog.getLatestDialog and closed by their
 * close button, the call-to-action or the back key.
 */
package com.draderel.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderel.admob.Ads.AdMobInterstitialAd;
import com.draderel.admob.Ads.AdMobVideoAd;
import com.draderel.sdkcommon.UnityAdCallbackInvoker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Both invokers write here. JUnit 4 makes a new test instance for every test method, so each
     * test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Listener handed to interstitials. Each entry is "<verb> <id>", so an empty id leaves a
     * trailing space, as in "load failed ".
     */
    private final UnityAdCallbackInvoker unity = new UnityAdCallbackInvoker() {
        public void onAdLoadSuccess(String id) { events.add("loaded " + id); }
        public void onAdLoadFailed(String id) { events.add("load failed " + id); }
        public void onAdShow(String id) { events.add("shown " + id); }
        public void onAdClose(String id) { events.add("closed " + id); }
        public void onAdClick(String id) { events.add("clicked " + id); }
    };

    /**
     * Listener for rewarded video. Error codes follow the id after a space, so an empty id leaves
     * two spaces before the code.
     */
    private final AdMobCallbackInvoker video = new AdMobCallbackInvoker() {
        public void onRewardedVideoAdLoaded(String id) { events.add("loaded " + id); }
        public void onRewardedVideoAdFailedToLoad(String id, int code) { events.add("load failed " + id + " " + code); }
        public void onRewardedVideoAdOpened(String id) { events.add("opened " + id); }
        // The reward entry carries no id, only amount and type, for example "reward 10 coins".
        public void onUserEarnedReward(String id, RewardItem item) { events.add("reward " + item.getAmount() + " " + item.getType()); }
        public void onRewardedVideoAdClosed(String id) { events.add("closed " + id); }
        public void onRewardedAdFailedToShow(String id, int code) { events.add("show failed " + id + " " + code); }
    };

    @Before
    public void startGame() {
        Robolectric.buildActivity(com.unity3d.player.MainActivity.class).setup();
    }

    private AdMobInterstitialAd interstitial(String adId) {
        // The 800 comes back as the ad view's layout width in the first test. The trailing lambda
        // ignores every message it gets.
        return new AdMobInterstitialAd(adId, 800, 600, true, unity, message -> { });
    }

    private static View closeButton(Dialog dialog) {
        // The close button is found only by position, as the second child of the ad unit's parent.
        // Reordering that layout breaks every test that uses this helper.
        ViewGroup container = (ViewGroup) dialog.findViewById(R.id.ad_unit).getParent();
        return container.getChildAt(1);
    }

    @Test
    public void interstitialLoadsShowsAndClosesByButton() {
        AdMobInterstitialAd ad = interstitial("unit-1");
        ad.load();
        assertTrue(ad.isAdLoaded());
        ad.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ad unit-1", ((TextView) dialog.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("An ad from unit unit-1", ((TextView) dialog.findViewById(R.id.ad_body)).getText().toString());
        assertEquals(800, dialog.findViewById(R.id.ad_unit).getLayoutParams().width);

        // Clicking the button is expected both to dismiss the dialog and to unload the ad, so a
        // new load() is needed before the next show().
        closeButton(dialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ad.isAdLoaded());
        assertEquals(List.of("loaded unit-1", "shown unit-1", "closed unit-1"), events);
    }

    @Test
    public void interstitialWithoutUnitFailsToLoad() {
        AdMobInterstitialAd ad = interstitial("");
        ad.load();
        assertFalse(ad.isAdLoaded());
        assertEquals(List.of("load failed "), events);
    }

    @Test
    public void interstitialViewIsReusedAndBackKeyCloses() {
        AdMobInterstitialAd ad = interstitial("unit-2");
        ad.load();
        ad.show();
        closeButton(ShadowDialog.getLatestDialog()).performClick();
        // A load is needed again because closing unloaded the ad. The second show is expected to
        // work on the same ad object.
        ad.load();
        ad.show();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.onBackPressed();
        // The back press dismisses through work queued on the main looper, so the looper is
        // drained before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertEquals(List.of("loaded unit-2", "shown unit-2", "closed unit-2",
                "loaded unit-2", "shown unit-2", "closed unit-2"), events);
    }

    @Test
    public void clickOnCallToActionReportsClickAndCloses() {
        AdMobInterstitialAd ad = interstitial("unit-3");
        ad.load();
        ad.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The call-to-action is expected to report a click and then close, so "clicked" comes
        // before "closed" in the events.
        dialog.findViewById(R.id.ad_call_to_action).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ad.isAdLoaded());
        assertEquals(List.of("loaded unit-3", "shown unit-3", "clicked unit-3", "closed unit-3"), events);
    }

    @Test
    public void rewardedVideoLoadsShowsOnceAndRewards() {
        AdMobVideoAd ad = new AdMobVideoAd("reward-1", false, video);
        assertFalse(ad.isAdLoaded());
        ad.load();
        assertTrue(ad.isAdLoaded());
        ad.show();
        // The ad was used up by the first show, so the second show reports a show failure with
        // ERROR_CODE_NOT_READY instead of opening again.
        ad.show();
        assertEquals(List.of("loaded reward-1", "opened reward-1", "reward 10 coins", "closed reward-1",
                "show failed reward-1 " + RewardedAdCallback.ERROR_CODE_NOT_READY), events);
    }

    /**
     * Runs the call on a new thread, as Unity would, and keeps draining the main looper until the
     * call finishes. That way, work the call posts to the main thread and waits for can still run
     * instead of hanging the test.
     */
    private static boolean fromUnityThread(Callable<Boolean> call) throws Exception {
        FutureTask<Boolean> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // get() rethrows anything the call threw, wrapped in an ExecutionException.
        return task.get();
    }

    @Test
    public void rewardedVideoStateSeenFromUnityThread() throws Exception {
        AdMobVideoAd ad = new AdMobVideoAd("reward-2", false, video);
        ad.load();
        assertTrue(fromUnityThread(ad::isAdLoaded));
        // By the time isAdLoaded is read on the other thread, the show must already have run
        // through reward and close, because it returns false.
        assertFalse(fromUnityThread(() -> {
            ad.show();
            return ad.isAdLoaded();
        }));
        assertEquals(List.of("loaded reward-2", "opened reward-2", "reward 10 coins", "closed reward-2"), events);
    }

    @Test
    public void rewardedVideoWithoutUnitFailsToLoad() {
        AdMobVideoAd ad = new AdMobVideoAd("", false, video);
        ad.load();
        assertFalse(ad.isAdLoaded());
        assertEquals(List.of("load failed  " + AdRequest.ERROR_CODE_INVALID_REQUEST), events);
    }
}
