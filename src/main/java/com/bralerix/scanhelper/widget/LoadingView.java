/*
 * Shows the loading layout as a dialog in the given theme. Back press cannot dismiss it, so the
 * code that shows it must also dismiss it.
 */
package com.bralerix.scanhelper.widget;

import android.app.Dialog;
import android.content.Context;

import com.bralerix.scanhelper.R;

/**
 * 识别中的加载弹框
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
