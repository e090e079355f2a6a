package com.tellalor.reader.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatDelegate;

import backend.ReaderBackend;

import com.tellalor.reader.api.ReaderApi;
import com.tellalor.reader.utils.PreferenceUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/** Starts the back end's stand-in on a free port for each test and points the app at it. */
public abstract class ScreenTest {

    protected ReaderBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new ReaderBackend(0);
        backend.start();
        PreferenceUtils.getInstance().putString(ReaderApi.KEY_SERVER_URL, backend.url());
    }

    @After
    public void stopBackend() {
        // runs what a click posted, such as Butter Knife's static re-enabling of clicks
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Runs the main looper, where the back end's answers arrive, until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
