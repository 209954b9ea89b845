/*
 * Shows the progress of a batch of ffmpeg conversions run by MultiConvertService and lets the user
 * cancel, open or share each result. Callers build the launch intent with createIntent or
 * createIntentFromProcesses. onCreate and onNewIntent pass it to handleIntent, which either leaves
 * when nothing is running and no task list was given, or registers serviceListener and asks the
 * service to start the batch. From then on the listener callbacks update the header progress, the
 * task list and the layout sizes, and onBatchEnded opens ConvertReportActivity when at least one
 * task succeeded. Ad unit ids and the parent class are read from the service's extras while it
 * runs, with the launching intent as the fallback.
 */
package com.galvolix.fmpegmediaconverter.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.ffmpeg.FfmpegCommand;
import app.player.MusicPlayerDialog;
import app.purchase.BillingManager;
import app.purchase.PurchaseFlow;
import resids.Dimens;
import resids.Ids;
import resids.Layouts;
import resids.Menus;
import resids.Strings;

import com.galvolix.fmpegmediaconverter.service.MultiConvertService;
import com.galvolix.inappbillingadfree.RemoveAdView;
import com.galvolix.videoplayer.player.VideoPlayer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adapter.ProcessListAdapter;

import logging.Logger;

import events.AdFreeChangedEvent;

import media2.AdHelper;
import media2.DebouncedClickListener;
import media2.MediaFileUtils;

import org.greenrobot.eventbus.ThreadMode;

import parcelable.LabeledRecord;
import parcelable.TaskInfo;

import org.greenrobot.eventbus.Subscribe;

import util.PathUtils;

