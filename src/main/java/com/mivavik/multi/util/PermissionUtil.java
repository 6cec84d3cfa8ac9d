/*
 * Wraps the support library's permission calls. hasPermissions is true only when every given
 * permission is granted, and requestPermissions asks for the whole set under a request code that
 * comes back in the activity's result callback.
 */
package com.mivavik.multi.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests runtime permissions through the support library.
 */
public final class PermissionUtil {
    /**
     * Stops at the first permission that is not granted; with no permissions passed, the loop is
     * empty and the answer is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
