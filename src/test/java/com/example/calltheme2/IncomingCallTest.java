/*
 * Drives incoming calls end to end. A phone-state broadcast reaches the manifest's receivers,
 * which start ScreenCalllLED_CallScreenService; ring() builds that service from the started
 * intent. The tests then check the overlay added to WindowManager, calls ended through
 * TelecomManager, torch blinking, music volume and the main switch in preferences. callState
 * changes the TelephonyManager shadow's state and idles the looper so listeners see it.
 * EndCallCounter replaces TelecomManager.endCall so each test can count ended calls from zero.
 */
package com.example.calltheme2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.example.calltheme2.sccreeenservices.ScreenCallLED_MyReceivervcvc;
import com.example.calltheme2.sccreeenservices.ScreenCalllLED_CallScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import standin.contacts.ContactsStandInProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncomingCallTest.EndCallCounter.class)
public class IncomingCallTest {
    private static final String NUMBER = "5550101";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Counts the calls that the app ends through TelecomManager. */
    @Implements(TelecomManager.class)
    public static class EndCallCounter extends ShadowTelecomManager {
        /**
         * Static because Robolectric creates the shadow instance itself and the tests cannot reach
         * it. setUp resets it to 0 before each test.
         */
        static int ended;

        @Override
        @Implementation
        public boolean endCall() {
            ended++;
            // Returning true reports that the call was ended, so the app goes on as if the system
            // had hung up.
            return true;
        }
    }

    @Before
    public void setUp() {
        EndCallCounter.ended = 0;
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        // The contact is stored as "555 0101" while calls arrive as "5550101". The caller name
        // "Ann" is therefore shown only if the lookup matches despite the space.
        ContactsTest.addContact("Ann", "555 0101");
    }

    private Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER);
    }

    /** Rings: sends the broadcast to the manifest's receivers and starts the service they asked for. */
    private ServiceController<ScreenCalllLED_CallScreenService> ring() {
        // The ringing state is set before the broadcast, so code that reads TelephonyManager while
        // handling the broadcast sees the same state the broadcast carries.
        callState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        // Broadcasts are delivered on the main looper, so nothing is received and no service is
        // started until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenCalllLED_CallScreenService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(ScreenCalllLED_CallScreenService.class, started).create().startCommand(0, 1);
    }

    private List<View> overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // getViews lists every view added through this WindowManager, activity windows included.
        // That is why the blocked-number test compares counts rather than expecting an empty list.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private void callState(int state) {
        // The shadow notifies the registered call-state listeners through posted work, and idling
        // the looper runs them.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, NUMBER);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingShowsTheCallerAndDeclineEndsTheCall() {
        ring();
        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        assertEquals("Ann", ((TextView) overlay.findViewById(R.id.callerName)).getText().toString());
        assertEquals(NUMBER, ((TextView) overlay.findViewById(R.id.callerNumber)).getText().toString());
        VideoView video = overlay.findViewById(R.id.callVideo);
        // No video has been chosen in preferences, so the overlay plays raw resource v01,
        // addressed by package name and resource id.
        assertEquals("android.resource://com.example.calltheme2/" + R.raw.v01, shadowOf(video).getVideoURIString());

        // Declining must end the call exactly once and remove the overlay.
        overlay.findViewById(R.id.disconectCall).performClick();
        assertEquals(1, EndCallCounter.ended);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void answerRemovesTheOverlay() {
        ring();
        overlays().get(0).findViewById(R.id.answerCall).performClick();
        assertTrue(overlays().isEmpty());
        // Answering removes the overlay without ending the call.
        assertEquals(0, EndCallCounter.ended);
    }

    @Test
    public void blockedNumberIsEndedAndSwitchedOffShowsNothing() throws InterruptedException {
        // A fresh ContactsTest instance reuses openList and its list field. The contact was
        // already added in setUp, and the provider is registered there.
        ContactsTest contacts = new ContactsTest();
        contacts.openList();
        // Row 0 is Ann. Blocking her stores BLOCK under "5550101", her number without the space,
        // which is the same string as NUMBER.
        contacts.list.getChildAt(0).findViewById(R.id.blockThis).performClick();
        // The list screen's own windows are counted here, so the check below sees that no overlay
        // was added.
        int activityWindows = overlays().size();
        ring();
        // The blocked call is ended once and shows no overlay.
        assertEquals(1, EndCallCounter.ended);
        assertEquals(activityWindows, overlays().size());

        TestSupport.pref().save_STRING(NUMBER, ScreenCallLED_Constant.UNBLOCK);
        TestSupport.pref().save_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, false);
        // The number is unblocked but the main switch is off. This ring must neither end the call,
        // so the count stays 1, nor add an overlay.
        ring();
        assertEquals(1, EndCallCounter.ended);
        assertEquals(activityWindows, overlays().size());
    }

    @Test
    public void flashBlinksWhileRingingAndIdleEndsEverything() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", withFlash);
        // Camera "0" reports a flash and the flash setting is "on", the two conditions under which
        // the torch blinks while ringing.
        TestSupport.pref().save_STRING(ScreenCallLED_Constant.FlashKey, "on");

        ring();
        // Sampled at 2000, 2300 and 3300 ms after the ring, the torch reads on, off, on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        // Going idle must stop the blinking, remove the overlay and stop the service. Unlike going
        // off hook, it leaves the main switch on; false is the fallback, so a missing key fails
        // the check.
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertStaysOff(cameras);
        assertTrue(overlays().isEmpty());
        assertEquals(ScreenCalllLED_CallScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(TestSupport.pref().get_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, false));

        // One call that rings twice, answered soon after: nothing that either ring started blinks on.
        ring();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A second ringing broadcast arrives 1 s into the same call. Any blinking it starts must
        // also stop when the call goes off hook 100 ms later.
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertStaysOff(cameras);
    }

    private static void assertStaysOff(CameraManager cameras) throws Exception {
        // Fifty checks, each followed by 100 ms of looper time, watch the torch for 5 s, so a
        // blink scheduled later than the call's end would still be caught.
        for (int i = 0; i < 50; i++) {
            assertFalse(shadowOf(cameras).getTorchMode("0"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void offHookRemovesTheOverlayAndSwitchesOff() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music volume is 7 before the ring. The service must mute it to 0 while ringing and
        // restore 7 only when it is destroyed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ServiceController<ScreenCalllLED_CallScreenService> service = ring();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(overlays().isEmpty());
        // Going off hook turns the main switch off. true is the fallback, so a missing key fails
        // the check.
        assertFalse(TestSupport.pref().get_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, true));
        // The system destroys the stopped service, which gives the media volume back.
        service.destroy();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void otherReceiverStartsAndStopsTheService() {
        BroadcastReceiver receiver = null;
        // Several receivers match the intent; the loop keeps the one of this class, and the last
        // match wins. The test fails with a NullPointerException if none is registered.
        for (BroadcastReceiver registered : shadowOf(app).getReceiversForIntent(phoneState(TelephonyManager.EXTRA_STATE_RINGING))) {
            if (registered instanceof ScreenCallLED_MyReceivervcvc) {
                receiver = registered;
            }
        }
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        // The receiver keeps the number from the broadcast extra in a static field.
        assertEquals(NUMBER, ScreenCallLED_MyReceivervcvc.incomingNumber);
        assertEquals(ScreenCalllLED_CallScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Ringing starts the service and must not stop it; only the idle broadcast below does.
        assertNull(shadowOf(app).getNextStoppedService());

        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals(ScreenCalllLED_CallScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
