// Stand-in for the Play billing library (not served here). It answers unpaid: it connects, holds no
// purchases and finds no product, so a purchase ends with "item unavailable".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.PurchasesListener;
import billing.SetupListener;
import billing.SkuDetailsListener;

/** The billing client; answers arrive on the main thread, as the real client's do. */
public class BillingClient {

    public static final int OK = 0;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesListener purchasesListener;
    private boolean ready;

    private BillingClient(PurchasesListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored, unlike the library, whose builder keeps it for connecting.
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(SetupListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onSetupFinished(new BillingResult(OK));
        });
    }

    /** The purchases this user holds: none. */
    public PurchasesResult queryPurchases(String skuType) {
        return new PurchasesResult(new ArrayList<>());
    }

    /** Product details: no product is sold. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsListener listener) {
        mainHandler.post(() -> listener.onSkuDetailsResult(new BillingResult(OK), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Always item unavailable and no purchase screen, unlike the library, which opens the
        // store's purchase flow.
        BillingResult result = new BillingResult(ITEM_UNAVAILABLE);
        mainHandler.post(() -> purchasesListener.onPurchasesUpdated(result, null));
        return result;
    }

    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgeListener listener) {
        // Always item not owned, whatever the token, unlike the library, which acknowledges owned
        // purchases.
        mainHandler.post(() -> listener.onAcknowledgeResponse(new BillingResult(ITEM_NOT_OWNED)));
    }

    public static final class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    public static final class Builder {
        private PurchasesListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
