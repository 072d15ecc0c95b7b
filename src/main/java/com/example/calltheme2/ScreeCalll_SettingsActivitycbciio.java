/*
 * Lets the user switch the flash and vibrate call effects on or off, storing each one in
 * Screen_LED_PREFRANCE as the string "on" or "off". Two controls drive each setting. An image
 * toggle re-reads the stored value on every tap and flips it, while a Switch writes its checked
 * state straight through. The lighting switch and the flash toggle share FlashKey, and the vibrate
 * switch and vibrate toggle share VibrateKey, so either control of a pair changes the same stored
 * value. The activity keeps no setting in fields; preferences hold all of it.
 */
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

public class ScreeCalll_SettingsActivitycbciio extends AppCompatActivity {
    ImageView backIcon,yellow,blue;

    //-----------------------------------Vibrate Call-------------
    ImageView vibrateToggle;
    Switch vibrateSwitch;
    LinearLayout vibrateLayout;


//----------------------------------------Flash Call----------------->>>>>
    ImageView flashToggle;
    LinearLayout flashLayout;


//-----------------------------------Lighting Call-------------
    Switch lightingSwitch;


    /**
     * Created in onCreate before any listener is attached; every handler reads and writes through
     * this one instance.
     */
    Screen_LED_PREFRANCE pref;

    @Override
    public void onBackPressed() {
        // Only defers to the default behaviour, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addFlags ORs fullscreen into the window's existing flags, hiding the status bar without
        // clearing anything else.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.colorcall_led_activity_settings);
        //------------------CAlligraphy---------------------//
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/fontregular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Must be assigned before the reads below that set the initial icons and switch states.
        pref = new Screen_LED_PREFRANCE(ScreeCalll_SettingsActivitycbciio.this);


        lightingSwitch = findViewById(R.id.lightingSwitch);

        vibrateSwitch = findViewById(R.id.vibrateSwitch);
        vibrateLayout = findViewById(R.id.vibrateLayout);
        backIcon = findViewById(R.id.backIcon);
        yellow = findViewById(R.id.yellow);
        blue = findViewById(R.id.blue);
        vibrateToggle = findViewById(R.id.vibrateToggel);
        flashLayout = findViewById(R.id.flasgLayout);
        flashToggle = findViewById(R.id.flasToggle);

//--------------------------------Flash setUp------------------------

        if (pref.get_STRING(ScreenCallLED_Constant.FlashKey,"off").equals("on")){
            flashToggle.setImageResource(R.drawable.flash_on);

        }else {
            // Reached for any stored value other than exactly "on", including the "off" fallback
            // used when the key is missing.
            flashToggle.setImageResource(R.drawable.flash_off);
        }
        flashToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the stored value on each tap instead of keeping a local flag, so a value
                // last written by the lighting switch is honoured. Stored "on" writes "off" and
                // shows flash_off; anything else writes "on" and shows flash_on.
                if (pref.get_STRING(ScreenCallLED_Constant.FlashKey,"off").equals( "on")) {


                    pref.save_STRING(ScreenCallLED_Constant.FlashKey, "off");
                    flashToggle.setImageResource(R.drawable.flash_off);


                } else {
                    pref.save_STRING(ScreenCallLED_Constant.FlashKey, "on");
                    flashToggle.setImageResource(R.drawable.flash_on);

                }
            }
        });


//---------------------------------------------Lighting Call Setup -------------------------------
        // The switch starts at the stored value, so its first tap writes the other one.
        lightingSwitch.setChecked(pref.get_STRING(ScreenCallLED_Constant.FlashKey, "off").equals("on"));
        // Fires on every checked change, including ones made in code after this point. The
        // setChecked call above runs before the listener is attached, so opening the screen writes
        // nothing.
        lightingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pref.save_STRING(ScreenCallLED_Constant.FlashKey,"on");
                } else {
                    pref.save_STRING(ScreenCallLED_Constant.FlashKey,"off");
                }
            }
        });


//------------------------------------------------Vibrate Setup ----------------------------------


        if (pref.get_STRING(ScreenCallLED_Constant.VibrateKey, "off").equals( "on")){
            vibrateToggle.setImageResource(R.drawable.vib_on);

        }else {
            vibrateToggle.setImageResource(R.drawable.vib_off);
        }

        // Same read-then-flip pattern as the flash toggle. Stored "on" writes "off" and shows
        // vib_off; any other value, or a missing key, writes "on" and shows vib_on.
        vibrateToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              if  (pref.get_STRING(ScreenCallLED_Constant.VibrateKey,"off").equals("on")){



                    pref.save_STRING (ScreenCallLED_Constant.VibrateKey,"off");
                    vibrateToggle.setImageResource(R.drawable.vib_off);


                }else {

                    pref.save_STRING (ScreenCallLED_Constant.VibrateKey,"on");
                    vibrateToggle.setImageResource(R.drawable.vib_on);
                }


            }
        });


//---------------------------------------------vibrate setup Done----------------------------------

//---------------------------------------------vibrate Toggel Button setup -------------------------
        vibrateSwitch.setChecked(pref.get_STRING(ScreenCallLED_Constant.VibrateKey, "off").equals("on"));
        // Attached after setChecked, so only user changes write VibrateKey. It shares that key
        // with the vibrate toggle, so either control overwrites the other's last choice.
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pref.save_STRING (ScreenCallLED_Constant.VibrateKey,"on");


                } else {

                    pref.save_STRING (ScreenCallLED_Constant.VibrateKey,"off");

                }

            }
        });


    }


    /**
     * Takes a View so it fits the click-handler signature; it only closes this screen.
     */
    public void onClickBack(View view) {
        finish();
    }
}
