// Stand-in for the Play billing library (not served here). It answers unpaid: it connects, holds no
// purchases and finds no product, so a purchase ends with "item unavailable".
package com.android.billingclient.api;

import java.util.List;

/** A purchase the store holds for this user. */
public class Purchase {

    private final List<String> skus;
    private final String purchaseToken;
    private final boolean acknowledged;

    public Purchase(List<String> skus, String purchaseToken, boolean acknowledged) {
        this.skus = skus;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getSkus() {
        return skus;
    }
}
