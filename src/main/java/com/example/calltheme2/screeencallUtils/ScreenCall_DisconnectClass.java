/*
 * rejectCall picks the route from the running API level, and disconnectCall can also be called
 * directly. rejectCall uses the context passed to it, while disconnectCall uses the one given to
 * the constructor.
 */
package com.example.calltheme2.screeencallUtils;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Ends the ringing call: through TelecomManager from API 28, through the telephony service's
 * hidden endCall before that.
 */
public class ScreenCall_DisconnectClass {
    Context mContext;

    public ScreenCall_DisconnectClass(Context context) {
        mContext = context;
    }

    public void rejectCall(Context context) {
        // TelecomManager.endCall requires the ANSWER_PHONE_CALLS permission, and a
        // SecurityException from it is not caught here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        } else {
            disconnectCall();
        }
    }

    public void disconnectCall() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            // getITelephony is not public, so access must be forced before it is invoked.
            getITelephony.setAccessible(true);
            Object telephony = getITelephony.invoke(tm);
            telephony.getClass().getMethod("endCall").invoke(telephony);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
