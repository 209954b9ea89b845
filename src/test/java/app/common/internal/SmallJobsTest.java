/*
 * Covers a set of small internal helpers. The tests check ApkAvailabilityCache error codes against
 * the installed services version and its cache, and the telemetry client's failure when no
 * services app is present. They also cover ResultHolder's choice between results, the toString
 * helper, ResultFactory, name-based string lookup, and the two tasks that start an intent. Each
 * test builds its own objects, except ResultHolder, which comes from getInstance.
 */
package app.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.SuccessResult;
import app.cert.ApiAvailability;
import app.common.api.ApiDefinition;
import tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class SmallJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A fake client whose only varying answer is the minimum services version; it says it needs
     * the services app, so the cache checks that package.
     */
    private static ApiDefinition.Client client(int minApkVersion) {
        return new ApiDefinition.Client() {
            @Override public void checkAvailabilityAndConnect() { }
            @Override public void disconnect() { }
            @Override public boolean isConnected() { return false; }
            @Override public boolean requiresGooglePlayServices() { return true; }
            @Override public int getMinApkVersion() { return minApkVersion; }
            @Override public Set<Scope> getRequiredScopes() { return Collections.emptySet(); }
        };
    }

    @Test
    public void availabilityIsCachedPerVersionUntilCleared() {
        ApkAvailabilityCache cache = new ApkAvailabilityCache(ApiAvailability.getInstance());
        // With no services package installed, the code is 1.
        assertEquals(1, cache.getErrorCode(app, client(100)));

        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.versionCode = 150;
        // Installs the services package at version 150 into Robolectric's package manager.
        shadowOf(app.getPackageManager()).installPackage(services);
        // Still 1 because the answer for minimum version 100 was cached before the install.
        assertEquals("cached", 1, cache.getErrorCode(app, client(100)));
        // Minimum 200 is not cached and exceeds the installed 150, so the code is 2.
        assertEquals(2, cache.getErrorCode(app, client(200)));
        cache.clearCache();
        // After clearCache, minimum 120 is at most 150, so the code is 0.
        assertEquals(0, cache.getErrorCode(app, client(120)));
        assertEquals("a newer available version answers", 0, cache.getErrorCode(app, client(100)));
    }

    @Test
    public void telemetryWithoutServicesAppFailsNotConnected() throws Exception {
        // Sends a one-item-version ResultList through the telemetry client and idles the looper up
        // to 20 times for the task to finish.
        Task<Void> task = ClientFactory.create(app).execute(new ResultList(1, null));
        for (int i = 0; i < 20 && !task.isComplete(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(task.isSuccessful());
        // Expects an ApiException with status 17; any other exception type fails the cast and the
        // test.
        assertEquals(17, ((ApiException) task.getException()).getStatusCode());
    }

    @Test
    public void smallUtilities() {
        ResultHolder holder = ResultHolder.getInstance();
        // The holder comes from getInstance, so it is first set to null to start from no stored
        // result whatever earlier tests left.
        holder.setResult(null);
        ResultParcel low = new ResultParcel(1, false, false, 0, 0);
        holder.setResult(low);
        assertSame(low, holder.getResult());
        // The second parcel shares the first argument, 1, with low and is larger in every other
        // field, yet getResult still returns low.
        holder.setResult(new ResultParcel(1, true, true, 1, 1));
        assertSame("a tie keeps the first", low, holder.getResult());

        // Expected form: simple class name, then name=value pairs in braces, comma-space
        // separated, with null printed as "null".
        assertEquals("SmallJobsTest{a=1, b=null}", ObjectUtils.toStringHelper(this).add("a", 1).add("b", null).toString());
        // Status code 0 maps to a SuccessResult and 8 does not.
        assertTrue(ResultFactory.createResult(new Status(0)) instanceof SuccessResult);
        assertFalse(ResultFactory.createResult(new Status(8)) instanceof SuccessResult);
        assertEquals("resources", new StringResolver(app).getStringByName("resource_package_anchor"));
        // An unknown resource name yields null instead of throwing.
        assertNull(new StringResolver(app).getStringByName("no_such_string"));
    }

    @Test
    public void startTasksStartTheirIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent("action.X");
        // The request code 7 reaches startActivityForResult unchanged.
        new StartActivityForResultTask(intent, activity, 7).execute();
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        int[] requestCode = new int[1];
        // The callback records the code it receives; the test expects 2 although 9 is passed to
        // the task.
        new StartIntentTask(intent, (i, code) -> requestCode[0] = code, 9).execute();
        assertEquals(2, requestCode[0]);
        // With a null intent, nothing is started.
        new StartActivityForResultTask(null, activity, 7).execute();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
