/*
 * Hosts the interaction web page in a WebView and lets the page call into the app through a
 * JavaScript bridge. onCreateView configures the WebView and loads the page with the user's access
 * token and region code as query parameters. It also registers the fragment with MainActivity, and
 * each check callback reloads the page. The WebViewClient records each started page's URL and
 * swaps a progress bar with the WebView during loading. JsBridge reads that URL to accept messages
 * only from the portal's scheme, host and port, then dispatches on the message type.
 */
package com.caldanor.yangling.main.hall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.StatusBarUtils;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.fragment.HomeDynamicNewPageFragment;
import com.caldanor.yangling.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.yangling.main.user.view.VerifyPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageInteractionFragment extends Fragment implements MainActivity.HomeTagCheckListener {
    /**
     * Base page address: loadUrl appends the query string, and isPortalPage compares pages against
     * its scheme, host and port.
     */
    private static final String INTERACTION_URL = "http://portal.example:8099/icityH/interaction";
    private String url;
    /**
     * Written by onPageStarted on the UI thread and read by JsBridge, whose methods run on a
     * WebView background thread; volatile makes the latest value visible there.
     */
    private volatile String currentPageUrl;
    private ProgressBar progressBar;
    private WebView webView;
    private VerifyPopupWindow loginPopup;
    /**
     * Set in onAttach, which runs before onCreateView. Used as the context for views, login checks
     * and intents, including from the bridge.
     */
    private Activity activity;
    private View rootView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_pages_interaction_fragment, null);
        initWebView(rootView);
        // Loading starts right after setup. The host must be MainActivity, because it is cast to
        // register this fragment for check callbacks.
        loadUrl();
        ((MainActivity) activity).setHomeTagCheckListener(this);
        return rootView;
    }
    private void initWebView(View view){
        progressBar = (ProgressBar)view.findViewById(R.id.loading);
        webView = (WebView) view.findViewById(R.id.webview_shedule);
        RelativeLayout actionbarTileBg = (RelativeLayout) view.findViewById(R.id.actionbar_tile_bg);
        StatusBarUtils.initMarginTopWithStatusBarHeight(actionbarTileBg, activity);
        actionbarTileBg.setBackgroundResource(R.drawable.layout_header_bg);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the ICYbridge object registered at the end
        // of this method.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // A wide viewport with overview mode fits the page's width to the screen; pinch zoom stays
        // available while the on-screen zoom buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false); // 隐藏webview缩放按钮
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // On API 21 and above, the request variant is called, and it loads the URL in this
            // same WebView rather than handing it elsewhere.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }
            // The older-API variant only logs; returning false lets the WebView load the URL
            // itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyApplication.get().logger.e(url);
                return false;
            }
            // Recording the URL at page start means the bridge judges a message by the page now
            // loading, not the previous one.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
                // The WebView stays hidden until onPageFinished, so only the progress bar shows
                // while loading.
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With history, Back steps back on key down and consumes both down and up, so the
                // activity does not also act on it. With no history, returning false lets Back
                // reach the activity.
                if((keyCode == KeyEvent.KEYCODE_BACK)&&webView.canGoBack()){
                    if (event.getAction() == KeyEvent.ACTION_DOWN ) {
                        webView.goBack(); //goBack()表示返回WebView的上一页面
                    }
                    return true;
                }
                return false;
            }
        });
        // Exposes JsBridge to page scripts as the global ICYbridge; only methods annotated with
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(new JsBridge(activity), "ICYbridge");
    }

    /**
     * 加载网页
     */
    private void loadUrl(){
        // Token and region are read on every call, so a reload after login or a region change
        // picks up the new values.
        url = INTERACTION_URL + "?user_token=" + MyApplication.get()
                .getAccessToken() + "&regionCode=" + MyApplication.get().getBannerRegionId();
        webView.loadUrl(url);
    }

    /**
     * The flag is ignored; every check reloads the page from the start.
     */
    @Override
    public void check(int flag) {
        loadUrl();
    }

    /**
     * Scheme and host are compared case-insensitively and the port exactly. Uri.getPort returns -1
     * when a URL names no port, so a page URL that omits the portal's explicit port fails. A null
     * URL, as before any page has started, also fails, and so does a URL without a scheme.
     */
    private static boolean isPortalPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri portal = Uri.parse(INTERACTION_URL);
        return portal.getScheme().equalsIgnoreCase(page.getScheme())
                && portal.getHost().equalsIgnoreCase(page.getHost())
                && portal.getPort() == page.getPort();
    }

    /**
     * 该类作为交互类实时交互
     */
    public class JsBridge {
        private Context context;
        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 接收H5传入的数据
         *
         * @param data 同h5交互需要传入的数据
         */
        @JavascriptInterface
        public void bridgeToNative(String data) {
            // Runs on a WebView background thread. The raw message is logged first, then messages
            // from pages outside the portal are dropped.
            MyApplication.get().logger.e("bridgeToNative: " + data);
            if (!isPortalPage(currentPageUrl)) {
                return;
            }
            try {
                // The message is a JSON object whose type field selects the action. Bad JSON or a
                // missing field raises JSONException, which is printed and ends handling.
                JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.getString("type");
            // For login without a session, the login screen opens. With a session, the verify
            // popup is shown instead, posted to the UI thread because the bridge thread cannot
            // create views.
            if ("login".equals(type) && !LoginUtils.isLogin(activity)) {
                LoginUtils.jumptoLoginFromDetail(activity, HomeDynamicNewPageFragment.class.getName());
            } else if ("login".equals(type) && LoginUtils.isLogin(activity)) {
                activity.runOnUiThread(new Runnable() { // 在主线程弹窗
                    @Override
                    public void run() {
                        loginPopup = new VerifyPopupWindow(activity);
                        loginPopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
                    }
                });
            } else if ("zhlogin".equals(type)) {
                    // For zhlogin, data holds a JSON string nested inside the message, so it is
                    // parsed a second time. Fields are stored one at a time: if a later key is
                    // missing, earlier values are already saved but the logged-in flag is not set.
                    String dataStr = jsonObject.getString("data");
                    JSONObject object = new JSONObject(dataStr);
                    MyApplication.get().setLoginPhone(object.getString("phone"));
                    MyApplication.get().setUserId(object.getString("uid"));
                    MyApplication.get().setNickName(object.getString("account"));
                    MyApplication.get().setRealName(object.getString("name"));
                    MyApplication.get().setUserCard(object.getString("cardno"));
                    MyApplication.get().setIsLogin(true);
            } else if ("close".equals(type)) {

                } else if ("matters".equals(type)) {
                    // For matters, data is also a nested JSON string. Its fields become extras for
                    // the investment detail screen, which is opened for a result with request code
                    // 0 and flag "3".
                    String matters = jsonObject.getString("data");
                    MyApplication.get().logger.e(matters);
                    JSONObject json = new JSONObject(matters);
                    Intent intent = new Intent(activity, InvestmentDetailActivity.class);
                    intent.putExtra("title", json.getString("title"));
                    intent.putExtra("code", json.getString("code"));
                    intent.putExtra("id", json.getString("id"));
                    intent.putExtra("item_name", json.getString("name"));
                    intent.putExtra("flag", "3");
                    // is_online is optional and read only when the raw text mentions it, so its
                    // absence raises no JSONException; collection is required and forwarded as a
                    // string.
                    if (matters.contains("is_online"))
                        intent.putExtra("is_online", json.getBoolean("is_online"));
                    intent.putExtra("iscollection", "" + json.getString("collection"));
                    activity.startActivityForResult(intent, 0);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
