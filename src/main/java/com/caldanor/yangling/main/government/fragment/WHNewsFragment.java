/*
 * Shows a paged list of notice items fetched from the remote content service, with pull-to-refresh
 * and load-more through XListView. onAttach keeps the host activity and reads townId; onCreateView
 * builds the list, footer and reload layout and registers a broadcast receiver; onViewCreated
 * starts the first loadData. Each load first fetches the server date-time, uses it with the access
 * token to build an encrypted token, and then requests one page of ten items. The fields page,
 * hasMore and clearOnLoad carry paging state between onRefresh, onLoadMore and the response
 * handler, which either appends to dataList or replaces it. onDestroy unregisters the receiver and
 * clears the static instance.
 */
package com.caldanor.yangling.main.government.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.bean.NoticeCountList;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.XListView.XListView;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.government.adapter.NoticeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 通知公告列表 fragment，支持下拉刷新与分页加载
 */
public class WHNewsFragment extends Fragment implements XListView.XListViewListener {

    /**
     * Set in onAttach and used as the context for dialogs, toasts, the adapter and receiver
     * registration, so onAttach must run before onCreateView or loadData.
     */
    private Activity activity;
    
    private XListView listView;
    private View footerView;
    private NoticeAdapter adapter;

    /**
     * Items gathered across all pages loaded so far; emptied only when clearOnLoad is set, and
     * handed to the adapter after each successful response.
     */
    private List<NoticeCountList.DataBean> dataList;

    /**
     * Last parsed response, or null when parsing threw.
     */
    private NoticeCountList noticeList;

    /**
     * Read from preferences in onAttach, with a default when the key is absent; the requests in
     * this class do not send it.
     */
    private String townId;
    private SharedPreferences preferences;
    private NewsLoadFinishListener loadFinishListener;
    private String refreshTime;
    private TextView timeView;
    private RelativeLayout reloadLayout;

    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    WHNewsFragment.NewsReceiver receiver;

    /**
     * Becomes false once a page returns fewer than ten items or the list is empty, after which
     * onLoadMore only stops the load-more indicator.
     */
    public boolean hasMore = true;
    /**
     * Set by onRefresh so the next successful response replaces the list instead of appending to
     * it; reset after every successful response.
     */
    private boolean clearOnLoad = false;
    private ProgressDialogHelper dialogHelper = ProgressDialogHelper.getInstance();
    /**
     * One-based page sent with each request and advanced only after a full page, so a full page 1
     * makes the next load ask for page 2.
     */
    public int page = 1;

    /**
     * Lazily creates one shared fragment held in the static field; onDestroy clears the field only
     * when it still points at the destroyed fragment, so a later call builds a new one.
     */
    public static WHNewsFragment getInstance() {
        if (instance == null) {
            instance = new WHNewsFragment();
        }
        return instance;
    }

