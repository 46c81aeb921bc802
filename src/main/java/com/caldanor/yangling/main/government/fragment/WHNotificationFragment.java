/*
 * Shows a paged list of notice items in a pull-to-refresh XListView, using a single list request
 * per load. onAttach keeps the host activity, onCreateView builds the list, footer and reload
 * layout and registers a broadcast receiver, and onViewCreated triggers the first loadData. Each
 * load sends the raw access token, the app's banner region id and the current page, then appends
 * to or replaces dataList depending on clearOnLoad. The fields page, hasMore and clearOnLoad
 * coordinate onRefresh, onLoadMore and the response handler; onDestroy unregisters the receiver
 * and clears the static instance.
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
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.XListView.XListView;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.government.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 通知公告列表 fragment，支持下拉刷新与分页加载
 */
public class WHNotificationFragment extends Fragment implements XListView.XListViewListener {
    private XListView listView;
    /**
     * Set in onAttach and used for dialogs, toasts, the adapter and receiver registration, so it
     * must be set before onCreateView runs.
     */
    private Activity activity;

    private SharedPreferences preferences;

    private View footerView;
    private NewsListAdapter adapter;
    /**
     * Read from preferences in onAttach, with a default; the request here sends the banner region
     * id instead.
     */
    private String townId;
    /**
     * All items loaded across pages; emptied only when clearOnLoad is set.
     */
    private List<NoticeCountList.DataBean> dataList;
    private NoticeCountList noticeList;
    private String refreshTime;

    /**
     * 用于标识是否加载更多
     */
    public boolean hasMore = true;
    /**
     * True only between onRefresh and the next successful response, so that response replaces the
     * list instead of appending.
     */
    private boolean clearOnLoad = false;
    /**
     * One-based page for the next request; it advances only after a full page of ten, so page 1
     * with 10 items moves it to 2.
     */
    public int page = 1;
    private RelativeLayout reloadLayout; //重加载按钮

    private ProgressDialogHelper dialogHelper = ProgressDialogHelper.getInstance();



    /**
     * Registered in onCreateView, unregistered in onDestroy.
     */
    NotificationReceiver receiver;
    /**
     * Written false after a successful response and true on any hidden-state change; this class
     * never reads it.
     */
    public boolean needRefresh = true; //是否需要刷新

    private NotificationLoadFinishListener listener;
    public static WHNotificationFragment instance;

    /**
     * Lazily creates the shared instance; onDestroy nulls it only if it still refers to the
     * destroyed fragment.
     */
    public static WHNotificationFragment getInstance() {
        if (instance == null) {
            instance = new WHNotificationFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;

        preferences = activity.getSharedPreferences("kingw", Context.MODE_PRIVATE);
        townId = preferences.getString("townId", "230833000000");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gov_frgm_notification, null);
        // The header is inflated only so timeView can be taken from it.
        LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.canrefresh_refresh_time, null);
        dataList = new ArrayList<>();
        timeView = (TextView) headerLayout.findViewById(R.id.can_refresh_header_time);

