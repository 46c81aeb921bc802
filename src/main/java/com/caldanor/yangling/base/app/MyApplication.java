/*
 * Process-wide state, reached through the static get(), which returns the instance stored in
 * onCreate. Values kept across runs are read and written straight through the SharedPreferences
 * file on each call, using apply() so writes finish in the background. Values for this run only
 * sit in fields, and destroy resets some of them. onCreate also reads the package version, creates
 * the device token once, seeds the location from string resources and stamps the refresh time.
 * clickEvent turns a tapped entry into an Intent for the matching screen, chosen by its type and
 * code.
 */
package com.caldanor.yangling.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.NewsActivity;
import com.caldanor.yangling.main.common.bean.IcityBean;
import com.caldanor.yangling.main.government.bean.HomeValue;
import com.caldanor.yangling.main.government.whactivity.NewsDetailActivity;
import com.caldanor.yangling.main.life.fragment.ConstructionInfoActivity;
import com.caldanor.yangling.main.life.fragment.HyAppActivity;
import com.caldanor.yangling.main.life.fragment.OpsWebViewActivity;
import com.caldanor.yangling.main.life.fragment.ParkListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's state. Token, login, user fields, city and settings are kept in the
 * SharedPreferences "yangling" and last across runs; location, version and UI flags live in
 * fields for this run only.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; get() returns null before the Application has been created.
     */
    private static MyApplication instance;

    /**
     * One logger with the tag "yangling", for any caller that reaches it through get().
     */
    public final Logger logger = new Logger("yangling");

    /**
     * Opened in onCreate; every persisted getter and setter below goes through it, so none of them
     * may be called before onCreate.
     */
    private SharedPreferences sp;

    /**
     * Stays empty if the package lookup in onCreate fails; versionCode then stays 0.
     */
    private String versionName = "";
    private int versionCode;
    /**
     * Generated in onCreate only when none is stored, then saved, so later runs reuse the same
     * value.
     */
    private String deviceToken;
    private long fileSize;

    /**
     * Seeded from R.string.default_lat and default_lng in onCreate and overwritten by the setters;
     * the location is never persisted.
     */
    private float userinfoLat;
    private float userinfoLng;
    private String address = "";
    /**
     * Both lists are replaced whole by their setters; getLocalIsOpen checks the list held at that
     * moment.
     */
    private List<String> openCityList = new ArrayList<String>();
    private List<String> openCityListCode = new ArrayList<String>();
    private ArrayList<String> historyList = new ArrayList<String>();

    /**
     * Starts at 1, and destroy puts it back to 1.
     */
    private int showPosition = 1;
    private int badgeCount;
    private int userScrollviewPosition;
    private boolean govSearch;
    private boolean consultUpdateFlag;
    private boolean consultUpdateFlagTwo;
    /**
     * Boxed so it can be null, meaning not set in this run; see
     * getUserBottomCountUpdateFlag(boolean).
     */
    private Boolean userBottomCountUpdateFlag;
    private String commentId = "";
    private String commentText = "";
    private String refreshTime = "";
    /**
     * A fixed file name; no setter changes it.
     */
    private String image_file_name = "image_file.jpg";

    public static MyApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so that code running later can reach the application through
        // get().
        instance = this;
        sp = getSharedPreferences("yangling", Context.MODE_PRIVATE);
        try {
            // Flag 0 asks only for the basic package info, which carries versionName and
            // versionCode.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            // A failure is logged, and the version fields keep their start values.
            logger.e(e);
        }
        deviceToken = sp.getString("deviceToken", "");
        // Empty means no token has been stored yet. A random UUID is then generated and saved, so
        // the same token comes back on every later run.
        if ("".equals(deviceToken)) {
            deviceToken = UUID.randomUUID().toString();
            sp.edit().putString("deviceToken", deviceToken).apply();
        }
        // The defaults come from resources as strings and must parse as floats.
        userinfoLat = Float.parseFloat(getString(R.string.default_lat));
        userinfoLng = Float.parseFloat(getString(R.string.default_lng));
        // Computed once at start, so getRefreshTime returns the same stamp for the whole run.
        refreshTime = DateUtils.showProperDatetime(DateUtils.formatAllDateTime());
    }

    /**
     * Ends the run: the state kept for this run only goes back to its start values.
     */
    public void destroy() {
        // Only these five fields are reset. The consult flags, comment draft, address, location,
        // lists, fileSize and every persisted value keep what they hold.
        showPosition = 1;
        badgeCount = 0;
        userScrollviewPosition = 0;
        govSearch = false;
        userBottomCountUpdateFlag = null;
    }

    // 令牌与登录

    public String getAccessToken() {
        // Returns an empty string when no token is stored. The expiry and scope are stored by
        // their setters but have no getter here.
        return sp.getString("accessToken", "");
    }

    public void setAccessToken(String accessToken) {
        sp.edit().putString("accessToken", accessToken).apply();
    }

    public void setAccessTokenExpires(long expires) {
        sp.edit().putLong("accessTokenExpires", expires).apply();
    }

    public void setLoginScope(String scope) {
        sp.edit().putString("loginScope", scope).apply();
    }

    public boolean getIsLogin() {
        return sp.getBoolean("isLogin", false);
    }

    public void setIsLogin(boolean isLogin) {
        sp.edit().putBoolean("isLogin", isLogin).apply();
    }

    // 用户信息. The user id is read under several names (also as ucid); all give what setUserId stored.

    public void setUserId(String userId) {
        // Every user-id getter below reads this one key, so they all return the same value, which
        // is empty until this is called.
        sp.edit().putString("userId", userId).apply();
    }

    public String getUid() {
        return sp.getString("userId", "");
    }

    public String getUserId_2() {
        return getUid();
    }

    public String getCurrentUserId() {
        return getUid();
    }

    public String getLoginUserId() {
        return getUid();
    }

    public String getUcid() {
        return getUid();
    }

    public String getUserUcid() {
        return getUid();
    }

    public void setLoginPhone(String phone) {
        sp.edit().putString("loginPhone", phone).apply();
    }

    public String getLoginPhone() {
        return sp.getString("loginPhone", "");
    }

    /**
     * Gives the same value as getLoginPhone.
     */
    public String getLoginPhoneNum() {
        return getLoginPhone();
    }

    public String getNickName() {
        return sp.getString("nickName", "");
    }

    public void setNickName(String nickName) {
        sp.edit().putString("nickName", nickName).apply();
    }

    public String getRealName() {
        return sp.getString("realName", "");
    }

    public void setRealName(String realName) {
        sp.edit().putString("realName", realName).apply();
    }

    public String getUserCard() {
        return sp.getString("userCard", "");
    }

    public void setUserCard(String userCard) {
        sp.edit().putString("userCard", userCard).apply();
    }

    public String getUserType() {
        return sp.getString("userType", "");
    }

    public void setUserType(String userType) {
        sp.edit().putString("userType", userType).apply();
    }

    public void setSex(String sex) {
        sp.edit().putString("sex", sex).apply();
    }

    public void saveCustObject(String custObject) {
        sp.edit().putString("custObject", custObject).apply();
    }

    /**
     * Stored as an opaque string; nothing here parses it.
     */
    public String getCustObject() {
        return sp.getString("custObject", "");
    }

    // 设备、推送、版本

    public String getDeviceToken() {
        // Returned from the field set in onCreate rather than read from the preferences again.
        return deviceToken;
    }

    public String getRegisterid() {
        return sp.getString("registerId", "");
    }

    /**
     * The push registration id, as the push receiver gets it; kept across runs.
     */
    public void setRegisterid(String registerId) {
        sp.edit().putString("registerId", registerId).apply();
    }

    public String getVersion() {
        return versionName;
    }

    /**
     * Gives the same value as getVersion; the build number comes from getVersionBuild.
     */
    public String getVersionNum() {
        return versionName;
    }

    public int getVersionBuild() {
        return versionCode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean getPushTokenReceive() {
        // The three push switches default to true, so notifications, sound and vibration are on
        // until a false value is stored.
        return sp.getBoolean("pushTokenReceive", true);
    }

    public void setPushTokenReceive(boolean receive) {
        sp.edit().putBoolean("pushTokenReceive", receive).apply();
    }

    public boolean getPushTokenVoice() {
        return sp.getBoolean("pushTokenVoice", true);
    }

    public void setPushTokenVoice(boolean voice) {
        sp.edit().putBoolean("pushTokenVoice", voice).apply();
    }

    public boolean getPushTokenVibration() {
        return sp.getBoolean("pushTokenVibration", true);
    }

    public void setPushTokenVibration(boolean vibration) {
        sp.edit().putBoolean("pushTokenVibration", vibration).apply();
    }

    // 城市

    public String getCityCode() {
        // Falls back to the default city code resource until a city is stored; getBannerRegionId
        // uses the same default.
        return sp.getString("cityCode", getString(R.string.default_citycode));
    }

    public void setCityCode(String cityCode) {
        sp.edit().putString("cityCode", cityCode).apply();
    }

    public String getCityName() {
        return sp.getString("cityName", getString(R.string.default_city));
    }

    public void setCityName(String cityName) {
        sp.edit().putString("cityName", cityName).apply();
    }

    public String getChoiceCityName() {
        // Unlike the current city, the chosen city defaults to an empty string.
        return sp.getString("choiceCityName", "");
    }

    public void setChoiceCityName(String choiceCityName) {
        sp.edit().putString("choiceCityName", choiceCityName).apply();
    }

    public String getChoiceCityCode() {
        return sp.getString("choiceCityCode", "");
    }

    public void setChoiceCityCode(String choiceCityCode) {
        sp.edit().putString("choiceCityCode", choiceCityCode).apply();
    }

    public String getBannerRegionId() {
        return sp.getString("bannerRegionId", getString(R.string.default_citycode));
    }

    public void setBannerRegionId(String bannerRegionId) {
        sp.edit().putString("bannerRegionId", bannerRegionId).apply();
    }

    public List<String> getOpenCityList() {
        return openCityList;
    }

    public void setOpenCityList(List<String> openCityList) {
        // Keeps the caller's list object itself, so later changes the caller makes to it show
        // through getOpenCityList and getLocalIsOpen.
        this.openCityList = openCityList;
    }

    public List<String> getOpenCityListCode() {
        return openCityListCode;
    }

    public void setOpenCityListCode(List<String> openCityListCode) {
        this.openCityListCode = openCityListCode;
    }

    /**
     * Whether the city is one of the open cities last loaded from the portal.
     */
    public boolean getLocalIsOpen(String cityName) {
        // An exact, case-sensitive match through List.contains. Before any list is set, the held
        // list is empty and this returns false.
        return openCityList.contains(cityName);
    }

    // 定位

    public float getUserinfoLat() {
        return userinfoLat;
    }

    public void setUserinfoLat(float lat) {
        this.userinfoLat = lat;
    }

    public float getUserinfoLng() {
        return userinfoLng;
    }

    public void setUserinfoLng(float lng) {
        this.userinfoLng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // 界面状态

    /**
     * True until the first-run guide has been shown.
     */
    public boolean getIsFirstRun() {
        // Defaults to true, so a fresh install reads as a first run.
        return sp.getBoolean("isFirstRun", true);
    }

    public void setIsFirstRun(boolean firstRun) {
        sp.edit().putBoolean("isFirstRun", firstRun).apply();
    }

    public int getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void addBadgeCount() {
        // Increments the in-memory count only; destroy sets it back to 0.
        badgeCount++;
    }

    public void setUserScrollviewPosition(int position) {
        this.userScrollviewPosition = position;
    }

    public boolean getisRemindOpengps() {
        // Defaults to false until setisRemindOpengps stores a value.
        return sp.getBoolean("isRemindOpengps", false);
    }

    public void setisRemindOpengps(boolean remind) {
        sp.edit().putBoolean("isRemindOpengps", remind).apply();
    }

    public boolean getGovSearch() {
        return govSearch;
    }

    public void setGovSearch(boolean govSearch) {
        this.govSearch = govSearch;
    }

    public boolean getConsultUpdateFlag() {
        return consultUpdateFlag;
    }

    public void setConsultUpdateFlag(boolean flag) {
        this.consultUpdateFlag = flag;
    }

    public boolean getConsultUpdateFlagTwo() {
        return consultUpdateFlagTwo;
    }

    public void setConsultUpdateFlagTwo(boolean flag) {
        this.consultUpdateFlagTwo = flag;
    }

    /**
     * The flag as last set; defValue while it has not been set in this run.
     */
    public boolean getUserBottomCountUpdateFlag(boolean defValue) {
        // Example: before any set, getUserBottomCountUpdateFlag(true) returns true. After
        // setUserBottomCountUpdateFlag(false) it returns false whatever defValue is, until destroy
        // sets the field back to null.
        return userBottomCountUpdateFlag == null ? defValue : userBottomCountUpdateFlag;
    }

    public boolean getUserBottomCountUpdateFlag() {
        // The no-argument form treats an unset flag as false.
        return getUserBottomCountUpdateFlag(false);
    }

    public void setUserBottomCountUpdateFlag(boolean flag) {
        this.userBottomCountUpdateFlag = flag;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    /**
     * The item whose comment draft is kept (set when the comment screen is left unsent).
     */
    public String getCommentId() {
        return commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    /**
     * The time shown by a list before its first load: the start of this run.
     */
    public String getRefreshTime() {
        return refreshTime;
    }

    public String getImage_file_name() {
        return image_file_name;
    }

    public ArrayList<String> getHistoryList() {
        // Returns the held list itself, so callers that edit it change the history kept here.
        return historyList;
    }

    public void setHistoryList(ArrayList<String> historyList) {
        this.historyList = historyList;
    }

    // 点击跳转

    /**
     * Opens what a tapped entry (a message, a push, a search result, a life app, a home tile) points at, by its
     * type: "news" (also "hotNews") and "gov" open the item's detail with gotoUrl as its page; "notice" opens the
     * notice detail; "h5" and "ops" open gotoUrl in the H5 app containers; "native" opens the app's own screen
     * named by code ("park", "construction"); "app" (an app found by search) opens its gotoUrl, or else the screen
     * its code names; "launch" and other types only bring up the app, which is already showing.
     */
    public void clickEvent(IcityBean bean, Context context) {
        // Logged for every tap, including taps that end up opening nothing.
        logger.d("clickEvent type=" + bean.getType() + " comefrom=" + bean.getComefrom() + " gotoUrl=" + bean.getGotoUrl());
        String type = bean.getType();
        Intent intent = null;
        // The branches are tried in order and the first match wins. A null type matches none, and
        // "launch" or any other unlisted type leaves intent null, so nothing starts.
        if ("news".equals(type) || "hotNews".equals(type) || "gov".equals(type)) {
            intent = new Intent(context, NewsActivity.class);
            // The id is passed as a string by appending an empty string, whatever its type.
            intent.putExtra("id", bean.getId() + "");
            intent.putExtra("type", type);
            intent.putExtra("loadUrl", bean.getGotoUrl());
        } else if ("notice".equals(type)) {
            intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("infor_title", bean.getName());
            intent.putExtra("item_id", bean.getId() + "");
        } else if ("h5".equals(type) || "ops".equals(type) || ("app".equals(type) && !StringUtils.isEmpty(bean.getGotoUrl()))) {
            // "ops" opens OpsWebViewActivity, while "h5" and "app" open HyAppActivity; each gets
            // the entry's name and url.
            intent = new Intent(context, "ops".equals(type) ? OpsWebViewActivity.class : HyAppActivity.class);
            intent.putExtra("name", bean.getName());
            intent.putExtra("url", bean.getGotoUrl());
        } else if (("native".equals(type) || "app".equals(type)) && "park".equals(bean.getCode())) {
            intent = new Intent(context, ParkListActivity.class);
        } else if (("native".equals(type) || "app".equals(type)) && "construction".equals(bean.getCode())) {
            intent = new Intent(context, ConstructionInfoActivity.class);
        }
        if (intent != null) {
            // Starting an activity from a non-Activity context, such as this Application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * A home tile (HomeLinearLayout, HomeValueAdapter, HomePageAdapter): opened as its entry, coming from comefrom.
     */
    public void clickEvent(HomeValue value, Context context, String comefrom) {
        // Copies the tile's fields into a fresh IcityBean so tiles go through the same routing as
        // other entries; comefrom is read only by the log line in clickEvent.
        IcityBean bean = new IcityBean();
        bean.setId(value.getId());
        bean.setType(value.getType());
        bean.setComefrom(comefrom);
        bean.setCode(value.getCode());
        bean.setIsShare(value.getIsShare());
        bean.setShareUrl(value.getShareUrl());
        bean.setName(value.getName());
        bean.setGotoUrl(value.getGotoUrl());
        clickEvent(bean, context);
    }
}
