/*
 * Exercises MediaPickActivity under Robolectric against MediaStoreStandIn, which registers files
 * written to a temporary folder as media rows. Each test opens the picker through createIntent
 * with a media type (0 in the video tests, 1 in the audio tests), an optional target activity,
 * multi-select and a banner unit. It then drives the list, tabs and menus and reads the started
 * intents or the picker's own result. The list loads on its own thread, so rows() is the sync
 * point after each change and before any row is read.
 */
package com.galvolix.mediapicker.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.galvolix.videoplayer.player.VideoPlayer;
import com.galvolix.videoslowmotion.R;
import com.galvolix.videoslowmotion.activity.ConvertActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import adapters.SelectableCursorAdapter;
import app.media.picker.MediaCaptureFragment;
import app.media.picker.MediaPickFragment;
import app.purchase.BillingManager;
import host.MediaStoreStandIn;

/** The picker's tabs, from the intent ConvertActivity sends to the file handed on. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickActivityTest {

    /**
     * Holds the media files written by each test and is emptied after each one.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private MediaStoreStandIn store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the BillingManager singleton through reflection, so each test gets a fresh
        // instance and banner state does not carry over.
        Field instance = BillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Prepares billing again with ad_free as the product id.
        BillingManager.prepare(app, "ad_free");
        store = MediaStoreStandIn.install(app);
    }

    /**
     * Writes size zero bytes under the temp folder; only the name and size matter here, for
     * example beach at 3000 bytes against alpine at 1000 in the size sort.
     */
    private File media(String name, int size) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Passes 0 and null for createIntent's third and fifth arguments, and runs setup so the tabs
     * and their fragments exist.
     */
    private MediaPickActivity open(int type, Class<?> target, boolean multiSelect, String bannerId) {
        return Robolectric.buildActivity(MediaPickActivity.class,
                MediaPickActivity.createIntent(app, type, 0, target, null, multiSelect, bannerId)).setup().get();
    }

    /** Runs the main looper until the list shows rows rows (the loader works on its own thread). */
    private static RecyclerView rows(Activity activity, int rows) throws InterruptedException {
        // Polls up to 300 times, 10 ms apart (about 3 s), until the adapter holds the wanted count
        // and the list is visible. It then measures and lays out the window at 1080x1920 so view
        // holders exist for row().
        RecyclerView list = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.recycler_view);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && list.getVisibility() == View.VISIBLE) {
                break;
            }
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    private static String title(RecyclerView list, int row) {
        // Column 0 of the row's cursor holds the title, which these tests see without its
        // extension, for example beach for beach.mp4.
        return ((SelectableCursorAdapter) list.getAdapter()).getCursorAt(row).getString(0);
    }

    private static View row(RecyclerView list, int row) {
        // Relies on the layout pass in rows(); without it no view holder is bound for the
        // position.
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /**
     * Depth-first search for the first TextView whose text equals text; it finds the Done menu
     * item by its label in the window.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the first attached fragment of the given class and fails the test if there is none.
     */
    private static <T extends Fragment> T tab(MediaPickActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void videoListSearchesSortsPreviewsAndPicksIntoConvert() throws Exception {
        File beach = media("beach.mp4", 3000);
        media("alpine.mp4", 1000);
        media("notes.txt", 10);
        // Only the two .mp4 files are registered and notes.txt is skipped, so scan reports 2.
        assertEquals(2, store.scan(folder.getRoot()));

        // A video list with ConvertActivity as target and no banner unit.
        MediaPickActivity picker = open(0, ConvertActivity.class, false, null);
        RecyclerView list = rows(picker, 2);
        assertEquals("alpine", title(list, 0));
        assertEquals("beach", title(list, 1));

        ((EditText) picker.findViewById(R.id.search_input)).setText("bea");
        // Typing bea leaves only beach; clearing the search brings both rows back.
        list = rows(picker, 1);
        assertEquals("beach", title(list, 0));
        ((EditText) picker.findViewById(R.id.search_input)).setText("");
        rows(picker, 2);

        // sort: largest first
        shadowOf(picker).clickMenuItem(R.id.menu_sort);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Option index 2 is largest first, so beach at 3000 bytes now leads alpine at 1000.
        options.performItemClick(null, 2, 2);
        list = rows(picker, 2);
        assertEquals("beach", title(list, 0));

        // a tap previews the video in the player
        row(list, 0).performClick();
        // The preview carries the file Uri as data and the title as EXTRA_TITLE.
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), preview.getComponent().getClassName());
        assertEquals(Uri.fromFile(beach), preview.getData());
        assertEquals("beach", preview.getStringExtra(Intent.EXTRA_TITLE));

        // the row's Select button hands the file to a new Convert screen
        row(list, 0).findViewById(R.id.pick_button).performClick();
        Intent convert = shadowOf(picker).getNextStartedActivity();
        assertEquals(ConvertActivity.class.getName(), convert.getComponent().getClassName());
        // Convert gets ARG_RETURN_DATA true and the absolute path as data. The picker stays open
        // because it started a new screen rather than returning a result.
        assertTrue(convert.getBooleanExtra("ARG_RETURN_DATA", false));
        assertEquals(beach.getAbsolutePath(), convert.getDataString());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void pickTabHandsOnTheChosenFileAndToastsWhatItCannotUse() throws Exception {
        File clip = media("clip.mp4", 100);
        MediaPickActivity picker = open(0, null, false, null);
        View pickTab = tab(picker, MediaPickFragment.class).getView().findViewById(R.id.pick_container);

        pickTab.performClick();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("video/*", getContent.getType());
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "gone.mp4"))));
        assertEquals(app.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());

        pickTab.performClick();
        chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/99")));
        assertEquals(app.getString(R.string.path_not_resolved), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // with no target class the file is the picker's result
        pickTab.performClick();
        chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(clip.getAbsolutePath(), shadowOf(picker).getResultIntent().getDataString());
    }

    @Test
    public void audioPickTabRejectsAVideoFile() throws Exception {
        File clip = media("clip.mp4", 100);
        MediaPickActivity picker = open(1, null, false, null);
        // Waits for the empty audio list to load and lays the window out before the pick tab is
        // used.
        rows(picker, 0);
        MediaPickFragment pickTab = tab(picker, MediaPickFragment.class);
        pickTab.getView().findViewById(R.id.pick_container).performClick();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void captureTabRecordsAVideoAndHandsItOn() throws Exception {
        ComponentName camera = new ComponentName("camera.app", "camera.app.Record");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);

        MediaPickActivity picker = open(0, ConvertActivity.class, false, null);
        // With a camera app and the camera feature present, the pager has three tabs, including
        // the capture tab.
        assertEquals(3, ((ViewPager) picker.findViewById(R.id.viewPager)).getAdapter().getCount());
        tab(picker, MediaCaptureFragment.class).getView().findViewById(R.id.capture_layout).performClick();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // the camera app saves the clip, which the media scanner registers, and returns its uri
        File recorded = media("VID_0001.mp4", 500);
        // scanFile registers the recorded file and returns the content Uri the camera app would
        // hand back.
        Uri uri = store.scanFile(recorded);
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        Intent convert = shadowOf(picker).getNextStartedActivity();
        assertEquals(ConvertActivity.class.getName(), convert.getComponent().getClassName());
        // The content Uri resolves back to the recorded file's absolute path, which is handed to
        // Convert.
        assertEquals(recorded.getAbsolutePath(), convert.getDataString());
    }

    @Test
    public void audioListWithNoTargetReturnsTheTappedSong() throws Exception {
        File song = media("song.mp3", 200);
        media("movie.mp4", 200);
        // The audio list shows only song.mp3. With no target, a tap returns the song as the
        // picker's result instead of previewing it.
        store.scan(folder.getRoot());

        MediaPickActivity picker = open(1, null, false, null);
        RecyclerView list = rows(picker, 1);
        assertEquals("song", title(list, 0));
        row(list, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(song.getAbsolutePath(), shadowOf(picker).getResultIntent().getDataString());
    }

    @Test
    public void bannerShowsWhileAdsAreWantedAndGoesOnTheAdFreeEvent() {
        MediaPickActivity picker = open(0, ConvertActivity.class, false, "banner-unit");
        FrameLayout banner = picker.findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Writing inapp_is_ad_free as true into the default preferences hides the banner once the
        // looper has run.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("inapp_is_ad_free", true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // Without a banner unit the container stays hidden from the start.
        MediaPickActivity noUnit = open(0, ConvertActivity.class, false, null);
        assertEquals(View.GONE, noUnit.findViewById(R.id.bannerContainer).getVisibility());
    }

    @Test
    public void multiSelectColoursTheTabsAndHandsOnEverySelectedFile() throws Exception {
        File a = media("a.mp4", 100);
        File b = media("b.mp4", 200);
        store.scan(folder.getRoot());
        MediaPickActivity picker = open(0, ConvertActivity.class, true, null);
        RecyclerView list = rows(picker, 2);

        // A long click starts multi-select; 400 ms of looper time lets the tab strip and status
        // bar take their selection colours.
        assertTrue(row(list, 0).performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(ContextCompat.getColor(app, R.color.toolbarColorAlt),
                ((ColorDrawable) picker.findViewById(R.id.tabStrip).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(app, R.color.statusBarColor), picker.getWindow().getStatusBarColor());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.check_icon).getVisibility());
        // In selection mode a plain tap on the second row adds it to the selection instead of
        // previewing it.
        row(list, 1).performClick();

        // Laying the window out again puts the Done menu item into the view tree, where find() can
        // reach it.
        rows(picker, 2);
        find(picker.getWindow().getDecorView(), app.getString(R.string.menu_done_title)).performClick();
        Intent convert = shadowOf(picker).getNextStartedActivity();
        // The selected paths arrive in the data string list in row order, a then b.
        assertEquals(2, convert.getStringArrayListExtra("data").size());
        assertEquals(a.getAbsolutePath(), convert.getStringArrayListExtra("data").get(0));
        assertEquals(b.getAbsolutePath(), convert.getStringArrayListExtra("data").get(1));
    }

    @Test
    public void deniedStorageClosesThePickerWithItsMessage() throws Exception {
        // With storage denied, the picker starts the permission request activity for a result and
        // passes the rationale as the first of its messages.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaPickActivity picker = open(1, null, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("com.galvolix.easypermissionsrequest.PermissionsRequestActivity", ask.getComponent().getClassName());
        // the first message is the rationale the retry dialog shows
        assertEquals(app.getString(R.string.permission_rationale, app.getString(R.string.app_name)),
                ask.getStringArrayExtra("messages")[0]);

        // A cancelled permission result toasts permission_denied and finishes the picker.
        shadowOf(picker).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }
}
