package com.example.calltheme2.screeencallUtils;

import android.content.Context;

import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;

/**
 * Stores flags in the app's settings through Screen_LED_PREFRANCE. init gives it the application
 * context.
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
        new Screen_LED_PREFRANCE(appContext).save_BOOLEAN(key, value);
    }
}
