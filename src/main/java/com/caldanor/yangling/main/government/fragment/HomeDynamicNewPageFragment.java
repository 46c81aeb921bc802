/*
 * Builds the home screen of the government-services section: a title bar with a city picker,
 * search, message and scan entries, above a list whose only row is a header holding a banner, a
 * notice marquee, navigation rows, two icon grids and a two-page hot-search pager. onCreateView
 * loads the title and icon resource arrays first, then initViews finds the views and builds every
 * adapter from those arrays. onActivityCreated starts a request chain that fetches the server
 * time, derives an encrypted token from it and then asks for notices that feed the marquee. The
 * city picker is an ExpandableListView whose open state lives in the city TextView's tag (0
 * closed, 1 open); it is filled by loadCityList on the first open, and a pick is written back to
 * MyApplication as chosen city name, code and banner region. Clicks across the page become Intents
 * to H5 or native activities, and some of them first require login.
 */
package com.caldanor.yangling.main.government.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.NoticeCountList;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StatusBarUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.base.view.XListView.XListView;
import com.caldanor.yangling.main.common.CaptureActivity;
import com.caldanor.yangling.main.common.MessageListActivity;
import com.caldanor.yangling.main.common.SearchHomeActivity;
import com.caldanor.yangling.main.government.BusinessAppraiseActivity;
import com.caldanor.yangling.main.government.BusinessComplaintActivity;
import com.caldanor.yangling.main.government.HallMapActivity;
import com.caldanor.yangling.main.government.MyAdvisoryActivity;
import com.caldanor.yangling.main.government.ProgressQueryActivity;
import com.caldanor.yangling.main.government.UPMarqueeView;
import com.caldanor.yangling.main.government.adapter.CityExpandableAdapter;
import com.caldanor.yangling.main.government.adapter.CityListAdapter;
import com.caldanor.yangling.main.government.adapter.GovSearchAppAdapter;
import com.caldanor.yangling.main.government.adapter.GovSearchAppTwoAdapter;
import com.caldanor.yangling.main.government.adapter.GovServiceAdapter;
import com.caldanor.yangling.main.government.adapter.GovServiceAdapter2;
import com.caldanor.yangling.main.government.bean.CityBean;
import com.caldanor.yangling.main.government.bean.GovAppBean;
import com.caldanor.yangling.main.government.bean.HomeBannerBean;
import com.caldanor.yangling.main.government.bean.WHInfoBean;
import com.caldanor.yangling.main.government.whactivity.MoreNewsActivity;
import com.caldanor.yangling.main.government.whactivity.NewsDetailActivity;
import com.caldanor.yangling.main.government.whactivity.WHh5Activity;
import com.caldanor.yangling.main.government.whactivity.WHhallh5Activity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhy.http.okhttp.OkHttpUtils;

import fj.mtsortbutton.lib.SoreButton;
import fj.mtsortbutton.lib.a.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Serves as XListView's listener (onRefresh, onLoadMore), the banner's page-click listener
 * (onPageClick), and the view control handed to the hot-search SoreButton through
 * setViewControl(this).
 */
public class HomeDynamicNewPageFragment extends Fragment implements XListView.XListViewListener, MZBannerView.BannerPageClickListener, b {
    /**
     * Holds the stored refresh label read from MyApplication; only updateRefreshTime(false)
     * assigns it.
     */
    private String refreshTime;


    /**
     * One shared helper: every request path shows the dialog before sending and closes it in its
     * callbacks.
     */
    private ProgressDialogHelper dialogHelper = ProgressDialogHelper.getInstance();
    /**
     * Cleared by onRefresh and set back to true 10 000 ms later by a java.util.Timer task, which
     * runs on the Timer's own thread rather than the UI thread.
     */
    private boolean refreshAllowed = true;//10s内只允许刷新一次

    /**
     * Captured in onAttach and used as the Context for intents, adapters, dialogs and preferences;
     * it is null until the fragment is attached.
     */
    private Activity activity;
    public Handler handler = null;

    private MZBannerView bannerView;

    // title
    private TextView mainSearchText;
    private RelativeLayout titleRelativeLayout;
    private RelativeLayout titleBgLayout;
    private ImageView msgIcon;
    private ImageView zxingIcon;

    private int titleHeight;
    private int topMargin;
    private int titleScrollHeight;

    private XListView contentListView;
    private SharedPreferences userInfoPreferences;
    private RelativeLayout mainSearchLayout;
    private ImageView searchNewsIcon;
    FrameLayout newsOfDayLayout;
    private LinearLayout informLayout;
    private GridView serverGrid;
    private GridView hotThemeGrid;
    private SoreButton hotSearchButton;
    private RelativeLayout businessSearchLayout;
    private ImageView capacityRobotIcon;
    private TextView moreHotThemeText;
    private UPMarqueeView noticeMarqueeView;
    /**
     * A new empty list is created before each notice request, so a response that doesn't parse
     * leaves it empty and the marquee shows its placeholder row.
     */
    private List<NoticeCountList.DataBean> noticeList;
    private NoticeCountList noticeCountList;
    /**
     * Filled only by getNoticDataFromNet; a new list is made for each request.
     */
    private List<WHInfoBean.DataBean> whInfoList;
    private WHInfoBean whInfo;
    private HomeBannerBean homeBanner;

