/*
 * Hosts one web page with a JavaScript bridge and feeds it app data. The intent's name and url set
 * the title and start page; pages on the start page's host receive the user's profile after each
 * load, and links to other hosts go to outside apps. Images from the camera, the gallery or the
 * photo selector are Base64-encoded on worker threads, and webHandler then passes them to the
 * page's bridgeToWeb on the main thread. webHandler also reloads a failed page or the start page.
 * A full-screen overlay covers only the first load, later loads use a thin bar, and a rightward
 * swipe from the left edge goes back.
 */
package com.caldanor.yangling.main.life.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.config.AppDirs;
import com.caldanor.yangling.base.activity.OpenActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.NetworkUtils;
import com.caldanor.yangling.base.util.ImageUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.news.bean.DataBean;
import com.caldanor.yangling.main.news.bean.LifeJSBean;
import com.caldanor.yangling.main.user.ClearCachePopup;
import com.caldanor.yangling.main.user.bean.RealNameResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OpsWebViewActivity extends OpenActivity {

    /**
     * Request codes that onActivityResult dispatches on, alongside the literal codes 0x6A and 0x6B
     * it also checks.
     */
    private static int REQUEST_CAPTURE_IMAGE = 1;
    private static int REQUEST_PICK_IMAGE = 2;
    private static int REQUEST_LOCATION_SETTINGS = 30001;
    private static int REQUEST_PICK_PHOTOS = 30002;
    private WebView webView;
    private ProgressBar webProgressBar;
    LinearLayout webFailLayout;
    TextView closeTextView;
    private SystemBarTintManager statusBarTint;
    private String pageTitle;
    private String pageUrl;

    /**
     * Left-edge zone and minimum swipe distance in pixels; onCreate replaces these defaults with
     * 20dp and 50dp for the screen density.
     */
    int edgeThreshold = 0;
    int swipeThreshold = 100;
    private int touchDownX;
    private ClearCachePopup locationPopup;
    /**
     * Base64 of the last single camera or gallery image, written by a worker thread and read by
     * webHandler cases 0 and 1; an empty string means there is nothing to send.
     */
    private String pendingBase64 = "";
    /**
     * Reused list of Base64 strings that sendImagesToWeb sends; it is cleared before each new
     * batch is built.
     */
    List<String> imageBase64List = new ArrayList<>();
    private ProgressDialogHelper progressDialogManager = ProgressDialogHelper.getInstance();

    //加载中界面
    private boolean pageLoading = true;// 第一次加载页面
    LinearLayout progressLayout;
    TextView loadingTextView;
    ImageView loadingImageView;
    private AnimationDrawable loadingAnimation;

    @TargetApi(19)
    private void initStatusBar() {
        // The translucent status bar and its tint are applied only from API 19; on older versions
        // the bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarTint = new SystemBarTintManager(this);
            statusBarTint.setStatusBarTintColor(getResources().getColor(R.color.title_bg_color));
            statusBarTint.setStatusBarTintEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_ops_detail);
        // Must run after setContentView, since findViewById finds nothing before the layout is
        // set.
        findLoadingViews();
        pageTitle = getIntent().getStringExtra("name");
        pageUrl = getIntent().getStringExtra("url");
        // Converts dp to pixels for the swipe gesture; at density 2.0 the edge zone is 40px and
        // the minimum swipe is 100px.
        edgeThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        swipeThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        // initWebView reads pageTitle and pageUrl, so it has to come after they are taken from the
        // intent.
        initWebView();
    }

    /**
     * The close button starts hidden. It appears only after goBack or the back key has stepped
     * back in web history, giving a way to leave at once.
     */
    public void setClose() {
        closeTextView = (TextView) findViewById(R.id.comment_header_left);
        closeTextView.setText(getString(R.string.title_close));
        closeTextView.setVisibility(View.GONE);
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Steps back in web history when possible and reveals the close button; with no history or a
     * null view it finishes the activity.
     */
    public void goBack(WebView webView) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            closeTextView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    public void setH5Back(final WebView webview) {
        RelativeLayout h5_back = (RelativeLayout) findViewById(R.id.iv_common_back);
        h5_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(webview);
            }
        });
    }

    @Override
    public void setTitleName(String title) {
        super.setTitleName(title);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.title_rl);
        TextView rightTv = (TextView) findViewById(R.id.comment_header_righttitle);
        // INVISIBLE rather than GONE keeps the right slot's space in the layout.
        rightTv.setVisibility(View.INVISIBLE);
        TextView pageTitleTv = (TextView) findViewById(R.id.tv_common_title);
        pageTitleTv.setText(title);
    }

    private void initWebView() {
        setTitleName(pageTitle);
        setClose();
        webView = (WebView) findViewById(R.id.life_detail_webview);
        // Wired after webView is found, because the click listener captures this reference.
        setH5Back(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false); // 隐藏缩放控件
        // Every load skips the cache, so a reload always fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                        || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // Caught so that a device with no app for the scheme leaves the page as it
                        // is instead of crashing.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("intent")) {
                    // intent 链接不加载
                } else if (!isSameHost(url)) {
                    // 其他网站的页面交给浏览器，不在带 JS 桥的本页中打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The profile, token and location are sent only to pages on the start page's host.
                if (isSameHost(url)) {
                    sendUserInfoToWeb();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only the first load shows the overlay; later navigations rely on
                // onProgressChanged.
                if (pageLoading) {
                    showRunningBar();
                }
            }

            //  webview  源码每次加载资源都会回调此函数,判断当前load的进度
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (webView != null) {
                    // Progress 100 on any resource load is taken as the page being done. The
                    // overlay is hidden for good and pageLoading turns false.
                    if (webView.getProgress() == 100) { //已加载完成
                        pageLoading = false;
                        hideProgressBar();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops and blanks the page before showing the fail view, whose retry button sends
                // message 4 with this failingUrl to webHandler.
                view.stopLoading();// 停止加载当前页面
                view.clearView();// 清除webView内容
                showWebFail(webHandler, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The thin bar is used only after the first load has finished, so it never shows
                // beneath the overlay.
                if (!pageLoading) {
                    showWebProgressBar(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // With GPS off the user is asked first. With GPS on, permission is granted to the
                // origin at once and not retained (third argument false).
                if (!ScreenUtils.isOPenGPS(OpsWebViewActivity.this)) {
                    try {
                        // 提示打开GPS
                        locationPopup = new ClearCachePopup(OpsWebViewActivity.this,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        switch (view.getId()) {
                                            case R.id.tv_clear_ok://打开
                                                // Permission is granted before the location settings
                                                // open; on return, onActivityResult reloads the page
                                                // if GPS is now on.
                                                callback.invoke(origin, true, false);
                                                locationPopup.dismiss();
                                                Intent loc_intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivityForResult(loc_intent, REQUEST_LOCATION_SETTINGS);
                                                break;
                                            case R.id.tv_clear_cancel://取消
                                                locationPopup.dismiss();
                                                callback.invoke(origin, false, false);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }, getString(R.string.gps_hint));

                        locationPopup.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.invoke(origin, true, false);
                }

            }
        });

        //设置javascript桥梁
        webView.addJavascriptInterface(new WebJsBridge(this, webHandler, OpsWebViewActivity.class.getName()), "ICYbridge");
        // Nothing loads when the intent gave no url; when isNetworkAvailable reports false, a
        // bundled error page is shown instead of the remote url.
        if (!StringUtils.isEmpty(pageUrl)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                webView.loadUrl(pageUrl);
            } else {
                webView.loadUrl("file:///android_asset/load_error.html");
            }

        }
    }

    /**
     * 显示加载失败时的页面
     */
    public void showWebFail(final Handler handler, final String url) {
        // The fail view is looked up once and cached in webFailLayout, the same field hideWebFail
        // checks.
        if (webFailLayout == null) {
            webFailLayout = (LinearLayout) findViewById(R.id.web_fail_view_ll);
        }
        webFailLayout.setVisibility(View.VISIBLE);
        View reloadView = findViewById(R.id.web_fail_loadingTv);
        // Each call replaces the click listener, so retry always reloads the most recent failing
        // url.
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = url;
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * Compares the hosts of url and pageUrl ignoring case, so a host that differs only in letter
     * case matches while a subdomain does not. A null url, a null pageUrl or a url without a host,
     * such as a javascript: url, gives false.
     */
    private boolean isSameHost(String url) {
        if (url == null || pageUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * 向前端传递用户数据
     */
    private void sendUserInfoToWeb() {
        // Builds a message of type user with an empty reqid and fills it from the application's
        // stored login, version and location data. It then serialises the message with fastjson
        // and calls the page's bridgeToWeb with it.
        LifeJSBean bean = new LifeJSBean();
        bean.setType("user");
        bean.setReqid("");
        DataBean data = new DataBean();
        data.setPhone(MyApplication.get().getLoginPhoneNum());
        // Appending "" turns the value into a String; a null becomes the text null.
        data.setToken(MyApplication.get().getAccessToken() + "");
        data.setDevice("");
        data.setCitycode(MyApplication.get().getCityCode() + "");
        data.setNickname(MyApplication.get().getNickName());
        data.setBuild(MyApplication.get().getVersionBuild());
        data.setVersion(MyApplication.get().getVersionNum());
        data.setLatitude(MyApplication.get().getUserinfoLat());
        data.setLongitude(MyApplication.get().getUserinfoLng());
        data.setLocation(MyApplication.get().getAddress());

        String realPhone = "";
        String realName = "";
        String realIdCard = "";
        try {
            String s = MyApplication.get().getCustObject();
            // The real-name fields stay empty unless the stored customer object deserialises and
            // its isRealName is "1". Read or class errors are printed and also leave them empty.
            if (s != null && !"".equals(s)) {
                RealNameResult realNameResult = StringUtils.deSerialization(s);
                if (realNameResult != null) {
                    if (realNameResult.getIsRealName() != null) {
                        if ("1".equals(realNameResult.getIsRealName())) {
                            realName = realNameResult.getCustName();
                            realPhone = realNameResult.getCheckPhone();
                            realIdCard = realNameResult.getIdCard();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        data.setRealphone(realPhone + "");
        data.setRealname(realName + "");
        data.setRealid(realIdCard + "");
        bean.setData(data);
        String json = JSON.toJSONString(bean);
        // 转义后放入 JS 单引号字符串
        json = json.replace("\\", "\\\\").replace("'", "\\'");
        // Loading a javascript: url runs the call in the current page, which has an effect only if
        // that page defines bridgeToWeb.
        webView.loadUrl("javascript:bridgeToWeb('" + json + "')");
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CAPTURE_IMAGE) {
            String image_file_name = MyApplication.get().getImage_file_name();
            final File imageFile = new File(AppDirs.imageDir, image_file_name);
            // Decoding and Base64 work stay off the main thread; the result reaches the page
            // through webHandler, which runs on the main thread where WebView calls belong.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pendingBase64 = "";
                    pendingBase64 = encodeImageFile(imageFile).replaceAll("\n", "");
                    webHandler.sendEmptyMessage(0);
                }
            }).start();

        } else if (requestCode == REQUEST_PICK_IMAGE) {
            if (data != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pendingBase64 = "";
                        String path = ImageUtils.getPath(OpsWebViewActivity.this, data.getData());
                        // A gallery pick that yields an empty path sends nothing, and
                        // pendingBase64 stays empty.
                        if (!path.isEmpty()) {
                            pendingBase64 = encodeImagePath(path);
                            webHandler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            }
        } else if (requestCode == 0x6A) {
            if (!"".equals(MyApplication.get().getLoginPhoneNum())) {
                MyApplication.get().logger.d("hyapp 刷新");
                reloadWebPage();
            }
        } else if (requestCode == 0x6B) {
            if (resultCode == 10010) {
                reloadWebPage();
            }
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // Reloads only if GPS was actually turned on in settings.
            if (ScreenUtils.isOPenGPS(OpsWebViewActivity.this)) {
                webView.reload();
            }
        } else if (requestCode == REQUEST_PICK_PHOTOS && data!=null) {
            if(data.getExtras()!=null) {
                final List<com.caldanor.yangling.main.common.view.photoselector.model.PhotoItem> photos =
                        (List<com.caldanor.yangling.main.common.view.photoselector.model.PhotoItem>) data.getExtras().getSerializable("photos");
                if (photos != null && !photos.isEmpty()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            imageBase64List.clear();
                            for (int i = 0; i < photos.size(); i++) {
                                // Only checked photos are encoded; message 2 is posted even when
                                // none are checked, so the page then receives an empty img list.
                                if(photos.get(i).isChecked()){
                                    imageBase64List.add(encodeImagePath(photos.get(i).getOriginalPath()).replaceAll("\n", ""));
                                }
                            }
                            webHandler.sendEmptyMessage(2);
                        }
                    }).start();
                }

            }
        }

    }


    /**
     * 隐藏错误页面
     */
    public void hideWebFail() {
        if (webFailLayout != null) {
            webFailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a message of type image carrying the Base64 list and the stored location, escaped and
     * passed to bridgeToWeb the same way as the user message.
     */
    private void sendImagesToWeb(List<String> imageBase64List) {
        LifeJSBean bean = new LifeJSBean();
        DataBean data = new DataBean();
        data.setImg(imageBase64List);
        data.setLatitude(MyApplication.get().getUserinfoLat());
        data.setLongitude(MyApplication.get().getUserinfoLng());
        data.setLocation(MyApplication.get().getAddress());
        bean.setType("image");
        bean.setReqid("");
        bean.setData(data);
        String json = JSON.toJSONString(bean);
        // 转义后放入 JS 单引号字符串
        json = json.replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:bridgeToWeb('" + json + "')");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 刷新页面并清除历史记录
     */
    private void reloadWebPage() {
        // Reloads, then clears history a second later so the new load can settle as the current
        // entry and back navigation cannot return to older pages.
        webView.reload();
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.clearHistory();
                }
            }
        }, 1000);
    }

    /**
     * 处理图片回传、刷新和重新加载的消息
     */
    Handler webHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // webView is null after onDestroy, and a worker thread can still post after the queue
            // is cleared; this guard drops such late messages.
            if (webView == null) {
                return;
            }
            switch (msg.what) {
                case 0: //拍照返回
                case 1: //图库返回
                    // Cases 0 and 1 wrap pendingBase64 in a one-item list that replaces any
                    // earlier batch; an empty string sends nothing.
                    if(!StringUtils.isEmpty(pendingBase64)) {
                        imageBase64List.clear();
                        imageBase64List.add(pendingBase64);
                        sendImagesToWeb(imageBase64List);
                    }
                    break;
                case 4:
                    if (NetworkUtils.isNetworkAvailable(OpsWebViewActivity.this)) {
                        hideWebFail();
                        // msg.obj is the failingUrl captured by showWebFail.
                        webView.loadUrl(msg.obj.toString());
                    } else {
                        ToastUtils.showShortToast(OpsWebViewActivity.this, getString(R.string.common_error_neterror));
                    }
                    break;
                case 3://刷新界面
                    if (NetworkUtils.isNetworkAvailable(OpsWebViewActivity.this)) {
                        // Returns to the start page and clears history as reloadWebPage does, but
                        // loads pageUrl rather than reloading the current page.
                        webView.loadUrl(pageUrl);
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    webView.clearHistory();
                                }
                            }
                        }, 1000);
                    } else {
                        ToastUtils.showShortToast(OpsWebViewActivity.this, getString(R.string.common_error_neterror));
                    }
                    break;
                case 2:
                    // Sends the batch built by the photo-selector thread as it is, even when it is
                    // empty.
                    sendImagesToWeb(imageBase64List);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Both encoders pass 2000 by 2000 to ImageUtils.compressBySize and Base64-encode the resulting
     * bitmap; this one takes a File, the other a path.
     */
    private String encodeImageFile(File file) {
        Bitmap bitmap = ImageUtils.compressBySize(file.getPath(), 2000, 2000);
        return ImageUtils.saveDisplayFileToBase64(bitmap);
    }


    /**
     * 根据图片的路径转换成base64编码
     */
    private String encodeImagePath(String path) {
        Bitmap bitmap = ImageUtils.compressBySize(path, 2000, 2000);
        return ImageUtils.saveDisplayFileToBase64(bitmap);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks web history first and falls through to the default handling only when
        // there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            closeTextView.setVisibility(View.VISIBLE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeding every event to onTouchEvent before dispatch lets the edge swipe be seen even
        // when the WebView consumes the touches.
        onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                int touchUpX = (int) event.getX();
                // An edge swipe needs a down inside edgeThreshold and a rightward travel longer
                // than swipeThreshold. At density 2.0, down at x=30 and up at x=150 gives 30<40
                // and 120>100, so goBack runs.
                if ((touchDownX < edgeThreshold) && (touchUpX > touchDownX)
                        && (touchUpX - touchDownX > swipeThreshold)) {
                    goBack(webView);
                    return false;
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Queued messages are removed before the WebView is destroyed and nulled, so no queued
        // handler case reaches it.
        webHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            progressLayout.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    public void showWebProgressBar(int progress) {
        if (webProgressBar == null) {
            webProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        }
        // At 100 the bar hides; below 100 it is shown again if hidden and set to the new value.
        if (progress == 100) {
            webProgressBar.setVisibility(View.GONE);
        } else {
            if (View.GONE == webProgressBar.getVisibility()) {
                webProgressBar.setVisibility(View.VISIBLE);
            }
            webProgressBar.setProgress(progress);
        }
    }

    private void findLoadingViews() {
        progressLayout = (LinearLayout) findViewById(R.id.progress_ll);
        loadingTextView = (TextView) findViewById(R.id.loadingTv);
        loadingImageView = (ImageView) findViewById(R.id.loadingIv);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (loadingImageView != null) {
            // Runs on every focus change, resetting the background and starting the frame
            // animation. After hideProgressBar it may restart, but progressLayout stays hidden.
            loadingImageView.setBackgroundResource(R.drawable.webview_loading);
            loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    public void showRunningBar() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        // Stops the animation and hides the overlay; the null checks allow calls before the views
        // or the animation exist.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

}
