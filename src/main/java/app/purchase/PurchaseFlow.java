/*
 * Runs one purchase attempt from an activity and turns the billing events into a callback and a
 * message dialog. run, on the main looper, registers this object on EventBus and shows a
 * non-cancelable spinner. It then either launches the billing flow at once or, through
 * isReady(true), starts a connection whose BillingSetupFinishedEvent launches it later. A
 * PurchaseResultEvent or BillingDisconnectedEvent ends the attempt: the spinner is dismissed, this
 * object is unregistered and the callback is told. The activity is held weakly, so each step that
 * uses it checks first that it still exists.
 */
package app.purchase;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import events.BillingDisconnectedEvent;
import events.BillingSetupFinishedEvent;
import events.PurchaseResultEvent;

public class PurchaseFlow implements Runnable {

    /**
     * Message 1 is the spinner timeout: run queues it for 3000 ms, and each event handler removes
     * it before dismissing the dialog itself.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Held weakly so that a pending flow does not keep a closed activity alive.
     */
    private WeakReference<androidx.appcompat.app.AppCompatActivity> activityRef;
    private BillingManager billingManager;
    private ProgressDialog progressDialog;
    private Callback callback;

    PurchaseFlow(androidx.appcompat.app.AppCompatActivity activity, Callback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        // No product id is passed here, so this relies on an instance or a stored id already
        // existing; otherwise the manager has no client.
        this.billingManager = BillingManager.getInstance(activity);
    }

    private static String logMessage(String message) {
        return String.format(Locale.US, "%s: %s", "PurchaseExecutor", message);
    }

    private void release() {
        BillingManager.unregister(this);
    }

    @Override
    public void run() {
        // Checked because the dialog is created here; the failure goes to the callback rather than
        // being thrown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (callback != null) {
                callback.onError(new IllegalStateException(logMessage("Purchase process " +
                        "this should run in main thread")));
            }
            return;
        }

        final androidx.appcompat.app.AppCompatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException(logMessage("activity is null or destroyed")));
            }
            return;
        }

        // Registered before any connection starts, so a setup event it triggers cannot arrive
        // unobserved.
        BillingManager.register(this);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getString(PurchaseStrings.processing));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Dismisses the spinner after 3 s even if no event has arrived; the flow itself stays
        // subscribed.
        handler.sendEmptyMessageDelayed(1, 3000);

        // This will call again if not connected
        if (billingManager.isReady(true)) {
            billingManager.launchBillingFlow(activity);
        }
    }

    /**
     * Launches the flow once a connection attempt ends with any code other than -1. The
     * subscription is kept so the later PurchaseResultEvent still reaches this object; if the
     * activity is gone, it unsubscribes instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BillingSetupFinishedEvent event) {
        handler.removeMessages(1);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        final androidx.appcompat.app.AppCompatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            release();
            return;
        }

        // Start Purchase Flow
        billingManager.launchBillingFlow(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BillingDisconnectedEvent event) {
        handler.removeMessages(1);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        release();

        if (callback != null) {
            callback.onError(new Exception(logMessage("InApp billing service disconnected")));
        }
    }

    /**
     * The callback gets the raw code first, and the dialog message then depends on it. For 0 the
     * stored flag picks ads removed or not removed, and an unknown state (-1) ends here without a
     * dialog. BillingManager writes the flag before posting, so 0 normally finds it set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PurchaseResultEvent event) {
        handler.removeMessages(1);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Finish Purchase Flow
        release();

        if (callback != null) {
            callback.onPurchaseResult(event.getResponseCode());
        }

        // Message shown for the billing response code
        int responseMessage;
        switch (event.getResponseCode()) {
            case -2:
                responseMessage = PurchaseStrings.featureNotSupported;
                break;
            case -1:
                responseMessage = PurchaseStrings.serviceDisconnected;
                break;
            case 0: {
                final int result = billingManager.getAdFreeState();
                if (result == 0) {
                    // disabled Ads already
                    responseMessage = PurchaseStrings.adsRemoved;
                } else if (result == 1) {
                    responseMessage = PurchaseStrings.adsNotRemoved;
                } else {
                    return;
                }
            }
            break;
            case 1:
                responseMessage = PurchaseStrings.userCanceled;
                break;
            case 2:
                responseMessage = PurchaseStrings.serviceUnavailable;
                break;
            case 3:
                responseMessage = PurchaseStrings.billingUnavailable;
                break;
            case 4:
                responseMessage = PurchaseStrings.itemUnavailable;
                break;
            case 5:
                responseMessage = PurchaseStrings.developerError;
                break;
            case 7:
                responseMessage = PurchaseStrings.itemAlreadyOwned;
                break;
            case 8:
                responseMessage = PurchaseStrings.itemNotOwned;
                break;
            default:
                responseMessage = PurchaseStrings.purchaseError;
                break;
        }

        // Checked again because the result can arrive after the activity has closed; in that case
        // only the callback has run.
        final androidx.appcompat.app.AppCompatActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(responseMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only closes the dialog
                    }
                })
                .create().show();
    }

    /**
     * onPurchaseResult receives the billing response code, and onError covers the wrong thread, a
     * missing activity and a disconnect.
     */
    public interface Callback {
        void onPurchaseResult(int code);

        void onError(Exception ex);
    }
}