    /**
     * Parallel arrays: titles and icons are read at the same index, so each titles array must have
     * at least as many entries as its icon array, and navDescriptions and navIcons at least as
     * many as navTitles.
     */
    private String[] navTitles, serviceTitles, hotThemeTitles;
    private String[] navDescriptions;
    private int[] navIcons, serviceIcons, hotThemeIcons, searchIcons, searchIconsTwo;


    /**
     * Mirrors the city name shown in the top bar; it starts as MyApplication's city name and
     * follows the picked city afterwards.
     */
    private String choiceCityName = "";

    /**
     * One layout id per hot-search page; the two identical entries give pages 0 and 1, whose
     * content differs only through setView's position.
     */
    private List<Integer> hotSearchViews;

    private String[] searchServiceTitles, searchServiceTitlesTwo;


    /**
     * Groups shown in the city list, with index 0 holding the top-level site itself; onGroupClick
     * reads this list at the clicked group position. It stays null until loadCityList succeeds.
     */
    private ArrayList<CityBean.DataBean.ChildsBeanX> cityChildList;

    private ExpandableListView cityListView;
    private CityExpandableAdapter cityAdapter;
    /**
     * Its tag holds the dropdown state read by the click listener: 0 means closed and 1 means
     * open. Every path that closes the list resets it to 0.
     */
    public TextView topbarCityText;
    private boolean resumed = false;

    /**
     * Pixel gap between the city name and its arrow drawable; getDimension's float is truncated by
     * the cast.
     */
    private int drawablePadding;
    private int cityIndex = 0;


    View headView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page layout is inflated with no parent; the header is inflated separately and its
        // views are looked up through headView in initViews.
        View view = inflater.inflate(R.layout.home_page_frgm_home_new, null);

        newsOfDayLayout = (FrameLayout) view.findViewById(R.id.ll_msg_news_of_day);
        contentListView = (XListView) view.findViewById(R.id.can_content_view);

        headView = inflater.inflate(R.layout.home_page_new_headview, null);

        // These dimensions are read once here, before initViews, because the city label and its
        // handlers use drawablePadding.
        drawablePadding = (int) getResources().getDimension(R.dimen.title_drawable_padding_home);
        titleHeight = getResources().getDimensionPixelOffset(R.dimen.title_height);
        topMargin = getResources().getDimensionPixelOffset(R.dimen.topMargin);
        titleScrollHeight = getResources().getDimensionPixelOffset(R.dimen.title_scroll_height);
        MyApplication.get().logger.d("#####  ##### titleHeight=" + titleHeight);
        userInfoPreferences = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        // Must run before initViews, since initServiceGrid, initHotThemeGrid, setView and
        // HomeListAdapter all index these arrays.
        initResourceArrays();
        initViews(view, headView);


        // The header goes in before setAdapter(null), so the list's only content is this header
        // view; both pull gestures are then switched off.
        contentListView.addHeaderView(headView);
        contentListView.setAdapter(null);
        contentListView.setPullLoadEnable(false);
        contentListView.setPullLoadEnable(false);
        contentListView.setPullRefreshEnable(false);

        //设置下拉刷新的listener
        contentListView.setXListViewListener(this);

        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.msg.updateUI");
        intentFilter.addAction("action.net.updateUI");

