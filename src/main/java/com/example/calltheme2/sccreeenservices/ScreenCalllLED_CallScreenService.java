/*
 * Handles an incoming call by either rejecting it or drawing a full-screen overlay with the
 * caller's name, number and contact photo, a looping muted video, and answer and reject buttons.
 * onCreate checks the main switch, then looks up a stored value keyed by the caller's number; the
 * value BLOCK rejects the call, and anything else leads to setUpCallScreen. The inflated overlay
 * and the WindowManager are kept in static fields, so the static removeService can take the
 * overlay down from either button's listener. Each button saves TEMP as "off", removes the
 * overlay, answers or rejects, clears the receiver's state and stops the service. The media volume
 * captured during setup is restored in onDestroy.
 */
package com.example.calltheme2.sccreeenservices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.example.calltheme2.R;
import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.example.calltheme2.screeencallUtils.ScreenCallIncomingBroadcastReceiver;
import com.example.calltheme2.screeencallUtils.ScreenCall_AnswerClass;
import com.example.calltheme2.screeencallUtils.ScreenCall_DisconnectClass;
import com.example.calltheme2.screeencallUtils.ScreenCallLED_CallDetails;
import com.example.calltheme2.screeenutils.ScreenCall_LED_DesignHelper;
import com.example.calltheme2.screeenutils.ScreenCall_LED_Util;
import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Runs as a started service only, and all of its work happens in onCreate.
 */
public class ScreenCalllLED_CallScreenService extends Service {

    private static final String MANUFACTURER_HTC = "HTC";

