/*
 * Shows the user agreement and privacy policy page in a WebView, loading one of two remote pages
 * by the current language value, with a back icon that closes the screen.
 */
package com.raldezo.xpdlbc.modular.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;

/**
 * 协议
 */
public class AgreementActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);

        // Wide viewport is off while overview mode is on, so the page is laid out at the WebView's
        // own width instead of a width the page declares.
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        //支持JS
        webSettings.setJavaScriptEnabled(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // A language value of 1 loads the page without the _en suffix; any other value falls back
        // to the _en page.
        if (AppConfig.CURRENT_LANGUAGE == 1) {
            webView.loadUrl("https://www.vendor-site.example/policy.html");
        } else {
            webView.loadUrl("https://www.vendor-site.example/policy_en.html");
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only iv_back is bound to this handler, so any click that reaches it closes the screen.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
