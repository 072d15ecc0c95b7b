/*
 * Static helpers for making this app the default dialer. showDialogForDefaultApp shows a prompt
 * whose only button calls openDefaultAppDialog, which launches the system request with
 * DEFAULT_APP_REQ so the result comes back to the Activity's onActivityResult under that code.
 * isAppDefaultSet reports whether the role is already held, and a failed launch is recorded in
 * preferences under IS_DEFAULT_PACKAGE_NOT_FOUND.
 */
package com.example.calltheme2.screeencallUtils;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;

import com.example.calltheme2.R;
import com.google.android.material.snackbar.Snackbar;

public class Utility {
    public static int PICK_CONTACT = 103;
    public static final String PACKAGE_NAME_GOOGLE_NOW = "com.google.android.googlequicksearchbox";
    public static final String ACTIVITY_INSTALL_OFFLINE_FILES = "com.google.android.voicesearch.greco3.languagepack.InstallActivity";
    public static String path;
    private static AnimatorSet animatorSet = null;
    public static int count = 0;
    private static boolean isCheckingInternetInProcess = false;
    public static boolean isConnectedToInternet = false;
    public static boolean isVoiceRecogzinerAvailable = true;

    private static Thread thread;

    private static Snackbar snackbar;


    /**
     * setCancelable(false) keeps back presses and outside taps from dismissing the prompt, so the
     * positive button is the only way out. context must be an Activity, both for showing the
     * dialog and for the cast in openDefaultAppDialog.
     */
    public static void showDialogForDefaultApp(Context context) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.yourConfirmDialog);
        builder.setMessage(R.string.allow_default);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.set_default, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openDefaultAppDialog(context);
            }
        });

        builder.show();

    }

    /**
     * Before P this always returns true. On P and later it is true when no default dialer is set
     * (null) or the default is this package; a phone whose default is another dialer gives false.
     */
    public static boolean isAppDefaultSet(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            String mPackage = telecomManager.getDefaultDialerPackage();

            return mPackage == null || mPackage.equals(context.getPackageName());
        } else {
            return true;
        }
    }

    /**
     * Request code sent with both launch paths in openDefaultAppDialog; onActivityResult should
     * match it to recognise the dialer-role result.
     */
    public static final int DEFAULT_APP_REQ = 320;

    /**
     * Q and later use the RoleManager dialer-role request. Only P uses ACTION_CHANGE_DEFAULT_DIALER,
     * and only if this app is not already the default. Older versions do nothing. context must be
     * an Activity. Any failure, including a failed cast, sets IS_DEFAULT_PACKAGE_NOT_FOUND to
     * true.
     */
    public static void openDefaultAppDialog(Context context){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                RoleManager roleManager
                        = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
                ((Activity) context).startActivityForResult(
                        roleManager.createRequestRoleIntent(
                                RoleManager.ROLE_DIALER),
                        DEFAULT_APP_REQ);

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                TelecomManager manager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                assert manager != null;
                if (!context.getPackageName().equals(manager.getDefaultDialerPackage())) {
                    ((Activity) context).startActivityForResult(new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.getPackageName()),
                            DEFAULT_APP_REQ);
                }
            }
        }catch (Exception e){
            // Records the failure under IS_DEFAULT_PACKAGE_NOT_FOUND, so a later read of that
            // preference can tell that the request could not be launched.
            PreferenceUtils.getInstance().putPreference(IS_DEFAULT_PACKAGE_NOT_FOUND, true);
        }

    }
    public static final int SYSTEM_DIALER_REQ = 321;
    /**
     * Preference key that openDefaultAppDialog sets to true when launching the request fails.
     */
    public static final String IS_DEFAULT_PACKAGE_NOT_FOUND = "default_dailer_failed";

}
