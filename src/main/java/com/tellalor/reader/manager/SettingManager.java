/*
 * Reads and writes the night-mode flag in the app's preferences, and ReaderApplication reads it at
 * start to pick the default night mode.
 */
package com.tellalor.reader.manager;

import com.tellalor.reader.utils.PreferenceUtils;

public class SettingManager {

    /**
     * Preference key; the flag reads false until setNightMode writes it.
     */
    private static final String KEY_NIGHT_MODE = "isNight";
    private static final SettingManager sInstance = new SettingManager();

    public static SettingManager getInstance() {
        return sInstance;
    }

    public boolean isNightMode() {
        return PreferenceUtils.getInstance().getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean isNight) {
        PreferenceUtils.getInstance().putBoolean(KEY_NIGHT_MODE, isNight);
    }
}
