/*
 * Shows a pull-to-refresh, paged list of hot consultations for the current city, loaded 12 at a
 * time from a question endpoint. Refresh and load-more gestures from CanRefreshLayout both funnel
 * into getConsultsData, which works from the shared page, hasMore and refreshing fields. The
 * response callback either replaces or extends items and hands the list to the adapter. It also
 * toggles an empty view and the end-of-list footer and then stops both indicators. An optional
 * LoadFinishListener is told when a request ends, and onResume reloads only when an app-wide
 * update flag asks for it.
 */
package com.caldanor.yangling.main.government.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.classic.ClassicRefreshView;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.ConsultDetailActivity;
import com.caldanor.yangling.main.government.adapter.ConsultListAdapter;
import com.caldanor.yangling.main.government.bean.ConsultBean;

import java.util.ArrayList;

import okhttp3.Call;

public class HotConsultFragment extends Fragment implements CanRefreshLayout.b, CanRefreshLayout.c {

    /**
     * Created lazily the first time a response leaves the list empty, then only shown or hidden on
     * later responses.
     */
    private View emptyView;

    /**
     * Notified on a request error, at the start of a 90502 response, and on 90400, 90500 or 90501;
     * other response codes do not call it.
     */
    private LoadFinishListener loadFinishListener;
    public void setLoadFinishListener(LoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    private Activity activity;
    private RelativeLayout containerLayout;
    private ListView listView;
    private CanRefreshLayout refreshLayout;
    private ClassicRefreshView refreshHeader;
    /**
     * Text view inside the refresh header that updateRefreshTime writes into; it is null until
     * initViews has run.
     */
    public TextView refreshTimeView;

    /**
     * Next page number to request; it is reset to 1 on refresh and only advanced when a 90502
     * response reports another page.
     */
    private int page = 1;
    private int pageSize = 12;
    /**
     * Cleared when the list is empty or the server reports no next page; onLoadMore then stops the
     * indicator without issuing a request.
     */
    private boolean hasMore = true;
    /**
     * Set by onRefresh so that the next successful response clears items before adding the new
     * page instead of appending to it.
     */
    private boolean refreshing = false;
    /**
     * Lets onResume skip its first call, because onCreateView has already started the first load.
     */
    private boolean firstResume = true;

    /** 下拉刷新时间 */
    private String refreshTime;

    private View footerView;
    /**
     * Accumulates every page loaded since the last refresh; the adapter is given this same list on
     * each successful response.
     */
    private ArrayList<ConsultBean.ItemsEntity> items = new ArrayList<>();

    private ConsultListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gov_consult_frgm,null);

        LinearLayout refreshTimeLayout = (LinearLayout) inflater.inflate(R.layout.canrefresh_refresh_time, null);

        // Resets paging state here because a fragment instance can outlive its view, and a
        // recreated view must start again from page 1 with no stale rows.
        page = 1;
        hasMore = true;
        refreshing = false;
        items.clear();
        // Drops the reference to an empty view that belonged to the previous view hierarchy, so a
        // new one is inflated into the new container if needed.
        emptyView = null;

        initViews(view, refreshTimeLayout);

        getConsultsData();

