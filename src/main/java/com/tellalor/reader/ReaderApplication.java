package com.tellalor.reader;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import com.tellalor.reader.manager.SettingManager;
import com.tellalor.reader.manager.UserManager;
import com.tellalor.reader.utils.AppUtils;

/**
 * The app's start: sets up the singletons and applies the stored night mode.
 */
public class ReaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        UserManager.init();
        AppCompatDelegate.setDefaultNightMode(SettingManager.getInstance().isNightMode()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
