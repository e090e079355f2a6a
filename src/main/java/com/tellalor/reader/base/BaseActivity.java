package com.tellalor.reader.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.tellalor.reader.R;
import com.tellalor.reader.component.ActivityModule;

/**
 * Base of every screen: sets the layout, binds its views, sets up the toolbar, injects the screen
 * and then lets it load its data and fill its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Set in getLayoutId; a value other than 0 colours the status bar. */
    protected int statusBarColor = 0;
    protected Toolbar toolbar;
    protected Context mContext;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            // The title is set before setSupportActionBar, which keeps a title already on the bar.
            initToolbar();
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        setupComponent(new ActivityModule(this));
        initData();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initToolbar();

    protected void setupComponent(ActivityModule activityModule) {
    }

    public void initData() {
    }

    public void initView() {
    }

    protected void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public ProgressDialog getDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage(getString(R.string.loading));
        }
        return mDialog;
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