    public static WHNewsFragment instance;
    /**
     * Written false after a successful response and true on any hidden-state change; nothing in
     * this class reads it.
     */
    public boolean needRefresh = true; //是否需要刷新

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gov_frgm_news, null);
        // The header is inflated only to obtain timeView, which updateRefreshTime writes into.
        LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.canrefresh_refresh_time, null);
        dataList = new ArrayList<>();
        timeView = (TextView) headerLayout.findViewById(R.id.can_refresh_header_time);

        listView = (XListView) view.findViewById(R.id.lv_business);
        footerView = LayoutInflater.from(activity).inflate(R.layout.common_loadmore_footer, null, true);
        FrameLayout footerViewLayout = new FrameLayout(getContext());
        // The footer sits inside a wrapper FrameLayout that stays in the list, so hiding
        // footerView hides only its content.
        footerViewLayout.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerViewLayout);
        adapter = new NoticeAdapter(activity);
        listView.setAdapter(adapter);
        // Load-more stays off until a full page of ten arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        footerView.setVisibility(View.GONE);
        // With false, this shows the refresh time stored in MyApplication and stops any running
        // refresh or load-more animation.
        updateRefreshTime(false);

        reloadLayout = (RelativeLayout) view.findViewById(R.id.frgm_reload_rl);
        reloadLayout.setVisibility(View.GONE);
        // Retrying reuses the current page and clearOnLoad, so it repeats whatever load last
        // failed.
        reloadLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                loadData();
            }
        });
        // Any broadcast with this action runs onRefresh, reloading from page 1.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.net.updateUI");
        receiver = new WHNewsFragment.NewsReceiver();
        activity.registerReceiver(receiver, filter);
        return view;
    }

    /**
     * Called after every request outcome to end both pull indicators; success shows the current
     * formatted time, failure falls back to the time stored in the application.
     */
    private void updateRefreshTime(boolean sucess) {
        listView.stopRefresh();
        String currentTime = DateUtils.showProperDatetime(DateUtils.formatAllDateTime());
        if (sucess) {
            timeView.setText(currentTime);
        } else {
            refreshTime = MyApplication.get().getRefreshTime();
            timeView.setText(refreshTime);
        }

        listView.stopLoadMore();
    }


    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        // The first load runs here because the views it updates are assigned in onCreateView.
        loadData();
    }

    /**
     * 根据avtivity获取Preferences存储数据
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;

        preferences = activity.getSharedPreferences("kingw", Context.MODE_PRIVATE);
        townId = preferences.getString("townId", "230833000000");
    }

    /**
     * Two chained requests: the server date-time response is needed to build the token for the
     * list request, so the list cannot be fetched before it returns.
     */
    private void loadData() {
        dialogHelper.showProgressDialog(activity, "", getString(R.string.progressing));

        OkHttpUtils.get().url("http://portal.example/icity/c/api.inlcity/getDateTime")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // Failure path: close the dialog, show the reload layout, stop the indicators and
                // tell the listener the load ended.
                dialogHelper.closeProgressDialog();
                ToastUtils.showShortToast(activity, "服务器异常,获取资讯列表失败！");
                reloadLayout.setVisibility(View.VISIBLE);
                updateRefreshTime(false);
                if (loadFinishListener != null) {
                    loadFinishListener.LoadFinish();
                }

            }

            @Override
            public void onResponse(String response) {
                String token = null;
                try {
                    // If encryption throws, token stays null and goes into the request as is.
                    token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> pairs = new HashMap<>();
                pairs.put("validation", "1");
                pairs.put("access_token", token);

                pairs.put("cname", "通知公告");
                // Page size ten must match the size check in onIcityResponse that decides whether
                // more pages exist.
                pairs.put("limit", "10");
                pairs.put("region_code", "");
                pairs.put("orderby", "desc");
                // page is read when the date-time response arrives, not when loadData was called.
                pairs.put("page", page + "");
                new IcityRequest(true, activity, "http://portal.example/icity/c/api.inlcity/getContentListByPage", (Map) pairs) {

                    @Override
                    public void onIcityError(Call call, Exception e) {
                        dialogHelper.closeProgressDialog();
                        MyApplication.get().logger.e("onIcityError: " + e.toString());
                        ToastUtils.showShortToast(activity, "服务器异常,获取资讯列表失败！");
                        reloadLayout.setVisibility(View.VISIBLE);
                        updateRefreshTime(false);
                        if (loadFinishListener != null) {
                            loadFinishListener.LoadFinish();
                        }
                    }

                    @Override
                    public void onIcityResponse(int status, String response) {
                        dialogHelper.closeProgressDialog();
                        MyApplication.get().logger.e("onIcityResponse: " + response);
                        needRefresh = false;

                        //判断返回结果
                        noticeList = null;
                        try {
                            // A parse failure is swallowed; noticeList stays null and is treated
                            // like an empty page.
                            noticeList = JsonParser.getObject(response, NoticeCountList.class);
                        } catch (Exception e) {
                        }

                        // Clearing before appending is what makes a refresh replace the list
                        // rather than extend it.
                        if (clearOnLoad) { //reload
                            dataList.clear();
                        }
                        if (noticeList != null && noticeList.getData() != null) {
                            dataList.addAll(noticeList.getData());

                        }
                        // Example: a page of 10 items advances page and enables load-more; a page
                        // of 7 sets hasMore false, and the footer shows as an end marker only if
                        // the list already holds items.
                        if (noticeList == null || noticeList.getData() == null || noticeList.getData().size() < 10) { //本页不足一页，加载完毕
                            hasMore = false;
                            listView.setPullLoadEnable(false);
                            if (dataList.size() != 0) {//有底
                                footerView.setVisibility(View.VISIBLE);
                            } else {//没底
                                footerView.setVisibility(View.GONE);
                            }

                        } else {  //未加载完毕
                            page++;
                            listView.setPullLoadEnable(true);
                        }


                        // An empty list after appending means nothing to show, so the reload
                        // layout offers a retry.
                        if (dataList.size() == 0) {
                            Toast.makeText(activity, "未得到数据", Toast.LENGTH_LONG).show();
                            hasMore = false;
                            if (reloadLayout != null) {
                                reloadLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (reloadLayout != null) {
                                reloadLayout.setVisibility(View.GONE);
                            }
                        }

                        // The adapter receives the same list object each time, now holding every
                        // page loaded so far.
                        adapter.setData(dataList);

                        String resultMessage = noticeList != null ? noticeList.getMessage() : null;
                        if (resultMessage != null) {
                            resultMessage.substring(resultMessage.lastIndexOf(":") + 1);
                        }

                        // Reset so that later load-more calls append.
                        clearOnLoad = false;

                        updateRefreshTime(true);

                    }
                };
            }
        });
    }

    /**
     * The listener is invoked only from the failure paths in this class.
     */
    public void setLoadFinishListener(NewsLoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    @Override
    public void onRefresh() {
        // Resets paging to page 1 and marks the next response to replace the list; INVISIBLE hides
        // the reload layout while keeping its space.
        clearOnLoad = true;
        page = 1;
        hasMore = true;
        listView.setPullLoadEnable(true);
        footerView.setVisibility(View.GONE);
        if (reloadLayout != null) {
            reloadLayout.setVisibility(View.INVISIBLE);
        }
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        needRefresh = true;
    }

    @Override
    public void onLoadMore() {
        // With no more pages, only the indicator is stopped so the list does not stay in the
        // loading state.
        if (hasMore) {
            clearOnLoad = false;
            loadData();// 数据加载
        } else {
            listView.stopLoadMore();
        }

    }

    /**
     * Callback to the host, fired when a load fails.
     */
    public interface NewsLoadFinishListener {
        void LoadFinish();
    }

    /**
     * Reloads the list from page 1 whenever the registered broadcast arrives.
     */
    private class NewsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MyApplication.get().logger.d(" 发送广播:  接收广播 刷新界面 图解天下");
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        activity.unregisterReceiver(receiver);
        // Clears the shared reference only if it is this fragment, so a newer instance is left in
        // place.
        if (instance == this) {
            instance = null;
        }
    }
}