import ui.ToolbarActivity;
import ui.scale.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiConvertActivity extends ToolbarActivity {

    /**
     * Extra keys used both on the launching intent and with MultiConvertService.getExtra and
     * putExtra, so one key finds a value in either place.
     */
    private static final String ARG_BANNER_ID = "ARG_BANNER_ID";
    private static final String ARG_INTERSTITIAL_ID = "ARG_INTERSTITIAL_ID";
    private static final String ARG_MULTI_NOTIF_ICON_ID = "ARG_MULTI_NOTIF_ICON_ID";
    private static final String ARG_MULTI_PROCESS_LIST = "ARG_MULTI_PROCESS_LIST";
    private static final String ARG_MULTI_PARENT_CLASS = "ARG_MULTI_PARENT_CLASS";
    /**
     * Records whether FLAG_KEEP_SCREEN_ON is set, so enableKeepScreenOn and clearKeepScreenOn
     * touch the window only when the state changes.
     */
    private boolean keepScreenOn;
    /**
     * Unit id last chosen by loadBannerAd; onBatchEnded passes it on to ConvertReportActivity.
     */
    private String bannerUnitId;
    /**
     * True from the start of an interstitial load until either load callback runs.
     */
    private boolean interstitialLoading;
    /**
     * Loaded interstitial, or null when none has loaded, a load failed or updateAdVisibility
     * dropped it; onBatchEnded shows it only when it is non-null.
     */
    private InterstitialAd interstitialAd;

    private RemoveAdView removeAdView;
    private ProgressBar loadingBar;
    private AppCompatTextView titleView;
    private AppCompatTextView percentView;
    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    private Button actionButton;
    private AdView bannerAdView;
    private FrameLayout adContainer;
    private ProcessListAdapter listAdapter;

    /**
     * Calls build on the builder and delegates to createIntentFromProcesses; a null builder throws
     * IllegalArgumentException before anything else runs.
     */
    public static Intent createIntent(Context context,
                                      Class<?> parentClass,
                                      int multiNotifIconId,
                                      String bannerUnitId,
                                      String multiInterstitialId,
                                      ProcessBuilder processBuilder) {
        if (processBuilder == null) {
            throw new IllegalArgumentException("MultiConvertActivity:processBuilder=null");
        }
        return createIntentFromProcesses(context, parentClass, multiNotifIconId, bannerUnitId, multiInterstitialId, processBuilder.build());
    }

    /**
     * A null context or null processes throw IllegalArgumentException, but an empty array, a null
     * parent class and null unit ids pass through. The intent carries the list extra, so
     * handleIntent will send it to the service as a new batch.
     */
    public static Intent createIntentFromProcesses(Context context,
                                                   Class<?> parentClass,
                                                   int multiNotifIconId,
                                                   String bannerUnitId,
                                                   String multiInterstitialId,
                                                   TaskInfo... processes) {
        if (context == null) {
            throw new IllegalArgumentException("MultiConvertActivity:context=null");
        }
        if (processes == null) {
            throw new IllegalArgumentException("MultiConvertActivity:processes=null");
        }
        return new Intent(context, MultiConvertActivity.class)
                .putExtra(ARG_MULTI_PROCESS_LIST, processes)
                .putExtra(ARG_MULTI_PARENT_CLASS, parentClass)
                .putExtra(ARG_BANNER_ID, bannerUnitId)
                .putExtra(ARG_INTERSTITIAL_ID, multiInterstitialId)
                .putExtra(ARG_MULTI_NOTIF_ICON_ID, multiNotifIconId);
    }

    /**
     * The parent class comes from the service's extras first, then from this intent. As task root
     * there is no screen below, so the parent is started with CLEAR_TOP, and the package's launch
     * activity is opened when there is no parent class or it cannot be started. When this is not
     * the task root, finish alone returns to the screen below.
     */
    public void returnToParent() {
        Class<?> parentClass = (Class<?>) MultiConvertService.getExtra(ARG_MULTI_PARENT_CLASS);
        if (parentClass == null) {
            try {
                // An object of another type under this key makes the cast fail; the exception is
                // swallowed and parentClass stays null.
                parentClass = (Class<?>) getIntent().getSerializableExtra(ARG_MULTI_PARENT_CLASS);
            } catch (ClassCastException ignore) {
            }
        }
        if (isTaskRoot()) {
            if (parentClass != null) {
                try {
                    Intent intent = new Intent(this, parentClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                } catch (ActivityNotFoundException ignore) {
                }
            }
            openLaunchActivity();
        }
        // Reached on the launcher fallback and whenever this is not the task root; the successful
        // parent start already finished and returned above.
        finish();
    }

    @Override
    public boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menus.multiConvert, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        TextView actionView = (TextView) menu.findItem(Ids.menuAction).getActionView();
        // The label reflects whether the service runs when the menu is prepared. The listener
        // calls refreshMenu when tasks are queued or added and when the batch ends, so the label
        // is rebuilt then.
        actionView.setText(MultiConvertService.isRunning() ? Strings.runInBackground : Strings.close);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While converting, leave the service running and go to the home screen
                if (MultiConvertService.isRunning()) {
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With no home activity to resolve, control falls through to returnToParent so
                    // the tap still leaves the screen.
                    if (homeIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(homeIntent);
                        return;
                    }
                }
                returnToParent();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from onStart and undone by clearKeepScreenOn in onStop, so the screen is held on only
     * while this activity is visible.
     */
    private void enableKeepScreenOn() {
        if (!keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = true;
        }
    }

    private void clearKeepScreenOn() {
        if (keepScreenOn) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = false;
        }
    }

    /**
     * The taller list minimum applies only with more than one task and no network. Three tasks
     * offline use adContainerMinHeightList; three tasks online, or one task offline, use
     * adContainerMinHeight. listAdapter must already exist.
     */
    private void updateAdContainerHeight() {
        if (listAdapter.getCount() > 1 && !MediaFileUtils.isNetworkAvailable(this)) {
            adContainer.setMinimumHeight(getResources().getDimensionPixelSize(Dimens.adContainerMinHeightList));
        } else {
            adContainer.setMinimumHeight(getResources().getDimensionPixelSize(Dimens.adContainerMinHeight));
        }
    }

    /**
     * Sets contentLayout's top padding and height from LayoutSize in dp, plus a header of
     * extraTopPadding pixels when isAdFree returns false. A null adapter or more than one item
     * picks OTHER; zero or one item picks ONE. With ads and one task: padding is extraTopPadding
     * plus 32dp in pixels, height extraTopPadding plus 200dp. onCreate calls this before
     * listAdapter exists, so the first pass uses OTHER.
     */
    private void updateLayoutPadding() {
        boolean hasAds = !BillingManager.getInstance(this).isAdFree();
        LayoutSize layoutSize = listAdapter != null && listAdapter.getCount() <= 1 ? LayoutSize.ONE : LayoutSize.OTHER;
            int headerSize = hasAds ? getResources().getDimensionPixelSize(Dimens.extraTopPadding) : 0;
            contentLayout.setPadding(
                    contentLayout.getPaddingLeft(),
                    headerSize + DensityUtils.dpToPixels(this, layoutSize.padding),
                    contentLayout.getPaddingRight(),
                    contentLayout.getPaddingBottom()
            );
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = headerSize + DensityUtils.dpToPixels(this, layoutSize.height);
    }

    /**
     * Set on intents relaunched from the recents list; handleIntent uses it so a relaunch that
     * still carries the old task list does not queue those tasks again.
     */
    private boolean isLaunchedFromHistory() {
        return (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    /**
     * Does nothing when the package has no launch intent or it resolves to no activity.
     */
    private void openLaunchActivity() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Switches on BillingManager.isAdFree: true shows the container and loads both ads, false
     * drops the interstitial, destroys the banner and hides the container. The remove-ads view is
     * then updated separately from shouldShowAds.
     */
    private void updateAdVisibility() {
        if (BillingManager.getInstance(this).isAdFree()) {
            adContainer.setVisibility(View.VISIBLE);
            loadBannerAd();
            loadInterstitialAd();
        } else {
            interstitialAd = null;
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
            adContainer.setVisibility(View.GONE);
        }
        updateRemoveAdView();
    }

    private void updateProgress(TaskInfo process) {
        int percent = 0;
        if (process != null && process.duration > 0) {
            // Float division, then truncation toward zero. Progress 30 of duration 120 gives 25.
            // Progress 119 of 120 gives 99, not 100. A null process or a duration of zero or less
            // leaves 0 and never divides.
            percent = (int) (100 * (process.progress / (float) process.duration));
        }
        // A null process leaves the title unchanged; handleIntent clears it on its own.
        if (process != null) {
            titleView.setText(process.key);
        }
        progressBar.setProgress(percent);
        // The text is read back from the progress bar rather than from percent.
        percentView.setText(String.format(Locale.getDefault(), "%d%%", progressBar.getProgress()));
        // The button is disabled only once the percentage reaches 100, so it stays usable until
        // progress equals duration.
        actionButton.setEnabled(percent < 100);
    }

    /**
     * Runs on the main thread when ad-free status changes; padding is redone first because the
     * header size depends on whether ads show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdFreeChangedEvent updateEvent) {
        updateLayoutPadding();
        updateAdVisibility();
    }

    private void updateRemoveAdView() {
        if (BillingManager.getInstance(this).shouldShowAds(this)) {
            removeAdView.showWithAnimation();
        } else {
            removeAdView.hideWithAnimation();
        }
    }

    /**
     * Shared by onCreate and onNewIntent. It first resets progress and title, shows the loading
     * bar and hides the content until a callback arrives. With no running service and either no
     * task list or a relaunch from history, it leaves via returnToParent. A running service has
     * its current tasks loaded at once; a fresh task list is sent as a convert intent. Those last
     * two cases can both apply to one intent.
     */
    private void handleIntent(Intent intent) {
        updateProgress(null);
        updateAdVisibility();
        titleView.setText("");
        loadingBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        if (intent == null) {
            // An empty intent keeps the hasExtra checks below free of null tests.
            intent = new Intent();
        }
        if (!MultiConvertService.isRunning() && (!intent.hasExtra(ARG_MULTI_PROCESS_LIST) || isLaunchedFromHistory())) {
            if (!isTaskRoot()) {
                // The toast shows only when another screen lies below; as task root,
                // returnToParent opens the parent or launcher instead.
                Toast.makeText(getApplicationContext(), getString(Strings.noActiveConversion), Toast.LENGTH_LONG).show();
            }
            returnToParent();
            return;
        }
        // The listener is in place before the service is asked to start, so callbacks for the new
        // batch reach this screen.
        MultiConvertService.addListener(serviceListener);
        if (MultiConvertService.isRunning()) {
            loadingBar.setVisibility(View.INVISIBLE);
            List<TaskInfo> processes = MultiConvertService.getAllTasks();
            listAdapter.setItems(processes);
            // Header progress and sizing need at least one item; getActiveItem selects the task
            // the header shows.
            if (!listAdapter.isEmpty()) {
                updateProgress(listAdapter.getActiveItem());
                updateLayoutPadding();
                updateAdContainerHeight();
            }
        }
        if (intent.hasExtra(ARG_MULTI_PROCESS_LIST) && !isLaunchedFromHistory()) {
            // The whole extras bundle is handed over, including ad unit ids, the parent class and
            // the notification icon id.
            ContextCompat.startForegroundService(this, MultiConvertService.createConvertIntent(this, intent.getExtras()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls in returnToParent, loadBannerAd, loadInterstitialAd and
        // isLaunchedFromHistory then see the new intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityMultiConvert);
        setTitle(Strings.multiConvertTitle);

        // Paired with BillingManager.unregister in onDestroy.
        BillingManager.register(this);
        // Views must be bound before setupActionButton and updateLayoutPadding use them, and the
        // adapter must exist before handleIntent fills it.
        initViews();
        setupActionButton();
        updateLayoutPadding();
        ListView listView = findViewById(Ids.processList);
        // The adapter starts with no items; handleIntent or a listener callback supplies them.
        listAdapter = new ProcessListAdapter(this, null);
        listAdapter.setItemActionListener(itemActionListener);
        listView.setAdapter(listAdapter);
        handleIntent(getIntent());
    }

    private void setupActionButton() {
        actionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(final View view) {
                // The active item's processId identifies the task to cancel. The button is disabled at
                // once so repeated taps do not send more cancel intents. With no active item it
                // stays enabled.
                TaskInfo process = listAdapter.getActiveItem();
                if (process != null) {
                    view.setEnabled(false);
                    ContextCompat.startForegroundService(MultiConvertActivity.this,
                            MultiConvertService.createCancelIntent(MultiConvertActivity.this, process.processId));
                } else {
                    view.setEnabled(true);
                }
            }
        });
    }

    /**
     * Binds the fixed views; bannerAdView is created later by loadBannerAd, not found in the
     * layout.
     */
    private void initViews() {
        removeAdView = findViewById(Ids.removeAdView);
        removeAdView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                startRemoveAdPurchase();
            }
        });
        loadingBar = findViewById(Ids.loadingProgress);
        titleView = findViewById(Ids.processTitle);
        percentView = findViewById(Ids.progressPercent);
        progressBar = findViewById(Ids.processProgress);
        contentLayout = findViewById(Ids.progressLayout);
        actionButton = findViewById(Ids.actionButton);
        adContainer = findViewById(Ids.adContainer);
    }

    /**
     * The purchase result only refreshes the remove-ads view; errors are ignored and the screen
     * stays as it was.
     */
    private void startRemoveAdPurchase() {
        BillingManager billingManager = BillingManager.getInstance(this);
        billingManager.startPurchase(this, new PurchaseFlow.Callback() {
            @Override
            public void onPurchaseResult(int status) {
                updateRemoveAdView();
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("LifeCycle:", "onStart");
        // isStopped stops onBatchEnded from showing an interstitial while the activity is not
        // visible.
        isStopped = false;
        // The service's finish sound is off while this screen is visible, and back on in onStop.
        MultiConvertService.setFinishSoundEnabled(false);
        enableKeepScreenOn();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("LifeCycle:", "onStop");
        // onBatchEnded reads this flag and skips the interstitial while the activity is stopped.
        isStopped = true;
        MultiConvertService.setFinishSoundEnabled(true);
        clearKeepScreenOn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("LifeCycle:", "onResume");
        // bannerAdView is null before any load and after a failed one, hence the check.
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("LifeCycle:", "onPause");
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps service callbacks from reaching this destroyed instance's
        // views.
        MultiConvertService.removeListener(serviceListener);
        BillingManager.unregister(this);
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * While the service runs, the unit id comes from its extras; otherwise, or when that is empty,
     * from the intent, and the intent's value is passed to putExtra for later instances. Each call
     * with an id and a network replaces any previous AdView with a new medium rectangle at the
     * bottom center. Without an id or a network the container is hidden.
     */
    private void loadBannerAd() {
        String bannerUnitId;
        bannerUnitId = MultiConvertService.isRunning() ? (String) MultiConvertService.getExtra(ARG_BANNER_ID) : "";
        if (TextUtils.isEmpty(bannerUnitId)) {
            bannerUnitId = getIntent().getStringExtra(ARG_BANNER_ID);
            MultiConvertService.putExtra(ARG_BANNER_ID, bannerUnitId);
        }
        this.bannerUnitId = bannerUnitId;
        if (!TextUtils.isEmpty(bannerUnitId) && MediaFileUtils.isNetworkAvailable(this)) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
            bannerAdView = new AdView(this);
            bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdView.setAdUnitId(bannerUnitId);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // This can run on every ad-free change, so old views are removed to keep a single AdView
            // in the container.
            adContainer.removeAllViews();
            adContainer.addView(bannerAdView, layoutParams);
            adContainer.setVisibility(View.VISIBLE);
            AdHelper.loadBannerAd(bannerAdView, new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // After a failed load the field is null, so the lifecycle methods skip pause,
                    // resume and destroy for this view; it is destroyed here.
                    if (bannerAdView != null) {
                        bannerAdView.destroy();
                    }
                    bannerAdView = null;
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void loadInterstitialAd() {
        // Returns early only when an ad is held and a load is in progress at the same time.
        if ((interstitialAd != null) && interstitialLoading) {
            return;
        }
        String interstitialUnitId;
        // The unit id lookup and store-back mirror loadBannerAd.
        interstitialUnitId = MultiConvertService.isRunning() ? (String) MultiConvertService.getExtra(ARG_INTERSTITIAL_ID) : "";
        if (TextUtils.isEmpty(interstitialUnitId)) {
            interstitialUnitId = getIntent().getStringExtra(ARG_INTERSTITIAL_ID);
            MultiConvertService.putExtra(ARG_INTERSTITIAL_ID, interstitialUnitId);
        }
        if (!TextUtils.isEmpty(interstitialUnitId) && MediaFileUtils.isNetworkAvailable(this)) {
            interstitialLoading = true;
            AdHelper.loadInterstitial(this, interstitialUnitId, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    interstitialLoading = false;
                    MultiConvertActivity.this.interstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadError) {
                    interstitialLoading = false;
                    interstitialAd = null;
                }
            });
        }
    }

    /**
     * Row actions from the list: cancel sends a cancel intent for that row's processId, share and
     * open use its outputPath; null rows are ignored.
     */
    private ProcessListAdapter.ItemActionListener itemActionListener = new ProcessListAdapter.ItemActionListener() {

        @Override
        public void onCancel(TaskInfo process) {
            if (process != null) {
                ContextCompat.startForegroundService(MultiConvertActivity.this, MultiConvertService.createCancelIntent(MultiConvertActivity.this, process.processId));
            }
        }

        @Override
        public void onShare(TaskInfo process) {
            if (process != null) {
                shareFile(process.outputPath);
            }
        }

        @Override
        public void onOpen(TaskInfo process) {
            if (process != null) {
                openFile(process.outputPath);
            }
        }
    };

    /**
     * GIFs, detected through PathUtils.getMimeType, go to GifPlayerActivity. Otherwise media type
     * 2 opens MusicPlayerDialog, 3 opens VideoPlayer with the path as both arguments, and any
     * other value goes to a view intent.
     */
    private void openFile(String filePath) {
        if ("image/gif".equalsIgnoreCase(PathUtils.getMimeType(new File(filePath)))) {
            GifPlayerActivity.start(this, new File(filePath));
            return;
        }
        switch (PathUtils.getMediaType(filePath)) {
            case 2:
                MusicPlayerDialog.showPlayer(this, filePath);
                break;
            case 3:
                VideoPlayer.start(this, filePath, filePath);
                break;
            default:
                startActivity(MediaFileUtils.createViewIntent(this, filePath));
                break;
        }
    }

    /**
     * A null share intent, or one no installed app handles, shows a centered toast; otherwise a
     * chooser opens.
     */
    private void shareFile(String filePath) {
        Intent shareIntent = MediaFileUtils.createShareIntent(this, filePath);
        if ((shareIntent == null) || (shareIntent.resolveActivity(getPackageManager()) == null)) {
            Toast toast = Toast.makeText(getApplicationContext(), getString(Strings.cannotShareFile), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            startActivity(Intent.createChooser(shareIntent, getString(Strings.shareChooserTitle)));
        }
    }



    /**
     * Service callbacks that drive the whole screen: queue and add change the list contents, the
     * task callbacks refresh the header and single rows, and onBatchEnded decides whether to
     * leave.
     */
    private MultiConvertService.TaskListener serviceListener = new MultiConvertService.TaskListener() {
        @Override
        public void onQueued(List<TaskInfo> tasks) {
            loadingBar.setVisibility(View.INVISIBLE);
            refreshMenu();
            if (listAdapter != null) {
                listAdapter.setItems(tasks);
                updateLayoutPadding();
                updateAdContainerHeight();
            }
        }

        @Override
        public void onTasksAdded(List<TaskInfo> tasks) {
            refreshMenu();
            if (listAdapter != null) {
                listAdapter.addItems(tasks);
                updateLayoutPadding();
                updateAdContainerHeight();
            }
        }

        @Override
        public void onTaskChanged(final TaskInfo prevTask, final TaskInfo nextTask) {
            loadingBar.setVisibility(View.INVISIBLE);
            updateProgress(nextTask);
            updateLayoutPadding();
            contentLayout.setVisibility(View.VISIBLE);
            if ((listAdapter != null) && !listAdapter.isEmpty()) {
                listAdapter.updateItem(prevTask);
                listAdapter.updateItem(nextTask);
            }
        }

        @Override
        public void onTaskSucceeded(final TaskInfo task) {
            loadingBar.setVisibility(View.INVISIBLE);
            // Re-enables the cancel button, which an earlier tap or error may have disabled.
            actionButton.setEnabled(true);
            updateProgress(task);
            updateLayoutPadding();
            contentLayout.setVisibility(View.VISIBLE);
            if ((listAdapter != null) && !listAdapter.isEmpty()) {
                listAdapter.updateItem(task);
            }
        }

        @Override
        public void onTaskError(TaskInfo task) {
            loadingBar.setVisibility(View.INVISIBLE);
            // An error disables the cancel button until a later success enables it.
            actionButton.setEnabled(false);
            updateProgress(task);
            updateLayoutPadding();
            contentLayout.setVisibility(View.VISIBLE);
            if ((listAdapter != null) && !listAdapter.isEmpty()) {
                listAdapter.updateItem(task);
            }
        }

        @Override
        public void onTaskCancelled(TaskInfo task) {
            if (listAdapter != null) {
                listAdapter.updateItem(task);
            }
        }

        @Override
        public void onTaskProgress(TaskInfo task, int lastProgress) {
            loadingBar.setVisibility(View.INVISIBLE);
            updateProgress(task);
            updateLayoutPadding();
            contentLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTaskFinished(TaskInfo task) {
            updateProgress(task);
            updateLayoutPadding();
            contentLayout.setVisibility(View.VISIBLE);
            if (listAdapter != null) {
                listAdapter.updateItem(task);
            }
        }

        @Override
        public void onBatchEnded(Exception error, final List<TaskInfo> tasks) {
            listAdapter.setItems(tasks);
            refreshMenu();
            loadingBar.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            updateLayoutPadding();
            actionButton.setEnabled(false);
            if (listAdapter.getCount() > 0) {
                // Resets the header to 0% only when there are items.
                updateProgress(null);
            }
            if (error != null && "Invalid command list".equals(error.getMessage()) && !MultiConvertService.isRunning()) {
                if (!isTaskRoot()) {
                    Toast.makeText(getApplicationContext(), getString(Strings.noActiveConversion), Toast.LENGTH_LONG).show();
                }
                returnToParent();
                return;
            }
            if (error == null && listAdapter != null) {
                for (int i = 0, size = listAdapter.getCount(); i < size; i++) {
                    TaskInfo process = listAdapter.getItem(i);
                    if (process != null && process.status == TaskInfo.TaskState.SUCCESS) {
                        // Dismissal and show failure both open the report and finish, so a shown
                        // or failed ad leads on to the report.
                        if (interstitialAd != null && !isStopped) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    startActivity(ConvertReportActivity.createIntent(MultiConvertActivity.this,
                                            tasks.toArray(new TaskInfo[0]),bannerUnitId));
                                    finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    startActivity(ConvertReportActivity.createIntent(MultiConvertActivity.this,
                                            tasks.toArray(new TaskInfo[0]),bannerUnitId));
                                    finish();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                            interstitialAd.show(MultiConvertActivity.this);
                        } else {
                            startActivity(ConvertReportActivity.createIntent(MultiConvertActivity.this,
                                    tasks.toArray(new TaskInfo[0]),bannerUnitId));
                            finish();
                        }
                        // Only the first successful task is needed to decide; the report still
                        // receives every task.
                        break;
                    }
                }
                return;
            }
        }
    };

    private boolean isStopped = false;
    final Handler handler = new Handler();

    /**
     * Collects tasks in insertion order; build turns them into the array createIntent passes on.
     */
    public static class ProcessBuilder {
        private List<TaskInfo> processes = new ArrayList<>();

        public static ProcessBuilder newInstance() {
            return new ProcessBuilder();
        }

        /**
         * On Android Q and later, LabeledRecord.create keeps infoName; earlier versions use
         * TaskInfo.of, which takes no name. Returns this for chaining.
         */
        public ProcessBuilder add(FfmpegCommand command, String outputPath, int duration, String infoName) {
            TaskInfo process;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                process = LabeledRecord.create(command, outputPath, duration, infoName);
            } else {
                process = TaskInfo.of(command, outputPath, duration);
            }
            processes.add(process);
            return this;
        }

        /**
         * An empty builder yields a zero-length array, which createIntentFromProcesses accepts.
         */
        public TaskInfo[] build() {
            return processes.toArray(new TaskInfo[processes.size()]);
        }
    }

    /**
     * Sizes in dp for contentLayout, height first and top padding second; ONE applies to zero or
     * one task, OTHER otherwise.
     */
    enum LayoutSize {
        ONE(200, 32),
        OTHER(150, 16);

        int height;
        int padding;

        LayoutSize(int height, int padding) {
            this.height = height;
            this.padding = padding;
        }
    }
}
