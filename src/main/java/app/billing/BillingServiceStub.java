package app.billing;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BillingServiceStub extends BillingBinder implements IBillingService {

  /**
   * Returns null for a null binder. A same-process implementation is returned as is; any other
   * binder is wrapped in a proxy.
   */
  public static IBillingService asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    IInterface iInterface = iBinder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
    if (iInterface instanceof IBillingService) {
      return (IBillingService)iInterface;
    }
    return new BillingServiceProxy(iBinder);
  }
}
