/*
 * Home screen: its select button opens ConvertActivity, and it keeps a native ad slot and a
 * remove-ads button in step with BillingManager. It registers with BillingManager in onCreate and
 * unregisters in onDestroy. In between it receives AdFreeEvent on the main thread, which refreshes
 * both views, and a finished purchase refreshes the button as well. Back asks for confirmation
 * before closing.
 */
package com.galvolix.videoslowmotion.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ToolbarActivity;
import app.ads.AdUnitIds;
import app.ads.ContentUtils;
import app.ads.DebouncedClickListener;
import app.purchase.BillingManager;
import app.purchase.PurchaseFlow;

import com.adutils.nativeadloader.NativeAdFrameLayout;
import com.galvolix.inappbillingadfree.RemoveAdView;
import com.galvolix.videoslowmotion.R;
import com.google.android.gms.ads.nativead.NativeAd;

import events.AdFreeEvent;

import ui.scale.DensityUtils;
import media2.MediaFileUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends ToolbarActivity {
    @BindView(R.id.native_content) NativeAdFrameLayout nativeAd;
    @BindView(R.id.remove_ad) RemoveAdView removeAdView;

    /**
     * Switches between two layouts. In one, the ad slot is released, emptied and hidden, and the
     * bottom background frame is shown at a 230 dp minimum. In the other, the frame is hidden and
     * the slot is shown at 250 dp while an ad loads. The billing ad-free flag and network
     * availability choose between them.
     */
    private void updateNativeAd() {
        if (!BillingManager.getInstance(this).isAdFree() || !MediaFileUtils.isNetworkAvailable(this)) {
            nativeAd.release();
            nativeAd.removeAllViews();
            nativeAd.setVisibility(View.INVISIBLE);
            findViewById(R.id.background_bottom_frame).setVisibility(View.VISIBLE);
            nativeAd.setMinimumHeight(DensityUtils.dpToPixels(this, 230));
            return;
        }
        findViewById(R.id.background_bottom_frame).setVisibility(View.INVISIBLE);
        nativeAd.setMinimumHeight(DensityUtils.dpToPixels(this, 250));
        nativeAd.setVisibility(View.VISIBLE);
        // Load success and failure are not handled here; the slot keeps the size set above either
        // way.
        nativeAd.loadAd(AdUnitIds.getBannerAdUnitId(), new NativeAdFrameLayout.AdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {

            }

            @Override
            public void onAdFailed(int errorCode) {

            }
        });
    }

    /**
     * Starts the billing purchase; whatever the result code, the remove-ads button is refreshed,
     * while an error leaves it as it was.
     */
    private void purchaseRemoveAd() {
        BillingManager billingManager = BillingManager.getInstance(this);
        billingManager.startPurchase(this, new PurchaseFlow.Callback() {
            @Override
            public void onPurchaseResult(int resultCode) {
                updateRemoveAdView();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Exit asks before finishing; Cancel and tapping outside keep the screen open.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(R.string.exit_msg)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(true);
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Animates the remove-ads button in or out, depending on whether BillingManager still wants
     * ads shown.
     */
    private void updateRemoveAdView() {
        if (BillingManager.getInstance(this).shouldShowAds(this)) {
            removeAdView.showWithAnimation();
        } else {
            removeAdView.hideWithAnimation();
        }
    }

    @Override
    public boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.privacy_policy_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the exit dialog instead of closing directly.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.mainScreenColorPrimary));
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        findViewById(R.id.select_file).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(new Intent(MainActivity.this, ConvertActivity.class));
            }
        });
        // Registered here and unregistered in onDestroy, so AdFreeEvent reaches onEvent only while
        // this activity exists.
        BillingManager.register(this);
        updateRemoveAdView();
        updateNativeAd();
        removeAdView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                purchaseRemoveAd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nativeAd.release();
        BillingManager.unregister(this);
    }

    /**
     * Delivered on the main thread, so both view updates can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdFreeEvent event) {
        updateNativeAd();
        updateRemoveAdView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.policy) {
            ContentUtils.openUrl(this, "http://www.apps.example/privacy-policy");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
