/*
 * Shows a profile header (avatar, nickname, sex icon), a weather badge in the top bar and a paged
 * list of comments with pull-to-refresh and load-more. onCreate wires the views, starts the
 * weather request, and either shows the user passed in the intent or fetches it. The list is first
 * loaded by onResume, which calls onRefresh on every resume. onRefresh resets to page 1 and
 * onLoadMore continues; both funnel into loadComments, whose callbacks share page, hasMore,
 * isRefreshing and requestSeq with them. Both exit paths return result 201 to the caller.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.caldanor.yangling.base.json.ResponseErrorHandler;
import com.caldanor.yangling.base.util.CircleTransform;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.adapter.CommentAdapter;
import com.caldanor.yangling.main.common.bean.CommentBean;
import com.caldanor.yangling.main.common.bean.WeatherBean;
import com.caldanor.yangling.main.user.bean.UserInfoBean;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Implements the refresh layout's two listener interfaces; initViews registers this activity as
 * both the refresh and load-more listener, so onRefresh and onLoadMore below are their callbacks.
 */
public class MyCommentActivity extends BaseActivity implements CanRefreshLayout.b, CanRefreshLayout.c{
    private ImageView headerImage,topbarRightIcon,weatherImage,sexImage;
    private TextView nameText,topbarLeftText,temperatureText;
    private RelativeLayout backLayout,commentListLayout,commentRootLayout;
    private UserInfoBean userInfo;
    /**下拉刷新**/
    private CanRefreshLayout refreshLayout;
    private ClassicRefreshView refreshHeader;
    private ListView contentListView;
    private View footerView,emptyView;
    private CommentAdapter commentAdapter;
    /**
     * Rows accumulated across pages; the same list instance is handed to the adapter after every
     * accepted reply, cleared on a refresh and appended to on load-more.
     */
    private ArrayList<CommentBean.ItemsEntity> comments = new ArrayList<>();
    /**
     * Next page to request; reset to 1 by onRefresh and incremented only after a reply says a next
     * page exists.
     */
    private int page = 1;
    /**
     * Becomes false once a reply reports no next page or an empty list; onLoadMore then closes the
     * load-more indicator without sending a request.
     */
    private boolean hasMore = true;
    /**
     * Set by onRefresh and cleared only after an accepted successful reply, so that reply replaces
     * the list instead of appending. After an error it stays set, and the next accepted reply
     * still replaces the list.
     */
    private boolean isRefreshing = false;
    private ProgressDialogHelper progressHelper= ProgressDialogHelper.getInstance();
    /**
     * Limits the blocking progress dialog to the very first list request; later loads rely on the
     * pull header and footer.
     */
    private boolean firstLoad = true;
    /**
     * Counter stamped on each list request; a callback whose stamp no longer equals it belongs to
     * a superseded request and is ignored. Example: a refresh takes seq 1 and a load-more sent
     * before its reply takes seq 2, so the reply for seq 1 is dropped.
     */
    private int requestSeq = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        initViews();
        loadWeather();
        // An intent extra avoids a network round trip; without it, fetchUserInfo loads the profile
        // and then calls showUserInfo.
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("userInfoBean");
        if(userInfo != null)
            showUserInfo();
        else
            fetchUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is not loaded in onCreate; this reload from page 1 is the initial load, and it
        // repeats each time the activity comes back to the foreground.
        onRefresh();
    }
    /**
     * 加载天气
     */
    private void loadWeather() {
        String url = "http://portal.example/icity/owc/homeWeather?province=" + getString(R.string.default_province) + "&city=" + AppParams.getCityName(this);
        new IcityRequest(false,this,url,null) {
            @Override
            public void onIcityError(Call call, Exception e) {
            }

            @Override
            public void onIcityResponse(int code, String responseStr) {
                // Success is decided by parseData's result rather than the raw code; only 90502
                // updates the badge, and errors leave it unchanged.
                switch (new ResponseErrorHandler(MyCommentActivity.this).parseData(responseStr)) {
                    case 90502:
                        WeatherBean bean = JsonParser.getObject(responseStr, WeatherBean.class);
                        if (bean.getTempRange() != null) {
                            temperatureText.setText(bean.getTempRange());
                        }
                        if (bean.getWeatherType() != null) {
                            // The weather type text is used as the name of a drawable in the app
                            // package and resolved at run time with getIdentifier.
                            weatherImage.setImageResource(getResources().getIdentifier(bean.getWeatherType(), "drawable", getApplicationInfo().packageName));
                        }
                        break;
                }
            }
        };
    }

    private void initViews() {
        temperatureText = (TextView) findViewById(R.id.tv_user_fragment_topbar_tmp);
        weatherImage = (ImageView) findViewById(R.id.iv_user_fragment_topbar_weather);
        topbarRightIcon = (ImageView)findViewById(R.id.tv_user_fragment_topbar_right);
        backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
        backLayout.setVisibility(View.VISIBLE);
        topbarLeftText = (TextView) findViewById(R.id.tv_user_fragment_topbar_left);
        // The shared top bar is reduced to the back arrow here; the settings icon is hidden, so
        // its click listener below is attached to a hidden view.
        topbarRightIcon.setVisibility(View.GONE);
        topbarLeftText.setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same result code as onBackPressed, so the caller sees 201 whichever way
                // the user leaves.
                setResult(201);
                MyCommentActivity.this.finish();
            }
        });
        topbarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCommentActivity.this, SettingActivity.class);
                MyCommentActivity.this.startActivity(intent);
            }
        });
        headerImage = (ImageView) findViewById(R.id.my_comment_header);
        nameText = (TextView) findViewById(R.id.my_comment_name);
        sexImage = (ImageView) findViewById(R.id.my_comment_sex);
        commentListLayout = (RelativeLayout) findViewById(R.id.comment_list_ll);
        contentListView = (ListView) findViewById(R.id.can_content_view);
        commentRootLayout = (RelativeLayout) findViewById(R.id.my_comment_rl);
        // The footer is wrapped in a FrameLayout, so hiding footerView collapses the wrapper's
        // wrap-content height instead of leaving an empty row. The wrapper is added before
        // setAdapter is called.
        footerView = LayoutInflater.from(this).inflate(R.layout.common_loadmore_footer, null, true);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentListView.addFooterView(layout);
        commentAdapter = new CommentAdapter(this,true);
        contentListView.setAdapter(commentAdapter);
        // The footer starts hidden; it is shown only when the last page has been reached with at
        // least one comment.
        footerView.setVisibility(View.GONE);
        refreshLayout = (CanRefreshLayout) findViewById(R.id.refresh);
        refreshHeader = (ClassicRefreshView) findViewById(R.id.can_refresh_header);
        refreshHeader.setCompleteStr(getString(R.string.canrefresh_header_complete));
        refreshHeader.setPullStr(getString(R.string.canrefresh_header_pull_str));
        refreshHeader.setRefreshingStr(getString(R.string.canrefresh_header_loading));
        refreshHeader.setReleaseStr(getString(R.string.canrefresh_header_release));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The empty listener makes the root layout clickable, so taps on it are consumed there and
        // do nothing.
        commentRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    private void showUserInfo(){
        String imgUrl = userInfo.getImgUrl();
        if(!StringUtils.isEmpty(imgUrl)){
            // Absolute addresses load as they are; any other value is treated as a server-relative
            // path and prefixed with the portal base. Both branches use the default avatar as
            // placeholder and error image and crop the result to a circle.
            if(imgUrl.startsWith("http")){
                Picasso.with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.avatar_default)
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform())
                        .into(headerImage);
            }else{
                imgUrl = "http://portal.example/icity" + imgUrl;
                Picasso.with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.avatar_default)
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform())
                        .into(headerImage);
            }
        }
        nameText.setText(userInfo.getNickName());
        // The icon is hidden when sex is empty. Otherwise the literal "男" selects the man drawable
        // and any other value selects the female one.
        if(StringUtils.isEmpty(userInfo.getSex()))
            sexImage.setVisibility(View.GONE);
        else
            sexImage.setVisibility(View.VISIBLE);
        if ("男".equals(userInfo.getSex())) {
            sexImage.setImageResource(R.drawable.user_man);
        } else {
            sexImage.setImageResource(R.drawable.user_female);
        }
    }
    private void fetchUserInfo(){
        String url = "http://portal.example/icity/cust/detail";
        new IcityRequest(false,this,url,null) {
            @Override
            public void onIcityError(Call call, Exception e) {
            }

            @Override
            public void onIcityResponse(int code, String responseStr) {
                // Unlike loadWeather, this checks the raw response code rather than parseData's
                // result; errors and other codes leave the header as laid out.
                switch (code) {
                    case 90502:
                        userInfo = JsonParser.getObject(responseStr, UserInfoBean.class);
                        showUserInfo();
                        break;
                }
            }
        };
    }
    /**
     * Requests one page of 12 comments for the current page value and merges the reply into
     * comments according to isRefreshing.
     */
    private void loadComments(){
        if (firstLoad) {
            progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
            firstLoad = false;
        }
        String url = "http://portal.example/icity/cust/comments?page=" + page + "&limit=12";
        final int seq = ++requestSeq;
        new IcityRequest(false,this,url,null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                // The dialog is closed before the staleness check, so even a superseded reply
                // dismisses it. Only the current request completes the refresh and load-more
                // indicators.
                progressHelper.closeProgressDialog();
                if (seq != requestSeq) {
                    return;
                }
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }

            @Override
            public void onIcityResponse(int code, String responseStr) {
                progressHelper.closeProgressDialog();
                if (seq != requestSeq) {
                    return;
                }
                switch (code) {
                    case 90502:
                        CommentBean commentBean = JsonParser.getObject(responseStr, CommentBean.class);
                        // A refresh clears the list before appending, so page 1 replaces the old
                        // rows; a null bean adds nothing.
                        if (isRefreshing) {
                            comments.clear();
                        }
                        if (commentBean != null) {
                            comments.addAll(commentBean.getItems());
                        }
                        // Empty result: load-more stops, and a placeholder view is inflated once
                        // and centred in the list container. Later empty results only make it
                        // visible again.
                        if (comments.size() == 0) {
                            comments.clear();
                            hasMore = false;
                            LayoutInflater inflater = LayoutInflater.from(MyCommentActivity.this);
                            if (emptyView == null) {
                                emptyView = inflater.inflate(R.layout.home_msg_news_of_day_listview_header, null, true);
                                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                rp.alignWithParent = true;
                                rp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                emptyView.setLayoutParams(rp);
                                commentListLayout.addView(emptyView);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        commentAdapter.setData(comments);
                        commentAdapter.notifyDataSetChanged();
                        //根据是否有下一页更新加载布局
                        if (commentBean != null && commentBean.isHasNextPage()) {
                            page++;
                        }else{
                            hasMore = false;
                            refreshLayout.setLoadMoreEnabled(false);
                            if(comments.size() != 0)
                                footerView.setVisibility(View.VISIBLE);
                            else
                                footerView.setVisibility(View.GONE);
                        }
                        // Clearing the flag here means only this accepted reply replaced the list;
                        // later load-more replies append.
                        isRefreshing = false;
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        break;
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        page = 1;
        hasMore = true;
        refreshLayout.setLoadMoreEnabled(true);
        footerView.setVisibility(View.GONE);
        loadComments();
    }

    @Override
    public void onLoadMore() {
        // Past the last page no request is made, and the indicator is closed directly.
        if(hasMore)
            loadComments();
        else
            refreshLayout.loadMoreComplete();
    }

    @Override
    public void onBackPressed() {
        setResult(201);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 104 also closes this screen; requestCode 109 returning resultCode 108 scrolls
        // the list back to the top.
        if (resultCode == 104) {
            finish();
        }else if(109 == requestCode && resultCode == 108){
            scrollToListviewTop(contentListView);
        }
    }
    /** 滚到listview顶部 */
    public static void scrollToListviewTop(final AbsListView listView) {
        listView.smoothScrollToPosition(0);
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView.getFirstVisiblePosition() > 0) {
                    listView.smoothScrollToPosition(0);
                    mHandler.postDelayed(this, 100);
                }
            }
        }, 100);
    }
}
