package com.tapjoy;

/** Stand-in for the Tapjoy SDK (not served here): only the members that TapjoyBridge calls. */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
