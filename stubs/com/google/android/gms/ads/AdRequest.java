package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served here): only the members that the ad plugins call. */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        /**
         * Ignored here; the SDK registers the test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
