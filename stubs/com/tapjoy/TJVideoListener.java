package com.tapjoy;

/** Stand-in for the Tapjoy SDK (not served here): only the members that TapjoyBridge calls. */
public interface TJVideoListener {
    void onVideoStart();

    void onVideoError(int statusCode);

    void onVideoComplete();
}
