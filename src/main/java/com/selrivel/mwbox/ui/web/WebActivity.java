package com.selrivel.mwbox.ui.web;

import android.view.View;
import android.webkit.WebView;

import com.selrivel.mwbox.base.BaseActivity;

/**
 * Shows the web page of the extra "url".
 */
public class WebActivity extends BaseActivity<Object> {

    @Override
    public View createView() {
        WebView webView = new WebView(this);
        webView.loadUrl(getIntent().getStringExtra("url"));
        return webView;
    }
}
