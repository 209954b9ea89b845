// Stand-in for the mobile ads SDK (not served here): no network, no ad is ever shown.
package com.google.android.gms.ads.nativead;

/** A loaded native ad; the stand-in never produces one. */
public abstract class NativeAd {

    public abstract void destroy();
}
