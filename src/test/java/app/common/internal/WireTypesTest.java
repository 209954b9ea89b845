/*
 * Round-trip tests for the parcelable wire types. roundTrip writes a value, reads it back through
 * its CREATOR and checks that the reader consumed exactly what was written; CertificatesApiTest
 * also uses it. Where a type exposes no fields or has no equality, bytes compares marshalled forms
 * instead. The expectations also pin values the written form sets by itself, such as the request's
 * version and retry flag.
 */
package app.common.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.appsetid.AppSetIdParcel;
import app.cert.ConnectionResult;

@RunWith(RobolectricTestRunner.class)
public class WireTypesTest {
    /**
     * Writes the value, notes where writing ended, rewinds to 0, reads a copy, and asserts that
     * the read stopped at that same position, which catches a field written but not read or read
     * but not written.
     */
    public static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        int size = parcel.dataPosition();
        // Without the rewind, reading would start at the end of the written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals("reads all it wrote", size, parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    /** The written form, to compare types that show no fields. */
    static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // marshall gives the raw bytes; equal bytes mean every written field matched.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Test
    public void serviceRequestSurvivesParcel() {
        // Service id 300 and token "tag" are checked after the trip; the public fields below cover
        // scopes, extras, account, features and flags.
        GetServiceRequest request = new GetServiceRequest(300, "tag");
        request.packageName = "pkg";
        request.scopes = new Scope[]{new Scope("email")};
        request.extras = new Bundle();
        request.extras.putString("k", "v");
        request.account = new Account("a@b", "com.google");
        request.apiFeatures = new Feature[]{new Feature("f", 2L)};
        request.sessionCode = 9;
        request.ignoreCache = true;

        GetServiceRequest copy = roundTrip(request, GetServiceRequest.CREATOR);
        // The copy carries version 6 whatever the request held, so the version is fixed by the
        // written form.
        assertEquals(6, copy.version);
        assertEquals(300, copy.serviceId);
        assertEquals(request.clientVersion, copy.clientVersion);
        assertEquals("pkg", copy.packageName);
        assertEquals("email", copy.scopes[0].getScopeUri());
        assertEquals("v", copy.extras.getString("k"));
        assertEquals(request.account, copy.account);
        assertEquals("f", copy.apiFeatures[0].getName());
        // allowRetry was never set on the request but comes back true alongside the ignoreCache
        // that was set.
        assertTrue(copy.allowRetry && copy.ignoreCache);
        assertEquals(9, copy.sessionCode);
        assertEquals("tag", copy.getToken());
    }

    @Test
    public void answersAndRecordsSurviveParcel() {
        // The nested ResultParcel's last argument, 5, is read back below as its priority.
        TelemetryConfiguration details = new TelemetryConfiguration(new ResultParcel(3, true, false, 4, 5), true, false, new int[]{1, 2}, 7, null);
        ParcelableState state = roundTrip(new ParcelableState(null, new Feature[]{new Feature("g", 1L)}, 2, details), ParcelableState.CREATOR);
        assertEquals(2, state.resultCode);
        assertEquals("g", state.availableFeatures[0].getName());
        // The details have no equality, so their written bytes are compared.
        assertArrayEquals(bytes(details), bytes(state.details));
        assertEquals(5, state.details.getResult().getPriority());

        ServiceResponse response = new ServiceResponse(1, null, new ConnectionResult(4, null), true, false);
        // ServiceResponse is compared with equals.
        assertEquals(response, roundTrip(response, ServiceResponse.CREATOR));

        AuthAccountRequest authRequest = new AuthAccountRequest(new Account("a@b", "com.google"), 3, null);
        assertArrayEquals(bytes(authRequest), bytes(roundTrip(authRequest, AuthAccountRequest.CREATOR)));

        ResultList list = new ResultList(1, null);
        // The two items cover a null title and a null summary and the values 0 and -1, so both
        // null positions and negative fields cross the parcel.
        list.addItem(new StatusParcel(1, 2, 3, 4L, 5L, "title", null, 8, 9));
        list.addItem(new StatusParcel(0, 0, 0, 0L, 0L, null, "summary", 0, -1));
        ResultList listCopy = roundTrip(list, ResultList.CREATOR);
        assertEquals(2, listCopy.getItems().size());
        assertArrayEquals(bytes(list), bytes(listCopy));

        AppSetIdParcel id = roundTrip(new AppSetIdParcel("id", 2), AppSetIdParcel.CREATOR);
        // Compares id and boxed scope in one assertion.
        assertEquals(Arrays.asList("id", 2), Arrays.asList(id.getId(), id.getScope()));
    }
}
