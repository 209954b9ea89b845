// Stand-in for the mobile ads SDK (not served here): no network, no ad is ever shown.
package com.google.android.gms.ads;

/** A banner size in dp. */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public AdSize(int width, int height) {
    }
}
