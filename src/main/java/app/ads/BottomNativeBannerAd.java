/*
 * Renders a native ad as the bottom banner of the reader. showPrimaryBanner and
 * showSecondaryBanner apply the same two gates, the server-side banner switch and the ad-free
 * check, and then read a placement id from the shared reader config; the primary id goes to
 * loadNativeBanner. That method requests ads and inflates the banner layout into a click-watching
 * container. It fills the title, subtitle and cover from the first ad, swaps the result into the
 * container and registers the clickable views with the manager. The dislike icon runs the caller's
 * clickAction, and hide empties and collapses the container.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bule.free.ireader.model.ApiConfig;
import com.fengfei.ffadsdk.AdViews.Native.FFNativeInfo;
import com.fengfei.ffadsdk.AdViews.Native.FFNativeLoadListener;
import com.fengfei.ffadsdk.AdViews.Native.FFNativeManager;
import com.fengfei.ffadsdk.AdViews.Native.FFNativeShowListener;
import com.fengfei.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.fengfei.ffadsdk.Common.Util.FFAdLogger;
import com.free.myxiaoshuo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import reader.ReaderHolder;

import util.LogUtil;

import image.ImageLoader;

/**
 * 阅读器底部的原生banner广告
 */
public class BottomNativeBannerAd {


    public FrameLayout container;
    public final Activity activity;
    /**
     * Run when the dislike icon is tapped; onClick calls it without a null check, hence the
     * non-null contract.
     */
    public final Runnable clickAction;


    public BottomNativeBannerAd(Activity activity, FrameLayout container, @NonNull Runnable clickAction) {
        this.container = container;
        this.activity = activity;
        this.clickAction = clickAction;

    }


    public void showPrimaryBanner() {
        // The literal-side equals treats a null switch value as off.
        if (!"1".equals(ApiConfig.INSTANCE.getBanner_ad_switch())) {
            //后台关闭了底部广告，不展示
            LogUtil.debug("阅读底部banner关闭，广告类型凤飞，原因：后台控制关闭");
            return;
        }

        if (ApiConfig.INSTANCE.isNoAd()) {
            LogUtil.debug("阅读底部banner关闭，广告类型凤飞，原因：用户是vip");
            return;
        }

        // Read on every call, so a changed reader config takes effect on the next show.
        String primaryBannerId = ReaderHolder.INSTANCE.getInstance().getReaderConfig().getPrimaryBannerId();
        loadNativeBanner(primaryBannerId, false);
    }

    /**
     * Uses the same two gates as showPrimaryBanner, then reads the secondary placement id instead.
     */
    public void showSecondaryBanner() {
        if (!"1".equals(ApiConfig.INSTANCE.getBanner_ad_switch())) {
            //后台关闭了底部广告，不展示
            LogUtil.debug("阅读底部banner关闭，广告类型凤飞，原因：后台控制关闭");
            return;
        }

        if (ApiConfig.INSTANCE.isNoAd()) {
            LogUtil.debug("阅读底部banner关闭，广告类型凤飞，原因：用户是vip");
            return;
        }

        String secondaryBannerId = ReaderHolder.INSTANCE.getInstance().getReaderConfig().getSecondaryBannerId();
        reserveBanner(secondaryBannerId, true);
    }

    private void reserveBanner(String bannerId, boolean flag) {

    }

