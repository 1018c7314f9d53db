/*
 * Starts the preview library's GPreviewActivity with the URL list and the index to show first.
 * Both are passed as intent extras under the library's keys.
 */
package com.common.preimgloader;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.GPreviewActivity;

import java.util.ArrayList;

public class StartPreViewActivityUtil {

    /** Opens the full-screen viewer on urls, starting at position. */
    public static void startPre(ArrayList<String> urls, Activity activity, int position) {
        Intent intent = new Intent(activity, GPreviewActivity.class);
        intent.putStringArrayListExtra(GPreviewActivity.KEY_URLS, urls);
        // position is passed on unchecked, so it should be a valid index into urls.
        intent.putExtra(GPreviewActivity.KEY_POSITION, position);
        activity.startActivity(intent);
    }
}
