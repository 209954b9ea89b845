/*
 * Robolectric tests that start VideoPlayer the way another screen would, through
 * VideoPlayer.start, and then drive it by calling the shadow VideoView's prepared, error and
 * completion listeners by hand. TestClips.make builds a real clip, and deliver measures its length
 * with TestClips.durationMs and hands that length to the player, or reports an error when the file
 * can't be read. A test must call deliver after open or launch before it expects playback. The
 * main looper is paused, so each step that posts work is followed by idle or idleFor, and idleFor
 * also moves the clock that the controls' hide timers and polling run on.
 */
package com.galvolix.videoplayer.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;

import media.TestClips;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import res.R;

/** The full-screen player as the picker and the report screens start it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * The application the runner creates for each test; its files directory holds every clip made
     * here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes a two-second 160x120 clip at 10 fps from ffmpeg's lavfi test source; the tests rely on
     * it lasting over 1500 ms and showing a total of 00:02.
     */
    private File clip() throws Exception {
        return TestClips.make(app.getFilesDir(), "clip.mp4", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10:duration=2", "-pix_fmt", "yuv420p");
    }

    /**
     * Idles the looper after launch so that work posted during create and resume has run before
     * the test looks at the player.
     */
    private static VideoPlayer open(File file) {
        VideoPlayer player = launch(file).get();
        shadowOf(getMainLooper()).idle();
        return player;
    }

    private static ActivityController<VideoPlayer> launch(File file) {
        // A plain Activity acts as the caller so that VideoPlayer.start builds its real intent;
        // the intent it fires is taken from the caller's shadow, so the player gets the same
        // extras a picker would send.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer.start(caller, file.getPath(), "Clip");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // setup runs create, start and resume; visible attaches the window so the decor view has a
        // size for tap to aim at.
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup().visible();
    }

    /** Answers the view's data source as the platform player would, with ffprobe as the decoder. */
    private static int deliver(VideoPlayer player) throws Exception {
        ShadowVideoView video = shadowOf(player.videoView);
        // The path is read back from the URI the player gave the view, so the file measured is the
        // one the player actually loaded.
        int duration = TestClips.durationMs(new File(Uri.parse(video.getVideoURIString()).getPath()));
        // durationMs gives a negative value for a file it can't read; that case goes to the error
        // listener as an unknown media error instead of being prepared.
        if (duration < 0) {
            video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } else {
            // The duration is set before onPrepared so that it is already in place when the
            // player's prepared handling runs.
            video.setDuration(duration);
            video.getOnPreparedListener().onPrepared(null);
        }
        shadowOf(getMainLooper()).idle();
        // Returned so tests can compare positions with it, or check for -1 when the file could not
        // be played.
        return duration;
    }

    private static void tap(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Both events hit the centre of the decor view, with the up event 30 ms after the down, so
        // the pair reads as a single tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, decor.getWidth() / 2f, decor.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, decor.getWidth() / 2f, decor.getHeight() / 2f, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        // One second lets any show or hide movement finish before controlsShown is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean controlsShown(VideoPlayer player) {
        // Shown means both bars sit at translation 0; any other offset means they have been moved
        // away or are still moving.
        return player.getToolbar().getTranslationY() == 0f
                && player.findViewById(R.id.controllersLayout).getTranslationY() == 0f;
    }

    @Test
    public void playsTheClipAndTheControlsToggleSeekAndPause() throws Exception {
        File clip = clip();
        VideoPlayer player = open(clip);
        ShadowVideoView video = shadowOf(player.videoView);
        // start is given a plain path, and the view ends up holding it as a file URI.
        assertEquals(Uri.fromFile(clip).toString(), video.getVideoURIString());
        assertEquals("Clip", player.getToolbar().getTitle().toString());

        int duration = deliver(player);
        // The clip is two seconds long, so a value over 1500 ms shows the length was really
        // measured.
        assertTrue(duration > 1500);
        assertTrue(player.videoView.isPlaying());
        // Lets the controls settle for a second after prepare before checking that they show.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controlsShown(player));

        // Each tap flips the controls, so two taps bring them back.
        tap(player);
        assertFalse(controlsShown(player));
        tap(player);
        assertTrue(controlsShown(player));

        TextView total = player.findViewById(R.id.time);
        assertEquals("00:02", total.getText().toString());
        SeekBar bar = player.findViewById(R.id.mediacontroller_progress);
        // At 75% of a 2000 ms clip the target is 1500 ms; the 60 ms tolerance allows for the
        // measured length and for the bar's rounding.
        TestClips.tapAt(bar, 0.75f);
        int position = player.videoView.getCurrentPosition();
        assertTrue("seeked to " + position, Math.abs(position - duration * 3 / 4) < 60);
        TextView current = player.findViewById(R.id.time_current);
        // 1500 ms shows as 00:01, so the label counts whole seconds only.
        assertEquals("00:01", current.getText().toString());

        // VideoControls is the first child of the controllers layout.
        VideoControls controls = (VideoControls) ((ViewGroup) player.findViewById(R.id.controllersLayout)).getChildAt(0);
        player.findViewById(R.id.touch_area).performClick();
        assertFalse(player.videoView.isPlaying());
        assertTrue(controls.isShowing());
        // After the pause the controls stay up, then hide by themselves within four seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(controls.isShowing());
    }

    @Test
    public void theControlsPollThePlayerTwiceASecondUntilThePlayerCloses() throws Exception {
        ActivityController<VideoPlayer> controller = launch(clip());
        deliver(controller.get());
        VideoControls controls = (VideoControls) ((ViewGroup) controller.get().findViewById(R.id.controllersLayout)).getChildAt(0);
        // show is called twice to check that a repeated show starts no second polling loop; a
        // second loop would push the count below past 2.
        controls.show(3000);
        controls.show(3000);
        int[] polls = {0};
        // A proxy player counts isPlaying calls and answers false, 0 or null to everything else,
        // so polls can be counted without real playback.
        controls.setMediaPlayer((MediaController.MediaPlayerControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediaController.MediaPlayerControl.class}, (proxy, method, args) -> {
                    polls[0] += method.getName().equals("isPlaying") ? 1 : 0;
                    return method.getReturnType() == boolean.class ? (Object) false
                            : method.getReturnType() == int.class ? (Object) 0 : null;
                }));
        // Five seconds runs past the 3000 ms timeout; the counter is then cleared so that only the
        // next second is counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        polls[0] = 0;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two calls in one second means one poll every 500 ms, still running after the controls
        // have timed out.
        assertEquals(2, polls[0]);

        controller.pause().stop().destroy();
        polls[0] = 0;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the player is destroyed, a further second brings no polls, so closing stops the
        // loop.
        assertEquals(0, polls[0]);
    }

    @Test
    public void aNewClipSentToTheShowingPlayerIsLoaded() throws Exception {
        File clip = clip();
        File other = new File(app.getFilesDir(), "other.mp4");
        // A copy gives a second file with different URI but playable content.
        Files.copy(clip.toPath(), other.toPath());
        ActivityController<VideoPlayer> controller = launch(clip);
        deliver(controller.get());
        // The new intent carries only the data URI and EXTRA_TITLE, and the showing player
        // switches to both.
        controller.newIntent(new Intent(app, VideoPlayer.class).setData(Uri.fromFile(other)).putExtra(Intent.EXTRA_TITLE, "Other"));
        shadowOf(getMainLooper()).idle();
        assertEquals(Uri.fromFile(other).toString(), shadowOf(controller.get().videoView).getVideoURIString());
        assertEquals("Other", controller.get().getToolbar().getTitle().toString());
    }

    @Test
    public void aFileThatDoesNotPlayOffersToOpenItWithAnotherApp() throws Exception {
        // The .mp4 name holds plain text, so only decoding fails.
        File fake = new File(app.getFilesDir(), "notes.mp4");
        try (FileWriter writer = new FileWriter(fake)) {
            writer.write("only text");
        }
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        TestClips.forgetFileProviderRoots();
        VideoPlayer player = open(fake);
        // -1 shows deliver took the error path for this file.
        assertEquals(-1, deliver(player));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(player.getString(R.string.this_is_not_a_valid), message.getText().toString());

        // The positive button wraps a VIEW intent for a fileprovider content URI with read
        // permission in a chooser, and the player finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(app.getPackageName() + ".fileprovider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoWithNoFilePathHasNothingToOpenWithAnotherApp() {
        // A content URI with no file path, given straight to the activity and not through start.
        Intent intent = new Intent(app, VideoPlayer.class).setData(Uri.parse("content://org.example.videos/video/7"));
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().visible().get();
        // deliver is not called here; the dialog is already showing once the looper idles.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // With no file to share, the button starts nothing but still closes the player.
        assertNull(shadowOf(player).getNextStartedActivity());
        assertTrue(player.isFinishing());
    }

    @Test
    public void leavesAtTheEndOfTheClipOrOnASecondBack() throws Exception {
        File clip = clip();
        VideoPlayer player = open(clip);
        deliver(player);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Completion alone finishes the player.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        player = open(clip);
        deliver(player);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        pressBack(player);
        // The first back only shows a toast and keeps the player open.
        assertEquals(player.getString(R.string.return_to_files), ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // A second back 1500 ms after the first still counts and closes the player.
        pressBack(player);
        assertTrue(player.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // Sends both the down and up events and then idles so that the back handling runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }
}
