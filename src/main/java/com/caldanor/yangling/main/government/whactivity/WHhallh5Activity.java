/*
 * Opens one of several web pages in a WebView and lets that page call back into the app through a
 * JavaScript bridge. The address comes from the "comefrom" extra, with the user token, region id
 * or a signed gateway query added as each page needs. onCreate reads the extras, then resolveUrl
 * fixes url, then initViews configures the WebView and loads it; that order matters because both
 * the load and the bridge's host check read url. The page client records each address as it starts
 * loading in pageUrl, which the bridge reads on another thread to refuse calls from other hosts.
 * Files picked for the page come back through onActivityResult and are handed to the chrome
 * client's pending callbacks.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aep.cloud.utils.SignatureUtils;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.StatusBarUtils;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.user.view.VerifyPopupWindow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class WHhallh5Activity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    // Entry address set once by resolveUrl and also the reference host for isOwnSite; it stays
    // null when comeFrom matches no branch.
    private String url = null;
    // Written on the UI thread in onPageStarted and read by the bridge, which WebView calls on a
    // background thread, so volatile makes the latest address visible there; it is null until the
    // first page starts.
    private volatile String pageUrl;
    private String comeFrom;
    private TextView titleTextView;
    private ImageView backImageView;
    private String pageTitle;
    private RelativeLayout webContainer;
    private VerifyPopupWindow loginPopup;
    private String cityCode;
    private String appSecret = "YOUR_APP_SECRET";
    // Kept as a field because onActivityResult hands the chosen file to the pending upload
    // callbacks this client holds.
    private FileChooserChromeClient chromeClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whh5_normal);
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("common_h5_title");
        comeFrom = intent.getStringExtra("comefrom");

        String name = MyApplication.get().getChoiceCityName();
        List<String> openCityListCode = MyApplication.get().getOpenCityListCode();
        List<String> openCityList = MyApplication.get().getOpenCityList();

        // Finds the chosen city's name in the open-city list and takes the code at the same index,
        // so the two lists must line up. With duplicates the last match wins, and with no match
        // cityCode stays null.
        for (int i = 0; i < openCityList.size(); i++) {
            if (name != null && name.equals(openCityList.get(i))) {
                cityCode = openCityListCode.get(i);
            }
        }
        // Must run before initViews, which loads url and checks bridge callers against its host.
        resolveUrl();
        MyApplication.get().logger.e(stripQuery(url));
        initViews();
    }

    private void initViews() {
        webContainer = (RelativeLayout) findViewById(R.id.webview_main);
        backImageView = (ImageView) findViewById(R.id.back_iv);
        titleTextView = (TextView) findViewById(R.id.title_new);

        // Follows the same rule as the hardware back key in onKeyDown: step back through the page
        // history first, and close the screen only when there is none.
        backImageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        StatusBarUtils.initMarginTopWithStatusBarHeight((RelativeLayout) findViewById(R.id.title_height_rl), this);


        titleTextView.setText(pageTitle);

        progressBar = (ProgressBar) findViewById(R.id.loading);

        webView = (WebView) findViewById(R.id.webview_shedule);

        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are needed by the pages and by the bridge registered below;
        // all settings are applied before loadUrl so the first page already gets them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Wide viewport with overview mode lays the page out at its own viewport width and zooms
        // out to fit the screen. Built-in zoom with the display controls hidden keeps pinch zoom
        // without on-screen buttons.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.densityDpi;
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        chromeClient = new FileChooserChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default result of false, so the WebView itself loads every link the
                // page follows instead of handing it elsewhere.
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded as loading starts, before the new page's scripts run, so the bridge
                // judges each call by the page actually loading and not the one before it.
                pageUrl = url;
                // An empty address closes the screen; the lines below still run, but the activity
                // is already finishing.
                if ("".equals(url)) {
                    finish();
                }
                // The WebView is hidden while a page loads and shown again in onPageFinished, so
                // the user sees the progress bar instead of a half-drawn page.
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
        // Registered before loadUrl so the first page can already reach it; pages call it as
        // ICYbridge.bridgeToNative with a JSON string.
        webView.addJavascriptInterface(new JsBridge(this), "ICYbridge");

        MyApplication.get().logger.e(stripQuery(url));
        webView.loadUrl(url);


    }

    // Only pages of the site this screen opened may use the bridge
    private boolean isOwnSite(String current) {
        // A null pageUrl (no page started yet) or a null url (no branch in resolveUrl matched)
        // means no caller is allowed.
        if (current == null || url == null) {
            return false;
        }
        // Only hosts are compared, case-insensitively. Scheme and port are ignored, so a page on
        // the same host served on another port still passes.
        String host = Uri.parse(current).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    // Query strings can carry user tokens and signatures, so they are left out of logs
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        // For example "a/b?user_token=x" gives "a/b"; a string with no '?' is returned unchanged,
        // and null stays null.
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    private void resolveUrl() {
        // Each branch maps one exact caller name from the "comefrom" extra to one page; an unknown
        // or missing name leaves url null.
        if ("ProgressAskActivity".equals(comeFrom)) {
            url = "http://portal.example/icity/mobile/progress/progress";
            MyApplication.get().logger.e("进度11查询: " + url);
        } else if ("IntelligenceActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/robot/index.html?&regionCode=" + MyApplication.get().getBannerRegionId();
        } else if ("HallActivity".equals(comeFrom)) {//办事指南
            url = "http://portal.example:8099/icityH/handle/app-guide.html?user_token=" + MyApplication.get().getAccessToken()
                    + "&regionCode=" + MyApplication.get().getBannerRegionId();
            MyApplication.get().logger.e("办事指南: " + stripQuery(url));
        } else if ("HallActivityZGQ".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/handle/app-guidezmq.html?user_token=" + MyApplication.get().getAccessToken()
                    + "&regionCode=" + MyApplication.get().getBannerRegionId();
        } else if ("DealActivity".equals(comeFrom)) {
            url = "http://portal.example/icity/mobile/item/hallList?access_token=" + MyApplication.get().getAccessToken() +
                    "&region_id=" + MyApplication.get().getBannerRegionId();
        } else if ("AgencyActivity".equals(comeFrom)) {
            url = "http://portal.example/icity/mobile/agency/agencyList?access_token=" + MyApplication.get().getAccessToken()
                    + "&regionCode=" + MyApplication.get().getBannerRegionId() ;
        } else if ("login".equals(comeFrom)) {
            url = "http://login.example/icity/mobile/login/login?user_token="; //登录
        } else if ("GovApp".equals(comeFrom)) {
            // 热门主题
            int position = getIntent().getIntExtra("position", 0);
            // position comes from the extra and is 0 when absent. Any value other than 8 must be a
            // valid index into this title array, or the lookup below throws
            // ArrayIndexOutOfBoundsException.
            String[] tempTitle = getResources().getStringArray(R.array.home_page_hot_theme_list_title);
            String title;
            if (position == 8) {//更多主题
                url = "http://portal.example:8099/icityH/handle/subject_category.html";
                MyApplication.get().logger.e("initUrl77: " + url);
            } else {
                title = tempTitle[position];
                try {
                    // The title is URL-encoded three times, so each pass escapes the '%' signs of
                    // the one before: a space becomes "+", then "%2B", then "%252B". If any pass
                    // fails, the title keeps its raw text, because the assignment happens only
                    // after all three succeed.
                    title = URLEncoder.encode(URLEncoder.encode(URLEncoder.encode(title, "utf-8"), "utf-8"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = "http://portal.example:8099/icityH/handle/guide-lists.html?department_id=&search_message=&type=0&ly=1&theme="
                        + title + "&regionCode=" + MyApplication.get().getBannerRegionId() + "&user_token=" + MyApplication.get().getAccessToken();

                MyApplication.get().logger.e(title + "::" + stripQuery(url));
            }

        } else if ("moreTheme".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/handle/subject_category.html?regionCode=" + MyApplication.get().getBannerRegionId()
                    + "&user_token=" + MyApplication.get().getAccessToken();
            MyApplication.get().logger.e("initUrl77: " + stripQuery(url));
        } else if ("ProgressActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/progress/index.html";

        } else if ("ConsultActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/interaction/consult/index.html?" + "user_token=" + MyApplication.get().getAccessToken()
                    + "&regionCode=" + MyApplication.get().getBannerRegionId() + "&ly=1";

        } else if ("AppraiseActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/interaction/evaluation/index.html?" + "user_token=" + MyApplication.get().getAccessToken()
                    + "&regionCode=" + MyApplication.get().getBannerRegionId() + "&ly=1";
            MyApplication.get().logger.e(stripQuery(url));
        } else if ("ComplaintActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/interaction/complain/index.html?" + "user_token=" + MyApplication.get().getAccessToken()
                    + "&regionCode=" + MyApplication.get().getBannerRegionId() + "&ly=1";
        } else if ("MyBusinessActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/center/bussiness/index.html?" + "user_token=" + MyApplication.get().getAccessToken();
        } else if ("MyConsultActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/center/myConsult/index.html?" + "user_token=" + MyApplication.get().getAccessToken();
        } else if ("MyComplainActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/center/myComplain/index.html?" + "user_token=" + MyApplication.get().getAccessToken();
        } else if ("MyEvaluateActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/center/myEvaluation/index.html?" + "user_token=" + MyApplication.get().getAccessToken();
        } else if ("MySuggestActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/center/mySuggest/index.html?" + "user_token=" + MyApplication.get().getAccessToken();
        } else if ("MyOrderActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/center/myOrder/index.html?" + "user_token=" + MyApplication.get().getAccessToken();
        } else if ("QueneActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/order/app-reserve.html?" + "user_token=" + MyApplication.get().getAccessToken();
        } else if ("OutShowActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/notice/notice.html?" + "region_code=" + MyApplication.get().getBannerRegionId();
        } else if ("intelligent".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/interaction/intelligent/index.html";
        } else if ("AccumulationFundActivity".equals(comeFrom)) {
            url = "http://portal.example:8099/icityH/progress/providentFund.html?"
                    + "uniscid=" + MyApplication.get().getUserCard()
                    + "&name=" + MyApplication.get().getRealName();
        } else if ("SearchApp".equals(comeFrom)) {
            // position picks one of eleven app keys for the gateway. Any other value leaves appkey
            // and signature as empty strings, and the address is still built with those empty
            // values.
            int position = getIntent().getIntExtra("position", 0);
            String appkey = "";
            String signature = "";
            // Milliseconds since the epoch as text; the same string is both signed and sent as the
            // timestamp parameter, so the two always agree.
            String time = String.valueOf(new Date().getTime());

            if (position == 0) {
                appkey = "APP_KEY_01";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 1) {
                appkey = "APP_KEY_02";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 2) {
                appkey = "APP_KEY_03";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 3) {
                appkey = "APP_KEY_04";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 4) {
                appkey = "APP_KEY_05";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 5) {
                appkey = "APP_KEY_06";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 6) {
                appkey = "APP_KEY_07";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 7) {
                appkey = "APP_KEY_08";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 8) {
                appkey = "APP_KEY_09";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 9) {
                appkey = "APP_KEY_10";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 10) {
                appkey = "APP_KEY_11";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            }
            url = "https://h5gateway.example/webapp/h5/index" + "?appKey=" + appkey + "&timestamp=" + time + "&signature=" + signature;
        } else if ("SearchAppTwo".equals(comeFrom)) {
            // Same scheme with a second table of eight keys for positions 0 to 7; its first three
            // keys are the last three of the SearchApp table.
            int position = getIntent().getIntExtra("position", 0);
            String appkey = "";
            String signature = "";
            String time = String.valueOf(new Date().getTime());
            if (position == 0) {
                appkey = "APP_KEY_09";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 1) {
                appkey = "APP_KEY_10";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 2) {
                appkey = "APP_KEY_11";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 3) {
                appkey = "APP_KEY_12";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 4) {
                appkey = "APP_KEY_13";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 5) {
                appkey = "APP_KEY_14";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 6) {
                appkey = "APP_KEY_15";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            } else if (position == 7) {
                appkey = "APP_KEY_16";
                signature = SignatureUtils.getAppSignature(appkey, time, appSecret);
            }
            url = "https://h5gateway.example/webapp/h5/index" + "?appKey=" + appkey + "&timestamp=" + time + "&signature=" + signature;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history before leaving; returning true marks the key as handled
        // so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any cancelled result other than request 1 also steps the page back one history entry
        // when it can. An example is backing out of the detail screen that the bridge opens with
        // request code 0.
        if (resultCode == RESULT_CANCELED && requestCode != 1) { // 取消选择文件时不回退网页
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
        // Request 1 is the branch that feeds the file chooser. Both the single-file and the
        // multi-file callback are answered, with null when nothing was picked, so the page's
        // pending file input is closed either way.
        if (requestCode == 1) {
            if (null != chromeClient.uploadFileCallback) {
                Uri result = ((intent == null || resultCode != RESULT_OK) ? null : intent.getData());
                if (result != null) {
                    // When FilePathUtil yields a path, the page gets a file Uri built from it;
                    // otherwise the Uri returned by the picker is passed on unchanged.
                    final String path = FilePathUtil.getPath(getApplicationContext(), result);
                    Uri uri = path == null ? result : Uri.fromFile(new File(path));
                    chromeClient.uploadFileCallback.onReceiveValue(uri);
                } else {
                    chromeClient.uploadFileCallback.onReceiveValue(null);
                }
            }
            if (null != chromeClient.uploadFilesCallback) {
                Uri result = ((intent == null || resultCode != RESULT_OK) ? null : intent.getData());
                if (result != null) {
                    final String path = FilePathUtil.getPath(getApplicationContext(), result);
                    Uri uri = path == null ? result : Uri.fromFile(new File(path));
                    chromeClient.uploadFilesCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    chromeClient.uploadFilesCallback.onReceiveValue(null);
                }
            }
            // Cleared after answering so a later result cannot reach a callback that has already
            // been used.
            chromeClient.uploadFileCallback = null;
            chromeClient.uploadFilesCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Child views are removed and the WebView destroyed before super.onDestroy, so it is
            // released while this activity is being torn down.
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    // An inner class, so each call can reach the activity's fields, isOwnSite, finish and
    // runOnUiThread directly.
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void bridgeToNative(String data) {
            MyApplication.get().logger.e("bridgeToNative: " + data);
            // Calls from a page whose host differs from the entry address's host are dropped
            // without a reply.
            if (!isOwnSite(pageUrl)) {
                return;
            }
            try {
                // The message is a JSON object whose "type" picks the action. A missing "type" or
                // malformed JSON throws JSONException, which is caught below, and an unknown type
                // does nothing.
                JSONObject obj = new JSONObject(data);
                String act = obj.getString("type");
                // For "login", the login screen is opened, passing this class name, when no user
                // is signed in; when one is, a verification popup is shown over the page instead.
                if ("login".equals(act) && !(LoginUtils.isLogin(WHhallh5Activity.this))) {
                    LoginUtils.jumptoLoginFromDetail(WHhallh5Activity.this, WHhallh5Activity.class.getName());

                } else if ("login".equals(act) && LoginUtils.isLogin(WHhallh5Activity.this)) {
                    // WebView calls bridge methods off the main thread, so the popup, being a view
                    // operation, is posted to the UI thread.
                    runOnUiThread(new Runnable() { // 在主线程弹窗
                        @Override
                        public void run() {
                            loginPopup = new VerifyPopupWindow(WHhallh5Activity.this);
                            loginPopup.showAtLocation(webContainer, Gravity.CENTER, 0, 0);
                        }
                    });

                } else if ("zhlogin".equals(act)) {
                    // "data" holds a JSON object encoded as a string, so it is read as text and
                    // parsed a second time.
                    String jsonStr = obj.getString("data");
                    JSONObject objData = new JSONObject(jsonStr);
                    // Fields are stored one by one. If a key such as "cardno" is missing, the
                    // earlier setters have already run, the exception skips setIsLogin and finish,
                    // and the screen stays open.
                    MyApplication.get().setLoginPhone(objData.getString("phone"));
                    MyApplication.get().setUserId(objData.getString("uid"));
                    MyApplication.get().setNickName(objData.getString("account"));
                    MyApplication.get().setRealName(objData.getString("name"));
                    MyApplication.get().setUserCard(objData.getString("cardno"));

                    MyApplication.get().setIsLogin(true);
                    finish();
                } else if ("close".equals(act)) {
                    finish();
                } else if ("matters".equals(act)) {
                    String jsonStr = obj.getString("data");
                    JSONObject objData = new JSONObject(jsonStr);
                    // Opens the item detail with request code 0; when that screen ends with
                    // RESULT_CANCELED, onActivityResult moves the page back one entry.
                    Intent intent = new Intent(WHhallh5Activity.this, InvestmentDetailActivity.class);
                    intent.putExtra("title", objData.getString("title"));
                    intent.putExtra("code", objData.getString("code"));
                    intent.putExtra("id", objData.getString("id"));
                    intent.putExtra("item_name", objData.getString("name"));
                    intent.putExtra("flag", "3");
                    intent.putExtra("ifback", true);
                    intent.putExtra("iscollection", "" + objData.getString("collection"));
                    startActivityForResult(intent, 0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }


}
