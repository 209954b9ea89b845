package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Answer to a product details query. */
public interface SkuDetailsListener {
    void onSkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
