/*
 * Shows daily news in an XListView and pages it from the news list service, 12 items per page.
 * onCreateView builds the list with a hidden load-more footer and starts the first load. A pull
 * refresh goes back to page 1 and load more asks for the next page, both through getNewsData.
 * Replies fill the items list that the NewsListAdapter shares by reference, and set page, hasMore,
 * the empty-list notice and the end footer. Only the latest load's reply is applied. The adapter
 * uses source newsoftop, so a news page opened from a row returns with request code 104, and
 * onActivityResult updates the comment count.
 */
package com.caldanor.yangling.main.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.XListView.XListView;
import com.caldanor.yangling.main.news.adapter.NewsListAdapter;
import com.caldanor.yangling.main.news.bean.HomeMsgNewsOfDayBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 新闻Fragment
 */
public class HomeMsgNewsOfDayFragment extends Fragment implements XListView.IXListViewListener {
    private Activity activity;
    public XListView listView;
    private View footerView;
    private NewsListAdapter adapter;
    /**
     * Optional hook for the host; every call is guarded against null.
     */
    private LoadFinishListener loadFinishListener;
    RequestCall call;
    /**
     * Numbers each load. Only the reply to the latest one is applied.
     */
    private int requestSeq = 0;
    /**
     * Next page to ask for, starting at 1; raised by one after each reply with a next page, and
     * put back to 1 by onRefresh.
     */
    public int page = 1;
    private int pageSize = 12;
    /**
     * Cleared when a reply reports no next page or the list is empty; onLoadMore then stops the
     * spinner without loading.
     */
    public boolean hasMore = true;
    /**
     * Marks that the next handled reply should replace items rather than append to them.
     */
    private boolean refreshing = false;
    /**
     * The adapter holds this same list, so changes made here show once setData is called.
     */
    public ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> items = new ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>();

