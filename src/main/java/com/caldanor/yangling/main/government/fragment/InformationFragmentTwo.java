/*
 * Shows a paged, pull-to-refresh list of notice entries for one content category and opens a
 * detail screen on tap. Every load first fetches a time string and uses it to encrypt the app
 * access token. Only after that does it request a page of ten entries, so the list call never runs
 * without a token step before it. pageNo, loadedCount and totalCount tie refresh, load-more and
 * the response handler together. A page that fails, is empty or cannot be parsed steps pageNo
 * back, so the next load-more asks for the same page again.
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

public class InformationFragmentTwo extends Fragment implements View.OnClickListener, RefreshLoadMoreLayout.OnRefreshLoadMoreListener, InforFragmentAdapterOne.NoticeItemClickListener {

    private RefreshLoadMoreLayout refreshLayout;
    private RecyclerView recyclerView;
    private InforFragmentAdapterOne adapter;
    private Activity activity;
    private NoticeCountList noticeBean;
    private ProgressDialogHelper dialogManager = ProgressDialogHelper.getInstance();
    /**
     * Page requested next; raised by onLoadMore and lowered on any failed or empty response, never
     * below 1.
     */
    private int pageNo = 1;
    /**
     * Total entry count reported by the server for this category.
     */
    private int totalCount = 0;
    /**
     * Entries received since the last reset; load-more stops once this reaches totalCount.
     */
    private int loadedCount = 0;
    FrameLayout newsOfDayLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for the asynchronous callbacks, which use it for toasts, the dialog, the adapter
        // and starting the detail screen.
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.infor_fragment1, null);
        newsOfDayLayout = (FrameLayout) view.findViewById(R.id.ll_msg_news_of_day);
        // 子控件初始化
        initView(view);
        // Reset because initView has just replaced the adapter with an empty one, so loading must
        // begin again at page 1.
        pageNo = 1;
        loadedCount = 0;
        getNewsDataFromNet();

        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("action.msg.updateUI");
        intentFilter.addAction("action.net.updateUI");


        return view;
    }

    public void getNewsDataFromNet() {
        // The dialog is closed by whichever callback ends the chain: either error callback or the
        // inner success.
        dialogManager.showProgressDialog(activity, "", getString(R.string.progressing));

        // The list request is built inside this callback, so a token step always comes first.
        // Results arrive only through the onGovSuccess and onGovError overrides.
        new GovRequest("http://zwfw.yangling.gov.cn/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String response) {
                Map<String, String> cityParams = new HashMap<>();
                String token = "";
                try {
                    // An encryption failure is printed and ignored; the request is then sent with
                    // an empty access_token.
                    token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cityParams.put("validation", "1");
                cityParams.put("access_token", token);
                cityParams.put("cname", "政策法规");
                cityParams.put("limit", "10");
                // Uses pageNo as it stands when the time response arrives.
                cityParams.put("page", "" + pageNo);
                cityParams.put("region_code", "");
                cityParams.put("orderby", "desc");
                JSONObject paramsJson = new JSONObject(cityParams);


                new GovRequest("http://zwfw.yangling.gov.cn/icity/c/api.inlcity/getContentListByPage", "new", "new", paramsJson) {


                    @Override
                    public void onGovSuccess(String response) {
                        MyApplication.get().logger.e(response);
                        dialogManager.closeProgressDialog();
                        noticeBean = null;
                        try {
                            noticeBean = JsonParser.getObject(response, NoticeCountList.class);
                            // A null bean, a missing list or an empty list all count as failure. A
                            // toast is shown and the page is stepped back, so a load-more past the
                            // last page retries the same number.
                            if (noticeBean == null || noticeBean.getData() == null || noticeBean.getData().size() <= 0) {
                                ToastUtils.showShortToast(activity, MyApplication.get().getString(R.string.common_error_neterror));
                                if (pageNo > 1) pageNo--;
                            } else {
                                totalCount = noticeBean.getTotal();
                                // The first page (initial load or refresh) replaces the adapter
                                // data; later pages are appended.
                                if (pageNo == 1) {
                                    adapter.setData(noticeBean.getData());
                                } else {
                                    adapter.upDate(noticeBean.getData());
                                }
                                loadedCount += noticeBean.getData().size();
                                // Example with ten per page and a total of 23: loadedCount goes
                                // 10, 20, 23. The third page reaches the total, so load-more is
                                // turned off until the next refresh.
                                if (loadedCount >= totalCount) {
                                    refreshLayout.setCanLoadMore(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure also steps the page back, keeping pageNo pointing at
                            // the last page that actually loaded.
                            if (pageNo > 1) pageNo--;
                            ToastUtils.showShortToast(activity, activity.getString(R.string.common_error_neterror));
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        dialogManager.closeProgressDialog();
                        // Undoes the load-more increment after a failed list request.
                        if (pageNo > 1) pageNo--;
                    }
                };

            }

            @Override
            public void onGovError(Call call, Exception e) {
                dialogManager.closeProgressDialog();
                // A failed time request means no list request was made, so the increment is undone
                // here too.
                if (pageNo > 1) pageNo--;
            }
        };


    }


    private void initView(View view) {

        refreshLayout = (RefreshLoadMoreLayout) view.findViewById(R.id.infor_refresh1);
        recyclerView = (RecyclerView) view.findViewById(R.id.infor_list1);
        // The builder receives this fragment as the listener for the refresh and load-more
        // callbacks below.
        refreshLayout.init(new RefreshLoadMoreLayout.RefreshConfigBuilder(this)
                .canRefresh(true).canLoadMore(true)
                .showLastRefreshTime(MainActivity.class, "yyyy-MM-dd kk:mm:ss")
                .multiTask()
        );
        // The content view returned by the layout is what receives the adapter; this local
        // variable shadows the recyclerView field.
        RecyclerView recyclerView = (RecyclerView) refreshLayout.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Created without data; setData from the first successful page fills it.
        adapter = new InforFragmentAdapterOne(activity, null);
        recyclerView.setAdapter(adapter);
        //给adapter设置监听器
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
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Resetting the counters and re-enabling load-more is needed because reaching the total
        // earlier may have disabled it.
        pageNo = 1;
        loadedCount = 0;
        refreshLayout.setCanLoadMore(true);
        getNewsDataFromNet();

        // The pull indicator is stopped right away; the progress dialog shows until the response.
        refreshLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Raised before fetching because the value is read later in the time callback; failures
        // lower it again.
        pageNo++;
        getNewsDataFromNet();
        refreshLayout.stopLoadMore();
    }

    @Override
    public void onItemClick(View view, int position, List<NoticeCountList.DataBean> list) {

        // Passes the tapped entry's NAME as the title and its ID as the item id; position indexes
        // the adapter's list.
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("infor_title", list.get(position).getNAME());
        intent.putExtra("item_id", list.get(position).getID());
        activity.startActivity(intent);
    }
}