        return view;
    }


    /**
     * Loads four title arrays from resources and pairs each of them with a hard-coded icon array
     * of drawable ids: 4 navigation icons, 7 service icons, 8 hot-theme icons and two sets of 8
     * search icons. Entries at the same index belong together.
     */
    private void initResourceArrays() {
        navTitles = getResources().getStringArray(R.array.home_page_new_list_title);
        navIcons = new int[]{
                R.drawable.capacity_answers,
                R.drawable.home_site,
                R.drawable.work_evaluate,
                R.drawable.work_complaint
        };
        navDescriptions = getResources().getStringArray(R.array.home_page_new_list_describe);
        serviceTitles = getResources().getStringArray(R.array.home_page_service_list_title);
        serviceIcons = new int[]{
                R.drawable.service_progress_search,
                R.drawable.service_look,
                R.drawable.service_robot,
                R.drawable.service_guidance,
                R.drawable.service_consult,
                R.drawable.service_fta,
                R.drawable.service_hall,
        };

        hotThemeTitles = getResources().getStringArray(R.array.home_page_hot_theme_list_title);
        hotThemeIcons = new int[]{
                R.drawable.hot_theme_trafic,
                R.drawable.hot_theme_establish,
                R.drawable.hot_theme_housing,
                R.drawable.hot_theme_house,
                R.drawable.hot_theme_papers,
                R.drawable.hot_theme_environmental,
                R.drawable.hot_theme_medical,
                R.drawable.hot_theme_census,
        };
        searchServiceTitles = getResources().getStringArray(R.array.home_page_search_service_list_title);
        searchIcons = new int[]{
                R.drawable.vaccine_search_iv,
                R.drawable.drug_search_iv,
                R.drawable.health_drug_search_iv,
                R.drawable.cosmetics_search_iv,
                R.drawable.drugstore_search_iv,
                R.drawable.credit_search_iv,
                R.drawable.profession_qualification_search_iv,
                R.drawable.cancel_qualification_search_iv,
        };
        searchServiceTitlesTwo = getResources().getStringArray(R.array.home_page_search_service_list_title_two);
        searchIconsTwo = new int[]{
                R.drawable.sanitation_permission_search_iv,
                R.drawable.medical_service_search_iv,
                R.drawable.court_notice_search_iv,
                R.drawable.weather_search_iv,
                R.drawable.scenic_area_search_iv,
                R.drawable.hotel_search_iv,
                R.drawable.academy_searh_iv,
                R.drawable.car_recall_search_iv
        };
    }


    /**
     * The notice request starts here, after onCreateView, because its callbacks touch
     * contentListView and noticeMarqueeView, which must already exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNewsDataFromNet();
    }


    /**
     * Each resume restores the stored refresh label, restarts the banner (paused again in onPause)
     * and re-labels the city. The chosen city name wins when it is non-empty; otherwise
     * MyApplication's city name is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateRefreshTime(false);
        bannerView.start();
        // setTopbarCityName also resets the tag to 0 and binds the top-bar listeners again.
        setTopbarCityName(StringUtils.isEmpty(MyApplication.get().getChoiceCityName())
                ? MyApplication.get().getCityName() : MyApplication.get().getChoiceCityName());


    }

    /**
     * Runs when the fragment is shown or hidden without being destroyed. Shown: the city name is
     * synced from MyApplication and written to the label only when non-empty, so an empty choice
     * keeps the current label. Hidden: the dropdown is collapsed and the tag reset, so the picker
     * is closed the next time the fragment appears.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String choiceCityName = MyApplication.get().getChoiceCityName();
            if (!this.choiceCityName.equals(choiceCityName)) {
                this.choiceCityName = choiceCityName;
            }
            if (!StringUtils.isEmpty(this.choiceCityName)) {
                topbarCityText.setText(this.choiceCityName);
            }

            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
            topbarCityText.setCompoundDrawablePadding(drawablePadding);
            topbarCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (hidden) {
            // The tag must go back to 0 together with hiding the list; otherwise the next tap
            // would take the close branch while the list is already gone.
            topbarCityText.setTag(0);
            cityListView.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(choiceCityName)) {
                topbarCityText.setText(choiceCityName);
            }

            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
            topbarCityText.setCompoundDrawablePadding(drawablePadding);
            topbarCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * 视图初始化
     */

    private void initViews(View view, View headerView) {

        // Title-bar views come from the fragment layout and section views from headerView. Order
        // matters: setTopbarCityName below binds listeners on mainSearchLayout, msgIcon and
        // zxingIcon, so those three must be found first.
        titleRelativeLayout = (RelativeLayout) view.findViewById(R.id.common_title_rl);
        titleBgLayout = (RelativeLayout) view.findViewById(R.id.actionbar_tile_bg);
        StatusBarUtils.initMarginTopWithStatusBarHeight(titleBgLayout, getActivity());
        mainSearchLayout = (RelativeLayout) view.findViewById(R.id.main_search_rl);
        mainSearchText = (TextView) view.findViewById(R.id.main_search_tv);
        titleBgLayout.setBackgroundResource(R.color.title_bg);
        mainSearchLayout.setBackgroundResource(R.drawable.rounded_editview_new);

        //头部条
        topbarCityText = (TextView) view.findViewById(R.id.tv_fragment_topbar_left);
        cityListView = (ExpandableListView) view.findViewById(R.id.home_page_gov_city_list);

        // The marquee lives in the list header, not in the fixed title bar.
        noticeMarqueeView = (UPMarqueeView) headerView.findViewById(R.id.gov_scrolltop);

        msgIcon = (ImageView) view.findViewById(R.id.iv_fragment_topbar_msg);
        zxingIcon = (ImageView) view.findViewById(R.id.iv_fragment_topbar_zxing);
        zxingIcon.setVisibility(View.GONE);
        // The initial label uses MyApplication's city name; onResume later prefers the chosen city
        // when one is set.
        choiceCityName = MyApplication.get().getCityName();
        topbarCityText = (TextView) view.findViewById(R.id.tv_fragment_topbar_left);
        topbarCityText.setTextColor(getResources().getColor(R.color.white));
        searchNewsIcon = (ImageView) view.findViewById(R.id.search_news);
        searchNewsIcon.setVisibility(View.GONE);
        searchNewsIcon.setOnClickListener(itemClickListener);

        cityListView = (ExpandableListView) view.findViewById(R.id.home_page_gov_city_list);

        // Handles a child city: the label shows its title, the list closes with the tag back at 0,
        // and MyApplication stores the name. The city's webRegion is stored as both the chosen
        // city code and the banner region id, so getNoticDataFromNet, which sends
        // getBannerRegionId, follows the picked city.
        cityAdapter = new CityExpandableAdapter(activity, new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(CityBean.DataBean.ChildsBeanX.ChildsBean city) {
                String title = city.getTitle();
                topbarCityText.setText(title);
                choiceCityName = title;
                //收起列表
                cityListView.setVisibility(View.GONE);
                topbarCityText.setTag(0);
                MyApplication.get().setChoiceCityName(title);
                MyApplication.get().setChoiceCityCode(city.getWebRegion());
                MyApplication.get().setBannerRegionId(city.getWebRegion());
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                topbarCityText.setCompoundDrawablePadding(drawablePadding);
                topbarCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        });
        cityListView.setAdapter(cityAdapter);
        // Drops the default expand indicator; the arrow on the city label is the only open or
        // closed cue.
        cityListView.setGroupIndicator(null);
        // A group header is itself a selectable city. Returning true consumes the click, so the
        // group neither collapses nor expands, and the arrow is reset even when there are no
        // groups.
        cityListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // cityChildList is null until the first successful loadCityList, so a click before
                // that only resets the arrow.
                if (cityChildList != null && cityChildList.size() > 0) {
                    String title = cityChildList.get(groupPosition).getTitle();
                    String cityCode = cityChildList.get(groupPosition).getWebRegion();
                    // Titles starting with this prefix are shortened the same way loadCityList
                    // shortens open-city names, so the label matches the stored open-city list.
                    if (title.startsWith("杨凌示范区")) {
                        title = "杨凌";
                    }
                    topbarCityText.setText(title);
                    choiceCityName = title;
                    //收起列表
                    cityListView.setVisibility(View.GONE);
                    topbarCityText.setTag(0);
                    MyApplication.get().setChoiceCityName(title);
                    MyApplication.get().setChoiceCityCode(cityCode);
                    MyApplication.get().setBannerRegionId(cityCode);
                }
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                topbarCityText.setCompoundDrawablePadding(drawablePadding);
                topbarCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                return true;
            }
        });

        // Sets the label and binds the top-bar listeners; this must come after mainSearchLayout,
        // msgIcon and zxingIcon are assigned above.
        setTopbarCityName(choiceCityName);

        // 公共布局
        bannerView = (MZBannerView) headerView.findViewById(R.id.banner);
        informLayout = (LinearLayout) headerView.findViewById(R.id.home_page_new_inform_ll);
        informLayout.setOnClickListener(itemClickListener);
        serverGrid = (GridView) headerView.findViewById(R.id.home_page_server);
        hotThemeGrid = (GridView) headerView.findViewById(R.id.home_page_hot_theme);
        hotSearchButton = (SoreButton) headerView.findViewById(R.id.home_page_hot_search);
        // This fragment is registered as the view control before initHotSearch calls init(), so
        // setView is in place when the pages are built.
        hotSearchButton.setViewControl(this);

        initServiceGrid();
        initHotThemeGrid();
        initHotSearch();

        //业务查询
        businessSearchLayout = (RelativeLayout) view.findViewById(R.id.business_search_rl);
        businessSearchLayout.setOnClickListener(itemClickListener);

        //跳转至智能问答
        capacityRobotIcon = (ImageView) view.findViewById(R.id.capacity_robot);
        capacityRobotIcon.setOnClickListener(itemClickListener);

        moreHotThemeText = (TextView) headerView.findViewById(R.id.more_hot_theme);
        moreHotThemeText.setOnClickListener(itemClickListener);

        // These five header views share itemClickListener, which dispatches on the view id.
        for (int id : new int[]{R.id.ll_home_ll_4, R.id.home_page_new_tv1, R.id.home_page_new_tv2, R.id.home_page_new_tv3, R.id.home_page_new_tv4}) {
            headerView.findViewById(id).setOnClickListener(itemClickListener);
        }
        // One row per navTitles entry; a row click goes to handleNavClick with the row position.
        RecyclerView navList = (RecyclerView) headerView.findViewById(R.id.home_page_new_list);
        navList.setLayoutManager(new LinearLayoutManager(activity));
        navList.setAdapter(new HomeListAdapter());
    }


    /**
     * Two entries with the same layout give a two-page hot-search pager; setView fills page 0 with
     * the first search set and page 1 with the second.
     */
    private void initHotSearch() {
        hotSearchViews = new ArrayList<>();
        hotSearchViews.add(R.layout.hot_search_view_page);
        hotSearchViews.add(R.layout.hot_search_view_page);
        //赋值
        hotSearchButton.setView(hotSearchViews).init();

    }


    /**
     * The loop bound is serviceIcons.length (7), so serviceTitles needs at least seven entries;
     * the last iteration, i = 6, reads serviceTitles[6].
     */
    private void initServiceGrid() {
        List<GovAppBean> list = new ArrayList<>();
        for (int i = 0; i < serviceIcons.length; i++) {
            list.add(new GovAppBean(serviceTitles[i], serviceIcons[i]));
        }
        GovServiceAdapter2 serviceAdapter = new GovServiceAdapter2(activity);
        serviceAdapter.setData(list);
        serverGrid.setAdapter(serviceAdapter);
        serviceAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as the service grid, but it uses GovServiceAdapter and the 8 hot-theme icons,
     * so hotThemeTitles needs at least eight entries.
     */
    private void initHotThemeGrid() {
        List<GovAppBean> list = new ArrayList<>();
        for (int i = 0; i < hotThemeIcons.length; i++) {
            list.add(new GovAppBean(hotThemeTitles[i], hotThemeIcons[i]));
        }
        GovServiceAdapter hotThemeAdapter = new GovServiceAdapter(activity);
        hotThemeAdapter.setData(list);
        hotThemeGrid.setAdapter(hotThemeAdapter);
        hotThemeAdapter.notifyDataSetChanged();
    }

    /**
     * The banner position indexes homeBanner's data list; that entry's NAME and ID go to the news
     * detail screen as "infor_title" and "item_id".
     */
    @Override
    public void onPageClick(View view, int position) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("infor_title", homeBanner.getData().get(position).getNAME());
        intent.putExtra("item_id", homeBanner.getData().get(position).getID());
        activity.startActivity(intent);
    }


    /*
  点击条目监听事件
   */
    private OnClickListener itemClickListener = new OnClickListener() {
        // Dispatches on the clicked view's id, so handleNavClick can reuse the robot case by
        // passing capacityRobotIcon. Ids without a case do nothing. The field is set up at
        // construction, before initViews hands it to views.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 在线投诉
                case R.id.ll_home_ll_4:
                    // The target H5 activity receives a comefrom key and a common_h5_title; most
                    // H5 cases below follow this pattern with different values.
                    Intent i = new Intent(activity, WHh5Activity.class);
                    i.putExtra("comefrom", "AgencyActivity");
                    i.putExtra("common_h5_title", "在线投诉");
                    startActivity(i);
                    break;

                // 政务公告
                case R.id.home_page_new_inform_ll:
                    Intent informIntent = new Intent(activity, MoreNewsActivity.class);
                    startActivity(informIntent);
                    break;
                //办事指南
                case R.id.home_page_new_tv1:
                    Intent guideIntent = new Intent(activity, WHhallh5Activity.class);
                    guideIntent.putExtra("comefrom", "HallActivity");
                    guideIntent.putExtra("common_h5_title", "办事指南");
                    startActivity(guideIntent);
                    break;
                // Gated on login: a logged-in user opens MyAdvisoryActivity, anyone else is sent
                // to login with the login fragment's class name.
                case R.id.home_page_new_tv2:
                    if (LoginUtils.isLogin(activity)) {
                        Intent intent = new Intent(activity, MyAdvisoryActivity.class);
                        startActivity(intent);
                    } else {
                        LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                    }

                    break;
                //预约排队
                case R.id.home_page_new_tv3:
                    Intent queueIntent = new Intent(activity, WHh5Activity.class);
                    queueIntent.putExtra("comefrom", "QueneActivity");
                    queueIntent.putExtra("common_h5_title", "预约排队");
                    startActivity(queueIntent);
                    break;
                // 进度查询
                case R.id.home_page_new_tv4:
                    Intent processIntent = new Intent(activity, ProgressQueryActivity.class);
                    startActivity(processIntent);
                    break;
                case R.id.more_hot_theme:
                    Intent moreThemeIntent = new Intent(activity, WHhallh5Activity.class);
                    moreThemeIntent.putExtra("comefrom", "moreTheme");
                    moreThemeIntent.putExtra("common_h5_title", "更多");
                    startActivity(moreThemeIntent);
                    break;

                // 业务查询
                case R.id.business_search_rl:
                    Intent searchIntent = new Intent(activity, WHhallh5Activity.class);
                    searchIntent.putExtra("comefrom", "IntelligenceActivity");
                    searchIntent.putExtra("common_h5_title", "智能机器人");
                    startActivity(searchIntent);
                    break;
                case R.id.capacity_robot:
                    Intent robotIntent = new Intent(activity, WHhallh5Activity.class);
                    robotIntent.putExtra("comefrom", "intelligent");
                    robotIntent.putExtra("common_h5_title", "智能问答");
                    startActivity(robotIntent);
                    break;
            }
        }
    };

    /**
     * Fills one hot-search page: position 0 gets searchServiceTitles and searchIcons, position 1
     * the "Two" arrays; any other position is left untouched. Both pages inflate the same layout,
     * so each has its own GridView with the same id.
     */
    @Override
    public void setView(View view, int position) {
        switch (position) {
            case 0:
                GridView searchGrid = (GridView) view.findViewById(R.id.home_page_hot_search_gv);
                List<GovAppBean> list = new ArrayList<>();
                for (int i = 0; i < searchIcons.length; i++) {
                    list.add(new GovAppBean(searchServiceTitles[i], searchIcons[i]));
                }
                GovSearchAppAdapter searchAdapter = new GovSearchAppAdapter(activity);
                searchAdapter.setData(list);
                searchGrid.setAdapter(searchAdapter);
                searchAdapter.notifyDataSetChanged();
                break;
            case 1:
                GridView searchTwoGrid = (GridView) view.findViewById(R.id.home_page_hot_search_gv);
                List<GovAppBean> listTwo = new ArrayList<>();
                // The bound is searchIcons.length; with eight entries in both icon arrays it
                // covers searchIconsTwo exactly, and searchServiceTitlesTwo must hold at least
                // eight titles.
                for (int i = 0; i < searchIcons.length; i++) {
                    listTwo.add(new GovAppBean(searchServiceTitlesTwo[i], searchIconsTwo[i]));
                }
                GovSearchAppTwoAdapter searchTwoAdapter = new GovSearchAppTwoAdapter(activity);
                searchTwoAdapter.setData(listTwo);
                searchTwoGrid.setAdapter(searchTwoAdapter);
                searchTwoAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * The index is the RecyclerView position and matches navIcons' order. 0 reuses the robot
     * click, 1 opens the hall map, 2 and 3 require login and otherwise go to login, and any other
     * index is ignored.
     */
    private void handleNavClick(int index) {
        switch (index) {
            // 智能问答
            case 0:
                itemClickListener.onClick(capacityRobotIcon);
                break;
            case 1:
                Intent hallMapIntent = new Intent(activity, HallMapActivity.class);
                startActivity(hallMapIntent);
                break;
            // 办事评价
            case 2:
                if (LoginUtils.isLogin(activity)) {

                    Intent evaluateIntent = new Intent(activity, BusinessAppraiseActivity.class);
                    evaluateIntent.putExtra("comefrom", "Evaluation");
                    evaluateIntent.putExtra("common_h5_title", "办事评价");
                    startActivity(evaluateIntent);
                } else {
                    LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                }
                break;

            // 办件投诉
            case 3:
                if (LoginUtils.isLogin(activity)) {
                    Intent complainIntent = new Intent(activity, BusinessComplaintActivity.class);
                    complainIntent.putExtra("comefrom", "Complaint");
                    complainIntent.putExtra("common_h5_title", "办件投诉");
                    startActivity(complainIntent);
                } else {
                    LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Two chained requests: first the server time, then the notice list with a token derived from
     * that time. The progress dialog shown here is closed on all three outcomes (either error or
     * the inner success), and each of them also stops the refresh animation and sets the refresh
     * label to the current time.
     */
    public void getNewsDataFromNet() {
        dialogHelper.showProgressDialog(activity, "", getString(R.string.progressing));
        new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String response) {
                //正常响应 取得了时间 根据规则计算一个token
                Map<String, String> param = new HashMap<>();

                String accessToken = "";
                try {
                    // The token is computed from the stored access token and the server time just
                    // returned; if encryption throws, the empty string is sent instead and the
                    // request still goes out.
                    accessToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Asks for the first page of up to 9 items of the given channel in descending
                // order, with empty region and type filters.
                param.put("validation", "1");
                param.put("access_token", accessToken);
                param.put("cname", "通知公告");
                param.put("limit", "9");
                param.put("page", "1");
                param.put("region_code", "");
                param.put("orderby", "desc");
                param.put("type", "");

                JSONObject paramJSONObject = new JSONObject(param);

                noticeList = new ArrayList<>();
                new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getContentListByPage", "new", "new", paramJSONObject) {
                    @Override
                    public void onGovSuccess(String response) {
                        MyApplication.get().logger.e(response);
                        // Reset before parsing so a failed parse can't leave an earlier result in
                        // place; null data keeps noticeList empty, which gives the placeholder
                        // row.
                        noticeCountList = null;
                        try {
                            noticeCountList = JsonParser.getObject(response, NoticeCountList.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (noticeCountList != null && noticeCountList.getData() != null) {
                            noticeList.clear();
                            noticeList.addAll(noticeCountList.getData());
                        }
                        updateNoticeScroll();
                        contentListView.stopRefresh();
                        updateRefreshTime(true);
                        dialogHelper.closeProgressDialog();
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        contentListView.stopRefresh();
                        updateRefreshTime(true);
                        dialogHelper.closeProgressDialog();
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                contentListView.stopRefresh();
                updateRefreshTime(true);
                dialogHelper.closeProgressDialog();
            }
        };
    }

    /**
     * Variant of the notice fetch using OkHttpUtils and IcityRequest. The time response is not
     * used to build a token: the plain access token is sent, with MyApplication's banner region id
     * and a limit of 5. Results land only in whInfoList; the dialog closes on either error or the
     * inner response.
     */
    public void getNoticDataFromNet() {
        dialogHelper.showProgressDialog(activity, "", getString(R.string.progressing));
        //取得时间
        OkHttpUtils.get().url("http://gov-portal.example/icity/c/api.inlcity/getDateTime")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialogHelper.closeProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        Map<String, String> param = new HashMap<>();
                        param.put("access_token", MyApplication.get().getAccessToken());
                        param.put("channelname", "通知公告");
                        param.put("region_code", MyApplication.get().getBannerRegionId());
                        param.put("orderBy", "order by ctime desc");
                        param.put("limit", "5");
                        param.put("page", "1");

                        whInfoList = new ArrayList<>();
                        try {
                            new IcityRequest(true, activity, "http://gov-portal.example/icity/c/api.inlcity/getContentListByPage", param) {
                                @Override
                                public void onIcityResponse(int result, String response) {
                                    MyApplication.get().logger.e(response);
                                    dialogHelper.closeProgressDialog();
                                    whInfo = null;
                                    try {
                                        whInfo = JsonParser.getObject(response, WHInfoBean.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Contents are replaced only when parsing produced an object.
                                    if (whInfo != null) {
                                        whInfoList.clear();
                                        whInfoList.addAll(whInfo.getData());
                                    }
                                }

                                @Override
                                public void onIcityError(Call call, Exception e) {
                                    dialogHelper.closeProgressDialog();
                                }
                            };
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds one marquee view per notice, each showing a notice and the one after it, wrapping at
     * the end. Example with 3 notices: views show (0,1), (1,2), (2,0). With 1 notice a single view
     * shows it beside the placeholder text; with none, a single view shows the placeholder twice.
     */
    private void updateNoticeScroll() {
        List<View> views = new ArrayList<>();
        if (noticeList.size() == 0) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.scrolltop_linear_head, null);
            TextView news = (TextView) linearLayout.findViewById(R.id.scrolltop_news_tv);
            TextView notice = (TextView) linearLayout.findViewById(R.id.scrolltop_notice_tv);
            news.setText("暂无公告");
            notice.setText("暂无公告");
            views.add(linearLayout);
        } else {
            for (int i = 0; i < noticeList.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.scrolltop_linear_head, null);
                TextView news = (TextView) linearLayout.findViewById(R.id.scrolltop_news_tv);
                TextView notice = (TextView) linearLayout.findViewById(R.id.scrolltop_notice_tv);
                if (noticeList.size() == 1) {
                    news.setText(noticeList.get(i % noticeList.size()).getNAME());
                    notice.setText("暂无公告");
                } else {
                    news.setText(noticeList.get(i % noticeList.size()).getNAME());
                    // The modulo wraps the second line back to the first notice on the last view.
                    notice.setText(noticeList.get((i + 1) % noticeList.size()).getNAME());
                }
                views.add(linearLayout);
            }
        }
        noticeMarqueeView.setViews(views);
    }

    /**
     * Besides setting the text and the down arrow, this rebinds every top-bar listener and resets
     * the tag to 0, replacing any listeners set by an earlier call.
     */
    public void setTopbarCityName(String name) {
        topbarCityText.setText(name);
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
        topbarCityText.setCompoundDrawablePadding(drawablePadding);
        topbarCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        bindTopbarActions();
    }


    /**
     * Sets the tag to 0 first because the city click handler unboxes it with an int cast, which
     * needs an Integer tag to be present.
     */
    private void bindTopbarActions() {
        topbarCityText.setTag(0);
        topbarCityText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closed (0): the list is shown at once if the adapter already has groups,
                // otherwise loadCityList fetches it. Open (1): the list is hidden. The tag flips
                // to 1 right away, so a failed load is undone later by closeCityList, whose
                // callback runs after this handler returns.
                int isOpen = (int) v.getTag();
                if (isOpen == 0) {
                    if (cityAdapter.getGroupCount() != 0) {
                        cityListView.setVisibility(View.VISIBLE);
                    } else {
                        loadCityList();
                    }
                    // The chosen city is re-read so the adapter can mark it through
                    // setCurCityName; every group is expanded so its children are visible, and
                    // with no data yet the loop does nothing.
                    choiceCityName = MyApplication.get().getChoiceCityName();
                    for (int j = 0; j < cityAdapter.getGroupCount(); j++) {
                        cityListView.expandGroup(j);
                        MyApplication.get().logger.e("20188" + j);
                    }
                    cityAdapter.setCurCityName(choiceCityName);
                    cityAdapter.notifyDataSetChanged();
                    v.setTag(1);
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                    topbarCityText.setCompoundDrawablePadding(drawablePadding);
                    topbarCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else if (isOpen == 1) {
                    v.setTag(0);
                    cityListView.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    topbarCityText.setCompoundDrawablePadding(drawablePadding);
                    topbarCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            }
        });
        // NoDoubleClickListener guards these three entries against double taps; search opens the
        // search screen with type "home".
        mainSearchLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 搜索跳转
                Intent intent = new Intent(activity, SearchHomeActivity.class);
                intent.putExtra("type", "home");
                activity.startActivity(intent);
            }
        });
        msgIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 消息跳转
                Intent i = new Intent();
                i.setClass(getActivity(), MessageListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The hosting activity starts this for result with request code 2, so the result
                // reaches the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(i, 2);
            }
        });
        // The scan icon keeps this listener even though initViews hides it.
        zxingIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 扫描二维码跳转
                Intent i = new Intent();
                i.setClass(getActivity(), CaptureActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(i);
            }
        });
    }

    /**
     * 取得短时间date
     */
    private void requestDateTime() {
        // Used by onRefresh. Its error path closes the dialog and ends the pull-to-refresh
        // animation.
        dialogHelper.showProgressDialog(getContext(), "", getString(R.string.progressing));
        new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String response) {
            }

            @Override
            public void onGovError(Call call, Exception e) {
                dialogHelper.closeProgressDialog();
                contentListView.stopRefresh();
            }
        };
    }

    /**
     * true shows the current time formatted through DateUtils, as after a request completes; false
     * shows the label stored in MyApplication, as on resume.
     */
    private void updateRefreshTime(boolean isUpdate) {
        String refTime = DateUtils.showProperDatetime(DateUtils.formatAllDateTime());
        if (isUpdate) {
            contentListView.setRefreshTime(refTime);
        } else {
            refreshTime = MyApplication.get().getRefreshTime();
            contentListView.setRefreshTime(refreshTime);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
    }


    /**
     * Pauses the banner that onResume starts; resumed is cleared here and in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        //停止轮播
        bannerView.pause();
    }

    /**
     * 城市信息加载
     */

    private void loadCityList() {
        // Fetches the time, encrypts the token, then loads the site tree. Example: data [A with
        // children g1, g2; B] stores open names [A, B] with their codes, builds groups [A, g1, g2]
        // with A as an empty synthetic group, and passes openCity ["open"]. Only the first site's
        // children appear. On empty data the adapter gets two empty lists and the list is still
        // shown.
        MyApplication.get().logger.d("getCityList");
        //取得时间
        new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String response) {
                // 获取加密的access_token
                Map<String, String> param = new HashMap<>();
                String token = "";
                try {
                    token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                param.put("validation", "1");
                param.put("access_token", token);

                JSONObject paramJsonObject = new JSONObject(param);
                new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getWebSite", "banner", "banner", paramJsonObject) {
                    @Override
                    public void onGovSuccess(String response) {
                        MyApplication.get().logger.e(response);
                        CityBean cityBean = JsonParser.getObject(response, CityBean.class);
                        ArrayList<String> openCity = new ArrayList<>();

                        // Starts empty so a missing or empty response yields no groups.
                        cityChildList = new ArrayList<>();
                        if (cityBean != null && cityBean.getData() != null && cityBean.getData().size() > 0) {
                            ArrayList<String> openCityName = new ArrayList<>(), openCityCode = new ArrayList<>();
                            for (CityBean.DataBean site : cityBean.getData()) {
                                openCityName.add(site.getTitle().startsWith("杨凌示范区") ? "杨凌" : site.getTitle()); // 名称同选中后所示
                                openCityCode.add(site.getWebRegion());
                            }
                            MyApplication.get().setOpenCityList(openCityName);
                            MyApplication.get().setOpenCityListCode(openCityCode);
                            cityChildList = (ArrayList<CityBean.DataBean.ChildsBeanX>) cityBean.getData().get(0).getChilds();
                            // 把上级地区本身作为第一个分组
                            CityBean.DataBean.ChildsBeanX childsBeanX = new CityBean.DataBean.ChildsBeanX();
                            childsBeanX.setTitle(cityBean.getData().get(0).getTitle());
                            childsBeanX.setWebRegion(cityBean.getData().get(0).getWebRegion());
                            // An empty child list means this group has no rows; selecting it goes
                            // through onGroupClick.
                            childsBeanX.setChilds(new ArrayList<CityBean.DataBean.ChildsBeanX.ChildsBean>());
                            cityChildList.add(0, childsBeanX);
                            openCity.add("open");
                        }

                        cityAdapter.setData(openCity, cityChildList);

                        for (int j = 0; j < cityAdapter.getGroupCount(); j++) {
                            cityListView.expandGroup(j);
                            MyApplication.get().logger.e("20188" + j);
                        }
                        // The tag was already set to 1 by the click that started this load, so
                        // showing the list keeps the state consistent.
                        cityListView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        // Both request failures undo the open state through closeCityList.
                        closeCityList();
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                closeCityList();
            }
        };
    }

    /**
     * The same reset every close path uses: tag 0, list gone, down arrow.
     */
    private void closeCityList() {
        topbarCityText.setTag(0);
        cityListView.setVisibility(View.GONE);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_down);
        topbarCityText.setCompoundDrawablePadding(drawablePadding);
        topbarCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 刷新接口，10s内只允许刷新一次
     */

    @Override
    public void onRefresh() {
        // A refresh is allowed at most once per 10 000 ms window: an allowed call blocks further
        // calls, schedules the reset on a new Timer and requests the server time; a call inside
        // the window just stops the refresh animation.
        if (refreshAllowed) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshAllowed = true;
                }
            }, 10 * 1000);
            refreshAllowed = false;
            requestDateTime();
        } else {
            contentListView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Fixed navigation rows: the count comes from navTitles, and each row reads navTitles,
     * navDescriptions and navIcons at its position. navIcons has four entries, so a longer title
     * array would overrun it.
     */
    public class HomeListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the application context and attachToRoot false; RecyclerView attaches
            // the row itself.
            View view = LayoutInflater.from(MyApplication.get())
                    .inflate(R.layout.home_page_new_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder vh = (ViewHolder) holder;
            vh.titleView.setText(navTitles[position]);
            vh.describeView.setText(navDescriptions[position]);
            vh.iconView.setBackgroundResource(navIcons[position]);
            // A new listener is created on each bind and captures the final position, which
            // handleNavClick maps to its target.
            vh.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleNavClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return navTitles.length;
        }

        /**
         * Caches the three row views so binding doesn't search the item layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView describeView;
            ImageView iconView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.home_recycle_tv_title);
                describeView = (TextView) itemView.findViewById(R.id.home_recycle_tv_describe);
                iconView = (ImageView) itemView.findViewById(R.id.home_recycle_iv);
            }
        }
    }
}
