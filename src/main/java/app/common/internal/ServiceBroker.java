package app.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Takes a GetServiceRequest and answers it through the CallbackService passed with it.
 */
public interface ServiceBroker extends IInterface {
    void getService(CallbackService callbacks, GetServiceRequest request) throws RemoteException;
}
