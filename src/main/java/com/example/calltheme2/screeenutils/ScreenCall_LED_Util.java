/*
 * Wraps a context so the app's display label can be read from its application info through the
 * package manager.
 */
package com.example.calltheme2.screeenutils;

import android.content.Context;

public class ScreenCall_LED_Util {
    Context mContext;

    public ScreenCall_LED_Util(Context context) {
        mContext = context;
    }

    /** The label the app is installed under. */
    public String getApplicationName() {
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }
}
