/*
 * Callback that MyBigAd fires when its interstitial closes or leaves the app.
 */
package com.example.calltheme2.ads;

public interface OnMyBigAdClicked {
    void adClick();
}
