/*
 * A footer whose inner content view's bottom margin grows as the user pulls up, with hint text and
 * a progress bar that show one of three states. Pull drives it through setBottomMargin and
 * getBottomMargin. hide and show collapse and restore it by changing the content's height, not its
 * visibility.
 */
package com.caldanor.yangling.base.view.XListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.yangling.R;

/**
 * 上拉加载更多的底部：上拉时底边距随手指变大，也可以直接点击加载。
 */
class XListViewFooter extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private View content;
    private TextView hintTextView;
    private ProgressBar progressBar;

    XListViewFooter(Context context) {
        super(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = layout.findViewById(R.id.xlistview_footer_content);
        hintTextView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
        progressBar = (ProgressBar) layout.findViewById(R.id.xlistview_footer_progressbar);
    }

    /**
     * Any value other than READY or LOADING, including NORMAL, takes the default branch: progress
     * bar gone and the normal hint.
     */
    void setState(int state) {
        switch (state) {
            case STATE_READY:
                progressBar.setVisibility(View.GONE);
                hintTextView.setText(R.string.xlistview_footer_hint_release);
                break;
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                hintTextView.setText(R.string.xlistview_footer_hint_loading);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                hintTextView.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }

    void setBottomMargin(int height) {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // Negative values, which occur when the finger moves back down past where it started, are
        // clamped to 0.
        params.bottomMargin = Math.max(height, 0);
        content.setLayoutParams(params);
    }

    int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /** 关闭上拉加载时整个底部收起 */
    void hide() {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // Zero height hides the content while the footer view stays in the list, so the list's
        // item count does not change.
        params.height = 0;
        content.setLayoutParams(params);
    }

    void show() {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(params);
    }
}
