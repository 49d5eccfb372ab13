package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Stand-in for the Google Mobile Ads SDK (not served here): only the members that the ad plugins call. */
public class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
