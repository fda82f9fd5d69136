package com.dralero.android.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralero.android.R;

/**
 * Shows the page whose address it is started with (extra "url") inside the app.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Links followed on the page stay in this view.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.back)
    public void OnClickBack() {
        finish();
    }
}
