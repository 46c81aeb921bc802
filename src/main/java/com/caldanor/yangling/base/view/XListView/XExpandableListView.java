/*
 * Adds pull-to-refresh and load-more to an ExpandableListView by handing the work to an
 * XListView.Pull built around this list in every constructor. Touch events and computeScroll go to
 * the helper first, then to the list's own handling. The public setters only pass values through
 * to the helper.
 */
package com.caldanor.yangling.base.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ExpandableListView，做法同 {@link XListView}。
 * 下拉超过头部高度松手进入刷新，回调 onRefresh，调用方结束后调用 {@link #stopRefresh()}；
 * 加载更多回调 onLoadMore，结束后调用 {@link #stopLoadMore()}。
 */
public class XExpandableListView extends ExpandableListView {

    /** 刷新与加载更多的回调 */
    public interface IXListViewListener extends XListView.XListViewListener {
    }

    private final XListView.Pull pull;

    public XExpandableListView(Context context) {
        super(context);
        pull = new XListView.Pull(this);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new XListView.Pull(this);
    }

    public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pull = new XListView.Pull(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The helper adds its footer before the adapter is set.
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
        // Writes straight to the helper's header view.
        pull.headerView.setRefreshTime(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        pull.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper sees every event, but its result is ignored, so the list still scrolls
        // normally.
        pull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        pull.computeScroll();
        super.computeScroll();
    }
}
