package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): a native ad whose texts name the ad
 * unit it came from, with a plain solid icon. A click reports clicked and left application.
 */
public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final String adUnitId;
    private final AdListener adListener;
    private final NativeAd.Image icon;

    /**
     * The SDK creates native ads itself; here any caller builds one, with texts made from the unit
     * id and a fixed blue icon.
     */
    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        final Drawable drawable = new ColorDrawable(Color.rgb(0x21, 0x96, 0xF3));
        this.icon = new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "An ad from unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    void click() {
        adListener.onAdClicked();
        adListener.onAdLeftApplication();
    }

    /**
     * Does nothing, whereas the SDK's destroy releases the ad's resources.
     */
    public void destroy() {
    }
}
