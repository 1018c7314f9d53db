/*
 * Reads and writes values in one private preferences file. put stores Integers as ints and any
 * other value as its String.valueOf text. get picks the type from its default, which must be an
 * Integer or a String.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String FILE_NAME = "ppt";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Example: a Long 5 is stored as "5", so it must be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Returns a value of the default's type (String or Integer). */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
