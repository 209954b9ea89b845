/*
 * Drives the conversion report screen, the GIF player and the banner ads under Robolectric, using
 * real media files made by TestClips. The report tests build TaskInfo records that point at output
 * files and launch ConvertReportActivity through its createIntent. They then read the activities
 * started through the application's shadow to see which player or share chooser each row opens.
 * The banner test first runs MultiConvertActivity, taps its remove-ads button and checks the
 * billing state and the banner. It then opens the report with a banner unit.
 */
package com.galvolix.fmpegmediaconverter.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.videoplayer.player.VideoPlayer;
import com.galvolix.videoslowmotion.R;
import com.galvolix.videoslowmotion.activity.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.UUID;

import app.ffmpeg.FfmpegCommand;
import app.purchase.BillingManager;
import media.TestClips;
import parcelable.TaskInfo;
import pl.droidsonroids.gif.GifDrawable;

/** The report, the GIF player and the ads of the conversion screens. */
@RunWith(RobolectricTestRunner.class)
public class ConvertReportActivityTest {

    /**
     * The Robolectric application is the context for files, the package manager and the record of
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears what TestClips keeps about file provider roots before each test, so nothing from
        // an earlier test carries over.
        TestClips.forgetFileProviderRoots();
    }

    /**
     * Wraps an empty FfmpegCommand into a TaskInfo for the given output path with 4000 as its
     * length value. It gets a random processId so rows stay distinct, and the given status.
     */
    private static TaskInfo task(File output, TaskInfo.TaskState status) {
        TaskInfo task = TaskInfo.of(new FfmpegCommand.Builder().build(), output.getPath(), 4000);
        task.processId = UUID.randomUUID().toString();
        task.status = status;
        return task;
    }

    /**
     * Makes a one-second 80x60 clip at 5 fps from the lavfi testsrc source, named slow.gif, in the
     * app's external files dir.
     */
    private File gif() throws Exception {
        return TestClips.make(app.getExternalFilesDir(null), "slow.gif", "-f", "lavfi", "-i",
                "testsrc=size=80x60:rate=5:duration=1");
    }

    /** Lets an app of the device take shares of any type. */
    private void installShareTarget() throws Exception {
        ComponentName sharer = new ComponentName("share.app", "share.app.Share");
        // Registers a fake activity with an ACTION_SEND filter in the default category for any
        // MIME type, so share intents resolve to a handler instead of to nothing.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
    }

