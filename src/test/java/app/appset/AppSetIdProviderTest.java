/*
 * Robolectric tests for AppSetIdProvider and AppSetServiceClient. With no ServicesHost installed,
 * the provider returns an app-scoped id from LocalAppSetIdClient's storage, and it replaces that
 * id once its last-used time is past the expiry. With a host installed, the host's id and scope
 * are returned instead, and the host's status decides between that fallback and a failed task. The
 * provider's path depends on the ConnectionManager and LocalAppSetIdClient singletons, so setUp
 * clears both by reflection. Results complete off the test's own flow, so await pumps the main
 * looper, and tearDown runs ten seconds of delayed looper work.
 */
package app.appset;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.appsetid.AppSetIdInfo;
import app.cert.ConnectionResult;
import app.common.internal.ClientSettings;
import app.common.internal.ConnectionManager;
import app.util2.SystemTimeSource;
import host.services.ServicesHost;
import tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class AppSetIdProviderTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The binding manager and the local store are per-process singletons; each test starts afresh.
        reset(ConnectionManager.class, "instance");
        reset(LocalAppSetIdClient.class, "instance");
    }

    @After
    public void tearDown() {
        // Runs delayed main-looper work queued by the test before the next test resets the
        // singletons; the deferred unbind checked in the last test is one such job.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Writes null into a static field found by name, through reflection. setAccessible lets it
     * write a field that is not public, and the null target of set works only because the field is
     * static.
     */
    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Polls up to 400 rounds, each idling the main looper and then sleeping 5 ms, so a task
     * finished on another thread gets about 2 seconds of real time. The assertion fails the test
     * instead of handing back an incomplete task.
     */
    static <T> Task<T> await(Task<T> task) throws InterruptedException {
        for (int i = 0; i < 400 && !task.isComplete(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("task completes", task.isComplete());
        return task;
    }

    @Test
    public void withoutServicesAppGivesStoredLocalIdUntilItExpires() throws Exception {
        LocalAppSetIdClient local = LocalAppSetIdClient.getInstance(app);
        long now = SystemTimeSource.getInstance().currentTimeMillis();
        // Seeds the store with an id last used now, so it is inside the expiry window; commit
        // writes synchronously before the provider reads it.
        LocalAppSetIdClient.getStorage(local).edit().putString(LocalAppSetIdClient.KEY_ID, "stored-id").putLong(LocalAppSetIdClient.KEY_LAST_USED, now).commit();

        AppSetIdInfo info = await(new AppSetIdProvider(app).getAppSetIdInfo()).getResult();
        assertEquals("stored-id", info.getId());
        assertEquals(AppSetIdInfo.SCOPE_APP, info.getScope());

        // Backdates last-used to EXPIRY_MILLIS + 1 ms ago, just past expiry. The provider must
        // then make a new id and store it in place of the old one, as the next two assertions
        // check.
        LocalAppSetIdClient.getStorage(local).edit().putLong(LocalAppSetIdClient.KEY_LAST_USED, now - LocalAppSetIdClient.EXPIRY_MILLIS - 1).commit();
        AppSetIdInfo renewed = await(new AppSetIdProvider(app).getAppSetIdInfo()).getResult();
        assertNotEquals("stored-id", renewed.getId());
        assertEquals(renewed.getId(), LocalAppSetIdClient.getStorage(local).getString(LocalAppSetIdClient.KEY_ID, null));
    }

    @Test
    public void withServicesAppGivesItsId() throws Exception {
        ServicesHost host = ServicesHost.install(app, "host-id", AppSetIdInfo.SCOPE_DEVELOPER, 0);
        AppSetIdInfo info = await(new AppSetIdProvider(app).getAppSetIdInfo()).getResult();
        // Compares id, scope and host call count in one string: "host-id/2/1" expects the
        // installed id, the scope the host was installed with, and exactly one call to the host.
        assertEquals("host-id/2/1", info.getId() + "/" + info.getScope() + "/" + host.appSetCalls);
    }

    @Test
    public void serviceStatusesRouteToFallbackOrError() throws Exception {
        ServicesHost.install(app, "host-id", AppSetIdInfo.SCOPE_DEVELOPER, 43001);
        assertEquals(AppSetIdInfo.SCOPE_APP, await(new AppSetIdProvider(app).getAppSetIdInfo()).getResult().getScope());
        // Lets delayed work from the first request run before the binding manager is cleared and a
        // host with a different status is installed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Clears the binding manager again so the second request starts from a fresh manager
        // rather than the one the first request used.
        reset(ConnectionManager.class, "instance");
        ServicesHost.install(app, "host-id", AppSetIdInfo.SCOPE_DEVELOPER, 15);
        Task<AppSetIdInfo> timedOut = await(new AppSetIdProvider(app).getAppSetIdInfo());
        assertFalse(timedOut.isSuccessful());
        assertTrue(timedOut.getException().getMessage().contains("timed out"));
    }

    @Test
    public void connectReachesOnConnectedWithRemoteInterfaceAndDisconnectUnbinds() {
        ServicesHost host = ServicesHost.install(app, "host-id", AppSetIdInfo.SCOPE_DEVELOPER, 0);
        boolean[] connected = new boolean[1];
        // Builds the client directly on the main looper with default settings. Its callbacks fail
        // the test on suspension or failure, so only onConnected may be reached.
        AppSetServiceClient client = new AppSetServiceClient(app, getMainLooper(), new ClientSettings.Builder().build(),
                new app.common.internal.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        connected[0] = true;
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        fail("suspended " + cause);
                    }
                },
                new app.common.internal.ConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        fail("failed " + connectionResult.getErrorCode());
                    }
                });
        client.checkAvailabilityAndConnect();
        // Before the looper runs, the client reports connecting; onConnected is delivered only by
        // the idle that follows.
        assertTrue(client.isConnecting());
        shadowOf(getMainLooper()).idle();

        assertTrue(connected[0]);
        assertTrue(client.isConnected());
        // The service the client holds wraps the very binder the host exposes.
        assertSame(host.appSetService, client.getService().asBinder());

        client.disconnect();
        assertFalse(client.isConnected());
        // Disconnect does not unbind at once: no unbound connection is recorded until ten seconds
        // of looper time pass, and then exactly one is.
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
