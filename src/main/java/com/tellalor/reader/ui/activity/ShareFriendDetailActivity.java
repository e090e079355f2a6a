/*
 * Opens the share friend detail screen through start. The layout is the common activity_title, so
 * initToolbar only titles the toolbar and sets a white back icon that BaseActivity wires to
 * finish.
 */
package com.tellalor.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.tellalor.reader.R;
import com.tellalor.reader.base.BaseActivity;

public class ShareFriendDetailActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareFriendDetailActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_title;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getString(R.string.share_friend_detail));
        toolbar.setNavigationIcon(R.drawable.icon_back_white);
    }
}
