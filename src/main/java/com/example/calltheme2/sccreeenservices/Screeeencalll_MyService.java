package com.example.calltheme2.sccreeenservices;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;

public class Screeeencalll_MyService extends Service {
    CountDownTimer countDownTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // Ticks at the start and then every 4 s until 100 s have passed, about 25 "fromservice"
        // broadcasts. Each start command replaces the running timer with a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(100000, 4000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendBroadcast(new Intent("fromservice"));
            }
            @Override
            public void onFinish() {
            }
        }.start();



        // The first start command also starts the service again and schedules one more start a
        // second later; the start commands those bring do not, so they end. START_STICKY asks the
        // system to recreate the service if it is killed.
        if (startId == 1) {
            onTaskRemoved(intent);
        }
        return START_STICKY;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // restart the service now and again one second later through an alarm
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        startService(restartServiceIntent);

        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device. FLAG_ONE_SHOT lets this PendingIntent fire
        // only once.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, PendingIntent.getService(
                getApplicationContext(), 1, restartServiceIntent,
                PendingIntent.FLAG_ONE_SHOT));

        super.onTaskRemoved(rootIntent);
    }

}
