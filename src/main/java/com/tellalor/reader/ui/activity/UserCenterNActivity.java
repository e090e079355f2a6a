/*
 * Personal-center screen showing the user's code, coin and diamond counts, plus links to the
 * share, FAQ, Wi-Fi, night-mode and settings screens. initView attaches the injected presenter,
 * shows a loading dialog and asks for fresh user info after a short delay. The presenter answers
 * through showUserInfo, which closes the dialog, fills the three text fields and stores the result
 * in UserManager. refreshUserInfo fills the same fields from that stored copy. The presenter must
 * be injected by setupComponent before initView runs, and it is detached in onDestroy.
 */
package com.tellalor.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tellalor.reader.R;
import com.tellalor.reader.base.BaseActivity;
import com.tellalor.reader.bean.GiftMask;
import com.tellalor.reader.bean.reader.LoginInfo;
import com.tellalor.reader.component.ActivityModule;
import com.tellalor.reader.component.DaggerActivityComponent;
import com.tellalor.reader.manager.SettingManager;
import com.tellalor.reader.manager.UserManager;
import com.tellalor.reader.service.DownloadBookService;
import com.tellalor.reader.ui.contract.ExchangeContract;
import com.tellalor.reader.ui.presenter.SignInPresenter;

import java.util.List;

import javax.inject.Inject;

public class UserCenterNActivity extends BaseActivity implements ExchangeContract.ExchangeView{

    @Inject
    SignInPresenter  presenter;

    @Bind(R.id.usercenter_leave_coin)
    TextView coinText;
    @Bind(R.id.usercenter_leave_diamond)
    TextView diamondText;
    @Bind(R.id.user_center_code)
    TextView codeText;


    @Bind(R.id.userenter_commenproblem_layout)
    RelativeLayout commenProblemLayout;
    @Bind(R.id.usercenter_share_friend_layout)
    RelativeLayout shareFriendLayout;
    @Bind(R.id.usercenter_wifi_layout)
    RelativeLayout wifiLayout;
    @Bind(R.id.usercenter_night_mode_layout)
    RelativeLayout nightModeLayout;
    @Bind(R.id.usercenter_setting_layout)
    RelativeLayout settingLayout;
    @Bind(R.id.usercenter_night_mode_image)
    ImageView nightModeImage;

    /**
     * Starts the screen without extras, because all data comes from UserManager and the presenter.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,UserCenterNActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setupComponent(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        // Sets statusBarColor as a side effect of returning the layout id, so the blue color is in
        // place whenever the layout id is requested.
        statusBarColor = ContextCompat.getColor(this, R.color.theme_blue_bg);
        return R.layout.activity_user_center_n;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getString(R.string.account_personal_center));
        toolbar.setNavigationIcon(R.drawable.icon_back_white);
    }

    @Override
    public void refreshUserInfo() {
        // Reads the stored login info and does not call the presenter. With no stored info it
        // shows an empty code and "0" for both counts.
        LoginInfo loginInfo = UserManager.getInstance().getLoginInfo();
        if(loginInfo!=null){
            codeText.setText(loginInfo.icode);
            codeText.getPaint().setFakeBoldText(true);

            // String concatenation turns the numbers into text, e.g. bookcoin 120 becomes "120".
            coinText.setText(loginInfo.bookcoin+"");
            diamondText.setText(loginInfo.diamcoin+"");

        }else{
            codeText.setText("");

            coinText.setText("0");
            diamondText.setText("0");
        }
    }


    @Override
    public void initView() {
        // Attaches before the request is scheduled, so the presenter already has this view when it
        // answers through showUserInfo.
        presenter.attachView(this);
        getDialog().show();
        // Posting on codeText delays the request by 500 ms and runs it on the UI thread. The
        // loading dialog stays up until showUserInfo dismisses it.
        codeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.requestUserInfo();
            }
        },500);

        shareFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareFriendDetailActivity.start(UserCenterNActivity.this);
            }
        });

        commenProblemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenProblemActivity.start(UserCenterNActivity.this);
            }
        });

        wifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiBookActivity.start(UserCenterNActivity.this);
            }
        });

        nightModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNightMode();
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(UserCenterNActivity.this);
            }
        });

        // Sets the switch image from the stored setting so that it matches the current mode each
        // time the view is set up.
        if(SettingManager.getInstance().isNightMode()){
            nightModeImage.setImageResource(R.drawable.switch_h);
        }else{
            nightModeImage.setImageResource(R.drawable.switch_n);
        }

    }

    @Override
    public void showUserInfo(LoginInfo loginInfo) {
        // Dismisses the dialog before the null check, so it closes even when no info arrives. A
        // null result leaves the fields showing their earlier values.
        dismissDialog();
        if(loginInfo!=null){
            codeText.setText(loginInfo.icode);
            codeText.getPaint().setFakeBoldText(true);

            coinText.setText(loginInfo.bookcoin+"");
            diamondText.setText(loginInfo.diamcoin+"");

            // Saving the info lets refreshUserInfo show these values later without a new request.
            UserManager.getInstance().saveLoginInfo(loginInfo);
        }
    }

    @Override
    public void showGiftMasks(List<GiftMask> list) {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Flips the stored flag, the switch image and the app-wide AppCompat night mode together, so
     * all three agree. For example, when night mode is on, it stores false, shows switch_n and
     * sets MODE_NIGHT_NO.
     */
    public void toggleNightMode(){
        if(SettingManager.getInstance().isNightMode()){
            SettingManager.getInstance().setNightMode(false);
            nightModeImage.setImageResource(R.drawable.switch_n);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else{
            SettingManager.getInstance().setNightMode(true);
            nightModeImage.setImageResource(R.drawable.switch_h);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        // Cancels the download service and then recreates this activity, so it is rebuilt under
        // the new night mode.
        DownloadBookService.cancel();
        recreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where injection did not run before the activity is
        // destroyed.
        if(presenter != null) {
            presenter.detachView();
        }
    }
}
