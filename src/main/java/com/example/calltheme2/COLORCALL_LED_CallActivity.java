/*
 * Shows a full-screen preview of a call theme: the video chosen on ScreenCall_LED_SelectActivity
 * plays muted in a loop behind answer and reject images loaded from saved preferences. onCreate
 * does all the work in one pass. It binds the views, loads the button images, wires three click
 * handlers and starts the video. Only the apply button persists anything: it stores the previewed
 * video location as the chosen theme. The answer and reject images just close the preview.
 */
package com.example.calltheme2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.calltheme2.ads.MyBigAd;
import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.example.calltheme2.screeencallUtils.ScreenCallLED_CallDetails;
import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class COLORCALL_LED_CallActivity extends AppCompatActivity {

    private static final String TAG = "CAllActivity>>";

    ImageView answerButton;

    ImageView rejectButton;
    TextView applybtn;
    ImageView cellerImage;
    VideoView callVideo;
    /**
     * Static, so every instance shares it and it holds whatever the most recent onCreate assigned.
     */
    public static String filepath;
    RelativeLayout video_holder;
    ScreenCallLED_CallDetails callUtils;
    /**
     * These fields point at this instance's views once onCreate reaches its end, and stay null
     * before that.
     */
    public TextView callerName, callerNumber, callStae;
    /**
     * Copy of the select screen's static video location taken at create time; the apply handler
     * saves this copy rather than re-reading the source.
     */
    String select;
    public Context THIS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing FLAG_FULLSCREEN as both value and mask turns only that flag on, hiding the
        // status bar and leaving other window flags untouched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.colorcall_led_call_activity);
        MyBigAd.show(COLORCALL_LED_CallActivity.this, null);
        //------------------CAlligraphy---------------------//
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/fontregular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );


        THIS = COLORCALL_LED_CallActivity.this;
        callUtils = new ScreenCallLED_CallDetails(COLORCALL_LED_CallActivity.this);
        video_holder = (RelativeLayout) findViewById(R.id.video_holder);
        callVideo = (VideoView) findViewById(R.id.callVideo);

        answerButton = (ImageView) findViewById(R.id.answerButton);
        rejectButton = (ImageView) findViewById(R.id.rejectButton);
        cellerImage = (ImageView) findViewById(R.id.cellerImage);
        applybtn = (TextView) findViewById(R.id.applybtn);

        // The default constant is the fallback passed for when no answer or reject image has been
        // stored yet.
        String selectedAnswerButton = new Screen_LED_PREFRANCE(COLORCALL_LED_CallActivity.this).get_STRING(ScreenCallLED_Constant.SelectedAnswerButtonKey, ScreenCallLED_Constant.defaultAnswerButton);
        String selectedRejectButton = new Screen_LED_PREFRANCE(COLORCALL_LED_CallActivity.this).get_STRING(ScreenCallLED_Constant.SelectedRejectButtonKey, ScreenCallLED_Constant.defaultRejectButton);

        // Glide loads the stored string as an image location and, being bound to this activity,
        // drops the request if the activity is destroyed first.
        Glide.with(COLORCALL_LED_CallActivity.this).load(selectedAnswerButton).into(answerButton);
        Glide.with(COLORCALL_LED_CallActivity.this).load(selectedRejectButton).into(rejectButton);

        // Neither button answers or rejects anything: each handler only calls finish() to close
        // the preview.
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        select = ScreenCall_LED_SelectActivity.selected;
        Log.d("videourl>>", select);

        // Uri.parse takes the stored string as-is, so it may be a file path or a full URI. The
        // video is started right away, and the prepared listener below adjusts playback once the
        // player is ready.
        callVideo.setVideoURI(Uri.parse(select));
        filepath = String.valueOf(ScreenCall_LED_SelectActivity.outFile);
        callVideo.start();


        callVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Looping plus zero volume on both channels makes the preview repeat silently
                // however long the screen stays open.
                mp.setLooping(true);
                mp.setVolume(0, 0);

            }
        });

        applybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes under selecteVideoKey through the application context, so repeated taps
                // just overwrite the same stored value with the same location.
                new Screen_LED_PREFRANCE(COLORCALL_LED_CallActivity.this.getApplicationContext()).save_STRING(ScreenCallLED_Constant.selecteVideoKey, select);
                Log.d("videosaved>>", ScreenCallLED_Constant.selecteVideoKey + "," + select);
                Toast.makeText(COLORCALL_LED_CallActivity.this, "Theme Applied Successfully",
                        Toast.LENGTH_SHORT).show();
                MyBigAd.show(COLORCALL_LED_CallActivity.this, null);
            }
        });


        callerName = (TextView) findViewById(R.id.callerName);
        callerNumber = (TextView) findViewById(R.id.callerNumber);
        callStae = (TextView) findViewById(R.id.callStae);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
