package com.quasavia.application;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small values kept as text in the default preferences.
 */
public class prefloader {
    public static void SavePref(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The stored value as an int, 0 when there is none.
     */
    public static int LoadPref(String key, Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0"));
    }
}
