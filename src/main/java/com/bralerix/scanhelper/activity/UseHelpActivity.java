/*
 * Same screen and back behaviour as CompanyInfoActivity, but with a different layout.
 */
package com.bralerix.scanhelper.activity;

import com.bralerix.scanhelper.R;

/**
 * 使用帮助，与联系我们同样是一页文字
 */
public class UseHelpActivity extends CompanyInfoActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_use_help;
    }
}
