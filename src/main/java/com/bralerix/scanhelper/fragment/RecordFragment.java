/*
 * Shows saved scan records as a list. The records come from a JSON array stored by
 * PreferenceHelper under "label_data"/"record", which Gson parses into RecordBean objects.
 * initView loads the data once and calls showUi, which chooses between the no-data image and the
 * ListView. Tapping a row sends that RecordBean to RecordResultActivity. A receiver registered on
 * mContext in initView and removed in onDestroyView calls getData, which reparses the store and
 * rebuilds the adapter, so a broadcast of the matching action refreshes the list.
 */
package com.bralerix.scanhelper.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralerix.scanhelper.BaseFragment;
import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.activity.RecordResultActivity;
import com.bralerix.scanhelper.adapter.RecordAdapter;
import com.bralerix.scanhelper.bean.RecordBean;
import com.bralerix.scanhelper.util.PreferenceHelper;

import java.util.List;

public class RecordFragment extends BaseFragment {
    private ListView lvRecord;
    private RecordAdapter adapter;
    /**
     * Null until a non-empty stored string parses to a list. The row click listener indexes into
     * it, so it must be the list the current adapter was built on.
     */
    private List<RecordBean> list;
    private ImageView ivNoData;
    /**
     * Reloads the stored records whenever a broadcast with action
     * "com.bralerix.scanhelper.RecordFragment" arrives; the sender's action must match exactly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        // initView looks up children of the freshly inflated view, so it must run after inflate
        // and before the view is returned.
        initView(view);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        lvRecord = view.findViewById(R.id.lv_record);
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordBean bean = list.get(position);
                Intent intent = new Intent(getActivity(), RecordResultActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
        ivNoData = view.findViewById(R.id.iv_no_data);
        String data = PreferenceHelper.get(mContext, "label_data", "record", "");
        Gson gson = new Gson();
        // An empty or missing string skips parsing and leaves list null, so showUi shows the
        // no-data image. A stored "[]" instead gives an empty list and an empty, visible ListView.
        if (!TextUtils.isEmpty(data)) {
            // The anonymous TypeToken subclass keeps the generic type List<RecordBean>, so Gson
            // builds RecordBean elements rather than maps.
            list = gson.fromJson(data, new TypeToken<List<RecordBean>>() {
            }.getType());
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bralerix.scanhelper.RecordFragment");
        // Each onCreateView registers once and each onDestroyView unregisters once, keeping the
        // pair balanced when the view is recreated.
        mContext.registerReceiver(mReceiver, intentFilter);
        showUi();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * 显示数据
     */
    private void showUi() {
        if (list == null) {//空数据处理
            ivNoData.setVisibility(View.VISIBLE);
            lvRecord.setVisibility(View.GONE);
        } else {
            ivNoData.setVisibility(View.GONE);
            lvRecord.setVisibility(View.VISIBLE);
            adapter = new RecordAdapter(mContext, list);
            lvRecord.setAdapter(adapter);
        }
    }

    /**
     * 查询数据
     */
    private void getData() {
        // Unlike initView, an empty store or a null parse leaves the current list and visibility
        // untouched, so a refresh never switches back to the no-data image.
        String data = PreferenceHelper.get(mContext, "label_data", "record", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(data)) {
            list = gson.fromJson(data, new TypeToken<List<RecordBean>>() {
            }.getType());
            if (list != null) {
                ivNoData.setVisibility(View.GONE);
                lvRecord.setVisibility(View.VISIBLE);
                // list is a new object, so the adapter is built again on it; the tap reads the same list.
                adapter = new RecordAdapter(mContext, list);
                lvRecord.setAdapter(adapter);
            }

        }
    }
}
