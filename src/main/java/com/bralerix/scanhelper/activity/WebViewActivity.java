/*
 * Shows a web page in a WebView, with the title and url read from intent extras. JavaScript, DOM
 * storage, geolocation and zoom are switched on. The WebViewClient dismisses the loading dialog
 * when a page finishes, fails or hits an SSL error, and it cancels loads whose certificate is
 * invalid. Links with http or https load in place, while any other scheme goes to an ACTION_VIEW
 * intent so another app can handle it.
 */
package com.bralerix.scanhelper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.scanhelper.BaseActivity;
import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.widget.LoadingView;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by the "url" extra in initData before it is loaded.
     */
    private String url = "";
    private int type;
    private ImageView ivBack;
    private WebView mWebView;
    private TextView tvTitle;
    private TextView tvNoNet;
    private LoadingView loadingView;

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        tvTitle = findViewById(R.id.tv_title);
        tvNoNet = findViewById(R.id.tv_no_net);
        ivBack = findViewById(R.id.iv_back);
        // A dialog in the CustomDialog style; each end callback of the client below dismisses it.
        loadingView = new LoadingView(this, R.style.CustomDialog);
        ivBack.setOnClickListener(this);
        mWebView = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // When an extra is absent, getStringExtra returns null, so title or url can end up null.
        if (intent != null) {
            String title = intent.getStringExtra("title");
            tvTitle.setText(title);
            url = intent.getStringExtra("url");
            type = intent.getIntExtra("type", 0);
        }

        // Runs after the extras are read, because initWebView loads url at its end.
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Passwords are not stored, but form data is.
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // getDir creates the app-private "geolocation" directory if needed and returns it for the
        // geolocation database.
        settings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        settings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // 证书无效时不继续加载
                handler.cancel();

                // Dismisses the dialog after the cancel so it doesn't stay on screen.
                if (loadingView != null) {
                    loadingView.dismiss();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingView != null) {
                    loadingView.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (loadingView != null) {
                    loadingView.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        // For example a "tel:" or "mailto:" link opens whichever app handles that
                        // scheme.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // Returning false lets the WebView try to load the url itself.
                    return false;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.addJavascriptInterface(new JsInteration(), "control");
        mWebView.loadUrl(url);
        // Hides the no-network text as loading starts.
        tvNoNet.setVisibility(View.GONE);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    public class JsInteration {

    }

}
