/*
 * Checks that BillingServiceStub.asInterface wraps a stub in a BillingServiceProxy whose calls are
 * marshalled across the binder and reach the implementation. RecordingService echoes each call's
 * name and arguments into the returned bundle, so every assertion shows what arrived on the far
 * side. The expected strings pin the proxy's handling of arguments: for a caller's version 6, the
 * implementation sees 3, 6, 9 or 10 depending on the call, and the extra string argument "x"
 * arrives as null.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingServiceStubTest {
    /** Answers each call with a bundle naming the call and its arguments. */
    static final class RecordingService extends BillingServiceStub {
        /**
         * Stores the call name under "call" and the arguments under "args", each followed by a
         * comma, so the list always ends in one. A Bundle argument is reduced to its "in" string,
         * and null prints as "null" through StringBuilder.append(Object).
         */
        private static Bundle answer(String call, Object... args) {
            Bundle bundle = new Bundle();
            bundle.putString("call", call);
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                sb.append(arg instanceof Bundle ? ((Bundle) arg).getString("in") : arg).append(',');
            }
            bundle.putString("args", sb.toString());
            return bundle;
        }

        /**
         * Returns 0 only for "inapp" and 3 otherwise, so both branches of an int reply can be
         * checked.
         */
        @Override public int checkBillingSupport(int v, String p, String type) { return "inapp".equals(type) ? 0 : 3; }
        @Override public Bundle consumePurchase(int v, String p, String type, String token, String extra) { return answer("consume", v, p, type, token, extra); }
        @Override public Bundle executeBatch(int v, String p, String type, Bundle requests, Bundle config) { return answer("batch", v, p, type, requests, config); }
        @Override public Bundle fetchPurchaseHistory(int v, String p, String type, String token, Bundle config) { return answer("history", v, p, type, token, config); }
        @Override public Bundle buyItem(int v, String p, String type, Bundle extras) { return answer("buy", v, p, type, extras); }
        /**
         * Returns null so the test can check that a null Bundle reply comes back as null.
         */
        @Override public Bundle fetchSkuDetails(int v, String p, String type, Bundle skus) { return null; }
        @Override public Bundle fetchPurchases(int v, String p, String type, String token, String extra, Bundle extras) { return answer("purchases", v, p, type, token, extra, extras); }
        @Override public Bundle getOwnedItems(int v, String p, String type, String token) { return answer("owned", v, p, type, token); }
    }

    /**
     * Wraps a value under the "in" key, the key answer reads back.
     */
    private static Bundle in(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("in", value);
        return bundle;
    }

    @Test
    public void proxyCallsReachImplementationThroughBinder() throws Exception {
        RecordingService impl = new RecordingService();
        IBillingService service = BillingServiceStub.asInterface(impl);
        assertTrue(service instanceof BillingServiceProxy);
        // asBinder on the proxy gives back the stub object itself.
        assertEquals(impl, service.asBinder());

        assertEquals(0, service.checkBillingSupport(3, "pkg", "inapp"));
        assertEquals(3, service.checkBillingSupport(3, "pkg", "subs"));
        // Trace: getOwnedItems(6, "pkg", "inapp", null) arrives as version 3 with the null token
        // kept, giving "owned,3,pkg,inapp,null,".
        assertEquals("owned,3,pkg,inapp,null,", summary(service.getOwnedItems(6, "pkg", "inapp", null)));
        // The caller passes "x" as the last string, yet the implementation records null for it.
        assertEquals("consume,3,pkg,inapp,tok,null,", summary(service.consumePurchase(6, "pkg", "inapp", "tok", "x")));
        assertEquals("purchases,6,pkg,inapp,tok,null,p,", summary(service.fetchPurchases(6, "pkg", "inapp", "tok", "x", in("p"))));
        assertEquals("history,9,pkg,inapp,tok,h,", summary(service.fetchPurchaseHistory(6, "pkg", "inapp", "tok", in("h"))));
        assertEquals("batch,10,pkg,inapp,r,c,", summary(service.executeBatch(6, "pkg", "inapp", in("r"), in("c"))));
        assertNull(service.fetchSkuDetails(6, "pkg", "inapp", in("s")));
    }

    /**
     * Joins the call name to the argument list, which already ends in a comma.
     */
    private static String summary(Bundle bundle) {
        return bundle.getString("call") + "," + bundle.getString("args");
    }
}
