/*
 * Connects to the services app's app-set service. It names the interface descriptor and start
 * action, wraps the bound binder in an AppSetServiceProxy, and declares the features and minimum
 * service version that the call needs.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import app.appsetid.AppSetFeatures;
import app.common.internal.ClientSettings;
import app.common.internal.ScopedServiceClient;

/**
 * Client of the services app's app-set service. ServiceClient binds the action that
 * getStartServiceAction returns and checks the bound binder against getServiceDescriptor.
 */
final class AppSetServiceClient extends ScopedServiceClient<AppSetServiceProxy> {
    AppSetServiceClient(Context context, Looper looper, ClientSettings clientSettings, app.common.internal.ConnectionCallbacks connectionCallbacks, app.common.internal.ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 300, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    protected AppSetServiceProxy createServiceInterface(IBinder binder) {
        return new AppSetServiceProxy(binder);
    }

    /**
     * The only required feature is app_set_id, version 1.
     */
    @Override
    public Feature[] getApiFeatures() {
        return AppSetFeatures.FEATURES;
    }

    @Override
    public int getMinApkVersion() {
        return 212800000;
    }
}