    /**
     * Pops the next activity started through the application; each call consumes one, so the calls
     * must follow the clicks in the same order.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The tall 900dp screen gives the RecyclerView room to lay out all three rows, so
     * getChildAt(0), (1) and (2) find them.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void reportOpensEachResultInItsPlayerAndShares() throws Exception {
        File video = TestClips.make(app.getExternalFilesDir(null), "slow.mp4", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10:duration=1", "-pix_fmt", "yuv420p");
        File gif = gif();
        // Two successful outputs, an MP4 and a GIF, plus a failed task whose file was never made,
        // so each kind of row can be compared.
        TaskInfo[] tasks = {task(video, TaskInfo.TaskState.SUCCESS), task(gif, TaskInfo.TaskState.SUCCESS),
                task(new File(video.getParent(), "failed.mp4"), TaskInfo.TaskState.FAIL)};
        installShareTarget();
        // Null is passed as the banner unit, so no ad is requested on this screen.
        ConvertReportActivity report = Robolectric.buildActivity(ConvertReportActivity.class,
                ConvertReportActivity.createIntent(app, tasks, null)).setup().visible().get();
        // Idling the main looper runs the list's pending layout and any posted work before rows
        // are read.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = report.findViewById(R.id.processList);
        assertEquals(3, list.getAdapter().getItemCount());

        // Open on the MP4 row goes to VideoPlayer; on the GIF row it goes to GifPlayerActivity
        // with the absolute path in ARG_GIF_FILE.
        list.getChildAt(0).findViewById(R.id.taskOpen).performClick();
        assertEquals(VideoPlayer.class.getName(), nextStarted().getComponent().getClassName());
        list.getChildAt(1).findViewById(R.id.taskOpen).performClick();
        Intent gifPlayer = nextStarted();
        assertEquals(GifPlayerActivity.class.getName(), gifPlayer.getComponent().getClassName());
        assertEquals(gif.getAbsolutePath(), gifPlayer.getStringExtra("ARG_GIF_FILE"));
        View failed = list.getChildAt(2);
        // A failed row hides both its open and share buttons.
        assertEquals(View.GONE, failed.findViewById(R.id.taskOpen).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.taskShare).getVisibility());

        // Share wraps an ACTION_SEND in a chooser, and its stream Uri carries the app's file
        // provider authority rather than being a plain file Uri.
        list.getChildAt(0).findViewById(R.id.taskShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galvolix.videoslowmotion.fileprovider", stream.getAuthority());
    }

    @Test
    public void gifPlayerShowsGifAndSharesItOrLeavesWithoutFile() throws Exception {
        File gif = gif();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GifPlayerActivity.start(caller, gif);
        GifPlayerActivity player = Robolectric.buildActivity(GifPlayerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ImageView image = player.findViewById(R.id.gifImage);
        // The GIF reaches the ImageView asynchronously, so the loop sleeps and idles the looper
        // until a GifDrawable is set, for at most 10 s of wall time; the cast below fails if one
        // never arrives.
        long end = System.currentTimeMillis() + 10000;
        while (!(image.getDrawable() instanceof GifDrawable) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(((GifDrawable) image.getDrawable()).isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.gifContainer).getVisibility());

        // Share from the player sends ACTION_SEND directly, with no chooser, and carries a stream
        // Uri.
        player.findViewById(R.id.shareButton).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Appending .gone names a file that does not exist, so the player finishes at once and
        // toasts gifNotFound.
        GifPlayerActivity missing = Robolectric.buildActivity(GifPlayerActivity.class,
                new Intent(app, GifPlayerActivity.class).putExtra("ARG_GIF_FILE", gif.getPath() + ".gone")).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals(app.getString(R.string.gifNotFound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersShowOnBothScreensAndPurchaseStaysUnpaid() throws Exception {
        // The output file is never written; the banner checks do not need it.
        File out = new File(app.getExternalFilesDir(null), "slow.mp4");
        // The arguments are the parent class, the notification icon, the banner and interstitial
        // unit ids, and then the task list.
        Intent intent = MultiConvertActivity.createIntent(app, MainActivity.class, R.drawable.slow_motion_notification,
                "banner-id", "interstitial-id", MultiConvertActivity.ProcessBuilder.newInstance()
                        .add(new FfmpegCommand.Builder().build(), out.getPath(), 4000, "Video Slow-Motion"));
        ActivityController<MultiConvertActivity> progress = Robolectric.buildActivity(MultiConvertActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        FrameLayout adContainer = progress.get().findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);

        // Remove ads starts the purchase flow, and 4 s of looper time lets it post its dialog. No
        // purchase is completed here, so the ad-free state must not be 0 and the banner stays
        // visible.
        progress.get().findViewById(R.id.removeAdView).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(BillingManager.getInstance(app).getAdFreeState() == 0);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        // The progress screen is destroyed before the report builds its own banner.
        progress.destroy();

        // With a banner unit given, the report puts an AdView as the first child of adFrame.
        ConvertReportActivity report = Robolectric.buildActivity(ConvertReportActivity.class, ConvertReportActivity.createIntent(app,
                new TaskInfo[]{task(out, TaskInfo.TaskState.SUCCESS)}, "banner-id")).setup().get();
        FrameLayout adFrame = report.findViewById(R.id.adFrame);
        assertEquals(View.VISIBLE, adFrame.getVisibility());
        assertTrue(adFrame.getChildAt(0) instanceof AdView);
    }
}
