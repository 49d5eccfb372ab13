package com.tapjoy;

/** Stand-in for the Tapjoy SDK (not served here): only the members that TapjoyBridge calls. */
public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
