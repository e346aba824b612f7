/*
 * Builds the "mine" tab, a set of rows that each open another screen. initView finds the rows and
 * sets this fragment as their click listener. onClick picks the target from the clicked view's id.
 * The privacy row opens WebViewActivity with a bundled asset page and a title.
 */
package com.bralerix.scanhelper.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralerix.scanhelper.BaseFragment;
import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.activity.CompanyInfoActivity;
import com.bralerix.scanhelper.activity.OpinBackActivity;
import com.bralerix.scanhelper.activity.UseHelpActivity;
import com.bralerix.scanhelper.activity.WebViewActivity;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    //联系我们和备案
    private RelativeLayout rlCompany;
    private RelativeLayout rlYinsi;
    /**
     * This asset page is shown inside the app by WebViewActivity through the "url" extra; it needs
     * no network.
     */
    private static final String ruleUrl ="file:///android_asset/ys.html";
    private static final String agreeUrl ="file:///android_asset/yh.html";
    //使用帮助
    private RelativeLayout rlUseHelp;
    //意见反馈
    private RelativeLayout rlOpin;

    public MineFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_mine,container,false);
        setStatusBarColor(root,R.id.tv_status_bar,Color.TRANSPARENT);
        initView(root);
        return root;
    }

    private void initView(View view) {
        rlCompany = view.findViewById(R.id.rl_comp);
        rlYinsi = view.findViewById(R.id.rl_yinsi);
        rlUseHelp = view.findViewById(R.id.rl_use_help);
        rlOpin = view.findViewById(R.id.rl_opin);

        rlCompany.setOnClickListener(this);
        rlYinsi.setOnClickListener(this);
        rlUseHelp.setOnClickListener(this);
        rlOpin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each id maps to exactly one screen; an id not handled here is ignored.
        if (id == R.id.rl_comp) {
            startActivity(new Intent(mActivity,CompanyInfoActivity.class));
        } else if (id == R.id.rl_use_help) {
            Intent intent = new Intent(getActivity(), UseHelpActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.rl_yinsi) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // WebViewActivity reads "type", "url" and "title"; type 1 is sent along with the
            // privacy page.
            intent.putExtra("type",1);
            intent.putExtra("url", ruleUrl);
            intent.putExtra("title", "隐私政策");
            getActivity().startActivity(intent);
        } else if (id == R.id.rl_opin) {
            startActivity(new Intent(mActivity,OpinBackActivity.class));
        }
    }
}
