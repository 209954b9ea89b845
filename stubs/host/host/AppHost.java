// The app's host: runs the app under Robolectric as Android would. Not a test. It creates the
// Application from the manifest, launches the launcher activity, follows each activity the app
// starts, then prints the activity it reached with its visible texts and writes a PNG of it.
// Each action "click=<text>" (-Dhost.actions, separated by ";") taps the visible view with that
// text (or content description) on the screen reached so far, and the host follows the app again.
// The host also provides what a device would: Debian's ffmpeg as the app's bundled binary, a
// MediaStore that lists the media files of the folder -Dhost.media names, shared storage, and a
// media framework that prepares the videos the app shows (lengths read with ffprobe).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppHost {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** Activities started for a result: caller, intent and request code. */
    private final Map<Activity, Object[]> waiting = new HashMap<>();
    private final Set<View> prepared = new HashSet<>();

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
        ShadowEnvironment.addExternalDir("storage");
        // -Dhost.media=<folder>: the user's media files, registered in the MediaStore as the media scanner would
        int media = MediaStoreStandIn.install(app).scan(new File(System.getProperty("host.media", "")));
        System.out.println("media files: " + media);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("The manifest declares no launcher activity");
        }
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("launch: " + launcher);
        start(new Intent(launch).setClassName(app, launcher));
        follow(app);
        String actions = System.getProperty("host.actions", "");
        for (String action : actions.isEmpty() ? new String[0] : actions.split(";")) {
            act(action);
            follow(app);
        }
        Activity reached = current();
        System.out.println("reached: " + reached.getClass().getName());
        View screen = top();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        for (String text : texts) {
            System.out.println("  text: " + text);
        }
        File png = new File(System.getProperty("host.png", "target/app-screen.png"));
        writePng(screen.getRootView(), png);
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** "click=<text>" taps the view showing that text; "tap=<id name>@<0..1>" touches a view at that share of its width. */
    private void act(String action) {
        String[] parts = action.split("=", 2);
        if (parts.length == 2 && parts[0].equals("click")) {
            View view = find(top(), parts[1]);
            if (view == null) {
                throw new IllegalStateException("No visible view shows \"" + parts[1] + "\"");
            }
            System.out.println("click: " + parts[1]);
            view.performClick();
        } else if (parts.length == 2 && parts[0].equals("tap") && parts[1].contains("@")) {
            String name = parts[1].substring(0, parts[1].indexOf('@'));
            float share = Float.parseFloat(parts[1].substring(name.length() + 1));
            Activity activity = current();
            View view = top().findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            if (view == null) {
                throw new IllegalStateException("No view with id " + name);
            }
            float x = view.getWidth() * share;
            float y = view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            System.out.println("tap: " + parts[1]);
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            throw new IllegalArgumentException("Unknown action: " + action);
        }
    }

    /** The window on top: a showing dialog, else the current activity. */
    private View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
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
                System.out.println("outside intent: " + next);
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

    private Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        throw new IllegalStateException("Every activity has finished");
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || text.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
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
