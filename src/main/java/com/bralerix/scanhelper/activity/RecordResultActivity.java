/*
 * Shows one recognition record, with its picture and text, and offers copying the text or turning
 * the picture into a PDF. Each action runs directly until a fixed cutoff. After the cutoff, a tap
 * only records the requested action in t and plays a reward video from the shared ADManager, and
 * the action runs from that video's close callback. A finished PDF leads back to MainActivity on
 * its file tab.
 */
package com.bralerix.scanhelper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bralerix.scanhelper.BaseActivity;
import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.ad.ADManager;
import com.bralerix.scanhelper.bean.RecordBean;
import com.bralerix.scanhelper.fragment.ScanFragment;
import com.bralerix.scanhelper.util.DateUtil;
import com.bralerix.scanhelper.util.PDFManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 识别结果页
 */
public class RecordResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Refers to the same activity as the inherited context field; the ad calls use this one.
     */
    private Context mContext;
    private ImageView ivBack;
    private ImageView ivPic;
    private TextView tvResult;
    private TextView tvCopy;
    private TextView tvPDF;

    /**
     * The text that copying puts on the clipboard, both directly and after an ad.
     */
    private String res = "";
    /**
     * Empty until initData fills it from the record.
     */
    private String adr = "";

    private ADManager manager;

    private int type = 1;
    /**
     * Starts at 0, but every gated tap sets t before calling showAd, so onAdClose always reads a
     * value chosen by a tap.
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

        // BaseActivity.onCreate has already set the layout and run initView and initData, so the
        // placeholder exists by this point.
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);

        // Assigned only after initView and initData have run, so nothing called from those hooks
        // may use mContext.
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
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_result;
    }

    @Override
    protected void initData() {
        // The whole record arrives as the serialized "bean" extra. Both the picture path and the
        // result text are read from it.
        RecordBean bean = (RecordBean) getIntent().getSerializableExtra("bean");
        // decodeFile yields null when the file cannot be decoded, which leaves the picture empty.
        Bitmap bitmap = BitmapFactory.decodeFile(bean.getPicUrl());
        ivPic.setImageBitmap(bitmap);
        tvResult.setText(bean.getResult());
        res = bean.getResult();

        // adr is the one image path that turnPDF hands to PDFManager.
        adr = bean.getPicUrl();
    }

    @Override
    public void onClick(View v) {
        // Only the back, PDF and copy views register this listener, and each has a case.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_turn_pdf:

                // The clock is read on every tap, so the gate can switch while the screen stays
                // open.
                long now3 = System.currentTimeMillis();
                // Past a fixed cutoff date, PDF export is gated behind a reward video; before it,
                // conversion runs directly. DateUtil returns seconds, and 1000L turns them into
                // milliseconds in long arithmetic to match currentTimeMillis. For example,
                // 1,600,000,000 s becomes 1,600,000,000,000 ms.
                if (now3 > (DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-01-27") * 1000L)) {
                    type = 1;
                    // t tells onAdClose which action to replay after the video: 0 means PDF, 1
                    // means copy. It must be set before showAd, because the listener reads it only
                    // when the ad closes.
                    t = 0;
                    //已过期 播放广告
                    showAd();
                } else {
                    turnPDF();
                }
                break;
            case R.id.tv_copy:
                long now4 = System.currentTimeMillis();
                // This is the same cutoff gate as for PDF, applied to copying the result text.
                if (now4 > (DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2022-01-27") * 1000L)) {
                    type = 1;
                    t = 1;
                    //已过期 播放广告
                    showAd();
                } else {
                    // The service is cast to the imported android.text.ClipboardManager, whose
                    // setText takes plain text.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // This copies res, the result text taken from the record in initData.
                    cmb.setText(res);
                    Toast.makeText(context, "成功复制到剪切板", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Builds a PDF from a single image (adr) under qsPDF on external storage, named by
     * ScanFragment.getStrTime(). Then it reopens MainActivity with extra "id" = 1.
     */
    private void turnPDF() {
        ArrayList<String> ll = new ArrayList<>();
        ll.add(adr);
        // The external storage root plus a separator, so appending qsPDF names a folder directly
        // under that root.
        String filePath = (Environment.getExternalStorageDirectory() + File.separator);

        File path = new File(filePath + "qsPDF");
        if (!path.exists()) {
            // mkdir creates only the last level, which is enough because its parent is the
            // external storage root.
            path.mkdir();
        }

        // Two conversions that get the same string from getStrTime would use the same file name.
        String newName = filePath + "qsPDF" + File.separator + ScanFragment.getStrTime() + ".pdf";
        File pdfFile = PDFManager.Pdf(ll, newName);

        try {
            // createNewFile returns false without throwing if PDFManager already wrote the file.
            // So the toast and navigation still run; they are skipped only on IOException.
            pdfFile.createNewFile();
            Toast.makeText(context, "PDF转换完成", Toast.LENGTH_SHORT).show();
            // The id 1 is a tab position for MainActivity and opens its second tab, FileFragment.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("id", 1);
            startActivity(intent);
        } catch (IOException e) {
            // On failure only the stack trace is logged; no toast appears and the screen stays
            // open.
            e.printStackTrace();
        }

    }

    private void showAd() {
        // Plays the preloaded reward video if one is ready. Otherwise it starts a load, and the
        // requested action is not performed until the user taps again.
        manager = ADManager.getInstance();

        // Both a stored ad object and the loaded flag are required before showing.
        if (manager.mttRewardVideoAd != null && manager.mIsLoaded) {
            // The listener is attached each time an ad is shown, so this activity's t and res
            // decide what onAdClose does.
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
                    // The next ad is requested as soon as this one closes, so the following gated
                    // tap can find one. The deferred action then runs according to t.
                    manager.loadRewardVideoAd(mContext);

                    // Any value other than 0 takes the copy branch.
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

                    // The next ad is also requested when playback completes, which happens before
                    // close.
                    manager.loadRewardVideoAd(mContext);
                }

                @Override
                public void onVideoError() {
                    // An error is only logged; the action still waits for onAdClose.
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
            // Clearing the shared field sends the next showAd call into the reload branch until a
            // new ad is stored there.
            manager.mttRewardVideoAd = null;
        } else {
            Toast.makeText(mContext, "请先加载广告", Toast.LENGTH_SHORT).show();
            // Without a ready ad, neither the PDF nor the copy happens on this tap.
            manager.loadRewardVideoAd(mContext);
        }
    }

}
