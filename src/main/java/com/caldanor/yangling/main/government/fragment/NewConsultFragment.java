/*
 * Lists consultation entries from a paged city API in a ListView with pull-to-refresh and
 * load-more, and opens a detail screen for a tapped entry. getConsultsData builds the URL from the
 * city code, pageNo and a page size of 12, then branches on the response code. A successful page
 * is added to the consults list, which is handed whole to the adapter. A refresh sets the
 * refreshing flag so that the next successful response clears the list before adding, and pageNo
 * only advances when the server reports another page. A footer marks the end of the list, a lazily
 * inflated view marks an empty result, and an optional LoadFinishListener is told when a response
 * with a handled code arrives.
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

public class NewConsultFragment extends Fragment implements CanRefreshLayout.b, CanRefreshLayout.c {
    public TextView refreshTimeView;
    private Activity activity;
    private ListView listView;
    private View footerView;
    private CanRefreshLayout refreshLayout;
    /**
     * Last refresh time read from the application, shown when the time is not taken from a fresh
     * response.
     */
    private String refreshTime;
    /**
     * Next page to request; advanced only after a successful page whose server data says another
     * page exists.
     */
    private int pageNo = 1;
    private int pageSize = 12;
    /**
     * Becomes false when the server reports no next page or nothing at all has loaded; onLoadMore
     * then ends without a request.
     */
    private boolean hasMore = true;
    /**
     * Set by onRefresh and cleared only after a successful page, so that response replaces the
     * list instead of appending to it.
     */
    private boolean refreshing = false;
    private ConsultListAdapter consultAdapter;
    /**
     * All entries loaded so far, across pages, in display order; it is handed to the adapter after
     * every successful page.
     */
    private ArrayList<ConsultBean.ItemsEntity> consults = new ArrayList<>();
    private ClassicRefreshView refreshHeader;
    /**
     * Marker for an empty result, inflated on first need and afterwards only shown or hidden.
     */
    private View emptyHeaderView;
    private RelativeLayout hotConsultLayout;

    /**
     * Lets a host learn that a request has returned one of the handled response codes; it may stay
     * null, and every call site checks for that.
     */
    public interface LoadFinishListener {
        public void LoadFinish();
    }

    private LoadFinishListener loadFinishListener;

    /**
     * Skips the first onResume, because onCreateView has already started the first load.
     */
    private boolean firstResume = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gov_consult_frgm, null);
        LinearLayout refreshTimeLayout = (LinearLayout) inflater.inflate(R.layout.canrefresh_refresh_time, null);
        // All paging state is reset for a rebuilt view; emptyHeaderView is cleared because any
        // earlier one belonged to the old view hierarchy.
        pageNo = 1;
        hasMore = true;
        refreshing = false;
        consults.clear();
        emptyHeaderView = null;
        initView(view, refreshTimeLayout);
        getConsultsData();
        return view;
    }

    private void initView(View view, LinearLayout refreshTimeLayout) {
        hotConsultLayout = (RelativeLayout) view.findViewById(R.id.ll_hot_consult);
        listView = (ListView) view.findViewById(R.id.can_content_view);
        refreshLayout = (CanRefreshLayout) view.findViewById(R.id.refresh);
        // The footer is wrapped in a FrameLayout so that footerView can be set to GONE while the
        // list's footer row stays attached.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.common_loadmore_footer, null, true);
        FrameLayout loadMoreView = new FrameLayout(getContext());
        loadMoreView.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This footer row sits at position consults.size(), which the click handler relies on.
        listView.addFooterView(loadMoreView);
        consultAdapter = new ConsultListAdapter(activity, false);
        listView.setAdapter(consultAdapter);
        // Hidden until the last page has been reached with a non-empty list.
        footerView.setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 12 entries loaded the footer is at position 12, equal to consults.size(),
                // so a tap on it does nothing.
                if (position == consults.size()) {

                    return;
                } else {
                    // Positions map straight to adapter items because the list has no header rows;
                    // the empty marker lives in hotConsultLayout instead.
                    ConsultBean.ItemsEntity oneConsultBean = (ConsultBean.ItemsEntity) consultAdapter.getItem(position);
                    Intent intent = new Intent(activity, ConsultDetailActivity.class);
                    intent.putExtra("consultId", oneConsultBean.getId() + "");
                    intent.putExtra("finsh","gov");
                    intent.putExtra("type", "consults");

                    startActivityForResult(intent, 104);
                }
            }
        });

        refreshHeader = (ClassicRefreshView) view.findViewById(R.id.can_refresh_header);
        refreshHeader.addView(refreshTimeLayout);
        refreshTimeView = (TextView) refreshTimeLayout.findViewById(R.id.can_refresh_header_time);
        // Starts by showing the stored refresh time, not the current time.
        updateRefreshTime(false);
        refreshHeader.setCompleteStr(this.getString(R.string.canrefresh_header_complete));
        refreshHeader.setPullStr(this.getString(R.string.canrefresh_header_pull_str));
        refreshHeader.setRefreshingStr(this.getString(R.string.canrefresh_header_loading));
        refreshHeader.setReleaseStr(this.getString(R.string.canrefresh_header_release));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    @Override
    public void onRefresh() {
        // The list is not cleared here: the refreshing flag makes the next successful response
        // clear it, so the old entries stay visible until new data arrives. Load-more and the
        // footer are reset because an earlier load may have reached the end.
        refreshing = true;
        pageNo = 1;
        hasMore = true;
        refreshLayout.setLoadMoreEnabled(true);
        footerView.setVisibility(View.GONE);
        getConsultsData();
    }

    @Override
    public void onLoadMore() {
        // pageNo already points at the next page from the previous success, so no increment is
        // needed. With no more pages the load-more indicator is simply ended.
        if (hasMore) {
            getConsultsData();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    public void getConsultsData() {

        // For example, pageNo 2 gives page=2&limit=12.
        String url = "http://zwfw.yangling.gov.cn/icity/question/newConsults" + "?cityCode=" + AppParams.getCityCode(activity) + "&page=" + pageNo + "&limit=" + pageSize;
        new IcityRequest(true, activity, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                // On a transport error both indicators end, the stored time is shown and a toast
                // appears. Page state and list are untouched so a retry asks for the same page,
                // and the listener is not called.
                refreshLayout.refreshComplete();
                updateRefreshTime(false);
                refreshLayout.loadMoreComplete();
                ToastUtils.showShortToast(activity, MyApplication.get().getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String response) {
                switch (code) {
                    // These three codes end both indicators and notify the listener, but leave the
                    // list and paging state unchanged.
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
                    case 90502:

                        if (loadFinishListener != null) {
                            loadFinishListener.LoadFinish();
                        }

                        // Only this code parses the response; getItems is cast to ArrayList.
                        ConsultBean consultBean = JsonParser.getObject(response, ConsultBean.class);
                        ArrayList<ConsultBean.ItemsEntity> resConsults = (ArrayList<ConsultBean.ItemsEntity>) consultBean.getItems();
                        // On a refresh, earlier pages are dropped now that the fresh first page
                        // has arrived.
                        if (refreshing) {
                            consults.clear();
                        }
                        // A null item list adds nothing but still runs the empty-check and
                        // end-of-list logic below.
                        if (resConsults != null) {
                            consults.addAll(resConsults);
                        }

                        // The check is on the whole list, not just this page. When nothing is
                        // loaded, load-more is stopped and the empty marker is added centred in
                        // hotConsultLayout the first time, then only made visible on later empty
                        // results.
                        if (consults.size() == 0) {
                            hasMore = false;
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            if (null == emptyHeaderView) {
                                emptyHeaderView = inflater.inflate(R.layout.home_msg_news_of_day_listview_header, null, true);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.alignWithParent = true;
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                emptyHeaderView.setLayoutParams(layoutParams);
                                hotConsultLayout.addView(emptyHeaderView);
                            } else {
                                emptyHeaderView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (emptyHeaderView != null) {
                                emptyHeaderView.setVisibility(View.GONE);
                            }
                        }

                        consultAdapter.setData(consults);
                        // Example with 30 entries at 12 per page: page 1 reports a next page, so
                        // pageNo becomes 2, and page 2 makes it 3. Page 3 brings 6 entries and no
                        // next page, so load-more is disabled and the footer shows because the
                        // list is not empty.
                        if (consultBean.isHasNextPage()) {
                            pageNo++;
                        } else {
                            hasMore = false;
                            refreshLayout.setLoadMoreEnabled(false);
                            if (consults.size() != 0) {
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                footerView.setVisibility(View.GONE);
                            }
                        }
                        // Cleared before the indicators end, so a later load-more appends again.
                        refreshing = false;
                        refreshLayout.refreshComplete();
                        // A successful load shows the current time instead of the stored one.
                        updateRefreshTime(true);
                        refreshLayout.loadMoreComplete();

                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void updateRefreshTime(boolean fromNet) {
        // With fromNet true, the label gets the current date-time formatted through DateUtils;
        // otherwise it gets the time stored in MyApplication, which is also cached in refreshTime.
        String formatDatetime = DateUtils.formatAllDateTime();
        String nowTime = DateUtils.showProperDatetime(formatDatetime);
        if (fromNet) {
            refreshTimeView.setText(nowTime);
        } else {
            refreshTime = MyApplication.get().getRefreshTime();
            refreshTimeView.setText(refreshTime);
        }
    }

    public void setLoadFinishListener(LoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes refresh only when the app-wide consult flag is set. The flag is cleared
        // right after the refresh starts, so one setting triggers one reload.
        if (!firstResume) {
            if (MyApplication.get().getConsultUpdateFlag()) {
                onRefresh();
                MyApplication.get().setConsultUpdateFlag(false);
            }
        } else {
            firstResume = false;
        }
    }
}
