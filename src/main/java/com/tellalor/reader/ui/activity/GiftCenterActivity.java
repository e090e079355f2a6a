/*
 * Runs the gift center screen. It reads an optional code packed into the app's own APK and takes
 * sign-in days, today's sign-in flag and any used code from the logged-in user, or from
 * preferences when nobody is logged in. initData fills those fields and refreshView, called from
 * initView, paints them. Two injected presenters fetch user info, reward tiers, sign-in and
 * exchange results, which return through the view callbacks. A successful sign-in or exchange
 * updates the in-memory LoginInfo and the preference counters together.
 */
package com.tellalor.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.tellalor.reader.R;
import com.tellalor.reader.base.BaseActivity;
import com.tellalor.reader.bean.GiftMask;
import com.tellalor.reader.bean.reader.ExchangeBean;
import com.tellalor.reader.bean.reader.LoginInfo;
import com.tellalor.reader.bean.reader.SignInBean;
import com.tellalor.reader.component.ActivityModule;
import com.tellalor.reader.component.DaggerActivityComponent;
import com.tellalor.reader.manager.UserManager;
import com.tellalor.reader.ui.contract.ExchangeContract;
import com.tellalor.reader.ui.contract.GiftMaskContract;
import com.tellalor.reader.ui.presenter.GiftPresenter;
import com.tellalor.reader.ui.presenter.SignInPresenter;
import com.tellalor.reader.ui.fragment.GiftSignSucuessFragment;
import com.tellalor.reader.utils.LogUtils;
import com.tellalor.reader.utils.PreferenceUtils;
import com.tellalor.reader.utils.ProgressUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.inject.Inject;

/**
 * 功能：领钻石界面
 */

public class GiftCenterActivity extends BaseActivity implements ExchangeContract.ExchangeView,GiftMaskContract.GiftMaskView {

    /**
     * Both presenters are injected in setupComponent and detached in onDestroy.
     */
    @Inject
    GiftPresenter giftPresenter;
    @Inject
    SignInPresenter signInPresenter;

    @Bind(R.id.btn_myshared)
    TextView mbtnShared;
    @Bind(R.id.btn_gift_sign)
    TextView mbtnSign;
    @Bind(R.id.btn_gift_code_confirm)
    TextView mBtnCodeConfirm;
    @Bind(R.id.edit_gift_code)
    EditText mEditGiftCode;
    @Bind(R.id.tv_gift_signin_days)
    TextView mTvGiftSignInDays;
    @Bind(R.id.tv_gift_code_1)
    TextView mTvGiftCode1;
    @Bind(R.id.tv_gift_1)
    TextView mTvGift1;
    @Bind(R.id.tv_gift_code_2)
    TextView mTvGiftCode2;
    @Bind(R.id.tv_gift_2)
    TextView mTvGift2;
    @Bind(R.id.tv_gift_code_3)
    TextView mTvGiftCode3;
    @Bind(R.id.tv_gift_3)
    TextView mTvGift3;
    @Bind(R.id.tv_gift_code_7)
    TextView mTvGiftCode7;
    @Bind(R.id.tv_gift_7)
    TextView mTvGift7;
    @Bind(R.id.tv_gift_code_14)
    TextView mTvGiftCode14;
    @Bind(R.id.tv_gift_14)
    TextView mTvGift14;
    @Bind(R.id.tv_gift_code_21)
    TextView mTvGiftCode21;
    @Bind(R.id.tv_gift_21)
    TextView mTvGift21;
    @Bind(R.id.tv_gift_code_28)
    TextView mTvGiftCode28;
    @Bind(R.id.tv_gift_28)
    TextView mTvGift28;
    /**
     * Sign-in count shown in mTvGiftSignInDays and used to pick how many tiles are lit. It is set
     * in initData and again after a successful sign-in.
     */
    int signDays;
    /**
     * Code read from the APK. It is shown in the input only when no code has been used yet.
     */
    String giftCode;
    boolean signedToday;
    /**
     * A non-empty value means a code was already redeemed, which makes refreshView lock the input
     * and the confirm button.
     */
    String usedCode;
    @Bind(R.id.gift_share_detail_text)
    TextView giftXiangqingText;
    @Bind(R.id.giftcenter_goshare_text)
    TextView giftcenter_goshare_text;
    /**
     * Parallel lists filled in initView: index i holds the amount tile and the day label of the
     * same step (days 1, 2, 3, 7, 14, 21, 28).
     */
    List<TextView> codeViews = new ArrayList<>();
    List<TextView> dayViews = new ArrayList<>();

