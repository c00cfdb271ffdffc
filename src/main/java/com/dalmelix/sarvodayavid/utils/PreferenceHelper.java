/*
 * Reads a string from the default SharedPreferences, giving defaultValue when the key is absent.
 */
package com.dalmelix.sarvodayavid.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    public static String getFromPreference(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
