/*
 * Shows one web page in a WebView under an optional title bar whose text follows the loaded page's
 * title. initView wires the bar, turns scripts on, hooks the page-finished callback and starts the
 * load from the intent. Both the bar's back button and the system back go through onBackPressed,
 * so both step back through the page's own history before the screen is left.
 */
package com.selrivel.mwbox.ui.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

/**
 * A web page: extra "url" is the page, extra "showTitle" (default true) shows the title bar with
 * the page's title and a back button.
 */
public class WebActivity extends BaseActivity<Object> {

    /**
     * Set in initView and read by onBackPressed, which therefore relies on initView having run
     * first.
     */
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.tv_title);
        // GONE rather than INVISIBLE, so a hidden bar also gives its height to the page.
        findViewById(R.id.title_bar).setVisibility(getIntent().getBooleanExtra("showTitle", true) ? View.VISIBLE : View.GONE);
        // Routed through onBackPressed so this button and the system back behave alike, web
        // history first.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, so the bar also follows links the user opens
                // inside the view.
                title.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // A page reached inside the view is left by going back in its history; only with no
        // history left does the screen close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
