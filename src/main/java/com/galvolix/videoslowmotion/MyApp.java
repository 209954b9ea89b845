/*
 * Runs at process start, before any activity: prepares billing under the shortened app name and
 * initializes ads, so later screens can use both.
 */
package com.galvolix.videoslowmotion;

import android.app.Application;

import app.purchase.BillingManager;
import app.ads.AdUnitIds;

public class MyApp extends Application {
    // application id without its "com.example." prefix
    public static final String APP_NAME = "com.example.videoslowmotion".substring(12).toLowerCase();

    @Override
    public void onCreate() {
        super.onCreate();
        BillingManager.prepare(this, APP_NAME);
        AdUnitIds.initializeAds(this);
    }
}
