package com.tellalor.reader.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellalor.reader.bean.reader.LoginInfo;
import com.tellalor.reader.utils.PreferenceUtils;

/**
 * Holds the logged-in user's info. The screens change the object they get in place; a saved one is
 * kept in preferences across starts.
 */
public class UserManager {

    private static final String KEY_LOGIN_INFO = "loginInfo";
    private static UserManager sInstance;

    private LoginInfo mLoginInfo;

    /** Called at the app's start. */
    public static void init() {
        sInstance = new UserManager();
    }

    public static UserManager getInstance() {
        return sInstance;
    }

    private UserManager() {
        String json = PreferenceUtils.getInstance().getString(KEY_LOGIN_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            mLoginInfo = new Gson().fromJson(json, LoginInfo.class);
        }
    }

    /** The cached login info, null when nobody is logged in. */
    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public void saveLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        PreferenceUtils.getInstance().putString(KEY_LOGIN_INFO, new Gson().toJson(loginInfo));
    }
}
