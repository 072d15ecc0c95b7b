/*
 * Runs the app's main screen. On create it loads the layout, picks a permission list by API level,
 * and either shows an EEA consent check or goes straight to goToMain. goToMain asks for any
 * missing runtime permissions. Once all are held, setUp creates a folder on external storage and,
 * when its counter reaches 2, asks for draw-over-apps permission and then for notification
 * listener access. An on/off image flips a boolean preference under mainSwitchKey. A broadcast
 * receiver is registered in onResume and unregistered in onPause, onStop and onDestroy, while the
 * remaining methods open other screens or copy assets.
 */
package com.example.calltheme2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.example.calltheme2.constant.ScreenCallLED_Constant;
import com.example.calltheme2.screeencallUtils.PreferenceUtils;
import com.example.calltheme2.screeencallUtils.ScreenCallIncomingBroadcastReceiver;
import com.example.calltheme2.screeencallUtils.Utility;
import com.example.calltheme2.screeenutils.ScreenCall_LED_DesignHelper;
import com.example.calltheme2.screeenutils.ScreenCall_LED_Util;
import com.example.calltheme2.screeenutils.Screen_LED_PREFRANCE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ScreenCall_LED_MainActivity extends AppCompatActivity {
    /**
     * Set by setUp to the external storage root plus "/_" and the application name. It is null
     * until setUp has run, and being public and static it can be read without an instance.
     */
    public static String screeenoutPut;
    /**
     * Request code that onRequestPermissionsResult matches against the request made in
     * checkPermissions.
     */
    static int MULTIPLE_PERMISSIONS = 10;
    AssetManager assets;
    ImageView blockIcon;
    private ConsentSDK consentSDK;
    private ScreenCall_LED_DesignHelper design;
    Switch mainSwitch;
    Screen_LED_PREFRANCE mpref;
    ImageView onoffButton;
    String[] permissions;
    ScreenCallIncomingBroadcastReceiver receiver1;
    IntentFilter intentFilter;
    /**
     * Request code for the overlay settings screen. onActivityResult uses it to check the grant
     * and to reset overlayCount.
     */
    private int REQUEST_CODE = 26;
    /**
     * Request code for a video pick. When the result is OK, onActivityResult stores the picked
     * file path under selecteVideoKey.
     */
    private int SELECT_VIDEO = 13;
    LinearLayout screencontainerLayout;
    LinearLayout screenpreviewIcon;
    LinearLayout screenselectVideoIcon;
    ImageView screensettingIcon;
    boolean isNeed = true;
    /**
     * Set true once the enabled listener list contains this package. Nothing here sets it back to
     * false.
     */
    boolean isNotifi = false;
    /**
     * Counts setUp calls since the last overlay result. It starts at 1, and setUp raises it to 2
     * and asks for the overlay only on that value. Example: permissions are granted, setUp makes
     * it 2 and asks; a second setUp without an overlay result makes it 3 and skips the request.
     */
    int overlayCount = 1;

    /**
     * Streams is into os in 1024-byte chunks until read returns -1. Neither stream is closed here,
     * and empty input writes nothing.
     */
    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = is.read(buffer);
            if (-1 != read) {
                os.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    public void onBackPressed() {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PreferenceUtils is given this context before the layout and the consent flow run.
        PreferenceUtils.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.colorcall_led_activity_main);
        // ANSWER_PHONE_CALLS is added only from API 26, where that permission exists.
        if (Build.VERSION.SDK_INT >= 26) {
            this.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.CAMERA", "android.permission.CALL_PHONE", "android.permission.ANSWER_PHONE_CALLS"};
        } else {
            this.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.CAMERA", "android.permission.CALL_PHONE"};
        }
        // The consent dialog appears only when no earlier result is stored, a network is connected
        // and the SDK places the user in the EEA. Otherwise goToMain runs at once.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
            this.consentSDK = new ConsentSDK(this);
            this.consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                public void onResult(boolean isGranted) {
                    // Whatever the user chooses, the done flag is stored first so the dialog is
                    // not shown again, and then the permission flow starts.
                    ScreenCall_LED_MainActivity.this.setPref();
                    ScreenCall_LED_MainActivity.this.goToMain();
                }
            });
        } else {
            goToMain();
        }
        // These fields are assigned after goToMain has already been called. The synchronous path
        // through goToMain and setUp uses none of them.
        this.mpref = new Screen_LED_PREFRANCE(this);
        this.mainSwitch = (Switch) findViewById(R.id.mainSwitch);
        this.design = new ScreenCall_LED_DesignHelper(this);
        this.onoffButton = (ImageView) findViewById(R.id.onoffButton);
        this.assets = getAssets();
        this.screenselectVideoIcon = (LinearLayout) findViewById(R.id.selectVideoIcon);
        this.screenpreviewIcon = (LinearLayout) findViewById(R.id.previewIcon);
        this.screensettingIcon = (ImageView) findViewById(R.id.settingIcon);
        // With no stored value the switch counts as on, the same default the click handler uses.
        if (this.mpref.get_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, true)) {
            this.onoffButton.setImageResource(R.drawable.on);
            this.mainSwitch.setChecked(true);
        } else {
            this.onoffButton.setImageResource(R.drawable.off);
        }
        this.onoffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Flips the stored flag and swaps the image. The Switch view is set only at start
                // and is not updated here.
                if (ScreenCall_LED_MainActivity.this.mpref.get_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, true)) {
                    ScreenCall_LED_MainActivity.this.mpref.save_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, false);
                    ScreenCall_LED_MainActivity.this.onoffButton.setImageResource(R.drawable.off);
                    return;
                }
                ScreenCall_LED_MainActivity.this.mpref.save_BOOLEAN(ScreenCallLED_Constant.mainSwitchKey, true);
                ScreenCall_LED_MainActivity.this.onoffButton.setImageResource(R.drawable.on);
            }
        });
        // The receiver exists only on API 26 and above. Below that receiver1 stays null, which
        // onResume and the unregister calls check for.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                this.intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.PHONE_STATE");
                intentFilter.addAction("android.intent.action.REBOOT");
                intentFilter.addAction("android.intent.action.BOOT_COMPLETED");
                intentFilter.addAction("android.intent.action.TIME_TICK");
                intentFilter.addAction("android.intent.action.ACTION_BOOT_COMPLETED");
                this.receiver1 = new ScreenCallIncomingBroadcastReceiver();
            } catch (Exception e) {
                Log.d("error>>", e.toString());
            }
        }
    }

    /**
     * Passes fixed size and margin values for the container, the four icons and the on/off button
     * to the design helper. What the numbers mean depends on that helper.
     */
    private void createUi() {
        this.design.HeighWrap(this.screencontainerLayout, 1080, 0, 380, 0, 0, 17);
        this.design.JC(this.screenselectVideoIcon, 220, 1005, 50, 0, 0, 0, 17);
        this.design.JC(this.screenpreviewIcon, 220, 1005, 30, 0, 0, 0, 17);
        this.design.JC(this.screensettingIcon, 220, 1005, 30, 0, 0, 0, 17);
        this.design.JC(this.blockIcon, 220, 1005, 30, 0, 0, 0, 17);
        this.design._ViewParamsLinearLayout(this.onoffButton, 377, 377, 17);
    }


    /**
     * Reads the secure setting that lists enabled notification listeners and checks whether it
     * contains this package name. If it does, only isNotifi is set; otherwise a dialog asks the
     * user to grant access.
     */
    public void permissionNotProvideYet() {
        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners != null && enabledListeners.contains(getApplicationContext().getPackageName())) {
            this.isNotifi = true;
        } else {
            // setCancelable(false) means back or an outside tap cannot dismiss the dialog, so the
            // user must pick Yes or No.
            new AlertDialog.Builder(this).setMessage("This App need to  access phone State to allow click yes ").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // This same switch serves both buttons. "Yes" opens listener settings with
                    // request code 4, and "No" closes every activity of the task.
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            ScreenCall_LED_MainActivity.this.finishAffinity();
                            return;
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            ScreenCall_LED_MainActivity.this.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 4);
                            dialog.dismiss();
                            return;
                        default:
                            return;
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            ScreenCall_LED_MainActivity.this.finishAffinity();
                            return;
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            ScreenCall_LED_MainActivity.this.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 4);
                            dialog.dismiss();
                            return;
                        default:
                            return;
                    }
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * On API 23 and above without the grant, it opens the overlay permission screen for this
     * package. From API 26 it also runs the listener check at once, so that dialog can appear
     * while the overlay screen is starting. Below 26 the same check runs from
     * onRequestPermissionsResult instead.
     */
    public void checkDrawOverlayPermission() {
        Log.v("App", "Package Name: " + getApplicationContext().getPackageName());
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            Log.v("App", "Requesting Permission" + Settings.canDrawOverlays(this));
            startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getApplicationContext().getPackageName())), this.REQUEST_CODE);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            permissionNotProvideYet();
        }
        Log.v("App>>", "We already have permission for it.");
    }

    public void onClickPreview(View v) {
        startActivity(new Intent(this, ScreenCalll_LED_SelectCallButtonActivitybvbb.class));
    }

    /**
     * Builds the folder path and creates it when absent. mkdir makes only that last folder, and
     * its result is ignored.
     */
    private void setUp() {
        this.overlayCount++;
        screeenoutPut = Environment.getExternalStorageDirectory() + "/_" + new ScreenCall_LED_Util(this).getApplicationName();
        File rootFolder = new File(screeenoutPut);
        if (!rootFolder.exists()) {
            rootFolder.mkdir();
        }
        System.out.println("24_09_Jc " + this.overlayCount);
        // Example: on the first call after a reset, overlayCount goes from 1 to 2, so on API above
        // 21 the overlay check runs. Any later call skips it until onActivityResult resets the
        // counter.
        if (this.overlayCount == 2 && Build.VERSION.SDK_INT > 21) {
            checkDrawOverlayPermission();
        }
    }

    public void setBoloToDefaultApp() {
        // Opens the default-app dialog from Utility only when Utility reports that the app is not
        // already the default.
        if (!Utility.isAppDefaultSet(this)) {
            Utility.openDefaultAppDialog(this);
        }
    }

    /**
     * Requests only the permissions not yet granted. It returns true
     * only when all of them are already held. On false, setUp runs later from
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();
        for (String p : this.permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }
        if (permissionsNeeded.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
        return false;
    }

    public void onClickAddVideo(View v) {
        startActivity(new Intent(getApplicationContext(), ScreenCall_LED_SelectActivity.class));
    }

    /**
     * Makes the same listener check as permissionNotProvideYet, but opens the settings screen
     * directly, with no dialog and no request code.
     */
    private void notificationAccessPermission() {
        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners != null && enabledListeners.contains(getApplicationContext().getPackageName())) {
            this.isNotifi = true;
        } else {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
    }

    public void onResume() {
        super.onResume();
        // Registered on every resume, since onPause unregisters it.
        if (this.receiver1 != null) {
            registerReceiver(this.receiver1, this.intentFilter);
            System.out.println("EFGH From Activty : Receiver register");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled video pick is ignored. The overlay settings screen reports
        // cancelled, so its result is checked whatever the code.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.SELECT_VIDEO) {
                // data is dereferenced directly, so an OK result must carry an Intent with a URI.
                new Screen_LED_PREFRANCE(this).save_STRING(ScreenCallLED_Constant.selecteVideoKey, getPath(data.getData()));
            }
        }
        // Without the overlay grant the whole task closes. With it, overlayCount goes back to 1,
        // so a later setUp checks again, and checkDrawOverlayPermission only opens settings if the
        // grant is still missing.
        if (requestCode == this.REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                finishAffinity();
            }
            this.overlayCount = 1;
        }
    }

    public String getPath(Uri uri) {
        // Queries the _data column through an activity-managed cursor and returns the value from
        // the first row. A null cursor gives null, and a cursor with no rows leaves moveToFirst
        // false before getString is called.
        Cursor cursor = managedQuery(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public void onClickBlock(View v) {
        startActivity(new Intent(this, Screencall_ContactListActivity.class));
    }

    /**
     * Recursively copies an asset tree. Each child of fromBase is opened as a file, and when open
     * throws it is treated as a folder: it is created under toBase and copied into. Example: with
     * fromBase "" and child "a.mp4", the asset name stays "a.mp4" and the target is toBase/a.mp4.
     * With fromBase "themes" and child "x", the asset name becomes "themes/x".
     */
    private void doCopy(String fromBase, String toBase) throws IOException {
        for (String child : this.assets.list(fromBase)) {
            String toPath = toBase + File.separator + child;
            String fromPath = fromBase + File.separator + child;
            // At the top level the child name alone is the asset path, because joining with an
            // empty base would give a path that starts with the separator.
            if (!fromBase.equals("")) {
                child = fromPath;
            }
            try {
                copyAndClose(this.assets.open(child), new FileOutputStream(toPath));
            } catch (IOException e) {
                // not a file, so treat it as a folder and copy its contents
                new File(toPath).mkdir();
                doCopy(child, toPath);
            }
        }
    }

    /**
     * Closes the resource when it is non-null and discards any exception that close throws.
     */
    public void closeQuietly(AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Both streams are closed only after copy returns. If copy throws, neither is closed here and
     * the exception goes to the caller.
     */
    public void copyAndClose(InputStream in, OutputStream out) throws IOException {
        copy(in, out);
        closeQuietly(in);
        closeQuietly(out);
    }

    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        // Only the first entry of the result is checked, and a denied
        // or empty result closes the app.
        if (requestCode == MULTIPLE_PERMISSIONS) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finishAffinity();
                return;
            }
            // Below API 26 the listener check is made here, because checkDrawOverlayPermission
            // makes it only from 26 on.
            setUp();
            if (Build.VERSION.SDK_INT < 26) {
                permissionNotProvideYet();
            }
        }
    }

    public void onClickSetting(View v) {
        startActivity(new Intent(this, ScreeCalll_SettingsActivitycbciio.class));
    }

    /**
     * On API 22 and below, permissions are granted at install, so setUp runs at once. Above that,
     * setUp runs now only when every permission is already held; otherwise it runs from the
     * permission callback.
     */
    public void goToMain() {
        if (Build.VERSION.SDK_INT <= 22) {
            setUp();
        } else if (checkPermissions()) {
            setUp();
        }
        this.isNeed = true;
    }

    public void setPref() {
        // The done flag lives in its own private preference file. apply writes it asynchronously.
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    public boolean isConsentDone() {
        // Returns false until setPref has stored the flag, so a first launch can show the consent
        // check.
        return getSharedPreferences("consentpreff", MODE_PRIVATE).getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        // Reports true only when there is an active network and it is connected. No active network
        // gives null and so false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    protected void onPause() {
        // onStop and onDestroy try the same unregister after onPause has already removed the
        // receiver. Unregistering a receiver that is not registered throws
        // IllegalArgumentException, which the catch absorbs.
        try {
            if (this.receiver1 != null) {
                unregisterReceiver(this.receiver1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    protected void onStop() {
        try {
            // Same unregister as in onPause. The catch handles the case where onPause has already
            // removed the receiver.
            if (this.receiver1 != null) {
                unregisterReceiver(this.receiver1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    protected void onDestroy() {
        try {
            // A last unregister attempt before the activity is destroyed, again guarded by null
            // and by the catch.
            if (this.receiver1 != null) {
                unregisterReceiver(this.receiver1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
