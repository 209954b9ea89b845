// Stand-in for the mobile ads SDK (not served here): no network, no ad is ever shown.
package com.google.android.gms.ads.initialization;

/** The start-up result; the stand-in has no adapters to report. */
public class InitializationStatus {
}
