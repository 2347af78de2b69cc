/*
 * Shows a web page inside the app. load starts the activity with the address in an extra; onCreate
 * wires the layout's web view, progress bar and action bar, then loads that address. The web view
 * client keeps http and https navigation inside this view. The chrome client drives the progress
 * bar and puts the page title in the action bar. Back first walks the web view's history before
 * leaving, and the web view is destroyed with the activity.
 */
package com.pelriren.baselibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelriren.baselibrary.R;
import com.pelriren.baselibrary.utils.StringUtil;
import com.pelriren.baselibrary.widget.CustomActionBar;

/**
 * 应用内网页：打开 "url" 中的地址，标题栏显示网页标题
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Extra key for the page address; ActivityStarter.startWeb puts the address under the same
     * key.
     */
    public static final String URL = "url";

    private WebView webView;
    private ProgressBar progressBar;
    private CustomActionBar actionBar;

    /**
     * 打开网页
     *
     * @param context 上下文（不是 Activity 时以新任务打开）
     * @param url     网页地址
     */
    public static void load(Context context, String url) {
        // A null context or an empty address starts nothing.
        if (context == null || StringUtil.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        actionBar = findViewById(R.id.custom_action_bar);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any address starting with "http", so https too, is loaded in this same view;
                // returning false for other schemes lets the web view handle them itself.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress runs from 0 to 100; the bar hides at 100 and shows again when a later
                // load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles that start with "http" look like an address rather than a page title, so
                // they are skipped and the current title is kept.
                if (!StringUtil.isEmpty(title) && !title.startsWith("http")) {
                    actionBar.setTitle(title);
                }
            }
        });
        actionBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // An empty extra leaves the web view blank rather than loading anything.
        String url = getIntent().getStringExtra(URL);
        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the activity finishes only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the activity is torn down.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
