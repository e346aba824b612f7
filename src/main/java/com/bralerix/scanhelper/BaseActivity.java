/*
 * Base for every screen. Subclasses supply a layout and two setup hooks, and both hooks may call
 * findViewById because setContentView runs before them. The static helper that sizes a status-bar
 * placeholder is shared with BaseFragment.
 */
package com.bralerix.scanhelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 所有页面的基类：onCreate 中依次 setContentView(initLayout())、initView()、initData()
 */
public abstract class BaseActivity extends Activity {

    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(initLayout());
        initView();
        initData();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 让占位控件取得状态栏的高度和颜色
     */
    protected void setStatusBarColor(int viewId, int color) {
        setStatusBarView(findViewById(viewId), color);
    }

    static void setStatusBarView(View view, int color) {
        // getIdentifier returns 0 when the system dimension is absent, so the view keeps its
        // layout height but still takes the color.
        int resId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            view.getLayoutParams().height = view.getResources().getDimensionPixelSize(resId);
        }
        view.setBackgroundColor(color);
    }
}
