/*
 * Holds the string keys and default values that several classes use to read and write the default
 * shared preferences.
 */
package com.example.calltheme2.constant;

/**
 * Shared preference keys and default asset paths used across the app.
 */
public class ScreenCallLED_Constant {


    public static String mainSwitchKey = "mainService";
    public static String selecteVideoKey = "selectedVideo";
    public static String VibrateKey = "isVibrate";
    public static String FlashKey = "isFlash";


    public static String SelectedAnswerButtonKey = "answer";
    public static String SelectedRejectButtonKey = "reject";

    /**
     * These two are stored values, not keys: the contact adapter saves one of them under a
     * normalized phone number.
     */
    public static String BLOCK = "BlockNumber";
    public static String UNBLOCK = "UnBlockNumber";

    public static String TEMP = "check";


    /**
     * These have the same form as the URIs the button picker saves, so an asset named a_answer.png
     * shows as selected while nothing is saved.
     */
    public static String defaultAnswerButton = "file:///android_asset/answer_image/a_answer.png";
    public static String defaultRejectButton = "file:///android_asset/reject_image/a_reject.png";


}
