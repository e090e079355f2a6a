package com.tellalor.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The book download service; the night-mode switch cancels it.
 */
public class DownloadBookService extends Service {

    private static DownloadBookService sRunning;

    /** Stops the service if it runs. */
    public static void cancel() {
        if (sRunning != null) {
            sRunning.stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = this;
    }

    @Override
    public void onDestroy() {
        sRunning = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
