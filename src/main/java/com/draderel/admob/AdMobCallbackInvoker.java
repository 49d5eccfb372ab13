/*
 * Lists the rewarded-video events the Unity side receives, each tagged with the placement id; load
 * and show failures carry an error code, and a reward carries its item.
 */
package com.draderel.admob;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Rewarded video events for Unity; implemented by the Unity side and handed in.
 */
public interface AdMobCallbackInvoker {
    void onRewardedVideoAdLoaded(String placementId);

    void onRewardedVideoAdFailedToLoad(String placementId, int errorCode);

    void onRewardedVideoAdOpened(String placementId);

    void onUserEarnedReward(String placementId, RewardItem rewardItem);

    void onRewardedVideoAdClosed(String placementId);

    void onRewardedAdFailedToShow(String placementId, int errorCode);
}
