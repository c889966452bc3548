/*
 * Sets up a WebView for subclasses: init finds the WebView and the title view, initView enables
 * JavaScript and DOM storage and installs a WebViewClient. The client forwards every page event to
 * an abstract hook, so subclasses decide URL interception, page start, errors and what happens
 * after each finished page. Because BaseActivity calls init before initView, mWebView is set by
 * the time its settings are changed.
 */
package com.dorverel.df.ui.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorverel.df.R;
import com.dorverel.df.ui.BaseActivity;

/**
 * 网页界面的基类：页面的跳转、开始、结束和出错交给子类处理
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    protected WebView mWebView;
    protected View mCommonTitleLayout;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must contain R.id.webview, or mWebView stays null and initView throws
        // NullPointerException.
        mWebView = (WebView) findViewById(R.id.webview);
        mCommonTitleLayout = findViewById(R.id.common_activity_title);
    }

    @Override
    protected void initView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; returning false
                // lets it load as usual.
                return interceptUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // pageFinished runs before backOrder, and both run for every finished page,
                // including redirects that finish.
                pageFinished(view, url);
                backOrder(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only this four-argument error callback is overridden, and it passes its
                // arguments to receivedError unchanged.
                receivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * Only valid after onCreate has run init; before that mWebView is null.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public abstract boolean interceptUrl(WebView view, String url);

    public abstract void pageStarted(WebView view, String url);

    /**
     * Does nothing by default, so overriding it is optional, unlike the abstract hooks.
     */
    public void pageFinished(WebView view, String url) {
    }

    public abstract void backOrder(WebView view, String url);

    public abstract void receivedError(WebView view, int errorCode, String description, String failingUrl);
}
