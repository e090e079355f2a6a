/*
 * Requests a banner ad for one placement and shows it inside a container supplied by the caller.
 * loadAd hands a listener to the manager. When a banner arrives with a non-null view, the callback
 * receives true, an analytics event is logged and the view is added to the container. Closing the
 * ad empties the container, and release destroys the manager built in the constructor.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fengfei.ffadsdk.AdViews.Banner.FFBannerListener;
import com.fengfei.ffadsdk.AdViews.Banner.FFBannerManager;
import com.umeng.analytics.MobclickAgent;

import java.util.function.Consumer;

import util.LogUtil;

public class BannerAd {

    public FFBannerManager bannerManager;
    public FrameLayout container;
    public String placeId;
    public Activity activity;
    public Button button;
    /**
     * Only ever receives true; a failed request is just logged, so a caller never hears false.
     */
    public final Consumer<Boolean> callback;

    public BannerAd(Activity activity, FrameLayout container, String placeId, Consumer<Boolean> callback) {
        this.activity = activity;
        this.container = container;
        this.placeId = placeId;
        bannerManager = new FFBannerManager(activity);
        this.callback = callback;
    }

    public void loadAd() {
        bannerManager.requestAd(activity, "88", placeId, new FFBannerListener() {
            @Override
            public void onAdReceived() {
                View bannerView = bannerManager.getBannerView(activity);

                // A received ad without a view ends here, before the callback or analytics run.
                if (bannerView == null) {
                    return;
                }
                callback.accept(true);
                LogUtil.info("mFengfeibanner");
                MobclickAgent.onEvent(activity, "ttad_feed_adv_show");
                container.addView(bannerView);
            }

            @Override
            public void onAdFailedReceived(String s) {
                LogUtil.info("mFengfeibanner"+s);
            }

            @Override
            public void onAdClosed() {
                container.removeAllViews();
            }

            @Override
            public void onAdDisplayed() {

            }

            @Override
            public void onAdClicked() {

            }

        });
    }

    public void release() {
        if (bannerManager != null) {
            bannerManager.destroy();
        }
    }
}
