/*
 * Exercises the music player dialog under Robolectric in three cases: playback of a generated
 * tone, the error path for a file that is not audio, and the storage-permission flow. A create
 * listener records every MediaPlayer the dialog builds, so the tests can count players and check
 * their state. probe tells the shadow player either the clip's length or that opening it fails.
 * Each test grants or denies READ_EXTERNAL_STORAGE, opens the dialog through showPlayer and idles
 * the main looper before it asserts. For the playback test, track metadata comes from a stub
 * media-store provider that returns a fixed cursor.
 */
package app.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.TestClips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The bottom music player as the audio list and the report screen open it. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerDialogTest {

    /**
     * Supplies the files directory, the permission state and the string resources for all tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every player created during a test, in creation order, released ones included; livePlayers
     * filters out those that have reached END.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * A fresh, fully set-up activity for each test, so the dialog can be shown on a resumed host.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        // Registered before any dialog opens, so the very first player the dialog creates is
        // captured in this test instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Tells the shadow player what ffprobe finds in the file: its length, or that it does not play. */
    private void probe(File file) throws Exception {
        // Keyed by the file's URI, so the shadow player finds this info when a player is pointed
        // at the same file.
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(file));
        int duration = TestClips.durationMs(file);
        // A negative duration marks a file that does not play; the shadow then throws this
        // IOException when a player is given that source.
        if (duration < 0) {
            ShadowMediaPlayer.addException(source, new IOException("not playable"));
        } else {
            // The second argument is the preparation delay; zero lets prepare complete without the
            // looper having to advance.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }

    private File tone() throws Exception {
        // Generates a two-second 440 Hz sine clip from lavfi input in the app's files directory,
        // then registers its length with the shadow player.
        File file = TestClips.make(app.getFilesDir(), "tone.m4a", "-f", "lavfi", "-i", "sine=frequency=440:duration=2");
        probe(file);
        return file;
    }

    private MusicPlayerDialog open(File file) {
        MusicPlayerDialog dialog = MusicPlayerDialog.showPlayer(host, file.getPath());
        // Runs the posted work, such as showing the fragment and starting the player, before the
        // caller asserts.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private List<MediaPlayer> livePlayers() {
        List<MediaPlayer> live = new ArrayList<>();
        for (MediaPlayer player : players) {
            // END is the state after release, so live means not yet released.
            if (shadowOf(player).getState() != ShadowMediaPlayer.State.END) {
                live.add(player);
            }
        }
        return live;
    }

    private static int iconOf(View view) {
        // The resource id the drawable was created from tells the play icon apart from the pause
        // icon.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The media store's row for the track. */
    private static class MediaRows extends ContentProvider {
        /**
         * The same cursor answers every query, whatever the URI, projection or selection.
         */
        private final Cursor rows;

        MediaRows(Cursor rows) {
            this.rows = rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void playsTheTrackPausesOnTapAndSeeks() throws Exception {
        // Granted before opening, so the dialog can start playback at once instead of asking for
        // the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File tone = tone();
        // One row with the file path, title, artist and an album id; the title and artist views
        // are expected to show these values.
        MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID});
        row.addRow(new Object[]{tone.getPath(), "Tone", "Maker", 7L});
        // Puts this stub in place of the media store authority for the resolver the dialog
        // queries.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows(row));

        MusicPlayerDialog dialog = open(tone);
        View view = dialog.getView();
        assertEquals("Tone", ((TextView) view.findViewById(ViewIds.titleId)).getText().toString());
        assertEquals("Maker", ((TextView) view.findViewById(ViewIds.artistId)).getText().toString());
        // Exactly one player is created for one opened track.
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertEquals(DrawableIds.pauseIconId, iconOf(view.findViewById(ViewIds.playButtonId)));

        // A tap on the container toggles playback, and the button icon switches between pause and
        // play to match.
        view.findViewById(ViewIds.containerId).performClick();
        assertFalse(player.isPlaying());
        assertEquals(DrawableIds.playIconId, iconOf(view.findViewById(ViewIds.playButtonId)));
        view.findViewById(ViewIds.containerId).performClick();
        assertTrue(player.isPlaying());

        SeekBar bar = view.findViewById(ViewIds.seekBarId);
        // The bar's max is the track duration in milliseconds, so on the 2000 ms tone a tap at
        // 0.75 targets 1500 ms.
        assertEquals(player.getDuration(), bar.getMax());
        TestClips.tapAt(bar, 0.75f);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        int position = player.getCurrentPosition();
        // The 150 ms tolerance covers the 100 ms idle after the seek; for example, with max 2000 a
        // position anywhere from 1351 to 1649 passes.
        assertTrue("seeked to " + position, Math.abs(position - bar.getMax() * 3 / 4) < 150);
        // About 1.5 s in, the label shows whole seconds, so it reads 00:01.
        assertEquals("00:01", ((TextView) view.findViewById(ViewIds.timeId)).getText().toString());

        // played to the end: paused, focus given back
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second takes playback past the end of the 2 s clip.
        assertFalse(player.isPlaying());
        assertEquals(DrawableIds.playIconId, iconOf(view.findViewById(ViewIds.playButtonId)));
    }

    @Test
    public void aFileThatIsNotAudioShowsTheErrorAndOpensWithAnotherApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A text file with an audio extension; probe finds no duration for it, so the shadow
        // player fails to open it.
        File memo = new File(app.getFilesDir(), "memo.mp3");
        try (FileWriter writer = new FileWriter(memo)) {
            writer.write("only text");
        }
        probe(memo);
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ListenActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("audio/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        TestClips.forgetFileProviderRoots();
        open(memo);
        // The failure shows an AlertDialog whose message is the app's error string.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(app.getString(StringIds.errorMessageId), shadowOf(error).getMessage().toString());

        // The positive button starts a chooser that wraps a VIEW intent for the file.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(StringIds.chooserTitleId), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", view.getType());
        assertEquals(app.getPackageName() + ".fileprovider", view.getData().getAuthority());
        // After the error the player fragment, tagged "MusicPlayer", is no longer in the host.
        assertNull(host.getFragmentManager().findFragmentByTag("MusicPlayer"));
    }

    @Test
    public void grantingThePermissionLaterLeavesOnePlayerAndDenyingCloses() throws Exception {
        // No permission has been granted yet in this test.
        File tone = tone();
        MusicPlayerDialog dialog = open(tone);
        // While the permission is missing, no live player exists.
        assertTrue(livePlayers().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 1 with a granted result stands in for the user's answer to the prompt.
        dialog.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        // Exactly one live player must remain after the grant, so any player created before it has
        // to be released.
        assertEquals(1, livePlayers().size());
        // A tap on the container leaves the live player playing.
        dialog.getView().findViewById(ViewIds.containerId).performClick();
        assertTrue(livePlayers().get(0).isPlaying());

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permission is now denied, so the reopened dialog has to ask again.
        dialog = open(tone);
        dialog.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        // A denied answer removes the dialog from its host.
        assertFalse(dialog.isAdded());
    }
}
