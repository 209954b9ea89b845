package host.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.appsetid.AppSetIdParcel;
import app.appsetid.AppSetIdRequestParams;

/**
 * Plain stand-in for the services app, which this machine lacks; tests install it. It makes the
 * package manager know the services package, and Robolectric's service binding hand out a broker
 * for the app-set bind action. The broker answers get-service (call 46) with the app-set service;
 * that service answers call 1 with the status and id it was installed with. Nothing else of the
 * services app is there.
 */
public final class ServicesHost {
    public static final String PACKAGE = "com.google.android.gms";
    public static final String APP_SET_ACTION = "com.google.android.gms.appset.service.START";
    /** The app-set service binder handed out by the broker. */
    public final Binder appSetService;
    /** How many app-set id calls the service answered. */
    public int appSetCalls;

    private ServicesHost(String appSetId, int scope, int statusCode) {
        this.appSetService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("com.google.android.gms.appset.internal.IAppSetService");
                if (data.readInt() != 0) {
                    AppSetIdRequestParams.CREATOR.createFromParcel(data);
                }
                IBinder callback = data.readStrongBinder();
                reply.writeNoException();
                appSetCalls++;
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
                answer.writeInt(1);
                new Status(statusCode).writeToParcel(answer, 0);
                answer.writeInt(1);
                new AppSetIdParcel(appSetId, scope).writeToParcel(answer, 0);
                callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
                answer.recycle();
                return true;
            }
        };
        this.appSetService.attachInterface(null, "com.google.android.gms.appset.internal.IAppSetService");
    }

    /**
     * Installs a services app of a recent version whose app-set service answers with this status
     * code and, for status 0, this id and scope.
     */
    public static ServicesHost install(Application application, String appSetId, int scope, int statusCode) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        packageInfo.versionCode = 250000000;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = PACKAGE;
        packageInfo.applicationInfo.enabled = true;
        shadowOf(application.getPackageManager()).installPackage(packageInfo);
        ServicesHost host = new ServicesHost(appSetId, scope, statusCode);
        Binder broker = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 46) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                IBinder callbacks = data.readStrongBinder();
                reply.writeNoException();
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken("com.google.android.gms.common.internal.IGmsCallbacks");
                answer.writeInt(0);
                answer.writeStrongBinder(host.appSetService);
                answer.writeInt(0);
                callbacks.transact(1, answer, null, IBinder.FLAG_ONEWAY);
                answer.recycle();
                return true;
            }
        };
        Intent bind = new Intent(APP_SET_ACTION).setPackage(PACKAGE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(PACKAGE, PACKAGE + ".AppSetService"), broker);
        return host;
    }
}
