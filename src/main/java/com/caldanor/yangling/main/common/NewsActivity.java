/*
 * Shows a news or government-service detail page in a WebView, with a native bottom bar for
 * comments, favorites and sharing. onCreate reads the id, type, optional source URL, list position
 * and a "finsh" origin marker from the Intent. initWebView then builds the page URL and share URL,
 * and the page loads while loadNews or loadGovDetail fetches JSON that sets the favorite state,
 * comment badge and share text. Web load failures show a retry panel; its clicks, and reload calls
 * from page JavaScript, go through messageHandler. Results from the comment screens and an
 * app-wide update flag trigger reloads, and on leaving, a news page hands its latest comment count
 * back to the list.
 */
package com.caldanor.yangling.main.common;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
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

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.OpenActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.callback.NetworkUtils;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.view.BadgeView;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.base.view.SwipeBackLayout;
import com.caldanor.yangling.main.common.bean.GovBean;
import com.caldanor.yangling.main.common.bean.NewsBean;
import com.caldanor.yangling.main.common.bean.ShareBean;
import com.caldanor.yangling.main.common.view.SharePopupWindow;
import com.caldanor.yangling.main.government.HallDetailActivity;
import com.caldanor.yangling.main.government.route.RouteActivity;
import com.caldanor.yangling.main.news.bean.HomeMsgNewsOfDayBean;
import com.umeng.socialize.UMShareAPI;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.math.BigDecimal;

import okhttp3.Call;

/**
 * The JavaScript bridge classes below are called on a WebView background thread, which is why
 * errorReload posts to messageHandler instead of touching the WebView itself.
 */
public class NewsActivity extends OpenActivity {
    /**状态条*/
    private SystemBarTintManager mTintManager;
    /**滑动返回*/
    protected SwipeBackLayout mSwipeBackLayout;
    /**
     * Created anew on each share tap. Besides showing the panel, its being non-null decides
     * whether onActivityResult forwards unrecognised request codes to the share SDK.
     */
    private SharePopupWindow sharePopup;

    private RelativeLayout backLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout bottomLayout;
    /**
     * Bottom-bar controls: initListeners gives them their listeners, and the detail loads and
     * favorite calls set their state (favorite tag, badge count).
     */
    private ImageView commentIcon;
    private BadgeView commentBadge;
    private ImageView shareIcon;
    private ImageView collectionIcon;
    private TextView commentEdit;

    private WebView webView;

    /**
     * newsId, newsType and sourceUrl come from the launching Intent and feed every URL this class
     * builds, so they must be set before loadHeaderImage and initWebView run.
     */
    private String newsId;
    private String newsType;
    /**
     * When present, the page loads from this URL with parameters appended, instead of from one
     * built out of newsId.
     */
    private String sourceUrl;
    /**
     * Read from the "finsh" extra. Empty or "news" hides the close button, and "news" also makes
     * back navigation return the comment count to the caller.
     */
    private String finishFrom;
    private int listPosition = -1;//记录列表的位置，做跳转页面响应刷新使用

    /**
     * Title and content handed to the share panel. A 90502 detail reply replaces both, and sharing
     * reads whatever values are current at tap time.
     */
    private String newsTitle = "123";
    private String imageUrl;
    private String shareUrl;
    private String newsContent = "123";

    /**
     * Stays true until the first load reaches progress 100, so only that first load shows the
     * loading overlay; later in-page navigations don't bring it back.
     */
    private boolean pageLoading = true;

