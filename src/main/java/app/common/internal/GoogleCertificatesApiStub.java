package app.common.internal;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.BinderStub;

public abstract class GoogleCertificatesApiStub extends BinderStub implements GoogleCertificatesApi {
    /**
     * A null binder gives null. A binder in this process gives its own object. Any other binder
     * gets a GoogleCertificatesApiProxy.
     */
    public static GoogleCertificatesApi asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (queryLocalInterface instanceof GoogleCertificatesApi) {
            return (GoogleCertificatesApi) queryLocalInterface;
        }
        return new GoogleCertificatesApiProxy(iBinder);
    }

    protected GoogleCertificatesApiStub() {
        super(null);
    }
}
