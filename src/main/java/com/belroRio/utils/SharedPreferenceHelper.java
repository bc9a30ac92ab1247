package com.belroRio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. initialize must run before get or save.
 */
public class SharedPreferenceHelper {
    private static final String PREF_NAME = "belroRio_prefs";
    private static SharedPreferences sharedPreferences;

    public static void initialize(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as "".
     */
    public static String get(String key) {
        return sharedPreferences.getString(key, "");
    }

    public static void save(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Stored as text, so get returns it as a string of digits.
     */
    public static void save(String key, int value) {
        save(key, String.valueOf(value));
    }

    public static void cleardata() {
        sharedPreferences.edit().clear().apply();
    }
}
