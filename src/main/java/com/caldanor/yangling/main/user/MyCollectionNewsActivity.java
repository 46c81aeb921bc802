/*
 * Lists the user's saved news articles page by page below a header with avatar, nickname and sex
 * icon, with a weather strip in the top bar. onCreate looks up the views, requests the weather,
 * and either binds the UserInfoBean from the intent or requests it; the list itself is loaded from
 * onResume through onRefresh. onRefresh rewinds the paging fields and calls loadFavorites, and
 * each load-more gesture calls it again for the following page while hasMore is set. The request
 * callbacks share items, page, hasMore, needReset and requestSeq with these methods, and only the
 * reply whose number matches the latest request is applied.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.classic.ClassicRefreshView;
import com.squareup.picasso.Picasso;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.CircleTransform;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.bean.WeatherBean;
import com.caldanor.yangling.main.news.adapter.NewsListAdapter;
import com.caldanor.yangling.main.news.bean.HomeMsgNewsOfDayBean;
import com.caldanor.yangling.main.user.bean.UserInfoBean;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Passed to the refresh layout in initViews as both its refresh listener and its load-more
 * listener, so the pull and load-more gestures land in onRefresh and onLoadMore.
 */
public class MyCollectionNewsActivity extends BaseActivity implements  CanRefreshLayout.b,CanRefreshLayout.c {

    private TextView tempText;
    private ImageView weatherImage;
    private ImageView topRightImage;
    private TextView topLeftText;
    /**
     * Back area made visible in initViews; it sets result 201 and finishes, as the hidden left
     * text would.
     */
    private RelativeLayout backLayout;

    // 新闻页
    private ImageView headerImage;
    private TextView nameText;
    private ImageView sexImage;
    private RelativeLayout contentLayout;
    private RelativeLayout commentListLayout;
    private ListView listView;
    private CanRefreshLayout refreshLayout;
    private ClassicRefreshView refreshHeader;

    private UserInfoBean userInfo;
    private View emptyView;
    private View footerView;

