// Stand-in for a native-ad loader view (an outside ads library, not served here): a frame that stays
// empty; every load fails on the main thread, as with no network.
package com.adutils.nativeadloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdFrameLayout extends FrameLayout {

    public interface AdListener {
        void onAdLoaded(NativeAd nativeAd);

        void onAdFailed(int errorCode);
    }

    private AdListener listener;

    public NativeAdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(String adUnitId, AdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onAdFailed(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public void release() {
        listener = null;
    }
}
