/*
 * Base for fragments: onAttach keeps the attaching context both as a Context and cast to Activity.
 * The status-bar helper searches a given root view, because android.app.Fragment has no
 * findViewById of its own.
 */
package com.bralerix.scanhelper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

/**
 * 所有 Fragment 的基类
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    /**
     * 让占位控件取得状态栏的高度和颜色
     */
    protected void setStatusBarColor(View root, int viewId, int color) {
        BaseActivity.setStatusBarView(root.findViewById(viewId), color);
    }
}
