package com.example.calltheme2.screeenutils;

import android.content.Context;

public class ScreenCalll_LED_UtilMiniyugff {
    Context mContext;

    public ScreenCalll_LED_UtilMiniyugff(Context context) {
        mContext = context;
    }

    /** The label the app is installed under. */
    public String getApplicationName() {
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }
}
