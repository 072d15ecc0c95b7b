package com.example.calltheme2.screeencallUtils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores flags in the app's default shared preferences. init gives it the application context.
 */
public class PreferenceUtils {
    private static final PreferenceUtils instance = new PreferenceUtils();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static PreferenceUtils getInstance() {
        return instance;
    }

    public void putPreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putBoolean(key, value).apply();
    }
}
