package com.example.calltheme2;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Settings screen for the flash and vibrate options. Each is stored as the string "on" or "off".
 */
public class ScreeCalll_SettingsActivitycbciio extends AppCompatActivity {
    ImageView backIcon,yellow,blue;

    //-----------------------------------Vibrate Call-------------
    ImageView screeeevibrateToggel;
    Switch screeevibrateSwitch;
    LinearLayout screeenvibrateLayout;


//----------------------------------------Flash Call----------------->>>>>
    ImageView screeeeflasToggle;
    LinearLayout sccreeeflasgLayout;


//-----------------------------------Lighting Call-------------
    Switch screeenlightingSwitch;


    Screen_LED_PREFRANCE pref;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.colorcall_led_activity_settings);
        //------------------CAlligraphy---------------------//
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/fontregular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        pref = new Screen_LED_PREFRANCE(ScreeCalll_SettingsActivitycbciio.this);


        screeenlightingSwitch = (Switch) findViewById(R.id.lightingSwitch);

        screeevibrateSwitch = (Switch) findViewById(R.id.vibrateSwitch);
        screeenvibrateLayout = (LinearLayout) findViewById(R.id.vibrateLayout);
        backIcon = (ImageView) findViewById(R.id.backIcon);
        yellow = (ImageView) findViewById(R.id.yellow);
        blue = (ImageView) findViewById(R.id.blue);
        screeeevibrateToggel = (ImageView) findViewById(R.id.vibrateToggel);
        sccreeeflasgLayout = (LinearLayout) findViewById(R.id.flasgLayout);
        screeeeflasToggle = (ImageView) findViewById(R.id.flasToggle);

//--------------------------------Flash setUp------------------------

        if (pref.get_STRING(ScreenCallLED_Constant.FlashKey,"off").equals("on")){
            screeeeflasToggle.setImageResource(R.drawable.flash_on);

        }else {
            screeeeflasToggle.setImageResource(R.drawable.flash_off);
        }
        screeeeflasToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The state is re-read from preferences on each tap rather than taken from the
                // icon, so the toggle follows whatever the switch last wrote.
                if (pref.get_STRING(ScreenCallLED_Constant.FlashKey,"off").equals( "on")) {


                    pref.save_STRING(ScreenCallLED_Constant.FlashKey, "off");
                    screeeeflasToggle.setImageResource(R.drawable.flash_off);


                } else {
                    pref.save_STRING(ScreenCallLED_Constant.FlashKey, "on");
                    screeeeflasToggle.setImageResource(R.drawable.flash_on);

                }
            }
        });


//---------------------------------------------Lighting Call Setup -------------------------------
        // The switch starts at the stored value, so its first tap writes the other one.
        screeenlightingSwitch.setChecked(pref.get_STRING(ScreenCallLED_Constant.FlashKey, "off").equals("on"));
        screeenlightingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // This writes the same FlashKey as the flash icon. The icon is not redrawn
                    // here and only shows the new value after the screen is recreated.
                    pref.save_STRING(ScreenCallLED_Constant.FlashKey,"on");
                } else {
                    pref.save_STRING(ScreenCallLED_Constant.FlashKey,"off");
                }
            }
        });


//------------------------------------------------Vibrate Setup ----------------------------------


        if (pref.get_STRING(ScreenCallLED_Constant.VibrateKey, "off").equals( "on")){
            screeeevibrateToggel.setImageResource(R.drawable.vib_on);

        }else {
            screeeevibrateToggel.setImageResource(R.drawable.vib_off);
        }

        screeeevibrateToggel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              if  (pref.get_STRING(ScreenCallLED_Constant.VibrateKey,"off").equals("on")){



                    pref.save_STRING (ScreenCallLED_Constant.VibrateKey,"off");
                    screeeevibrateToggel.setImageResource(R.drawable.vib_off);


                }else {

                    pref.save_STRING (ScreenCallLED_Constant.VibrateKey,"on");
                    screeeevibrateToggel.setImageResource(R.drawable.vib_on);
                }


            }
        });


//---------------------------------------------vibrate setup Done----------------------------------

//---------------------------------------------vibrate Toggel Button setup -------------------------
        screeevibrateSwitch.setChecked(pref.get_STRING(ScreenCallLED_Constant.VibrateKey, "off").equals("on"));
        screeevibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // This shares VibrateKey with the vibrate icon, which is not redrawn here.
                    pref.save_STRING (ScreenCallLED_Constant.VibrateKey,"on");


                } else {

                    pref.save_STRING (ScreenCallLED_Constant.VibrateKey,"off");

                }

            }
        });


    }


    /**
     * This is public with a single View parameter, the form an XML android:onClick handler
     * requires.
     */
    public void onClickBack(View view) {
        finish();
    }
}
