/*
 * Wraps an AdMob rewarded ad for a Unity game. It runs every RewardedAd call on the activity's UI
 * thread and forwards each load and show event, with the placement ID, to AdMobCallbackInvoker.
 * ensureRewardedVideoAdIsCreated builds the RewardedAd lazily on the first load, show or
 * isAdLoaded call. show() detaches the current instance, so the next call builds a fresh, unloaded
 * RewardedAd, and load() must run again before isAdLoaded can report true.
 */
package com.draderel.admob.Ads;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.draderel.admob.AdMobCallbackInvoker;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AdMobVideoAd extends AdmobAd {
    private RewardedAdLoadCallback _rewardedVideoLoadCallbacks;
    /**
     * Both callback objects are built once in the constructor and passed to every load and show.
     */
    private RewardedAdCallback _rewardedVideoShowCallbacks;

    /**
     * Holds the value last read by isAdLoaded; each call overwrites it.
     */
    private boolean _isAdLoaded;
    private RewardedAd _rewardedVideoAd;
    private Activity _unityActivity;
    private AdMobCallbackInvoker _adMobCallbackInvoker;

    public AdMobVideoAd(String adId, boolean isTest, AdMobCallbackInvoker adMobCallbackInvoker) {
        super(adId, isTest);

        this._adMobCallbackInvoker = adMobCallbackInvoker;
        this._unityActivity = UnityPlayer.currentActivity;
        this._rewardedVideoLoadCallbacks = createRewardedVideoLoadCallbacks();
        this._rewardedVideoShowCallbacks = createRewardedVideoShowCallbacks();
    }

    private RewardedAdCallback createRewardedVideoShowCallbacks() {
        return new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                AdMobVideoAd.this._adMobCallbackInvoker.onRewardedVideoAdOpened(getPlacementId());
            }

            @Override
            public void onRewardedAdClosed() {
                AdMobVideoAd.this._adMobCallbackInvoker.onRewardedVideoAdClosed(getPlacementId());
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                AdMobVideoAd.this._adMobCallbackInvoker.onUserEarnedReward(getPlacementId(), rewardItem);
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                AdMobVideoAd.this._adMobCallbackInvoker.onRewardedAdFailedToShow(getPlacementId(), errorCode);
            }
        };
    }

    private RewardedAdLoadCallback createRewardedVideoLoadCallbacks() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                AdMobVideoAd.this._adMobCallbackInvoker.onRewardedVideoAdLoaded(getPlacementId());
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                AdMobVideoAd.this._adMobCallbackInvoker.onRewardedVideoAdFailedToLoad(getPlacementId(), errorCode);
            }
        };
    }

    @Override
    public boolean isAdLoaded() {
        ensureRewardedVideoAdIsCreated();
        // Copied into a final local so the task checks the instance that exists now, even if
        // show() clears the field before the task runs.
        final RewardedAd rewardedVideoAd = _rewardedVideoAd;
        FutureTask<Boolean> check = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rewardedVideoAd.isLoaded();
            }
        });
        // This value is read on the UI thread; a call from another thread waits for it.
        _unityActivity.runOnUiThread(check);
        try {
            // get() blocks the calling thread until the UI thread has run the task. On the UI
            // thread itself, runOnUiThread runs the task at once, so there is no wait. An
            // interrupt, or an exception thrown by isLoaded, is rethrown as IllegalStateException.
            _isAdLoaded = check.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }

        return _isAdLoaded;
    }

    @Override
    public void load() {
        ensureRewardedVideoAdIsCreated();
        final RewardedAd rewardedVideoAd = _rewardedVideoAd;
        _unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad request is built when the runnable runs on the UI thread, and the load
                // results arrive in _rewardedVideoLoadCallbacks.
                rewardedVideoAd.loadAd(CreateAdRequest(), _rewardedVideoLoadCallbacks);
            }
        });
    }

    @Override
    public void show() {
        ensureRewardedVideoAdIsCreated();
        final RewardedAd rewardedVideoAd = _rewardedVideoAd;
        // The field is cleared before the show is posted. For example, show() followed at once by
        // isAdLoaded() checks a newly created RewardedAd and returns false, while the runnable
        // still shows the captured instance.
        _rewardedVideoAd = null;
        _unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.show(_unityActivity, _rewardedVideoShowCallbacks);
            }
        });
    }

    private void ensureRewardedVideoAdIsCreated() {
        if (_rewardedVideoAd == null) {
            // The new instance uses the placement ID as its ad unit and the captured Unity
            // activity; it holds no ad until load() runs.
            _rewardedVideoAd = new RewardedAd(this._unityActivity, getPlacementId());
        }
    }
}
