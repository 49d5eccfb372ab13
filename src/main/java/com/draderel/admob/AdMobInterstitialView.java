/*
 * Builds the view in which a native ad is shown as an interstitial, and fills it from an ad.
 * createAdView runs first and uses the current Unity activity. updateFieldsOnView then fills the
 * UnifiedNativeAdView inside that view once an ad has loaded.
 */
package com.draderel.admob;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.unity3d.player.UnityPlayer;

/**
 * The view that shows a native ad as an interstitial: built from R.layout.ad_interstitial, whose
 * UnifiedNativeAdView is R.id.ad_unit.
 */
public class AdMobInterstitialView {
    public static View createAdView(int desiredWidth, int desiredHeight) {
        // Inflated with no parent, so the root's layout attributes are not applied; the next line
        // sets the size instead.
        View view = LayoutInflater.from(UnityPlayer.currentActivity).inflate(R.layout.ad_interstitial, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, desiredHeight));
        return view;
    }

    /**
     * Fills the headline, body, icon and call to action from the ad, then hands the views and the
     * ad to the ad view, which makes the call to action clickable.
     */
    public static void updateFieldsOnView(UnifiedNativeAdView adView, UnifiedNativeAd nativeAd) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        ImageView icon = adView.findViewById(R.id.ad_icon);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);

        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        // A missing icon clears the image rather than leaving the one from an earlier ad.
        icon.setImageDrawable(nativeAd.getIcon() != null ? nativeAd.getIcon().getDrawable() : null);
        callToAction.setText(nativeAd.getCallToAction());

        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setIconView(icon);
        adView.setCallToActionView(callToAction);
        // The ad is set last, after every asset view is registered.
        adView.setNativeAd(nativeAd);
    }
}
