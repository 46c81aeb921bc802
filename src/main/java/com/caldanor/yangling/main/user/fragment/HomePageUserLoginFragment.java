/*
 * Shows the signed-in user's home page as a single pull-to-refresh list whose only row is a header
 * layout with the user's name, avatar, a four-item service grid and a set of tappable rows. Every
 * row shares one click listener that branches on the view id, either opening another screen when
 * the user is logged in or sending them to the login flow. The login state is read when the view
 * is created, again on resume, on pull-to-refresh and when the fragment is shown, and the header
 * is redrawn to match. The business, consult, complaint, suggestion, evaluation and appointment
 * rows first fetch the server time, sign the access token with it, and then request the user's
 * info before choosing which screen to open.
 */
package com.caldanor.yangling.main.user.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.util.StatusBarUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.XListView.XListView;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.government.adapter.GovAppAdapter;
import com.caldanor.yangling.main.government.bean.GovAppBean;
import com.caldanor.yangling.main.government.whactivity.WHhallh5Activity;
import com.caldanor.yangling.main.user.MyCollectionActivity;
import com.caldanor.yangling.main.user.MyCommentActivity;
import com.caldanor.yangling.main.user.MyHallActivity;
import com.caldanor.yangling.main.user.SettingActivity;
import com.caldanor.yangling.main.user.bean.UserCacheInfoBean;
import com.caldanor.yangling.main.user.view.VerifyPopupWindow;
import com.caldanor.yangling.main.user.whactivity.UserInfoNewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页用户登录界面
 */

public class HomePageUserLoginFragment extends Fragment implements XListView.XListViewListener {
    /**
     * Login state the header was last drawn for; onResume compares it with the application's
     * current flag and redraws only when the two differ.
     */
    private boolean loggedIn = false;

    private TextView topBarHiddenText;
    private ImageView topBarRightIcon;
    private TextView topBarTitleText;
    private TextView topBarLeftText;
    private ImageView userInfoIcon;
    private ImageView userIconView;
    private ImageView userAvatarView;

    /**
     * Holds the refresh time last read from MyApplication, which the list header then displays.
     */
    private String refreshTime;
    private Activity activity;
    // 数据加载对话框
    private ProgressDialogHelper appManager = ProgressDialogHelper.getInstance();
    private XListView contentListView;
    private TextView userNameText;
    private RelativeLayout settingLayout;
    private GridView serviceGrid;
    private LinearLayout userLoginLayout;
    private RelativeLayout serviceLayout;
    private View rootView;
    private RelativeLayout contactLayout;
    private RelativeLayout myBusinessLayout;
    private RelativeLayout myConsultLayout;
    private RelativeLayout myComplainLayout;
    private RelativeLayout mySuggestLayout;
    private RelativeLayout responseLayout;
    private RelativeLayout myOrderLayout;
    private int scrollPosition = 0;
    /**
     * Kept in a field because it is created inside a network callback, long after the click that
     * caused it.
     */
    private VerifyPopupWindow popupWindow;

