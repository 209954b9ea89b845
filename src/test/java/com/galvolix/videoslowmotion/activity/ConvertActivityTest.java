/*
 * Robolectric tests of ConvertActivity: opening a clip by path, failing on a file that isn't
 * video, the speed dialogs, and saving, which hands a built ffmpeg command to
 * MultiConvertActivity. FfmpegStandIn.makeClip makes the clips. Loading is not finished when setup
 * returns, so tests poll with TestClips.waitFor rather than idle once. openLoaded waits for the
 * loaded layout and waitForAlert for a showing alert. setUp installs FfmpegBinary, reopens the
 * static click gate and adds a storage volume before any activity opens. The last test runs the
 * built command on the clip and checks the output's length and size.
 */
package com.galvolix.videoslowmotion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.ads.DebouncedClickListener;
import app.export.ViewIds;
import app.ffmpeg.FfmpegStandIn;

import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;
import com.galvolix.videoslowmotion.R;
import com.galvolix.videoslowmotion.view.BubbleRangeSeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parcelable.TaskInfo;
import util.StorageUtils;

import host.FfmpegBinary;
import media.TestClips;

@RunWith(RobolectricTestRunner.class)
public class ConvertActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        FfmpegBinary.install(RuntimeEnvironment.getApplication());
        // The click gate is static; a test that stopped mid-click must not close it for the next.
        Field gate = DebouncedClickListener.class.getDeclaredField("enabled");
        gate.setAccessible(true);
        gate.set(null, true);
        // A storage volume, so that the save dialog's directory (getExternalMediaDirs) exists.
        ShadowEnvironment.addExternalDir("storage");
    }

    private static AlertDialog waitForAlert() throws Exception {
        // The latest dialog must be an AlertDialog and also showing, since a dialog that was
        // dismissed earlier can still be the latest.
        TestClips.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private ConvertActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertActivity.class)
                .setData(Uri.parse(file.getAbsolutePath()))
                .putExtra("ARG_RETURN_DATA", true);
        return Robolectric.buildActivity(ConvertActivity.class, intent).setup().get();
    }

    private ConvertActivity openLoaded(File clip) throws Exception {
        ConvertActivity activity = open(clip);
        View cut = activity.findViewById(R.id.cut);
        View progress = activity.findViewById(R.id.pb_loading);
        // The cut button visible and the spinner hidden together mark a finished load.
        TestClips.waitFor(() -> cut.getVisibility() == View.VISIBLE && progress.getVisibility() == View.INVISIBLE);
        return activity;
    }

    @Test
    public void clipLoadsWithTitleAndThumbnail() throws Exception {
        ConvertActivity activity = openLoaded(FfmpegStandIn.makeClip(tmp.getRoot(), "beach.mp4", 2, "320x240", true));

        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview)).getDrawable()).getBitmap());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_failed_tv).getVisibility());
        assertEquals("beach.mp4", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The description starts at "100", the speed before the bar is moved.
        assertEquals(activity.getString(R.string.seek_desc, "100"),
                ((TextView) activity.findViewById(R.id.seek_desc)).getText().toString());
        // the privacy policy item, as on the home screen
        assertTrue(shadowOf(activity).clickMenuItem(R.id.policy));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void unreadableFileShowsErrorAndCloses() throws Exception {
        File text = tmp.newFile("notes.txt");
        // Text in a .txt file, so reading it as video fails.
        Files.write(text.toPath(), "not a video".getBytes("UTF-8"));
        ConvertActivity activity = open(text);

        AlertDialog dialog = waitForAlert();
        assertEquals(activity.getString(R.string.read_file_failed), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unchangedSpeedAndLowSpeedWithAudioShowTheirDialogs() throws Exception {
        ConvertActivity activity = openLoaded(FfmpegStandIn.makeClip(tmp.getRoot(), "a.mp4", 2, "320x240", true));
        View convert = activity.findViewById(R.id.btn_convert);

        // At the untouched speed, convert only reports that the speed was not changed.
        TestClips.click(convert);
        AlertDialog unchanged = waitForAlert();
        assertEquals(activity.getString(R.string.speed_not_changed_msg), message(unchanged));
        unchanged.dismiss();

        ((BubbleRangeSeekBar) activity.findViewById(R.id.range_seek_bar)).setValue(40);
        // At 40 on a clip with audio, a hint about removing audio comes first.
        TestClips.click(convert);
        AlertDialog hint = waitForAlert();
        assertEquals(activity.getString(R.string.low_speed_remove_audio_hint), message(hint));
        TestClips.click(hint.getButton(DialogInterface.BUTTON_POSITIVE));
        // Fragment transactions are posted, so they are run before looking for the save dialog.
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("ExportFileDialog"));
    }

    @Test
    @Config(instrumentedPackages = "util")
    public void saveKeepsAStoredFolderOutsideSharedStorage() throws Exception {
        // Storage as before scoped storage, with the last folder on a removable card.
        ReflectionHelpers.setStaticField(StorageUtils.class, "scopedStorage", false);
        // A folder outside shared storage, saved as the last used directory in the preferences
        // named after the package.
        File card = tmp.newFolder("card");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString("PREF_DIR_PATH", card.getPath()).commit();
        ConvertActivity activity = openLoaded(FfmpegStandIn.makeClip(tmp.getRoot(), "a.mp4", 2, "320x240", true));
        ((BubbleRangeSeekBar) activity.findViewById(R.id.range_seek_bar)).setValue(50);
        // At 50 no audio hint shows and the save dialog opens directly, so the hint starts
        // somewhere below 50.
        TestClips.click(activity.findViewById(R.id.btn_convert));
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment save = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ExportFileDialog");
        TestClips.click(save.getView().findViewById(ViewIds.saveButton));

        // The stored folder is kept, now with a trailing slash, and not replaced by shared
        // storage.
        assertEquals(card.getPath() + "/", prefs.getString("PREF_DIR_PATH", null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The output path is the command's last argument, and it starts in the card folder.
        TaskInfo task = (TaskInfo) started.getParcelableArrayExtra("ARG_MULTI_PROCESS_LIST")[0];
        List<String> args = task.source.getArgs();
        assertTrue(args.get(args.size() - 1), args.get(args.size() - 1).startsWith(card.getPath() + "/"));
    }

    @Test
    public void saveStartsConversionWhoseCommandGivesTheSlowedTrim() throws Exception {
        // An odd size: the encoder needs even sides, so the command pads and scales to 320x240.
        ConvertActivity activity = openLoaded(FfmpegStandIn.makeClip(tmp.getRoot(), "walk.mp4", 4, "321x241", true));
        // The trimmer returns a start of 1040 ms and a length of 2000 ms.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_TRIM_START_POSITION", 1040).putExtra("EXTRA_TRIM_TIME", 2000));
        ((BubbleRangeSeekBar) activity.findViewById(R.id.range_seek_bar)).setValue(50);
        TestClips.click(activity.findViewById(R.id.btn_convert));

        activity.getFragmentManager().executePendingTransactions();
        DialogFragment save = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ExportFileDialog");
        View root = save.getView();
        // The proposed name starts with the source name followed by a dash.
        assertTrue(((TextView) root.findViewById(ViewIds.fileNameEdit)).getText().toString().startsWith("walk.mp4-"));
        assertEquals(".mp4", ((TextView) root.findViewById(ViewIds.extensionView)).getText().toString());
        TestClips.click(root.findViewById(ViewIds.saveButton));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiConvertActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Parcelable[] tasks = started.getParcelableArrayExtra("ARG_MULTI_PROCESS_LIST");
        TaskInfo task = (TaskInfo) tasks[0];
        // The trim length of 2000 ms doubled at half speed gives 4000 ms.
        assertEquals(4000, task.duration);
        List<String> args = new ArrayList<>(task.source.getArgs());
        // The trim start of 1040 ms becomes 00:00:01.040.
        assertEquals("00:00:01.040", args.get(args.indexOf("-ss") + 1));
        // 321x241 is padded up to even sides, 322x242, with the picture centred, then scaled to
        // 320x240; the aspect ratio is 320/240, about 1.3333.
        assertEquals("[0:v]pad=322:242:(ow-iw)/2:(oh-ih)/2,scale=320:240,setdar=dar=1.3333333333333333,"
                        + "setsar=sar=1/1,setpts=2.0*PTS,fps=12.5[v];[0:a]atempo=0.5[a]",
                args.get(args.indexOf("-filter_complex") + 1));

        File out = new File(tmp.getRoot(), "out.mp4");
        // Points the output at a temporary file so the command can be run right here.
        args.set(args.size() - 1, out.getAbsolutePath());
        String result = FfmpegStandIn.run(args);
        // The result should begin with a line holding 0.
        assertTrue(result, result.startsWith("0\n"));
        // The output should last 4000 ms within 150 ms, and the probe should show 320x240.
        assertEquals(4000, TestClips.durationMs(out), 150);
        assertTrue(FfmpegStandIn.run(Arrays.asList("-i", out.getAbsolutePath())).contains("320x240"));
    }
}
