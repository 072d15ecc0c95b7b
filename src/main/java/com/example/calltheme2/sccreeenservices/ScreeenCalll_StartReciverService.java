package com.example.calltheme2.sccreeenservices;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Service that starts itself again on its first start command and whenever its task is removed.
 */
public class ScreeenCalll_StartReciverService extends Service {

    String tag = "JC_CALL";

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // restart the service now and again one second later through an alarm
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        startService(restartServiceIntent);

        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, PendingIntent.getService(
                getApplicationContext(), 1, restartServiceIntent,
                PendingIntent.FLAG_ONE_SHOT));

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // The first start command starts the service again and sets a one-second alarm for a
        // further start; the start commands those bring do not, so they end. START_STICKY asks for
        // recreation after the process is killed.
        if (startId == 1) {
            onTaskRemoved(intent);
        }
        return START_STICKY;

    }
}
