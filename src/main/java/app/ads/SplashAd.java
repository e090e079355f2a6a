/*
 * Runs the splash screen and calls onFinish when it should end. loadSplash finishes after
 * SPLASH_DELAY_MS when the ad strategy is off or on first run. Otherwise it starts a skip timer
 * and requests a splash ad into the container. A main-looper handler delivers the timer to
 * handleMessage, and adShown stops the timer from ending a splash that has shown or failed.
 * markPaused and finishIfPaused let the host end the splash early, clearing pending timers first.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.bule.free.ireader.model.ApiConfig;
import com.bule.free.ireader.model.User;
import com.fengfei.ffadsdk.AdViews.Splash.FFSplashAdListener;
import com.fengfei.ffadsdk.AdViews.Splash.FFSplashManager;
import com.fengfei.ffadsdk.Common.Util.FFAdLogger;
import com.umeng.analytics.MobclickAgent;

import events.AdEvents;

public class SplashAd implements AdEvents.AdListener {

    public static final int MSG_SKIP_SPLASH = 1;
    public static final int SPLASH_DELAY_MS = 2000;

    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });

    public final Context context;
    public final FrameLayout container;
    public final Runnable onFinish;
    public FFSplashManager splashManager;
    public boolean paused;
    public boolean adShown;

    public SplashAd(Context context, FrameLayout container, Runnable onFinish) {
        this.context = context;
        this.container = container;
        this.onFinish = onFinish;
    }

    public void loadSplash() {
        if (!ApiConfig.INSTANCE.getStrategy_ad_open() || User.INSTANCE.isFirstRun()) {
            // Posts onFinish itself rather than MSG_SKIP_SPLASH, so handleMessage and adShown play
            // no part on this path.
            handler.postDelayed(onFinish, SPLASH_DELAY_MS);
            return;
        }

        handler.sendEmptyMessageDelayed(MSG_SKIP_SPLASH, SPLASH_DELAY_MS);
        splashManager = new FFSplashManager(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        splashManager.requestAd((Activity) context, "88", "375", container, new FFSplashAdListener() {
            @Override
            public void onAdClose() {
                Log.i("FFAd", "onAdClose");
                finishSplash();

            }

            @Override
            public void onAdClick() {
                MobclickAgent.onEvent(context, "fengfei_splash_adv_click");
                FFAdLogger.i("FFSplashManager  .onAdClick");
                Log.i("FFAd", "onAdClick");

                splashManager.getClickType();

            }

            @Override
            public void onAdDisplay() {
                MobclickAgent.onEvent(context, "fengfei_splash_adv_show");
                FFAdLogger.i("FFSplashManager  .onAdDisplay");
                // A shown ad ends through onAdClose, not through MSG_SKIP_SPLASH.
                adShown = true;
            }

            @Override
            public void onAdFailed(String s) {
                FFAdLogger.i("FFSplashManager  .onAdFailed: " + s);
                // Setting adShown keeps the skip timer from running finishSplash a second time
                // after this call.
                adShown = true;
                finishSplash();
            }
        } ,true);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SKIP_SPLASH) {
            // For example, with no display or failure within 2000 ms, this ends the splash; after
            // onAdDisplay it does nothing.
            if (!adShown) {
                finishSplash();
            }
        }
    }

    public void skipSplash() {
        finishSplash();
    }

    public void markPaused() {
        paused = true;
    }

    public void finishIfPaused() {
        if (paused) {
            // Clears the pending onFinish post and skip message so neither runs finishSplash
            // again.
            handler.removeCallbacksAndMessages(null);
            finishSplash();
        }
    }

    private void finishSplash() {
        onFinish.run();
    }

}
