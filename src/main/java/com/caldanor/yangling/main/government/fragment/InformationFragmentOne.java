/*
 * Shows a paged list of notice items that supports refresh and load-more and opens a detail screen
 * when an item is tapped. Each load takes two chained requests: the first fetches a time value,
 * which getNewsDataFromNet combines with the access token through TokenUtils. The second sends a
 * JSON body asking for ten items of page pageNo. The response either replaces the adapter's data
 * (page 1) or appends to it, and loadedCount compared with total decides when load-more is
 * switched off. Every failure path rolls pageNo back so the same page is asked for again.
 */
package com.caldanor.yangling.main.government.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.NoticeCountList;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.RefreshLoadMoreLayout;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.adapter.InforFragmentAdapterOne;
import com.caldanor.yangling.main.government.whactivity.NewsDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class InformationFragmentOne extends Fragment implements View.OnClickListener, RefreshLoadMoreLayout.OnRefreshLoadMoreListener, InforFragmentAdapterOne.NoticeItemClickListener {
    private Activity activity;
    private RefreshLoadMoreLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Looked up from the layout in onCreateView but not otherwise used by the code here.
     */
    FrameLayout newsOfDayLayout;
    private InforFragmentAdapterOne adapter;
    private NoticeCountList noticeList;
    /**
     * Shared progress dialog helper; a dialog is shown at the start of every load and closed on
     * every success or error callback.
     */
    private ProgressDialogHelper dialogManager = ProgressDialogHelper.getInstance();

    /**
     * pageNo is raised before a load-more request and lowered again if that request fails, so it
     * always ends up at the last page that loaded.
     */
    private int pageNo = 1;
    /**
     * total comes from the server, while loadedCount sums the sizes of the pages received since
     * the last refresh.
     */
    private int total = 0;
    private int loadedCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.infor_fragment1, null);
        newsOfDayLayout = (FrameLayout) rootView.findViewById(R.id.ll_msg_news_of_day);
        initViews(rootView);
        // Starts a freshly created view from the first page with nothing counted as loaded.
        pageNo = 1;
        loadedCount = 0;
        getNewsDataFromNet();
        IntentFilter cancelMsgFilter = new IntentFilter();
        cancelMsgFilter.addAction("action.msg.updateUI");
        cancelMsgFilter.addAction("action.net.updateUI");
        return rootView;
    }

    public void getNewsDataFromNet() {
        // The dialog is opened before the time request, and each callback of either request closes
        // it.
        dialogManager.showProgressDialog(activity, "", "" + getString(R.string.progressing));
        new GovRequest("http://portal.example/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String response) {
                Map<String, String> params = new HashMap<>();
                String tokenEncode = "";
                try {
                    // The token is derived from the stored access token and the time string just
                    // received; if derivation throws, the error is only printed and the list
                    // request is still sent.
                    tokenEncode = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Asks for ten notice items of page pageNo in descending order; region_code and
                // type are sent empty.
                params.put("validation", "1");
                params.put("access_token", tokenEncode);
                params.put("cname", "通知公告");
                params.put("limit", "10");
                params.put("page", "" + pageNo);
                params.put("region_code", "");
                params.put("orderby", "desc");
                params.put("type", "");
                JSONObject jsonObject = new JSONObject(params);

                new GovRequest("http://portal.example/icity/c/api.inlcity/getContentListByPage", "new", "new", jsonObject) {
                    @Override
                    public void onGovSuccess(String response) {
                        MyApplication.get().logger.e(response);
                        // The dialog is closed before parsing, so it also goes away when parsing
                        // fails.
                        dialogManager.closeProgressDialog();
                        noticeList = null;
                        try {
                            noticeList = JsonParser.getObject(response, NoticeCountList.class);
                            // A missing or empty data list counts as failure: a toast is shown,
                            // pageNo is rolled back when above 1, and the adapter keeps its
                            // current rows.
                            if (noticeList == null || noticeList.getData() == null || noticeList.getData().size() <= 0) {
                                ToastUtils.showShortToast(activity, MyApplication.get().getString(R.string.common_error_neterror));
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                return;
                            }
                            // total is refreshed from every successful response, so the
                            // end-of-list check uses the latest count.
                            total = noticeList.getTotal();


                            // Page 1 replaces the adapter contents, as after a refresh; any later
                            // page is appended.
                            if (pageNo == 1) {
                                adapter.setData(noticeList.getData());
                            } else {
                                adapter.upDate(noticeList.getData());
                            }

                            // Example: with total 25 and ten items per page, loadedCount goes 10,
                            // 20 and then 25 after page 3, which disables load-more.
                            loadedCount += noticeList.getData().size();
                            if (loadedCount >= total) {
                                refreshLayout.setCanLoadMore(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            ToastUtils.showShortToast(activity, activity.getString(R.string.common_error_neterror));
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception exception) {
                        dialogManager.closeProgressDialog();
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception exception) {
                dialogManager.closeProgressDialog();
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        };

    }

    private void initViews(View rootView) {
        refreshLayout = (RefreshLoadMoreLayout) rootView.findViewById(R.id.infor_refresh1);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.infor_list1);
        // Configures the layout for both refresh and load-more and passes MainActivity.class with
        // a date pattern for the last-refresh time display.
        refreshLayout.init(new RefreshLoadMoreLayout.RefreshConfigBuilder(InformationFragmentOne.this)
                .canRefresh(true)
                .canLoadMore(true)
                .showLastRefreshTime(MainActivity.class, "yyyy-MM-dd kk:mm:ss")
                .multiTask());
        RecyclerView content = (RecyclerView) refreshLayout.getContentView();
        content.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with no data and is filled by the first successful response.
        adapter = new InforFragmentAdapterOne(activity, null);
        content.setAdapter(adapter);
        // Item taps come back to onItemClick in this fragment.
        adapter.setItemClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // A refresh goes back to page 1, restarts the loaded count and re-enables load-more, which
        // a previous end-of-list check may have switched off.
        pageNo = 1;
        loadedCount = 0;
        refreshLayout.setCanLoadMore(true);
        getNewsDataFromNet();
        // The refresh indicator is stopped right after the request is started, without waiting for
        // its result.
        refreshLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The next page is chosen before the request; the failure paths undo this increment.
        pageNo++;
        getNewsDataFromNet();
        refreshLayout.stopLoadMore();
    }

    @Override
    public void onItemClick(View view, int position, List<NoticeCountList.DataBean> listData) {
        // Passes the tapped item's name and id to the detail screen, taken from the list that the
        // adapter supplies with the click.
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("infor_title", listData.get(position).getNAME());
        intent.putExtra("item_id", listData.get(position).getID());
        activity.startActivity(intent);
    }
}
