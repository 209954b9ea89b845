/*
 * Gives a single entry point for loading a banner ad. It hides the view, attaches either the
 * caller's listener or a no-op one, and loads a fresh default request. Any exception thrown along
 * the way is swallowed.
 */
package app.util;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * 广告工具类
 * 提供统一的广告加载和请求创建方法
 */
public class AdUtils {
    
    /**
     * 创建广告请求
     * @return AdRequest 广告请求对象
     */
    public static AdRequest createAdRequest() {
        // Each call builds a new request with no extra options.
        return new AdRequest.Builder().build();
    }

    /**
     * 先隐藏指定的 AdView，设置监听器后加载广告
     * @param adView 要加载广告的 AdView
     * @param listener 自定义的广告监听器（可以为 null，使用默认的简单监听器）
     */
    public static void loadAdView(AdView adView, AdListener listener) {
        try {
            // 先隐藏
            adView.setVisibility(View.GONE);

            // 如果没有提供自定义监听器，使用简单监听器
            AdListener finalListener = listener != null ? listener : new AdListener() {
                @Override
                public void onAdLoaded() {
                    // 默认不做处理
                }
            };

            // When `listener` is null, the default listener does nothing on load, so the view
            // stays `GONE`.
            adView.setAdListener(finalListener);
            adView.loadAd(createAdRequest());
        } catch (Exception ignored) {
            // 忽略广告加载异常，不影响主流程
        }
    }
}
