/*
 * Answers a ringing call by sending a headset-hook button press to the telecom service's media
 * session, which it finds among the active sessions.
 */
package com.example.calltheme2.screeencallUtils;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.view.KeyEvent;

import com.example.calltheme2.sccreeenservices.ScreenCalll_LED_NotificationReceiverService;

import java.util.Iterator;
import java.util.List;

public class ScreenCall_AnswerClass {
    Context mContext;

    public ScreenCall_AnswerClass(Context Con) {
        mContext = Con;
    }

    /**
     * getActiveSessions throws SecurityException unless the named notification listener has been
     * granted access; that exception is swallowed and nothing is sent. Only the first session
     * whose package is com.android.server.telecom receives the key events, a DOWN followed by two
     * UPs, and then the loop stops. With no such session, nothing is sent.
     */
    public void sendHeadsetHookLollipop() {
        try {
            MediaSessionManager mediaSessionManager = (MediaSessionManager) mContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
            List<MediaController> mediaControllerList = mediaSessionManager.getActiveSessions(new ComponentName(mContext, ScreenCalll_LED_NotificationReceiverService.class));
            Iterator<MediaController> iterator = mediaControllerList.iterator();
            while (iterator.hasNext()) {
                MediaController mediaController = iterator.next();
                if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    break;
                }
            }
        } catch (SecurityException e) { }
    }

}