    private void loadNativeBanner(String bannerId, boolean flag) {
        // flag picks the analytics event names: true uses the plain names and false the "_other"
        // ones. showPrimaryBanner passes false, so a primary banner logs
        // fengfeiad_banner_adv_show_other and fengfeiad_banner_adv_load_success_other.
        String showEventName = flag ? "fengfeiad_banner_adv_show" : "fengfeiad_banner_adv_show_other";
        String loadEventName = flag ? "fengfeiad_banner_adv_load_success" : "fengfeiad_banner_adv_load_success_other";
        // A fresh manager per call; the listener closes over it and later calls showAd on the same
        // instance.
        FFNativeManager nativeManager = new FFNativeManager(activity);

        nativeManager.requestAd(activity, "88", bannerId, new FFNativeLoadListener() {
            @Override
            public void onNativeAdReceived(ArrayList<FFNativeInfo> ffNativeInfos) {
                LogUtil.log("doms", "onNativeAdReceived: " + ffNativeInfos);
                // Only the first ad of the list is used; a null list or a null first entry leaves
                // the container untouched.
                if (ffNativeInfos == null || ffNativeInfos.get(0) == null)
                    return;
                if (container == null)
                    return;

                FFNativeInfo ffNativeInfo = ffNativeInfos.get(0);
                FFNativeViewContainer nativeContainer = new FFNativeViewContainer(activity); //该容器中的子view将会被监听点击
                // With attachToRoot true, inflate returns nativeContainer itself, so the lookups
                // below search the inflated layout inside it.
                View root = LayoutInflater.from(activity).inflate(R.layout.ttad_banner, nativeContainer, true);
                if (root == null) {
                    return;
                }
                // Counts loads, passing how many ads arrived as the event label.
                MobclickAgent.onEvent(activity, "fengfeiad_banner_adv_load_count", String.valueOf(ffNativeInfos.size()));
                // Clearing first replaces any earlier banner, and VISIBLE undoes a prior hide().
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(nativeContainer);


                MobclickAgent.onEvent(activity, showEventName);
                MobclickAgent.onEvent(activity, loadEventName);

                ImageView imgDislike = root.findViewById(R.id.iv_dislike);
                TextView tvSubTitle = root.findViewById(R.id.tv_sub_title);
                TextView tvTitle = root.findViewById(R.id.tv_title);
                ImageView ivBannerCover = root.findViewById(R.id.iv_banner_cover);

                tvTitle.setText(ffNativeInfo.getkAdTitle());
                tvSubTitle.setText(ffNativeInfo.getkAdDesc());


                ArrayList<String> imageList = ffNativeInfo.getkAdimgList();
                int adType = ffNativeInfo.getAdType();

                // Type 2 takes the first entry of the image list and skips it when the list is
                // null or empty or that entry is empty; type 1 uses the single image URL; any
                // other type leaves the cover unset.
                if (adType == 2) {
                    if (imageList != null && !imageList.isEmpty()) {
                        String image = imageList.get(0);
                        if (!TextUtils.isEmpty(image)) {
                            ImageLoader.load(ivBannerCover, image);
                        }
                    }
                } else if (adType == 1) {
                    ImageLoader.load(ivBannerCover, ffNativeInfo.getkAdImageUrl());
                }

                // Title, subtitle and cover are handed to showAd as the clickable views; the
                // dislike icon stays out of this list and runs clickAction instead.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(tvTitle);
                clickViews.add(tvSubTitle);
                clickViews.add(ivBannerCover);
                imgDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickAction.run();
                    }
                });

                LogUtil.log("doms", "底部banner ---- clickableViews: " + clickViews);

                // Registers clicks on the listed views inside nativeContainer; the show callbacks
                // below only log.
                nativeManager.showAd(nativeContainer, clickViews, new FFNativeShowListener() {
                    @Override
                    public void onNativeAdExposured() {
                        FFAdLogger.i("FFNativeManager  .onNativeAdExposured");
                    }

                    @Override
                    public void onNativeAdClicked() {
                        FFAdLogger.i("FFNativeManager  .onNativeAdClicked");
                    }

                    @Override
                    public void onNativeAdShowFail(String s) {
                        FFAdLogger.e("FFNativeManager  .onNativeAdShowFail"
                                + s);
                    }
                });
            }

            @Override
            public void onNativeAdReceiveFailed(String s) {
                LogUtil.log("doms", "onNativeAdReceiveFailed: " + s);
            }

            @Override
            public void onDownloadStatusChange(int i) {
                LogUtil.log("doms", "onDownloadStatusChange: " + i);
            }
        });
    }


    private void bindBannerView(View adView, FFNativeInfo info) {
        ImageView imgDislike = adView.findViewById(R.id.iv_dislike);
        TextView tvSubTitle = adView.findViewById(R.id.tv_sub_title);
        TextView tvTitle = adView.findViewById(R.id.tv_title);
        ImageView ivBannerCover = adView.findViewById(R.id.iv_banner_cover);

        tvTitle.setText(info.getkAdTitle());
        tvSubTitle.setText(info.getkAdDesc());


        ArrayList<String> imageList = info.getkAdimgList();
        int adType = info.getAdType();
        LogUtil.log("doms", "imageList: " + imageList + " ;adType: " + adType);

        if (adType == 2) {
            if (imageList != null && !imageList.isEmpty()) {
                String image = imageList.get(0);
                LogUtil.log("doms", "image: " + image);
                if (!TextUtils.isEmpty(image)) {
                    ImageLoader.load(ivBannerCover, image);
                }
            }
        } else if (adType == 1) {
            ImageLoader.load(ivBannerCover, info.getkAdImageUrl());
        }


    }


    /**
     * GONE also frees the banner's layout space; the next successful load in loadNativeBanner
     * makes it visible again.
     */
    public void hide() {
        if (container == null) return;
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

}
