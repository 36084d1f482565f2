// Stand-in for Google Mobile Ads, which no registry here serves and no ad network answers here:
// only the members that SplashActivity calls. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here, unlike the real SDK, which initializes ads for the given application ID.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
