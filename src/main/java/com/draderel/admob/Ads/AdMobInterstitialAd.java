/*
 * Shows an AdMob unified native ad as a full-screen interstitial for a Unity game and reports its
 * lifecycle to UnityAdCallbackInvoker under the placement ID. load() asks the AdLoader for a
 * native ad. When one arrives, onUnifiedNativeAdLoaded keeps it, and isAdLoaded then returns true.
 * show() fills the prebuilt interstitial view from that ad and hands the view to
 * DraderelInterstitialPlugin, whose shown and closed callbacks report back to Unity. Closing
 * destroys and clears the ad, so another load must succeed before the view has fresh content.
 */
package com.draderel.admob.Ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.draderel.admob.AdMobInterstitialView;
import com.draderel.admob.R;
import com.draderel.kiloointerstitialplugin.DraderelInterstitialPlugin;
import com.draderel.sdkcommon.AdBridge.AdBridgeLogger;
import com.draderel.sdkcommon.UnityAdCallbackInvoker;
import com.unity3d.player.UnityPlayer;

/**
 * Plays two listener roles: it receives native ads from the AdLoader, and shown and closed events
 * from the interstitial plugin.
 */
public class AdMobInterstitialAd extends AdmobAd
        implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener, DraderelInterstitialPlugin.InterstitialPluginListener {
    private AdLoader _adLoader;
    /**
     * Holds the ad between a successful load and the close; null means nothing is loaded.
     */
    private UnifiedNativeAd _loadedNativeAd;
    private Activity _unityActivity;
    private AdBridgeLogger _adBridgeLogger;

    /**
     * Built once at the requested size and reused for every show; only its fields are refreshed
     * from each new ad.
     */
    private View _interstitialAdView;

    private DraderelInterstitialPlugin _interstitialPlugin;

    private UnityAdCallbackInvoker _adCallbackInvoker;


    public AdMobInterstitialAd(String adId, int desiredWidth, int desiredHeight, boolean isTest,
                               UnityAdCallbackInvoker adCallbackInvoker, AdBridgeLogger logger) {
        super(adId, isTest);
        this._adCallbackInvoker = adCallbackInvoker;
        this._adBridgeLogger = logger;
        // The plugin is initialised and given this object as its listener before any show, so its
        // shown and closed events reach onInterstitialShown and onInterstitialClosed.
        this._interstitialPlugin = new DraderelInterstitialPlugin();
        _interstitialPlugin.Init();
        this._interstitialPlugin.SetListener(this);

        // Assigned before createAdLoader runs because the loader builder reads this activity.
        this._unityActivity = UnityPlayer.currentActivity;
        this._adLoader = createAdLoader(adId);

        this._interstitialAdView = AdMobInterstitialView.createAdView(desiredWidth, desiredHeight);
    }

    private AdLoader createAdLoader(String adUnitId) {
        // Requests native ads with portrait images, the AdChoices icon top-left and video not
        // muted at start. Loaded ads arrive in onUnifiedNativeAdLoaded, and other events go to the
        // listener below.
        return new AdLoader.Builder(this._unityActivity, adUnitId)
                .forUnifiedNativeAd(this)
                .withAdListener(createAdListener())
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setVideoOptions(CreateVideoOptions())
                        .build())
                .build();
    }

    private VideoOptions CreateVideoOptions() {
        return new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                _adBridgeLogger.log("onAdFailedToLoad errorCode: " + errorCode);
                // Only Unity is told of the failure; any ad kept from an earlier load is left in
                // place.
                _adCallbackInvoker.onAdLoadFailed(getPlacementId());
            }

            @Override
            public void onAdLeftApplication() {
                _adBridgeLogger.log("onAdLeftApplication");
                // When a click takes the user out of the app, the interstitial is closed through
                // the plugin.
                _interstitialPlugin.CloseInterstitalAd();
            }

            @Override
            public void onAdOpened() {
                _adBridgeLogger.log("onAdOpened");
            }

            @Override
            public void onAdClicked() {
                _adBridgeLogger.log("onAdClicked");
                _adCallbackInvoker.onAdClick(getPlacementId());
            }

            @Override
            public void onAdImpression() {
                _adBridgeLogger.log("onAdImpression");
            }
        };
    }

    @Override
    public boolean isAdLoaded() {
        return _loadedNativeAd != null;
    }

    @Override
    public void load() {
        this._adLoader.loadAd(CreateAdRequest());
    }

    @Override
    public void show() {
        // The native ad view is found by id inside the interstitial layout, and its fields are
        // overwritten from the ad kept by the latest load.
        UnifiedNativeAdView adView = _interstitialAdView.findViewById(R.id.ad_unit);
        AdMobInterstitialView.updateFieldsOnView(adView, _loadedNativeAd);

        this._interstitialPlugin.ShowInterstitialAd(_interstitialAdView, getPlacementId());
    }


    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        this._loadedNativeAd = ad;

        this._adCallbackInvoker.onAdLoadSuccess(getPlacementId());
    }

    @Override
    public void onInterstitialClosed(String adUnit) {
        this._adCallbackInvoker.onAdClose(getPlacementId());
        // Destroying and clearing the ad makes isAdLoaded return false until the next
        // onUnifiedNativeAdLoaded.
        this._loadedNativeAd.destroy();
        this._loadedNativeAd = null;
    }

    @Override
    public void onInterstitialShown(String adUnit) {
        this._adCallbackInvoker.onAdShow(getPlacementId());
    }
}
