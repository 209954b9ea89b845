/*
 * Keeps one process-wide billing connection for a single in-app product and records in
 * SharedPreferences whether that product is owned, which callers read as an ad-free state. The
 * product id is fixed when the instance is first created and stored under "inapp_product_id", and
 * every later lookup reads it back from preferences. Connection, purchase-update and
 * acknowledgement results arrive on the listener fields. These write "inapp_is_ad_free" and post
 * the EventBus events that PurchaseFlow subscribes to. Call prepare or startConnection before
 * relying on the state: a setup that does not report -1 runs queryPurchases, which refreshes the
 * stored flag from the purchases the client already holds.
 */
package app.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.ConsumeListener;
import billing.PurchasesListener;
import billing.SetupListener;
import billing.SkuDetailsListener;
import org.greenrobot.eventbus.EventBus;
import events.AdFreeChangedEvent;
import events.BillingDisconnectedEvent;
import events.BillingSetupFinishedEvent;
import events.PurchaseResultEvent;
import logging.Logger;
import tasks.TaskExecutors;

public class BillingManager {

    /**
     * Created lazily by getInstance, so the product id passed to the first call is the only one
     * the constructor ever sees.
     */
    private static BillingManager instance;
    private final SharedPreferences prefs;
    /**
     * Stays null when the constructor finds no product id, whether passed or stored. Every method
     * that uses it checks for null first, except consumePurchase, which is only reached from the
     * client's own callbacks.
     */
    private BillingClient billingClient;
    /**
     * Receives the acknowledgement result started by consumePurchase. Codes 0 and 7 (7 is what
     * PurchaseFlow shows as item already owned) store ad-free, and any other code stores not
     * ad-free. The flag is committed before the event is posted, so subscribers that read
     * getAdFreeState see the new value.
     */
    private final AcknowledgeListener purchaseListener = new AcknowledgeListener() {
        @Override
        public void onAcknowledgeResponse(BillingResult billingResult) {
            final int responseCode = billingResult.getResponseCode();
            Logger.log("InAppBillingManager", "onAcknowledgePurchaseResponse: " + responseCode);
            final boolean isAdFree = responseCode == 0
                    || responseCode == 7;
            setAdFree(isAdFree);
            EventBus.getDefault().post(new PurchaseResultEvent(responseCode));
        }
    };
    private final ConsumeListener consumeListener = new ConsumeListener() {
    };
    /**
     * Set on the client in the constructor, so it receives the results of launched billing flows.
     * Only the first purchase carrying the stored product id matters; any other purchases are
     * ignored.
     */
    private final PurchasesListener purchasesUpdatedListener = new PurchasesListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult,
                                       List<Purchase> purchases) {
            // A null list ends here without posting any PurchaseResultEvent.
            if (purchases == null) {
                return;
            }

            final int responseCode = billingResult.getResponseCode();
            Logger.log("InAppBillingManager", "onPurchasesUpdated: " + responseCode);

            Purchase purchase = null;
            final String productId = getProductId(prefs);
            for (Purchase p : purchases) {
                if (!TextUtils.isEmpty(productId) && containsProductId(p, productId)) {
                    purchase = p;
                    break;
                }
            }

            // No purchase for the stored product: nothing is stored and nothing is posted.
            if (purchase == null) {
                return;
            }

            // An unacknowledged purchase is acknowledged first and this method returns.
            // purchaseListener then stores the flag and posts the event, so the result is posted
            // once, from that listener.
            if (responseCode == 0 ||
                    responseCode == 7) {
                if (!purchase.isAcknowledged()) {
                    consumePurchase(purchase.getPurchaseToken());
                    return;
                }
                setAdFree(true);
            } else if (responseCode == 1) {
                setAdFree(false);
            }

            EventBus.getDefault().post(new PurchaseResultEvent(responseCode));
        }
    };
    /**
     * Stops startConnection from starting a second connection while one is pending; both setup
     * callbacks clear it.
     */
    private boolean isConnecting = false;
    // SharedPreferences holds its listeners weakly: the field keeps this one alive
    private SharedPreferences.OnSharedPreferenceChangeListener adFreeListener;
    /**
     * A result of -1 is handled like a disconnect. Any other code, success or error, posts
     * BillingSetupFinishedEvent and then runs queryPurchases, which itself returns unless the
     * client reports ready.
     */
    private final SetupListener billingSetupListener = new SetupListener() {
        @Override
        public void onSetupFinished(BillingResult billingResult) {
            final int responseCode = billingResult.getResponseCode();
            Logger.log("InAppBillingManager", "onBillingSetupFinished: " + responseCode);
            isConnecting = false;

            if (responseCode == -1) {
                EventBus.getDefault().post(new BillingDisconnectedEvent());
                return;
            }

            EventBus.getDefault().post(new BillingSetupFinishedEvent(responseCode));
            queryPurchases();
        }

        @Override
        public void onDisconnected() {
            isConnecting = false;
            EventBus.getDefault().post(new BillingDisconnectedEvent());
        }
    };

    /**
     * Reuses the stored product id when none is given. With neither, it returns before registering
     * the listener or building the client, which leaves billingClient null.
     */
    @SuppressLint("ApplySharedPref")
    private BillingManager(Context context, String productId) {
        final Context appContext = context.getApplicationContext();

        this.prefs = getPrefs(appContext);

        if (TextUtils.isEmpty(productId)) {
            // Retrieve productId from sp
            productId = this.prefs.getString("inapp_product_id", null);
            if (TextUtils.isEmpty(productId)) {
                return;
            }
        }

        // commit writes synchronously, so the id is saved before the client is built and before
        // any callback reads it back.
        this.prefs.edit().putString("inapp_product_id", productId).commit();
        // Posts AdFreeChangedEvent only when the flag is written as true; writing false posts
        // nothing.
        this.prefs.registerOnSharedPreferenceChangeListener(adFreeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if ("inapp_is_ad_free".equals(key)
                        && sharedPreferences.getBoolean(key, false)) {
                    EventBus.getDefault().post(new AdFreeChangedEvent(true));
                }
            }
        });

        // Pending purchases are enabled, and purchase updates go to purchasesUpdatedListener.
        this.billingClient = BillingClient.newBuilder(appContext)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
    }

    @SuppressLint("ApplySharedPref")
    private void setAdFree(boolean adFree) {
        prefs.edit().putBoolean("inapp_is_ad_free", adFree).commit();
    }

    /**
     * A network that is still connecting counts as available; with no active network the result is
     * false.
     */
    private static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String getProductId(SharedPreferences preferences) {
        return preferences.getString("inapp_product_id", null);
    }

    public static BillingManager getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * Arguments only matter on the first call. Later calls return the existing instance and ignore
     * productId.
     */
    public static BillingManager getInstance(Context context, String productId) {
        if (instance == null) {
            instance = new BillingManager(context, productId);
        }
        return instance;
    }

    /**
     * EventBus register throws for a subscriber that is already registered, so both helpers check
     * first, which makes repeated calls harmless.
     */
    public static void unregister(final Object subscriber) {
        final EventBus instance = EventBus.getDefault();
        if (instance.isRegistered(subscriber)) {
            instance.unregister(subscriber);
        }
    }

    /**
     * Creates the instance with this product id if none exists yet, then starts connecting unless
     * the client is already ready or connecting.
     */
    public static void prepare(Context context, String productId) {
        getInstance(context, productId).startConnection();
    }

    public static void register(final Object subscriber) {
        final EventBus instance = EventBus.getDefault();
        if (!instance.isRegistered(subscriber)) {
            instance.register(subscriber);
        }
    }

    /**
     * Rebuilds the stored flag from the in-app purchases the client already holds, and the first
     * purchase with the stored id decides. For example, an acknowledged match stores true and no
     * match stores false. An unacknowledged match is acknowledged and left for purchaseListener to
     * store.
     */
    private void queryPurchases() {
        Logger.log("InAppBillingManager", "queryPurchases");

        final String productId = getProductId(prefs);

        if (TextUtils.isEmpty(productId)) {
            return;
        }

        if (billingClient == null || !billingClient.isReady()) {
            return;
        }

        // Synchronous call; a null list leaves the stored flag as it was.
        final List<Purchase> purchaseList = billingClient.queryPurchases("inapp").getPurchasesList();
        if (purchaseList == null) {
            return;
        }

        Logger.log("InAppBillingManager", "queryPurchases: " + "purchaseIsEmpty= " + purchaseList.isEmpty());

        boolean adFree = false;

        if (!purchaseList.isEmpty()) {
            for (final Purchase purchase : purchaseList) {
                if (TextUtils.isEmpty(productId)
                        || !containsProductId(purchase, productId)) {
                    continue;
                }

                if (!purchase.isAcknowledged()) {
                    // Not acknowledged yet: acknowledge it, the listener stores the result
                    consumePurchase(purchase.getPurchaseToken());
                    return;
                }

                adFree = true;
                break;
            }
        }

        Logger.log("InAppBillingManager", "queryPurchases: adFree= " + adFree);
        setAdFree(adFree);
    }

    /**
     * Acknowledges the purchase rather than consuming it, so the product stays owned; the result
     * goes to purchaseListener.
     */
    private void consumePurchase(String purchaseToken) {
        final AcknowledgeParams consumeParams = AcknowledgeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.acknowledgePurchase(consumeParams, purchaseListener);
    }

    /**
     * Matches when any SKU of the purchase equals productId exactly. A null purchase, or one with
     * no SKUs, never matches.
     */
    private boolean containsProductId(Purchase purchase, String productId) {
        if (purchase == null) {
            return false;
        }

        final List<String> products = purchase.getSkus();
        if (products.isEmpty()) {
            return false;
        }

        for (String id : products) {
            if (TextUtils.equals(id, productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only with a client, an available network and a stored flag of false (state 1). An
     * unknown state (-1) or no network gives false.
     */
    public boolean shouldShowAds(Context context) {
        return billingClient != null && isNetworkAvailable(context)
                && getAdFreeState() == 1;
    }

    /**
     * PurchaseFlow refuses to run off the main looper and reports onError instead, so it is handed
     * to this executor rather than run directly.
     */
    public void startPurchase(final androidx.appcompat.app.AppCompatActivity activity, final PurchaseFlow.Callback callback) {
        TaskExecutors.mainThreadExecutor.execute(new PurchaseFlow(activity, callback));
    }

    /**
     * Package-private entry point used by PurchaseFlow once the client is ready. It looks up
     * details for the stored id and starts the billing UI, and the outcome arrives later through
     * purchasesUpdatedListener.
     */
    void launchBillingFlow(final Activity activity) {
        if (billingClient == null) {
            return;
        }

        final List<String> productIds = new ArrayList<>();
        productIds.add(getProductId(prefs));

        final SkuDetailsParams queryParams = SkuDetailsParams.newBuilder()
                .setSkusList(productIds)
                .setType("inapp")
                .build();

        billingClient.querySkuDetailsAsync(queryParams, new SkuDetailsListener() {
            @Override
            public void onSkuDetailsResult(BillingResult billingResult,
                                           List<SkuDetails> skuDetailsList) {
                List<SkuDetails> skuDetails = skuDetailsList;
                // A null list is treated as empty, so the search below falls through to the
                // not-found branch.
                if (skuDetailsList == null) {
                    skuDetails = new ArrayList<>();
                }

                final String productId = getProductId(prefs);
                SkuDetails skuDetail = null;
                for (SkuDetails detail : skuDetails) {
                    if (TextUtils.equals(productId, detail.getSku())) {
                        skuDetail = detail;
                        break;
                    }
                }

                // Without matching details it posts code 4, which PurchaseFlow shows as item
                // unavailable, so a waiting flow still ends.
                if (skuDetail != null) {
                    final BillingFlowParams flowParams = BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(skuDetail)
                            .build();
                    billingClient.launchBillingFlow(activity, flowParams);
                } else {
                    // Product ID Not found
                    EventBus.getDefault().post(new PurchaseResultEvent(4));
                }
            }
        });
    }

    /**
     * Returns the current readiness without waiting. With retry, a client that is not ready and
     * not connecting starts a connection, and the outcome arrives later as a setup or disconnect
     * event.
     */
    public boolean isReady(boolean retry) {
        if (billingClient == null) {
            return false;
        }

        final boolean ready = billingClient.isReady();

        if (!ready && !isConnecting && retry) {
            startConnection();
        }

        return ready;
    }

    // -1: unknown, 0: ad-free, 1: not ad-free
    public int getAdFreeState() {
        // The key is absent until setAdFree first runs; a stored true gives 0 and a stored false
        // gives 1.
        if (prefs.contains("inapp_is_ad_free")) {
            return !prefs.getBoolean("inapp_is_ad_free", false) ? 1 : 0;
        }
        return -1;
    }

    public boolean isAdFree() {
        return getAdFreeState() != 0;
    }

    /**
     * Does nothing when there is no client, a connection is pending or the client is already
     * ready.
     */
    public void startConnection() {
        if (billingClient != null && !isConnecting && !billingClient.isReady()) {
            isConnecting = true;
            billingClient.startConnection(billingSetupListener);
        }
    }
}
