/*
 * Generic web page screen whose address is chosen by the "comefrom" extra naming the caller.
 * buildUrl maps each known caller name to a page address, adding session values such as the access
 * token, region id, user id, phone and real name from MyApplication. initViews configures the
 * WebView and the loading-bar swap, and registers JsBridge so page scripts can call back into the
 * app, either to load the schedule page or to open an item's detail screen. The back button and
 * the back key both step through page history before closing. buildUrl must run before initViews,
 * because initViews loads the url field.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.view.NoDoubleClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * http请求的网页显示界面
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class WHh5Activity extends BaseActivity {
    private WebView webView;
    private String title;
    private TextView navTitleView;
    private ImageView backButton;
    private ProgressBar loadingBar;
    private TextView titleView;
    private String comeFrom;
    private String itemId;
    private String pwd;
    //网页地址
    private String url = null;
    private String encodedName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whh5_normal);
        Intent intent = getIntent();
        title = intent.getStringExtra("common_h5_title");
        comeFrom = intent.getStringExtra("comefrom");
        itemId = intent.getStringExtra("id");
        pwd = intent.getStringExtra("pwd");
        // Must precede initViews, which loads the url field.
        buildUrl();
        initViews();

    }

    /**
     * 根据comeFrom构建url
     */
    private void buildUrl() {
        // Each constant is compared on the left, so a missing comefrom extra matches no branch
        // without throwing.
        if ("ProgressAskActivity".equals(comeFrom)) {
            // The receive number and password are appended exactly as passed in the intent.
            url = "http://services.example/icity/mobile/eventSchedule/eventDetail?receiveNum=" + itemId + "&pwd=" + pwd;
        } else if ("IntelligenceActivity".equals(comeFrom)) {
            url = "http://services.example/icity/mobile/intelligent/intelligent?access_token=" + MyApplication.get().getAccessToken();
        } else if ("HallActivity".equals(comeFrom)) {
            url = "http://services.example/icity/mobile/item/hall?access_token=" + MyApplication.get().getAccessToken()
                    + "&region_id=" + MyApplication.get().getBannerRegionId() + "&userid=" + MyApplication.get().getLoginUserId();
        } else if ("DealActivity".equals(comeFrom)) {
            try {
                // The real name is form-encoded as UTF-8 so non-ASCII characters and spaces
                // survive in the query; for example "A B" becomes "A+B".
                encodedName = URLEncoder.encode(MyApplication.get().getRealName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://services.example/icity/mobile/onlineConsulting/onlineConsulting?"
                    + "where=&limit=10&page=1&params=&userName=" + encodedName
                    + "&region_code=" + MyApplication.get().getBannerRegionId()
                    + "&phone=" + MyApplication.get().getLoginPhone()
                    + "&userId=" + MyApplication.get().getLoginUserId();
        } else if ("AgencyActivity".equals(comeFrom)) {
            try {
                encodedName = URLEncoder.encode(MyApplication.get().getRealName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://services.example/icity/mobile/onlineComplaint/onlineComplaint?"
                    + "&where=&limit=10&page=1&params=&userName=" + encodedName
                    + "&region_code=" + MyApplication.get().getBannerRegionId()
                    + "&phone=" + MyApplication.get().getLoginPhone()
                    + "&userId=" + MyApplication.get().getLoginUserId();
        } else if ("QueneActivity".equals(comeFrom)) {
            // The reservation page runs on port 8099 and takes the access token under the name
            // user_token.
            url = "http://services.example:8099/icityH/order/app-reserve.html?user_token=" + MyApplication.get().getAccessToken();
        } else if ("Evaluation".equals(comeFrom)) {
            // TODO: 在线评价页面地址
        } else if ("Complaint".equals(comeFrom)) {
            // TODO: 在线投诉页面地址
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_iv);
        titleView = (TextView) findViewById(R.id.title_new);
        backButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Goes back in page history if possible and shows navTitleView again if it is set;
                // otherwise the screen closes.
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (navTitleView != null) {
                        navTitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    finish();
                }
            }
        });
        titleView.setText(title);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        //得到网页控件的webView,并设置属性,加载网页
        webView = (WebView) findViewById(R.id.webview_shedule);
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
        // The bar shows and the page hides at each page start, and they swap back when the page
        // finishes.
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
        /**
         * JsBridge标志
         */
        webView.addJavascriptInterface(new JsBridge(), "PayJavaScriptInterface");
        webView.loadUrl(url);


    }

    /**
     * 供html调用的android对象
     */
    class JsBridge {
        /**
         * Posts the load to the UI thread, because the WebView may only be used from the main
         * thread and this call arrives on a background thread.
         */
        @JavascriptInterface
        public void JumpNextWindow() {
            // 具体操作：如调用Activity，url跳转等操作
            runOnUiThread(new Runnable() { // WebView 只能在主线程调用
                @Override
                public void run() {
                    webView.loadUrl("http://services.example/icity/mobile/eventSchedule/eventSchedule");
                }
            });
        }

        @JavascriptInterface
        public void sendDetailData(String title, String id, String code) {
                Intent intent = new Intent(WHh5Activity.this, InvestmentDetailActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("item_name", title);
                intent.putExtra("code", code);
                intent.putExtra("id", id);
                intent.putExtra("flag","3");
                intent.putExtra("fromIntelligence","true");
                context.startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same history-first handling as the on-screen back button, but this one leaves via the
        // base class rather than finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
