/*
 * Shows the signed-in user's saved government-service entries as a paged list under a header with
 * the user's avatar, nickname and sex icon, with a weather strip in the top bar. onCreate looks up
 * the views, starts the weather request, and then either binds a UserInfoBean passed in the intent
 * or requests one. The list is first loaded from onResume, which calls onRefresh. onRefresh
 * rewinds the paging fields and calls loadCollections, and each load-more gesture calls it again
 * for the next page while hasMore holds. The IcityRequest callbacks share items, page, hasMore,
 * needReset and requestSeq with these methods, and only the reply numbered like the latest request
 * is applied.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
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
import com.caldanor.yangling.main.government.adapter.GovListRightAdapter;
import com.caldanor.yangling.main.government.bean.GovListBean;
import com.caldanor.yangling.main.user.bean.MyCollectionGovBean;
import com.caldanor.yangling.main.user.bean.UserInfoBean;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Registered in initViews as both the pull-to-refresh and the load-more listener of the refresh
 * layout, so onRefresh and onLoadMore are driven by the user's gestures; onRefresh is also called
 * from onResume.
 */
public class MyCollectionGovActivity extends BaseActivity implements CanRefreshLayout.b, CanRefreshLayout.c {

    private TextView tempText;
    private ImageView weatherImage;
    private ImageView topRightImage;
    private TextView topLeftText;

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
     * Holds the rows of every page loaded since the last refresh; the same list is handed to the
     * adapter after each applied reply and is cleared only inside a reply while needReset is set.
     */
    private ArrayList<GovListBean> items = new ArrayList<>();
    private GovListRightAdapter adapter;
    /**
     * Next page to request, starting at 1: onRefresh sets it to 1 and each applied reply that
     * reports a next page adds one, so after two such replies the next request asks for page=3.
     */
    private int page = 1;
    /**
     * Cleared when a reply reports no next page or leaves the list empty; while it is false,
     * onLoadMore stops the indicator instead of requesting.
     */
    private boolean hasMore = true;
    /**
     * Set by onRefresh and cleared only by an applied 90502 reply, so after an error or another
     * result code the next applied reply still clears the old rows first.
     */
    private boolean needReset = false;
    private ProgressDialogHelper progress = ProgressDialogHelper.getInstance();
    /**
     * Lets only the first load of this activity show the progress dialog; later loads show none.
     */
    private boolean firstLoad = true;
    /**
     * Numbers each favourites request. Only the reply to the latest one is applied.
     */
    private int requestSeq = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_gov);

        // Views must be looked up first because bindUserInfo and the request callbacks write
        // straight into them.
        initViews();
        loadWeather();
        // When the caller passes nothing under this key, the header is filled once the detail
        // request answers.
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("userInfoBean");
        if(userInfo != null) {
            bindUserInfo();
        } else {
            loadUserDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start as well as on every return to this screen, so the list is
        // reloaded from page 1 each time the activity comes to the front.
        onRefresh();
    }

    private void loadWeather() {
        String url = "http://services.example/icity/owc/homeWeather"
                + "?province=" + this.getString(R.string.default_province) + "&city=" + AppParams.getCityName(this);
        // Only a 90502 reply changes the top bar; an error or any other code leaves the layout's
        // defaults in place.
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
                            // The weather type string is used as a drawable resource name in the
                            // app package, so a type X shows the drawable named X.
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
        topLeftText = (TextView) findViewById(R.id.tv_user_fragment_topbar_left);
        topRightImage.setVisibility(View.GONE);
        // The text is blank spaces, so the view shows only the close icon while the spaces still
        // give it width to tap.
        topLeftText.setText("          ");
        topLeftText.setGravity(Gravity.CENTER);
        Drawable left = getResources().getDrawable(R.drawable.web_close);
        topLeftText.setCompoundDrawablePadding(10);
        // setCompoundDrawables draws a drawable only within bounds set beforehand; here the icon
        // is drawn 7 px narrower and 10 px shorter than its minimum size, so a 40x40 drawable is
        // drawn at 33x30.
        left.setBounds(0, 0, left.getMinimumWidth() - 7, left.getMinimumHeight() - 10);
        topLeftText.setCompoundDrawables(left, null, null, null);
        topLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives 201; the back key does
                // the same in onBackPressed.
                setResult(201);
                MyCollectionGovActivity.this.finish();
            }
        });
        topRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCollectionGovActivity.this, SettingActivity.class);
                MyCollectionGovActivity.this.startActivity(intent);

            }
        });

        contentLayout = (RelativeLayout) findViewById(R.id.my_collection_gov_rl);
        sexImage = (ImageView) findViewById(R.id.my_collection_gov_sex);
        nameText = (TextView) findViewById(R.id.my_collection_gov_name);
        headerImage = (ImageView) findViewById(R.id.my_collection_gov_header);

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

        // Shown at the end of the list once the last page has been loaded.
        footerView = LayoutInflater.from(this).inflate(R.layout.common_loadmore_footer, null, true);
        FrameLayout footer = new FrameLayout(this);
        footer.addView(footerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Later code hides and shows the inner view, while the FrameLayout wrapper stays in the
        // list; the footer is added before setAdapter, which older platform versions require.
        listView.addFooterView(footer);

        adapter = new GovListRightAdapter(this);
        listView.setAdapter(adapter);
        footerView.setVisibility(View.GONE);

        // Setting a listener, even an empty one, makes the layout clickable, so taps on it are
        // taken by the layout itself.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void bindUserInfo(){
        // 图像显示
        String imgUrl = userInfo.getImgUrl();
        // The avatar is loaded only when StringUtils.isEmpty returns false. Otherwise the image
        // keeps whatever the layout gives it.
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
        // The icon is chosen even while hidden: only the exact value 男 gives user_man, and every
        // other value, null included, gives user_female.
        if ("男".equals(userInfo.getSex())) {
            sexImage.setImageResource(R.drawable.user_man);
        } else {
            sexImage.setImageResource(R.drawable.user_female);
        }
    }

    private void loadCollections() {
        if(this.firstLoad) {
            progress.showProgressDialog(this, "", this.getString(R.string.progressing));
            this.firstLoad=false;
        }
        // Twelve rows per page; the page number is read from the shared field, so onRefresh or an
        // earlier reply must set it before this call.
        String url = "http://services.example/icity/cust/myGov?page="+page+"&limit=12";
        // The number is taken before the request starts so both callbacks can compare against
        // requestSeq later; a refresh started while an older page is still loading makes that
        // older reply be dropped.
        final int seq = ++requestSeq;
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                // The dialog is closed before the sequence check, so even a stale reply dismisses
                // it, while the indicators are left to the newer request.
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
                // Other result codes close the dialog and stop the refresh indicators but leave the
                // rows and the paging state as they are.
                switch (resultCode) {
                    case 90502:

                        MyCollectionGovBean data = JsonParser.getObject(result, MyCollectionGovBean.class);
                        // Clearing happens on arrival, not in onRefresh, so the old rows stay
                        // visible until the refreshed first page comes in.
                        if(needReset) {
                            items.clear();
                        }

                        // A null bean or null item list adds nothing, and the check further down
                        // also treats it as having no next page.
                        if (data != null && data.getItems() != null) {
                            items.addAll(data.getItems());
                        }
                        // An empty result after merging, such as a first page with no items, shows
                        // the empty view and stops further paging.
                        if (items.size() == 0) {
                            hasMore = false;
                            LayoutInflater inflater = LayoutInflater.from(MyCollectionGovActivity.this);

                            // The empty view is inflated and centred in the list's container only
                            // once; later empty replies just make it visible again.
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


                        // For example, page 1 with a next page moves page to 2 and keeps load-more
                        // on, while a last page turns load-more off and shows the end footer only
                        // if there are rows, since an empty list shows the empty view instead.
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

                        // Reset only here, after the rows were replaced, so the next load-more
                        // reply appends rather than clears.
                        needReset = false;
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();

                        break;

                    default:
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        break;
                }
            }
        };
    }

    /**
     * Fetches the user's details when none were passed in; errors and other result codes leave the
     * header as the layout draws it.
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

    @Override
    public void onRefresh() {
        // The empty view is hidden up front, and the reply decides whether it comes back.
        if(emptyView!=null) {
            emptyView.setVisibility(View.GONE);
        }
        needReset = true;
        page = 1;
        hasMore = true;
        // An earlier last page may have turned load-more off, so it is enabled again for the new
        // paging run.
        refreshLayout.setLoadMoreEnabled(true);
        footerView.setVisibility(View.GONE);
        loadCollections();
    }

    @Override
    public void onLoadMore() {
        if(hasMore) {
            loadCollections();
        } else {
            // With no more pages the load-more indicator is stopped at once, and no request is
            // made.
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super, which finishes the activity, so the caller receives 201 just as with
        // the close button.
        setResult(201);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes itself only when both codes are 104; any other pair gets only the base class
        // handling.
        if(requestCode == 104 && resultCode == 104) {
            finish();
        }
    }
}
