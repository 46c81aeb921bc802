/*
 * Stand-in for com.canyinghao.canrefresh.classic.ClassicRefreshView (the canrefresh library's classic
 * header/footer), which Maven Central does not serve. Written from its callers, which find it by the
 * ids can_refresh_header / can_refresh_footer inside a CanRefreshLayout, set its four texts and add
 * their own views (a refresh-time row) below its text.
 *
 * A vertical LinearLayout whose first child, built here, is the text for the current step: pull,
 * release, refreshing, complete. CanRefreshLayout tells it each step.
 */
package com.canyinghao.canrefresh.classic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicRefreshView extends LinearLayout {

    private final TextView stateText;

    private CharSequence pullStr = "下拉刷新";
    private CharSequence releaseStr = "释放立即刷新";
    private CharSequence refreshingStr = "正在刷新...";
    private CharSequence completeStr = "刷新完成";

    public ClassicRefreshView(Context context) {
        this(context, null);
    }

    public ClassicRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        stateText.setPadding(0, padding, 0, padding);
        stateText.setText(pullStr);
        addView(stateText, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullStr(CharSequence pullStr) {
        this.pullStr = pullStr;
        stateText.setText(pullStr);
    }

    public void setReleaseStr(CharSequence releaseStr) {
        this.releaseStr = releaseStr;
    }

    public void setRefreshingStr(CharSequence refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    public void setCompleteStr(CharSequence completeStr) {
        this.completeStr = completeStr;
    }

    /** Called by CanRefreshLayout for its footer: the default texts become the load-more ones. */
    public void setIsHeaderOrFooter(boolean isHeader) {
        if (!isHeader) {
            pullStr = "上拉加载更多";
            releaseStr = "释放立即加载";
            refreshingStr = "正在加载...";
            completeStr = "加载完成";
            stateText.setText(pullStr);
        }
    }

    /** Pulled this far, as a share of this view's height: from 1 on, letting go starts the work. */
    public void onPositionChange(float currentPercent) {
        stateText.setText(currentPercent >= 1 ? releaseStr : pullStr);
    }

    /** Let go far enough: the work is running. */
    public void onRelease() {
        stateText.setText(refreshingStr);
    }

    public void onComplete() {
        stateText.setText(completeStr);
    }

    public void onReset() {
        stateText.setText(pullStr);
    }
}
