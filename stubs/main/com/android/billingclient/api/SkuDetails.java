// Stand-in for the Play billing library (not served here). It answers unpaid: it connects, holds no
// purchases and finds no product, so a purchase ends with "item unavailable".
package com.android.billingclient.api;

/** A product the store sells. */
public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
