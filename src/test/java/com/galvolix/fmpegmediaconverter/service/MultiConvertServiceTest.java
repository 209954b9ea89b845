/*
 * Runs whole batches under Robolectric with an installed ffmpeg binary. Each test builds
 * FfmpegCommand tasks and opens MultiConvertActivity with them, then takes the service intent that
 * screen sent and drives MultiConvertService through a ServiceController. ffmpeg runs on the
 * service's worker thread while idleUntil idles the main looper, so posted callbacks reach the
 * Recorder listener, the screen's list and the notification. tearDown destroys a still-running
 * service and waits for it to stop, so its thread does not reach into the next test.
 */
package com.galvolix.fmpegmediaconverter.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.fmpegmediaconverter.activity.ConvertReportActivity;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;
import com.galvolix.videoslowmotion.R;
import com.galvolix.videoslowmotion.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adapter.ProcessListAdapter;
import app.ffmpeg.FfmpegCommand;
import host.FfmpegBinary;
import media.TestClips;
import parcelable.TaskInfo;
import parcelable.TaskInfo.TaskState;

/** A batch as the convert screen hands it over: progress screen, service, notifications and the report. */
@RunWith(RobolectricTestRunner.class)
public class MultiConvertServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener set in setUp: the shadow of each MediaPlayer made during the
     * test, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Stays null until runSentServiceIntent first creates the service; later intents go to the
     * same instance.
     */
    private ServiceController<MultiConvertService> service;

    @Before
    public void setUp() throws Exception {
        // Installs the ffmpeg binary the service runs, clears TestClips' provider roots and grants
        // the storage permissions the service's file work needs.
        FfmpegBinary.install(app);
        TestClips.forgetFileProviderRoots();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every MediaPlayer source reports a 60000 ms duration and no preparation delay, so the
        // end sound can be prepared and started without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() throws Exception {
        // Destroying only when running avoids a second teardown of a stopped service, and the wait
        // lets the worker thread finish before the next test.
        if (service != null && MultiConvertService.isRunning()) {
            service.destroy();
            idleUntil(() -> !MultiConvertService.isRunning());
        }
    }

    /** The slow-motion command of the convert screen: video and audio stretched by 1/ratio, output last. */
    private static FfmpegCommand slowMotion(File in, File out, double ratio) {
        // For ratio 0.5 the filter reads setpts=2.0*PTS and atempo=0.5, so frames are spaced twice
        // as far apart and the audio plays at half speed. Then -t 4.0 limits the output to 4 s for
        // the 2 s clip.
        return new FfmpegCommand.Builder().addDefaults().addOption("-i", in.getPath())
                .addOption("-filter_complex", "[0:v]setpts=" + (1 / ratio) + "*PTS[v];[0:a]atempo=" + ratio + "[a]")
                .addOption("-map", "[v]").addOption("-map", "[a]").addOption("-t", "" + 2 / ratio)
                .inputFile(out.getPath(), true).build();
    }

    /** A command that runs in real time for that many seconds; 30 s is long enough to be cancelled. */
    private static FfmpegCommand realTime(File out, int seconds) {
        // With -re ffmpeg reads the lavfi source at its own rate, so a 30 s source takes about 30
        // s to encode. That leaves time to cancel it mid-run.
        return new FfmpegCommand.Builder().addDefaults().addFlag("-re").addOption("-f", "lavfi")
                .addOption("-i", "testsrc=size=160x120:rate=10:duration=" + seconds).addOption("-pix_fmt", "yuv420p")
                .inputFile(out.getPath(), true).build();
    }

    /**
     * Null banner and interstitial ids keep ads out of these screens. setup takes the activity
     * through create, start and resume, and during that it sends the service intent.
     */
    private ActivityController<MultiConvertActivity> openProgress(MultiConvertActivity.ProcessBuilder tasks) {
        Intent intent = MultiConvertActivity.createIntent(app, MainActivity.class, R.drawable.slow_motion_notification,
                null, null, tasks);
        return Robolectric.buildActivity(MultiConvertActivity.class, intent).setup();
    }

    /** Runs the service intent the progress screen sent, as the system would. */
    private void runSentServiceIntent() {
        // Each call consumes one started-service intent. The first call creates the service and
        // starts it with start id 1; later ones go to onStartCommand of the same instance with id
        // 2.
        Intent sent = shadowOf(app).getNextStartedService();
        assertNotNull(sent);
        if (service == null) {
            service = Robolectric.buildService(MultiConvertService.class, sent).create().startCommand(0, 1);
        } else {
            service.get().onStartCommand(sent, 0, 2);
        }
    }

    /** Idles the main looper while the worker thread runs ffmpeg. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Sleeping between bursts of 300 ms of looper time lets the worker thread make progress
        // while the callbacks it posts run. After 60 s of wall time the assertion fails the test.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
    }

    private Notification shown() {
        // Reads notification id 1 from the shadow NotificationManager; the tests treat it as the
        // batch's notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private static ProcessListAdapter listOf(MultiConvertActivity screen) {
        return (ProcessListAdapter) ((ListView) screen.findViewById(R.id.processList)).getAdapter();
    }

    private static TextView menuAction(MultiConvertActivity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The toolbar's menuAction item carries a TextView as its action view, and its text
        // switches between run in background and close.
        return (TextView) toolbar.getMenu().findItem(R.id.menuAction).getActionView();
    }

    @Test
    public void convertsClipAtHalfSpeedNotifiesAndOpensReport() throws Exception {
        // A 2 s 160x120 test clip with a sine audio track, because the slow-motion filter maps
        // stream [0:a] and needs audio.
        File clip = TestClips.make(app.getFilesDir(), "clip.mp4", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10:duration=2", "-f", "lavfi", "-i", "sine=duration=2", "-pix_fmt", "yuv420p");
        File out = new File(app.getExternalFilesDir(null), "slow.mp4");
        // 4000 is the expected length in ms: the 2 s clip at ratio 0.5.
        ActivityController<MultiConvertActivity> screen = openProgress(MultiConvertActivity.ProcessBuilder.newInstance()
                .add(slowMotion(clip, out, 0.5), out.getPath(), 4000, "Video Slow-Motion"));
        Recorder recorder = new Recorder();
        // The listener is static on the service and is added before the service starts, so it sees
        // every event of the batch.
        MultiConvertService.addListener(recorder);
        runSentServiceIntent();
        // "Run in background": the screen is left, so the chime plays at the end
        screen.pause().stop();
        idleUntil(() -> !MultiConvertService.isRunning());

        // The succeeded task's progress equals the 4000 given for it. The first media player, the
        // end chime, was started because the screen had been stopped.
        assertFalse(recorder.progress.isEmpty());
        assertEquals(1, recorder.succeeded.size());
        assertEquals(4000, recorder.succeeded.get(0).progress);
        assertTrue(players.get(0).getState() == ShadowMediaPlayer.State.STARTED);

        // At the end of the batch the service starts the report, and the notification's content
        // intent opens the report as well.
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ConvertReportActivity.class.getName(), report.getComponent().getClassName());
        Intent fromNotification = shadowOf(shown().contentIntent).getSavedIntent();
        assertEquals(ConvertReportActivity.class.getName(), fromNotification.getComponent().getClassName());

        ConvertReportActivity reportScreen = Robolectric.buildActivity(ConvertReportActivity.class, report).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = reportScreen.findViewById(R.id.processList);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(app.getString(R.string.statusSuccess), ((TextView) row.findViewById(R.id.taskStatus)).getText().toString());
        TaskInfo done = recorder.succeeded.get(0);
        assertEquals(TaskState.SUCCESS, done.status);
        // The real output length must be within 300 ms of 4000 ms, which checks the stretch itself
        // and not just the reported progress.
        int durationMs = TestClips.durationMs(new File(done.outputPath));
        assertTrue("duration " + durationMs, Math.abs(durationMs - 4000) < 300);

        // Done returns to the screen the batch came from
        reportScreen.onOptionsItemSelected(new RoboMenuItem(R.id.actionDone));
        Intent parent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), parent.getComponent().getClassName());
        assertTrue(reportScreen.isFinishing());
    }

    @Test
    public void nextTaskIsToldTheTaskThatSucceededBeforeIt() throws Exception {
        File dir = app.getExternalFilesDir(null);
        openProgress(MultiConvertActivity.ProcessBuilder.newInstance()
                .add(realTime(new File(dir, "a.mp4"), 1), new File(dir, "a.mp4").getPath(), 1000, "Video Slow-Motion")
                .add(realTime(new File(dir, "b.mp4"), 1), new File(dir, "b.mp4").getPath(), 1000, "Video Slow-Motion"));
        Recorder recorder = new Recorder();
        MultiConvertService.addListener(recorder);
        runSentServiceIntent();
        idleUntil(() -> !MultiConvertService.isRunning());

        // Each of the two tasks brings one onTaskChanged. In the second call, prevTask is the
        // first task, already SUCCESS, with the same processId that onTaskSucceeded received.
        assertEquals(2, recorder.changedFrom.size());
        TaskInfo prev = recorder.changedFrom.get(1);
        assertNotNull(prev);
        assertEquals(recorder.succeeded.get(0).processId, prev.processId);
        assertEquals(TaskState.SUCCESS, prev.status);
    }

    @Test
    public void cancelDropsPendingTaskAndDeletesRunningOutput() throws Exception {
        File dir = app.getExternalFilesDir(null);
        MultiConvertActivity screen = openProgress(MultiConvertActivity.ProcessBuilder.newInstance()
                .add(realTime(new File(dir, "a.mp4"), 30), new File(dir, "a.mp4").getPath(), 30000, "Video Slow-Motion")
                .add(realTime(new File(dir, "b.mp4"), 30), new File(dir, "b.mp4").getPath(), 30000, "Video Slow-Motion")).get();
        runSentServiceIntent();
        ProcessListAdapter list = listOf(screen);
        // Waits until a task is active, its output file exists and the notification has a content
        // intent, so the cancel hits a task ffmpeg is already writing.
        idleUntil(() -> list.getActiveItem() != null && new File(list.getActiveItem().outputPath).exists()
                && shown().contentIntent != null);
        TaskInfo running = list.getActiveItem();
        // the ongoing notification shows the progress and opens the progress screen
        assertTrue((shown().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The content intent holds an intent stack whose last entry, the one shown on top, is the
        // progress screen.
        Intent[] stack = shadowOf(shown().contentIntent).getSavedIntents();
        assertEquals(MultiConvertActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
        // The pending task's output path is kept so the test can check later that no file ever
        // appears for it.
        String pendingName = list.getItem(1).outputPath;
        // the progress screen shows the running task's name and its percentage
        assertEquals(running.key, ((TextView) screen.findViewById(R.id.processTitle)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.progressPercent)).getText().toString().endsWith("%"));

        // the second row's cancel removes the pending task
        list.getView(1, null, new ListView(screen)).findViewById(R.id.taskCancel).performClick();
        // The click makes the screen send a cancel intent to the service, which the test must
        // deliver itself through runSentServiceIntent.
        shadowOf(getMainLooper()).idle();
        runSentServiceIntent();
        // the big button cancels the running one
        screen.findViewById(R.id.actionButton).performClick();
        shadowOf(getMainLooper()).idle();
        runSentServiceIntent();
        idleUntil(() -> !MultiConvertService.isRunning());

        // Both outputs are absent and both rows end as CANCEL. No report activity is started for a
        // cancelled batch.
        assertFalse(new File(running.outputPath).exists());
        assertFalse(new File(pendingName).exists());
        assertEquals(TaskState.CANCEL, list.getItem(0).status);
        assertEquals(TaskState.CANCEL, list.getItem(1).status);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelAllAfterTheTaskEndedStillEndsTheBatch() throws Exception {
        File out = new File(app.getExternalFilesDir(null), "a.mp4");
        openProgress(MultiConvertActivity.ProcessBuilder.newInstance()
                .add(realTime(out, 1), out.getPath(), 1000, "Video Slow-Motion"));
        runSentServiceIntent();
        // the task ends on the worker thread; its finish event still waits on the main thread
        long end = System.currentTimeMillis() + 60000;
        // Polls the task status without idling the looper, so the finish event is still queued on
        // the main thread when cancel-all arrives.
        while (MultiConvertService.getAllTasks().get(0).status != TaskState.SUCCESS) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Cancel-all reaches the service after its only task has succeeded; the batch must still
        // end and release the wake lock.
        service.get().onStartCommand(new Intent(app, MultiConvertService.class)
                .setAction(MultiConvertService.ACTION_CANCEL_ALL), 0, 2);
        idleUntil(() -> !MultiConvertService.isRunning());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void addsToRunningBatchAndMenuRunsInBackgroundOrCloses() throws Exception {
        File dir = app.getExternalFilesDir(null);
        File a = new File(dir, "a.mp4");
        ActivityController<MultiConvertActivity> controller = openProgress(MultiConvertActivity.ProcessBuilder.newInstance()
                .add(realTime(a, 30), a.getPath(), 30000, "Video Slow-Motion"));
        MultiConvertActivity screen = controller.get();
        runSentServiceIntent();
        // 100 ms of looper time lets the first task get under way before the second batch arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        File b = new File(dir, "b.mp4");
        // A second batch delivered to the same screen makes it send another service intent. Its
        // task is appended to the running batch, so both the list and the service hold two tasks.
        controller.newIntent(MultiConvertActivity.createIntent(app, MainActivity.class, R.drawable.slow_motion_notification,
                null, null, MultiConvertActivity.ProcessBuilder.newInstance().add(realTime(b, 30), b.getPath(), 30000, "Video Slow-Motion")));
        runSentServiceIntent();
        assertEquals(2, listOf(screen).getCount());
        assertEquals(2, MultiConvertService.getAllTasks().size());

        // A launcher that answers ACTION_MAIN with CATEGORY_HOME gives run in background a home
        // activity to send the user to.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ComponentName launcher = new ComponentName("home.app", "home.app.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, homeFilter);
        TextView action = menuAction(screen);
        assertEquals(app.getString(R.string.runInBackground), action.getText().toString());
        // While the service runs, the action reads run in background. Tapping it sends the user
        // home and leaves the service running.
        action.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(MultiConvertService.isRunning());

        // Once the service has been destroyed, the action reads close. Tapping it goes to
        // MainActivity, the parent class given to createIntent.
        service.destroy();
        idleUntil(() -> !MultiConvertService.isRunning());
        assertEquals(app.getString(R.string.close), menuAction(screen).getText().toString());
        menuAction(screen).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Records what the service tells its listeners. */
    private static class Recorder implements MultiConvertService.TaskListener {
        /**
         * Progress values in the order the service reported them.
         */
        final List<Integer> progress = new ArrayList<>();
        /**
         * Tasks handed to onTaskSucceeded, in order.
         */
        final List<TaskInfo> succeeded = new ArrayList<>();
        /**
         * prevTask of each onTaskChanged call, with nulls kept, so index 1 belongs to the second
         * task.
         */
        final List<TaskInfo> changedFrom = new ArrayList<>();

        @Override public void onQueued(List<TaskInfo> tasks) { }
        @Override public void onTasksAdded(List<TaskInfo> added) { }
        @Override public void onTaskChanged(TaskInfo prevTask, TaskInfo nextTask) { changedFrom.add(prevTask); }
        @Override public void onTaskProgress(TaskInfo task, int value) { progress.add(value); }
        @Override public void onTaskFinished(TaskInfo task) { }
        @Override public void onTaskSucceeded(TaskInfo task) { succeeded.add(task); }
        @Override public void onTaskError(TaskInfo task) { }
        @Override public void onTaskCancelled(TaskInfo task) { }
        @Override public void onBatchEnded(Exception exception, List<TaskInfo> tasks) { }
    }
}
