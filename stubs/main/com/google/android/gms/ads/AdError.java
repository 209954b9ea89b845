// Stand-in for the mobile ads SDK (not served here): no network, no ad is ever shown.
package com.google.android.gms.ads;

/** Why an ad failed. */
public class AdError {

    public AdError(int code, String message) {
    }
}
