/*
 * Loads a native feed ad for one placement and shows it in a container supplied by the caller.
 * loadAd requests ads and keeps the first ad of the first response in nativeInfo; later responses
 * are ignored while that field is set. Type 0 ads bring their own view, which is moved into a
 * click-watching container. Other types inflate a layout that renderAd fills and registers with
 * the manager. Both paths swap the container's content after a 100 ms delay and report true to the
 * callback.
 */
package app.ads;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fengfei.ffadsdk.AdViews.Native.FFNativeInfo;
import com.fengfei.ffadsdk.AdViews.Native.FFNativeLoadListener;
import com.fengfei.ffadsdk.AdViews.Native.FFNativeManager;
import com.fengfei.ffadsdk.AdViews.Native.FFNativeShowListener;
import com.fengfei.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.fengfei.ffadsdk.Common.Util.FFAdLogger;
import com.free.myxiaoshuo.R;
import com.umeng.analytics.MobclickAgent;

import theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import image.ImageLoader;

import util.LogUtil;

public class NativeAd {

    public FFNativeManager nativeManager;
    public FrameLayout container;
    public String placeId;
    public Activity activity;
    public Button button;
    public final Consumer<Boolean> callback;
    /**
     * Set by the first received ad and never cleared here, so one instance renders at most one ad
     * however often loadAd runs.
     */
    public FFNativeInfo nativeInfo;

    public NativeAd(Activity activity, FrameLayout container, String placeId, Consumer<Boolean> callback) {
        this.activity = activity;
        this.container = container;
        this.placeId = placeId;
        nativeManager = new FFNativeManager(activity);
        this.callback = callback;
    }

    public void loadAd() {
        // True only for placement "395" and passed as the last requestAd argument; the same
        // placement also keeps the layout's own background below.
        boolean autoSelectTemp = "395".equals(placeId);

        nativeManager.requestAd(activity, "88", placeId, new FFNativeLoadListener() {


            @Override
            public void onNativeAdReceived(ArrayList<FFNativeInfo> ffNativeInfos) {
                LogUtil.log("doms", "onNativeAdReceived: " + ffNativeInfos);
                // A null list or a null first entry ends the callback without reporting anything.
                if (ffNativeInfos == null || ffNativeInfos.get(0) == null)
                    return;

                if (nativeInfo == null) {

                    nativeInfo = ffNativeInfos.get(0);

                    LogUtil.log("doms", "ffNativeInfo: " + nativeInfo.getAdType());
                    // Type 0 uses the view supplied by the ad info itself; every other type is
                    // drawn from the app's layout.
                    if (nativeInfo.getAdType() == 0) {
                        FFNativeViewContainer nativeContainer = new FFNativeViewContainer(activity); //该容器中的子view将会被监听点击

                        // The attach runs 100 ms later on the container's queue, while the
                        // callback and showAd below run at once, before the view is in the
                        // container.
                        container.postDelayed(() -> {
                            View subView = nativeInfo.getChildView();
                            LogUtil.log("doms", "subView: " + subView);
                            if (subView != null) {
                                // A view can have only one parent and addView throws if it already
                                // has one, so it is detached first.
                                ViewGroup parent = (ViewGroup) subView.getParent();
                                if (parent != null) {
                                    parent.removeView(subView);
                                }
                                nativeContainer.addView(subView);
                            }

                            container.removeAllViews();
                            container.setVisibility(View.VISIBLE);
                            container.addView(nativeContainer);
                        }, 100);
                        callback.accept(true);
                        // No views are registered as clickable for this type; the list passed to
                        // showAd is empty.
                        ArrayList<View> viewlist = new ArrayList<View>();
                        nativeManager.showAd(nativeContainer, viewlist, new FFNativeShowListener() {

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
                                        +s);

                            }
                        });
                    }else {
                        FFNativeViewContainer nativeContainer = new FFNativeViewContainer(activity); //该容器中的子view将会被监听点击

                        // inflate with attachToRoot true returns nativeContainer, so root is that
                        // container; a null here is the only path that reports false.
                        View root = LayoutInflater.from(activity).inflate(R.layout.ttad_native_ad_white, nativeContainer, true);
                        if (root == null) {
                            callback.accept(false);
                            return;
                        }
                        ConstraintLayout layoutContainer = root.findViewById(R.id.layout_root);
                        // Other placements paint the layout with the current theme's background
                        // color.
                        if (!"395".equals(placeId)) {
                            layoutContainer.setBackgroundColor(ThemeColors.current.getBackgroundColor());
                        }
                        // Delayed like the type 0 path; the callback, analytics and renderAd run
                        // before this attach happens.
                        container.postDelayed(() -> {
                            container.removeAllViews();
                            container.setVisibility(View.VISIBLE);
                            container.addView(nativeContainer);

                        }, 100);
                        callback.accept(true);

                        MobclickAgent.onEvent(activity, "ttad_feed_adv_show");
                        // Renders the same first ad that was stored in nativeInfo.
                        renderAd(root, nativeContainer, ffNativeInfos.get(0));
                        LogUtil.log("doms", "FengfeiFeedAdDel --- onNativeAdReceived: " + ffNativeInfos.size());
                    }
                }
            }

            @Override
            public void onNativeAdReceiveFailed(String s) {
                LogUtil.log("doms", "FengfeiFeedAdDel --- onNativeAdReceiveFailed: " + s);
            }

            @Override
            public void onDownloadStatusChange(int i) {
                LogUtil.log("doms", "FengfeiFeedAdDel --- onDownloadStatusChange: " + i);
            }
        }, autoSelectTemp);

    }

    /**
     * Fills the title, description and image of the inflated layout from one ad, wires the dislike
     * icon, and passes the text and image views to showAd as the clickable views.
     */
    private void renderAd(View adView, FFNativeViewContainer nativeContainer, FFNativeInfo ffNativeInfo) {
        TextView tvTitle = adView.findViewById(R.id.tv_native_ad_title);
        LogUtil.log("doms", "tvTitle: " + tvTitle);
        tvTitle.setText(ffNativeInfo.getkAdTitle());

        TextView tvDesc = adView.findViewById(R.id.tv_native_ad_desc);
        tvDesc.setText(ffNativeInfo.getkAdDesc());
        ImageView imgDislike = adView.findViewById(R.id.img_native_dislike);

        int adType = ffNativeInfo.getAdType();
        ArrayList<String> imageList = ffNativeInfo.getkAdimgList();
        LogUtil.log("doms", "imageList: " + imageList + " ;adType: " + adType);
        ImageView imageView = adView.findViewById(R.id.iv_native_image);
        // Type 2 loads the first image-list entry when the list and that entry are non-empty; type
        // 1 loads the single image URL; other types load no image.
        if (adType == 2) {
            if (imageList != null && !imageList.isEmpty()) {
                String image = imageList.get(0);
                LogUtil.log("doms", "image: " + image);
                if (!TextUtils.isEmpty(image)) {
                    ImageLoader.load(imageView, image);
                }
            }
        } else if (adType == 1) {
            ImageLoader.load(imageView, ffNativeInfo.getkAdImageUrl());
        }

        List<View> clickViews = new ArrayList<>();
        clickViews.add(tvTitle);
        clickViews.add(tvDesc);
        clickViews.add(imageView);
        imgDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dislike empties only nativeContainer, which stays attached in container;
                // nativeInfo also stays set, so a later loadAd shows nothing new.
                nativeContainer.removeAllViews();

            }
        });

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
}
