package app.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base: a Binder that also acts as an IInterface, and is its own binder.
 */
public class BillingBinder extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
