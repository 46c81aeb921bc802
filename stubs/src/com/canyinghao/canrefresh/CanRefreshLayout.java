/*
 * Stand-in for com.canyinghao.canrefresh.CanRefreshLayout (the canrefresh pull-to-refresh library),
 * which Maven Central does not serve. Written from its callers (FeedbackActivity, MessageSubListActivity,
 * MyComment/MyHall/MyCollectionGov/MyCollectionNews activities, Hot/NewConsultFragment).
 *
 * Its children are found by id, as the app's layouts name them: can_refresh_header (above the content,
 * shown while pulling down), can_content_view (the list) and can_refresh_footer (below the content,
 * shown while pulling up). Pulling the content down from its top past the header's height and letting
 * go calls the refresh listener; pulling it up from its bottom past the footer's height calls the
 * load-more listener. refreshComplete()/loadMoreComplete() end them. A ClassicRefreshView header or
 * footer is told each step so that it shows the matching text.
 */
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.classic.ClassicRefreshView;

public class CanRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** The name most of the app's classes implement for OnRefreshListener. */
    public interface b extends OnRefreshListener {
    }

    /** The name most of the app's classes implement for OnLoadMoreListener. */
    public interface c extends OnLoadMoreListener {
    }

    /** How long the "complete" text stays before the header or footer slides away, in ms. */
    private static final int COMPLETE_DELAY = 300;

    private View headerView;
    private View contentView;
    private View footerView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    /** How far the content is moved: above 0 the header shows, below 0 the footer shows. */
    private int offset;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private boolean pullingDown;
    private final int touchSlop;

    private final Runnable collapse = new Runnable() {
        @Override
        public void run() {
            if (!refreshing && !loadingMore) {
                setOffset(0);
                if (headerView instanceof ClassicRefreshView) {
                    ((ClassicRefreshView) headerView).onReset();
                }
                if (footerView instanceof ClassicRefreshView) {
                    ((ClassicRefreshView) footerView).onReset();
                }
            }
        }
    };

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findChild("can_refresh_header");
        contentView = findChild("can_content_view");
        footerView = findChild("can_refresh_footer");
        if (footerView instanceof ClassicRefreshView) {
            ((ClassicRefreshView) footerView).setIsHeaderOrFooter(false);
        }
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Ends a refresh: the header shows its complete text, then slides away. */
    public void refreshComplete() {
        refreshing = false;
        if (headerView instanceof ClassicRefreshView) {
            ((ClassicRefreshView) headerView).onComplete();
        }
        postDelayed(collapse, COMPLETE_DELAY);
    }

    /** Ends a load-more: the footer shows its complete text, then slides away. */
    public void loadMoreComplete() {
        loadingMore = false;
        if (footerView instanceof ClassicRefreshView) {
            ((ClassicRefreshView) footerView).onComplete();
        }
        postDelayed(collapse, COMPLETE_DELAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (contentView != null) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width + horizontalPadding, widthMeasureSpec),
                resolveSize(height + verticalPadding, heightMeasureSpec));
        int innerWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - horizontalPadding, MeasureSpec.EXACTLY);
        if (contentView != null) {
            contentView.measure(innerWidth,
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - verticalPadding, MeasureSpec.EXACTLY));
        }
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(innerWidth, anyHeight);
        }
        if (footerView != null) {
            footerView.measure(innerWidth, anyHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int bottom = getMeasuredHeight() - getPaddingBottom() + offset;
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), top);
        }
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), bottom);
        }
        if (footerView != null) {
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(),
                    bottom + footerView.getMeasuredHeight());
        }
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    private boolean canPullDown(float dy) {
        return dy > touchSlop && refreshEnabled && !refreshing && !loadingMore && headerView != null
                && contentView != null && !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp(float dy) {
        return dy < -touchSlop && loadMoreEnabled && !refreshing && !loadingMore && footerView != null
                && contentView != null && !contentView.canScrollVertically(1);
    }

    /** Starts a drag when the move goes past the touch slop in a direction that can be pulled. */
    private boolean startDrag(float y) {
        float dy = y - downY;
        if (canPullDown(dy) || canPullUp(dy)) {
            dragging = true;
            pullingDown = dy > 0;
            dragStartY = y;
            removeCallbacks(collapse);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev.getY())) {
                    return true;
                }
                // The content follows the finger at half its speed.
                int pulled = (int) ((ev.getY() - dragStartY) / 2);
                if (pullingDown) {
                    setOffset(Math.max(0, pulled));
                    if (headerView instanceof ClassicRefreshView) {
                        ((ClassicRefreshView) headerView).onPositionChange(
                                offset / (float) Math.max(1, headerView.getMeasuredHeight()));
                    }
                } else {
                    setOffset(Math.min(0, pulled));
                    if (footerView instanceof ClassicRefreshView) {
                        ((ClassicRefreshView) footerView).onPositionChange(
                                -offset / (float) Math.max(1, footerView.getMeasuredHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** At the end of a drag: refresh or load more if pulled far enough, else slide back. */
    private void release(boolean lifted) {
        if (lifted && pullingDown && offset >= headerView.getMeasuredHeight()) {
            refreshing = true;
            setOffset(headerView.getMeasuredHeight());
            if (headerView instanceof ClassicRefreshView) {
                ((ClassicRefreshView) headerView).onRelease();
            }
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (lifted && !pullingDown && -offset >= footerView.getMeasuredHeight()) {
            loadingMore = true;
            setOffset(-footerView.getMeasuredHeight());
            if (footerView instanceof ClassicRefreshView) {
                ((ClassicRefreshView) footerView).onRelease();
            }
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            collapse.run();
        }
    }
}
