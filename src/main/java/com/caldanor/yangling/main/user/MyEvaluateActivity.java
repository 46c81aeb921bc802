/*
 * Shows the user's evaluations as a paged list with pull-to-refresh and load-more. Each load first
 * fetches the server time and turns it, with the stored access token, into a token through
 * TokenUtils.encryptToken. It then posts the user id, a row offset and a limit of 10 to the
 * evaluation list endpoint. The reply is parsed into EvaluateBean and fills dataList, the list
 * shown by the adapter. pageIndex is shared state: onRefresh sets it to 1, onLoadMore raises it,
 * and the error callbacks lower it again.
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
import com.caldanor.yangling.main.user.adapter.MyEvaluateAdapter;
import com.caldanor.yangling.main.user.bean.EvaluateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MyEvaluateActivity extends BaseActivity implements View.OnClickListener, RefreshLoadMoreLayout.OnRefreshLoadMoreListener {

    private RefreshLoadMoreLayout refreshLayout;
    private MyEvaluateAdapter adapter;
    private EvaluateBean evaluateBean;
    /**
     * Created once in onCreate and given to the adapter; the callbacks only clear, fill and extend
     * this same object before notifying the adapter.
     */
    private List<EvaluateBean.DataBean> dataList;
    private TextView emptyView;
    /**
     * 1-based page number; it is turned into a row offset when the request is built.
     */
    private int pageIndex = 1;
    private ProgressDialogHelper loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluate);
        loadingDialog = ProgressDialogHelper.getInstance();
        dataList = new ArrayList<>();
        initViews();
        // The first load uses page 1 and keeps the progress dialog up until a callback closes it.
        loadEvaluateList();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_new)).setText("我的评价");
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        refreshLayout = (RefreshLoadMoreLayout) findViewById(R.id.rml);
        // Load more starts disabled and is only enabled by a response that returns a full page.
        refreshLayout.init(
                new RefreshLoadMoreLayout.RefreshConfigBuilder(this).canRefresh(true).canLoadMore(false).
                        showLastRefreshTime(MyEvaluateActivity.class, "yyyy-MM-dd kk:mm:ss").multiTask()
        );
        RecyclerView rv = (RecyclerView) refreshLayout.getContentView();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyEvaluateAdapter(this);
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
        }
    }

    /**
     * The list request is sent only from the time request's success callback, so each list call
     * carries a token built from the time just returned.
     */
    private void loadEvaluateList() {
        loadingDialog.showProgressDialog(this, "", getString(R.string.progressing));

        new GovRequest("http://portal.example/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String response) {
                Map<String, String> map = new HashMap<>();
                String token = "";
                // On an exception the trace is printed and the request is still sent with the
                // token at its initial value.
                try {
                    token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(),
                            response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("validation", "1");
                map.put("access_token", token);
                // The user id goes under ucid, and paging uses an offset: start = (pageIndex - 1)
                // * 10, so pageIndex 3 sends start 20 with limit 10.
                map.put("ucid", MyApplication.get().getUid());
                map.put("start", (pageIndex - 1) * 10 + "");
                map.put("limit", "10");
                map.put("evaluate_type", "1");
                JSONObject json = new JSONObject(map);
                new GovRequest("http://portal.example/icity/c/api.inlcity/getEvaluationList",
                        "collection", "collection", json) {
                    @Override
                    public void onGovSuccess(String response) {
                        loadingDialog.closeProgressDialog();
                        // The raw reply is logged before parsing.
                        MyApplication.get().logger.e(response);
                        evaluateBean = JsonParser.getObject(response,
                                EvaluateBean.class);
                        // An unparsable body or missing data only reveals the empty view; the rows
                        // and pageIndex stay unchanged.
                        if (evaluateBean == null || evaluateBean.getData() == null) {
                            emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // State 0 clears the rows only on the first page, then always shows the
                        // empty view and the server's message.
                        if (evaluateBean.getState() == 0) {
                            if (pageIndex == 1) {
                                dataList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            emptyView.setVisibility(View.VISIBLE);
                            ToastUtils.showShortToast(MyEvaluateActivity.this, evaluateBean.getMessage());

                        } else if (evaluateBean.getState() == 1) {
                            if (evaluateBean.getData().size() != 0) {
                                // Load more stays on only after a full page: 10 rows enable it, 4
                                // rows disable it.
                                refreshLayout.setCanLoadMore(evaluateBean.getData().size() >= 10);
                                // Page 1 replaces the rows and later pages append, so refreshing
                                // does not duplicate entries.
                                if (pageIndex == 1) {
                                    dataList.clear();
                                    dataList.addAll(evaluateBean.getData());
                                } else {
                                    dataList.addAll(evaluateBean.getData());
                                }
                                emptyView.setVisibility(View.GONE);
                                adapter.setData(dataList);
                                adapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.setCanLoadMore(false);
                                // An empty reply clears and shows the empty view only on page 1 or
                                // when nothing is loaded yet; otherwise the rows already shown are
                                // kept.
                                if (pageIndex == 1 || dataList.isEmpty()) {
                                    dataList.clear();
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        loadingDialog.closeProgressDialog();
                        // Neither error path shows the empty view; only the page is rolled back,
                        // so the next load-more retries the same offset.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                // The time request failed, so no list request was made; the page is rolled back
                // the same way.
                loadingDialog.closeProgressDialog();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadEvaluateList();
        // The request is asynchronous, so the indicator stops at once and the rows change later in
        // the callback.
        refreshLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before loading, so the offset sent is the next block of 10 rows.
        pageIndex++;
        loadEvaluateList();
        refreshLayout.stopLoadMore();

    }
}
