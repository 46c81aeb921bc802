/*
 * Shows one web page in a WebView, using the "name" and "url" extras for title and address, and
 * joins it to native features through the "ICYbridge" JavaScript object and a shared message
 * Handler. Each time a page from the start URL's origin finishes loading without error, the user's
 * profile is pushed into the page as JSON through the page's bridgeToWeb function. Images from the
 * camera, the gallery or the photo selector are base64-encoded on worker threads, stored in
 * imagePath or imagePaths, and posted to the handler, which delivers them to the page on the main
 * thread. Load failures are recorded by the WebViewClient and WebChromeClient callbacks, shown by
 * showWebFail, and retried through handler messages 3 and 4. A left-edge swipe to the right goes
 * back.
 */
package com.caldanor.yangling.main.life.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.H5AppActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.NetworkUtils;
import com.caldanor.yangling.base.config.AppDirs;
import com.caldanor.yangling.base.util.ImageUtils;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.common.view.photoselector.model.PhotoItem;
import com.caldanor.yangling.main.news.bean.DataBean;
import com.caldanor.yangling.main.news.bean.LifeJSBean;
import com.caldanor.yangling.main.user.ClearCachePopup;
import com.caldanor.yangling.main.user.bean.RealNameResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * H5独立界面
 */
public class HyAppActivity extends H5AppActivity {
    private WebView webView;

    /**
     * True until the first time a loaded resource sees progress 100. While true, page starts show
     * the running bar. Afterwards, progress changes drive the web progress bar instead.
     */
    private boolean showLoading = true;

    private int touchDownX;
    private String pageTitle, pageUrl;
    /**
     * Set by onReceivedError or an error-looking title, cleared by each onPageStarted, and read by
     * onPageFinished to choose between sending user data and showing the failure view.
     */
    private boolean loadError = false;

    private static  int REQUEST_CAMERA = 1;
    private static  int REQUEST_GALLERY = 2;

    /**
     * Base64 text of a single image, written on a worker thread and read by the handler for
     * messages 0 and 1.
     */
    private String imagePath = "";
    /**
     * Replaced in onCreate by 20dp converted to pixels. A touch must start left of this x to count
     * as an edge swipe.
     */
    int edgeStartX = 0;
    /**
     * Replaced in onCreate by 50dp in pixels, the minimum rightward travel for a swipe back.
     */
    int swipeDistance = 100;
    /**
     * URL to retry from the failure view. It is filled by onReceivedError or onReceivedTitle.
     */
    private String failedUrl = "";
    private static  int REQUEST_LOCATION_SETTINGS = 30001;
    private ClearCachePopup locationPopup;
    private static  int REQUEST_PHOTO_SELECT = 30002;
    /**
     * Base64 images for message 2. Worker threads fill it and the handler sends it, and message 1
     * also reuses it for the single camera or gallery image.
     */
    List<String> imagePaths = new ArrayList<>();

