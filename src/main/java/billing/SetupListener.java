package billing;

import com.android.billingclient.api.BillingResult;

/** Connection state of the billing client. */
public interface SetupListener {
    void onSetupFinished(BillingResult billingResult);

    void onDisconnected();
}
