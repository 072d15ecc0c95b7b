package com.example.calltheme2.screeenutils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Sizes views for a LinearLayout parent, scaling from a 1080x1920 reference screen: widths and
 * left/right margins by the screen width, heights and top/bottom margins by the screen height.
 */
public class ScreenCall_LED_DesignHelper {
    int width;
    int height;

    public ScreenCall_LED_DesignHelper(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    private int w(int value) {
        return (value * width) / 1080;
    }

    private int h(int value) {
        return (value * height) / 1920;
    }

    private void apply(View view, LinearLayout.LayoutParams params, int left, int top, int right, int bottom, int gravity) {
        params.setMargins(w(left), h(top), w(right), h(bottom));
        params.gravity = gravity;
        view.setLayoutParams(params);
    }

    public void JC(View view, int viewHeight, int viewWidth, int left, int top, int right, int bottom, int gravity) {
        apply(view, new LinearLayout.LayoutParams(w(viewWidth), h(viewHeight)), left, top, right, bottom, gravity);
    }

    /** As JC, with a layout weight of 1 so that siblings share the row. */
    public void JCWieghted(View view, int viewHeight, int viewWidth, int left, int top, int right, int bottom, int gravity) {
        apply(view, new LinearLayout.LayoutParams(w(viewWidth), h(viewHeight), 1), left, top, right, bottom, gravity);
    }

    public void HeighWrap(View view, int viewWidth, int left, int top, int right, int bottom, int gravity) {
        apply(view, new LinearLayout.LayoutParams(w(viewWidth), LinearLayout.LayoutParams.WRAP_CONTENT), left, top, right, bottom, gravity);
    }

    public void _ViewParamsLinearLayout(View view, int viewWidth, int viewHeight, int gravity) {
        apply(view, new LinearLayout.LayoutParams(w(viewWidth), h(viewHeight)), 0, 0, 0, 0, gravity);
    }
}