    /**
     * 更新已签到天数提示状态
     *
     * @param days 已签次数
     */
    private void updateDayStates(int days) {
        // When days exceeds the seven tiles, nothing is repainted. With days 4, indexes 0 to 3 get
        // the signed style and 4 to 6 the unsigned one.
        if (days <= dayViews.size()) {
            for (int i = 0; i < dayViews.size(); i++) {
                if (i < days) {
                    //签到了
                    codeViews.get(i).setBackgroundResource(R.drawable.shape_gift_rectangle_n);
                    codeViews.get(i).setTextColor(getResources().getColor(R.color.white));
                    dayViews.get(i).setTextColor(getResources().getColor(R.color.gift_center_circle_bg_yellow));
                } else {
                    codeViews.get(i).setBackgroundResource(R.drawable.shape_gift_rectangle_h);
                    codeViews.get(i).setTextColor(getResources().getColor(R.color.gift_center_circle_text_blue));
                    dayViews.get(i).setTextColor(getResources().getColor(R.color.gift_center_day_color_blue));
                }
            }
        }
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GiftCenterActivity.class));
    }

    /**
     * Scans the installed APK's zip entries for one whose name starts with META-INF/code.txt and
     * returns its first non-empty trimmed line. It returns null when no such entry exists, the
     * entry is empty, every line is blank, or reading fails.
     */
    public static String readGiftCodeFromApk(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        ZipFile apkZip = null;

        // 1. load file & read
        try {
            String code = null;
            apkZip = new ZipFile(path);
            Enumeration<? extends ZipEntry> entries = apkZip.entries();
            String entryName = null;
            ZipEntry zipEntry = null;
            while (entries.hasMoreElements()) {
                zipEntry = entries.nextElement();
                entryName = zipEntry.getName();
                // The scan stops at the first entry with a parent-directory segment, so a matching
                // entry after it is never read.
                if (entryName.contains("../")) { // unsafe entry name, stop searching
                    break;
                } else if (!entryName.startsWith("META-INF/code.txt")) {
                    continue;
                } else if (zipEntry.getSize() <= 0) { // empty entry
                    break;
                }

                // read current file
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        apkZip.getInputStream(zipEntry)));
                // If every line is blank, the loop ends with code null, which is then returned.
                while ((code = reader.readLine()) != null) {
                    code = code.trim();
                    if (!TextUtils.isEmpty(code)) { // first non-empty line
                        break;
                    }
                }

                reader.close();
                // Only the first matching entry is read.
                break;
            }

            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The zip is closed on every path, including the returns inside try and catch.
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Starts both presenter loads, whose results arrive later in onUserInfoLoaded and
     * onGiftMasksLoaded. It then paints from the current fields without waiting for them.
     */
    private void refreshView() {
        giftPresenter.loadUserInfo();
        signInPresenter.loadGiftMasks();

        mTvGiftSignInDays.setText(String.valueOf(signDays));
        // A used code takes precedence over the APK code: the input shows it and is locked
        // together with the confirm button.
        if (!TextUtils.isEmpty(usedCode)) {
            mEditGiftCode.setEnabled(false);
            mEditGiftCode.setText(usedCode);
            mBtnCodeConfirm.setBackgroundResource(R.drawable.shape_gift_affirm_gray);
            mBtnCodeConfirm.setEnabled(false);
        } else if (!TextUtils.isEmpty(giftCode)) {
            mEditGiftCode.setText(giftCode);
        }
        // onUserInfoLoaded applies the same styling for the server's flag, so the two places must
        // change together.
        if (signedToday) {
            mbtnSign.setTextColor(getResources().getColor(R.color.white));
            mbtnSign.setText(getString(R.string.gift_checked_in));
            mbtnSign.setEnabled(false);
            mbtnSign.setBackgroundResource(R.drawable.shape_sign_bg_gray);
        } else {
            mbtnSign.setEnabled(true);
            mbtnSign.setBackgroundResource(R.drawable.shape_sign_bg);
        }
        // Each call sets a new listener that replaces the previous one, so repeated refreshes do
        // not stack clicks.
        giftXiangqingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareFriendDetailActivity.start(GiftCenterActivity.this);
            }
        });
        giftcenter_goshare_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedGiftActivity.start(GiftCenterActivity.this);
            }
        });

        // The week number chooses the tile count. 10 days gives 10/7=1 and lights four tiles. 5
        // days stays in case 0 with 5%7=5 and lights three. 28 days gives 4 and lights all seven.
        // From 35 days on the quotient is 5 or more, no case matches, and the tiles keep their
        // previous look.
        switch (signDays / 7) {
            case 0:
                //显示1.2.3天的提示
                if (signDays % 7 == 1) {
                    updateDayStates(1);
                } else if (signDays % 7 == 2) {
                    updateDayStates(2);
                } else if (signDays % 7 == 3) {
                    updateDayStates(3);
                } else if (signDays % 7 == 0) {
                    updateDayStates(0);
                } else {
                    // Days 4 to 6 of the first week still light three tiles, because the day-7
                    // tile needs a full week.
                    updateDayStates(3);
                }
                break;
            case 1:
                //第一个星期已签到，开始显示第二个星期
                updateDayStates(4);
                break;
            case 2:
                //第二个星期已签到，开始显示第三个星期
                updateDayStates(5);
                break;
            case 3:
                //第三个星期已签到，开始显示第四个星期
                updateDayStates(6);
                break;
            case 4:
                //第四个星期已签到，全部完成
                updateDayStates(7);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        statusBarColor = ContextCompat.getColor(this, R.color.theme_blue_bg);
        return R.layout.activity_gift_center;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getString(R.string.gift_bonus_center));
        toolbar.setNavigationIcon(R.drawable.icon_back_white);
    }

    @Override
    public void initData() {
        // The APK code is read on every start and is only logged here. refreshView decides whether
        // to show it.
        giftCode = readGiftCodeFromApk(this);
        LogUtils.d("giftCode : " + giftCode);
        LoginInfo info = UserManager.getInstance().getLoginInfo();
        // Without a login, signedToday keeps its default false, so the sign button stays enabled.
        if (info == null) {
            //没登录
            signDays = PreferenceUtils.getInstance().getInt("signDays", 0);
            usedCode = PreferenceUtils.getInstance().getString("usedCode", "");
        } else {
            signDays = info.signDays;
            signedToday = info.signStatus;
            usedCode = info.usedCode;
        }
    }

    @Override
    public void initView() {
        // The order must match the tiers: positions 0 to 6 stand for days 1, 2, 3, 7, 14, 21 and
        // 28, which updateDayStates and refreshView rely on.
        codeViews.add(mTvGiftCode1);
        codeViews.add(mTvGiftCode2);
        codeViews.add(mTvGiftCode3);
        codeViews.add(mTvGiftCode7);
        codeViews.add(mTvGiftCode14);
        codeViews.add(mTvGiftCode21);
        codeViews.add(mTvGiftCode28);
        dayViews.add(mTvGift1);
        dayViews.add(mTvGift2);
        dayViews.add(mTvGift3);
        dayViews.add(mTvGift7);
        dayViews.add(mTvGift14);
        dayViews.add(mTvGift21);
        dayViews.add(mTvGift28);
        // refreshView needs both lists filled first, since updateDayStates indexes them.
        refreshView();
        mEditGiftCode.clearFocus();
        giftPresenter.attachView(this);
        signInPresenter.attachView(this);
    }

    @Override
    protected void setupComponent(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public void onGiftMasksLoaded(List<GiftMask> giftMasks) {
        // Requires at least six tiers, though only the first five are read. The first three tiles
        // all show tier 0, and days 7, 14, 21 and 28 take tiers 1 to 4. Fewer entries leave the
        // tiles unchanged.
        if (giftMasks.size() > 5) {
            mTvGiftCode1.setText(giftMasks.get(0).getCount());
            mTvGiftCode2.setText(giftMasks.get(0).getCount());
            mTvGiftCode3.setText(giftMasks.get(0).getCount());
            mTvGiftCode7.setText(giftMasks.get(1).getCount());
            mTvGiftCode14.setText(giftMasks.get(2).getCount());
            mTvGiftCode21.setText(giftMasks.get(3).getCount());
            mTvGiftCode28.setText(giftMasks.get(4).getCount());
        }

    }

    @Override
    public void onGiftEmpty() {

    }

    @OnClick(R.id.btn_gift_sign)
    public void onClickMySignIn() {
        if (giftPresenter != null) {
            giftPresenter.signIn();
        }
    }

    @OnClick(R.id.btn_myshared)
    public void onClickMyShared() {
        SharedGiftActivity.start(this);
    }

    @OnClick(R.id.btn_gift_code_confirm)
    public void onClickCodeConfirm() {
        String code = mEditGiftCode.getText().toString();
        // Only exactly five characters are sent. Shorter input shows the invalid-code toast, and
        // longer input reaches the last branch, which asks for a code.
        if (!TextUtils.isEmpty(code) && code.length() == 5) {
            ProgressUtils.show(this);
            giftPresenter.exchangeCode(code);
        } else if (code != null && code.length() < 5) {
            Toast.makeText(this, "邀请码无效", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "请输入兑换码", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (giftPresenter != null) {
            giftPresenter.detachView();
        }
        if (signInPresenter != null) {
            signInPresenter.detachView();
        }
    }

    @Override
    public void showOperationFailed() {
        Toast.makeText(this, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onExchangeResult(ExchangeBean result) {
        // 2000 marks success. 2001 and 2002 show the same invalid-code message, and any other
        // result, including null, shows a generic failure.
        if (result != null && result.result == 2000) {
            Toast.makeText(this, "恭喜！成功兑换" + result.bonus + "钻石", Toast.LENGTH_SHORT).show();
            // The redeemed code is taken from the input and stored both on LoginInfo and under
            // usedCode in preferences, so a later start locks the input through refreshView.
            String code = mEditGiftCode.getText().toString();
            LoginInfo info = UserManager.getInstance().getLoginInfo();
            if (info != null) {
                info.diamcoin += result.bonus;
                info.usedCode = code;
            }
            // The preference counter is raised even when a user is logged in, so both stores grow
            // by the same bonus.
            int diamcoin = PreferenceUtils.getInstance().readInt("diamcoin");
            PreferenceUtils.getInstance().putInt("diamcoin", diamcoin + result.bonus);
            PreferenceUtils.getInstance().putString("usedCode", code);
            mEditGiftCode.setEnabled(false);
            mBtnCodeConfirm.setEnabled(false);
        } else if (result != null && result.result == 2001) {
            Toast.makeText(this, "邀请码无效", Toast.LENGTH_SHORT).show();
        } else if (result != null && result.result == 2002) {
            Toast.makeText(this, "邀请码无效", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "兑换失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserInfoLoaded(LoginInfo model) {
        if (model != null) {
            if (model.signStatus) {
                //已签到
                mbtnSign.setTextColor(getResources().getColor(R.color.white));
                mbtnSign.setText(getString(R.string.gift_checked_in));
                mbtnSign.setEnabled(false);
                mbtnSign.setBackgroundResource(R.drawable.shape_sign_bg_gray);
            } else {
                mbtnSign.setEnabled(true);
                mbtnSign.setBackgroundResource(R.drawable.shape_sign_bg);
            }
            // The fetched info replaces the stored login info, so server values overwrite fields
            // that were changed locally after a sign-in or exchange.
            UserManager.getInstance().saveLoginInfo(model);
        }
    }

    @Override
    public void onSignInResult(SignInBean result) {
        // On success, the fields, LoginInfo and preferences are all updated before refreshView.
        // That call repaints from signDays and signedToday and starts a new user-info load.
        if (result != null && result.sign) {
            int bonus = result.signBonus;
            GiftSignSucuessFragment.newInstance(bonus).show(getSupportFragmentManager(), "signin");
            signDays = result.signDays;
            signedToday = true;
            LoginInfo info = UserManager.getInstance().getLoginInfo();
            if (info != null) {
                info.signDays = result.signDays;
                // The sign-in bonus goes to bookcoin, while the exchange bonus in onExchangeResult
                // goes to diamcoin.
                info.bookcoin += bonus;
                info.signStatus = true;
            }
            PreferenceUtils.getInstance().putInt("signDays", result.signDays);
            int bookcoin = PreferenceUtils.getInstance().readInt("bookcoin");
            PreferenceUtils.getInstance().putInt("bookcoin", bookcoin + bonus);
            refreshView();
        } else {
            Toast.makeText(this, "签到失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
