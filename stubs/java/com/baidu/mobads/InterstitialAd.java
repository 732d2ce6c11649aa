package com.baidu.mobads;

import android.app.Activity;

/** Stand-in for the Baidu ad SDK's interstitial: no ad is ever ready, so none is shown. */
public class InterstitialAd {

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public void loadAd() {
    }
}