    /**
     * Created with the no-argument constructor during field setup on the main thread, so its
     * messages run on the main thread, where WebView calls must be made.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                // Case 0 has no break, so camera results run the same single-image code as gallery
                // results.
                case 0:

                case 1:
                    //发送数据到网页

                    if(!StringUtils.isEmpty(imagePath)){
                        imagePaths.clear();
                        imagePaths.add(imagePath);
                        sendImagesToWeb(imagePaths);
                    }
                    break;
                case 2:
                    sendImagesToWeb(imagePaths);
                    break;
                case 3:
                    if(NetworkUtils.isNetworkAvailable(HyAppActivity.this)){
                            webView.loadUrl(failedUrl);
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        },1000);
                    }else{
                        ToastUtils.showShortToast(HyAppActivity.this, getString(R.string.common_error_neterror));
                    }

                    break;

                // msg.obj is turned into the URL to load. Without a network the failure view stays
                // up and only a toast is shown.
                case 4:
                    if(NetworkUtils.isNetworkAvailable(HyAppActivity.this)){
                        hideWebFail();
                        String url = msg.obj.toString();
                        webView.loadUrl(url);
                    }else{
                        ToastUtils.showShortToast(HyAppActivity.this, getString(R.string.common_error_neterror));
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_life_detail);
        super.onCreate(savedInstanceState);
        pageTitle = getIntent().getStringExtra("name");
        pageUrl = getIntent().getStringExtra("url");

        // Example: at a density of 2.0, 20dp gives 40px and 50dp gives 100px.
        edgeStartX = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        swipeDistance = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        initWebView();
    }

    private void initWebView() {

        setTitleName(pageTitle);

        webView = (WebView)findViewById(R.id.life_detail_webview);
        setH5Back(webView);
        WebSettings webSettings = webView.getSettings();
        //启用javascript
        webSettings.setJavaScriptEnabled(true);
        //设置本地缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自适应分辨率
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);

        // 不缓存则使用默认网络
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        // 开启平滑过渡
        webSettings.setEnableSmoothTransition(true);

        //缓存文件最大值5M
        final String cacheDirPath = getApplicationContext().getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheMaxSize(5*1024*1024);

        //启用地理定位
            webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());


        //重写WebViewClient
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // These schemes go to an external app through ACTION_VIEW. If nothing can handle
                // them, the stack trace is printed and the page stays put.
                if(url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                        || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else if(url.startsWith("intent")) {
                    //do nothing;
                }else if(!isPageOrigin(url)) {
                    //其他网站的页面交给浏览器，不在带 JS 桥的本页中打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else{
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never navigates on its own.
                // Same-origin pages load only through the explicit loadUrl above, and "intent"
                // URLs are dropped.
                return true;

            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                MyApplication.get().logger.d("LifeWeb onPageFinished view progress=" + webView.getProgress());
                MyApplication.get().logger.d("onPageFinished onReceived url="+url);
                MyApplication.get().logger.d("onPageFinished onReceived loadError="+loadError);
                // User data is sent only to pages on the start URL's origin and only when this
                // load reported no error.
                if(!loadError){
                    if(isPageOrigin(url)){
                        sendUserInfoToWeb();
                    }

                }else{
                    view.stopLoading();
                    view.clearView();
                    // failedUrl is handed to the failure view so its retry can reload the page
                    // that failed.
                    showWebFail(messageHandler, failedUrl);
                }
            }


            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadError = false;
                if(showLoading){
                    showRunningBar();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if(null != webView){
                    // Reaching 100 once switches later loads from the running bar to the progress
                    // bar shown in onProgressChanged.
                    if(webView.getProgress()==100){
                        showLoading = false;
                        hideProgressBar();
                    }
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MyApplication.get().logger.d("onReceiveError errorCode="+errorCode);
                failedUrl = failingUrl;
                loadError = true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(!showLoading){
                    showWebProgressBar(newProgress);
                }
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                MyApplication.get().logger.d("onReceivedTitle title="+title);
                // An error page may load with success status, so its title is also checked. The
                // current URL is retried when known, otherwise the start URL.
                if(!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")){
                    loadError = true;
                    failedUrl = TextUtils.isEmpty(view.getUrl()) ? pageUrl : view.getUrl();
                }else if(!TextUtils.isEmpty(title) && title.toLowerCase().contains("502 bad gateway")){
                    loadError = true;
                    failedUrl = pageUrl;
                    MyApplication.get().logger.d("onReceivedTitle loadError true");
                }

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // 检测是否打开了GPS
                if(!ScreenUtils.isOPenGPS(HyAppActivity.this)){

                    try{
                        locationPopup = new ClearCachePopup(HyAppActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_clear_cancel:
                                        locationPopup.dismiss();
                                        callback.invoke(origin, false, false);
                                        break;

                                    case R.id.tv_clear_ok:
                                        callback.invoke(origin, true, false);   //显示地理位置权限
                                        locationPopup.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
                                        break;

                                    default:

                                        break;
                                }
                            }
                        },getString(R.string.gps_hint));
                        locationPopup.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }else{
                    //如果已打开GPS
                    callback.invoke(origin, true, false);   //显示地理位置权限
                }

            }
        });

        // The bridge receives messageHandler, so page calls can reach the handler cases above.
        webView.addJavascriptInterface(new WebJsBridge(this, messageHandler, HyAppActivity.class.getName()), "ICYbridge");


        // An empty start URL loads nothing. Offline, the failure view is shown with the start URL
        // as its retry target.
        if(!StringUtils.isEmpty(pageUrl)){
            if(NetworkUtils.isNetworkAvailable(this)){
               webView.loadUrl(pageUrl);
            }else{
                showWebFail(messageHandler, pageUrl);
            }

        }

    }


    /**
     * Same origin means equal hosts ignoring case, identical scheme text and equal ports. getPort
     * gives -1 when no port is written, so a URL with an explicit port 443 does not match one with
     * no port. An empty URL or start URL returns false.
     */
    private boolean isPageOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(pageUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && TextUtils.equals(base.getScheme(), target.getScheme())
                && base.getPort() == target.getPort();
    }

