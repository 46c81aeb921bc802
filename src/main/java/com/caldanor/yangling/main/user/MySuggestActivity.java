/*
 * Lists the user's own suggestions page by page in a pull-to-refresh RecyclerView. Each load first
 * fetches a server time string and encrypts the access token with it through TokenUtils. Only then
 * does it request the page, sending the user id, the page number and a limit of 10. The shared
 * pageIndex and dataList carry the paging state: page 1 replaces the list, later pages append, and
 * a failed or empty later page rolls pageIndex back so the next load-more asks for the same page
 * again. Whichever callback ends the chain closes the progress dialog opened in loadData.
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
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.view.RefreshLoadMoreLayout;
import com.caldanor.yangling.main.user.adapter.MySuggestAdapter;
import com.caldanor.yangling.main.user.bean.MyCommunicationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 投诉建议
 */

public class MySuggestActivity extends BaseActivity implements View.OnClickListener, RefreshLoadMoreLayout.OnRefreshLoadMoreListener {
    private RefreshLoadMoreLayout loadMoreLayout;
    /**
     * 1-based page sent as the page parameter; onLoadMore raises it, onRefresh resets it, and it
     * is lowered again when a later page fails or comes back empty.
     */
    private int pageIndex = 1;
    private MyCommunicationBean communicationBean;
    private MySuggestAdapter adapter;
    private List<MyCommunicationBean.DataBean> dataList = null;
    private TextView emptyView;
    private ProgressDialogHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complain);
           loadingHelper = ProgressDialogHelper.getInstance();
        // Created before initViews because the adapter is handed this same list, which later loads
        // clear and fill in place.
        dataList = new ArrayList<>();
        initViews();
        loadData();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.title_new)).setText("我的建议");
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        loadMoreLayout = (RefreshLoadMoreLayout) findViewById(R.id.rml);
        // Load-more stays off until a full page of 10 items arrives.
        loadMoreLayout.setCanLoadMore(false);
        loadMoreLayout.init(new RefreshLoadMoreLayout.RefreshConfigBuilder(MySuggestActivity.this)
                .canRefresh(true)
                .canLoadMore(false)
                .showLastRefreshTime(MySuggestActivity.class,"yyyy-MM-dd kk:mm:ss")
                .multiTask());
        RecyclerView rv = (RecyclerView) loadMoreLayout.getContentView();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MySuggestAdapter(this);
        emptyView = (TextView) findViewById(R.id.no_content);
        adapter.setData(dataList);
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        loadingHelper.showProgressDialog(this,"",getString(R.string.progressing));
        /*
         * 时间戳请求
         * */
        new GovRequest("http://portal.example/icity/c/api.inlcity/getDateTime","time"){

            @Override
            public void onGovSuccess(String jsonTime) {

                Map<String, String> map = new HashMap<>();
                // Stays empty if encryption throws, and the page request is still sent with it.
                String encryptToken = "";
                try {
                    encryptToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), jsonTime);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                map.put("validation", "1");
                map.put("access_token", encryptToken);
                map.put("uid", MyApplication.get().getUid());
                map.put("page", pageIndex+"");
                // The limit of 10 matches the page-size threshold below that decides whether
                // load-more is turned on.
                map.put("limit", "10");
                map.put("type", "10");
                map.put("open", "");

                JSONObject jsonObject = new JSONObject(map);

                new GovRequest("http://portal.example/icity/c/api.inlcity/iCityGuestBookListByPage","collection","collection",jsonObject){
                    @Override
                    public void onGovSuccess(String response) {
                        loadingHelper.closeProgressDialog();
                        // A null bean or a null data list falls through to the final else, which
                        // only shows the empty view.
                        communicationBean = JsonParser.getObject(response,MyCommunicationBean.class);
                        if (communicationBean != null && communicationBean.getData() != null) {
                            // State 0: on page 1 the old list is cleared; on any page the empty
                            // view is shown and the server message is toasted.
                            if (communicationBean.getState() == 0) {
                                if (pageIndex == 1) {
                                    dataList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                emptyView.setVisibility(View.VISIBLE);
                            ToastUtils.showShortToast(MySuggestActivity.this, communicationBean.getMessage());

                            } else if (communicationBean.getState() == 1) {

                                //判断当前请求回来的数据长度
                                if (communicationBean.getData().size() != 0) {
                                    // A full page suggests more may follow: 10 items turns
                                    // load-more on, 7 items turns it off.
                                    if (communicationBean.getData().size() >= 10) {
                                        loadMoreLayout.setCanLoadMore(true);
                                    } else {
                                        loadMoreLayout.setCanLoadMore(false);
                                    }
                                    if (pageIndex == 1) {
                                        dataList.clear();
                                        dataList.addAll(communicationBean.getData());
                                        emptyView.setVisibility(View.GONE);
                                        adapter.setData(dataList);
                                        adapter.notifyDataSetChanged();//第一页刷新数据
                                    } else {    //如果不是第一页，则添加数据
                                        dataList.addAll(communicationBean.getData());
                                        adapter.setData(dataList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Empty page: on page 3 the counter drops back to 2, so the
                                    // next load-more retries page 3; on page 1 the list is cleared
                                    // and the empty view is shown.
                                    loadMoreLayout.setCanLoadMore(false);
                                    if (pageIndex > 1) {
                                        pageIndex--;
                                    } else {
                                        dataList.clear();
                                        adapter.notifyDataSetChanged();
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        loadingHelper.closeProgressDialog();
                        emptyView.setVisibility(View.VISIBLE);
                        // Same rollback as an empty page, so a failed load-more does not skip a
                        // page.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                };
            }


            @Override
            public void onGovError(Call call, Exception e) {
                loadingHelper.closeProgressDialog();
                emptyView.setVisibility(View.VISIBLE);
                // When the time request fails the chain ends here, and the page request is never
                // sent.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        };

    }

    @Override
    public void onRefresh() {
        // Page 1 makes the response replace dataList instead of appending to it.
        pageIndex = 1;
        loadData();
        // loadData only starts asynchronous requests, so the refresh indicator stops at once while
        // the progress dialog covers the wait.
        loadMoreLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so the page parameter names the next page; the callbacks
        // undo this if that page fails or is empty.
        pageIndex++;
        loadData();
        loadMoreLayout.stopLoadMore();
    }
}