        listView = (XListView) view.findViewById(R.id.Notification_lv);
        footerView = LayoutInflater.from(activity).inflate(R.layout.common_loadmore_footer, null, true);
        FrameLayout footerViewLayout = new FrameLayout(getContext());
        // The footer is wrapped in a FrameLayout kept in the list, so hiding footerView hides only
        // its content.
        footerViewLayout.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerViewLayout);
        adapter = new NewsListAdapter(activity);
        listView.setAdapter(adapter);
        // Load-more is enabled only once a full page has arrived.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        footerView.setVisibility(View.GONE);
        // With false this stops any pull animation and shows the refresh time kept by
        // MyApplication.
        updateRefreshTime(false);

        reloadLayout = (RelativeLayout) view.findViewById(R.id.frgm_reload_rl);
        reloadLayout.setVisibility(View.GONE);
        // Retry reloads with the current page and clearOnLoad untouched, repeating the last load.
        reloadLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                loadData();
            }
        });

        // Any broadcast with this action triggers onRefresh.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.net.updateUI");
        receiver = new NotificationReceiver();
        activity.registerReceiver(receiver, filter);

        return view;
    }

    /**
     * Ends both pull indicators after each outcome; success shows the current formatted time,
     * failure the time stored in the application.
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




    /**
     * Assigned in onCreateView from the inflated header layout.
     */
    public TextView timeView;

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        // The first load waits until onCreateView has assigned the views it updates.
        loadData();
    }


    private void loadData() {
        dialogHelper.showProgressDialog(activity, "", getString(R.string.progressing));
        Map<String, String> pairs = new HashMap<>();
        pairs.put("access_token", MyApplication.get().getAccessToken());
        pairs.put("channelname", "通知公告");
        pairs.put("region_code", MyApplication.get().getBannerRegionId());
        // Page size ten must stay in step with the size check below that decides whether more
        // pages exist.
        pairs.put("limit", "10");
        pairs.put("page", page+"");
        new IcityRequest(true, activity, "https://portal.example/icity/c/api.inlcity/getContentListByPage", (Map) pairs) {

            @Override
            public void onIcityError(Call call, Exception e) {
                // Failure path closes the dialog, shows the reload layout, stops the indicators
                // and notifies the listener.
                dialogHelper.closeProgressDialog();
                ToastUtils.showShortToast(activity, "服务器异常,获取资讯列表失败！");
                reloadLayout.setVisibility(View.VISIBLE);
                updateRefreshTime(false);
                if (listener != null) {
                    listener.LoadFinish();
                }
            }

            @Override
            public void onIcityResponse(int status, String response) {
                dialogHelper.closeProgressDialog();
                needRefresh = false;

                //判断返回结果
                noticeList = null;
                try {
                    // A parse failure is swallowed and leaves noticeList null, handled as an empty
                    // page.
                    noticeList = JsonParser.getObject(response, NoticeCountList.class);
                } catch (Exception e) {
                }
                // Clearing before the append is what turns a refresh into a replacement.
                if (clearOnLoad) {
                    //reload
                    dataList.clear();
                }
                if(noticeList != null && noticeList.getData()!=null) {
                    dataList.addAll(noticeList.getData());
                }
                // Example: 10 items advance page and enable load-more; 4 items set hasMore false,
                // and the footer appears as an end marker only when the list is non-empty.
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


                // An empty list after appending shows the reload layout so the user can retry.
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

                adapter.setData(dataList);
                // Unlike WHNewsFragment, this explicitly asks the adapter to redraw after handing
                // it the list.
                adapter.notifyDataSetChanged();

                String resultMessage = noticeList != null ? noticeList.getMessage() : null;
                if (resultMessage != null) {
                    resultMessage.substring(resultMessage.lastIndexOf(":") + 1);
                }

                // Reset so subsequent load-more responses append.
                clearOnLoad = false;

                updateRefreshTime(true);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 104 returning result 105 with a position extra other than -1,
        // then hands dataList back to the adapter.
        if (requestCode == 104 && resultCode == 105) {
            String id = data.getStringExtra("id");
            int position = data.getIntExtra("position", -1);
            int commentNum = data.getIntExtra("commentnum", -1);
            if (position != -1) {
                adapter.setData(dataList);
            }
        }
    }

    /**
     * The listener is called only from the failure path in this class.
     */
    public void setLoadFinishListener(NotificationLoadFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        // Restarts paging at page 1 and marks the next response to replace the list; INVISIBLE
        // hides the reload layout while keeping its space.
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
        // When no pages remain, only the load-more indicator is stopped.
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
    public interface NotificationLoadFinishListener {
        void LoadFinish();
    }



    /**
     * Reloads the list from page 1 on each matching broadcast.
     */
    private class NotificationReceiver extends BroadcastReceiver {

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
        // Leaves the static reference alone if a newer instance has replaced this one.
        if (instance == this) {
            instance = null;
        }
    }


}
