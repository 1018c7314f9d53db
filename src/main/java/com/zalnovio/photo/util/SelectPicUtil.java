/*
 * Starts either the camera, which writes to a timestamped file in the external storage root, or
 * the system image picker.
 */
package com.zalnovio.photo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class SelectPicUtil {
    // 拍照时图片的保存位置
    public static Uri tempUri;

    // requestCode 2 opens the camera, any other code the system image picker
    public static void selectPic(Activity activity, int maxCount, int requestCode) {
        if (requestCode == 2) {
            // Kept static so the result handler can find where the photo was written; each camera
            // start replaces it.
            tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg"));
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, tempUri), requestCode);
        } else {
            // Multiple selection is requested only when maxCount is above 1; the count itself is
            // never passed to the picker.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1), requestCode);
        }
    }
}
