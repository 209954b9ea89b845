// Stand-in for the Play billing library (not served here). It answers unpaid: it connects, holds no
// purchases and finds no product, so a purchase ends with "item unavailable".
package com.android.billingclient.api;

/** A response code of the billing service. */
public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
