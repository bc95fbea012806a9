/*
 * Shows a web page inside the app, loading the address from getUrl, which subclasses can override.
 * The title comes from the title extra or, when that is absent, from the loaded page's own title.
 * The back control walks back through the page history before closing.
 */
package com.evvinix;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import utils.SysUtils;

/**
 * 应用内网页，extra "url"，可选 "title"
 */
public class X5WebViewActivity extends FragmentActivity {

    /**
     * Protected so subclasses can reach the view once onCreate has set it.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        SysUtils.statusBarColor(this);
        final TextView titleView = (TextView) findViewById(R.id.web_title);
        final String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        webView = (WebView) findViewById(R.id.web_view);
        // JavaScript and DOM storage are both turned on for every loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 没有传标题时显示网页标题
                if (title == null) titleView.setText(view.getTitle());
            }
        });
        // getUrl is called during onCreate, so an override must not rely on state set later.
        webView.loadUrl(getUrl());
    }

    /**
     * 要打开的网址，子类可改
     */
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * 返回：网页能后退时后退，否则关闭
     */
    public void goBack(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
