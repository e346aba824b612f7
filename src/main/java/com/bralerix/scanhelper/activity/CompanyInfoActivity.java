/*
 * Static text screen whose only action is the back icon, which closes it; the status-bar
 * placeholder is made transparent at the system bar height. UseHelpActivity reuses all of this
 * with another layout.
 */
package com.bralerix.scanhelper.activity;

import android.graphics.Color;
import android.view.View;

import com.bralerix.scanhelper.BaseActivity;
import com.bralerix.scanhelper.R;

/**
 * 联系我们
 */
public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initLayout() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