    /**
     * Static so that removeService, which is static, can reach the window manager and the overlay;
     * a second setup would replace view, leaving removeService able to remove only the newest
     * overlay.
     */
    static WindowManager wm;
    static View view = null;
    static String TAG = "ABCD";
    String TAG1 = "EFGH";
    ScreenCall_LED_Util helper;
    private Vibrator vibrator;
    private AudioManager scrennnaudioManager;
    RoundedImageView callerImage;
    int i = 0;
    /** The media volume before the call screen muted it, or -1; onDestroy puts it back. */
    private int savedMusicVolume = -1;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        helper = new ScreenCall_LED_Util(this);
        // The main switch defaults to true, so the service acts when no preference was ever saved.
        // When it is off, nothing is set up and the service stops.
        boolean scrennnMainSwitchKey = new Screen_LED_PREFRANCE(ScreenCalllLED_CallScreenService.this).get_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, true);
        if (scrennnMainSwitchKey) {
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            scrennnaudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The preference key is the caller's number itself, and the default UNBLOCK means a
            // number with no stored value gets the call screen.
            String savedNumber = new Screen_LED_PREFRANCE(ScreenCalllLED_CallScreenService.this).get_STRING(ScreenCallIncomingBroadcastReceiver.phoneNumber, ScreenCallLED_Constant.UNBLOCK);
            System.out.println(TAG1 + " Number : " + savedNumber);
            if (savedNumber.trim().equals(ScreenCallLED_Constant.BLOCK)) {
                // From API 26 on, rejectCall is used; older releases go through disconnectCall
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    new ScreenCall_DisconnectClass(ScreenCalllLED_CallScreenService.this).rejectCall(ScreenCalllLED_CallScreenService.this);
                } else {
                    new ScreenCall_DisconnectClass(ScreenCalllLED_CallScreenService.this).disconnectCall();
                }
                // Clearing the receiver's shared state before stopping lets the next call start
                // fresh.
                ScreenCallIncomingBroadcastReceiver.state = "";
                stopSelf();
            } else {
                setUpCallScreen();
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Everything runs in one try block. Any exception ends setup at that step, and later steps,
     * including adding the window, are skipped; it is logged and the service stops.
     */
    private void setUpCallScreen() {
        try {
            // Inflated with no parent because the view becomes the root of its own overlay window.
            view = LayoutInflater.from(this).inflate(R.layout.colorcall_led_call_screen, null);
            final TextView callerName = (TextView) view.findViewById(R.id.callerName);
            final TextView callerNumber = (TextView) view.findViewById(R.id.callerNumber);
            callerImage = view.findViewById(R.id.callerImage);
            String phoneNumberCallScreen = ScreenCallIncomingBroadcastReceiver.phoneNumber;
            callerName.setText(new ScreenCallLED_CallDetails(this).getContactName(phoneNumberCallScreen));
            callerNumber.setText(phoneNumberCallScreen);
            // The contact photo lookup falls back to the def drawable when no contact row has a
            // photo.
            Bitmap bitmap = getContactsPhoto(phoneNumberCallScreen+" ");
            callerImage.setImageBitmap(bitmap);
            ImageView disconectCall =  view.findViewById(R.id.disconectCall);
            disconectCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay is removed before the call is ended, so it disappears even if
                    // ending the call does not finish.
                    removeService();
                    new Screen_LED_PREFRANCE(ScreenCalllLED_CallScreenService.this).save_STRING(ScreenCallLED_Constant.TEMP, "off");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        new ScreenCall_DisconnectClass(ScreenCalllLED_CallScreenService.this).rejectCall(ScreenCalllLED_CallScreenService.this);
                        Log.d("endcall>>", "reject");

                    } else {
                        new ScreenCall_DisconnectClass(ScreenCalllLED_CallScreenService.this).disconnectCall();
                        Log.d("endcall>>", "disconnect");
                    }
                    ScreenCallIncomingBroadcastReceiver.state = "";
                    stopSelf();
                    ScreenCallIncomingBroadcastReceiver.offFlash();
                }
            });
            ImageView answerCall =  view.findViewById(R.id.answerCall);
            answerCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception here is ignored, and the steps after the failing one are
                    // skipped.
                    try {
                        new Screen_LED_PREFRANCE(ScreenCalllLED_CallScreenService.this).save_STRING(ScreenCallLED_Constant.TEMP, "off");
                        ScreenCalllLED_CallScreenService.removeService();
                        ScreenCall_AnswerClass answerPhoneSingleObject = new ScreenCall_AnswerClass(ScreenCalllLED_CallScreenService.this);
                        answerPhoneSingleObject.sendHeadsetHookLollipop();
                        ScreenCallIncomingBroadcastReceiver.state = "";
                        stopSelf();
                        ScreenCallIncomingBroadcastReceiver.offFlash();
                    } catch (Exception e) {
                    }
                }
            });

            String selectedAnswerIcon  = new Screen_LED_PREFRANCE(ScreenCalllLED_CallScreenService.this).get_STRING(ScreenCallLED_Constant.SelectedAnswerButtonKey, ScreenCallLED_Constant.defaultAnswerButton);
            String selectedRejectIcon  = new Screen_LED_PREFRANCE(ScreenCalllLED_CallScreenService.this).get_STRING(ScreenCallLED_Constant.SelectedRejectButtonKey, ScreenCallLED_Constant.defaultRejectButton);
            Glide.with(this).load(selectedAnswerIcon).into(answerCall);
            Glide.with(this).load(selectedRejectIcon).into(disconectCall);

            // This is the same view as callerImage, since both are found by the same id.
            ImageView bg =  view.findViewById(R.id.callerImage);

            new ScreenCall_LED_DesignHelper(this).JC(bg,457, 457, 0,0,0,0,Gravity.CENTER);
            new ScreenCall_LED_DesignHelper(this).JCWieghted(answerCall, 225, 225, 0,0,0,0,Gravity.CENTER);
            new ScreenCall_LED_DesignHelper(this).JCWieghted(disconectCall, 225, 225, 0,0,0,0,Gravity.CENTER);


            VideoView callVideo = (VideoView) view.findViewById(R.id.callVideo);

            Screen_LED_PREFRANCE preferences = new Screen_LED_PREFRANCE(ScreenCalllLED_CallScreenService.this);
            // When no video was chosen, the default is the URI of the app's raw v01 resource.
            String selecteVideoKey = preferences.get_STRING(ScreenCallLED_Constant.selecteVideoKey, "android.resource://"+getPackageName()+"/"+
                    R.raw.v01);
            Log.d("videogettheme>>>",ScreenCallLED_Constant.selecteVideoKey + ","+ "android.resource://"+getPackageName()+"/"+R.raw.v01);
            Uri path = Uri.parse(selecteVideoKey);
            System.out.println(TAG1 + " VIDEO PATH : " + path.toString());
            callVideo.setVideoURI(path);
            callVideo.start();
            // Once the player is prepared, the video is set to repeat and its volume to zero, so
            // the background plays silently until the overlay is removed.
            callVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.setVolume(0,0);
                }
            });

            wm.getDefaultDisplay();
            // The window type is TYPE_APPLICATION_OVERLAY on API 26+ and TYPE_PHONE before; the
            // flags turn the screen on, show the window over the lock screen and keep the screen
            // on while it shows. Without the draw-over-apps permission, addView throws, and the
            // catch below stops the service.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);

            wm.addView(view, params);

            AudioManager ringmode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Only logs the ringer mode, and nothing below depends on it.
            switch (ringmode.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    Log.i("MyApp", "Silent mode");
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    Log.i("MyApp", "Vibrate mode");
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    Log.i("MyApp", "Normal mode");
                    break;
            }
            // The preference is stored as the string "on" or "off", and a missing value reads as
            // off. Both branches apply the same volume changes; onDestroy restores the media volume.
            savedMusicVolume = ringmode.getStreamVolume(AudioManager.STREAM_MUSIC);
            boolean mainVibrateKey = new Screen_LED_PREFRANCE(this).get_STRING(ScreenCallLED_Constant.VibrateKey, "off").equals("on");
            if (mainVibrateKey) {
                // The music stream is first set to the ring stream's maximum index and then at
                // once to 0, so it ends muted; for example, with a ring maximum of 7 it goes to 7
                // and then to 0.
                int maxVolume = ringmode.getStreamMaxVolume(AudioManager.STREAM_RING);
                ringmode.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                scrennnaudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

            } else {
                int maxVolume = ringmode.getStreamMaxVolume(AudioManager.STREAM_RING);
                ringmode.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                scrennnaudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

            }


        } catch (
                Exception e) {
            // Reached on any failure during setup, including a rejected addView.
            e.printStackTrace();
            stopSelf();
        }


    }

    /**
     * Keeps the vibrator in a field; one pass of this 19-entry pattern lasts 5900 ms, and an index
     * of 0 repeats the whole pattern until it is cancelled.
     */
    public void startVibrate(Context context, int index) {
        // Pattern alternates wait and vibrate durations in milliseconds; index is where repeating starts, or -1 for none.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE );
        long[] blockPattern2 = {0, 200, 200, 200, 200, 200,
                500, 500, 200, 500, 200, 500,
                500, 200, 200, 200, 200, 200, 1000};
        vibrator.vibrate(blockPattern2, index);
    }

    /**
     * Uses VibrationEffect from API 26 and the older vibrate(long) call below that.
     */
    public void vibrate() {
        Vibrator v = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        // Vibrate for 500 milliseconds
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }
    /**
     * Exceptions are ignored, so calling this when the overlay was never added or was already
     * removed does nothing, and calling it twice from the button handlers is harmless.
     */
    public static void removeService() {
        try {
            wm.removeView(view);
        } catch (Exception e) {
        }
    }
    /**
     * Starts with the def drawable and queries PhoneLookup for the number; every row with a
     * PHOTO_URI replaces the bitmap, so the last matching contact with a photo wins. A decode
     * failure keeps the previous bitmap, and a null cursor returns the default.
     */
    public Bitmap getContactsPhoto(String number) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def);
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        if (phoneUri == null) {
            return bitmap;
        }
        Cursor phoneCursor = getContentResolver().query(phoneUri, null, null, null, null);
        if (phoneCursor!= null) {
            while (phoneCursor.moveToNext()) {
                String photoUri = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
                if (photoUri != null) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(photoUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            phoneCursor.close();
        }
        return bitmap;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate, and so the whole check and setup, again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // A value of -1 means setup never reached the volume capture, for example when the switch
        // is off, the number is blocked or an earlier step threw, so there is nothing to restore.
        if (savedMusicVolume >= 0) {
            scrennnaudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
        }
        super.onDestroy();
    }



}
