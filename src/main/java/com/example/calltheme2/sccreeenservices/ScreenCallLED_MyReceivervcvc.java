/*
 * Reacts to phone-state broadcasts. When the phone rings, it stores the incoming number in a
 * static field and starts ScreenCalllLED_CallScreenService. When the state turns idle or off-hook,
 * it stops that service.
 */
package com.example.calltheme2.sccreeenservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

public class ScreenCallLED_MyReceivervcvc extends BroadcastReceiver {
    SharedPreferences preferences;
    /**
     * Holds the number from the latest ringing broadcast; it is null when that broadcast carries
     * no incoming_number extra.
     */
    public static String incomingNumber;


    Handler handler;
    Runnable runnable;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        // Broadcasts without extras, or without a state, are ignored.
        if (intent.getExtras() != null) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state != null) {
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    Log.e("Dev", "Dev");
                    incomingNumber = intent.getExtras().getString("incoming_number");
                    Log.e("incomingNumber", String.valueOf(incomingNumber));
                    Intent i = new Intent(context, ScreenCalllLED_CallScreenService.class);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startService(i);
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE) || state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    Intent i = new Intent(context, ScreenCalllLED_CallScreenService.class);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.stopService(i);
                }
            }
        }
    }

    public void startAction() {

        handler.postDelayed(runnable, 0);
    }
}
