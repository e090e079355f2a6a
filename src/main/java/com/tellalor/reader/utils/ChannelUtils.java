package com.tellalor.reader.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /** The manifest's meta-data that names the channel the app was built for. */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /** The channel the app was built for, "" when the manifest names none. */
    public static String getChannel() {
        Context context = AppUtils.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString(CHANNEL_KEY, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
