/*
 * A screen with only a titled toolbar. start opens it; BaseActivity inflates the shared
 * activity_title layout and calls initToolbar, which sets the title and a back icon whose tap
 * finishes the screen.
 */
package com.tellalor.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.tellalor.reader.R;
import com.tellalor.reader.base.BaseActivity;

public class CommenProblemActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommenProblemActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_title;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getString(R.string.commen_problem));
        toolbar.setNavigationIcon(R.drawable.icon_back_white);
    }
}
