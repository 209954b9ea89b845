/*
 * Robolectric tests of analytics helpers. One feeds hand-built parcels to a MeasurementServiceStub
 * subclass and checks which handler each transaction code reaches. One checks how consent strings
 * parse and combine. One checks typed bundle reads and the creation of the app id and the wrapper.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserPropertyParcel;
import com.google.android.gms.measurement.internal.AppMetadata;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.AnalyticsWrapper;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceStubTest {
    /**
     * request() writes this as the interface token at the head of every request parcel.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    /** Records the calls the stub routes to it. */
    static final class RecordingService extends MeasurementServiceStub {
        /**
         * Only getAppInstanceId, logEvent and logEventAt append to it. Every other override
         * returns null or does nothing, so the list shows exactly which of these handlers ran, and
         * in what order.
         */
        final List<String> calls = new ArrayList<>();

        @Override public String getAppInstanceId(AppMetadata appInfo) { calls.add("instanceId " + (appInfo != null)); return "instance-1"; }
        @Override public List getConditionalPropertiesByOrigin(String a, String b, String c) { return null; }
        @Override public List getConditionalUserProperties(String a, String b, AppMetadata c) { return null; }
        @Override public byte[] getEventBytes(EventParcel a, String b) { return null; }
        @Override public void logEvent(EventParcel event, AppMetadata appInfo) { calls.add("logEvent"); }
        @Override public void setDefaultEventParams(Bundle a, AppMetadata b) { }
        /**
         * The entry joins all four arguments, so the assertion also proves the stub read them in
         * the order they were written.
         */
        @Override public void logEventAt(long timestamp, String name, String origin, String appId) { calls.add("at " + timestamp + " " + name + " " + origin + " " + appId); }
        @Override public List getUserPropertiesByOrigin(String a, String b, String c, boolean d) { return null; }
        @Override public List getUserPropertiesForApp(AppMetadata a, boolean b) { return null; }
        @Override public void setUserProperty(UserPropertyParcel a, AppMetadata b) { }
        @Override public void initiateUpload(AppMetadata a) { }
        @Override public void logEventForApp(EventParcel a, String b, String c) { }
        @Override public void resetAnalyticsData(AppMetadata a) { }
        @Override public void startUpload(AppMetadata a) { }
        @Override public void pingService(AppMetadata a) { }
        @Override public List getUserProperties(String a, String b, boolean c, AppMetadata d) { return null; }
        @Override public void setConditionalUserProperty(ConditionalUserPropertyParcel a, AppMetadata b) { }
        @Override public void setConditionalUserProperty(ConditionalUserPropertyParcel a) { }
    }

    private static Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Writes the presence flag 1 before the value's own fields, as for a non-null Parcelable
     * argument.
     */
    private static void writePresent(Parcel data, android.os.Parcelable value) {
        data.writeInt(1);
        value.writeToParcel(data, 0);
    }

    @Test
    public void stubRoutesEachTransactionToItsHandler() throws Exception {
        RecordingService service = new RecordingService();
        Parcel reply = Parcel.obtain();

        // Code 10 takes a long and three strings, here 42, name, origin and app.
        Parcel data = request();
        data.writeLong(42L);
        data.writeString("name");
        data.writeString("origin");
        data.writeString("app");
        assertTrue(service.transact(10, data, reply, 0));
        // Throws if the reply carries an exception, so a failing handler fails the test at this
        // point.
        reply.readException();

        data = request();
        writePresent(data, new AppMetadata());
        // The reply parcel is reused. Moving its position back to zero makes the second reply be
        // written from the start.
        reply.setDataPosition(0);
        assertTrue(service.transact(11, data, reply, 0));
        reply.readException();
        assertEquals("instance-1", reply.readString());

        // The order shows that code 10 reached logEventAt and code 11 reached getAppInstanceId
        // with a non-null AppMetadata.
        assertEquals("[at 42 name origin app, instanceId true]", service.calls.toString());
        // A code with no handler makes transact return false.
        assertFalse("code 3 has no handler", service.transact(3, request(), reply, 0));
    }

    @Test
    public void consentStringsParseAndMerge() {
        // After G1, each position holds 1 for granted, 0 for denied or - for unset, ad storage
        // first. G110 thus gives ad TRUE and analytics FALSE, and G11 gives G11-.
        ConsentSettings parsed = ConsentSettings.parse("G110");
        assertEquals(Boolean.TRUE, parsed.getAdStorage());
        assertEquals(Boolean.FALSE, parsed.getAnalyticsStorage());
        assertEquals("G110", parsed.toProtocolString());
        assertEquals("G11-", ConsentSettings.parse("G11").toProtocolString());
        assertFalse(parsed.isAllowed(ConsentType.ANALYTICS_STORAGE));
        // An unset ad storage value still counts as allowed.
        assertTrue(ConsentSettings.parse("G1").isAllowed(ConsentType.AD_STORAGE));

        ConsentSettings adOnly = ConsentSettings.parse("G11");
        // adOnly keeps its ad value 1 and takes the analytics 0 it lacks from parsed, giving G110.
        assertEquals("G110", adOnly.orWith(parsed).toProtocolString());
        // Both ad values unset AND false give 0, and analytics 0 AND true gives 0, so the result
        // is G100.
        assertEquals("G100", ConsentSettings.parse("G1-0").andWith(new ConsentSettings(Boolean.FALSE, Boolean.TRUE)).toProtocolString());
        assertTrue(parsed.hasNewDenial(adOnly));
        assertFalse(adOnly.hasNewDenial(parsed));

        Bundle bundle = new Bundle();
        bundle.putString("ad_storage", "denied");
        // maybe is not a valid value, so analytics stays - and getFirstInvalidValue reports it.
        bundle.putString("analytics_storage", "maybe");
        assertEquals("G10-", ConsentSettings.fromBundle(bundle).toProtocolString());
        assertEquals("maybe", ConsentSettings.getFirstInvalidValue(bundle));
    }

    @Test
    public void bundleValuesAreReadByTypeAndWrapperIsCreated() {
        Bundle bundle = new Bundle();
        // The value is read back under the key value. As String it comes back as 5, while reading
        // it as Long throws IllegalStateException.
        BundleUtils.putBundleValue(bundle, 5);
        assertEquals("5", BundleUtils.getBundleValue(bundle, "value", String.class, null));
        try {
            BundleUtils.getBundleValue(bundle, "value", Long.class, null);
            fail("a value of another type is refused");
        } catch (IllegalStateException expected) {
        }
        assertNull(AppIdResolver.getAppId(RuntimeEnvironment.getApplication(), null, null));
        assertNotNull(AnalyticsWrapper.create(RuntimeEnvironment.getApplication(), null, null, null, null));
    }
}
