/*
 * Shows the results of conversion tasks passed as TaskInfo parcelables in a list whose items can
 * be opened in a matching viewer or shared. onCreate sets up the views and calls setupProcessList,
 * which builds the adapter and then sizes the header and decides whether to show the banner ad.
 * The same pair runs again on each AdFreeChangedEvent. The banner AdView is created in
 * loadBannerAd, and its pause, resume and destroy follow the activity lifecycle. Back and Done
 * both go through navigateToParent.
 */
package com.galvolix.fmpegmediaconverter.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.BillingManager;
import app.purchase.PurchaseFlow;
import app.player.MusicPlayerDialog;
import app.resids.ColorIds;
import app.resids.DimenIds;
import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.MenuIds;
import app.resids.StringIds;
import app.resids.ViewIds;

import com.galvolix.fmpegmediaconverter.service.MultiConvertService;
import com.galvolix.inappbillingadfree.RemoveAdView;
import com.galvolix.videoplayer.player.VideoPlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import adapters.ProcessAdapter;

import events.AdFreeChangedEvent;

import media2.AdHelper;
import media2.DebouncedClickListener;
import media2.MediaFileUtils;

import parcelable.TaskInfo;

import util.PathUtils;

import ui.ToolbarActivity;
import ui.scale.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConvertReportActivity extends ToolbarActivity {
    private RemoveAdView removeAdView;
    private AdView adView;
    private FrameLayout adFrame;
    private RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private ProcessAdapter adapter;

    /**
     * GIFs are recognised by MIME type before the file type check, so they open in
     * GifPlayerActivity rather than the generic viewer. Every other type that is neither video nor
     * audio goes to a view intent.
     */
    private void openFile(String filePath) {
        String mime = PathUtils.getMimeType(new File(filePath));
        if ("image/gif".equalsIgnoreCase(mime)) {
            GifPlayerActivity.start(ConvertReportActivity.this, new File(filePath));
            return;
        }
        int type = PathUtils.getFileType(filePath);
        switch (type) {
            case 3: // video
                VideoPlayer.start(ConvertReportActivity.this, filePath, filePath);
                break;
            case 2: // audio
                MusicPlayerDialog.showPlayer(ConvertReportActivity.this, filePath);
                break;
            default:
                startActivity(MediaFileUtils.createViewIntent(this, filePath));
        }

    }

    /**
     * The chooser opens only when some app resolves the share intent; otherwise a centered toast
     * says no app can share.
     */
    private void shareFile(String filePath) {
        Intent intent = MediaFileUtils.createShareIntent(this, filePath);
        if (intent != null && intent.resolveActivity(getPackageManager()) != null)
            startActivity(Intent.createChooser(intent, getString(StringIds.shareChooserTitle)));
        else {
            Toast toast = Toast.makeText(this.getApplicationContext(), getString(StringIds.noShareApp), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void updateRemoveAdView() {
        BillingManager billingManager = BillingManager.getInstance(this);
        if (billingManager.shouldShowAds(this)) {
            removeAdView.showWithAnimation();
        } else {
            removeAdView.hideWithAnimation();
        }
    }

    /**
     * The header height depends on whether the list has at most one item. When the adapter is
     * still null, the OTHER size is used. For example, one item without ad-free: top padding is
     * dp(16)+extra and height is dp(230)+extra; when ad-free, extra is 0.
     */
    private void updateHeaderPadding() {
        LayoutSize layoutSize = adapter != null && adapter.getItemCount() <= 1 ? LayoutSize.ONE : LayoutSize.OTHER;
        int padding = 0;
        if (BillingManager.getInstance(this).isAdFree() == false) {
            padding = getResources().getDimensionPixelSize(DimenIds.headerExtraPadding);
        }
        headerLayout.setPadding(headerLayout.getPaddingLeft(),
                DensityUtils.dpToPixels(this, layoutSize.paddingDp) + padding,
                headerLayout.getPaddingRight(),
                headerLayout.getPaddingBottom());
        headerLayout.getLayoutParams().height = DensityUtils.dpToPixels(this, layoutSize.heightDp) + padding;

    }

    /**
     * Both values are in dp and converted with DensityUtils.dpToPixels.
     */
    enum LayoutSize {
        ONE(230, 16),
        OTHER(200, 16);
        int heightDp;
        int paddingDp;

        LayoutSize(int heightDp, int paddingDp) {
            this.heightDp = heightDp;
            this.paddingDp = paddingDp;
        }
    }

    /**
     * Intent extra keys. ARG_BANNER_AD_ID is also the key looked up in the service's extras.
     */
    static final String ARG_PROCESSES = "ff_processes";
    static final String ARG_BANNER_AD_ID = "banner_ad_id";

    public static Intent createIntent(Context context, TaskInfo[] processes, String bannerAdId) {
        return new Intent(context, ConvertReportActivity.class)
                .putExtra(ARG_PROCESSES, processes)
                .putExtra(ARG_BANNER_AD_ID, bannerAdId);
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing launcher instance forward and removes activities
     * above it. Nothing happens if the package has no resolvable launch intent.
     */
    private void restartLaunchActivity() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The banner frame is shown and loaded only when isAdFree() is true and the list has at most
     * one item. In every other case, any existing AdView is destroyed and the frame hidden. The
     * adapter must already be set.
     */
    private void refreshBannerAd() {
        // handle ad
        updateRemoveAdView();

        if (!BillingManager.getInstance(this).isAdFree() || adapter.getItemCount() > 1) {
            if (adView != null)
                adView.destroy();
            adFrame.setVisibility(View.GONE);
        } else {
            adFrame.setVisibility(View.VISIBLE);
            loadBannerAd();
        }
    }


    /**
     * Entries that are not TaskInfo are skipped. A missing or empty array, or one with no TaskInfo
     * at all, finishes the activity.
     */
    private void setupProcessList() {
        Parcelable[] processes = getIntent().getParcelableArrayExtra(ARG_PROCESSES);

        if (null == processes || processes.length == 0) {
            finish();
            return;
        }
        List<TaskInfo> list = new ArrayList<>();
        for (Parcelable p : processes) {
            try {
                TaskInfo process = (TaskInfo) p;
                list.add(process);
                if (process.status == TaskInfo.TaskState.SUCCESS) {
                } else if (process.status == TaskInfo.TaskState.CANCEL) {
                } else {
                }
            } catch (ClassCastException ignored) {
            }
        }

        if (list.isEmpty()) {
            finish();
            return;
        }
        adapter = new ProcessAdapter(list);
        adapter.setActionListener(new ProcessAdapter.ActionListener() {
            @Override
            public void onShare(TaskInfo process) {
                shareFile(process.outputPath);
            }

            @Override
            public void onOpen(TaskInfo process) {
                openFile(process.outputPath);
            }
        });
        // The adapter must be assigned before the two calls below, because both read its item
        // count.
        recyclerView.setAdapter(adapter);
        updateHeaderPadding();
        refreshBannerAd();

    }

    /**
     * The ad unit id from the running service's extras takes precedence; the intent's id is used
     * when the service is not running or its value is empty. Without an id or a network
     * connection, the frame is hidden. Any previous AdView is destroyed and the frame cleared, so
     * only one banner exists at a time.
     */
    private void loadBannerAd() {
        String adID = this.getIntent().getStringExtra(ConvertReportActivity.ARG_BANNER_AD_ID);
        if (MultiConvertService.isRunning())
            adID = (String) MultiConvertService.getExtra(ARG_BANNER_AD_ID);
        if (TextUtils.isEmpty(adID)) {
            adID = this.getIntent().getStringExtra(ConvertReportActivity.ARG_BANNER_AD_ID);
        }
        if (!TextUtils.isEmpty(adID) && MediaFileUtils.isNetworkAvailable(this)) {
            if (adView != null)
                adView.destroy();
            adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(adID);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            adFrame.removeAllViews();
            adFrame.addView(adView, layoutParams);
            adFrame.setVisibility(View.VISIBLE);
            AdHelper.loadBannerAd(adView, new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the reference makes onPause, onResume and onDestroy skip the failed
                    // view, so it is destroyed here.
                    if (adView != null)
                        adView.destroy();
                    adView = null;
                }
            });
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Whatever the purchase outcome, the remove-ad view is refreshed; errors are ignored.
     */
    private void onRemoveAdClicked() {
        BillingManager billingManager = BillingManager.getInstance(this);
        billingManager.startPurchase(this, new PurchaseFlow.Callback() {
            @Override
            public void onPurchaseResult(int result) {
                updateRemoveAdView();
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.convertReport, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        navigateToParent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.convertReport);
        setToolbarTitle(getString(StringIds.convertReportTitle));
        // Paired with unregister in onDestroy.
        BillingManager.register(this);
        removeAdView = findViewById(ViewIds.removeAdView);
        removeAdView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                onRemoveAdClicked();
            }
        });

        adFrame = findViewById(ViewIds.adFrame);
        headerLayout = findViewById(ViewIds.header);
        recyclerView = findViewById(ViewIds.processList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        // The divider is tinted only when the drawable is found; otherwise the decoration keeps
        // its default divider.
        Drawable divider = ContextCompat.getDrawable(this, DrawableIds.divider);
        if (divider != null) {
            DrawableCompat.setTint(divider, ContextCompat.getColor(this, ColorIds.divider));
            dividerItemDecoration.setDrawable(divider);
        }
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);


        setupProcessList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingManager.unregister(this);
        if (adView != null) {
            adView.destroy();
        }

    }

    /**
     * Each ad-free change re-evaluates header size and banner on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdFreeChangedEvent event) {
        updateHeaderPadding();
        refreshBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.actionDone) {
            navigateToParent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != adView) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != adView) {
            adView.resume();
        }

    }

    /**
     * The parent class is taken from the service's extras first, then from the intent; a wrong
     * type in the intent leaves it null. When this is the task's root, the parent is started with
     * CLEAR_TOP, and if it is null or cannot be started, the launcher activity is used instead. In
     * every path the activity finishes, so when it is not the root the user returns to the
     * previous screen.
     */
    public void navigateToParent() {
        Class parentClazz = (Class) MultiConvertService.getExtra("ARG_MULTI_PARENT_CLASS");
        if (parentClazz == null) {
            try {
                parentClazz = (Class) this.getIntent().getSerializableExtra("ARG_MULTI_PARENT_CLASS");
            } catch (ClassCastException ignored) {
            }
        }

        if (isTaskRoot()) {
            if (parentClazz != null) {
                try {
                    Intent parentIntent = new Intent(ConvertReportActivity.this, parentClazz);
                    parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(parentIntent);
                    finish();
                    return;
                } catch (ActivityNotFoundException ignored) {
                }
            }
            restartLaunchActivity();
        }
        finish();
    }
}
