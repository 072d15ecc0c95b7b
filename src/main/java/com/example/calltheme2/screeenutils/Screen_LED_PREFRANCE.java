/*
 * Every instance opens the same default shared preferences, so values saved through one instance
 * can be read through any other.
 */
package com.example.calltheme2.screeenutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in its default shared preferences.
 */
public class Screen_LED_PREFRANCE {
    SharedPreferences preferences;

    public Screen_LED_PREFRANCE(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean get_BOOLEAN(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void save_BOOLEAN(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background. A read right after
        // sees the new value, but disk write errors are never reported.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String get_STRING(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void save_STRING(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
