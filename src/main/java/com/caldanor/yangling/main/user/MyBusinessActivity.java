/*
 * Shows the signed-in user's cases in a pull-to-refresh list, ten per page. loadBusinessList first
 * fetches a time value from the server and passes it with the access token to
 * TokenUtils.encryptToken, then requests the page named by the page field. The reply is parsed
 * into MyBusiness and merged into businessList, the list the adapter shows. onRefresh and
 * onLoadMore set page before loading, and a failed load steps it back. Tapping an item opens
 * WHh5Activity with that item's id and pwd.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.caldanor.yangling.main.government.whactivity.WHh5Activity;
import com.caldanor.yangling.main.user.adapter.MyBusinessAdapter;
import com.caldanor.yangling.main.user.bean.MyBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MyBusinessActivity extends BaseActivity implements View.OnClickListener, RefreshLoadMoreLayout.OnRefreshLoadMoreListener, MyBusinessAdapter.OnItemClickListener {
    private RefreshLoadMoreLayout refreshLayout;
    /**
     * List shared with the adapter; page 1 replaces its contents and later pages append to it.
     */
    private List<MyBusiness.DataBean> businessList;
    private MyBusinessAdapter adapter;
    /**
     * 1-based page number sent with each request; onLoadMore raises it before loading and a failed
     * load lowers it again.
     */
    private int page = 1;
    private MyBusiness myBusiness;
    private TextView emptyView;
    private ProgressDialogHelper progressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_my);
        progressHelper=ProgressDialogHelper.getInstance();
        businessList=new ArrayList<>();
        initViews();
        loadBusinessList();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.title_new)).setText("我的办件");
        findViewById(R.id.back_iv).setOnClickListener(this);
        refreshLayout= (RefreshLoadMoreLayout) findViewById( R.id.rml );
        // Load-more starts off and is switched on only after a full page arrives.
        refreshLayout.init( new RefreshLoadMoreLayout.RefreshConfigBuilder( this )
                .canRefresh( true ).canLoadMore( false )
                .showLastRefreshTime( MyBusinessActivity.class, "yyyy-MM-dd kk:mm:ss" )//下拉的时候显示刷新时间
                .multiTask());

        RecyclerView recyclerView= (RecyclerView) refreshLayout.getContentView();
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );

        adapter=new MyBusinessAdapter( this );
        emptyView= (TextView) findViewById(R.id.no_content);
        // The adapter gets the same list instance that later loads fill in.
        adapter.setData(businessList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:finish();break;
        }
    }

    private void loadBusinessList(){
        progressHelper.showProgressDialog(this,"",getString( R.string.progressing ));
        // Two nested requests: the outer response is the time string used to build the token for
        // the inner one, so the list is requested only after the time call succeeds.
        new GovRequest("http://zwfw.yangling.gov.cn/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String response) {
                Map<String,String> param=new HashMap<>();
                String token = "";
                // If encryption throws, the token stays empty and the list request is still sent
                // with it.
                try {
                    token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(),response );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                param.put( "validation","1" );
                param.put( "access_token",token );
                param.put( "uid",MyApplication.get().getUid() );
                // The limit of 10 matches the size check below that decides whether load-more is
                // offered.
                param.put( "limit", "10" );
                param.put( "page", page + "" );
                JSONObject jsonObject = new JSONObject(param);
                new GovRequest("http://zwfw.yangling.gov.cn/icity/c/api.inlcity/getBusinessIndexByUser", "business","business",jsonObject) {

                    @Override
                    public void onGovSuccess(String response) {
                        progressHelper.closeProgressDialog();
                        myBusiness = JsonParser.getObject(response, MyBusiness.class);
                        // The empty view is shown for an unparsable reply, for state 0 (with the
                        // server message toasted) or for null data, and in these cases the list is
                        // left unchanged.
                        if (myBusiness == null) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            if (myBusiness.getState() == 0) {
                                ToastUtils.showShortToast(MyBusinessActivity.this, myBusiness.getMessage());
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                if (myBusiness.getData() == null) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // A page of 10 or more items turns load-more on; e.g. 7 items on
                                // page 2 turns it off.
                                if (myBusiness.getData().size() >= 10){
                                    refreshLayout.setCanLoadMore(true);
                                }else {
                                    refreshLayout.setCanLoadMore(false);
                                }
                                // Page 1 clears the old rows so a refresh does not duplicate them.
                                if (page == 1) {
                                    businessList.clear();
                                    businessList.addAll(myBusiness.getData());
                                } else {
                                    businessList.addAll(myBusiness.getData());
                                }
                                // Emptiness is judged on the whole list, so an empty later page
                                // keeps earlier rows visible.
                                if (businessList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    adapter.setData(businessList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        progressHelper.closeProgressDialog();
                        // Undoes onLoadMore's increment so the next attempt asks for the same
                        // page; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        emptyView.setVisibility(View.VISIBLE);
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                if (page > 1) {
                    page--;
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void onRefresh() {
        page=1;
        loadBusinessList();
        // loadBusinessList works asynchronously, so the pull indicator is stopped right away
        // rather than when the data arrives.
        refreshLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Raised before the load that reads it.
        page++;
        loadBusinessList();
        refreshLayout.stopLoadMore();
    }

    @Override
    public void onItenClick(int position, String id, String pwd) {
        // id and pwd come from the tapped item through the adapter and are passed with a fixed
        // comefrom tag and title.
        Intent intent = new Intent( context,WHh5Activity.class );
        intent.putExtra("comefrom","ProgressAskActivity" );
        intent.putExtra("common_h5_title" ,"进度查询" );
        intent.putExtra("id",id);
        intent.putExtra("pwd",pwd);
        startActivity( intent );
    }
}
