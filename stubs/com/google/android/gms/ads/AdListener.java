package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served here): only the members that the ad plugins call. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
