/*
 * Hosts four tab fragments in fl_content and switches between them when a radio button is checked.
 * A fragment is added on its first selection and afterwards only hidden or shown, so its view and
 * state persist across tab changes; current tracks the visible one.
 */
package com.bralerix.scanhelper.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bralerix.scanhelper.BaseActivity;
import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.fragment.FileFragment;
import com.bralerix.scanhelper.fragment.MineFragment;
import com.bralerix.scanhelper.fragment.RecordFragment;
import com.bralerix.scanhelper.fragment.ScanFragment;

/**
 * 主界面：扫描、文件、记录、我的四个标签，"id" 选择打开的标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgTab;
    private Fragment[] fragments;
    private Fragment current;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        fragments = new Fragment[]{new ScanFragment(), new FileFragment(), new RecordFragment(), new MineFragment()};
        rgTab = findViewById(R.id.rg_tab);
        rgTab.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        // The "id" extra is a child position: RecordResultActivity passes 1, which opens
        // FileFragment. Checking the button triggers onCheckedChanged, which performs the first
        // transaction.
        int id = getIntent().getIntExtra("id", 0);
        ((RadioButton) rgTab.getChildAt(id)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The button's position among the group's children indexes fragments, so the order of
        // buttons in the layout must match the array order.
        Fragment fragment = fragments[group.indexOfChild(group.findViewById(checkedId))];
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commit();
        current = fragment;
    }
}