    /**
     * Builds a "user" message with login, device, location and version details from MyApplication
     * and runs bridgeToWeb in the page.
     */
    private void sendUserInfoToWeb() {
        LifeJSBean bean = new LifeJSBean();
        bean.setType("user");
        bean.setReqid("");
        DataBean dataBean = new DataBean();
        dataBean.setPhone(MyApplication.get().getLoginPhoneNum());
        dataBean.setToken(MyApplication.get().getAccessToken() + "");
        dataBean.setDevice("");
        dataBean.setCitycode(MyApplication.get().getCityCode()+"");
        dataBean.setNickname(MyApplication.get().getNickName());
        dataBean.setBuild(MyApplication.get().getVersionBuild());
        dataBean.setVersion(MyApplication.get().getVersionNum());
        dataBean.setLatitude(MyApplication.get().getUserinfoLat());
        dataBean.setLongitude( MyApplication.get().getUserinfoLng());
        dataBean.setLocation(MyApplication.get().getAddress());

        String cardId = "";
        String certCode = "";
        String custName = "";
        try {
            String custObject = MyApplication.get().getCustObject();
            // The real-name fields stay empty unless the stored object deserializes and its
            // real-name flag is exactly "1". Deserialization exceptions are printed and also leave
            // them empty.
            if (null != custObject && !"".equals(custObject)) {
                RealNameResult result = StringUtils.deSerialization(custObject);
                if (null != result && null != result.getIsRealName()
                        && "1".equals(result.getIsRealName())) {
                    custName = result.getCustName();
                    cardId = result.getCheckPhone();
                    certCode = result.getIdCard();
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }


        dataBean.setRealphone(cardId+"");  //手机号码
        dataBean.setRealname(custName+""); //真实姓名
        dataBean.setRealid(certCode+"");  //身份证号码

        bean.setData(dataBean);
        String jsData = JSON.toJSONString(bean);
        // 转义后放入单引号字符串
        jsData = jsData.replace("\\", "\\\\").replace("'", "\\'");

        // 调用web端的方法
        webView.loadUrl("javascript:bridgeToWeb('"+jsData+"')");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        MyApplication.get().logger.d( "hyapp requestCode="+requestCode + "  resultCode="+resultCode);
        // Camera, gallery and photo-selector results are encoded on new threads because image
        // compression and base64 encoding run off the main thread. Only the handler touches the
        // WebView.
        if(requestCode == REQUEST_CAMERA){
            //相机回调

            final String image_file_name = MyApplication.get().getImage_file_name();
            // The camera wrote its image to a file whose name MyApplication stored beforehand.
            final File imageFile = new File(AppDirs.imageDir, image_file_name);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    imagePath = "";
                    imagePath = encodeImageToBase64(imageFile).replaceAll("\n","");
                    messageHandler.sendEmptyMessage(0);
                }
            }).start();

        }else if(requestCode == REQUEST_GALLERY){
            //相册回调
            if(null != data){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        imagePath = "";
                        // An empty resolved path sends no message, so the page gets nothing for
                        // that pick.
                        String picturePath = ImageUtils.getPath(HyAppActivity.this, data.getData());
                        if(!picturePath.isEmpty()){
                            imagePath = encodeImageToBase64(picturePath);
                            messageHandler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            }

        }else if(requestCode == 106){
            //登录返回
            MyApplication.get().logger.d("hyapp 查看本地数据 "+"是否已登录");
            if(!"".equals(MyApplication.get().getLoginPhoneNum())){
                MyApplication.get().logger.d("hyapp 刷新");
                reloadAndClearHistory();
            }

        }
        else if(requestCode == 107){

            // Only result code 10010 triggers the reload.
            if(resultCode==10010){
                reloadAndClearHistory();
            }
        }else if(requestCode==REQUEST_LOCATION_SETTINGS){
            // GPS settings
            if (ScreenUtils.isOPenGPS(HyAppActivity.this)) {
                webView.reload();
            }
        }else if(requestCode==REQUEST_PHOTO_SELECT){
            if(null != data){
                if(null != data.getExtras()){
                    final List<PhotoItem> photos;
                    // The "photos" extra holds every listed item, and only those marked checked
                    // are encoded and sent.
                    photos = (List<PhotoItem>) data.getExtras().getSerializable("photos");

                    if(null != photos && !photos.isEmpty()){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                imagePaths.clear();
                                for(int i=0; i<photos.size(); i++){
                                    if(photos.get(i).isChecked()){
                                        String imgPath = encodeImageToBase64(photos.get(i).getOriginalPath()).replaceAll("\n","");
                                        imagePaths.add(imgPath);
                                    }
                                }

                                // Sent even when no item was checked, so the page then receives an
                                // empty image list.
                                messageHandler.sendEmptyMessage(2);

                            }
                        }).start();
                    }

                }
            }

        }
    }

    /**
     * The null check covers messages handled after onDestroy has cleared the WebView. Location
     * data is included with the images.
     */
    private void sendImagesToWeb(List<String> imgs) {
        if(null == webView){
            return;
        }
        LifeJSBean bean = new LifeJSBean();
        DataBean dataBean = new DataBean();
        dataBean.setImg(imgs);
        dataBean.setLatitude(MyApplication.get().getUserinfoLat());
        dataBean.setLongitude( MyApplication.get().getUserinfoLng());
        dataBean.setLocation(MyApplication.get().getAddress());
        bean.setType("image");
        bean.setReqid("");
        bean.setData(dataBean);
        String jsData = JSON.toJSONString(bean);
        // 转义后放入单引号字符串
        jsData = jsData.replace("\\", "\\\\").replace("'", "\\'");

        // 调用web端的方法
        webView.loadUrl("javascript:bridgeToWeb('"+jsData+"')");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 刷新并清除历史记录
     */
    private void reloadAndClearHistory() {
        // History is cleared 1000 ms after the reload starts, so Back cannot return to pages seen
        // before it. The null check covers destruction within that delay.
        webView.reload();
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != webView){
                    webView.clearHistory();
                }
            }
        },1000);
    }

    /**
     * 将图片内容解析成字符串
     */
    private String encodeImageToBase64(File imageFile) {
        String path = imageFile.getPath();
        // The file is scaled by ImageUtils.compressBySize with 2000 and 2000 before encoding.
        Bitmap bitmapAfter = ImageUtils.compressBySize(path, 2000, 2000);
        String imgStr = ImageUtils.saveDisplayFileToBase64(bitmapAfter);

        return imgStr;
    }

    private String encodeImageToBase64(String picturePath) {
        Bitmap bitmapAfter = ImageUtils.compressBySize(picturePath, 2000, 2000);
        String imgStr = ImageUtils.saveDisplayFileToBase64(bitmapAfter);
        return imgStr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
//back键 返回上一个
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            showClose();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed through onTouchEvent before normal dispatch. Otherwise the
        // activity would not see touches the WebView consumes, and the edge swipe could not be
        // detected.
        onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();

                break;

            case MotionEvent.ACTION_UP:
                int touchUpX = (int) ev.getX();
                // Example: with a 40px edge and 100px distance, a press at x=30 released at x=150
                // moves 120px and goes back. A press at x=50 does not.
                if(touchDownX<edgeStartX && touchUpX>touchDownX && (touchUpX-touchDownX)>swipeDistance){
                    goBack(webView);
                }
                break;
            default:
                break;
        }

        // Returning false leaves every event to normal dispatch.
        return false;
    }

    @Override
    protected void onDestroy() {
        if(null != webView){

            // Setting the field to null lets delayed runnables and handler messages that check it
            // skip the destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
