package com.example.calltheme2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service and checks that it started itself again and set its one-second alarm. */
    private void startAndCheckRestart(Class<? extends Service> service) {
        Robolectric.buildService(service).create().startCommand(0, 1);
        assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.getTriggerAtMs());
        assertEquals(service.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void myServiceBroadcastsAndRestartsItself() {
        startAndCheckRestart(Screeeencalll_MyService.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fromservice", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void startReceiverServiceRestartsItself() {
        startAndCheckRestart(ScreeenCalll_StartReciverService.class);
    }

    @Test
    public void defaultDialerDialogAndCheck() {
        ScreenCall_LED_MainActivity main = Robolectric.buildActivity(ScreenCall_LED_MainActivity.class).setup().get();
        Utility.showDialogForDefaultApp(main);
        assertEquals(main.getString(R.string.allow_default), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        shadowOf(telecom).setDefaultDialerPackage("com.android.dialer");
        assertFalse(Utility.isAppDefaultSet(main));
        shadowOf(telecom).setDefaultDialerPackage(app.getPackageName());
        assertTrue(Utility.isAppDefaultSet(main));
        main.setBoloToDefaultApp();
    }

    @Test
    public void failedDefaultDialerRequestIsStored() {
        Robolectric.buildActivity(ScreenCall_LED_MainActivity.class).setup();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            Utility.openDefaultAppDialog(app);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Utility.IS_DEFAULT_PACKAGE_NOT_FOUND, false));
    }
}
