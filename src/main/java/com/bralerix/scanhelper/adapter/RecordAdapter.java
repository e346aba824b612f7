/*
 * Binds a list of RecordBean objects to rows showing each record's name and result text, reusing
 * recycled row views. The list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.bralerix.scanhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.bean.RecordBean;

import java.util.List;

/**
 * 识别记录列表：每行显示识别时间和识别结果
 */
public class RecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<RecordBean> mList;

    public RecordAdapter(Context context, List<RecordBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; either way, both text
            // views are overwritten for the current position.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false);
        }
        RecordBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_result)).setText(bean.getResult());
        return convertView;
    }
}
