/*
 * Checks the certificate-check binder interfaces by calling them through remote(), a bare Binder
 * that only forwards transactions. Because that binder carries no local interface, asInterface
 * must build a proxy that marshals every call, while the fake implementations record what they
 * received. CertificateInfo is also passed through WireTypesTest.roundTrip to check its written
 * form and how its kind is clamped and shifted on reading.
 */
package app.cert;

import static app.common.internal.WireTypesTest.roundTrip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.internal.CertData;
import app.common.internal.CertDataStub;
import app.common.internal.GoogleCertificatesApi;
import app.common.internal.GoogleCertificatesApiStub;

@RunWith(RobolectricTestRunner.class)
public class CertificatesApiTest {
    /** A binder of another process, as the caller sees it: it only forwards transactions. */
    static IBinder remote(IBinder target) {
        // A Binder with no attached interface answers queryLocalInterface with null, which forces
        // asInterface onto its proxy path.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passes back the target's result, so the caller still sees whether the code was
                // handled.
                return target.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void certificatesApiCallsReachImplementationThroughBinder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[] seen = new String[2];
        GoogleCertificatesApiStub impl = new GoogleCertificatesApiStub() {
            @Override
            public CertificateInfo queryCertificates(AuthRequest authRequest) {
                seen[0] = "query";
                // Kind 3 is sent so the read-back value, 4, shows the one-based shift.
                return new CertificateInfo(true, "allowed", 3);
            }

            @Override
            public boolean verify(SessionRequest sessionRequest, IObjectWrapper certificate) {
                seen[1] = sessionRequest.getCallingPackage() + ":" + ObjectWrapper.unwrap(certificate);
                // Returns the request's test-keys flag, so a true and a false answer both cross
                // the binder.
                return sessionRequest.getAllowTestKeys();
            }

            @Override
            public boolean isValid() {
                return true;
            }
        };
        // Given the stub itself, asInterface returns the same object and builds no proxy.
        assertSame(impl, GoogleCertificatesApiStub.asInterface(impl));

        GoogleCertificatesApi api = GoogleCertificatesApiStub.asInterface(remote(impl));
        assertTrue(api.isValid());
        // The context is wrapped with ObjectWrapper only to supply a binder for the request; the
        // other fields are test values.
        CertificateInfo info = api.queryCertificates(new AuthRequest("pkg", true, false, ObjectWrapper.wrap(context).asBinder(), false));
        assertEquals("query", seen[0]);
        assertTrue(info.isEnabled());
        assertEquals("allowed", info.getLabel());
        assertEquals(4, info.getKind()); // kinds 0..5 are sent as given and read one-based
        // The wrapped "cert" is unwrapped on the implementation side because the forwarding binder
        // stays in the same process, so seen[1] becomes "pkg:cert".
        assertTrue(api.verify(new SessionRequest("pkg", null, true, false), ObjectWrapper.wrap("cert")));
        assertEquals("pkg:cert", seen[1]);
        // With test keys not allowed, the implementation answers false.
        assertFalse(api.verify(new SessionRequest("other", null, false, false), ObjectWrapper.wrap("cert")));
    }

    @Test
    public void certDataCallsReachImplementationThroughBinder() throws Exception {
        byte[] certificate = {1, 2, 3};
        CertDataStub impl = new CertDataStub() {
            @Override
            public int getCertFlags() {
                return 5;
            }

            @Override
            public IObjectWrapper getCertificate() {
                return ObjectWrapper.wrap(certificate);
            }
        };
        CertData data = CertDataStub.asInterface(remote(impl));
        assertEquals(5, data.getCertFlags());
        // The byte array comes back through the wrapper with equal contents.
        assertArrayEquals(certificate, (byte[]) ObjectWrapper.unwrap(data.getCertificate()));
    }

    @Test
    public void certificateInfoSurvivesParcel() {
        // A null label and kind 7, outside 0..5, exercise the null and out-of-range paths of the
        // written form.
        CertificateInfo info = roundTrip(new CertificateInfo(false, null, 7), CertificateInfo.CREATOR);
        assertFalse(info.isEnabled());
        assertEquals(null, info.getLabel());
        assertEquals(1, info.getKind()); // kinds outside 0..5 become the first kind
    }
}
