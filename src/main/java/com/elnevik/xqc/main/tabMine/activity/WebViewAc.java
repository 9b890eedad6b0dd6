package com.elnevik.xqc.main.tabMine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Views are bound and initView is run by the WebViewAc_ subclass, so this activity has
 * to be started through that class.
 */
@EActivity(R.layout.ac_web_view)
public class WebViewAc extends BaseAc {

    @ViewById
    protected LinearLayout ll_wv_father;
    protected WebView webView;
    @ViewById
    protected ProgressBar pb_top;

    @AfterViews
    protected void initView() {
        Intent i = this.getIntent();
        String title = i.getStringExtra("title");
        String url = i.getStringExtra("url");
        initTitle(title);

        // The WebView is created in code and added to ll_wv_father rather than declared in the
        // layout, so onDestroy can detach it from its parent before destroying it.
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        // No second window is made, so a link or script that asks for one opens in this view.
        webView.getSettings().setSupportMultipleWindows(false);
        settings.setJavaScriptEnabled(true);
        // Returning true after loading the URL keeps every link inside this WebView, so the back
        // key can walk its history.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // keep navigation inside this WebView
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_top.setProgress(newProgress);
                // The bar is hidden at 100 and shown again while a later page loads.
                if (newProgress == 100) {
                    pb_top.setVisibility(View.GONE);
                } else {
                    pb_top.setVisibility(View.VISIBLE);
                }
            }
        });
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        ll_wv_father.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView.loadUrl(url);
    }

    public static void launchActivity(Context cxt, String url, String title) {
        // Targets WebViewAc_, which binds the views and calls initView; starting
        // WebViewAc itself would skip both.
        Intent i = new Intent(cxt, WebViewAc_.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        cxt.startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first, and only leaves the activity once there is no
        // history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached from the view tree before destroy is called.
        ll_wv_father.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
