/*
 * Shows the detail of one suggestion, complaint or consultation as a web page. onCreate reads the
 * intent extras, then initViews configures the WebView, chooses the page and title from the flag
 * extra, and loads the page. The WebViewClient swaps the progress bar and the WebView while each
 * page loads.
 */
package com.caldanor.yangling.main.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;

public class MyComplaintDetailActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleText;
    private WebView webView;
    private ProgressBar loadingBar;
    /**
     * Filled from intent extras in onCreate before initViews runs, which reads flag and
     * complaintId.
     */
    private String complaintId,detailUrl,title,flag,reply;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complaint_detail);
        this.title = getIntent().getStringExtra("title");
        complaintId = getIntent().getStringExtra("id");
        reply = getIntent().getStringExtra("reply");
        flag = getIntent().getStringExtra("flag");
        initViews();
        // The listener is attached after initViews because backButton is assigned there.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        titleText = (TextView)findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.iv_complaint_back);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置js浏览器可用
        webSettings.setDomStorageEnabled(true);// 启用DOM存储
        //支持js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //将图片调整到适合webView的大小
        webSettings.setUseWideViewPort(true);
        // Together with wide viewport support, this makes the page start zoomed out to fit the
        // screen width.
        webSettings.setLoadWithOverviewMode(true);
        //设置缩放控制
        webSettings.setDisplayZoomControls(false);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        //启用内置缩放
        webSettings.setBuiltInZoomControls(true);


        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // From each page start until it finishes, the WebView is hidden and the progress bar is
        // shown instead.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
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
        // flag "1" selects the suggestion detail page, "2" the complaint page, and any other value
        // the consultation page. Each passes the stored access token and the id extra as query
        // parameters.
        if (flag.equals("1")) {
            titleText.setText("我的建议");
            detailUrl = "https://portal.example/icitymobile/complaint/adviseDetail" +
                    "?access_token=" + MyApplication.get().getAccessToken() +
                    "&id=" + complaintId;
        } else if (flag.equals("2")) {
            titleText.setText("我的投诉");
            detailUrl = "https://portal.example/icitymobile/complaint/complainDetail" +
                    "?access_token=" + MyApplication.get().getAccessToken() +
                    "&id=" + complaintId;
        } else {
            detailUrl = "https://portal.example/icitymobile/complaint/consultDetail" +
                    "?access_token=" + MyApplication.get().getAccessToken() +
                    "&id=" + complaintId;
            titleText.setText("我的咨询");
        }
        // Every page load, including this first one, goes through the WebViewClient above, so the
        // spinner shows until it finishes.
        webView.loadUrl(detailUrl);
    }
}
