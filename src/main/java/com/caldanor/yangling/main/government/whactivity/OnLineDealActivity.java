/*
 * Shows the web page for handling items online, built from the title passed in by the caller.
 * onCreate reads the intent extras, then buildUrl composes the page address, and initViews sets up
 * the header, configures the WebView and loads that address. Because initViews loads the url
 * field, buildUrl has to run first. While a page loads, the progress bar is shown and the WebView
 * is hidden. The hardware back key steps back through the page history before leaving the screen.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.view.NoDoubleClickListener;

/**
 * 在线办理事项的网页显示界面
 */
public class OnLineDealActivity extends BaseActivity {

    private WebView webView;
    private String pageTitle;
    private String title;
    private String code;
    private String itemId;
    private ProgressBar loadingBar;
    private RelativeLayout backLayout;
    private TextView titleView;
    //网页地址
    private String url = null;
    private String flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whh5_normal);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        code = intent.getStringExtra("code");
        itemId = intent.getStringExtra("id");
        flag = intent.getStringExtra("flag");
        // Must precede initViews, which passes the url field to loadUrl.
        buildUrl();
        initViews();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
        titleView = (TextView) findViewById(R.id.tv_common_title);
        backLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // The header shows the same title extra that is also used as the title_name query value.
        titleView.setText(title);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        //得到网页控件的webView,并设置属性,加载网页
        webView = (WebView) findViewById(R.id.webview_shedule);
        WebSettings mWebSettings = webView.getSettings();
        // Scripts and DOM storage are turned on so the served page can run its scripts and keep
        // local storage.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with overview mode below, the page lays out at its own viewport width and
        // starts zoomed out to fit the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Pinch zoom stays available through the built-in zoom enabled below, but the on-screen
        // zoom buttons are hidden.
        mWebSettings.setDisplayZoomControls(false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;

        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 设置内置的缩放控件. 若为false, 则该WebView不可缩放
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebChromeClient(new WebChromeClient());
        // Each navigation, including links inside the page, repeats this swap: the bar shows at
        // start and the page returns only when loading finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //页面开始加载的时候让加载条显示出来，页面不显示出来！
                loadingBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }

    private void buildUrl() {
        // Paging, search and category parameters are sent empty, and online is fixed to 1. The
        // title is passed through Uri.encode so characters such as spaces or "&" cannot break the
        // query; for example "A&B" becomes "A%26B".
        url = "http://services.example/icitymobile/item/itemList?" + "access_token=" + MyApplication.get().getAccessToken()
                + "&page=" + "&limit=" + "&SearchName="
                + "&cat=&dept_id=&title_name=" + Uri.encode(title) + "&pagemodel=&online=1";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while history exists; once there is none, the key
        // falls through to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
