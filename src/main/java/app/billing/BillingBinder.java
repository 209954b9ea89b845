package app.billing;

import android.os.Binder;
import android.os.IInterface;

/**
 * Empty base: a Binder that also acts as an IInterface.
 */
public class BillingBinder extends Binder implements IInterface {
}
