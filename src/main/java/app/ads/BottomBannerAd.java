/*
 * Shows a banner at the bottom of the reader, loading only when the server-side banner switch is
 * "1" and the user is not in ad-free mode. Once both gates pass, loadAd requests a fixed
 * placement. A received view replaces the container's content and the callback gets true, while
 * failures, shows and clicks are only logged or counted as analytics events. destroy empties the
 * container and destroys the manager.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bule.free.ireader.model.ApiConfig;
import com.fengfei.ffadsdk.AdViews.Banner.FFBannerListener;
import com.fengfei.ffadsdk.AdViews.Banner.FFBannerManager;
import com.umeng.analytics.MobclickAgent;

import java.util.function.Consumer;

import util.LogUtil;

/**
 * 阅读器底部的banner广告，广告加载成功时回调true
 */
public class BottomBannerAd {

    public final Context context;
    public FFBannerManager bannerManager;
    /**
     * Called only with true; nothing here reports a failed or skipped load.
     */
    public final Consumer<Boolean> callback;
    public final FrameLayout container;

    public BottomBannerAd(Context context,FrameLayout container, Consumer<Boolean> callback) {
        this.context = context;
        bannerManager = new FFBannerManager(context);
        this.container = container;
        this.callback = callback;

    }


    /**
     * Empties the container before destroying the manager, and each step skips a null field.
     */
    public void destroy() {
        if (container != null){
            container.removeAllViews();
        }
        if (bannerManager != null) {
            bannerManager.destroy();
        }
    }

    public void loadAd() {
        // Comparing from the literal side treats a null switch value as off instead of throwing.
        if (!"1".equals(ApiConfig.INSTANCE.getBanner_ad_switch())) {
            LogUtil.debug("阅读底部banner关闭，广告类型百度，原因：后台控制关闭");
            return;
        }

        // Checked after the switch, so when both gates fail only the switch reason is logged.
        if (ApiConfig.INSTANCE.isNoAd()) {
            LogUtil.debug("阅读底部banner关闭，广告类型百度，原因：用户是vip");
            return;
        }


        bannerManager.requestAd(context, "88", "376", new FFBannerListener() {

            @Override
            public void onAdReceived() {

                View bottomBannerContainer = bannerManager.getBannerView(context);

                if (bottomBannerContainer == null) {
                    return;
                }

                if (bottomBannerContainer != null ) {
                    callback.accept(true);
                    LogUtil.info("mFengfeibanner");
                    MobclickAgent.onEvent(context, "fengfei_bottom_banner_adv_load");

                    if (container != null) {
                        // Clearing first makes a repeated load replace the previous banner rather
                        // than stack a second one.
                        container.removeAllViews();
                        container.addView(bottomBannerContainer);
                    }

                }
            }

            @Override
            public void onAdFailedReceived(String s) {
                LogUtil.debug("fengfei_bottom_banner_adv_load_failed " + s);
                MobclickAgent.onEvent(context, "fengfei_bottom_banner_adv_load_failed");
            }

            @Override
            public void onAdClosed() {
                LogUtil.debug("fengfei_bottom_banner_adv onAdClose");
                container.removeAllViews();
            }

            @Override
            public void onAdDisplayed() {
                LogUtil.debug("fengfei_bottom_banner_adv_click onAdShow ");

            }

            @Override
            public void onAdClicked() {
                MobclickAgent.onEvent(context, "fengfei_bottom_banner_adv_click");
                LogUtil.debug("fengfei_bottom_banner_adv_click onAdClicked ");

            }

        });
    }

}
