// Stand-in for Google Mobile Ads (see MobileAds). No ad network is reachable, so every load
// reports that it failed, with the network error code, and there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Google Mobile Ads loads in the background and calls the listener later, but here the failure
     * is reported at once, inside loadAd, before it returns.
     */
    public void loadAd(AdRequest adRequest) {
        adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
    }

    public void show() {
    }
}
