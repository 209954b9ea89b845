// The app's host: runs the app under Robolectric as Android would. Not a test. It creates the
// Application from the manifest, launches the launcher activity, follows each activity the app
// starts, and prints the screen it reached with its visible texts. The actions of -Dhost.actions
// (separated by ";", see act()) are a user's taps, keys and typing on the screen reached so far;
// after each one the host follows the app again and prints the screen. At the end it writes a PNG.
// The host also provides what a device would: Debian's ffmpeg as the app's bundled binary, a
// MediaStore that lists the media files of the folder -Dhost.media names, shared storage, and a
// media framework that prepares the videos the app shows (lengths read with ffprobe); a document
// picker and a camera app, both answered by "pick=", and an app that takes shared files.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = NullTextToast.class)
public class AppHost {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** Activities started for a result: caller, intent and request code. */
    private final Map<Activity, Object[]> waiting = new HashMap<>();
    private final Set<View> prepared = new HashSet<>();
    /** The other app (document picker, camera) that the app waits on: caller and intent. */
    private Object[] outside;
    private MediaStoreStandIn mediaStore;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FfmpegBinary.install(app);
        // a device's shared storage, where the app keeps its media folder
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage").toPath());
        // -Dhost.media=<folder>: the user's media files, registered in the MediaStore as the media scanner would
        mediaStore = MediaStoreStandIn.install(app);
        System.out.println("media files: " + mediaStore.scan(new File(System.getProperty("host.media", ""))));
        // the other apps of a device: a camera that records video, and an app that takes shared files
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        declareApp(pm, "camera", new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE));
        declareApp(pm, "share", new IntentFilter(Intent.ACTION_SEND, "*/*"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = pm.queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("The manifest declares no launcher activity");
        }
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("launch: " + launcher);
        start(new Intent(launch).setClassName(app, launcher));
        follow(app);
        printScreen(0);
        String actions = System.getProperty("host.actions", "");
        for (String action : actions.isEmpty() ? new String[0] : actions.split(";")) {
            int toasts = ShadowToast.shownToastCount();
            act(action);
            follow(app);
            printScreen(toasts);
        }
        if (!closed()) {
            File png = new File(System.getProperty("host.png", "target/app-screen.png"));
            writePng(top().getRootView(), png);
            System.out.println("screen: " + png.getAbsolutePath());
        }
    }

    private static void declareApp(PackageManager pm, String name, IntentFilter filter) throws Exception {
        ComponentName component = new ComponentName("host." + name, "host." + name + ".Main");
        shadowOf(pm).addActivityIfNotPresent(component);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** Prints the activity reached, the dialog on top, its texts, and the toast shown since the action. */
    private void printScreen(int toastsBefore) {
        if (closed()) {
            System.out.println("reached: nothing, every activity has finished");
            return;
        }
        Activity reached = current();
        System.out.println("reached: " + reached.getClass().getName());
        Dialog dialog = topDialog();
        if (dialog != null) {
            System.out.println("  on top: " + dialog.getClass().getName());
        }
        for (View view : views(top())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  text: " + ((TextView) view).getText());
            }
        }
        if (ShadowToast.shownToastCount() > toastsBefore) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The actions: "click=<text>" taps the view showing that text (or content description), and
     * "click=<text>#<n>" the n-th of several; "longclick=<text>" presses it long; "tap=<id name>@<0..1>"
     * touches a view at that share of its width; "back" is the back key; "menu=<item id name>" selects
     * an options-menu item; "type=<id name>:<text>" sets a field's text ("type=:<text>" the first
     * field on top); "pick=<file name>" answers the document picker or camera the app waits on with
     * that media file.
     */
    private void act(String action) throws Exception {
        System.out.println("action: " + action);
        String[] parts = action.split("=", 2);
        String arg = parts.length == 2 ? parts[1] : "";
        switch (parts[0]) {
            case "click":
            case "longclick":
                press(arg, parts[0].equals("longclick"));
                return;
            case "tap": {
                String name = arg.substring(0, arg.indexOf('@'));
                View view = byId(name);
                float x = view.getWidth() * Float.parseFloat(arg.substring(name.length() + 1));
                float y = view.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
            case "back": {
                Dialog dialog = topDialog();
                if (outside != null) {
                    answerOutside(Activity.RESULT_CANCELED, null);
                } else if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    current().onBackPressed();
                }
                return;
            }
            case "menu": {
                Menu menu = null;
                for (View view : views(current().getWindow().getDecorView())) {
                    if (view instanceof Toolbar) {
                        menu = ((Toolbar) view).getMenu();
                    }
                }
                MenuItem item = menu == null ? null : menu.findItem(id(arg));
                if (item == null || !item.isVisible() || !item.isEnabled()) {
                    throw new IllegalStateException("The toolbar shows no menu item " + arg);
                }
                menu.performIdentifierAction(item.getItemId(), 0);
                return;
            }
            case "type": {
                String name = arg.substring(0, arg.indexOf(':'));
                View field = name.isEmpty() ? null : byId(name);
                for (View view : views(top())) {
                    if (field == null && view instanceof EditText) {
                        field = view;
                    }
                }
                ((TextView) field).setText(arg.substring(name.length() + 1));
                return;
            }
            case "pick": {
                Uri uri = mediaStore.uriOf(arg);
                if (outside == null || uri == null) {
                    throw new IllegalStateException("No app waits on a pick, or no media file is named " + arg);
                }
                answerOutside(Activity.RESULT_OK, new Intent().setData(uri));
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown action: " + action);
        }
    }

    /** A tap or long press on a text reaches what a finger's would: the nearest view that handles it, or the list row. */
    private void press(String arg, boolean longPress) {
        String text = arg;
        int nth = 1;
        Matcher numbered = Pattern.compile("(.*)#(\\d+)").matcher(arg);
        if (numbered.matches()) {
            text = numbered.group(1);
            nth = Integer.parseInt(numbered.group(2));
        }
        View found = null;
        for (View view : views(top())) {
            if (((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                    || text.contentEquals(String.valueOf(view.getContentDescription()))) && --nth == 0) {
                found = view;
            }
        }
        if (found == null) {
            throw new IllegalStateException("No visible view shows \"" + arg + "\"");
        }
        View handler = found;
        for (View view = found; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (longPress ? view.isLongClickable() : view.isClickable()) {
                handler = view;
                break;
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                if (longPress && list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
                } else if (!longPress) {
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        if (longPress) {
            handler.performLongClick();
        } else {
            handler.performClick();
        }
    }

    /** Hands the result of the other app the app waits on back to its caller. */
    private void answerOutside(int resultCode, Intent data) {
        Object[] request = outside;
        outside = null;
        System.out.println("result: " + ((Intent) request[1]).getAction() + " -> " + resultCode);
        shadowOf((Activity) request[0]).receiveResult((Intent) request[1], resultCode, data);
    }

    private int id(String name) {
        Activity activity = current();
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private View byId(String name) {
        View view = top().findViewById(id(name));
        if (view == null) {
            throw new IllegalStateException("No view with id " + name);
        }
        return view;
    }

    /** The top-most dialog that still shows, or null. */
    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The window on top: the top-most showing dialog, else the current activity. */
    private View top() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start: " + cls.getName());
        started.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * Runs the main looper, with its delayed work, until the app's background work has been quiet
     * for a while, and starts each activity and service the app asks for.
     */
    private void follow(Application app) throws Exception {
        for (int round = 0; round < 50; round++) {
            settle();
            boolean showing = false;
            for (ActivityController<? extends Activity> c : started) {
                showing |= !c.get().isFinishing();
            }
            if (showing && playVideos(top())) {
                settle();
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            deliverResults();
            Intent next = shadowOf(app).getNextStartedActivity();
            int requestCode = -1;
            Activity caller = started.isEmpty() ? null : started.get(started.size() - 1).get();
            for (ActivityController<? extends Activity> c : started) {
                if (!c.get().isFinishing()) {
                    caller = c.get();
                }
            }
            if (caller != null) {
                // an activity's own start also tells its request code
                ShadowActivity.IntentForResult forResult = shadowOf(caller).peekNextStartedActivityForResult();
                if (forResult != null && next != null && forResult.intent.filterEquals(next)) {
                    requestCode = shadowOf(caller).getNextStartedActivityForResult().requestCode;
                }
            }
            if (next == null) {
                return;
            }
            if (next.getComponent() == null) {
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("outside intent: " + next + (inner != null ? " around " + inner : "")
                        + (requestCode >= 0 ? ", waiting for its result" : ""));
                if (requestCode >= 0) {
                    outside = new Object[]{caller, next};
                }
                continue;
            }
            start(next);
            if (requestCode >= 0) {
                waiting.put(current(), new Object[]{caller, next, requestCode});
            }
        }
    }

    /** Hands the result of each finished activity that was started for one back to its caller. */
    private void deliverResults() {
        for (Activity child : new ArrayList<>(waiting.keySet())) {
            if (child.isFinishing()) {
                Object[] request = waiting.remove(child);
                System.out.println("result: " + child.getClass().getName() + " -> " + shadowOf(child).getResultCode());
                shadowOf((Activity) request[0]).receiveResult((Intent) request[1], shadowOf(child).getResultCode(),
                        shadowOf(child).getResultIntent());
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The device's media framework: a video view that was handed a file gets prepared with its length. */
    private boolean playVideos(View view) {
        boolean played = false;
        if (view instanceof VideoView && prepared.add(view)) {
            ShadowVideoView video = shadowOf((VideoView) view);
            String uri = video.getVideoURIString();
            ContentValues probed = new ContentValues();
            if (uri != null) {
                MediaStoreStandIn.probe(new File(Uri.parse(uri).getPath()), probed);
            }
            if (probed.containsKey("duration") && video.getOnPreparedListener() != null) {
                video.setDuration(probed.getAsLong("duration").intValue());
                video.getOnPreparedListener().onPrepared(null);
                played = true;
            } else if (uri != null && video.getOnErrorListener() != null) {
                video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                played = true;
            } else {
                prepared.remove(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                played |= playVideos(group.getChildAt(i));
            }
        }
        return played;
    }

    private static void settle() throws InterruptedException {
        long quiet = 0;
        for (long waited = 0; quiet < 2000 && waited < 120000; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Thread.sleep(100);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 100 : 0;
        }
    }

    private void startService(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        ServiceController<? extends Service> controller = services.get(cls);
        if (controller == null) {
            System.out.println("service: " + cls.getName());
            controller = Robolectric.buildService(cls, intent).create();
            services.put(cls, controller);
        }
        controller.withIntent(intent).startCommand(0, services.size());
    }

    /** Whether every activity has finished. */
    private boolean closed() {
        return showing() == null;
    }

    private Activity current() {
        Activity activity = showing();
        if (activity == null) {
            throw new IllegalStateException("Every activity has finished");
        }
        return activity;
    }

    /** The latest activity that has not finished, or null. */
    private Activity showing() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The visible views of a window, in drawing order. */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            all.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    all.addAll(views(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return all;
    }

    private static void writePng(View root, File file) throws IOException {
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
