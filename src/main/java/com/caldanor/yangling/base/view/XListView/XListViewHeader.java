/*
 * The pull-to-refresh header: its visible height is the layout height of an inner container,
 * starting at 0, which Pull changes during a drag and animates back on release. setState switches
 * the hint and progress bar between normal, ready and refreshing. setContentVisible hides the
 * content without touching the height.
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
 * 下拉刷新的头部：可见高度随手指变化，内容贴在底部。
 */
class XListViewHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private LinearLayout container;
    private View content;
    private TextView hintTextView;
    private TextView timeTextView;
    private ProgressBar progressBar;

    XListViewHeader(Context context) {
        super(context);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // A height of 0 keeps the header fully collapsed until a pull starts; getVisibleHeight
        // reads this same layout param.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        content = container.findViewById(R.id.xlistview_header_content);
        hintTextView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
        timeTextView = (TextView) container.findViewById(R.id.xlistview_header_time);
        progressBar = (ProgressBar) container.findViewById(R.id.xlistview_header_progressbar);
    }

    /**
     * Any value other than READY or REFRESHING takes the default branch: progress bar gone and the
     * normal hint.
     */
    void setState(int state) {
        switch (state) {
            case STATE_READY:
                progressBar.setVisibility(View.GONE);
                hintTextView.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                progressBar.setVisibility(View.VISIBLE);
                hintTextView.setText(R.string.xlistview_header_hint_refreshing);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                hintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }

    void setContentVisible(boolean visible) {
        // INVISIBLE, not GONE, so the content keeps its place in the container's layout.
        content.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setRefreshTime(String time) {
        timeTextView.setText(time);
    }

    void setVisibleHeight(int height) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Clamped at 0; Pull depends on this when an upward drag would make the height negative.
        params.height = Math.max(height, 0);
        container.setLayoutParams(params);
    }

    int getVisibleHeight() {
        // Returns the height that was last set, not the measured height, so a change shows up at
        // once, before the next layout pass.
        return container.getLayoutParams().height;
    }
}
