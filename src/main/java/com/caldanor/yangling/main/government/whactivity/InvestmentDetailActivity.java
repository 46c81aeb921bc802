/*
 * Shows one service item's detail page in a WebView, framed by a header and a bottom bar of
 * actions for online handling, collecting, sharing, asking and evaluating. onCreate reads the
 * launch extras and picks a detail URL from flag, subType and cat, hiding the header and bottom
 * bar for information-style pages. It then calls initViews, which wires the views and loads that
 * URL, and initData, which fetches the evaluation list. Collecting and un-collecting each fetch a
 * server time string first, turn it into an encrypted token, then call the favourite endpoint. On
 * success they flip collectionFlag and restyle the collect button, while the login state from
 * MyApplication decides the URL's status value and whether taps open the login screen.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.bean.WHCollectionBean;
import com.caldanor.yangling.main.user.bean.WHBaseBean;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 投资列表详情
 */
public class InvestmentDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * "2" when MyApplication reports a logged-in user, otherwise "1"; appended as the status query
     * value for flag 2 to 4 and for the department entry.
     */
    private String loginStatus;
    private WebView webView;
    private String url;
    private TextView evaluateView;
    private TextView onlineView;
    private TextView askView;
    private TextView shareView;
    private TextView collectTextView;
    private RelativeLayout backView;
    /**
     * Filled from the data list of the evaluation response only when its state is "1"; stays null
     * if the request fails or the state differs.
     */
    private ArrayList<HashMap<String, Object>> evaluationList;
    private TextView titleView;
    private String title;
    /**
     * Entry marker from the launch intent; "1" to "4" each choose a URL and title, and null falls
     * through to the cat-based choice.
     */
    private String flag;
    private String itemId;
    private String itemCode;
    private LinearLayout collectItem;
    private ShareListener shareListener;
    private String subType;
    /**
     * Last parsed add-favourite response; collectState and message are copied out of it in the
     * same callback.
     */
    private WHCollectionBean collectionBean;
    private ProgressBar loadingBar;
    private RelativeLayout headView;
    private RelativeLayout bottomView;
    private int collectState;
    private String message;
    private String category;
    private String deptId;
    private String itemName;
    /**
     * "1" means the item is already collected: the button starts in the highlighted style and a
     * tap removes the favourite; any other value, including null, makes a tap add it. Each
     * successful call rewrites it to "1" or "0" so the next tap toggles.
     */
    private String collectionFlag;

    private String defaultUrl = "https://www.baidu.com/";
    private String logoUrl = "http://portal.example/icity/Image/Logo/icity.png";
    private String placeholderValue1 = "123";
    private String placeholderValue2 = "123";
    private String defaultLabel = "爱城市";
    /**
     * Taken from the "ifback" extra; when true, onDestroy sets a result code for the calling
     * screen.
     */
    private Boolean backOnDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_detail);
        // Looked up here, before the URL is chosen, because several branches hide these bars;
        // initViews looks them up again.
        bottomView = (RelativeLayout) findViewById(R.id.bottom);
        headView = (RelativeLayout) findViewById(R.id.head);

        //根据本地登录成功的状态存储的标记不同,请求不同状态下的详情页面
        if (MyApplication.get().getIsLogin()) {
            loginStatus = "2";//已经登录成功
        } else {
            loginStatus = "1";
        }

        flag = getIntent().getStringExtra("flag");//用于判断是从哪个入口跳转到详情的
        title = getIntent().getStringExtra("title");
        itemId = getIntent().getStringExtra("id");
        subType = getIntent().getStringExtra("subType");
        itemCode = getIntent().getStringExtra("code");
        category = getIntent().getStringExtra("cat");
        itemName = getIntent().getStringExtra("item_name");
        collectionFlag = getIntent().getStringExtra("iscollection");
        backOnDestroy = getIntent().getBooleanExtra("ifback", false);
        // Only an empty name is replaced; a missing extra leaves itemName null, which then reaches
        // the title and the favourite parameters unchanged.
        if ("".equals(itemName)) {
            itemName = "undefined";
        }
        deptId = getIntent().getStringExtra("dept_id");
        // The code is URL-encoded once and reused by every branch, e.g. code "A B" becomes
        // "A%20B", so flag "2" with a logged-in user yields the item detail address with
        // itemCode=A%20B&status=2.
        String codeParam = Uri.encode(itemCode);

        //根据 flag 和 subType 拼接不同的详情页地址
        if (flag != null) {
            if (flag.equals("1")) {
                // With flag "1", subType picks the page: "3", "cj", "fw", "pt", "5", "6" and "7"
                // open information-style pages with both bars hidden, while "0", "1" and "" open
                // the item detail page with the bars shown and no status value. A null or other
                // subType leaves url unset.
                if (subType != null) {
                    if (subType.equals("3")) {
                        bottomView.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        url = "http://portal.example/icitymobile/infoNews/infoDetail" + "?itemCode=" + codeParam;
                    } else if (subType.equals("cj")) {
                        bottomView.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        url = "http://portal.example/icitymobile/infoNews/proDetail" + "?itemCode=" + codeParam;
                    } else if (subType.equals("fw")) {
                        bottomView.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        url = "http://portal.example/icitymobile/infoNews/convenienceDetail" + "?itemCode=" + codeParam;
                    } else if (subType.equals("pt")) {
                        bottomView.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        url = "http://portal.example/icitymobile/infoNews/infoDetail" + "?itemCode=" + codeParam;
                    } else if (subType.equals("5")) {
                        bottomView.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        url = "http://portal.example/icitymobile/infoNews/dituDetail" + "?itemCode=" + codeParam;
                    } else if (subType.equals("6")) {
                        bottomView.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        url = "http://portal.example/icitymobile/infoNews/dituDetail" + "?itemCode=" + codeParam;
                    } else if (subType.equals("7")) {
                        bottomView.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        url = "http://portal.example/icitymobile/infoNews/lawDetail" + "?itemCode=" + codeParam;
                    } else if (subType.equals("0")) {
                        url = "http://portal.example/icitymobile/item/detail" + "?itemCode=" + codeParam;
                    } else if (subType.equals("1")) {
                        url = "http://portal.example/icitymobile/item/detail" + "?itemCode=" + codeParam;
                    } else if (subType.equals("")) {  //默认
                        url = "http://portal.example/icitymobile/item/detail" + "?itemCode=" + codeParam;
                    }

                }

            } else if (flag.equals("2")) {
                url = "http://portal.example/icity/mobile/item/detail" + "?itemCode=" + codeParam + "&status=" + loginStatus;
            } else if (flag.equals("3")) {
                url = "http://portal.example/icity/mobile/item/detail" + "?itemCode=" + codeParam + "&status=" + loginStatus;
            } else if (flag.equals("4")) {
                url = "http://portal.example/icity/mobile/item/detail" + "?itemCode=" + codeParam + "&status=" + loginStatus;
            }
        } else {
            // With no flag, a cat of "dept" opens the item detail page with the status value. Any
            // other non-null cat repeats the flag-1 subType table, and a null cat leaves url
            // unset.
            if (category != null) {
                if (category.equals("dept")) { //是从部门跳转过来的
                    url = "http://portal.example/icitymobile/item/detail" + "?itemCode=" + codeParam + "&status=" + loginStatus;
                } else {
                    if (subType != null) {
                        if (subType.equals("3")) {
                            bottomView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            url = "http://portal.example/icitymobile/infoNews/infoDetail" + "?itemCode=" + codeParam;
                        } else if (subType.equals("cj")) {
                            bottomView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            url = "http://portal.example/icitymobile/infoNews/proDetail" + "?itemCode=" + codeParam;
                        } else if (subType.equals("fw")) {
                            bottomView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            url = "http://portal.example/icitymobile/infoNews/convenienceDetail" + "?itemCode=" + codeParam;
                        } else if (subType.equals("pt")) {
                            bottomView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            url = "http://portal.example/icitymobile/infoNews/infoDetail" + "?itemCode=" + codeParam;
                        } else if (subType.equals("5")) {
                            bottomView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            url = "http://portal.example/icitymobile/infoNews/dituDetail" + "?itemCode=" + codeParam;
                        } else if (subType.equals("6")) {
                            bottomView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            url = "http://portal.example/icitymobile/infoNews/dituDetail" + "?itemCode=" + codeParam;
                        } else if (subType.equals("7")) {
                            bottomView.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                            url = "http://portal.example/icitymobile/infoNews/lawDetail" + "?itemCode=" + codeParam;
                        } else if (subType.equals("0")) {
                            url = "http://portal.example/icitymobile/item/detail" + "?itemCode=" + codeParam;
                        } else if (subType.equals("1")) {
                            url = "http://portal.example/icitymobile/item/detail" + "?itemCode=" + codeParam;
                        } else if (subType.equals("")) { //默认
                            url = "http://portal.example/icitymobile/item/detail" + "?itemCode=" + codeParam;
                        }
                    }
                    MyApplication.get().logger.e("ID----" + itemId);
                    MyApplication.get().logger.e("code" + itemCode);
                    MyApplication.get().logger.e("标题----" + title);
                    MyApplication.get().logger.e("部门id----" + deptId);
                }

            }
        }

        MyApplication.get().logger.e("onCreate: " + url);

        //初始化控件
        initViews();
        initData();
    }

    private void initViews() {
        collectTextView = (TextView) findViewById(R.id.collect_tv);
        bottomView = (RelativeLayout) findViewById(R.id.bottom);
        headView = (RelativeLayout) findViewById(R.id.head);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        titleView = (TextView) findViewById(R.id.infor_title);
        collectItem = (LinearLayout) findViewById(R.id.collect_item);
        collectItem.setOnClickListener(this);
        // Title source depends on the entry: flags 1 and 2 use the title extra, flag 3 a fixed
        // label, and flag 4 or no flag the item name.
        if (flag != null) {
            if (flag.equals("1")) { //标题
                titleView.setText(title);
            } else if (flag.equals("2")) { //标题
                titleView.setText(title);
                // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
                // set to its minimum size first; the same two steps recur wherever the collect
                // icon changes.
                Drawable drawable = getResources().getDrawable(R.drawable.whcollect_attention_new);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectTextView.setCompoundDrawables(null, drawable, null, null);
                collectTextView.setTextColor(0xFFf7ab00);
            } else if (flag.equals("3")) { // 标题
                titleView.setText("详情");
            } else if (flag.equals("4")) {
                titleView.setText(itemName);
            }

        } else {
            titleView.setText(itemName);
        }

        // Runs after the flag-2 styling and repeats it when the item is marked collected, so
        // either path leaves the button highlighted.
        if ("1".equals(collectionFlag)) {
            //设置收藏的样式
            Drawable drawable = getResources().getDrawable(R.drawable.whcollect_attention_new);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectTextView.setCompoundDrawables(null, drawable, null, null);
            collectTextView.setTextColor(0xFFf7ab00);
        } else {
            collectItem.setClickable(true);//点击收藏
        }


        shareListener = new ShareListener();
        backView = (RelativeLayout) findViewById(R.id.iv_investmentdetail_back);
        backView.setOnClickListener(this);
        shareView = (TextView) findViewById(R.id.tv_investment_share);
        shareView.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview_investment_detail);
        // A plain WebChromeClient is installed so JavaScript dialogs and other browser-chrome
        // callbacks go to the WebView's default handling.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //多窗口允许
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //屏幕自适应的关键代码
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 页面加载时显示进度条，加载完成后显示页面
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                loadingBar.setVisibility(View.VISIBLE);
                InvestmentDetailActivity.this.webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                loadingBar.setVisibility(View.GONE);
                InvestmentDetailActivity.this.webView.setVisibility(View.VISIBLE);
            }
        });
        MyApplication.get().logger.e(url);
        webView.loadUrl(url);
        // Pages reach JavascriptBridge's annotated methods through the global name
        // PayJavaScriptInterface.
        webView.addJavascriptInterface(new JavascriptBridge(), "PayJavaScriptInterface");
        evaluateView = (TextView) findViewById(R.id.tv_invetmentdetail_evaluate);
        evaluateView.setOnClickListener(this);
        onlineView = (TextView) findViewById(R.id.tv_invetmentdetail_online);
        onlineView.setOnClickListener(this);
        askView = (TextView) findViewById(R.id.tv_ask);
        askView.setOnClickListener(this);

    }

    private void initData() {
        loadEvaluations();
    }

    @Override
    public void onClick(View v) {
        // Every action other than back and share checks MyApplication's login state first and
        // opens the password login screen when the user is not logged in.
        switch (v.getId()) {
            //"返回"
            case R.id.iv_investmentdetail_back:
                this.finish();
                break;

            //"在线办理"
            case R.id.tv_invetmentdetail_online:
                // A logged-in user goes to online handling, carrying the item id, code and name
                // read in onCreate.
                if (MyApplication.get().getIsLogin()) {
                    Intent intent = new Intent(this, OnLineCheckActivity.class);
                    intent.putExtra("item_id", itemId);
                    intent.putExtra("item_code", itemCode);
                    intent.putExtra("item_name", itemName);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(InvestmentDetailActivity.this, LoginPwdActivity.class);
                    startActivity(intent);
                }

                break;

            //"收藏"
            case R.id.collect_item:
                if (MyApplication.get().getIsLogin()) {
                    // collectionFlag decides the direction of the toggle; the request methods
                    // update it only after the server confirms.
                    if (!"1".equals(collectionFlag)) { // 未收藏：添加收藏
                        addFavorite();
                    } else {
                        delFavorite();
                    }
                } else {
                    Intent intent = new Intent(InvestmentDetailActivity.this, LoginPwdActivity.class);
                    startActivity(intent);
                }
                break;

            //"分享"
            case R.id.tv_investment_share:
                // Sharing only shows a not-yet-available toast; shareListener is created in
                // initViews but not passed anywhere here.
                ToastUtils.showShortToast(this, "暂未实现分享功能，敬请期待！");
                break;

            case R.id.tv_ask:
                // When the user is logged in, this tap and the evaluate tap below do nothing
                // further.
                if (!MyApplication.get().getIsLogin()) {
                    Intent intent1 = new Intent(InvestmentDetailActivity.this, LoginPwdActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_invetmentdetail_evaluate:
                if (!MyApplication.get().getIsLogin()) {
                    Intent intent1 = new Intent(InvestmentDetailActivity.this, LoginPwdActivity.class);
                    startActivity(intent1);
                }
                break;
        }

    }

    /**
     * Requests the first page of up to 1000 evaluations of types 1 and 3 for the user's region,
     * with a progress dialog closed on both error and response.
     */
    private void loadEvaluations() {
        showProgressDialog(R.string.progressing);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.get().getAccessToken());
        params.put("page", "1");
        params.put("limit", "1000");
        params.put("region_id", MyApplication.get().getRegisterid());
        params.put("evaluate_type", "1,3");
        new IcityRequest(true, this, "http://portal.example/icity/c/api.icity/getStarLevelEvaluationByItem", params) {


            @Override
            public void onIcityError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtils.showShortToast(InvestmentDetailActivity.this, "服务器异常,获取资讯列表失败！");
            }

            @Override
            public void onIcityResponse(int id, String response) {
                closeProgressDialog();
                try {
                    HashMap<String, Object> object = JsonParser.getObject(response, HashMap.class);
                    // state is turned into a string before comparing, so the check passes when the
                    // parsed value prints as "1"; any other state shows the server's message as a
                    // toast.
                    String state = "" + object.get("state");
                    if ("1".equals(state)) {
                        // The raw data list is copied into a new ArrayList and replaces any
                        // earlier one; parse errors, including a missing data list, are caught and
                        // only printed.
                        evaluationList = new ArrayList<>((List) object.get("data"));
                    } else {
                        String message = "" + object.get("message");
                        ToastUtils.showShortToast(InvestmentDetailActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Receives the outcome of a share: success and cancel each show a long toast, while an error
     * only logs its error code.
     */
    private class ShareListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            ToastUtils.showLongToast(InvestmentDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            MyApplication.get().logger.e("" + uiError.errorCode);
        }

        @Override
        public void onCancel() {
            ToastUtils.showLongToast(InvestmentDetailActivity.this, "取消分享");
        }
    }

    /**
     * 添加收藏
     */
    private void addFavorite() {
        showProgressDialog(R.string.progressing);
        OkHttpUtils.get().url("http://portal.example/icity/c/api.inlcity/getDateTime").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtils.showShortToast(InvestmentDetailActivity.this, getResources().getString(R.string.common_error_server));
            }

            @Override
            public void onResponse(String response) {
                Map<String, String> params = new HashMap<>();
                String acToken = "";
                try {
                    // If encryption throws, the exception is printed and acToken stays empty, and
                    // the favourite request is still sent with that empty token.
                    acToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The item is sent as sxbm (code), sxid (id) and sxmc (name), together with the
                // user's ucid.
                params.put("validation", "1");
                params.put("access_token", acToken);
                params.put("sxbm", itemCode);
                params.put("sxid", itemId);
                params.put("sxmc", itemName);
                params.put("ucid", MyApplication.get().getUcid());
                new IcityRequest(true, InvestmentDetailActivity.this, "http://portal.example/icity/c/api.inlcity/addFavorite", params) {
                    @Override
                    public void onIcityError(Call call, Exception e) {
                        closeProgressDialog();
                        MyApplication.get().logger.e("onIcityError:" + e.toString());
                        ToastUtils.showShortToast(InvestmentDetailActivity.this, "服务器异常,收藏失败");
                    }

                    @Override
                    public void onIcityResponse(int id, String response) {
                        // Only a callback id of 90502 is handled; any other id leaves the response
                        // ignored and the button unchanged.
                        switch (id) {
                            case 90502:
                                //返回成功之后，更新收藏按钮的样式
                                closeProgressDialog();
                                MyApplication.get().logger.e("response:" + response);
                                collectionBean = JsonParser.getObject(response, WHCollectionBean.class);
                                if (collectionBean != null) {
                                    collectState = collectionBean.getState();
                                    message = collectionBean.getMessage();
                                    // A "未登录" message takes precedence over the state, any other
                                    // state than 1 shows the server message or a default failure
                                    // text, and only state 1 highlights the button and sets
                                    // collectionFlag to "1". A null bean shows nothing.
                                    if (message != null && "未登录".equals(message)) {
                                        Toast.makeText(InvestmentDetailActivity.this, "您当前尚未登录", Toast.LENGTH_LONG).show();
                                    } else if (collectState != 1) {
                                        Toast.makeText(InvestmentDetailActivity.this, message != null ? message : "收藏失败", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(InvestmentDetailActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                                        Drawable drawable = getResources().getDrawable(R.drawable.whcollect_attention_new);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        collectTextView.setCompoundDrawables(null, drawable, null, null);
                                        collectTextView.setTextColor(0xFFf7ab00);
                                        collectionFlag = "1";
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
        });
    }

    /**
     * 删除用户收藏
     */
    private void delFavorite() {
        showProgressDialog(R.string.progressing);
        OkHttpUtils.get().url("http://portal.example/icity/c/api.inlcity/getDateTime").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtils.showShortToast(InvestmentDetailActivity.this, "服务器异常,取消收藏失败！");
            }

            @Override
            public void onResponse(String response) {
                Map<String, String> params = new HashMap<>();
                String acToken = "";
                try {
                    acToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("validation", "1");
                params.put("access_token", acToken);
                params.put("itemCode", itemCode);
                params.put("ucid", MyApplication.get().getUcid());
                new IcityRequest(true, context, "http://portal.example/icity/c/api.inlcity/delFavorite", params) {
                    @Override
                    public void onIcityError(Call call, Exception e) {
                        closeProgressDialog();
                        ToastUtils.showShortToast(context, "服务器异常,取消收藏失败！");
                    }

                    @Override
                    public void onIcityResponse(int id, String response) {
                        closeProgressDialog();
                        // A null parse shows a failure toast, state 0 shows the server message,
                        // and state 1 restores the uncollected icon in white and sets
                        // collectionFlag to "0". Any other state changes nothing.
                        WHBaseBean whBaseBean = JsonParser.getObject(response, WHBaseBean.class);
                        if (whBaseBean == null) {
                            ToastUtils.showShortToast(context, "服务器异常,取消收藏失败！");
                        } else if (whBaseBean.getState() == 0) {
                            ToastUtils.showShortToast(context, whBaseBean.getMessage());
                        } else if (whBaseBean.getState() == 1) {
                            ToastUtils.showShortToast(context, "取消收藏成功");
                            Drawable drawable = getResources().getDrawable(R.drawable.invesment_detail_collect);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            collectTextView.setCompoundDrawables(null, drawable, null, null);
                            collectTextView.setTextColor(0xFFFFFFFF);
                            collectionFlag = "0";
                        }

                    }
                };
            }
        });
    }

    /**
     * 需要时设置返回结果
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 0 is Activity.RESULT_CANCELED; it is set only when the launching screen asked for it
        // through the "ifback" extra.
        if (backOnDestroy) {
            setResult(0);
        }
    }

    /**
     * 内部类，与JS交互接口
     */
    class JavascriptBridge {

        @JavascriptInterface
        public void JumpNextWindow(int something) {

            ToastUtils.showShortToast(InvestmentDetailActivity.this, "InvestmentDetailPlaceActivity");
        }

        @JavascriptInterface
        public void getUserinfo() {
        }

        //返回固定的id
        @JavascriptInterface
        public String getId() {
            return "10";
        }
    }
}
