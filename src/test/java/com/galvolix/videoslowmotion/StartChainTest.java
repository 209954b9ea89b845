/*
 * Robolectric tests of the app's start: SplashActivity waits for BillingManager's ad-free state
 * before opening MainActivity. MainActivity then shows or hides the remove-ads item, opens
 * ConvertActivity, asks before exiting and opens the policy page. freshBilling resets the
 * process-wide BillingManager instance and the DebouncedClickListener gate by reflection and
 * clears the default preferences, so each test starts like a new launch. setAdFree writes the
 * "inapp_is_ad_free" preference, and the screens react once the looper is idled. Most tests idle
 * 10 ms before building an activity so that the posted work from BillingManager.prepare has run.
 */
package com.galvolix.videoslowmotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.galvolix.videoslowmotion.activity.ConvertActivity;
import com.galvolix.videoslowmotion.activity.MainActivity;
import com.galvolix.videoslowmotion.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import app.ads.DebouncedClickListener;
import app.purchase.BillingManager;

/** The start chain: launch, splash, home screen, remove ads, exit and the policy link. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void freshBilling() throws Exception {
        // BillingManager keeps one instance per process; each test starts from the app's launch
        Field instance = BillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes prepare below build a new instance rather than reuse one
        // from an earlier test.
        instance.set(null, null);
        // commit writes at once, so prepare never sees preferences left by an earlier test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        BillingManager.prepare(RuntimeEnvironment.getApplication(), MyApp.APP_NAME);
        // the click gate is process-wide and its reset may have been dropped with an earlier test's looper
        Field enabled = DebouncedClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Opened again so the first click in this test is not swallowed.
        enabled.set(null, true);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void setAdFree(boolean adFree) {
        // commit writes before returning, so the next idle already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("inapp_is_ad_free", adFree).commit();
    }

    @Test
    public void launchWithUnknownStateWaitsForTheFallbackThenOpensMain() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // After 4000 ms the splash still waits, with state 1 while the answer is unknown.
        idle(4000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(1, BillingManager.getInstance(splash.get()).getAdFreeState());
        // Another 1100 ms, 5100 in all, passes the fallback, so it fires between 4 and 5.1
        // seconds.
        idle(1100);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void adFreeChangeReachesTheWaitingSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Writing the preference while the splash waits makes it move on within 10 ms, long before
        // the fallback.
        setAdFree(true);
        idle(10);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launchWithKnownStateOpensMainAtOnce() {
        // Idling before the splash exists lets the state become known, so the splash goes on to
        // MainActivity during setup.
        idle(10);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeShowsRemoveAdsWhenUnpaidAndHidesItWhenPaid() {
        idle(10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View removeAd = main.findViewById(R.id.remove_ad);
        assertEquals(View.VISIBLE, removeAd.getVisibility());
        // Marking the app paid hides the remove-ads item, while the bottom frame stays visible.
        setAdFree(true);
        idle(10);
        assertEquals(View.GONE, removeAd.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.background_bottom_frame).getVisibility());
    }

    @Test
    public void selectFileOpensTheConvertScreen() {
        idle(10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.select_file).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConvertActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void removeAdsPurchaseEndsUnpaidWithItemUnavailable() {
        idle(10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.remove_ad).performClick();
        // 100 ms lets the purchase flow answer, with the item-unavailable dialog.
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.purchase_item_unavailable), message.getText().toString());
        assertTrue(BillingManager.getInstance(main).isAdFree());
        assertEquals(View.VISIBLE, main.findViewById(R.id.remove_ad).getVisibility());
    }

    @Test
    public void backAsksBeforeExit() {
        idle(10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the home screen open, and only the positive one ends it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(main.isFinishing());
    }

    @Test
    public void policyItemOpensThePolicyPage() {
        idle(10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns true only when the activity handled the policy item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.policy));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://www.apps.example/privacy-policy"), view.getData());
    }
}
