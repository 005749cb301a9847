/*
 * Displays a web page inside the app, taking both the title text and the URL from the starting
 * intent. JavaScript and a plain WebViewClient are set before loadUrl, so the first page loads
 * with both in place. The back button finishes the activity rather than stepping back through the
 * web history.
 */
package com.tortatix.wobang.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.utils.StatusBarUtil;

/**
 * 网页：title from the extra "type", page from the extra "url".
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        // The caller chooses the title text; it is shown exactly as passed.
        tvTitle.setText(getIntent().getStringExtra("type"));
        // Must be set before loadUrl so that scripts on the first page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
