/*
 * Shows the result of one scan: it decodes the image whose path comes in the intent, builds the
 * result text from the extra that matches the type, and saves a PNG copy of the image under the
 * scanPic folder. After the save, a message goes to the main-thread handler, which appends a
 * RecordBean to the JSON list kept in preferences and broadcasts so the record list can refresh.
 * The copy and PDF buttons act at once until a hard-coded cutoff passes. After that, each tap
 * first plays a reward-video ad, and the action chosen by t runs when the ad closes. The fields
 * res and type feed the displayed text, the saved record and the clipboard.
 */
package com.bralerix.scanhelper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralerix.scanhelper.BaseActivity;
import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.ad.ADManager;
import com.bralerix.scanhelper.bean.RecordBean;
import com.bralerix.scanhelper.fragment.ScanFragment;
import com.bralerix.scanhelper.util.DateUtil;
import com.bralerix.scanhelper.util.FileUtil;
import com.bralerix.scanhelper.util.PDFManager;
import com.bralerix.scanhelper.util.PreferenceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 识别结果页
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read later by the save handler and the ad callbacks as the context for preferences, toasts
     * and ad loading.
     */
    private Context mContext;
    private ImageView ivBack;
    private ImageView ivPic;
    private TextView tvResult;
    private TextView tvCopy;
    private TextView tvPDF;

    /**
     * Starts empty and is appended to, so list and map types give text that begins with a newline,
     * e.g. list ["a","b"] gives "\na\nb".
     */
    private String res = "";

    /**
     * Filled only for the list-based types 1, 5, 6 and 7; stays null otherwise.
     */
    private ArrayList<String> mList;

    /**
     * Absolute path from FileUtil.getSaveFile; it is the single image handed to PDFManager in
     * turnPDF.
     */
    private String adr = "";

    private ADManager manager;

    /**
     * Result kind from the "type" extra, default 1; picks how res is built and is stored in each
     * record.
     */
    private int type = 1;
    /**
     * Written just before showAd and read in onAdClose, so the action the user tapped runs after
     * the ad.
     */
    private int t = 0;//0:pdf  1:copy

    private static final String TAG = "ResultActivity";

    /**
     * 系统存储区域
     */
    private String basePath = Environment.getExternalStorageDirectory() + File.separator + "scanPic" + File.separator;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);

        mContext = this;
    }

    @Override
    protected void initView() {
        tvResult = findViewById(R.id.tv_result);

        ivPic = findViewById(R.id.iv_pic);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvCopy = findViewById(R.id.tv_copy);
        tvCopy.setOnClickListener(this);

        tvPDF = findViewById(R.id.tv_turn_pdf);
        tvPDF.setOnClickListener(this);


        // Creates scanPic and any missing parents; without it the FileOutputStream in
        // saveImgToDisk would throw FileNotFoundException and no record would be added.
        File path = new File(basePath);
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_result;
    }

    @Override
    protected void initData() {
        String pic = getIntent().getStringExtra("pic");
        // Yields null when the file can't be decoded, which saveRecord checks before saving.
        Bitmap bitmap = BitmapFactory.decodeFile(pic);
        ivPic.setImageBitmap(bitmap);
        type = getIntent().getIntExtra("type", 1);
        // Types 2 and 3 show the "word" text as is, 4 joins map entries as key:value lines, 1 and
        // 5 to 7 join list lines; any other type leaves res empty.
        switch (type) {
            case 2:
            case 3:
                res = getIntent().getStringExtra("word");
                tvResult.setText(res);
                break;
            case 4:
                // Lines appear in the map's own iteration order.
                Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("map");
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        res += "\n" + entry.getKey() + ":" + entry.getValue();
                    }
                    tvResult.setText(res);
                }
                break;
            case 1:
            case 5:
            case 6:
            case 7:
                mList = getIntent().getStringArrayListExtra("list");
                if (mList != null) {
                    for (String s : mList) {
                        res += "\n" + s;
                    }
                    tvResult.setText(res);
                }
                break;
        }

        adr = FileUtil.getSaveFile(getApplication()).getAbsolutePath();

        // Every time initData runs with a picture that decodes, the bitmap is saved and a new
        // history record is added.
        saveRecord(pic, bitmap);
    }

    /**
     * 保存扫描文件
     */
    private void saveRecord(String pic, Bitmap bUrl) {

        // A missing path or failed decode skips the save, so no history record is written either.
        if (!TextUtils.isEmpty(pic) && bUrl != null) {
            // The file is named by the current time in milliseconds, with no extension, though its
            // bytes are PNG.
            saveImgToDisk("" + System.currentTimeMillis(), bUrl);
        }
    }

    public void saveImgToDisk(String imgName, Bitmap bb) {

        File target = new File(basePath, imgName);
        FileOutputStream fos;
        try {

            fos = new FileOutputStream(target);
            bb.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The message is queued before the stream is flushed and closed; the handler runs on a
            // later loop turn, so the record is added after this method returns.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = imgName;   // 要保存的图片名称
            mHandler.sendMessage(msg);

            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread building the
     * activity, the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Rebuilds the same path that saveImgToDisk wrote, from basePath plus the
                // time-based name.
                String url = basePath + msg.obj;//保存扫描的图片

                // An empty string means no history yet and gives a new empty list below.
                String s = PreferenceHelper.get(mContext, "label_data", "record", "");
                Gson gson = new Gson();
                List<RecordBean> mList;
                if (!TextUtils.isEmpty(s)) {
                    // The TypeToken keeps the generic element type so Gson builds RecordBean
                    // objects, not maps.
                    mList = gson.fromJson(s, new TypeToken<List<RecordBean>>() {
                    }.getType());
                } else {
                    mList = new ArrayList<>();
                }

                RecordBean bean = new RecordBean();
                bean.setName(ScanFragment.getStrTime());
                bean.setResult(res);
                bean.setType(type);
                bean.setPicUrl(url);

                // The whole list is re-serialized and written back on each save, growing by one
                // entry per scan.
                mList.add(bean);
                String json = gson.toJson(mList);

                PreferenceHelper.put(mContext, "label_data", "record", json);
                //通知record刷新列表
                sendBroadcast(new Intent("com.bralerix.scanhelper.RecordFragment"));
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_turn_pdf:

                long now3 = System.currentTimeMillis();
                // Current time in milliseconds is compared with the cutoff scaled by 1000; the
                // 1000L keeps the product in long arithmetic.
                if (now3 > (DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-01-27") * 1000L)) {
                    // Past the cutoff the type resets to 1 and t records the PDF action before the
                    // ad is shown.
                    type = 1;
                    t = 0;
                    //已过期 播放广告
                    showAd();
                } else {
                    turnPDF();
                }
                break;
            case R.id.tv_copy:
                long now4 = System.currentTimeMillis();
                if (now4 > (DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-01-27") * 1000L)) {
                    // Same cutoff check as the PDF button, with t set to 1 so onAdClose copies
                    // instead.
                    type = 1;
                    t = 1;
                    //已过期 播放广告
                    showAd();
                } else {
                    // Uses the older android.text ClipboardManager, copying res with its leading
                    // newline.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(res);
                    Toast.makeText(context, "成功复制到剪切板", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void turnPDF() {
        // The PDF is built from the one image at adr.
        ArrayList<String> ll = new ArrayList<>();
        ll.add(adr);
        String filePath = (Environment.getExternalStorageDirectory() + File.separator);

        // mkdir creates only the last level, the qsPDF folder at the external storage root.
        File path = new File(filePath + "qsPDF");
        if (!path.exists()) {
            path.mkdir();
        }

        // Named by ScanFragment.getStrTime() with a .pdf suffix.
        String newName = filePath + "qsPDF" + File.separator + ScanFragment.getStrTime() + ".pdf";
        File pdfFile = PDFManager.Pdf(ll, newName);

        try {
            // createNewFile returns false without throwing when the file already exists, so the
            // toast and navigation still run.
            pdfFile.createNewFile();
            Toast.makeText(context, "PDF转换完成", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MainActivity.class);
            // Opens MainActivity with id 1.
            intent.putExtra("id", 1);
            startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void showAd() {
        manager = ADManager.getInstance();

        // The ad plays only when the shared manager holds a loaded ad; otherwise the user is told
        // and a load starts, so a later tap can succeed.
        if (manager.mttRewardVideoAd != null && manager.mIsLoaded) {
            manager.mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Log.d(TAG, "Callback --> rewardVideoAd show");

                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d(TAG, "Callback --> rewardVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "Callback --> rewardVideoAd close");
                    // Closing the ad queues the next one, then runs the pending action from t,
                    // whether or not the reward was verified.
                    manager.loadRewardVideoAd(mContext);

                    if (t == 0) {
                        turnPDF();
                    } else {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cmb.setText(res);
                        Toast.makeText(context, "成功复制到剪切板", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Callback --> rewardVideoAd complete");

                    // Also requests the next ad once playback completes.
                    manager.loadRewardVideoAd(mContext);
                }

                @Override
                public void onVideoError() {
                    Log.e(TAG, "Callback --> rewardVideoAd error");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                            " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                    Log.e(TAG, "Callback --> " + logString);
                }

                @Override
                public void onSkippedVideo() {
                    Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                }
            });
            manager.mttRewardVideoAd.showRewardVideoAd(this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // Clearing the shared field sends the next tap to the else branch until the manager
            // holds a new ad.
            manager.mttRewardVideoAd = null;
        } else {
            Toast.makeText(mContext, "请先加载广告", Toast.LENGTH_SHORT).show();
            manager.loadRewardVideoAd(mContext);
        }
    }

}
