/*
 * Tests choosing a theme from the main screen. openFromMain taps a main-screen view and builds the
 * activity it starts from that intent. The tests cover the video chooser and its preview, applying
 * a video, choosing an answer/reject button pair, and the flash and vibrate settings. Choices are
 * read back through the app's preferences. LoadCounter replaces MyBigAd's interstitial, through
 * reflection, so ad loads can be counted without making real requests.
 */
package com.example.calltheme2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.VideoView;

import com.example.calltheme2.ads.MyBigAd;
import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * Prefix of raw-resource URIs; appending a raw resource id gives the URI the app stores and
     * plays.
     */
    private static final String PACKAGE = "android.resource://com.example.calltheme2/";

    /** Counts the ad loads that MyBigAd asks for. */
    static class LoadCounter extends InterstitialAd {
        int loads;

        LoadCounter(Context context) {
            super(context);
        }

        @Override
        public void loadAd(AdRequest request) {
            // Counts the load without calling the library, so no real ad request is made.
            loads++;
        }
    }

    /** Taps the main screen's view and opens the screen that it starts. */
    private <T extends Activity> T openFromMain(int viewId, Class<T> screen) {
        ScreenCall_LED_MainActivity main = Robolectric.buildActivity(ScreenCall_LED_MainActivity.class).setup().get();
        // Drops the activity the main screen starts during setup, so the next one read is the one
        // the tap starts.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(viewId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void tap(GridView grid, int position) {
        // The item id passed is the position as well, and the child at that position serves as the
        // clicked view.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Idling runs any work the click handler posted, such as starting the preview.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenVideoOpensInThePreview() {
        ScreenCall_LED_SelectActivity chooser = openFromMain(R.id.selectVideoIcon, ScreenCall_LED_SelectActivity.class);
        GridView grid = chooser.findViewById(R.id.grid);
        // The chooser offers two videos; position 1 is raw v02.
        assertEquals(2, grid.getChildCount());

        tap(grid, 1);
        // The choice is kept in a static field, which the preview reads.
        assertEquals(PACKAGE + R.raw.v02, ScreenCall_LED_SelectActivity.selected);
        Intent preview = shadowOf(chooser).getNextStartedActivity();
        // Built from the intent the chooser started, so the preview opens exactly as it would
        // after a tap.
        COLORCALL_LED_CallActivity callActivity = Robolectric.buildActivity(COLORCALL_LED_CallActivity.class, preview).setup().get();
        VideoView video = callActivity.findViewById(R.id.callVideo);
        assertEquals(PACKAGE + R.raw.v02, shadowOf(video).getVideoURIString());
    }

    @Test
    public void previewAppliesTheVideoAndItsButtonsClose() {
        // Setting the static field directly lets the preview be built with no intent at all.
        ScreenCall_LED_SelectActivity.selected = PACKAGE + R.raw.v02;
        COLORCALL_LED_CallActivity preview = Robolectric.buildActivity(COLORCALL_LED_CallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoadCounter ad = new LoadCounter(preview);
        // MyBigAd.myBigAd is a static instance, and its mInterstitialAd field is swapped for the
        // counter before Apply is clicked.
        ReflectionHelpers.setField(MyBigAd.myBigAd, "mInterstitialAd", ad);
        preview.findViewById(R.id.applybtn).performClick();
        // Apply stores the previewed URI under selecteVideoKey and shows a confirmation toast.
        assertEquals(PACKAGE + R.raw.v02, TestSupport.pref().get_STRING(ScreenCallLED_Constant.selecteVideoKey, null));
        assertEquals("Theme Applied Successfully", ShadowToast.getTextOfLatestToast());
        // No ad is loaded (the preview's failed), so the ad shown after Apply is loaded anew.
        assertEquals(1, ad.loads);

        // Both call buttons close the preview: answer on this one, reject on a second preview
        // built fresh.
        preview.findViewById(R.id.answerButton).performClick();
        assertTrue(preview.isFinishing());
        COLORCALL_LED_CallActivity second = Robolectric.buildActivity(COLORCALL_LED_CallActivity.class).setup().get();
        second.findViewById(R.id.rejectButton).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void chosenButtonPairIsStoredAndMarked() {
        ScreenCalll_LED_SelectCallButtonActivitybvbb chooser = openFromMain(R.id.previewIcon, ScreenCalll_LED_SelectCallButtonActivitybvbb.class);
        GridView grid = chooser.findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        // sel_lay marks the chosen pair. With nothing stored yet, the first pair is marked.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.sel_lay).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.sel_lay).getVisibility());

        tap(grid, 1);
        // Tapping position 1 stores that pair's answer and reject asset URLs and moves the mark
        // from row 0 to row 1.
        assertEquals("file:///android_asset/answer_image/b_answer.png", TestSupport.pref().get_STRING(ScreenCallLED_Constant.SelectedAnswerButtonKey, null));
        assertEquals("file:///android_asset/reject_image/b_reject.png", TestSupport.pref().get_STRING(ScreenCallLED_Constant.SelectedRejectButtonKey, null));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.sel_lay).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.sel_lay).getVisibility());
    }

    @Test
    public void settingsStoreFlashAndVibrate() {
        ScreeCalll_SettingsActivitycbciio settings = openFromMain(R.id.settingIcon, ScreeCalll_SettingsActivitycbciio.class);
        View flash = settings.findViewById(R.id.flasToggle);
        View vibrate = settings.findViewById(R.id.vibrateToggel);
        Switch lighting = settings.findViewById(R.id.lightingSwitch);
        Switch vibrateSwitch = settings.findViewById(R.id.vibrateSwitch);
        // With fresh preferences, flash shows off and both switches start unchecked.
        assertEquals(R.drawable.flash_off, TestSupport.imageOf(flash));
        assertFalse(lighting.isChecked());
        assertFalse(vibrateSwitch.isChecked());

        flash.performClick();
        assertEquals("on", TestSupport.pref().get_STRING(ScreenCallLED_Constant.FlashKey, null));
        assertEquals(R.drawable.flash_on, TestSupport.imageOf(flash));
        // Each tap on the flash toggle alternates the stored value between "on" and "off" and
        // swaps the icon to match.
        flash.performClick();
        assertEquals("off", TestSupport.pref().get_STRING(ScreenCallLED_Constant.FlashKey, null));
        assertEquals(R.drawable.flash_off, TestSupport.imageOf(flash));
        vibrate.performClick();
        assertEquals("on", TestSupport.pref().get_STRING(ScreenCallLED_Constant.VibrateKey, null));
        assertEquals(R.drawable.vib_on, TestSupport.imageOf(vibrate));

        vibrateSwitch.setChecked(true);
        // Checking and then unchecking the vibrate switch leaves "off", replacing the "on" the
        // toggle stored just above.
        vibrateSwitch.setChecked(false);
        assertEquals("off", TestSupport.pref().get_STRING(ScreenCallLED_Constant.VibrateKey, null));
        lighting.setChecked(true);
        // The lighting switch writes the same FlashKey as the flash toggle.
        assertEquals("on", TestSupport.pref().get_STRING(ScreenCallLED_Constant.FlashKey, null));

        // The back icon finishes the settings screen.
        settings.findViewById(R.id.backIcon).performClick();
        assertTrue(settings.isFinishing());
    }
}
