/*
 * Looks up the native ad slot and the remove-ads view by id for MainActivity, failing if either is
 * absent or of the wrong type. unbind nulls both fields and throws if it is called a second time.
 */
package com.galvolix.videoslowmotion.activity;

import android.view.View;

import butterknife.Unbinder;

import com.adutils.nativeadloader.NativeAdFrameLayout;
import com.galvolix.inappbillingadfree.RemoveAdView;
import com.galvolix.videoslowmotion.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.nativeAd = Utils.findRequiredViewAsType(source, R.id.native_content, "field 'nativeAd'", NativeAdFrameLayout.class);
    target.removeAdView = Utils.findRequiredViewAsType(source, R.id.remove_ad, "field 'removeAdView'", RemoveAdView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected.
    this.target = null;

    target.nativeAd = null;
    target.removeAdView = null;
  }
}
