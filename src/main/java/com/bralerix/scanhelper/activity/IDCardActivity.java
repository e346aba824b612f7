/*
 * Photographs one side of an identity card through the OCR SDK camera screen and shows the
 * recognised fields. Both buttons go through openCamera, which records the side. onActivityResult
 * then sends that side and the image to RecognizeService behind a loading dialog, and showResult
 * turns the JSON reply into text. The camera's output path and the recognition input path both
 * come from FileUtil.getSaveFile, which is how the image is handed over.
 */
package com.bralerix.scanhelper.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.bralerix.scanhelper.BaseActivity;
import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.fragment.RecognizeService;
import com.bralerix.scanhelper.util.FileUtil;
import com.bralerix.scanhelper.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 身份证识别：正面、反面
 */
public class IDCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Any value that is unique among this activity's requests works here; onActivityResult matches
     * on it.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    private TextView tvResult;
    private LoadingView loadingView;
    /**
     * Kept from openCamera until the result arrives, because the camera result carries no side. It
     * starts as front.
     */
    private String side = "front";

    @Override
    protected int initLayout() {
        return R.layout.activity_id_card;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_front).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvResult = findViewById(R.id.tv_result);
        loadingView = new LoadingView(this, R.style.CustomDialog);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_front) {
            openCamera("IDCardFront", "front");
        } else if (id == R.id.btn_back) {
            openCamera("IDCardBack", "back");
        }
    }

    private void openCamera(String contentType, String side) {
        this.side = side;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", contentType);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture shows no dialog and leaves the previous text in place.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            loadingView.show();
            RecognizeService.recIDCard(this, side, FileUtil.getSaveFile(getApplication()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            // The dialog is dismissed for failures as well, because
                            // RecognizeService turns OCR errors into a plain onResult message.
                            loadingView.dismiss();
                            tvResult.setText(showResult(result));
                        }
                    });
        }
    }

    /**
     * 每个字段一行 "名称:内容"，出错时显示错误信息
     */
    private String showResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject words = json.optJSONObject("words_result");
            // A reply without words_result is taken as an error: error_msg is shown if present,
            // otherwise the raw reply.
            if (words == null) {
                return json.optString("error_msg", result);
            }
            StringBuilder sb = new StringBuilder();
            Iterator<String> keys = words.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each key's object must hold a words string. If one is missing, the call throws
                // and the whole raw reply is shown instead.
                sb.append(key).append(":").append(words.getJSONObject(key).getString("words")).append("\n");
            }
            return sb.toString();
        } catch (JSONException e) {
            return result;
        }
    }
}
