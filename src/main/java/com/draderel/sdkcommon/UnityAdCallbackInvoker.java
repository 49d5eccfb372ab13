/*
 * Lists the five ad lifecycle events the Unity side receives, from the load result to show, click
 * and close.
 */
package com.draderel.sdkcommon;

/**
 * Ad events for Unity, each with the ad's placement id; implemented by the Unity side and handed in.
 */
public interface UnityAdCallbackInvoker {
    void onAdLoadSuccess(String placementId);

    void onAdLoadFailed(String placementId);

    void onAdShow(String placementId);

    void onAdClose(String placementId);

    void onAdClick(String placementId);
}
