/*
 * Search screen for either government matters or news and notices; which one is decided by the
 * intent extras. When a "cat" extra is present, the confirm button runs searchMatters, which sends
 * the search text, region and category through an IcityRequest and shows the results in a
 * PersonAdapter. Otherwise, when flag is "1", searchNotices makes two requests in a chain. It
 * first fetches the server time, derives a token from it with TokenUtils, then requests the
 * content list and shows it in a NewsListAdapter. The item click listener reads newsItems or
 * personItems, whichever the flag points to, so it relies on the matching search having filled
 * that list.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.bean.NoticeCountList;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.adapter.NewsListAdapter;
import com.caldanor.yangling.main.government.adapter.PersonAdapter;
import com.caldanor.yangling.main.government.bean.PersonTypeBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 新闻资讯界面
 */
public class WHSearchNewsActivity extends BaseActivity {
    /**
     * "1" selects news mode, both for the confirm button when no cat is given and for item clicks.
     */
    private String flag;//消息分类
    private ProgressBar loadingBar;
    private ListView listView;
    private TextView confirmButton;
    private EditText searchInput;
    private ImageView backButton;
    /**
     * Replaced with a new list on every news search and read by the item click handler when flag
     * is "1".
     */
    private List<NoticeCountList.DataBean> newsItems;
    /**
     * "1" selects the news category; any other value selects notices; a missing value falls back
     * to news.
     */
    private String num;
    private NoticeCountList noticeList;
    private String type;
    private String deptId;
    private PersonTypeBean personTypeData;
    private String themeTitle;
    /**
     * One list is kept for the whole screen, cleared and refilled on each matters search.
     */
    private List<PersonTypeBean.DataBean> personItems = new ArrayList<PersonTypeBean.DataBean>();
    private NewsListAdapter newsAdapter;
    private PersonAdapter personAdapter;
    private SharedPreferences prefs;
    private String regionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whsearch);
        // "dept" or "theme" selects a matters search; any other non-null value makes the confirm
        // button do nothing.
        type = getIntent().getStringExtra("cat") ;
        deptId = getIntent().getStringExtra("dept_id") ;
        themeTitle = getIntent().getStringExtra("title") ;
        flag = getIntent().getStringExtra("flag");
        num = getIntent().getStringExtra("num");
        prefs = getSharedPreferences("kingw", Context.MODE_PRIVATE);
        // Region code comes from the saved "townId" preference, falling back to the default city
        // code resource, and is sent with both kinds of search.
        regionCode = prefs.getString("townId", getString(R.string.default_citycode));//区划代码
        initViews();
        bindListeners();
    }

    private void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        listView = (ListView) findViewById(R.id.inforLv);
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchInput = (EditText) findViewById(R.id.input_et);
        confirmButton = (TextView) findViewById(R.id.for_sure);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: cat is null, flag is "1" and num is "2", so the notices category is
                // searched.
                if(type!=null){
                    if (type.equals("dept")){
                        // A department search sends the intent's dept id with an empty title; a
                        // theme search sends the theme title with an empty dept id.
                        searchMatters(type, "", deptId);
                    }else if(type.equals("theme")){
                        searchMatters(type, themeTitle, "");
                    }
                }else {
                    if (flag.equals("1")) {
                        if(num!=null){
                            if (num.equals("1")) {
                                searchNotices("新闻资讯");
                            } else {
                                searchNotices("通知公告");
                            }
                        }else {
                            searchNotices("新闻资讯");
                        }
                    }
                }


            }
        });
        //做item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes whichever list this flag selects, so it has to match the list
                // currently shown in the adapter.
                if ("1".equals(flag)) {
                    Intent intent = new Intent(WHSearchNewsActivity.this, NewsDetailActivity.class);
                    intent.putExtra("infor_title", newsItems.get(position).getNAME());
                    intent.putExtra("item_id", newsItems.get(position).getID());
                    startActivity(intent);
                } else {
                    // Opens the detail screen with the item's id, code, name and sub-type, and
                    // flag value "4".
                    Intent intent = new Intent(WHSearchNewsActivity.this, InvestmentDetailActivity.class);
                    intent.putExtra("id", personItems.get(position).getITEM_ID());
                    intent.putExtra("code", personItems.get(position).getITEM_CODE());
                    intent.putExtra("item_name", personItems.get(position).getITEM_NAME());
                    intent.putExtra("subType", personItems.get(position).getSUB_TYPE());
                    intent.putExtra("flag","4");
                    startActivity(intent);
                }
            }
        });
    }

    private void searchMatters(String cat,String titleName, String deptId) {
        // The dialog stays up until one of the callbacks below closes it, on both success and
        // failure.
        showProgressDialog(R.string.progressing);
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("access_token", MyApplication.get().getAccessToken());
        // The current input text is sent as-is; empty input sends an empty SearchName.
        mParams.put("SearchName", searchInput.getText().toString());
        mParams.put("region_code", regionCode);
        // Asks for the first page of up to 100 results; this screen does no further paging.
        mParams.put("limit", "100");
        mParams.put("page", "1");
        mParams.put("cat", cat);
        mParams.put("dept_id", deptId);
        mParams.put("title_name", titleName);
        mParams.put("pagemodel", "");
        mParams.put("online", "");
        mParams.put("type", "");
        // Results are handled in the two overrides below.
        IcityRequest icityRequest = new IcityRequest(true, this, "http://services.example/icity/c/api.inlcity/getMattersList", mParams) {
            @Override
            public void onIcityError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtils.showLongToast(WHSearchNewsActivity.this, "服务器异常,获取资讯列表失败！");
            }

            @Override
            public void onIcityResponse(int code, String response) {
                closeProgressDialog();
                // Reset before parsing so that a failed parse leaves it null. In that case both
                // the error toast and the no-data toast are shown.
                personTypeData = null;
                try {
                    personTypeData = JsonParser.getObject(response, PersonTypeBean.class);
                } catch (Exception e) {
                    ToastUtils.showShortToast(WHSearchNewsActivity.this, "服务器异常,获取资讯列表失败！");
                }
                if (personTypeData != null) {
                    personItems.clear();
                    personItems.addAll(personTypeData.getData());
                    listView.setVisibility(View.VISIBLE);
                    // A new adapter is attached on each response, and its data is set after
                    // attaching.
                    personAdapter = new PersonAdapter(WHSearchNewsActivity.this);
                    listView.setAdapter(personAdapter);
                    personAdapter.setData(personItems);
                } else if (personTypeData == null) {
                    ToastUtils.showLongToast(WHSearchNewsActivity.this, "无相关数据");
                }
            }
        };
    }
    /**
     * The progress dialog spans both chained requests. It is closed only on failure or when the
     * final content list response arrives.
     */
    private void searchNotices(final String fromCname) {
        showProgressDialog(R.string.progressing);
        // The time response body becomes the second input to the token derivation below.
        OkHttpUtils.get().url("http://services.example/icity/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        closeProgressDialog();
                        ToastUtils.showShortToast(WHSearchNewsActivity.this, "服务器异常,获取资讯列表失败！");
                    }

                    @Override
                    public void onResponse(String response) {
                        String accessToken = null;
                        try {
                            // If derivation throws, the dialog is closed, an error toast is shown,
                            // and the content request is never made.
                            accessToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressDialog();
                            ToastUtils.showShortToast(WHSearchNewsActivity.this, "服务器异常,获取资讯列表失败！");
                            return;
                        }
                        // A fresh list for each search keeps results from building up across
                        // repeated searches.
                        newsItems = new ArrayList<NoticeCountList.DataBean>();
                        Map<String, String> mParams2 = new HashMap<String, String>();
                        // Sends the derived token instead of the raw access token, the category
                        // name as cname, the input text as key, and the first page of 10 items.
                        mParams2.put("validation", "1");
                        mParams2.put("access_token", accessToken);
                        mParams2.put("cname", fromCname);
                        mParams2.put("key", searchInput.getText().toString());
                        mParams2.put("region_code", regionCode);
                        mParams2.put("limit", "10");
                        mParams2.put("page", "1");
                        IcityRequest icityRequest = new IcityRequest(true, WHSearchNewsActivity.this, "http://services.example/icity/c/api.inlcity/getContentListByPage", mParams2) {
                            @Override
                            public void onIcityError(Call call, Exception e) {
                                MyApplication.get().logger.e("onIcityError: " + e.toString());
                                closeProgressDialog();
                                ToastUtils.showShortToast(WHSearchNewsActivity.this, "服务器异常,获取资讯列表失败！");
                            }

                            @Override
                            public void onIcityResponse(int code, String response) {
                                // Closing here rather than after the time request keeps the dialog
                                // up across both calls.
                                closeProgressDialog();
                                MyApplication.get().logger.e("onIcityResponse: " + response);
                                noticeList = null;
                                try {
                                    noticeList = JsonParser.getObject(response, NoticeCountList.class);
                                } catch (Exception e) {
                                }
                                if (noticeList == null) {
                                    Toast.makeText(WHSearchNewsActivity.this, "未得到数据", Toast.LENGTH_LONG).show();
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    newsItems.addAll(noticeList.getData());
                                    newsAdapter = new NewsListAdapter(WHSearchNewsActivity.this);
                                    listView.setAdapter(newsAdapter);
                                    newsAdapter.setData(newsItems);
                                }
                            }
                        };
                    }
                });
    }
}
