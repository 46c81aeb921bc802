/*
 * Shows the "Life" home tab: a title bar whose left text shows the current city, a city dropdown
 * that the title text opens and closes, and a pull-to-refresh expandable list of life apps for
 * that city. The list is fetched by loadCityList, which runs when the view is built, on each
 * pull-to-refresh and when the tab is shown again after the chosen city changed. Each request sets
 * a fresh LifeAppAdapter on the list and expands every group, and updateRefreshTime stops the
 * refresh animation. The dropdown's open or closed state is kept as a 0/1 tag on the city text
 * view.
 */
package com.caldanor.yangling.main.life.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StatusBarUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.XListView.XExpandableListView;
import com.caldanor.yangling.main.government.adapter.CityExpandableAdapter;
import com.caldanor.yangling.main.government.bean.CityBean;
import com.caldanor.yangling.main.life.fragment.adapter.LifeAppAdapter;
import com.caldanor.yangling.main.life.fragment.bean.CityGroupBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 生活首页
 */

public class HomePageLifeFragment extends Fragment implements XExpandableListView.IXListViewListener {

    //标题栏
    private EditText searchInput;
    private XExpandableListView contentListView;

    private ImageView msgIcon;
    private TextView titleView;

    private Activity activity;

    //切换城市
    private ExpandableListView cityDropdownList;
    private CityExpandableAdapter cityAdapter;
    private ArrayList<CityBean> cityBeans = new ArrayList<>();
    /**
     * Starts as the default city string resource; onCreateView replaces it with the application's
     * stored city name, and onHiddenChanged later compares it with the chosen city to decide
     * whether to reload.
     */
    private String cityName = MyApplication.get().getString(R.string.default_city);
    private String refreshTime;
    private TextView cityNameView;
    private List<CityGroupBean> cityGroups = new ArrayList<>();
    private int selectedGroup = 0;
    /**
     * Pixel gap between the city text and its arrow icon. It is read in onCreateView before
     * setTopbarCityName draws the arrow.
     */
    int arrowPadding ;