    /*点击事件*/
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {

        // Handles every clickable row set up in initViews by branching on the clicked view's id,
        // so a new row needs both a listener in initViews and a case here.
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.service_rl:
                    // 先判断是否登录
                    if (LoginUtils.isLogin(activity)) {
                        intent = new Intent(activity, MyCollectionActivity.class);
                        startActivity(intent);
                    } else {
                        LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                    }
                    break;
                // My comments and halls come back with 201, which refreshes the counts.
                case R.id.user_comment_rl:
                case R.id.user_hall_rl:
                    if (LoginUtils.isLogin(activity)) {
                        // One case serves both rows; the clicked id chooses between the comment
                        // and hall screens, and both share request code 101.
                        intent = new Intent(activity, v.getId() == R.id.user_comment_rl ? MyCommentActivity.class : MyHallActivity.class);
                        startActivityForResult(intent, 101);
                    } else {
                        LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                    }
                    break;
                case R.id.user_login_ll:
                    // 先判断是否登录
                    if (LoginUtils.isLogin(activity)) {
                        intent = new Intent(activity, UserInfoNewActivity.class);
                        // Request code 102 pairs with result 202 in onActivityResult, which then
                        // reloads the nickname shown in the header.
                        startActivityForResult(intent, 102);
                    } else {
                        LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                    }

                    break;

                // Each of these rows passes a fixed index to getUserCacheInfo, which picks the
                // target screen from it: 1 business, 2 consult, 3 complaint, 4 suggestion, 5
                // evaluation, 6 appointment.
                case R.id.my_business_rl:
                    getUserCacheInfo(1);
                    break;

                case R.id.my_consult_rl:
                    getUserCacheInfo(2);
                    break;

                case R.id.my_complain_rl:
                    getUserCacheInfo(3);
                    break;

                case R.id.my_suggest_rl:
                    getUserCacheInfo(4);
                    break;

                case R.id.my_order_rl:
                    getUserCacheInfo(6);
                    break;

                // The evaluation row uses index 5 even though it is listed after the appointment
                // row, which uses 6.
                case R.id.response_rl:
                    getUserCacheInfo(5);
                    break;

                // 拨打电话
                case R.id.contact_rl:
                    // The number comes from a string resource and is shown in a confirmation
                    // dialog before the dialer opens.
                    callPhone(getResources().getString(R.string.tel_phone));
                    break;

                // 设置
                case R.id.user_setting_rl:
                    intent = new Intent();
                    intent.setClass(getContext(), SettingActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Keeps the host activity so the click handler, dialogs and network callbacks can use it as
     * their context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Builds the list, attaches the header, and draws the header for the current login state
     * before returning the root view.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflate, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root layout holds the list; the header layout is inflated on its own and is later
        // added as the list's only row.
        rootView = inflate.inflate(R.layout.home_page_frgm_me_main, null);
        contentListView = (XListView) rootView.findViewById(R.id.can_content_view);
        // This inflated header is passed to initViews as its second argument, so there "header" is
        // the root layout (top bar views) and "userView" is this list header (user rows and grid).
        View headerView = inflate.inflate(R.layout.home_page_frgm_user_login_new, null);
        // Seeding loggedIn here means the first onResume only redraws the header if the login
        // state changes after creation.
        loggedIn = MyApplication.get().getIsLogin();
        initViews(rootView, headerView);

        contentListView.addHeaderView(headerView);
        // With no adapter the list shows nothing but its header, so the pull gesture exists only
        // to refresh the login view.
        contentListView.setAdapter(null);
        // Loading more is turned off, so onLoadMore is not expected to fire; pull-down refresh
        // stays on and calls onRefresh.
        contentListView.setPullLoadEnable(false);
        contentListView.setPullRefreshEnable(true);
        contentListView.setXListViewListener(this);
        refreshLoginState();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.net.updateUI");
        MyApplication.get().logger.e(MyApplication.get().getRealName() + "____");
        return rootView;
    }

    // 判断是否登录，更改界面状态
    private void refreshLoginState() {

        // Asks LoginUtils rather than reading the cached loggedIn field, so the header reflects
        // the current login state.
        boolean isLogin = LoginUtils.isLogin(activity);
        updateLoginView(isLogin);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Redrawing the login view also ends the pull animation, because updateLoginView calls
        // stopRefresh on every path.
        refreshLoginState();
    }


    // 上拉加载更多
    @Override
    public void onLoadMore() {
        MyApplication.get().logger.e("loadmore");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Redraws the header only when the login state changed while the fragment was away, then
     * restores the saved refresh time and, if flagged, the counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 判断是否登陆
        boolean isLogin = MyApplication.get().getIsLogin();
        //用户登陆修改登陆状态
        if (!loggedIn == isLogin) {
            // 判断是否登录，更改界面状态
            boolean isLogin2 = LoginUtils.isLogin(activity);
            // The test above is true exactly when loggedIn differs from isLogin: for example
            // loggedIn false and isLogin true gives true equal to true, so the header is redrawn.
            updateLoginView(isLogin2);
            // Storing the new state prevents a second redraw on the next resume if nothing has
            // changed.
            loggedIn = isLogin;
        }

        // Passing false makes the list show the time stored in MyApplication rather than the
        // current time.
        updateRefreshTime(false);
        if (MyApplication.get().getUserBottomCountUpdateFlag(false)) {
            //需要更新
            refreshCounts();
            // The flag is cleared after refreshing so the counts are reloaded only once per
            // request for an update.
            MyApplication.get().setUserBottomCountUpdateFlag(false);
        }

    }


    /**
     * The name is set before the hidden check, so it is overwritten on every hide or show; when
     * shown, the text is chosen from the cached loggedIn field rather than a fresh login check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        userNameText.setText(MyApplication.get().getNickName());
        if (!hidden) {

            if (loggedIn) {
                // 用户已经登录
                refreshCounts();
                userNameText.setText(MyApplication.get().getNickName());
            } else {
                refreshCounts();
                userNameText.setText("立即登录");
            }
        }
    }

    /**
     * Binds every view and click listener; views under the top bar come from the root layout,
     * while the user rows, avatar, name and grid come from the list header.
     */
    private void initViews(View header, View userView) {

        serviceGrid = (GridView) userView.findViewById(R.id.user_page_gv);
        initServiceGrid();


        userLoginLayout = (LinearLayout) userView.findViewById(R.id.user_login_ll);
        userLoginLayout.setOnClickListener(clickListener);

        settingLayout = (RelativeLayout) userView.findViewById(R.id.user_setting_rl);
        settingLayout.setOnClickListener(clickListener);

        //我的收藏
        serviceLayout = (RelativeLayout) userView.findViewById(R.id.service_rl);
        serviceLayout.setOnClickListener(clickListener);

        userView.findViewById(R.id.user_comment_rl).setOnClickListener(clickListener);
        userView.findViewById(R.id.user_hall_rl).setOnClickListener(clickListener);

        //我的评价
        responseLayout = (RelativeLayout) userView.findViewById(R.id.response_rl);
        responseLayout.setOnClickListener(clickListener);

        contactLayout = (RelativeLayout) userView.findViewById(R.id.contact_rl);
        contactLayout.setOnClickListener(clickListener);

        //我的办件
        myBusinessLayout = (RelativeLayout) userView.findViewById(R.id.my_business_rl);
        myBusinessLayout.setOnClickListener(clickListener);

        //我的咨询
        myConsultLayout = (RelativeLayout) userView.findViewById(R.id.my_consult_rl);
        myConsultLayout.setOnClickListener(clickListener);

        //我的投诉
        myComplainLayout = (RelativeLayout) userView.findViewById(R.id.my_complain_rl);
        myComplainLayout.setOnClickListener(clickListener);

        //我的建议
        mySuggestLayout = (RelativeLayout) userView.findViewById(R.id.my_suggest_rl);
        mySuggestLayout.setOnClickListener(clickListener);

        //我的预约
        myOrderLayout = (RelativeLayout) userView.findViewById(R.id.my_order_rl);
        myOrderLayout.setOnClickListener(clickListener);


        // The left text is made invisible (still taking space) while the temporary title is
        // removed from the layout entirely.
        topBarLeftText = (TextView) header.findViewById(R.id.tv_user_fragment_topbar_left);
        topBarLeftText.setVisibility(View.INVISIBLE);
        topBarTitleText = (TextView) header.findViewById(R.id.tv_user_fragment_topbar_tmp);
        topBarTitleText.setVisibility(View.GONE);
        userIconView = (ImageView) userView.findViewById(R.id.user_iv);


        // Pushes the title bar down by the status bar height so it is not drawn beneath the status
        // bar.
        StatusBarUtils.initMarginTopWithStatusBarHeight(header.findViewById(R.id.actionbar_tile_bg), getActivity());
        header.findViewById(R.id.actionbar_tile_bg).setBackgroundResource(R.drawable.layout_header_bg);

        topBarHiddenText = (TextView) header.findViewById(R.id.tv_user_fragment_topbar_tmp);
        userAvatarView = (ImageView) userView.findViewById(R.id.user_iv);
        userNameText = (TextView) userView.findViewById(R.id.user_name);
        userInfoIcon = (ImageView) userView.findViewById(R.id.user_info_iv);
        topBarRightIcon = (ImageView) header.findViewById(R.id.tv_user_fragment_topbar_right);
        topBarRightIcon.setVisibility(View.GONE);
    }

    /**
     * Fills the grid from two parallel arrays: item i pairs grid_name[i] with grid_color[i], so
     * both arrays must stay the same length or the loop will index past the shorter one.
     */
    private void initServiceGrid() {
        String grid_name[] = {"我的办件", "我的咨询", "我的投诉", "我的建议"};
        int grid_color[] = {R.drawable.my_business, R.drawable.my_consult, R.drawable.my_complain, R.drawable.my_evaluate};
        List<GovAppBean> countList = new ArrayList<GovAppBean>();
        for (int i = 0; i < grid_name.length; i++) {
            GovAppBean bean = new GovAppBean(grid_name[i], grid_color[i]);
            countList.add(bean);
        }
        // The adapter is created with the activity stored in onAttach, so this must run after
        // attachment, as it does from onCreateView.
        GovAppAdapter adapter = new GovAppAdapter(activity);
        adapter.setData(countList);
        serviceGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Switches the header between the logged-in look (nickname, logged-in icon, visible info icon,
     * counts refreshed) and the logged-out look (login prompt and icon, info icon hidden).
     */
    private void updateLoginView(boolean isLogin) {
        if (isLogin) {
            userNameText.setText(MyApplication.get().getNickName());
            userIconView
                    .setImageResource((R.drawable.user_icon_login));
            userInfoIcon.setVisibility(View.VISIBLE);
            refreshCounts();
        } else {
            userIconView
                    .setImageResource((R.drawable.user_icon_nologin));
            userNameText.setText("立即登录");
            userInfoIcon.setVisibility(View.GONE);
        }
        // Stopping the refresh on both branches lets this method finish a pull-to-refresh started
        // by onRefresh.
        contentListView.stopRefresh();

    }

    /**
     * True shows the moment of this call, freshly formatted; false shows the refresh time held in
     * MyApplication and stores it in refreshTime.
     */
    private void updateRefreshTime(boolean currentTime) {
        // 结束刷新
        contentListView.stopRefresh();
        // The current time is formatted even when currentTime is false, although only the true
        // branch uses it.
        String newTime = DateUtils.formatAllDateTime();
        String showTime = DateUtils.showProperDatetime(newTime);
        if (currentTime) {
            contentListView.setRefreshTime(showTime);
        } else {
            refreshTime = MyApplication.get().getRefreshTime();
            contentListView.setRefreshTime(refreshTime);
        }
    }


    /**
     * Only two request and result pairs are handled; any other combination, including a cancelled
     * screen, leaves the header as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Comment or hall screens returning 201 cause the counts to be reloaded.
        if (requestCode == 101 && resultCode == 201) {
            refreshCounts();
        }
        // The user info screen returning 202 causes the header to show the nickname currently held
        // by MyApplication.
        if (requestCode == 102 && resultCode == 202) {
            userNameText.setText(MyApplication.get().getNickName());
        }
    }

    /**
     * Saves scrollPosition into MyApplication each time the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.get().setUserScrollviewPosition(scrollPosition);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for confirmation first, showing the number itself as the dialog message.
     */
    private void callPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(phone);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            }

        });

        // The cancel button has an empty handler; the dialog's default button behaviour closes it.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    private void refreshCounts() {

    }

    /**
     * Runs in two steps. First it fetches the server time, then it signs the access token with
     * that response and only after that asks for the user info. If the first request fails, the
     * error is logged and a toast is shown.
     */
    public void getUserCacheInfo(final int index) {

        // The request order matters: the user info call is built inside this callback because the
        // signature needs the server time returned here.
        OkHttpUtils.get().url("https://service-hall.example/icity/c/api.inlcity/getDateTime").build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MyApplication.get().logger.e("登录时间onError: " + e.toString());
                ToastUtils.showShortToast(activity, MyApplication.get().getString(R.string.common_error_server));
            }

            @Override
            public void onResponse(String response) {
                // If encryptToken throws, only the stack trace is printed and sign keeps its
                // initial value, yet the user info request below is still sent.
                String sign = "";
                Map<String, String> params = new HashMap<>();

                try {
                    // Combines the stored access token with the server time response to produce
                    // the value sent as access_token.
                    sign = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("validation", "1");
                params.put("access_token", sign);
                // The raw token is sent next to the signed one, so the request carries both.
                params.put("user_token", MyApplication.get().getAccessToken());
                params.put("pagemode", "serverV3P5");
                // The pagemode and action values select which server operation the shared execute
                // endpoint runs.
                params.put("action", "getUserInfoByToken");
                // 获取用户信息接口
                new IcityRequest(true, activity, "https://service-hall.example/icity/c/api.server/execute", params) {
                    @Override
                    public void onIcityError(Call call, Exception e) {
                        MyApplication.get().logger.e("登录onError: " + e.toString());
                        ToastUtils.showShortToast(activity, MyApplication.get().getString(R.string.common_error_server));
                    }

                    @Override
                    public void onIcityResponse(int code, String response) {
                        MyApplication.get().logger.e("登录response: " + response);
                        // Only code 90502 is handled; any other code is logged above and then
                        // ignored with no message to the user.
                        switch (code) {
                            case 90502:
                                // Every branch below first requires the parsed bean to be non-null
                                // and its data list to be non-empty before it opens a screen for
                                // the index.
                                UserCacheInfoBean userCacheInfoBean = JsonParser.getObject(response, UserCacheInfoBean.class);

                                //我的办件
                                if (userCacheInfoBean != null && index == 1 && !(userCacheInfoBean.data.size() == 0)) {
                                    // Each matching branch opens the same web screen; only the
                                    // comefrom extra and the title change, so the screen must read
                                    // comefrom to choose what it loads.
                                    Intent intent = new Intent(activity, WHhallh5Activity.class);
                                    intent.putExtra("comefrom", "MyBusinessActivity");
                                    intent.putExtra("common_h5_title", "我的办件");
                                    activity.startActivity(intent);
                                } else if (userCacheInfoBean != null && index == 2 && !(userCacheInfoBean.data.size() == 0)) {
                                    //我的咨询
                                    Intent intent = new Intent(activity, WHhallh5Activity.class);
                                    intent.putExtra("comefrom", "MyConsultActivity");
                                    intent.putExtra("common_h5_title", "我的咨询");
                                    activity.startActivity(intent);
                                } else if (userCacheInfoBean != null && index == 3 && !(userCacheInfoBean.data.size() == 0)) {
                                    //我的投诉
                                    Intent intent = new Intent(activity, WHhallh5Activity.class);
                                    intent.putExtra("comefrom", "MyComplainActivity");
                                    intent.putExtra("common_h5_title", "我的投诉");
                                    activity.startActivity(intent);
                                } else if (userCacheInfoBean != null && index == 4 && !(userCacheInfoBean.data.size() == 0)) {
                                    //我的建议
                                    Intent intent = new Intent(activity, WHhallh5Activity.class);
                                    intent.putExtra("comefrom", "MySuggestActivity");
                                    intent.putExtra("common_h5_title", "我的建议");
                                    activity.startActivity(intent);
                                } else if (userCacheInfoBean != null && index == 5 && !(userCacheInfoBean.data.size() == 0)) {
                                    //我的评价
                                    Intent intent = new Intent(activity, WHhallh5Activity.class);
                                    intent.putExtra("comefrom", "MyEvaluateActivity");
                                    intent.putExtra("common_h5_title", "我的评价");
                                    activity.startActivity(intent);
                                } else if (userCacheInfoBean != null && index == 6 && !(userCacheInfoBean.data.size() == 0)) {
                                    //我的预约
                                    Intent intent = new Intent(activity, WHhallh5Activity.class);
                                    intent.putExtra("comefrom", "MyOrderActivity");
                                    intent.putExtra("common_h5_title", "我的预约");
                                    activity.startActivity(intent);
                                } else if (LoginUtils.isLogin(activity)) {
                                    //未实名认证
                                    popupWindow = new VerifyPopupWindow(activity);
                                    // Reached for a logged-in user when the bean is missing or its
                                    // data is empty, or when the index is not 1 to 6; the popup is
                                    // centred on the root view.
                                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                                } else {
                                    // A logged-out user is sent to login, with this fragment's
                                    // class name passed as the place to return to.
                                    LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                                }
                                break;
                        }
                    }
                };

            }

        });
    }
}
