/*
 * Shows a hall's detail page in a WebView, titled by the "content" extra, with a share action in
 * the header. The page address is built from the "id" extra plus the request header token and the
 * current latitude and longitude from AppParams. Sharing needs a logged-in user: it fills a
 * ShareBean from the extras and opens the share popup at the bottom of the screen. Without a
 * login, it sends the user to the login screen with this class name as the origin.
 */
package com.caldanor.yangling.main.government;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.main.common.bean.ShareBean;
import com.caldanor.yangling.main.common.view.SharePopupWindow;

/**
 * 办事大厅参考详情（政务事项详情页里点开，extras id、shareurl、content、type）：大厅详情网页，可分享。
 */
public class HallDetailActivity extends BaseActivity {

    private String hallId;
    private String shareUrl;
    private String content;
    private String type;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_detail);
        hallId = getIntent().getStringExtra("id");
        shareUrl = getIntent().getStringExtra("shareurl");
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");

        ((TextView) findViewById(R.id.tv_common_title)).setText(content);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView shareText = (TextView) findViewById(R.id.comment_header_righttitle);
        shareText.setText(getString(R.string.detail_share));
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on every tap, so the result follows the current login state
                // rather than the state when the page opened.
                if (LoginUtils.isLogin(HallDetailActivity.this)) {
                    ShareBean bean = new ShareBean();
                    bean.setId(hallId);
                    bean.setType(type);
                    // The "content" extra serves as both the title and the body of the share, and
                    // this class's name goes in as comefrom.
                    bean.setTitle(content);
                    bean.setContent(content);
                    bean.setShareUrl(shareUrl);
                    bean.setComefrom(HallDetailActivity.class.getName());
                    new SharePopupWindow(HallDetailActivity.this, bean)
                            .showAtLocation(webView, Gravity.BOTTOM, 0, 0);
                } else {
                    LoginUtils.jumptoLoginFromDetail(HallDetailActivity.this, HallDetailActivity.class.getName());
                }
            }
        });

        webView = (WebView) findViewById(R.id.hall_detail_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on for the page. The plain WebViewClient keeps
        // navigation inside this WebView instead of handing links to another app.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The id, token, latitude and longitude are appended as query parameters in that order. A
        // missing id extra would be concatenated as the text null.
        webView.loadUrl("http://gov.example/service/app/gov/hallDetails.html?id=" + hallId
                + "&token=" + AppParams.getHeader(this)
                + "&lat=" + AppParams.getLat(this) + "&lng=" + AppParams.getlng(this));
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView here releases its page and resources when the screen closes.
        webView.destroy();
        super.onDestroy();
    }
}
