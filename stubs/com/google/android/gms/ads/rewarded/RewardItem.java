package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK (not served here): only the members that the ad plugins call. */
public interface RewardItem {
    String getType();

    int getAmount();
}
