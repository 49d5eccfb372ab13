/*
 * Holds the ad unit id and test flag shared by each AdMob ad and builds its requests; subclasses
 * supply loading, showing and the loaded state.
 */
package com.draderel.admob.Ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Base of the AdMob ads that Unity creates: one placement (ad unit id) each, and whether its
 * requests are test requests.
 */
public abstract class AdmobAd {
    private final String _adId;
    private final boolean _isTest;

    public AdmobAd(String adId, boolean isTest) {
        this._adId = adId;
        this._isTest = isTest;
    }

    public String getPlacementId() {
        return _adId;
    }

    protected AdRequest CreateAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Test requests add the emulator as a test device.
        if (_isTest) {
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        return builder.build();
    }

    public abstract boolean isAdLoaded();

    public abstract void load();

    public abstract void show();
}
