package billing;

import com.android.billingclient.api.BillingResult;

/** Answer to an acknowledge request. */
public interface AcknowledgeListener {
    void onAcknowledgeResponse(BillingResult billingResult);
}
