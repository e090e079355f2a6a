package com.tellalor.reader.utils;

import android.content.Context;

public class AppUtils {

    /** The channel value of builds for Google Play. */
    public static final String CHANNEL_GOOGLE_PLAY = "google_play";

    private static Context sAppContext;

    /** Called at the app's start. */
    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static boolean isGooglePlayChannel() {
        return CHANNEL_GOOGLE_PLAY.equals(ChannelUtils.getChannel());
    }
}
