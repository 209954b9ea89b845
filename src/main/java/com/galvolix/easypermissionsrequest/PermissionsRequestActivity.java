/*
 * A transparent activity that asks for the runtime permissions passed in its "permissions" extra,
 * and returns RESULT_OK only when all of them are held. onCreate finishes at once if they are
 * already granted. Otherwise it requests them directly, or, when an earlier denial is remembered
 * in shared preferences, shows a rationale dialog (messages[0]) or a settings dialog
 * (messages[1]). The request callback and the return from app settings both re-check grants live,
 * update the per-permission "denied_" flags, set the result and finish. onResume also finishes
 * with RESULT_OK once every permission is held.
 */
package com.galvolix.easypermissionsrequest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import util.StorageUtils;

public class PermissionsRequestActivity extends AppCompatActivity {


    /**
     * Built once when the class loads: READ_EXTERNAL_STORAGE always, and WRITE_EXTERNAL_STORAGE
     * only when scopedStorage is false or the app runs with legacy external storage.
     * Short-circuiting means isExternalStorageLegacy is evaluated only when scopedStorage is true.
     */
    public static final String[] requiredPermissions;

    static {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!StorageUtils.scopedStorage || Environment.isExternalStorageLegacy()) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        requiredPermissions = list.toArray(new String[]{});
    }

    /**
     * messages needs at least two entries, the rationale text at index 0 and the settings text at
     * index 1; with fewer, onCreate finishes as cancelled without asking.
     */
    public static Intent createIntent(Activity activity,
                                      String[] permissions, String[] messages) {
        return new Intent(activity, PermissionsRequestActivity.class)
                .putExtra("permissions", permissions)
                .putExtra("messages", messages);

    }

    /**
     * Request code 2 routes the return into onActivityResult, which re-checks the grants. If the
     * app details page cannot be resolved, the general settings screen is tried; if neither
     * exists, nothing is started and the activity stays open.
     */
    private void openAppSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        try {
            startActivityForResult(settingsIntent, 2);
        } catch (ActivityNotFoundException e) {
            settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            try {
                startActivityForResult(settingsIntent, 2);
            } catch (ActivityNotFoundException e2) {
                // ignore
            }
        }
    }

    /**
     * Stops at the first permission that is not granted, so the result is true only if every one
     * is granted; an empty list gives true. A RuntimeException from the checker counts as not
     * granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            boolean hasPerm = false;
            try {
                hasPerm = (PermissionChecker.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            } catch (RuntimeException e) {
                return false;
            }
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasRequiredPermissions(Context context) {
        return hasPermissions(context, requiredPermissions);
    }


    /**
     * Reads the flag written by markDenied from preferences named after the package; the default
     * false means a permission never refused counts as not denied.
     */
    private boolean isPermissionDenied(String perm) {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("denied_" + perm, false);
    }

    /**
     * Request code 1 is the value onRequestPermissionsResult matches on.
     */
    private void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this,
                permissions,
                1);
    }

    /**
     * Not cancelable, so the user must pick a button. Settings leads to openAppSettings, and
     * Cancel finishes with the RESULT_CANCELED set in onCreate.
     */
    private void showSettingsDialog(String message) {
        if (isFinishing())
            return;
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setMessage(message)
                .setPositiveButton(ResourceIds.settingsButton,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                openAppSettings();
                            }
                        })
                .setNegativeButton(ResourceIds.cancelButton,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        })
                .setCancelable(false)
                .create().show();
    }

    /**
     * commit writes synchronously, so the flag is stored before the activity finishes;
     * ApplySharedPref is suppressed for that reason.
     */
    @SuppressLint("ApplySharedPref")
    private void clearDenied(String perm) {
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .remove("denied_" + perm)
                .commit();
    }

    private void clearDeniedAll(String[] permissions) {
        for (String perm : permissions) {
            clearDenied(perm);
        }
    }

    @SuppressLint("ApplySharedPref")
    private void markDenied(String perm) {
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean("denied_" + perm, true)
                .commit();
    }

    /**
     * True as soon as any one permission wants a rationale, not all of them; an empty list gives
     * false.
     */
    public static boolean shouldShowRationale(Activity host, String... perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(host, perm))
                return true;
        }
        return false;
    }


    /**
     * Retry re-requests the permissions from the launching intent, whose answer comes back through
     * onRequestPermissionsResult; if that extra is missing, the activity finishes instead.
     */
    private void showRationaleDialog(String message) {
        if (isFinishing())
            return;
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setMessage(message)
                .setPositiveButton(ResourceIds.retryButton,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String[] permissions = getIntent().getStringArrayExtra("permissions");
                                if (permissions == null)
                                    finish();
                                else {
                                    requestPermissions(permissions);
                                }
                            }
                        })
                .setNegativeButton(ResourceIds.cancelButton,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        })
                .setCancelable(false)
                .create().show();

    }

    private boolean isAnyPermissionDenied(String[] permissions) {
        for (String perm : permissions) {
            if (isPermissionDenied(perm))
                return true;
        }
        return false;
    }

    /**
     * An empty result array counts as not granted, which is what an interrupted permission request
     * delivers.
     */
    public static boolean allGranted(int... grantResults) {
        if (grantResults.length == 0)
            return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user may have changed grants in settings, so they are read again here instead of
        // trusting resultCode.
        if (requestCode == 2) {
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            int result = RESULT_CANCELED;
            if (hasPermissions(this, permissions)) {
                result = RESULT_OK;
                clearDeniedAll(permissions);
            }
            setResult(result);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set first so that every early finish below reports cancellation unless a later step
        // replaces it.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        String[] permissions = intent.getStringArrayExtra("permissions");
        if (permissions == null) {
            finish();
            return;
        }
        if (hasPermissions(this, permissions)) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        String[] messages = intent.getStringArrayExtra("messages");

        if (messages == null || messages.length < 2) {
            finish();
            return;
        }

        // Three cases. If no permission has a denial flag, the system dialog is shown directly. If
        // one was refused before and a rationale is allowed, the rationale dialog is shown. If one
        // was refused and no rationale is allowed, meaning the system will not ask again, the
        // settings dialog is shown.
        boolean showRationale = shouldShowRationale(this, permissions);
        if (isAnyPermissionDenied(permissions)) {
            if (showRationale) {
                showRationaleDialog(messages[0]);
            } else {
                showSettingsDialog(messages[1]);
            }
        } else {
            requestPermissions(permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            String[] permissionList = getIntent().getStringArrayExtra("permissions");
            if (hasPermissions(this, permissionList)) {
                clearDeniedAll(permissionList);
                setResult(RESULT_OK);
            } else {
                // Computed before the loop below writes the flags; computed after it, the fresh
                // marks would make it always false.
                boolean firstTime = !isAnyPermissionDenied(permissionList);
                // Each flag follows that permission's own current grant. For example, with READ
                // granted and WRITE refused, READ's flag is cleared and WRITE's is marked.
                for (String perm : permissionList) {
                    if (hasPermissions(this, perm))
                        clearDenied(perm);
                    else
                        markDenied(perm);
                }

                // After a first refusal that allows a rationale, the activity stays open on the
                // rationale dialog, and the result is set by the next round.
                if (firstTime && shouldShowRationale(this, permissionList)) {
                    showRationaleDialog(getIntent().getStringArrayExtra("messages")[0]);
                    return;
                }
                setResult(RESULT_CANCELED);
            }
            finish();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns early when already finishing, so a result set earlier is not overwritten.
        if (isFinishing())
            return;
        // Covers grants made while the activity was in the background, such as in the system
        // dialog or in settings; a missing extra just finishes.
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions != null) {
            if (!hasPermissions(this, permissions))
                return;
            clearDeniedAll(permissions);
            setResult(RESULT_OK);
        }
        finish();
    }
}
