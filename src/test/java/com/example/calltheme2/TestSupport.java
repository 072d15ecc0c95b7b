package com.example.calltheme2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the tests share: the app's preferences and waiting for work off the main thread. */
final class TestSupport {
    static Screen_LED_PREFRANCE pref() {
        return new Screen_LED_PREFRANCE(RuntimeEnvironment.getApplication());
    }

    /** The drawable resource an ImageView shows. */
    static int imageOf(View imageView) {
        return shadowOf(((android.widget.ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
