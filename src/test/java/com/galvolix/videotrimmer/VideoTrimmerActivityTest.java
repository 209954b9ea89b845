package com.galvolix.videotrimmer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.export.ViewIds;
import app.ffmpeg.FfmpegStandIn;

import com.galvolix.videoslowmotion.R;
import com.galvolix.videoslowmotion.activity.ConvertActivity;
import com.galvolix.videoslowmotion.view.BubbleRangeSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import parcelable.TaskInfo;

import host.FfmpegBinary;
import media.TestClips;
import ui.scale.TaskExecutor;

/** Trimming from the Convert screen, and the range rules of the trimming screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {
    /**
     * A fresh folder for each test, where the clips are written and removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns the captured start request, so the caller can build the trimmer from its intent and
     * later hand the trimmer's result back with receiveResult under that same intent.
     */
    private static ShadowActivity.IntentForResult clickCut(ConvertActivity convert) {
        TestClips.click(convert.findViewById(R.id.cut));
        ShadowActivity.IntentForResult trim = shadowOf(convert).getNextStartedActivityForResult();
        assertEquals(VideoTrimmerActivity.class.getName(), trim.intent.getComponent().getClassName());
        assertEquals(101, trim.requestCode);
        return trim;
    }

    @Test
    public void cutTrimsTheClipAndConvertBuildsTheCommandForTheRange() throws Exception {
        // Runs before any activity is built, because the frame strip gets its frames from ffmpeg.
        FfmpegBinary.install(RuntimeEnvironment.getApplication());
        // A storage volume, so that the save dialog's directory (getExternalMediaDirs) exists.
        ShadowEnvironment.addExternalDir("storage");
        // The clip's length is given to the retriever below as 6000 ms, and every drag in this
        // test uses 6000 as the full duration.
        File clip = FfmpegStandIn.makeClip(tmp.getRoot(), "walk.mp4", 6, "320x240", true);
        // Robolectric's retriever reads no file: the frame strip gets the clip's length this way,
        // its frames come from ffmpeg.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConvertActivity.class)
                .setData(Uri.parse(clip.getAbsolutePath())).putExtra("ARG_RETURN_DATA", true);
        // setup() takes the activity through create, start and resume, so its views exist.
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class, open).setup().get();
        View cut = convert.findViewById(R.id.cut);
        // The cut button appears only after background work, so this idles the main looper until
        // it shows.
        TestClips.waitFor(() -> cut.getVisibility() == View.VISIBLE);

        // Back changes nothing: the next cut opens on the whole clip again.
        ShadowActivity.IntentForResult trim = clickCut(convert);
        // visible() attaches and lays out the window; drag asserts that the range bar has a width,
        // and it has none without this.
        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, trim.intent)
                .setup().visible().get();
        // Moves the start handle from 0 to 3000 ms; this range is then dropped by the back press.
        drag(trimmer, 0, 3000, 6000);
        trimmer.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trimmer).getResultCode());
        // Hands the cancel result to Convert, as the system would, before the next cut is opened.
        shadowOf(convert).receiveResult(trim.intent, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        trim = clickCut(convert);
        // After the cancel, Convert opens the next trim on 0..6000 again, not on the dragged
        // 3000..6000.
        assertEquals(0, trim.intent.getIntExtra(VidTrimmer.ARG_START, -1));
        assertEquals(6000, trim.intent.getIntExtra(VidTrimmer.ARG_END, -1));

        trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, trim.intent).setup().visible().get();
        Toolbar toolbar = trimmer.findViewById(R.id.toolbar);
        assertEquals(convert.getString(R.string.cut), toolbar.getTitle().toString());
        assertEquals("walk.mp4", toolbar.getSubtitle().toString());
        // One square frame per slot of the strip's width, each from the clip.
        ViewGroup strip = trimmer.findViewById(R.id.timeline);
        int size = trimmer.getResources().getDimensionPixelOffset(R.dimen.timeline_thumb_size);
        // The ceiling of width over thumb size. For example, a width of 1000 px with 96 px thumbs
        // gives (1000 + 95) / 96 = 11 slots, and the last one is partly cut off.
        int slots = (strip.getWidth() + size - 1) / size;
        // Frames arrive from background work, so this waits until the strip holds one child per
        // slot.
        TestClips.waitFor(() -> strip.getChildCount() == slots);
        for (int i = 0; i < slots; i++) {
            // The casts fail if a child is not an ImageView holding a BitmapDrawable, so each slot
            // must hold a decoded frame.
            assertNotNull(((BitmapDrawable) ((ImageView) strip.getChildAt(i)).getDrawable()).getBitmap());
        }

        // The start moves 0→2000 and the end 6000→5000, which leaves 3000 ms; the length label
        // shows this as 00:03.0.
        drag(trimmer, 0, 2000, 6000);
        drag(trimmer, 6000, 5000, 6000);
        assertEquals(trimmer.getString(R.string.trimmer_length, "00:03.0"),
                ((TextView) trimmer.findViewById(R.id.trim_length_text)).getText().toString());
        // The result carries the start and the length, not the end: 5000 − 2000 = 3000.
        int[] range = confirm(trimmer);
        assertEquals(2000, range[0]);
        assertEquals(3000, range[1]);
        // Delivering the OK result lets Convert keep 2000..5000 for the command asserted below.
        shadowOf(convert).receiveResult(trim.intent, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());

        ((BubbleRangeSeekBar) convert.findViewById(R.id.range_seek_bar)).setValue(50);
        TestClips.click(convert.findViewById(R.id.btn_convert));
        // Adds the pending save dialog fragment now, so that findFragmentByTag can find it.
        convert.getFragmentManager().executePendingTransactions();
        DialogFragment save = (DialogFragment) convert.getFragmentManager().findFragmentByTag("ExportFileDialog");
        TestClips.click(save.getView().findViewById(ViewIds.saveButton));
        // The save button's start goes through the application, so the application's shadow is
        // read, not the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        List<String> args = ((TaskInfo) started.getParcelableArrayExtra("ARG_MULTI_PROCESS_LIST")[0]).source.getArgs();
        // The start of 2000 ms appears as hh:mm:ss.mmm after -ss.
        assertEquals("00:00:02.000", args.get(args.indexOf("-ss") + 1));
        // With the bar set to 50, the 3000 ms range gives a -t of 6.0, twice its length.
        assertEquals("6.0", args.get(args.indexOf("-t") + 1));
    }

    @Test
    public void theFrameStripOfANewWidthReplacesTheOneStillBeingMade() throws Exception {
        FfmpegBinary.install(RuntimeEnvironment.getApplication());
        File clip = FfmpegStandIn.makeClip(tmp.getRoot(), "walk.mp4", 6, "320x240", false);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The 1000 and -1 are the minimum length and "no maximum", as open() and the range tests
        // below use them; the range is 0..6000.
        Intent intent = VidTrimmer.createIntent(caller, clip.getAbsolutePath(), 6000, 1000, -1, 0, 6000, "Cut", "walk");
        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().visible().get();
        ViewGroup strip = trimmer.findViewById(R.id.timeline);
        // A new width plus requestLayout and an idle loop makes the trimmer start a strip for the
        // narrower width.
        strip.getLayoutParams().width = strip.getWidth() / 2;
        strip.requestLayout();
        shadowOf(getMainLooper()).idle();

        // The strip's frames are made one task after another: this one runs once they are done.
        CountDownLatch made = new CountDownLatch(1);
        // Assumes the TaskExecutor runs tasks in order: this empty task runs only after every
        // queued frame task.
        TaskExecutor.execute(new TaskExecutor.Task("", 0L, "") {
            @Override
            public void run() {
                made.countDown();
            }
        });
        // Blocks the test thread until that task has run; the idle after it then delivers the
        // frames the tasks posted.
        made.await();
        shadowOf(getMainLooper()).idle();
        int size = trimmer.getResources().getDimensionPixelOffset(R.dimen.timeline_thumb_size);
        // Any frame left from the wider strip would make this count too large.
        assertEquals((strip.getWidth() + size - 1) / size, strip.getChildCount());
    }

    /**
     * Opens the trimmer on a path with no file, so no frames load and only the range rules take
     * part.
     */
    private static VideoTrimmerActivity open(int duration, int max, int start, int end) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = VidTrimmer.createIntent(caller, "/no/such/clip.mp4", duration, 1000, max, start, end,
                "Cut", "clip");
        return Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().visible().get();
    }

    /**
     * Turns a time into a touch at the bar's vertical middle.
     */
    private static void touch(View bar, int action, float value, float duration) {
        long now = SystemClock.uptimeMillis();
        // A position across the track between the paddings. For example, with width 1000 and 20 px
        // padding on each side, 3000 of 6000 gives 20 + 0.5 × 960 = 500.
        float x = bar.getPaddingLeft() + value / duration * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the handle at {@code from} to {@code to}, both in ms. */
    static void drag(Activity trimmer, float from, float to, float duration) {
        View bar = trimmer.findViewById(R.id.range_bar);
        // With no width, every time would map onto the left padding and the drag would do nothing.
        assertTrue(bar.getWidth() > 0);
        touch(bar, MotionEvent.ACTION_DOWN, from, duration);
        touch(bar, MotionEvent.ACTION_MOVE, to, duration);
        touch(bar, MotionEvent.ACTION_UP, to, duration);
    }

    /**
     * A result extra that is missing reads as -1, which fails the callers' asserts.
     */
    static int[] confirm(Activity trimmer) {
        ShadowActivity shadow = shadowOf(trimmer);
        // clickMenuItem returns false when the done item cannot be clicked.
        assertTrue(shadow.clickMenuItem(R.id.action_trim_done));
        assertTrue(trimmer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        return new int[]{data.getIntExtra(VidTrimmer.EXTRA_TRIM_START_POSITION, -1),
                data.getIntExtra(VidTrimmer.EXTRA_TRIM_TIME, -1)};
    }

    @Test
    public void handlesStayTheMinimumApart() {
        // The end is dragged down to 300 but stops at 1000, the minimum from a start of 0. The
        // start then cannot pass 1000 − 1000 = 0, so the range stays 0..1000.
        VideoTrimmerActivity trimmer = open(10000, -1, 0, 10000);
        drag(trimmer, 10000, 300, 10000);
        drag(trimmer, 0, 6000, 10000);
        int[] result = confirm(trimmer);
        assertEquals(0, result[0]);
        assertEquals(1000, result[1]);
    }

    @Test
    public void givenRangeIsWidenedToTheMinimumAndDraggingStopsAtTheMaximum() {
        // too short at the end of the clip: widened to the left
        int[] result = confirm(open(3000, -1, 2500, 2800));
        assertEquals(2000, result[0]);
        assertEquals(1000, result[1]);

        // On a 10000 ms clip the 300 ms range grows to the right, to 2500..3500, so the drag
        // starts at 3500. The end then stops at 2500 + 3000 = 5500, short of 9500.
        VideoTrimmerActivity trimmer = open(10000, 3000, 2500, 2800);
        drag(trimmer, 3500, 9500, 10000);
        result = confirm(trimmer);
        assertEquals(2500, result[0]);
        assertEquals(3000, result[1]);
    }

}
