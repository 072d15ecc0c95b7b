// Stand-in for the consent SDK (not served here): an unknown location counts as inside the EEA,
// and the consent check answers at once as not granted.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

public class ConsentSDK {
    public interface ConsentCallback {
        void onResult(boolean isGranted);
    }

    public ConsentSDK(Context context) {
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return true;
    }

    public void checkConsent(ConsentCallback callback) {
        callback.onResult(false);
    }
}
