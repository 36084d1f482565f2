/*
 * Returns the private preferences file named after the package: the single store that every screen
 * and AlarmStarter read their settings from.
 */
package com.renrinix.alkislatelefonumubul.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the app's one SharedPreferences, where every screen stores and reads its settings.
 */
public class PreferenceHandler {

    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
