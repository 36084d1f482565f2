// Stand-in for Google Mobile Ads (see MobileAds): the callbacks SplashActivity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