        return view;
    }

    private void initViews(View view, LinearLayout headerView) {
        containerLayout = (RelativeLayout) view.findViewById(R.id.ll_hot_consult);
        listView = (ListView)view.findViewById(R.id.can_content_view);
        refreshLayout = (CanRefreshLayout)view.findViewById(R.id.refresh);
        refreshHeader = (ClassicRefreshView)view.findViewById(R.id.can_refresh_header);
        refreshHeader.addView(headerView);
        refreshTimeView = (TextView) headerView.findViewById(R.id.can_refresh_header_time);
        updateRefreshTime(false);
        refreshHeader.setCompleteStr(getString(R.string.canrefresh_header_complete));
        refreshHeader.setPullStr(getString(R.string.canrefresh_header_pull_str));
        refreshHeader.setRefreshingStr(getString(R.string.canrefresh_header_loading));
        refreshHeader.setReleaseStr(getString(R.string.canrefresh_header_release));
        // The footer is placed inside a FrameLayout before being added to the list, so toggling
        // footerView between GONE and VISIBLE collapses or shows it while the list footer itself
        // stays in place.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.common_loadmore_footer, null, true);
        FrameLayout fl = new FrameLayout(getContext());
        fl.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView.addFooterView(fl);
        adapter = new ConsultListAdapter(activity,false);
        listView.setAdapter(adapter);
        // Kept hidden until a response reports that there is no next page and at least one item is
        // loaded.
        footerView.setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer wrapper sits after the last item, so its position equals
                // items.size(); tapping it is ignored and only real rows open the detail screen.
                if (position != items.size()) {
                    ConsultBean.ItemsEntity consultBean =
                            (ConsultBean.ItemsEntity) adapter.getItem(position);
                    Intent it = new Intent(activity, ConsultDetailActivity.class);
                    it.putExtra("consultId","" + consultBean.getId());
                    it.putExtra("finsh","gov");
                    it.putExtra("type","consults");
                    startActivityForResult(it, 104);
                }
            }
        });

        // This fragment receives both the pull-down refresh and the load-more callbacks.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        page = 1;
        hasMore = true;

        // Re-enables load-more, which the previous last-page response may have switched off, and
        // hides the end-of-list footer until the server again reports no next page.
        refreshLayout.setLoadMoreEnabled(true);
        footerView.setVisibility(View.GONE);
        getConsultsData();
    }

    @Override
    public void onLoadMore() {
        // When no page remains, the load-more indicator is simply stopped so it does not keep
        // spinning.
        if (hasMore) {
            getConsultsData();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    /**
     * 热办咨询
     */
    public void getConsultsData() {
        // page and pageSize are read when this is called, so the request always asks for the page
        // that the last successful response advanced to.
        String urlStr = "http://portal.example/icity/question/hotConsults?"
                + "cityCode=" + AppParams.getCityCode(activity)
                + "&page=" + page
                + "&limit=" + pageSize;

        new IcityRequest(true, activity, urlStr, null) {

            @Override
            public void onIcityError(Call call, Exception e) {
                // On a transport error the refresh time keeps its stored value, page is not
                // advanced, and both indicators are stopped so the user can retry.
                ToastUtils.showShortToast(activity, MyApplication.get().getString(R.string.common_error_server));

                refreshLayout.refreshComplete();
                updateRefreshTime(false);
                refreshLayout.loadMoreComplete();

                if (loadFinishListener != null) {
                    loadFinishListener.LoadFinish();
                }
            }

            @Override
            public void onIcityResponse(int code, String response) {
                switch (code) {
                    // 90502 is the only code whose body is parsed; the listener is notified before
                    // parsing starts.
                    case 90502:
                        if (loadFinishListener != null) {
                            loadFinishListener.LoadFinish();
                        }

                        ConsultBean consultBean = JsonParser.getObject(response, ConsultBean.class);
                        ArrayList<ConsultBean.ItemsEntity> list = (ArrayList<ConsultBean.ItemsEntity>) consultBean.getItems();

                        // A refresh replaces the list, while a load-more appends to it.
                        if (refreshing) {
                            items.clear();
                        }

                        if (list != null) {
                            items.addAll(list);
                        }

                        // An empty result after merging shows the empty view centred in
                        // containerLayout, creating it only once; a non-empty result hides it
                        // again.
                        if (items.size() == 0) {
                            hasMore = false;

                            LayoutInflater inflater = LayoutInflater.from(activity);
                            if (emptyView == null) {
                                emptyView = inflater.inflate(R.layout.home_msg_news_of_day_listview_header, null, true);
                                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                rl.alignWithParent = true;
                                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                                emptyView.setLayoutParams(rl);
                                containerLayout.addView(emptyView);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }

                        adapter.setData(items);
                        // Example: the first load returns 12 items with a next page, so page
                        // becomes 2; the next load returns 5 with no next page, giving 17 items,
                        // disabling load-more and showing the footer.
                        if (consultBean.isHasNextPage()) {
                            page++;
                        } else {
                            hasMore = false;
                            refreshLayout.setLoadMoreEnabled(false);
                            if (items.size() != 0) {
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                footerView.setVisibility(View.GONE);
                            }
                        }

                        // Clearing refreshing here means later load-more responses append again.
                        refreshing = false;
                        refreshLayout.refreshComplete();
                        // Only this successful branch writes the current time into the header; the
                        // other outcomes show the value stored in the application.
                        updateRefreshTime(true);

                        refreshLayout.loadMoreComplete();
                        break;
                    // These codes only stop both indicators, keep the stored refresh time and
                    // notify the listener, leaving items and page unchanged.
                    case 90400:
                    case 90500:
                    case 90501:
                        refreshLayout.refreshComplete();
                        updateRefreshTime(false);

                        refreshLayout.loadMoreComplete();

                        if (loadFinishListener != null) {
                            loadFinishListener.LoadFinish();
                        }
                        break;
                    // Any other code leaves the indicators, the list and the listener untouched.
                    default:
                        break;
                }
            }
        };
    }

    /** 刷新下拉刷新控件上的时间 */
    private void updateRefreshTime(boolean isSuccess) {
        // The current time is formatted on every call, even though only the success branch
        // displays it.
        String refreshTimeStr = DateUtils.showProperDatetime(DateUtils.formatAllDateTime());

        if (isSuccess) {
            refreshTimeView.setText(refreshTimeStr);
        } else {
            refreshTime = MyApplication.get().getRefreshTime();
            refreshTimeView.setText(refreshTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, a reload happens only when the app-wide consult update flag is
        // set, and the flag is cleared once the refresh has been started.
        if (!firstResume) {
            if (MyApplication.get().getConsultUpdateFlag()) {
                onRefresh();
                MyApplication.get().setConsultUpdateFlag(false);
            }
        } else {
            firstResume = false;
        }
    }

    /**
     * Implemented by a host that needs to know when a load attempt has ended.
     */
    public interface LoadFinishListener {
        void LoadFinish();
    }

}
