package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served here): only the members that the ad plugins call. */
public class VideoOptions {
    public static class Builder {
        /**
         * Ignores startMuted and returns the builder unchanged, unlike the SDK's builder, which
         * records the flag.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
