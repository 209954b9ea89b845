/*
 * Static helpers that load interstitial and banner ads, each using a fresh ad request that has no
 * extra settings.
 */
package media2;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdHelper {

  public static void loadInterstitial(Context context, String adId, InterstitialAdLoadCallback callback) {
    InterstitialAd.load(context, adId, buildAdRequest(), callback);
  }

  public static AdRequest buildAdRequest() {
    // A new default request is built on every call, so no targeting or state carries between
    // loads.
    return new AdRequest.Builder().build();
  }

  public static void loadBannerAd(AdView adView, AdListener listener) {
    try {
      // A null listener is replaced by one whose onAdLoaded does nothing, so the view always has a
      // listener. Any exception from setting it or from loadAd is caught and ignored.
      adView.setAdListener(listener == null ?new AdListener(){
              @Override
              public void onAdLoaded() {}
      } : listener);
      adView.loadAd(buildAdRequest());
    } catch (Exception e) {
    }
  }
}
