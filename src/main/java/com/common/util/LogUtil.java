/*
 * Logging switch: output is off until openLog is called, and stays on for the rest of the process.
 */
package com.common.util;

import android.util.Log;

public class LogUtil {
    private static boolean open;

    public static void openLog() {
        open = true;
    }

    public static void d(String tag, String msg) {
        if (open) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (open) {
            Log.e(tag, msg);
        }
    }
}
