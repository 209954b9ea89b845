/*
 * Collects string resource ids for purchase-flow messages. The class and its fields are
 * package-private, so only code in app.purchase reads them, and the private constructor stops
 * instances. Each field holds an R.string value directly, so renaming a resource must be matched
 * here.
 */
package app.purchase;

import com.galvolix.videoslowmotion.R;

/** Messages of the purchase flow. */
final class PurchaseStrings {
    static final int processing = R.string.purchase_processing;
    static final int featureNotSupported = R.string.purchase_feature_not_supported;
    static final int serviceDisconnected = R.string.purchase_service_disconnected;
    static final int adsRemoved = R.string.purchase_ads_removed;
    static final int adsNotRemoved = R.string.purchase_ads_not_removed;
    static final int userCanceled = R.string.purchase_user_canceled;
    static final int serviceUnavailable = R.string.purchase_service_unavailable;
    static final int billingUnavailable = R.string.purchase_billing_unavailable;
    static final int itemUnavailable = R.string.purchase_item_unavailable;
    static final int developerError = R.string.purchase_developer_error;
    static final int itemAlreadyOwned = R.string.purchase_item_already_owned;
    static final int itemNotOwned = R.string.purchase_item_not_owned;
    static final int purchaseError = R.string.purchase_error;

    private PurchaseStrings() {
    }
}
