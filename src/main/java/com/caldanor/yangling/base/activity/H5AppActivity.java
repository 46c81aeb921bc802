/*
 * Base for H5 app screens that keeps four views from the title and progress layouts and switches
 * their visibility as the page loads. onCreate looks them all up, so the content view must be set
 * first, and the other methods rely on those lookups. Back goes through goBack: while the WebView
 * has history it steps back and reveals the close button, otherwise the screen finishes. A failed
 * load shows the fail page, whose reload button sends a message to the caller's Handler.
 */
package com.caldanor.yangling.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.yangling.R;

/**
 * H5 应用页面的基类：标题栏（返回、关闭、标题）、加载中、进度条和加载失败页，
 * 见 R.layout.base_h5_title 和 R.layout.base_web_progress。
 * 子类在 super.onCreate 之前 setContentView。
 */
public class H5AppActivity extends Activity {

    private View closeView;
    private View progressLayout;
    private ProgressBar webProgressBar;
    private View webFailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressLayout = findViewById(R.id.progress_ll);
        webProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webFailLayout = findViewById(R.id.web_fail_view_ll);
        closeView = findViewById(R.id.comment_header_left);
        // Hidden until the page has stepped back at least once; after that it closes the whole
        // screen in one tap, skipping the rest of the web history.
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitleName(String title) {
        TextView titleView = (TextView) findViewById(R.id.tv_common_title);
        titleView.setText(title);
    }

    /**
     * 标题栏返回：网页能后退就后退，否则关闭页面。
     */
    public void setH5Back(final WebView webView) {
        findViewById(R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(webView);
            }
        });
    }

    public void goBack(WebView webView) {
        // A null WebView counts as having no history, so the screen finishes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            showClose();
        } else {
            finish();
        }
    }

    /**
     * 网页后退过之后显示“关闭”，可直接关闭页面。
     */
    public void showClose() {
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载失败页；点击重新加载时给 handler 发 what=4、obj=url 的消息。
     */
    public void showWebFail(final Handler handler, final String url) {
        webFailLayout.setVisibility(View.VISIBLE);
        // The listener is replaced on every call, so a reload always carries the latest url and
        // handler.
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

    public void hideWebFail() {
        webFailLayout.setVisibility(View.GONE);
    }

    /** 首次加载时的整页加载中 */
    public void showRunningBar() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressLayout.setVisibility(View.GONE);
    }

    /** 之后每次加载在顶部显示进度条，100 时隐藏 */
    public void showWebProgressBar(int newProgress) {
        // Exactly 100 hides the bar; any other value, for example 40, shows the bar filled to 40.
        if (newProgress == 100) {
            webProgressBar.setVisibility(View.GONE);
        } else {
            webProgressBar.setVisibility(View.VISIBLE);
            webProgressBar.setProgress(newProgress);
        }
    }
}
