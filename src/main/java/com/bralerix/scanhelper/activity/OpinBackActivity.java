/*
 * Feedback form that passes the trimmed text to an app the user picks from a share chooser, then
 * closes. Nothing is sent by this code itself.
 */
package com.bralerix.scanhelper.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bralerix.scanhelper.BaseActivity;
import com.bralerix.scanhelper.R;

/**
 * 意见反馈：把填写的内容交给其他应用发送
 */
public class OpinBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_opin_back;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        etContent = findViewById(R.id.et_content);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            String content = etContent.getText().toString().trim();
            // Because the text is trimmed first, input of only spaces counts as empty, so a toast
            // appears and the form stays open.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_SEND with type text/plain offers the text to any app that accepts shared
            // plain text.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "意见反馈"));
            // Finishing right after the chooser starts means that going back from the chosen app
            // skips this form.
            finish();
        }
    }
}
