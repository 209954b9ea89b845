/*
 * Supplies fixed ad unit ID strings for banner, interstitial and native ads, and starts the Google
 * Mobile Ads SDK. initializeAds passes its Context to MobileAds.initialize with a listener that
 * does nothing when setup completes.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdUnitIds {

    public static String getBannerAdUnitId() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    public static String getInterstitialAdUnitId() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    public static void initializeAds(Context context) {
        // The SDK calls onInitializationComplete once setup finishes, but nothing here waits for
        // that or reads the status.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
    }

    public static String getNativeAdUnitId() {
        return "YOUR_NATIVE_AD_UNIT_ID";
    }
}
