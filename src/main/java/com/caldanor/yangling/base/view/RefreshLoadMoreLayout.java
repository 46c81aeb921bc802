/*
 * Wraps its one inflated child with a header that grows as the user pulls down and a footer shown
 * while more items load. init() reads contentView, which onFinishInflate sets, and creates the
 * header and footer the touch code uses, so it must run after inflation and before touches arrive.
 * A downward drag with the content at its top is intercepted, and onTouchEvent grows the header;
 * released past its full height, it starts a refresh. An upward drag at the bottom starts a load
 * without taking the touch. The refreshing and loadingMore flags gate both starts until the caller
 * calls stopRefresh or stopLoadMore.
 */
package com.caldanor.yangling.base.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.yangling.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 包住一个可滚动的内容 View（布局里的唯一子 View，例如 RecyclerView），
 * 内容到顶后下拉刷新，到底后上拉加载更多。用 {@link #init(RefreshConfigBuilder)} 设置。
 */
public class RefreshLoadMoreLayout extends LinearLayout {

    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 配置：回调对象、能否刷新、能否加载更多、是否显示上次刷新时间、刷新和加载能否同时进行。
     */
    public static class RefreshConfigBuilder {
        private OnRefreshLoadMoreListener listener;
        private boolean canRefresh = true;
        private boolean canLoadMore = true;
        private String timeKey;
        private String timeFormat;
        private boolean multiTask = false;

        public RefreshConfigBuilder(OnRefreshLoadMoreListener listener) {
            this.listener = listener;
        }

        public RefreshConfigBuilder canRefresh(boolean canRefresh) {
            this.canRefresh = canRefresh;
            return this;
        }

        public RefreshConfigBuilder canLoadMore(boolean canLoadMore) {
            this.canLoadMore = canLoadMore;
            return this;
        }

        /**
         * 按页面类名记住上次刷新时间，以给定格式显示在头部。
         */
        public RefreshConfigBuilder showLastRefreshTime(Class<?> clazz, String format) {
            this.timeKey = clazz.getName();
            this.timeFormat = format;
            return this;
        }

        public RefreshConfigBuilder multiTask() {
            this.multiTask = true;
            return this;
        }
    }

    private static final String PREFS_NAME = "refresh_load_more_time";
    /** 手指移动距离与头部伸长距离之比 */
    private static final float OFFSET_RATIO = 1.8f;

    private View contentView;
    private LinearLayout headerContainer;
    private TextView headerHintView;
    private TextView headerTimeView;
    private ProgressBar headerProgressBar;
    private View footerView;
    private int headerHeight;
    private int touchSlop;

    private OnRefreshLoadMoreListener listener;
    private boolean canRefresh;
    /**
     * canRefresh stays false until init copies the builder values.
     */
    private boolean canLoadMore = true;
    private String timeKey;
    private String timeFormat;
    private boolean multiTask;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean pulling;
    private float downY;
    private float lastY;

    public RefreshLoadMoreLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before init adds the header at index 0, so this is the inflated content.
        contentView = getChildAt(0);
    }

    public void init(RefreshConfigBuilder builder) {
        listener = builder.listener;
        canRefresh = builder.canRefresh;
        canLoadMore = builder.canLoadMore;
        timeKey = builder.timeKey;
        timeFormat = builder.timeFormat;
        multiTask = builder.multiTask;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The header height is also the pull distance past which a release refreshes.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);

        // 头部：高度从 0 开始，随下拉变高
        LayoutInflater inflater = LayoutInflater.from(getContext());
        headerContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
        headerHintView = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
        headerTimeView = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
        headerProgressBar = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
        // Inserted at index 0 with height 0, so it stays hidden until pulled.
        addView(headerContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        showLastRefreshTime();

        // 内容占满中间
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // 底部：加载更多时显示
        footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
        ((TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview)).setText(R.string.xlistview_footer_hint_loading);
        footerView.findViewById(R.id.xlistview_footer_progressbar).setVisibility(VISIBLE);
        footerView.setVisibility(GONE);
        addView(footerView);
    }

    public View getContentView() {
        return contentView;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        // Only gates future loads; a load already running still waits for stopLoadMore.
        this.canLoadMore = canLoadMore;
    }

    public void stopRefresh() {
        // The time is saved only when a refresh was actually running, but the header collapses on
        // every call.
        if (refreshing) {
            refreshing = false;
            if (timeKey != null) {
                getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putLong(timeKey, System.currentTimeMillis()).apply();
                showLastRefreshTime();
            }
        }
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    private void showLastRefreshTime() {
        if (timeKey == null) {
            headerTimeView.setText("");
            return;
        }
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long time = prefs.getLong(timeKey, 0);
        // A stored value of 0 means no refresh was ever saved, so the time line is blank.
        headerTimeView.setText(time == 0 ? "" : new SimpleDateFormat(timeFormat).format(new Date(time)));
    }

    private boolean canStartRefresh() {
        // Unless multiTask is set, a running load blocks a refresh; canStartLoadMore is the mirror
        // case.
        return canRefresh && !refreshing && (multiTask || !loadingMore);
    }

    private boolean canStartLoadMore() {
        return canLoadMore && !loadingMore && (multiTask || !refreshing);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop applies to the whole gesture.
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) being false means the content is already at its top.
                if (dy > touchSlop && canStartRefresh() && !contentView.canScrollVertically(-1)) {
                    pulling = true;
                    // Resetting lastY means the header grows only from here, not by the slop
                    // distance already moved.
                    lastY = ev.getY();
                    // Taking the gesture sends the rest of it to onTouchEvent instead of the
                    // content.
                    return true;
                }
                // 内容已到底还向上拉：开始加载更多，触摸仍交给内容
                if (dy < -touchSlop && canStartLoadMore() && !contentView.canScrollVertically(1)) {
                    // loadingMore is set inside, so later moves in the same drag cannot start a
                    // second load.
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            // Gestures not taken over for a pull get the default handling.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastY;
                lastY = event.getY();
                // Each move adds the scaled finger delta, truncated, e.g. 9px adds 5; pulling back
                // up shrinks the header, clamped at 0.
                setHeaderHeight(headerContainer.getLayoutParams().height + (int) (deltaY / OFFSET_RATIO));
                headerHintView.setText(headerContainer.getLayoutParams().height > headerHeight
                        ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Past full height the header snaps to that height and stays visible while the
                // caller refreshes; otherwise it folds away.
                if (headerContainer.getLayoutParams().height > headerHeight) {
                    refreshing = true;
                    setHeaderHeight(headerHeight);
                    headerHintView.setText(R.string.xlistview_header_hint_refreshing);
                    headerProgressBar.setVisibility(VISIBLE);
                    listener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startLoadMore() {
        loadingMore = true;
        footerView.setVisibility(VISIBLE);
        listener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerContainer.getLayoutParams();
        // Negative heights are stored as 0, and any height at or below 0 also hides the spinner
        // and resets the hint.
        params.height = Math.max(height, 0);
        headerContainer.setLayoutParams(params);
        if (height <= 0) {
            headerProgressBar.setVisibility(GONE);
            headerHintView.setText(R.string.xlistview_header_hint_normal);
        }
    }
}
