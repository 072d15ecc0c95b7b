/*
 * Robolectric tests for the app's background services and its default-dialer helpers.
 * startAndCheckRestart sends a service two start commands. The first must queue a start of that
 * same service and a one-second alarm that starts it again; the second must queue neither. The
 * broadcast test then moves the main looper clock forward to count what the remaining timer sends.
 * The dialer test sets the default-dialer package on the TelecomManager shadow to decide what
 * Utility.isAppDefaultSet returns.
 */
package com.example.calltheme2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;

import com.example.calltheme2.sccreeenservices.ScreeenCalll_StartReciverService;
import com.example.calltheme2.sccreeenservices.Screeeencalll_MyService;
import com.example.calltheme2.screeencallUtils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Robolectric gives each test a fresh application. Its shadow records the services started and
     * the broadcasts sent, and the assertions below read those records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the service and checks that it started itself again and set its one-second alarm, and
     * that the start command those bring asks for no more.
     */
    private void startAndCheckRestart(Class<? extends Service> service) {
        // Flags 0 and startId 1 make this the service's first start command. Create must run
        // first, because startCommand on an uncreated service has nothing to deliver to.
        ServiceController<? extends Service> controller = Robolectric.buildService(service).create().startCommand(0, 1);
        // getNextStartedService removes the intent it returns. A null later on therefore means
        // that only the second command queued nothing.
        assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The Robolectric clock moves only when the looper is advanced. elapsedRealtime here
        // therefore equals the time the service read, so the trigger must be exactly 1000 ms
        // ahead.
        assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.getTriggerAtMs());
        // The alarm's PendingIntent must name the same service class, so that when it fires it
        // restarts the service and not some other component.
        assertEquals(service.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // startId 2 stands for a repeated start. Both getNext calls above removed the entries from
        // the first command, so these nulls cover the second command alone.
        controller.startCommand(0, 2);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void myServiceBroadcastsAndRestartsItself() {
        startAndCheckRestart(Screeeencalll_MyService.class);
        // Idling runs the work the service posted at start, including its first "fromservice"
        // broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // The count is taken before the clock moves, so the check below measures only broadcasts
        // sent in the next four seconds.
        int sent = shadowOf(app).getBroadcastIntents().size();
        assertEquals("fromservice", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Two start commands leave one timer running: one more broadcast 4 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void startReceiverServiceRestartsItself() {
        startAndCheckRestart(ScreeenCalll_StartReciverService.class);
    }

    @Test
    public void defaultDialerDialogAndCheck() {
        // setup() runs create, start and resume, so the activity is fully shown before Utility
        // uses it as the dialog's context.
        ScreenCall_LED_MainActivity main = Robolectric.buildActivity(ScreenCall_LED_MainActivity.class).setup().get();
        Utility.showDialogForDefaultApp(main);
        assertEquals(main.getString(R.string.allow_default), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        // Any package other than the app's own counts as another app being the default dialer, so
        // isAppDefaultSet must be false.
        shadowOf(telecom).setDefaultDialerPackage("com.android.dialer");
        assertFalse(Utility.isAppDefaultSet(main));
        // With another app as default, setBoloToDefaultApp must request the role with
        // startActivityForResult. It uses the request code Utility.DEFAULT_APP_REQ, which is how
        // the result is matched when it comes back.
        main.setBoloToDefaultApp();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        assertEquals(Utility.DEFAULT_APP_REQ, request.requestCode);

        // Naming the app's own package as default dialer flips isAppDefaultSet to true, with no
        // other change needed.
        shadowOf(telecom).setDefaultDialerPackage(app.getPackageName());
        assertTrue(Utility.isAppDefaultSet(main));
    }

    @Test
    public void failedDefaultDialerRequestIsStored() {
        Robolectric.buildActivity(ScreenCall_LED_MainActivity.class).setup();
        // The request is made with the Application, not an activity, as context. The test expects
        // this to fail and to be recorded as true under IS_DEFAULT_PACKAGE_NOT_FOUND; false is the
        // fallback, so a missing key fails the check.
        Utility.openDefaultAppDialog(app);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Utility.IS_DEFAULT_PACKAGE_NOT_FOUND, false));
    }
}
