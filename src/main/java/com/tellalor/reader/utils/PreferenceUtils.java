/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each call looks the
 * file up through AppUtils' application context, so AppUtils.init must run first.
 */
package com.tellalor.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences.
 */
public class PreferenceUtils {

    private static final String NAME = "reader";
    /**
     * An eager singleton with no state of its own; every value lives in the file.
     */
    private static final PreferenceUtils sInstance = new PreferenceUtils();

    public static PreferenceUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        return AppUtils.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    /** The stored int, 0 when none is stored. */
    public int readInt(String key) {
        return getInt(key, 0);
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getPreferences().edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
