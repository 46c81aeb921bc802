/*
 * Shows the user's favourites and opens two further favourite screens. Each onResume fetches a
 * server time string, derives an access token from the stored token and that time with
 * TokenUtils.encryptToken, then sends it with the user id to the favourite list endpoint. On a
 * good reply the favorites list is refilled in place, and both the adapter and the empty label are
 * updated. The adapter holds the same list object that onCreate gave it, which is why the list is
 * cleared and refilled rather than replaced.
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
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.main.user.adapter.WHCollectRvAdapter;
import com.caldanor.yangling.main.user.bean.WHCollectBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的收藏：收藏的政务、收藏的资讯两个入口，和收藏的事项（可取消收藏、点开详情，每次回到本页重新加载）
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once and passed to the adapter, so it must only be changed in place for the adapter
     * to see the changes.
     */
    private List<WHCollectBean.DataEntity> favorites = new ArrayList<>();
    private WHCollectRvAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ((TextView) findViewById(R.id.title_new)).setText("我的收藏");
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.collection_gov_rl).setOnClickListener(this);
        findViewById(R.id.collection_news_rl).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.no_content);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.collection_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WHCollectRvAdapter(this);
        adapter.setData(favorites);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes changes made on other screens show when the
        // user returns.
        loadFavorites();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.collection_gov_rl:
                startActivity(new Intent(this, MyCollectionGovActivity.class));
                break;
            case R.id.collection_news_rl:
                startActivity(new Intent(this, MyCollectionNewsActivity.class));
                break;
        }
    }

    private void loadFavorites() {
        // The server time is fetched first because the list request's token is derived from it.
        OkHttpUtils.get().url("https://portal.example/icity/c/api.inlcity/getDateTime").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MyApplication.get().logger.e(e.toString());
            }

            @Override
            public void onResponse(String response) {
                Map<String, String> params = new HashMap<>();
                // If encryption throws, the request is still sent, with an empty access_token.
                String token = "";
                try {
                    token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("validation", "1");
                params.put("access_token", token);
                params.put("ucid", MyApplication.get().getUserId_2());
                new IcityRequest(true, MyCollectionActivity.this, "https://portal.example/icity/c/api.inlcity/getFavoriteList", params) {
                    @Override
                    public void onIcityError(Call call, Exception e) {
                        MyApplication.get().logger.e(e.toString());
                    }

                    @Override
                    public void onIcityResponse(int code, String response) {
                        WHCollectBean bean = JsonParser.getObject(response, WHCollectBean.class);
                        // A reply is used only with code 90502, a parsed bean and state 1; any
                        // other reply leaves the current list and empty label as they were.
                        if (code == 90502 && bean != null && bean.getState() == 1) {
                            favorites.clear();
                            favorites.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                            // Zero favourites shows the no_content label; one or more hides it.
                            emptyView.setVisibility(favorites.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                };
            }
        });
    }
}
