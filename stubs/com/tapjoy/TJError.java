package com.tapjoy;

/** Stand-in for the Tapjoy SDK (not served here): only the members that TapjoyBridge calls. */
public class TJError {
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
