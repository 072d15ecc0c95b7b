package com.example.calltheme2.ads;

import android.content.Context;

import com.example.calltheme2.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One shared interstitial holder. The first call loads an ad and shows it once it arrives. Later
 * calls show the ad at once if it is loaded, or load one and flag it to be shown when it arrives.
 */
public class MyBigAd {
    public static MyBigAd myBigAd;

    private InterstitialAd mInterstitialAd;
    /**
     * True means the next loaded ad is shown as soon as it arrives. It is cleared when an ad is
     * shown.
     */
    private boolean isNeedToShow = true;
    private OnMyBigAdClicked onMyBigAdClicked;

    private MyBigAd(Context context, OnMyBigAdClicked onMyBigAdClicked) {
        this.onMyBigAdClicked = onMyBigAdClicked;
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstial));
        showInterstial();
    }

    public static MyBigAd show(Context context, OnMyBigAdClicked onMyBigAdClicked) {
        if (myBigAd == null) {
            myBigAd = new MyBigAd(context, onMyBigAdClicked);
        } else {
            // The latest caller's listener replaces the earlier one, so only the latest caller is
            // notified.
            myBigAd.onMyBigAdClicked = onMyBigAdClicked;
            if (myBigAd.mInterstitialAd.isLoaded()) {
                myBigAd.mInterstitialAd.show();
            } else {
                myBigAd.isNeedToShow = true;
                myBigAd.showInterstial();
            }
        }
        return myBigAd;
    }

    private void showInterstial() {
        final String deviceId = "54B32AD1E8BB5609AF9CC7BCE0774FAE";
        AdRequest.Builder test = new AdRequest.Builder();
        test.addTestDevice(deviceId);
        mInterstitialAd.loadAd(test.build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isNeedToShow) {
                    if (mInterstitialAd.isLoaded()) {
                        isNeedToShow = false;
                        mInterstitialAd.show();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app through the ad reports adClick once; the close that follows
                // finds no listener until the next show() sets one.
                if (onMyBigAdClicked != null)
                    onMyBigAdClicked.adClick();
                onMyBigAdClicked = null;
            }

            @Override
            public void onAdClosed() {
                if (onMyBigAdClicked != null)
                    onMyBigAdClicked.adClick();
                AdRequest.Builder test = new AdRequest.Builder();
                test.addTestDevice(deviceId);
                // The next ad is preloaded after a close so a later show() can display it at once.
                // It is shown on load only if isNeedToShow was set again.
                mInterstitialAd.loadAd(test.build());
            }

            @Override
            public void onAdOpened() {

            }
        });
    }
}
