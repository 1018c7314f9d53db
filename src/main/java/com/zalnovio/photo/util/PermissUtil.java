/*
 * Checks runtime permissions and asks for every missing one in a single request with code 100.
 * appNeedPermissions holds the storage and camera permissions the app asks for at start.
 */
package com.zalnovio.photo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissUtil {
    public static String[] appNeedPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    // true when all are granted; otherwise asks for the missing ones and returns false
    public static boolean checkPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The context must be an Activity, or the cast throws; the user's answer arrives in that
        // activity's onRequestPermissionsResult with code 100.
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 100);
        return false;
    }
}
