package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK and its service (not served here): connect succeeds with a non-empty
 * SDK key and says when the flags turn the Android ID off as analytics ID; the viewer's currency
 * balance starts at 0 and grows by what content views earn.
 */
public class Tapjoy {
    static final String CURRENCY = "points";
    static final int POINTS_PER_VIEW = 5;
    private static int balance;
    private static TJVideoListener videoListener;
    private static TJEarnedCurrencyListener earnedCurrencyListener;

    /**
     * Calls back at once without contacting any service, and ignores the context and every flag
     * but the one it logs.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        if ("true".equals(flags.get("TJC_OPTION_DISABLE_ANDROID_ID_AS_ANALYTICS_ID"))) {
            Log.i("Tapjoy", "Android ID not used as analytics ID");
        }
        if (sdkKey == null || sdkKey.isEmpty()) {
            listener.onConnectFailure();
        } else {
            listener.onConnectSuccess();
        }
    }

    /**
     * Only logs the consent.
     */
    public static void setUserConsent(String consent) {
        Log.i("Tapjoy", "user consent " + consent);
    }

    public static void setVideoListener(TJVideoListener listener) {
        videoListener = listener;
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static void onActivityStart(Activity activity) {
        Log.i("Tapjoy", "session started");
    }

    public static void onActivityStop(Activity activity) {
        Log.i("Tapjoy", "session ended");
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(null, name, listener);
    }

    /**
     * Reports the in-process balance, which starts at 0 each run, instead of asking the Tapjoy
     * service.
     */
    public static synchronized void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponse(CURRENCY, balance);
    }

    public static synchronized void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        if (amount > balance) {
            listener.onSpendCurrencyResponseFailure("Balance too low: " + balance + " " + CURRENCY);
            return;
        }
        balance -= amount;
        listener.onSpendCurrencyResponse(CURRENCY, balance);
    }

    static void playVideo() {
        if (videoListener != null) {
            videoListener.onVideoStart();
            videoListener.onVideoComplete();
        }
    }

    static synchronized void earn(int amount) {
        balance += amount;
        if (earnedCurrencyListener != null) {
            earnedCurrencyListener.onEarnedCurrency(CURRENCY, amount);
        }
    }
}
