/*
 * A ListView that grows a header when it is dragged down at the top, and grows the footer's bottom
 * margin when it is dragged up at the bottom. Releasing past a threshold fires the refresh or
 * load-more callback. The outer class only forwards its constructors, touch events, scroll frames
 * and public setters to one Pull instance. Pull owns the header and footer views, the gesture
 * state and a Scroller that animates them back. The caller must call stopRefresh or stopLoadMore
 * to clear the running flags, or later refreshes or loads stay blocked.
 */
package com.caldanor.yangling.base.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.caldanor.yangling.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView。
 * 下拉超过头部高度松手进入刷新，回调 onRefresh，调用方结束后调用 {@link #stopRefresh()}；
 * 加载更多回调 onLoadMore，结束后调用 {@link #stopLoadMore()}。
 */
public class XListView extends ListView {

    /** 刷新与加载更多的回调 */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 同一个回调的另一个名字 */
    public interface IXListViewListener extends XListViewListener {
    }

    /**
     * Created in every constructor before any other method can run, so all the forwarding methods
     * can use it without a null check; the header is added to the list inside the Pull
     * constructor.
     */
    private final Pull pull;

    public XListView(Context context) {
        super(context);
        pull = new Pull(this);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new Pull(this);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pull = new Pull(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added here, when an adapter is first set, rather than in the constructor;
        // addFooterOnce keeps repeated setAdapter calls from adding it twice.
        pull.addFooterOnce();
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pull.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    public void setRefreshTime(String time) {
        pull.headerView.setRefreshTime(time);
    }

    public void setXListViewListener(XListViewListener listener) {
        pull.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull only observes the event and never consumes it, so the list still scrolls and
        // handles clicks normally.
        pull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Applies the next frame of any header or footer snap-back animation before the list's own
        // scroll work.
        pull.computeScroll();
        super.computeScroll();
    }

    /**
     * 头部、底部与手势的做法，XListView 与 XExpandableListView 共用
     */
    static class Pull {
        /**
         * Tells computeScroll which view gets the Scroller's current Y: the header's visible
         * height or the footer's bottom margin. Only one can animate at a time because they share
         * one Scroller.
         */
        private static final int SCROLL_BACK_HEADER = 0;
        private static final int SCROLL_BACK_FOOTER = 1;
        private static final int SCROLL_DURATION = 400;
        /** 底部上拉超过这个距离（px）松手即加载更多 */
        private static final int PULL_LOAD_MORE_DELTA = 50;
        /** 手指移动距离与头部/底部伸长距离之比 */
        private static final float OFFSET_RATIO = 1.8f;

        private final ListView list;
        /**
         * -1 means no gesture is being tracked; it is reset on any action other than down or move,
         * so the next gesture starts with a zero delta instead of a jump.
         */
        private float lastY = -1;
        private Scroller scroller;
        private int scrollBack;

        XListViewListener listener;

        XListViewHeader headerView;
        /**
         * Threshold from the dimension resource: a header dragged taller than this arms the
         * refresh, and while refreshing the header settles at exactly this height.
         */
        private int headerViewHeight;
        private boolean enablePullRefresh = true;
        private boolean pullRefreshing = false;

        private XListViewFooter footerView;
        private boolean enablePullLoad;
        private boolean pullLoading;
        private boolean isFooterReady = false;

        Pull(ListView list) {
            this.list = list;
            Context context = list.getContext();
            scroller = new Scroller(context, new DecelerateInterpolator());
            headerView = new XListViewHeader(context);
            headerView.setState(XListViewHeader.STATE_NORMAL);
            headerViewHeight = list.getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
            list.addHeaderView(headerView);
            footerView = new XListViewFooter(context);
            footerView.setState(XListViewFooter.STATE_NORMAL);
            // The footer starts collapsed to zero height and appears only when
            // setPullLoadEnable(true) calls show.
            footerView.hide();
        }

        /** 底部放在所有调用方的 footer 之前，只加一次 */
        void addFooterOnce() {
            if (!isFooterReady) {
                isFooterReady = true;
                list.addFooterView(footerView);
            }
        }

        void setPullRefreshEnable(boolean enable) {
            enablePullRefresh = enable;
            headerView.setContentVisible(enable);
        }

        void setPullLoadEnable(boolean enable) {
            enablePullLoad = enable;
            if (!enablePullLoad) {
                footerView.hide();
                footerView.setOnClickListener(null);
            } else {
                // Enabling clears a leftover loading flag, so a click or pull can start a new load
                // even if stopLoadMore was never called.
                pullLoading = false;
                footerView.show();
                footerView.setState(XListViewFooter.STATE_NORMAL);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored while a load is running, so onLoadMore is not called
                        // twice for one page.
                        if (!pullLoading) {
                            startLoadMore();
                        }
                    }
                });
            }
        }

        void stopRefresh() {
            if (pullRefreshing) {
                pullRefreshing = false;
                headerView.setState(XListViewHeader.STATE_NORMAL);
                // pullRefreshing is already false here, so resetHeaderHeight animates the header
                // all the way to 0.
                resetHeaderHeight();
            }
        }

        void stopLoadMore() {
            if (pullLoading) {
                pullLoading = false;
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }

        private void updateHeaderHeight(float delta) {
            // Adds the scaled drag to the current height; XListViewHeader clamps the result at 0.
            // While refreshing, the hint is left alone so the refreshing state is not overwritten.
            headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
            if (!pullRefreshing) {
                if (headerView.getVisibleHeight() > headerViewHeight) {
                    headerView.setState(XListViewHeader.STATE_READY);
                } else {
                    headerView.setState(XListViewHeader.STATE_NORMAL);
                }
            }
            // Keeps the list pinned at the first row, so the growing header pushes the content
            // down instead of the list scrolling.
            list.setSelection(0);
        }

        private void resetHeaderHeight() {
            int height = headerView.getVisibleHeight();
            if (height == 0) {
                return;
            }
            // 刷新中且头部没有完全露出时不动
            if (pullRefreshing && height <= headerViewHeight) {
                return;
            }
            // Example: a header at 150 px during a refresh, with headerViewHeight 100, scrolls by
            // -50 and rests at 100. When not refreshing, it scrolls the whole 150 back to 0.
            int finalHeight = pullRefreshing ? headerViewHeight : 0;
            scrollBack = SCROLL_BACK_HEADER;
            scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
            list.invalidate();
        }

        private void updateFooterHeight(float delta) {
            // delta is positive when the finger moves up, because the caller negates it. Example:
            // margin 40 plus 15 gives 55, which is over 50, so the hint switches to READY.
            // setBottomMargin clamps negative values to 0.
            int height = footerView.getBottomMargin() + (int) delta;
            if (!pullLoading) {
                if (height > PULL_LOAD_MORE_DELTA) {
                    footerView.setState(XListViewFooter.STATE_READY);
                } else {
                    footerView.setState(XListViewFooter.STATE_NORMAL);
                }
            }
            footerView.setBottomMargin(height);
        }

        private void resetFooterHeight() {
            int bottomMargin = footerView.getBottomMargin();
            if (bottomMargin > 0) {
                scrollBack = SCROLL_BACK_FOOTER;
                // Animates the margin from its current value to 0 over 400 ms; computeScroll
                // applies each step.
                scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
                list.invalidate();
            }
        }

        private void startLoadMore() {
            pullLoading = true;
            footerView.setState(XListViewFooter.STATE_LOADING);
            // The flag is set before the callback, so further pulls and clicks are ignored until
            // stopLoadMore.
            listener.onLoadMore();
        }

        void onTouchEvent(MotionEvent ev) {
            // If no down event was recorded, the first event seeds lastY, so its delta is zero.
            if (lastY == -1) {
                lastY = ev.getRawY();
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Difference between this event and the last one in raw screen coordinates; a
                    // positive value means the finger moved down.
                    float deltaY = ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    // The header branch wins when both apply. At the top, with the header open or
                    // the finger pulling down, the drag is divided by 1.8, so an 18 px move grows
                    // the header by 10 px. Otherwise, at the last row with the footer open or the
                    // finger pushing up, the negated delta grows the footer margin.
                    if (enablePullRefresh && list.getFirstVisiblePosition() == 0
                            && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                        updateHeaderHeight(deltaY / OFFSET_RATIO);
                    } else if (enablePullLoad && list.getLastVisiblePosition() == list.getCount() - 1
                            && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                        updateFooterHeight(-deltaY / OFFSET_RATIO);
                    }
                    break;
                default:
                    // Any action other than down or move, such as up or cancel, ends the gesture.
                    lastY = -1;
                    if (list.getFirstVisiblePosition() == 0) {
                        // Refresh fires only if the header is released taller than its full height
                        // and no refresh is running. In either case the header is then animated
                        // back: to full height while refreshing, otherwise to 0.
                        if (enablePullRefresh && !pullRefreshing
                                && headerView.getVisibleHeight() > headerViewHeight) {
                            pullRefreshing = true;
                            headerView.setState(XListViewHeader.STATE_REFRESHING);
                            listener.onRefresh();
                        }
                        resetHeaderHeight();
                    }
                    if (list.getLastVisiblePosition() == list.getCount() - 1) {
                        // Load-more fires when the footer is released with a margin over 50 px and
                        // no load is running. The margin then snaps back to 0, while the loading
                        // hint stays in the footer.
                        if (enablePullLoad && !pullLoading
                                && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                            startLoadMore();
                        }
                        resetFooterHeight();
                    }
                    break;
            }
        }

        void computeScroll() {
            // Returns false once the animation has finished; that ends the chain of postInvalidate
            // calls that keeps frames coming.
            if (scroller.computeScrollOffset()) {
                if (scrollBack == SCROLL_BACK_HEADER) {
                    headerView.setVisibleHeight(scroller.getCurrY());
                } else {
                    footerView.setBottomMargin(scroller.getCurrY());
                }
                list.postInvalidate();
            }
        }
    }
}