    /**
     * Rows from every page loaded since the last refresh, passed to the adapter after each applied
     * reply and cleared only inside a reply while needReset is set.
     */
    private ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> items = new ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>();
    private NewsListAdapter adapter;
    /**
     * One-based page to request next: onRefresh sets 1 and each applied reply reporting a next
     * page adds one, so page 1 and page 2 replies with more data leave it at 3.
     */
    private int page = 1;
    /**
     * Turned off when a reply has no next page or the list is empty; onLoadMore then only stops
     * its indicator.
     */
    private boolean hasMore = true;
    /**
     * Raised by onRefresh and lowered only by an applied 90502 reply, so a failed refresh still
     * makes the next applied reply replace the rows.
     */
    private boolean needReset = false;
    private ProgressDialogHelper progress = ProgressDialogHelper.getInstance();
    /**
     * Limits the progress dialog to the first load of this activity.
     */
    private boolean firstLoad = true;
    /**
     * Numbers each favourites request. Only the reply to the latest one is applied.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_news);

        initViews();
        loadWeather();
        // Without this extra the header stays as the layout draws it until the detail request
        // answers.
        userInfo = (UserInfoBean)getIntent().getSerializableExtra("userInfoBean");
        if(userInfo != null) {
            bindUserInfo();
        } else {
            loadUserDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the initial list load and every reload on returning
        // to the screen go through onRefresh.
        onRefresh();
    }

    private void loadWeather() {
        String url = "http://services.example/icity/owc/homeWeather"
                + "?province=" + this.getString(R.string.default_province) + "&city=" + AppParams.getCityName(this);
        // Errors and result codes other than 90502 leave the top bar unchanged.
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
            }

            @Override
            public void onIcityResponse(int resultCode, String result) {
                switch (resultCode) {
                    case 90502:
                        WeatherBean weatherBean = JsonParser.getObject(result, WeatherBean.class);
                        if (weatherBean.getTempRange() != null){
                            tempText.setText(weatherBean.getTempRange());
                        }
                        if (weatherBean.getWeatherType() != null) {
                            // The weather type names a drawable resource in the app package, so a
                            // type X shows the drawable named X.
                            weatherImage.setImageResource(getResources().getIdentifier(
                                    weatherBean.getWeatherType(), "drawable", getApplicationInfo().packageName));
                        }
                        break;
                }
            }
        };
    }

    private void initViews() {
        tempText = (TextView) findViewById(R.id.tv_user_fragment_topbar_tmp);
        weatherImage = (ImageView) findViewById(R.id.iv_user_fragment_topbar_weather);
        topRightImage = (ImageView) findViewById(R.id.tv_user_fragment_topbar_right);
        backLayout = (RelativeLayout)findViewById(R.id.iv_common_back);
        backLayout.setVisibility(View.VISIBLE);
        topLeftText = (TextView) findViewById(R.id.tv_user_fragment_topbar_left);
        topRightImage.setVisibility(View.GONE);
        // The left text is hidden, so the back layout is the visible close control; both listeners
        // set the same result.
        topLeftText.setVisibility(View.GONE);
        topLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(201);
                MyCollectionNewsActivity.this.finish();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(201);
                MyCollectionNewsActivity.this.finish();
            }
        });

        headerImage = (ImageView) findViewById(R.id.my_collection_news_header);
        nameText = (TextView) findViewById(R.id.my_collection_news_name);
        sexImage = (ImageView) findViewById(R.id.my_collection_news_sex);

        commentListLayout = (RelativeLayout) findViewById(R.id.comment_list_ll);
        listView = (ListView) findViewById(R.id.can_content_view);
        refreshLayout = (CanRefreshLayout) findViewById(R.id.refresh);
        refreshHeader = (ClassicRefreshView) findViewById(R.id.can_refresh_header);
        refreshHeader.setCompleteStr(getString(R.string.canrefresh_header_complete));
        refreshHeader.setPullStr(getString(R.string.canrefresh_header_pull_str));
        refreshHeader.setRefreshingStr(getString(R.string.canrefresh_header_loading));
        refreshHeader.setReleaseStr(getString(R.string.canrefresh_header_release));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.my_collection_news_rl);

        // End-of-list footer, shown once the last page of a non-empty list has arrived.
        footerView = LayoutInflater.from(this).inflate(R.layout.common_loadmore_footer, null, true);
        FrameLayout footer = new FrameLayout(this);
        footer.addView(footerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Only the inner view's visibility is switched later, and the FrameLayout wrapper stays in
        // the list; it is added before setAdapter, as older platform versions require.
        listView.addFooterView(footer);

        adapter = new NewsListAdapter(this,"");
        adapter.isMine(true);
        listView.setAdapter(adapter);
        footerView.setVisibility(View.GONE);

        // An empty listener still makes the layout clickable, so it takes taps on itself.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void bindUserInfo(){
        // 图像显示
        String imgUrl = userInfo.getImgUrl();
        // The avatar is loaded only when StringUtils.isEmpty returns false.
        if (!StringUtils.isEmpty(imgUrl)) {
            if (imgUrl.startsWith("http")) {
                Picasso.with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.avatar_default)
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform())
                        .into(headerImage);
            } else {
                Picasso.with(this)
                        .load("http://services.example/icity" + imgUrl)
                        .placeholder(R.drawable.avatar_default)
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform())
                        .into(headerImage);
            }
        }

        // 名字显示
        nameText.setText(userInfo.getNickName());

        // 性别显示
        if (StringUtils.isEmpty(userInfo.getSex())) {
            // Whether the sex icon is shown depends only on StringUtils.isEmpty of the value.
            sexImage.setVisibility(View.GONE);
        } else {
            sexImage.setVisibility(View.VISIBLE);
        }
        // Chosen even when the icon is hidden: only the exact value 男 selects user_man, and any
        // other value, null included, selects user_female.
        if ("男".equals(userInfo.getSex())) {
            sexImage.setImageResource(R.drawable.user_man);
        } else {
            sexImage.setImageResource(R.drawable.user_female);
        }
    }

    /**
     * Requests the user's details when the intent carried none; on a 90502 reply the parsed bean
     * replaces userInfo and is bound straight away.
     */
    private void loadUserDetail() {
        String url = "http://services.example/icity/cust/detail";
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
            }

