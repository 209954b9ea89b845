/*
 * Tests the permission request screen, which is started with "permissions" and "messages" extras.
 * The first message explains the request in the retry dialog, and the second appears in the dialog
 * that points to app settings. setUp denies storage read before each test. In one test the user
 * denies at the system prompt while a rationale is due and then cancels the retry dialog. In the
 * other a denial already stored in shared preferences sends the screen straight to the settings
 * dialog, and a grant seen on return ends with RESULT_OK and clears that record.
 */
package com.galvolix.easypermissionsrequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The storage permission screen: the system prompt, the retry and settings dialogs, its result. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsRequestActivityTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private Application app;
    private Intent intent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Denied up front, so the screen has to ask for the permission.
        shadowOf(app).denyPermissions(READ);
        intent = new Intent(app, PermissionsRequestActivity.class)
                .putExtra("permissions", new String[]{READ})
                .putExtra("messages", new String[]{"why", "settings text"});
    }

    private static AlertDialog dialog() {
        // The most recent dialog, which must also be showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstDenialOffersRetryAndCancelEndsCanceled() {
        PermissionsRequestActivity screen = Robolectric.buildActivity(PermissionsRequestActivity.class, intent).setup().get();
        // On start the screen asks for exactly the permissions from the extra.
        assertArrayEquals(new String[]{READ}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        // A pending rationale makes the denial below one the user can be asked about again, so a
        // retry dialog appears rather than the settings one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        screen.onRequestPermissionsResult(1, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog retry = dialog();
        assertEquals("why", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Retry", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", retry.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Cancelling the retry dialog ends the screen with RESULT_CANCELED.
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void storedDenialWithoutRationaleSendsToSettingsAndAGrantThereEndsOk() {
        // The "denied_" key in the preferences named after the package records an earlier denial;
        // commit writes it synchronously, before the screen is built.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("denied_" + READ, true).commit();
        PermissionsRequestActivity screen = Robolectric.buildActivity(PermissionsRequestActivity.class, intent).setup().get();
        AlertDialog settings = dialog();
        assertEquals("settings text", ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Settings", settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Settings button opens the app's details page in system settings, started for a
        // result.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());

        shadowOf(app).grantPermissions(READ);
        // Settings returns RESULT_CANCELED, yet the screen ends with RESULT_OK, because the
        // permission was granted just before.
        shadowOf(screen).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Once the permission is granted, the stored denial flag is removed.
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).contains("denied_" + READ));
    }
}
