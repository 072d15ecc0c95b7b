/*
 * Tests the main screen's first start and the ways it closes the app. A start with every
 * permission granted must store the consent flag, create the "_Call Theme" folder, ask for the
 * overlay permission and then, through a dialog, for notification listener access. While resumed,
 * the activity must hold one extra phone-state receiver, registered on resume and unregistered on
 * pause. A denied permission, a refused dialog or overlays still not allowed must each finish the
 * activity.
 */
package com.example.calltheme2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.example.calltheme2.constant.ScreenCallLED_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This intent is used only as a key for counting the receivers that match phone-state changes.
     */
    private final Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

    private ActivityController<ScreenCall_LED_MainActivity> startWithPermissions() {
        // All eight permissions are granted up front, so setup goes straight past the permission
        // request. The deny test builds the activity without them to get that request.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.CAMERA", "android.permission.CALL_PHONE", "android.permission.ANSWER_PHONE_CALLS");
        return Robolectric.buildActivity(ScreenCall_LED_MainActivity.class).setup();
    }

    @Test
    public void firstStartRunsConsentThenSetsUpAndAsksForOverlayAndListener() {
        // The manifest's receivers are counted before the activity starts, so the +1 below is the
        // receiver the activity registers itself.
        int manifestReceivers = shadowOf(app).getReceiversForIntent(phoneState).size();
        ActivityController<ScreenCall_LED_MainActivity> controller = startWithPermissions();
        ScreenCall_LED_MainActivity main = controller.get();

        assertTrue(app.getSharedPreferences("consentpreff", 0).getBoolean("isDone", false));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "_Call Theme").isDirectory());
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay request must name the app's own package as its data.
        assertEquals("package:com.example.calltheme2", overlay.getDataString());

        // The positive button of the latest dialog accepts; idling runs its click handler, which
        // must open the notification listener settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        assertEquals(manifestReceivers + 1, shadowOf(app).getReceiversForIntent(phoneState).size());
        // Pausing must unregister the activity's receiver and resuming must register it again; the
        // count moves by exactly one each time.
        controller.pause();
        assertEquals(manifestReceivers, shadowOf(app).getReceiversForIntent(phoneState).size());
        controller.resume();
        assertEquals(manifestReceivers + 1, shadowOf(app).getReceiversForIntent(phoneState).size());
    }

    @Test
    public void deniedPermissionsOrListenerCloseTheApp() {
        ScreenCall_LED_MainActivity main = Robolectric.buildActivity(ScreenCall_LED_MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Eight permissions are requested, write storage first. The results give -1 (denied) for
        // the first and 0 (granted) for the other seven, and that one denial must finish the
        // activity.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, 0, 0, 0, 0, 0, 0, 0});
        assertTrue(main.isFinishing());

        ScreenCall_LED_MainActivity second = startWithPermissions().get();
        // Refusing the notification listener dialog must also finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());

        // The overlay settings screen answers cancelled; overlays still not allowed close the app.
        ScreenCall_LED_MainActivity third = startWithPermissions().get();
        // The next started activity is the overlay settings request. Answering it with
        // RESULT_CANCELED, while overlays are still not allowed, must close the app.
        shadowOf(third).receiveResult(shadowOf(third).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(third.isFinishing());
    }

    @Test
    public void onOffButtonFlipsMainServiceAndIcon() {
        ScreenCall_LED_MainActivity main = startWithPermissions().get();
        View button = main.findViewById(R.id.onoffButton);
        // With fresh preferences the main switch reads as on, so the button shows the on icon.
        assertEquals(R.drawable.on, TestSupport.imageOf(button));

        button.performClick();
        // true is the fallback, so this passes only when false is actually stored.
        assertFalse(TestSupport.pref().get_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, true));
        assertEquals(R.drawable.off, TestSupport.imageOf(button));

        button.performClick();
        assertTrue(TestSupport.pref().get_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, false));
        assertEquals(R.drawable.on, TestSupport.imageOf(button));
    }
}
