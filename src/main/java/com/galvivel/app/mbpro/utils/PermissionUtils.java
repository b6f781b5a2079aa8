package com.galvivel.app.mbpro.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     *
     * @param context context
     * @return true if
     *          android os version is less than 23 or
     *          WRITE_EXTERNAL_STORAGE is granted
     */
    public static boolean hasWriteExternalStoragePermission(Context context) {
        // Below API 23 permissions are granted at install time, so no runtime check applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final int permission =
                ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     *
     * @param context context
     * @return
     *      true if
     *          android os version is less than 23 or
     *          GET_ACCOUNTS is granted
     */
    public static boolean hasGetAccountPermission(Context context) {
        // Same install-time rule as above. From API 23, GET_ACCOUNTS must be granted at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final int permission =
                ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.GET_ACCOUNTS);
        return permission == PackageManager.PERMISSION_GRANTED;
    }
}
