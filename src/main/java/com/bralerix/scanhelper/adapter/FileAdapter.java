/*
 * Adapter for a list of file names with an edit mode that adds a check box to each row. Checked
 * rows are tracked as position strings. Every toggle, and also entering edit mode, sends a copy of
 * them to the DeleteCallBack.
 */
package com.bralerix.scanhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralerix.scanhelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PDF 文件列表，编辑模式下每行显示勾选框
 */
public class FileAdapter extends BaseAdapter {

    /**
     * 勾选变化时回传所有勾选的位置
     */
    public interface DeleteCallBack {
        void deleteListener(List<String> positions);
    }

    private Context mContext;
    private List<String> mList;
    private boolean isDelete;
    /**
     * Positions are kept as strings, for example row 3 as "3", so contains and remove compare by
     * value; setList leaves them untouched.
     */
    private List<String> mChecked = new ArrayList<>();
    private DeleteCallBack mListener;

    public FileAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setOnDeleteListener(DeleteCallBack listener) {
        mListener = listener;
    }

    /**
     * 进入编辑模式时清空上一次的勾选
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
        if (delete) {
            // Only switching edit mode on clears and reports the checks; switching it off keeps
            // the old checks.
            mChecked.clear();
            notifyChecked();
        }
    }

    public void setList(List<String> list) {
        // Only swaps the reference; the caller must refresh the view.
        mList = list;
    }

    private void notifyChecked() {
        if (mListener != null) {
            mListener.deleteListener(new ArrayList<>(mChecked));
        }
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_file, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position));
        CheckBox cbCheck = convertView.findViewById(R.id.cb_check);
        final String pos = String.valueOf(position);
        cbCheck.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // Recycled rows take their state from mChecked, so a reused view never keeps another row's
        // check.
        cbCheck.setChecked(mChecked.contains(pos));
        // Set on every bind so that the captured pos matches the row now shown.
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    mChecked.add(pos);
                } else {
                    mChecked.remove(pos);
                }
                notifyChecked();
            }
        });
        return convertView;
    }
}