    public TextView refreshTimeView;
    private String refreshTime;
    private RelativeLayout rootLayout;
    /**
     * Notice shown when the list is empty: created and added to rootLayout once, afterwards only
     * shown or hidden.
     */
    private View headerView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_msg_news_of_day_frgm, null);
        LinearLayout layoutView = (LinearLayout) inflater.inflate(R.layout.canrefresh_refresh_time, null);

        initView(rootView, layoutView);
        getNewsData();
        return rootView;
    }

    private void initView(View rootView, LinearLayout layout) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.ll_msg_news_of_day);
        listView = (XListView) rootView.findViewById(R.id.can_content_view);
        refreshTimeView = (TextView) layout.findViewById(R.id.can_refresh_header_time);
        footerView = LayoutInflater.from(activity).inflate(R.layout.common_loadmore_footer, null, true);
        // Wrapping the footer in a FrameLayout lets GONE collapse it while the list keeps its
        // footer entry.
        FrameLayout fl = new FrameLayout(getContext());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.addView(footerView, 0, flp);
        listView.addFooterView(fl);
        adapter = new NewsListAdapter(activity, "newsoftop");
        listView.setAdapter(adapter);
        listView.setAdapter(adapter);
        // Load more starts off and is switched on only once a reply reports a next page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        footerView.setVisibility(View.GONE);
        // With false, the header shows the refresh time from MyApplication rather than the current
        // time.
        finishLoading(false);
    }

    @Override
    public void onRefresh() {
        // Resetting page and hasMore before getNewsData makes the new load ask for page 1; an
        // unfinished load-more reply becomes stale once requestSeq rises.
        refreshing = true;
        page = 1;
        hasMore = true;
        listView.setPullLoadEnable(true);
        footerView.setVisibility(View.GONE);
        getNewsData();
        HomePageMsgFragment.newInstancePage().getNewsType();
    }

    // 下拉刷新，时间刷新
    private void finishLoading(boolean isFlash) {
        // Both indicators are stopped, whichever one started the load.
        listView.stopRefresh();
        String nowTime = DateUtils
                .showProperDatetime(DateUtils.formatAllDateTime());
        // true is passed after a handled reply, so the header shows the time of that reply; false
        // is passed at setup and on error.
        if (isFlash) {
            listView.setRefreshTime(nowTime);
        } else {
            refreshTime = MyApplication.get().getRefreshTime();
            listView.setRefreshTime(refreshTime);
        }
        listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // With hasMore false, only the spinner is stopped and no request is made.
        if (hasMore) {
            getNewsData();
        } else {
            listView.stopLoadMore();
        }
    }

    /**
     * 获取新闻数据
     *
     */
    public void getNewsData() {

        // Only one call is kept; starting a new load cancels the stored one. That call is never
        // run, so requestSeq is what drops the reply to an earlier load.
        if (call != null) {
            call.cancel();
        }
        // The query takes the current page and pageSize, e.g. page 2 with limit 12 after the first
        // reply reported a next page.
        String url = "http://zwfw.yangling.gov.cn/icity/news/list?cityCode=" + AppParams.getCityCode(activity) + "&type=daily&page=" + page + "&limit=" + pageSize;
        call = OkHttpUtils.get().url(url).build();
        // seq is fixed for this load's callbacks; a later getNewsData raises requestSeq and makes
        // these replies stale.
        final int seq = ++requestSeq;
        new IcityRequest(false, activity, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                if (seq != requestSeq) {
                    return;
                }
                // On error, items and page are left as they were, so the next attempt asks for the
                // same page.
                ToastUtils.showShortToast(activity, MyApplication.get().getString(R.string.common_error_server));
                finishLoading(false);
                if (loadFinishListener != null) {
                    loadFinishListener.LoadFinish();
                }
            }

            @Override
            public void onIcityResponse(int code, String msg) {
                // The listener is told of every reply, before any parsing, and of the latest load's error.
                if (loadFinishListener != null) {
                    loadFinishListener.LoadFinish();
                }
                if (seq != requestSeq) {
                    return;
                }
                HomeMsgNewsOfDayBean newsBean;
                // Only code 90502 changes the list; other codes only reach the listener above and
                // leave the indicators running.
                switch (code) {
                    case 90502:
                        newsBean = JsonParser.getObject(msg, HomeMsgNewsOfDayBean.class);
                        ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> tempItems = (ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>) newsBean
                                .getItems();

                        // A refresh reply replaces the rows and a load-more reply adds to them,
                        // e.g. 24 rows after two full pages.
                        if (refreshing) {
                            items.clear();
                        }
                        if (tempItems != null) {
                            items.addAll(tempItems);
                        }
                        // Both a refresh and a load-more reply can end here with no rows; paging
                        // then stops and the centred notice shows.
                        if (items.size() == 0) {
                            hasMore = false;
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            if (headerView == null) {
                                headerView = inflater.inflate(R.layout.home_msg_news_of_day_listview_header, null, true);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.alignWithParent = true;
                                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                headerView.setLayoutParams(params);
                                rootLayout.addView(headerView);

                            } else {
                                headerView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (headerView != null) {
                                headerView.setVisibility(View.GONE);
                            }
                        }

                        adapter.setData(items);
                        // A next page moves page on and keeps load more enabled; otherwise paging
                        // ends, and the footer appears only under a non-empty list.
                        if (newsBean.isHasNextPage()) {
                            page++;
                            listView.setPullLoadEnable(true);
                        } else {
                            hasMore = false;
                            listView.setPullLoadEnable(false);
                            if (items.size() != 0) {
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                footerView.setVisibility(View.GONE);
                            }
                        }
                        // The reply has been applied, so the next handled reply appends again.
                        refreshing = false;
                        finishLoading(true);
                        break;

                    default:
                        break;
                }

            }
        };
    }

    /**
     * Callback through which the host learns that a load has ended.
     */
    public interface LoadFinishListener {
        void LoadFinish();
    }

    public void setLoadFinishListener(LoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104 matches the request code used by NewsListAdapter. The list may have changed after the
        // click, so the count goes only to the row that still holds the returned id.
        if (requestCode == 104 && resultCode == 105) {
            String id = data.getStringExtra("id");
            int position = data.getIntExtra("position", -1);
            int newCommentNum = data.getIntExtra("commentnum", -1);
            // Checking the size first keeps items.get in range; e.g. position 20 after a refresh
            // that left 12 rows is skipped.
            if (position != -1 && position < items.size() && String.valueOf(items.get(position).getId()).equals(id)) {
                items.get(position).setCommentCount(newCommentNum);
                // Giving the adapter the same list again redraws the rows with the updated count.
                adapter.setData(items);
            }
        }
    }
}
