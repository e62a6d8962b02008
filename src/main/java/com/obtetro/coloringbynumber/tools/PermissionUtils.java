package com.obtetro.coloringbynumber.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions asked for at start-up (phone state for the device id, storage for saved
 * pictures). checkAndCollectPermissions collects the missing ones, requestPermissions asks for
 * them.
 */
public class PermissionUtils {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final List<String> missingPermissions = new ArrayList<>();

    /**
     * Returns false if any of the permissions is not granted yet.
     */
    public static boolean checkAndCollectPermissions(Activity activity) {
        missingPermissions.clear();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions.isEmpty();
    }

    /**
     * Asks for the permissions missing now; the answer arrives in the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode) {
        if (checkAndCollectPermissions(activity)) {
            return;
        }
        ActivityCompat.requestPermissions(activity,
                missingPermissions.toArray(new String[0]), requestCode);
    }

    /**
     * True only if there is at least one result and every one is granted; an empty array (the
     * request was interrupted) counts as not granted.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