    private ProgressDialogHelper dialogHelper = ProgressDialogHelper.getInstance();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page_frgm_life_main, null);

        // Must be set before setTopbarCityName below, which applies this padding.
        arrowPadding = (int)getResources().getDimension(R.dimen.title_drawable_padding);
        // Views must be bound first, because setTopbarCityName writes to cityNameView and starts a
        // request whose callbacks use contentListView.
        initViews(view);

        cityName = MyApplication.get().getCityName();
        setTopbarCityName(cityName);

        contentListView.setPullLoadEnable(false);
        contentListView.setPullRefreshEnable(true);
        contentListView.setXListViewListener(this);
        // Shows the refresh time stored in the application until a request succeeds.
        updateRefreshTime(false);

        //切换城市
        bindCityArrowClick();

        return view;
    }

    @Override
    public void onRefresh() {
        loadCityList();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 绑定行政区点击事件
     */
    private void bindCityArrowClick() {
        // Tag 0 means the dropdown is closed and tag 1 means it is open. Each click flips the tag
        // and swaps the arrow icon.
        cityNameView.setTag(0);
        cityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                if (tag == 0) {
                    // An adapter with no groups leaves the list hidden, but the tag and arrow
                    // still switch to the open state, so the next click acts as a close.
                    if (cityAdapter.getGroupCount() != 0){
                        cityDropdownList.setVisibility(View.VISIBLE);
                    }
                    // Marks the current city in the dropdown each time it opens, so it reflects
                    // any change made since it was last shown.
                    cityAdapter.setCurCityName(cityName);
                    cityAdapter.notifyDataSetChanged();
                    cityNameView.setTag(1);
                    Drawable drawable = getResources().getDrawable(R.drawable.city_up_arrow);
                    cityNameView.setCompoundDrawablePadding(arrowPadding);
                    cityNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else if (tag == 1) {
                    cityNameView.setTag(0);
                    cityDropdownList.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow);
                    cityNameView.setCompoundDrawablePadding(arrowPadding);
                    cityNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            }
        });
    }

    private void initViews(View view) {

        cityNameView = (TextView) view.findViewById(R.id.tv_fragment_topbar_left);

        //切换城市
        cityDropdownList = (ExpandableListView) view.findViewById(R.id.home_page_gov_city_list);
        cityAdapter = new CityExpandableAdapter(activity);
        cityDropdownList.setAdapter(cityAdapter);
        cityDropdownList.setGroupIndicator(null);

        msgIcon = (ImageView) view.findViewById(R.id.iv_fragment_topbar_msg);
        msgIcon.setVisibility(View.INVISIBLE);


        searchInput = (EditText)view.findViewById(R.id.main_search);
        searchInput.setVisibility(View.GONE);

        View titleBgView = view.findViewById(R.id.actionbar_tile_bg);
        StatusBarUtils.initMarginTopWithStatusBarHeight(titleBgView, getActivity());
        TextView searchTv = (TextView)view.findViewById(R.id.main_search_tv);
        searchTv.setVisibility(View.GONE);



        contentListView = (XExpandableListView) view.findViewById(R.id.can_content_view);
        contentListView.setGroupIndicator(null);

        titleView = (TextView)view.findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.tv_life));


    }

    /**
     * Shows the name with a down arrow and starts a list request. An empty string falls back to
     * the application's city name. A null name skips that fallback.
     */
    public void setTopbarCityName(String name) {
        if ("".equals(name)) {
            name = MyApplication.get().getCityName();
        }
        cityNameView.setText(name);
        Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow);
        cityNameView.setCompoundDrawablePadding(arrowPadding);
        cityNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        //请求服务
        loadCityList();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // 比较当前城市和原来的城市
            String choiceCityName = MyApplication.get().getChoiceCityName();
            // Reloads only when the city chosen elsewhere differs from the one last shown, so
            // switching tabs without changing city sends no request.
            if (!cityName.equals(choiceCityName)) {
                cityName = choiceCityName;
                cityAdapter.setCurCityName(cityName);
                cityAdapter.notifyDataSetChanged();

                loadCityList();
            }
            // Runs on every show, so the title always ends in the closed-dropdown state.
            cityNameView.setText(cityName);
            Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow);
            cityNameView.setCompoundDrawablePadding(arrowPadding);
            cityNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (hidden) {
            // Hiding the tab also closes the dropdown and resets the tag, so it reopens closed.
            cityNameView.setTag(0);
            cityDropdownList.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.city_down_arrow);
            cityNameView.setCompoundDrawablePadding(arrowPadding);
            cityNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }


    /**
     * 加载生活应用列表数据
     */
    private void loadCityList() {
        // The dialog is closed in both callbacks below, on error and on response alike.
        dialogHelper.showProgressDialog(getActivity(), "", getString(R.string.progressing));
        // The city code comes from AppParams rather than from cityName.
        String url = "http://gov-service.example/icity/app/applist?cityCode=" + AppParams.getCityCode(getActivity());
        new IcityRequest(false, activity, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(activity, MyApplication.get().getString(R.string.common_error_server));
                dialogHelper.closeProgressDialog();
                updateRefreshTime(false);
                // On failure the list is rebuilt from whatever cityGroups already holds, so
                // earlier data stays visible.
                contentListView.setAdapter(new LifeAppAdapter(getContext(), cityGroups));
                for (int i = 0; i < cityGroups.size(); i++) {
                    contentListView.expandGroup(i);
                }
            }

            @Override
            public void onIcityResponse(int code, String data) {
                dialogHelper.closeProgressDialog();
                updateRefreshTime(true);
                switch (code) {
                    // Only response code 90502 replaces the data. Any other code closes the dialog
                    // and updates the refresh time but leaves the list as it was.
                    case 90502:
                        cityGroups.clear();
                        // The parsed list replaces the field, so the error path above reuses this
                        // list later.
                        cityGroups = JsonParser.getArray(data, CityGroupBean.class);

                        contentListView.setAdapter(new LifeAppAdapter(getContext(), cityGroups));
                        for (int i = 0; i < cityGroups.size(); i++) {
                            contentListView.expandGroup(i);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

    }


    /**
     * 停止刷新并更新刷新时间
     */
    private void updateRefreshTime(boolean isOk) {
        // Called after every request outcome so the pull-to-refresh header never stays spinning.
        contentListView.stopRefresh();
        String dataTime = DateUtils.formatAllDateTime();
        String datetime = DateUtils.showProperDatetime(dataTime);
        // Success shows the current time, formatted by DateUtils. Failure shows the time kept by
        // MyApplication, so the header keeps pointing at the last time data was fetched.
        if (isOk) {
            contentListView.setRefreshTime(datetime);
        } else {
            refreshTime = MyApplication.get().getRefreshTime();
            contentListView.setRefreshTime(refreshTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
