/*
 * Tests TapjoyBridge as Unity calls it, using a set-up game activity and a fixed ANDROID_ID.
 * Results are read from the messages sent to TapjoyAndroidReceiver and from log lines under the
 * tags "Tapjoy" and "TAPJOY BRIDGE". The balance() helper asks for points and takes its reply off
 * the message list, so the other message sequences stay as the tests expect them.
 */
package com.tapjoy.TapjoyBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.unity3d.player.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapjoyBridgeTest {
    private ActivityController<MainActivity> game;
    private TapjoyBridge bridge;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        Settings.Secure.putString(game.get().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        bridge = new TapjoyBridge();
        UnityPlayer.messages.clear();
    }

    /**
     * Builds "TapjoyAndroidReceiver.<callback>(<argument>)". The argument is written without
     * quotes, so an empty one gives "()".
     */
    private static String unity(String callback, Object argument) {
        return "TapjoyAndroidReceiver." + callback + "(" + argument + ")";
    }

    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Parses the last message between its first '(' and its end. For example, a reply ending in
     * "(15)" gives 15. This assumes GetPoints replies at once and that its reply is the last
     * message.
     */
    private int balance() {
        bridge.GetPoints();
        String last = UnityPlayer.messages.remove(UnityPlayer.messages.size() - 1);
        return Integer.parseInt(last.substring(last.indexOf('(') + 1, last.length() - 1));
    }

    @Test
    public void connectStartsSessionAndSessionEndsWithTheGame() {
        // Consent is set before Initialize, and the log shows it as "user consent 1" ahead of
        // "session started".
        bridge.setGdprConsent(true);
        bridge.Initialize("app", "sdk-key");
        assertEquals(List.of(unity("_callback_onConnect", "success")), UnityPlayer.messages);
        assertEquals(List.of("user consent 1", "session started"), log("Tapjoy"));
        // With debug logs not turned on, nothing goes to the bridge's own tag.
        assertTrue(log("TAPJOY BRIDGE").isEmpty());

        // Destroying the game activity is what ends the session; it is the third Tapjoy log line.
        game.destroy();
        assertEquals("session ended", log("Tapjoy").get(2));
    }

    @Test
    public void connectFailsWithoutKeyAndDebugLogsPrint() {
        bridge.enableDebugLogs = true;
        bridge.disableAndroidIDAsAnalyticsID = true;
        // An empty SDK key makes connect fail. Only the analytics-ID choice is logged under
        // "Tapjoy".
        bridge.Initialize("app", "");
        assertEquals(List.of(unity("_callback_onConnect", "fail")), UnityPlayer.messages);
        assertEquals(List.of("Android ID not used as analytics ID"), log("Tapjoy"));
        assertTrue(log("TAPJOY BRIDGE").contains("Tapjoy connect call failed."));
    }

    @Test
    public void fullScreenAdIsRequestedShownAndEarnsPoints() {
        bridge.Initialize("app", "sdk-key");
        // Reads the balance first, then clears the messages so only the ad flow below is compared.
        int before = balance();
        UnityPlayer.messages.clear();
        // Showing before any request fails. After a request, the first show runs the whole flow
        // and earns 5 points, and the next show fails again because the content was used up.
        bridge.ShowFullScreenAd("level-end");
        bridge.GetFullScreenAd("level-end");
        bridge.ShowFullScreenAd("level-end");
        bridge.ShowFullScreenAd("level-end");
        assertEquals(List.of(
                unity("_callback_onGetFullScreenAdFail", "level-end"),
                unity("_callback_onGetFullScreenAdSuccess", "level-end"),
                unity("_callback_onViewDidAppear", "level-end"),
                unity("_callback_onVideoStart", ""),
                unity("_callback_onVideoComplete", ""),
                unity("_callback_onEarnedPoints", 5),
                unity("_callback_onViewDidDisappear", "level-end"),
                unity("_callback_onGetFullScreenAdFail", "level-end")), UnityPlayer.messages);
        // The 5 points earned during the ad are now in the balance.
        assertEquals(before + 5, balance());
    }

    @Test
    public void unnamedPlacementFailsItsRequest() {
        bridge.GetFullScreenAd("");
        assertEquals(List.of(unity("_callback_onGetFullScreenAdFail", "")), UnityPlayer.messages);
    }

    @Test
    public void pointsAreSpentOnlyWhenThereAreEnough() {
        bridge.Initialize("app", "sdk-key");
        bridge.GetFullScreenAd("bonus");
        bridge.ShowFullScreenAd("bonus");
        int points = balance();
        UnityPlayer.messages.clear();
        // Asking for one point more than the balance reports the balance in an error and spends
        // nothing. Spending 2 then succeeds and reports what is left.
        bridge.SpendPoints(points + 1);
        bridge.SpendPoints(2);
        assertEquals(List.of(
                unity("_callback_onSpendPointsError", "Balance too low: " + points + " points"),
                unity("_callback_onSpendPoints", points - 2)), UnityPlayer.messages);
    }

    @Test
    public void offerWallIsRequestedThenShown() {
        bridge.Initialize("app", "sdk-key");
        // Showing before any request must not make the wall available.
        bridge.ShowOfferWall();
        assertFalse(bridge.IsOfferWallAvailable());
        bridge.RequestOfferWall("wall");
        assertTrue(bridge.IsOfferWallAvailable());
        bridge.ShowOfferWall();
        assertFalse(bridge.IsOfferWallAvailable());
        assertEquals(unity("_callback_onGetFullScreenAdSuccess", "wall"), UnityPlayer.messages.get(1));
        assertEquals(unity("_callback_onViewDidAppear", "wall"), UnityPlayer.messages.get(2));
        // Message 0 is the connect reply. The show's appear and disappear messages sit at indices
        // 2 and 6, with three messages between them.
        assertEquals(unity("_callback_onViewDidDisappear", "wall"), UnityPlayer.messages.get(6));
    }
}
