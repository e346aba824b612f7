/*
 * Shows a PDF whose file path comes in the "url" extra, titled with the "name" extra. All pages
 * are rendered at once during initData, each into its own bitmap inside an ImageView appended to
 * ll_pages.
 */
package com.bralerix.scanhelper.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.scanhelper.BaseActivity;
import com.bralerix.scanhelper.R;

import java.io.File;
import java.io.IOException;

/**
 * PDF 阅读：标题为文件名，逐页显示
 */
public class PDFReader extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private LinearLayout llPages;

    @Override
    protected int initLayout() {
        return R.layout.activity_pdf_reader;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        llPages = findViewById(R.id.ll_pages);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("name"));
        String url = getIntent().getStringExtra("url");
        // try-with-resources closes the renderer and the descriptor even if rendering throws;
        // bitmaps already drawn stay usable.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(url), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // One pixel per point: a 612 x 792 page becomes a 612 x 792 ARGB_8888 bitmap of
                // 1,938,816 bytes.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Only one page may be open at a time, so each page must be closed before the next
                // openPage.
                page.close();
                ImageView ivPage = new ImageView(this);
                ivPage.setAdjustViewBounds(true);
                ivPage.setImageBitmap(bitmap);
                llPages.addView(ivPage);
            }
        } catch (IOException e) {
            // A missing or unreadable file ends here with no pages shown and only a toast.
            e.printStackTrace();
            Toast.makeText(context, "PDF打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
