// The app's host: runs the app under Robolectric as Android would. Not a test. It creates the
// Application from the manifest, launches the launcher activity, follows each activity the app
// starts, then prints the activity it reached with its visible texts and writes a PNG of it.
// Each action "click=<text>" (-Dhost.actions, separated by ";") taps the visible view with that text (or content description)
// on the screen reached so far, and the host follows the app again.
// The host also provides what a device would: Debian's ffmpeg as the app's bundled binary, and a
// MediaStore that lists the media files of the folder -Dhost.media names.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppHost {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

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
            if (!action.startsWith("click=")) {
                throw new IllegalArgumentException("Unknown action: " + action);
            }
            String text = action.substring("click=".length());
            View view = find(current().getWindow().getDecorView(), text);
            if (view == null) {
                throw new IllegalStateException("No visible view shows \"" + text + "\"");
            }
            System.out.println("click: " + text);
            view.performClick();
            follow(app);
        }
        Activity reached = current();
        System.out.println("reached: " + reached.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(reached.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  text: " + text);
        }
        File png = new File(System.getProperty("host.png", "target/app-screen.png"));
        writePng(reached.getWindow().getDecorView().getRootView(), png);
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start: " + cls.getName());
        started.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper, with its delayed work, and starts each activity the app asks for. */
    private void follow(Application app) throws ClassNotFoundException {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                for (ActivityController<? extends Activity> c : started) {
                    Intent fromActivity = shadowOf(c.get()).getNextStartedActivity();
                    if (fromActivity != null) {
                        next = fromActivity;
                        break;
                    }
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
        }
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
