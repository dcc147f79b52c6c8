/*
 * Shows the about screen with a fixed title and the app version. There are no views to keep and no
 * click handling, so most of the hooks are empty.
 */
package com.midedex.xuheapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.utils.Mobile;

/**
 * 关于我们：应用名与版本
 */
public class ForusActivity extends BaseActivity {

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forus);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    /**
     * No views are kept; the version text is looked up once in processLogic.
     */
    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        // The version line reads 版本 followed by Mobile.getAppVersion().
        setTopTitle("关于我们");
        ((TextView) findViewById(R.id.tv_forus_version)).setText("版本 " + Mobile.getAppVersion());
    }

    /**
     * No view registers the activity as its listener, so this is never reached; the back button
     * has its own listener.
     */
    @Override
    protected void onClickEvent(View v) {
    }
}
