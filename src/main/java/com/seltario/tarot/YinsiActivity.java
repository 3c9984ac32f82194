/*
 * Shows yinsi.html from Constants.BASE_URL in a WebView, with a progress bar that tracks loading.
 * Leaving by the back button or the back key slides the screen out to the right. The WebViewClient
 * keeps links in this view and hides the bar when a page finishes. The WebChromeClient passes load
 * progress to the bar.
 */
package com.seltario.tarot;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class YinsiActivity extends AppCompatActivity implements View.OnClickListener {

    Constants _constants = Constants.getInstance();
    ImageButton image_button_back;
    WebView mWeb;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi);

        image_button_back = findViewById(R.id.image_button_back);
        image_button_back.setOnClickListener(this);

        mWeb = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.pro);

        WebSettings settings = mWeb.getSettings();
        // JavaScript is enabled, so the loaded page's scripts run and can open windows
        // automatically.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true); // 设置webview是否使用手势模拟按钮进行缩放
        mWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许JavaScript调用自动打开窗口

        mWeb.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here means links open inside this WebView
            // rather than in an outside app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar becomes visible at every page start, so it also shows for pages reached
                // through links.
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
        mWeb.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress arrives in the range 0 to 100 and is set on the bar as it is.
                progressBar.setProgress(newProgress);
            }
        });

        mWeb.loadUrl(_constants.BASE_URL + "yinsi.html");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_back:
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_from_left_to_right);
                break;
        }
    }

    /**
     * Back finishes the screen immediately and does not walk back through the WebView's history;
     * the exit animation matches the back button's.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_from_left_to_right);
    }
}
