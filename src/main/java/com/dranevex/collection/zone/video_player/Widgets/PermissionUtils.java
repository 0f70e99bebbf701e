/*
 * Static helpers that test and request Android runtime permissions through the AndroidX compat
 * classes; checkPermissions applies the single-permission check across a varargs list, and
 * requestPermissions hands the list to the system request dialog.
 */
package com.dranevex.collection.zone.video_player.Widgets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    /**
     * Stops at the first permission not granted; with no permissions passed the loop never runs
     * and the result is true.
     */
    public static boolean checkPermissions(Context context, String ... permissions) {
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDeviceInfoGranted(Context context) {
        return PermissionUtils.checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * Only an Activity can start the request; any other object, including null, is ignored and no
     * result callback follows.
     */
    public static void requestPermissions(Object object, int requestCode, String ... permissions) {
        if (object instanceof Activity) {
            Activity activity = (Activity) object;
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }


}
