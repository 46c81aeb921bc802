/*
 * Lists the user's businesses so each one can be evaluated. onCreate reads the extras and builds
 * the views and adapter before it starts loading, because the load callbacks use emptyView and the
 * adapter. Loading is two chained requests: fetch the server time, encrypt the access token with
 * it, then fetch the business list. defaultTitle, createAdapter and showBusiness are the methods a
 * subclass overrides to change the title, the adapter, and how a response fills the adapter.
 */
package com.caldanor.yangling.main.government;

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
import com.caldanor.yangling.main.government.adapter.FinishedBusinessAdapter;
import com.caldanor.yangling.main.user.bean.MyBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 办事评价：用户的办件列表，每件可去评价（extras: comefrom, common_h5_title）
 */
public class BusinessAppraiseActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;
    private TextView emptyView;
    private String comeFrom;
    private String pageTitle;
    private RecyclerView.Adapter adapter;
    /**
     * Shared dialog helper. Every path through loadBusiness, success or error at either step,
     * closes the dialog that loadBusiness opened.
     */
    private ProgressDialogHelper progressHelper = ProgressDialogHelper.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);
        comeFrom = getIntent().getStringExtra("comefrom");
        pageTitle = getIntent().getStringExtra("common_h5_title");
        initViews();
        loadBusiness();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        // The extra wins when it is present; without it, defaultTitle supplies the title, so a
        // subclass only needs to override that method.
        titleView.setText(pageTitle != null ? pageTitle : defaultTitle());
        emptyView = (TextView) findViewById(R.id.business_list_empty);
        RecyclerView listView = (RecyclerView) findViewById(R.id.business_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    protected String defaultTitle() {
        return "办事评价";
    }

    /** 列表的适配器，办件投诉换成它自己的 */
    protected RecyclerView.Adapter createAdapter() {
        FinishedBusinessAdapter finished = new FinishedBusinessAdapter(this);
        // Starts with an empty list so the adapter can be bound before any data arrives.
        finished.setData(new ArrayList<MyBusiness.DataBean>());
        return finished;
    }

    /** 把办件交给适配器；没有办件时返回 false */
    protected boolean showBusiness(String response) {
        // A null parse, null data or an empty list all return false, which makes the caller show
        // the empty view.
        MyBusiness business = JsonParser.getObject(response, MyBusiness.class);
        if (business == null || business.getData() == null || business.getData().size() == 0) {
            return false;
        }
        ((FinishedBusinessAdapter) adapter).setData(business.getData());
        return true;
    }

    /**
     * 用户的办件，与“我的办件”同一接口
     */
    private void loadBusiness() {
        progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
        new GovRequest("http://zwfw.yangling.gov.cn/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String response) {
                Map<String, String> param = new HashMap<>();
                String token = "";
                try {
                    // The token is encrypted with the server time from the first response. If
                    // encryption throws, the trace is printed and the request goes out with the
                    // initial empty token.
                    token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                param.put("validation", "1");
                param.put("access_token", token);
                param.put("uid", MyApplication.get().getUid());
                // A single page of at most 100 records; any records beyond that are not requested.
                param.put("limit", "100");
                param.put("page", "1");
                new GovRequest("http://zwfw.yangling.gov.cn/icity/c/api.inlcity/getBusinessIndexByUser", "business", "business", new JSONObject(param)) {
                    @Override
                    public void onGovSuccess(String response) {
                        progressHelper.closeProgressDialog();
                        // On false the empty view is shown and the adapter is not notified, so the
                        // list keeps whatever it held before.
                        if (!showBusiness(response)) {
                            emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Hidden explicitly, so a successful load leaves only the list visible.
                        emptyView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        progressHelper.closeProgressDialog();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                // Without the time there is no token to build, so the list request is never made
                // and the empty view is shown.
                progressHelper.closeProgressDialog();
                emptyView.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
