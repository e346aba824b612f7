/*
 * Lists the PDF files kept in a fixed folder on external storage and lets the user open, share or
 * delete them. searchFile reads the folder into the name list and builds a new FileAdapter. It
 * runs once when the view is created and again on each rename broadcast. The adapter reports the
 * rows picked for deletion through the DeleteCallBack as index strings, which are stored in
 * deleteList. The edit button then uses those indices against the same list to delete the files
 * and drop their rows, so list and deleteList must still match when the button is pressed.
 */
package com.bralerix.scanhelper.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bralerix.scanhelper.BaseFragment;
import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.activity.PDFReader;
import com.bralerix.scanhelper.adapter.FileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvFileNum, tvDelete;
    private ListView lvFile;
    //根目录
    private static final String basePath = Environment.getExternalStorageDirectory()+File.separator+"qsPDF"+File.separator;
    /**
     * Holds bare file names with no folder, in the same order as the rows of the adapter; basePath
     * is added in front whenever a File or path is needed.
     */
    private List<String> list;//文件集合
    private FileAdapter adapter;//适配器
    private List<String> deleteList;//回调传递过来的要删除的位置集合

    //回调过来的要删除的位置集合,按数值从大到小排列
    private FileAdapter.DeleteCallBack mListener =new FileAdapter.DeleteCallBack() {

        // Sorting then reversing puts the largest index first, so removing rows one by one in
        // onClick never shifts an index that is still waiting.
        @Override
        public void deleteListener(List<String> mlist) {
            Collections.sort(mlist, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // The strings are compared by integer value, not text: "2","10","5" sort to
                    // 2,5,10, where text order would give "10","2","5". After the reverse the
                    // order is 10,5,2.
                    return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                }
            });
            Collections.reverse(mlist);
            deleteList = mlist;
        }
    };

    public FileFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_file,container,false);
        setStatusBarColor(root,R.id.tv_status_bar,Color.TRANSPARENT);
        initView(root);
        return root;
    }

    private void initView(View view) {
        tvFileNum = view.findViewById(R.id.tv_file_num);
        tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        lvFile = view.findViewById(R.id.lv_file);
        searchFile();
        //监听重命名广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bralerix.scanhelper.rename");
        // This registration is paired with the unregister in onDestroyView; a new view registers
        // the same receiver again, so the two calls must stay matched.
        getActivity().registerReceiver(mReceiver,intentFilter);
        lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PDFReader.class);
                // The viewer gets the bare name as "name" and the full path as "url".
                intent.putExtra("name",list.get(position));
                intent.putExtra("url",basePath+list.get(position));
                startActivity(intent);
            }
        });
        lvFile.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (Build.VERSION.SDK_INT>=24){
                    openAssignFolder7(basePath+list.get(position));
                }else {
                    openAssignFolder(basePath+list.get(position));
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 监听广播
     */
    private BroadcastReceiver mReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any rename broadcast reloads the whole folder and replaces the adapter; deleteList
            // is left as it was.
            searchFile();
        }
    };

    private void searchFile() {
        File f = new File(basePath);
        File[] files = f.listFiles();
       // If the folder is missing or empty, only the count text is reset to 0; the list and
       // adapter from an earlier call are kept.
       if (files!=null) {
           if (files.length>0){
               list = new ArrayList<>();
               for (File file:files){
                   // The match is a case-sensitive substring test on the whole name, so "pdf"
                   // anywhere counts and "PDF" does not.
                   if (file.getName().indexOf("pdf")>=0){
                       list.add(file.getName());//把所有文件名包含pdf的文件名添加到list集合中
                   }
               }
               tvFileNum.setText(list.size()+"项");//文件数目
               // The displayed order is the reverse of whatever order listFiles returned.
               Collections.reverse(list);
               adapter =new FileAdapter(mContext,list);
               // Each new adapter has the delete callback attached again, because the earlier
               // adapter is discarded.
               adapter.setOnDeleteListener(mListener);
               lvFile.setAdapter(adapter);
           }else {
               tvFileNum.setText("0项");//文件数目
           }
       }else {
           tvFileNum.setText("0项");//文件数目
       }
    }


    /**
     * 用第三方分享PDF文件
     */
    private void openAssignFolder(String path){
        File file = new File(path);
        // A missing file ends the call quietly, with no chooser and no message.
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The action given to the constructor is replaced here, so the intent sent is ACTION_SEND.
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setType("application/pdf");
        startActivity(Intent.createChooser(intent, "pdf"));
    }

    /**
     * 用第三方分享PDF文件,安卓7.0及以上
     */
    private void openAssignFolder7(String path){
        File file = new File(path);
        if (!file.exists()) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(mContext, "com.bralerix.scanhelper.fileprovider", file));
        // 设置文件的mime类型
        intent.setType("application/pdf");
        startActivity(Intent.createChooser(intent, "pdf"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete){
            // The button text is the mode flag: "编辑" means not in edit mode, so a tap turns on the
            // selection view; any other text means leaving edit mode and applying the deletion.
            if ("编辑".equals(tvDelete.getText().toString())){
                tvDelete.setText("删除");
                if (adapter!=null){
                    adapter.setDelete(true);
                }
            }else {
                tvDelete.setText("编辑");
                if (adapter!=null){
                    adapter.setDelete(false);
                }
                if (deleteList!=null){
                    if (deleteList.size()>0){
                        // Files are deleted in a separate first pass, so every index is looked up
                        // while the list is still unchanged.
                        for (String d:deleteList){
                            int i =Integer.valueOf(d);
                            File file = new File(basePath+list.get(i));
                            if (file.exists()){
                                file.delete();
                            }
                        }
                        for (String dd:deleteList){
                            // Unboxing to a primitive int makes list.remove pick the
                            // remove-by-index overload, not remove-by-object.
                            int x = Integer.valueOf(dd);
                            list.remove(x);
                        }
                        if (list.size()>0){
                            tvFileNum.setText(list.size()+"项");//文件数目
                        }else {
                            tvFileNum.setText("0项");//文件数目
                        }
                        // The trimmed list goes back to the adapter, and the shared
                        // notifyDataSetChanged below redraws it.
                        adapter.setList(list);
                    }else {
                        Toast.makeText(mContext,"没有可删除的选项",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mContext,"没有可删除的选项",Toast.LENGTH_SHORT).show();
                }

            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }
}
