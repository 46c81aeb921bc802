/*
 * Shows the user's complaints in a RecyclerView with pull-to-refresh; load-more is enabled only
 * while full pages of 10 arrive. Each load first asks the server for its time and passes that
 * reply with the stored access token to TokenUtils.encryptToken. It then posts a JSON page
 * request, whose callback updates the shared complaints list, the adapter and the empty-state
 * text. onRefresh and onLoadMore only adjust page before calling loadComplaints. The error paths
 * step page back so that a failed load-more can be retried.
 */
package com.caldanor.yangling.main.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.RefreshLoadMoreLayout;
import com.caldanor.yangling.main.user.adapter.MyComplainAdapter;
import com.caldanor.yangling.main.user.bean.MyCommunicationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的投诉
 */
public class MyComplainActivity extends BaseActivity implements View.OnClickListener, RefreshLoadMoreLayout.OnRefreshLoadMoreListener {
    private RefreshLoadMoreLayout refreshLayout;
    private MyComplainAdapter adapter;
    private MyCommunicationBean communicationBean;
    /**
     * A single list instance shared with the adapter; cleared when page 1 is loaded and appended
     * to on later pages.
     */
    private List<MyCommunicationBean.DataBean> complaints;
    private TextView emptyText;
    private int page = 1;//页码
    private ProgressDialogHelper progressHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complain);
        progressHelper = ProgressDialogHelper.getInstance();
        complaints = new ArrayList<>();
        initViews();
        loadComplaints();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_new)).setText("我的投诉");
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        refreshLayout = (RefreshLoadMoreLayout) findViewById(R.id.rml);
        // Load-more starts off and is enabled only after a page returns at least 10 rows.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.init(new RefreshLoadMoreLayout.RefreshConfigBuilder(this)
                        .canRefresh(true)
                        .canLoadMore(false)
                        .showLastRefreshTime(MyComplainActivity.class, "yyyy-MM-dd kk:mm:ss")
                        .multiTask()
        );
        RecyclerView recyclerView = (RecyclerView) refreshLayout.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyComplainAdapter(this);
        emptyText = (TextView) findViewById(R.id.no_content);
        adapter.setData(complaints);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    /**
     * Two chained requests. If encryptToken throws, access_token stays empty and the page request
     * is still sent. Both error callbacks close the dialog and roll back page.
     */
    private void loadComplaints() {
        progressHelper.showProgressDialog(MyComplainActivity.this, "", getString(R.string.progressing));
        new GovRequest("http://portal.example/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String responseStr) {
                Map<String, String> map = new HashMap<>();
                String access_token = "";
                try {
                    access_token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), responseStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("validation", "1");
                map.put("access_token", access_token);
                map.put("uid", MyApplication.get().getUid());
                // page is read when the time reply arrives, not when loadComplaints was called.
                // The limit of 10 matches the >= 10 check that enables load-more.
                map.put("page", "" + page + "");
                map.put("limit", "" + 10 + "");
                map.put("type", "" + 3 + "");
                map.put("open", "");
                JSONObject jsonParam = new JSONObject(map);
                // 日志中不输出令牌
                Map<String, String> logMap = new HashMap<>(map);
                logMap.remove("access_token");
                MyApplication.get().logger.e(logMap.toString());

                new GovRequest("http://portal.example/icity/c/api.inlcity/iCityGuestBookListByPage", "collection", "collection", jsonParam) {
                    @Override
                    public void onGovSuccess(String responseStr) {
                        progressHelper.closeProgressDialog();
                        communicationBean = JsonParser.getObject(responseStr, MyCommunicationBean.class);
                        if (communicationBean != null && communicationBean.getData() != null) {
                            // State 0: on page 1 the list is emptied. On any page the empty text
                            // is shown and the server message is toasted, even when earlier rows
                            // remain.
                            if (communicationBean.getState() == 0) {
                                if (page == 1) {
                                    complaints.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                emptyText.setVisibility(View.VISIBLE);
                                ToastUtils.showShortToast(MyComplainActivity.this, communicationBean.getMessage());
                            } else if (communicationBean.getState() == 1) {
                                if (communicationBean.getData().size() != 0) {
                                    // Example: 10 rows enable load-more; 7 rows disable it, which
                                    // marks the last page.
                                    if (communicationBean.getData().size() >= 10) {
                                        refreshLayout.setCanLoadMore(true);
                                    } else {
                                        refreshLayout.setCanLoadMore(false);
                                    }
                                    if (page == 1) {
                                        complaints.clear();
                                        complaints.addAll(communicationBean.getData());
                                    } else {
                                        complaints.addAll(communicationBean.getData());
                                    }
                                    emptyText.setVisibility(View.GONE);
                                    adapter.setData(complaints);
                                    adapter.notifyDataSetChanged();
                                } else {//数据为空
                                    if (page == 1) {
                                        complaints.clear();
                                        adapter.notifyDataSetChanged();
                                        emptyText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {//数据为空
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        progressHelper.closeProgressDialog();
                        // Example: a load-more raised page to 3; on failure it drops back to 2, so
                        // the next load-more asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        emptyText.setVisibility(View.VISIBLE);
                    }
                };

            }

            @Override
            public void onGovError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                if (page > 1) {
                    page--;
                }
                emptyText.setVisibility(View.VISIBLE);
            }
        };

    }

    @Override
    public void onRefresh() {
        page = 1;
        loadComplaints();
        // The indicator is stopped as soon as the requests are started, not when they reply; the
        // progress dialog covers the wait.
        refreshLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadComplaints();
        // page was already incremented before the request, and the error callbacks undo that if it
        // fails.
        refreshLayout.stopLoadMore();
    }
}
