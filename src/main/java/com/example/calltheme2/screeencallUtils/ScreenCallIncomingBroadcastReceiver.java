package com.example.calltheme2.screeencallUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.example.calltheme2.sccreeenservices.ScreenCalllLED_CallScreenService;
import com.example.calltheme2.screeenutils.ScreenCall_FlashlightProvider;
import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;

/**
 * On a ringing broadcast, starts the call screen service, registers a call-state listener and can
 * blink the flashlight. Context and handlers are static so that offFlash and the listener can
 * reach them.
 */
public class ScreenCallIncomingBroadcastReceiver extends BroadcastReceiver {
    public static String state, phoneNumber;
    static Context mContext;
    String tag = "JC_CALL";
    String tag1 = "ABCD";
    String tag3 = "IJKL";
    static Handler handler;

    /**
     * Everything pending on handler, and both runnables on flashHandler, are removed before the
     * light goes off, because FlashOff and FlashOn keep re-posting each other on flashHandler. Any
     * exception is swallowed, including when handler is still null because callWithFlash never
     * ran.
     */
    public static void offFlash() {
        try {

            handler.removeCallbacksAndMessages(null);
            flashHandler.removeCallbacks(FlashOff);
            flashHandler.removeCallbacks(FlashOn);
            ScreenCall_FlashlightProvider flashlightReceiver = new ScreenCall_FlashlightProvider(mContext);
            flashlightReceiver.turnFlashlightOff();
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        // A missing state extra becomes "" so the equals check below cannot throw.
        if (state == null) {
            state = "";

        }
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            ///incoming call
            phoneNumber = intent.getStringExtra(
                    TelephonyManager.EXTRA_INCOMING_NUMBER);
            Intent serviceIntent = new Intent(mContext, ScreenCalllLED_CallScreenService.class);
            context.startService(serviceIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));

            try {
                final TelephonyManager tm = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // Every ringing broadcast registers a new listener; each ends itself when idle.
                final MyPhoneStateListener phoneStateListener = new MyPhoneStateListener();
                tm.listen(phoneStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
            } catch (final Exception e) {
            }
            // Blinking happens only when FlashKey holds exactly "on"; an unset key reads as "off".
            if (new Screen_LED_PREFRANCE(mContext).get_STRING(ScreenCallLED_Constant.FlashKey, "off").equals("on")) {
                callWithFlash();
            }
        }
    }


    /**
     * FlashOff first runs at 800 ms (300 + 500), turns the light off and posts FlashOn for 1800
     * ms. The FlashOn posted for 2000 ms starts a second chain. From then on, two
     * on-300-ms/off-1000-ms cycles interleave until offFlash. A later ring posts on the same
     * handler, so offFlash reaches what every ring posted.
     */
    public void callWithFlash() {
        new ScreenCall_FlashlightProvider(mContext);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                handler.postDelayed(FlashOff, 500);
            }
        }, 300);
        handler.postDelayed(FlashOn, 2000);
    }


    // turns the flashlight on, then schedules FlashOff
    static Runnable FlashOn = new Runnable() {
        public void run() {
            ScreenCall_FlashlightProvider flashlightReceiver = new ScreenCall_FlashlightProvider(mContext);
            flashlightReceiver.turnFlashlightOn();
            flashHandler.postDelayed(FlashOff, 300);
        }
    };

    // turns the flashlight off, then schedules FlashOn
    static Runnable FlashOff = new Runnable() {
        public void run() {
            ScreenCall_FlashlightProvider flashlightReceiver = new ScreenCall_FlashlightProvider(mContext);
            flashlightReceiver.turnFlashlightOff();
            flashHandler.postDelayed(FlashOn, 1000);
        }
    };

    static Handler flashHandler = new Handler();

    public class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(final int state, final String incomingNumber) {
            // OFFHOOK and IDLE both stop the flash and the service and set TEMP to "off". They
            // differ in mainSwitchKey: false when off-hook, true when idle; idle also ends this
            // listener, as the call is over.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    offFlash();
                    ScreenCalllLED_CallScreenService.removeService();
                    mContext.stopService(new Intent(mContext, ScreenCalllLED_CallScreenService.class));
                    new Screen_LED_PREFRANCE(mContext).save_STRING(ScreenCallLED_Constant.TEMP, "off");
                    new Screen_LED_PREFRANCE(mContext).save_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, false);
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    offFlash();
                    ScreenCalllLED_CallScreenService.removeService();
                    mContext.stopService(new Intent(mContext, ScreenCalllLED_CallScreenService.class));
                    new Screen_LED_PREFRANCE(mContext).save_STRING(ScreenCallLED_Constant.TEMP, "off");
                    new Screen_LED_PREFRANCE(mContext).save_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, true);
                    ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