            @Override
            public void onIcityResponse(int resultCode, String result) {
                switch (resultCode) {
                    case 90502:
                        userInfo = JsonParser.getObject(result, UserInfoBean.class);
                        bindUserInfo();
                        break;
                }
            }
        };
    }

    private void loadFavorites() {
        if(this.firstLoad) {
            progress.showProgressDialog(this, "", this.getString(R.string.progressing));
            this.firstLoad=false;
        }
        // Twelve items per page, with the page taken from the shared field that onRefresh or the
        // previous reply has set.
        String url = "http://services.example/icity/cust/favoriteNews"+"?page="+page+"&limit=12";
        // Numbered before the request goes out so the callbacks can check it later; a refresh
        // issued during an older load makes that older reply be ignored.
        final int seq = ++requestSeq;
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                // Closed before the sequence check, so a stale reply still removes the dialog
                // while the indicators are left to the current request.
                progress.closeProgressDialog();
                if (seq != requestSeq) {
                    return;
                }
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }

            @Override
            public void onIcityResponse(int resultCode, String result) {
                progress.closeProgressDialog();
                if (seq != requestSeq) {
                    return;
                }
                switch (resultCode) {
                    case 90502:
                        HomeMsgNewsOfDayBean data = JsonParser.getObject(result, HomeMsgNewsOfDayBean.class);
                        // Old rows are cleared only once the refreshed first page arrives, so they
                        // stay on screen while the refresh is in flight.
                        if(needReset) {
                            items.clear();
                        }

                        // A null bean or item list adds no rows and also counts as having no next
                        // page further down.
                        if (data != null && data.getItems() != null) {
                            items.addAll(data.getItems());
                        }
                        // An empty list after merging shows the empty view and stops paging.
                        if (items.size() == 0) {
                            hasMore = false;

                            LayoutInflater inflater = LayoutInflater.from(MyCollectionNewsActivity.this);

                            // Inflated and centred in the list's container on the first empty
                            // reply only; later empty replies just show it again.
                            if (emptyView == null) {
                                emptyView = inflater.inflate(R.layout.home_msg_news_of_day_listview_header, null, true);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.alignWithParent = true;
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                emptyView.setLayoutParams(params);

                                commentListLayout.addView(emptyView);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }

                        adapter.setData(items);
                        adapter.notifyDataSetChanged();


                        // For example, a reply for page 2 with a next page sets page to 3, while a
                        // last page disables load-more and shows the end footer only when rows
                        // exist.
                        if (data != null && data.isHasNextPage()) {
                            page++;
                        } else {
                            hasMore = false;
                            refreshLayout.setLoadMoreEnabled(false);
                            if(items.size() != 0) {
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                footerView.setVisibility(View.GONE);
                            }
                        }

                        // Lowered only after the rows were replaced, so following load-more
                        // replies append.
                        needReset = false;
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();

                        break;

                    // Other result codes stop both indicators but leave the rows and paging fields
                    // as they are.
                    default:
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        break;
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // The empty view keeps its current visibility here; the reply decides whether it stays
        // shown.
        needReset = true;
        page = 1;
        hasMore = true;
        // Load-more may have been switched off by an earlier last page, so it is turned back on
        // for the new run.
        refreshLayout.setLoadMoreEnabled(true);
        footerView.setVisibility(View.GONE);
        loadFavorites();
    }

    @Override
    public void onLoadMore() {
        if(hasMore) {
            loadFavorites();
        } else {
            // No request is made once paging has ended; only the indicator is stopped.
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super finishes the activity, so the caller receives 201, as with the back
        // layout.
        setResult(201);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; no result closes this screen.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