    /**
     * One shared dialog helper: each request shows it, and both the response and error callbacks
     * close it.
     */
    private ProgressDialogHelper dialogManager = ProgressDialogHelper.getInstance();
    /**
     * On API 19 and above, makes the status bar translucent and paints a tint view behind it in
     * the title colour; older devices keep the default bar.
     */
    @TargetApi(19)
    private void initStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bg_color));
            mTintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * Inflates the swipe-back container and attaches it to this activity; onCreate calls it before
     * setContentView. The pending transition slides this screen in from the right.
     */
    private void initSwipeBack() {
        mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(
                R.layout.base, null);
        mSwipeBackLayout.attachToActivity(this);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * The order of steps matters here. Views exist only after setContentView, newsId must be read
     * before loadHeaderImage uses it, finishFrom must be read before initViews uses it, and
     * initViews must find the WebView before initWebView configures it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSwipeBack();
        initStatusBar();
        setContentView(R.layout.activity_detail);

        initProgressViews();
        newsId = getIntent().getStringExtra("id");
        newsType = getIntent().getStringExtra("type");
        // Mapping "hotNews" to "news" here lets the rest of the class test only for "news" and
        // "gov".
        if ("hotNews".equals(newsType)) newsType = "news";
        sourceUrl = getIntent().getStringExtra("loadUrl");

        // Runs for every type, and its reply fills imageUrl asynchronously. A share tapped before
        // that reply arrives gets the empty value.
        loadHeaderImage();
        listPosition = getIntent().getIntExtra("position", -1);
        finishFrom = getIntent().getStringExtra("finsh");

        initViews();
        initListeners();
        initWebView();
        // pageUrl stays empty when no source URL was given and the type is neither news nor gov;
        // in that case no page loads.
        if(!StringUtils.isEmpty(pageUrl)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                webView.loadUrl(pageUrl);
            } else {
                // When offline at start, the fail panel is shown at once; its retry button later
                // loads pageUrl through message 4.
                showWebFail(messageHandler, pageUrl);
            }
        }

        // Fetches the native detail (favorite state, comment count, share text) separately from
        // the page; other types fetch nothing.
        if ("news".equals(newsType) || "hotNews".equals(newsType)) {
            newsType = "news";
            loadNews();
        } else if ("gov".equals(newsType)) {
            loadGovDetail();
        }
    }

    /**
     * 相关view初始化
     */
    private void initViews() {
        TextView cmed = (TextView) findViewById(R.id.comment_header_righttitle);
        cmed.setVisibility(View.INVISIBLE);
        TextView common = (TextView) findViewById(R.id.tv_common_title);
        common.setText(getString(R.string.title_consult_answer));
        TextView cheader_left = (TextView) findViewById(R.id.comment_header_left);
        cheader_left.setText(getString(R.string.title_close));
        // The close button appears only when the origin marker is set to something other than
        // "news".
        if (StringUtils.isEmpty(finishFrom) || "news".equals(finishFrom)) {
            cheader_left.setVisibility(View.GONE);
        } else {
            cheader_left.setVisibility(View.VISIBLE);
            cheader_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Result 104 is set before finish so the caller receives it. This class, on
                    // receiving 104 for request 104, also sets 104 and finishes, so a close can
                    // pass back through several stacked screens.
                    setResult(104);
                    clearCommentState();
                    finish();
                }
            });
        }
        backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a news page opened from the news list returns the comment count, and
                // setNewsResult must run before finish for that result to be delivered.
                if ("news".equals(newsType)) {
                    if ("news".equals(finishFrom)) {
                        setNewsResult();
                    }
                }
                clearCommentState();
                finish();

            }
        });

        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        View includ = (View) findViewById(R.id.detail_bottom);
        // The bottom bar sits inside an included layout, so its root is looked up through the
        // include view.
        bottomLayout = (RelativeLayout) includ.findViewById(R.id.detail_bottom_rl);

        commentIcon = (ImageView) findViewById(R.id.detail_comment_iv);
        shareIcon = (ImageView) findViewById(R.id.detail_share);
        collectionIcon = (ImageView) findViewById(R.id.detail_collection);
        commentEdit = (TextView) findViewById(R.id.detail_comment_et);

        webView = (WebView) findViewById(R.id.detail_webview);
        // A colour of 0 has alpha 0, so the WebView is transparent until the page paints.
        webView.setBackgroundColor(0);
    }

    /**
     * 监听器初始化
     */
    private void initListeners() {
        shareIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only a logged-in user gets the share panel. The bean takes the fields as they
                // are at tap time; everyone else is sent to login with this class's name.
                if (LoginUtils.isLogin(NewsActivity.this)) {

                    ShareBean bean = new ShareBean();
                    bean.setId(newsId);
                    bean.setType(newsType);
                    bean.setTitle(newsTitle);
                    bean.setShareUrl(shareUrl);
                    bean.setImageUrl(imageUrl);
                    bean.setContent(newsContent);
                    bean.setComefrom(NewsActivity.class.getName());

                    sharePopup = new SharePopupWindow(NewsActivity.this, bean);
                    sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                } else {
                    LoginUtils.jumptoLoginFromDetail(NewsActivity.this, NewsActivity.class.getName());
                }

            }
        });
        collectionIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LoginUtils.isLogin(NewsActivity.this)) {
                    // The tag holds 0 or 1, written by the detail loads and the favorite calls. 0
                    // means add a favorite; any other value cancels it.
                    int flag = (int) v.getTag();
                    if (flag == 0) {
                        addFavorite();
                    } else {
                        cancelFavorite();
                    }

                } else {
                    LoginUtils.jumptoLoginFromDetail(NewsActivity.this, NewsActivity.class.getName());
                }

            }
        });

        commentIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The shared comment state is cleared first. The list is opened for request 104:
                // result 104 closes this screen, and result 105 reloads the detail (see
                // onActivityResult).
                clearCommentState();
                Intent intent = new Intent(NewsActivity.this, CommentListActivity.class);
                intent.putExtra("id", newsId);
                intent.putExtra("type", newsType);
                intent.putExtra("finsh", "gov");
                startActivityForResult(intent, 104);
            }
        });

        commentEdit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LoginUtils.isLogin(NewsActivity.this)) {
                    Intent intent = new Intent(NewsActivity.this, CommentActivity.class);
                    intent.putExtra("id", newsId);
                    intent.putExtra("type", newsType);
                    intent.putExtra("commentType", "comment");
                    // Request 103: any result from the comment screen reloads the detail, which
                    // refreshes the badge count.
                    startActivityForResult(intent, 103);
                } else {
                    LoginUtils.jumptoLoginFromDetail(NewsActivity.this, NewsActivity.class.getName());
                }
            }
        });
    }

    /**
     * Filled by initWebView and reused by the retry in messageHandler case 3.
     */
    String pageUrl = "";
    /**
     * Builds pageUrl and shareUrl from the Intent values, then sets up the WebView, its clients
     * and the JavaScript bridges. A gov page gets the device location as parameters. The token is
     * always appended last.
     */
    private void initWebView() {
        if(!StringUtils.isEmpty(sourceUrl)){
            pageUrl = sourceUrl;
            //判断是否有位置需求
            if ("gov".equals(newsType)) {
                // sourceUrl must already carry a query string, because parameters are appended
                // with "&". For example, source "x?id=7" with type gov becomes
                // "x?id=7&lat=A&lng=B", then "&token=T" is added below.
                pageUrl = sourceUrl + "&lat=" + AppParams.getLat(this) + "&lng=" + AppParams.getlng(NewsActivity.this);
                shareUrl = "http://gov.example/service/app/gov/govDetails-share.html?id=" + newsId;
            } else if ("news".equals(newsType)) {
                shareUrl = "http://news.example/appsTest/news/newsShare.html?id=" + newsId;
            }
            pageUrl = pageUrl + "&token="+AppParams.getHeader();
        }else {
            // Without a source URL, the news and gov page URLs are built from newsId; the gov page
            // also gets the location. Any other type leaves pageUrl empty and shareUrl null.
            if ("news".equals(newsType)) {
                //加载页面URL
                pageUrl = "http://news.example/appsTest/news/news.html?id=" + newsId + "&token=" + AppParams.getHeader(NewsActivity.this);
                //分享跳转URL
                shareUrl = "http://news.example/appsTest/news/newsShare.html?id=" + newsId;
            }
            if ("gov".equals(newsType)) {
                //加载页面URL
                pageUrl = "http://gov.example/service/app/gov/govDetails_2.1.1.15.html?id=" + newsId +
                        "&token="+AppParams.getHeader(NewsActivity.this)
                        + "&lat=" + AppParams.getLat(this)
                        + "&lng=" + AppParams.getlng(NewsActivity.this);
                //分享跳转URL
                shareUrl = "http://gov.example/service/app/gov/govDetails-share.html?id=" + newsId;
            }
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport plus overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 隐藏webview缩放按钮.
        settings.setDisplayZoomControls(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // Built-in zoom is on but its on-screen buttons are hidden above, so the user zooms by
        // pinching only.
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Returning true on every path means the WebView never navigates by itself. mailto,
            // geo, tel and sms links go to the system, and a missing handler is only logged. URLs
            // starting with "intent" are dropped, and all other URLs reload inside this same
            // WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 判断是否是拨打电话、发送邮件、发送短信


                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                        || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("intent")) {

                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the overlay only for the first load; see pageLoading.
                if (pageLoading) {
                    showRunningBar();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (webView != null) {
                    // The overlay is hidden once progress reports 100. The null check covers
                    // callbacks that arrive after onDestroy has released the WebView.
                    if (webView.getProgress() == 100) {
                        pageLoading = false;
                        hideProgressBar();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView != null) {
                    // This is the same check as in onLoadResource. Whichever callback first sees
                    // 100 hides the overlay, and any later call just hides it again.
                    if (webView.getProgress() == 100) {
                        pageLoading = false;
                        hideProgressBar();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String petitionUrl) {
                // The failing URL, not pageUrl, is passed to the fail panel, so a retry reloads
                // the exact resource that failed.
                webView.stopLoading();
                webView.clearView();
                showWebFail(messageHandler, petitionUrl);

            }
        });

        // Exposes the bridges to page scripts as the globals Control and ICYbridge.
        webView.addJavascriptInterface(new ControlBridge(), "Control");
        webView.addJavascriptInterface(new ErrorReloadBridge(), "ICYbridge");

    }

    /**
     * The Handler has no explicit Looper, so it binds to the thread that builds the activity, the
     * main thread. Message 3 comes from the page's errorReload and reloads pageUrl. Message 4
     * comes from the fail panel's retry button and reloads the URL in msg.obj.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    if (NetworkUtils.isNetworkAvailable(NewsActivity.this)) {
                        webView.loadUrl(pageUrl);
                        // The history is cleared 1000 ms after the reload is issued. The null
                        // check covers onDestroy having released the WebView in that time.
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    webView.clearHistory();
                                }
                            }
                        },1000);
                    } else {
                        ToastUtils.showShortToast(NewsActivity.this, getString(R.string.common_error_neterror));
                    }
                    break;
                case 4:
                    if (NetworkUtils.isNetworkAvailable(NewsActivity.this)) {
                        hideWebFail();
                        // msg.obj is the URL captured by showWebFail. The panel is hidden before
                        // loading, and stays visible if the device is still offline.
                        webView.loadUrl(msg.obj.toString());
                    } else {
                        ToastUtils.showShortToast(NewsActivity.this, getString(R.string.common_error_neterror));
                    }
                    break;
            }
        }
    };

    /**
     * Finds the fail layout on first use. Each call replaces the retry listener, so the button
     * always retries the URL from the latest failure.
     */
    public void showWebFail(final Handler handler, final String url) {
        if (webFailLayout == null) {
            webFailLayout = (LinearLayout) findViewById(R.id.web_fail_view_ll);
        }
        webFailLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.web_fail_loadingTv).setOnClickListener(new View.OnClickListener() {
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
     * Does nothing if the fail panel was never shown, because the layout is only looked up in
     * showWebFail.
     */
    public void hideWebFail() {
        if (webFailLayout != null) {
            webFailLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 加载咨询详情
     */
    private void loadNews() {
        // Requests the detail from newsType and newsId. Codes 90500, 90501 and 90400 hide the
        // bottom bar, 90502 fills it, and any other code leaves it unchanged.
        dialogManager.showProgressDialog(this, "", getString(R.string.progressing));
        String url = "http://gov.example/service/" + newsType + "/" + newsId;
        new IcityRequest(true, this, url, null) {

            @Override
            public void onIcityResponse(int resultCode, String response) {
                dialogManager.closeProgressDialog();

                switch (resultCode) {
                    case 90500:
                    case 90501:
                    case 90400:
                        findViewById(R.id.detail_bottom).setVisibility(View.GONE);
                        break;
                    case 90502:
                        findViewById(R.id.detail_bottom).setVisibility(View.VISIBLE);
                        NewsBean bean = JsonParser.getObject(response, NewsBean.class);
                        if (bean != null) {
                            // A hasCollect other than 0 or 1 leaves the favorite tag and icon
                            // untouched.
                            if (bean.getHasCollect() == 0) {
                                collectionIcon.setTag(0);
                                collectionIcon.setImageResource(R.drawable.detail_uncollection);
                            } else if (bean.getHasCollect() == 1) {
                                collectionIcon.setTag(1);
                                collectionIcon.setImageResource(R.drawable.detail_collection);
                            }

                            // An existing badge is reused, so repeated reloads update one badge
                            // instead of stacking new ones on the icon.
                            commentBadge = commentBadge != null ? commentBadge : new BadgeView(NewsActivity.this);
                            commentBadge.setTargetView(commentIcon);
                            commentBadge.setBackgroundResource(R.drawable.news_badge_shape);
                            commentBadge.setText(bean.getCommentCount() + "");
                            commentBadge.setTextColor(Color.WHITE);
                            commentBadge.setTextSize(9);

                            newsTitle = bean.getTitle();
                            newsContent = bean.getSource();
                        }
                        break;
                }

            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // After a failed request the favorite button shows "not collected" and is made
                // unclickable, and the bottom bar is hidden.
                collectionIcon.setTag(0);
                collectionIcon.setClickable(false);
                collectionIcon.setImageResource(R.drawable.detail_uncollection);
                findViewById(R.id.detail_bottom).setVisibility(View.GONE);
                dialogManager.closeProgressDialog();
            }

        };
    }

    /**
     * Set by loadGovDetail. The getDetail bridge opens the hall detail only once this is non-null.
     */
    private GovBean govBean;

    /**
     * 加载政务信息详情
     */
    private void loadGovDetail() {
        dialogManager.showProgressDialog(this, "", getString(R.string.progressing));
        // The gov detail request carries the device location, read here through the no-argument
        // AppParams getters.
        String url = "http://gov.example/service/gov/govDetail?govId=" + newsId + "&lat="
                + AppParams.getLat() + "&lng=" + AppParams.getlng();
        new IcityRequest(false, this, url, null) {

            @Override
            public void onIcityResponse(int resultCode, String response) {

                dialogManager.closeProgressDialog();
                switch (resultCode) {
                    case 90500:
                    case 90501:
                    case 90400:
                        findViewById(R.id.detail_bottom).setVisibility(View.GONE);
                        break;
                    case 90502:
                        findViewById(R.id.detail_bottom).setVisibility(View.VISIBLE);
                        govBean = JsonParser.getObject(response, GovBean.class);
                        if (govBean != null) {

                            if (govBean.getHasCollect() == 0) {
                                collectionIcon.setTag(0);
                                collectionIcon.setImageResource(R.drawable.detail_uncollection);
                            } else if (govBean.getHasCollect() == 1) {
                                collectionIcon.setTag(1);
                                collectionIcon.setImageResource(R.drawable.detail_collection);
                            }

                            commentBadge = commentBadge != null ? commentBadge : new BadgeView(NewsActivity.this);
                            commentBadge.setTargetView(commentIcon);
                            // The gov badge uses a coloured background of size 18 rather than the
                            // news badge's drawable, and keeps the default text size.
                            commentBadge.setBackground(18,getResources().getColor(R.color.detail_comment_num_bg));
                            commentBadge.setText(govBean.getCommentCount() + "");
                            commentBadge.setTextColor(Color.WHITE);
                            // Share content and title come from the bean's item: organisation name
                            // and item name.
                            newsContent = govBean.getItem().getOrgName();
                            newsTitle = govBean.getItem().getName();
                        }
                        break;
                }

            }

            @Override
            public void onIcityError(Call call, Exception e) {
                dialogManager.closeProgressDialog();
                collectionIcon.setTag(0);
                collectionIcon.setClickable(false);
                collectionIcon.setImageResource(R.drawable.detail_uncollection);
                findViewById(R.id.detail_bottom).setVisibility(View.GONE);
            }

        };
    }

    /**
     * 收藏
     */
    private void addFavorite() {
        // Only code 90501 updates the icon and sets the tag to 1; other codes just close the
        // dialog. The app-wide flag marks the user's counts for refresh elsewhere.
        String url = "http://gov.example/service/" + newsType + "/" + newsId + "/favorite";
        dialogManager.showProgressDialog(this, "", getString(R.string.progressing));
        new IcityRequest(true, this, url, null) {

            @Override
            public void onIcityResponse(int resultCode, String response) {
                dialogManager.closeProgressDialog();
                switch (resultCode) {
                    case 90501:
                        ToastUtils.showShortToast(NewsActivity.this,
                                getString(R.string.collect_success));
                        collectionIcon.setImageResource(R.drawable.detail_collection);
                        collectionIcon.setTag(1);
                        MyApplication.get().setUserBottomCountUpdateFlag(true);
                        break;
                }

            }

            @Override
            public void onIcityError(Call call, Exception e) {
                dialogManager.closeProgressDialog();
                ToastUtils.showShortToast(NewsActivity.this,
                        getResources().getString(R.string.common_error_server));
            }

        };
    }

    /**
     * 取消收藏
     */
    private void cancelFavorite() {
        // This mirrors addFavorite: on 90501 the tag goes back to 0, the icon is reset, and the
        // same app-wide flag is set.
        String url = "http://gov.example/service/" + newsType + "/" + newsId + "/cancelFavorite";
        dialogManager.showProgressDialog(this, "", getString(R.string.progressing));
        new IcityRequest(true, this, url, null) {
            @Override
            public void onIcityResponse(int resultCode, String response) {
                dialogManager.closeProgressDialog();
                switch (resultCode) {
                    case 90501:
                        ToastUtils.showShortToast(NewsActivity.this,
                                getString(R.string.collect_cancle));
                        collectionIcon.setImageResource(R.drawable.detail_uncollection);
                        collectionIcon.setTag(0);
                        MyApplication.get().setUserBottomCountUpdateFlag(true);
                        break;
                }

            }

            @Override
            public void onIcityError(Call call, Exception e) {
                dialogManager.closeProgressDialog();
                ToastUtils.showShortToast(NewsActivity.this,
                        getResources().getString(R.string.common_error_server));
            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        if (requestCode == 103) {
            if ("news".equals(newsType)) {
                loadNews();
            } else if ("gov".equals(newsType)) {
                loadGovDetail();
            }
        } else if (requestCode == 104 && resultCode == 104) {
            setResult(104);
            clearCommentState();
            finish();
        } else if (requestCode == 104 && resultCode == 105) {
            if ("news".equals(newsType)) {
                loadNews();
            } else if ("gov".equals(newsType)) {
                loadGovDetail();
            }
        } else if (requestCode == 106) {

        } else {
            if (sharePopup != null) {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.get().getConsultUpdateFlagTwo()) {
            if ("news".equals(newsType)) {
                loadNews();
            } else if ("gov".equals(newsType)) {
                loadGovDetail();
            }
            MyApplication.get().setConsultUpdateFlagTwo(false);
        }
    }

    /**
     * 供网页调用：拨打电话、导航、查看详情
     */
    class ControlBridge {
        @JavascriptInterface
        public void getPhone(double phone) {
            // BigDecimal of the double gives its exact decimal form, for example 13912345678.0
            // becomes "13912345678". A value of 0 shows the "no phone" toast instead of dialling.
            BigDecimal b = new BigDecimal(phone);
            String number = b.toPlainString();
            if ("0".equals(number) || TextUtils.isEmpty(number)) {
                ToastUtils.showShortToast(NewsActivity.this,
                        getResources().getString(R.string.msg_no_phone));
            } else {
                if (!StringUtils.isPhone(number)) {
                    // A number passed as a double loses any leading zero, so one that
                    // StringUtils.isPhone rejects gets a "0" put back in front.
                    number = "0" + number;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(intent);
            }

        }

        @JavascriptInterface
        public void goNavi(double Longitude, double Latitude) {
            Intent intent = new Intent(NewsActivity.this, RouteActivity.class);
            intent.putExtra("lng", Longitude);
            intent.putExtra("lat", Latitude);
            // The page passes longitude first, and both values go to RouteActivity as double
            // extras.
            NewsActivity.this.startActivity(intent);
        }

        /**
         * 办事大厅参考详情页界面
         */
        @JavascriptInterface
        public void getDetail(String id) {
            // The id comes from the page, while the share URL and content are this screen's.
            if (govBean != null) {
                Intent intent = new Intent(NewsActivity.this, HallDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("shareurl", shareUrl);
                intent.putExtra("content", newsContent);
                intent.putExtra("type", "gov");
                NewsActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * 刷新页面
     */
    class ErrorReloadBridge {

        @JavascriptInterface
        public void errorReload() {
            // Posts to messageHandler so the reload runs on the main thread instead of the bridge
            // thread.
            messageHandler.sendEmptyMessage(3);
        }

    }

    @Override
    public void onBackPressed() {
        // The exit animation and the result must both be set before super.onBackPressed finishes
        // the activity.
        overridePendingTransition(0, R.anim.base_slide_right_out);
        if ("news".equals(newsType)) {
            if ("news".equals(finishFrom)) {
                setNewsResult();
            }
        } else if ("gov".equals(newsType)) {
        }
        clearCommentState();
        super.onBackPressed();
    }

    private void setNewsResult() {
        // With no badge, or with empty badge text, this finishes without a result. Otherwise it
        // returns result 105 with the count, list position and id; for example, badge "12" at
        // position 3 sends commentnum 12 and position 3. The badge text is parsed with
        // Integer.valueOf, so it must hold a plain integer.
        Intent in = new Intent();
        if (commentBadge == null) {
            finish();
        } else {
            String count = commentBadge.getText().toString();
            if (StringUtils.isEmpty(count)) {
                finish();
            } else {
                in.putExtra("commentnum", Integer.valueOf(count).intValue());
                in.putExtra("position", listPosition);
                in.putExtra("id", newsId);
                setResult(105, in);
            }
        }
    }

    /**
     * Resets the app-wide comment id and text. It runs on the close, back and result-104 exits,
     * and before the comment list opens.
     */
    private void clearCommentState(){
        MyApplication.get().setCommentId("");
        MyApplication.get().setCommentText("");
    }

    @Override
    protected void onDestroy() {
        // The WebView is nulled after destroy so the delayed history clear and the load callbacks,
        // which all check for null, skip it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (loadingAnim != null && loadingIcon != null && loadingAnim.hasStarted()) {
            loadingIcon.clearAnimation();
            progressLayout.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    /**
     * Looks up the bar on first use. A value of 100 hides it, and any other value shows it and
     * sets its progress.
     */
    public void showWebProgressBar(int newProgress) {
        if (webProgressBar == null) {
            webProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        }

        if (newProgress == 100) {
            webProgressBar.setVisibility(View.GONE);
        } else {
            if (View.GONE == webProgressBar.getVisibility()) {
                webProgressBar.setVisibility(View.VISIBLE);
            }
            webProgressBar.setProgress(newProgress);
        }
    }

    /**
     * 进度条相关设置
     */
    LinearLayout progressLayout;
    ImageView loadingIcon;
    TextView loadingText;
    /**
     * webProgressBar and webFailLayout are looked up lazily on first use; the other three views
     * are filled by initProgressViews after setContentView.
     */
    ProgressBar webProgressBar;
    LinearLayout webFailLayout;

    /**
     * Created in onWindowFocusChanged, so it is null until the first focus change; every user
     * checks it for null first.
     */
    private Animation loadingAnim;
    private void initProgressViews() {
        progressLayout = (LinearLayout) findViewById(R.id.progress_ll);
        loadingText = (TextView) findViewById(R.id.loadingTv);
        loadingIcon = (ImageView) findViewById(R.id.loadingIv);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loadingAnim = AnimationUtils.loadAnimation(this, R.anim.webview_loading_norm);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);
        if (loadingAnim != null && loadingIcon != null) {
            loadingIcon.startAnimation(loadingAnim);
        }
    }

    /**
     * Shows the loading overlay; the null check covers calls made before initProgressViews has
     * run.
     */
    public void showRunningBar() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the rotation only if it has started, then hides the overlay.
     */
    public void hideProgressBar() {
        if (loadingAnim != null && loadingIcon != null && loadingAnim.hasStarted()) {
            loadingIcon.clearAnimation();
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获得头部图片
     * */
    private void loadHeaderImage() {
        // Reset first, so the share bean gets a non-null image URL even when this request fails or
        // returns no image.
        imageUrl = "";
        // The news header endpoint is queried for every type.
        String url = "http://gov.example/service/news/" + newsId + "/newsView";
        MyApplication.get().logger.d("getNewsHeader url=" + url);
        new IcityRequest(false, this, url, null) {

            @Override
            public void onIcityError(Call call, Exception e) {
                MyApplication.get().logger.d("NewsActivity->getImageUrl error : " + e);
            }

            @Override
            public void onIcityResponse(int resultCode, String response) {
                MyApplication.get().logger.d("getNewsHeader resultCode=" + resultCode);
                MyApplication.get().logger.d("getNewsHeader response=" + response);
                switch (resultCode) {
                    // Only code 90502 with a non-empty image path builds a URL, by prefixing the
                    // path with the service base; anything else keeps the empty value.
                    case 90502:
                        HomeMsgNewsOfDayBean.ItemsEntity bean = JsonParser.getObject(response, HomeMsgNewsOfDayBean.ItemsEntity.class);
                        if (bean != null) {
                            if (!StringUtils.isEmpty(bean.getImgUrl())) {
                                imageUrl = "http://gov.example/service" + bean.getImgUrl();
                            }
                        }
                        break;
                }
            }
        };
    }
}
