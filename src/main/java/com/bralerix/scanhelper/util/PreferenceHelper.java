/*
 * Reads and writes single string values in a named private SharedPreferences file. get returns def
 * when the key is absent.
 */
package com.bralerix.scanhelper.util;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class PreferenceHelper {

    public static String get(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void put(Context context, String file, String key, String value) {
        // apply saves in the background but updates memory at once, so a get that follows sees the
        // new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
