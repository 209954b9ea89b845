// Stand-in for the mobile ads SDK (not served here): no network, no ad is ever shown.
package com.google.android.gms.ads;

/** Banner events. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
