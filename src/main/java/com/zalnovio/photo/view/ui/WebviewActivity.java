/*
 * Shows a page in an in-app WebView, taking its title and url from the intent extras "title" and
 * "url".
 */
package com.zalnovio.photo.view.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;

public class WebviewActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.txt_back).setOnClickListener(view -> finish());
        WebView webView = findViewById(R.id.webview);
        // JavaScript is switched on for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
