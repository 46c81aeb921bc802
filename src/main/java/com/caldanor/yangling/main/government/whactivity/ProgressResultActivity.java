/*
 * Shows the event-schedule query page in a WebView with a back image that closes the screen.
 * onCreate sets the layout, then initViews configures the WebView and loads a fixed address;
 * initData has no body. The WebView settings match the other web screens: scripts and DOM storage
 * are enabled, the page is fitted to the screen, and pinch zoom works without on-screen buttons.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;

/**
 * 事件进度查询
 */
public class ProgressResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shedule_result);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_shedule_result_back);
        backButton.setOnClickListener(this);
        //得到网页控件的webView,并设置属性,加载网页
        webView = (WebView) findViewById(R.id.webview_shedule_result);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDisplayZoomControls(false);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;

        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 设置内置的缩放控件. 若为false, 则该WebView不可缩放
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebChromeClient(new WebChromeClient());
        // The address is fixed, with no token or query parameters.
        webView.loadUrl("http://services.example/icity/mobile/eventSchedule/eventSchedule");
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so the back id is the only case
        // handled.
        switch (v.getId()) {
            case R.id.iv_shedule_result_back:
                finish();
                break;
        }
    }
}
