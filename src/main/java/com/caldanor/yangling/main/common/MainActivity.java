/*
 * Hosts four bottom tabs: the checked radio button sets currentPosition (1 to 4), and showFragment
 * turns that into one visible fragment in fragment_content, created on first use and hidden
 * afterwards. The tab index is kept in the saved-state bundle and in MyApplication so that
 * onResume can bring it back. Alongside this it runs an AMap location request that stores
 * coordinates and city in MyApplication. It then either adopts the city or asks through a
 * ClearCachePopup whether to switch. A delayed Handler message shows the same popup as a GPS
 * reminder, and pendingAction records which prompt is open so dialogClickListener knows what OK
 * and Cancel mean.
 */
package com.caldanor.yangling.main.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseFragmentActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.fragment.HomeDynamicNewPageFragment;
import com.caldanor.yangling.main.hall.fragment.HomePageInteractionFragment;
import com.caldanor.yangling.main.hall.fragment.HomePageNewsFragment;
import com.caldanor.yangling.main.user.ClearCachePopup;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;

import okhttp3.Call;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Acts as its own location listener and as a LocationSource, so fixes from the client it owns
 * reach onLocationChanged and, through activate, any map that registered.
 */
public class MainActivity extends BaseFragmentActivity implements AMapLocationListener, LocationSource {

    private FrameLayout fragmentContainer;
    private RadioGroup radioGroup;
    /**
     * Selected tab: 0 means none chosen yet, and 1 to 4 match govButton, hallButton, myButton and
     * inforButton as mapped in radioCheckListener.
     */
    public int currentPosition = 0;
    private RadioButton govButton;
    private RadioButton hallButton;
    private RadioButton myButton;
    private RadioButton inforButton;

    //  高德地图定位
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption;

    /**
     * Set by activate and cleared by deactivate; when present it receives each successful fix.
     */
    private OnLocationChangedListener locationChangedListener;

    // 隐藏Fragment
    public HomeDynamicNewPageFragment dynamicFragment;
    /**
     * Each tab fragment stays null until its tab is first shown; after that showFragment only
     * hides and shows it, so its state survives tab switches.
     */
    private HomePageInteractionFragment interactionFragment;
    private HomePageNewsFragment newsFragment;
    private HomePageUserLoginFragment userLoginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getApplicationContext();
        super.onCreate(savedInstanceState);
        // Translucent window format, used together with the transparent status bar set in
        // initWindow.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (savedInstanceState != null) {
            // The restored tab index; the govButton click that follows fires radioCheckListener,
            // which sets currentPosition to 1 and shows that tab.
            currentPosition = savedInstanceState.getInt("position");
        }
        setContentView(R.layout.layout_home_page);
        // 初始化控件
        initViews();
        // 选中默认
        govButton.performClick();

        // 监听键盘高度
        contentView = ((FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
        // Every layout pass re-measures the visible window so the tab bar can hide while the soft
        // keyboard is up; contentView is assigned just before so that adjustForKeyboard has a view
        // to measure.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // true lets startLocation schedule the GPS reminder if GPS is off; the calls from the
        // dialog and from onActivityResult pass false.
        startLocation(true);

    }

    /**
     * On KitKat and later the status bar becomes translucent and its tint is set to the
     * transparent colour, so page content shows behind it.
     */
    @Override
    public void initWindow(){
        // 主页面状态栏，颜色设置为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarManager = new SystemBarTintManager(this);
            // enable status bar tint
            statusBarManager.setStatusBarTintColor(getResources().getColor(R.color.transparent));
            statusBarManager.setStatusBarTintEnabled(true);
        }
    }


    // 键盘高度
    private FrameLayout.LayoutParams contentLayoutParams;
    private View contentView;
    private int visibleHeight;            //去除键盘显示时的可视高度
    private SystemBarTintManager statusBarManager;

    /**
     * Acts only when the visible height differs from the value stored in this.visibleHeight, so
     * repeated layout passes with the keyboard unchanged do nothing.
     */
    private void adjustForKeyboard() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != this.visibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            // Example: a root height of 1920 and a visible height of 1100 give a delta of 820,
            // which is above 1920/4 = 480, so the tab bar hides; a visible height of 1800 gives
            // 120 and the tab bar shows again.
            int heightDelta = screenHeight - visibleHeight;

            //这里我们认为如果view树中可视区域的高度缩小超过1/4屏幕的高度，则我们认为当前键盘已显示
            if (heightDelta > (screenHeight / 4)) {
                radioGroup.setVisibility(View.GONE);
            } else {
                radioGroup.setVisibility(View.VISIBLE);
            }
            this.visibleHeight = visibleHeight;
        }
    }

    /**
     * Height of the window area not covered by system decorations or the keyboard, taken from the
     * visible display frame of the content view.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the tab index saved in onSaveInstanceState and shows its fragment.
        currentPosition = savedInstanceState.getInt("position");
        showFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index goes both into the bundle and into MyApplication; onResume falls back to the
        // MyApplication copy while currentPosition is still 0.
        outState.putInt("position", currentPosition);
        MyApplication.get().setShowPosition(currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the main screen resets the badge count to 0.
        MyApplication.get().setBadgeCount(0);
        // 0 means no tab has been chosen in this instance, so the last position stored in
        // MyApplication is used instead.
        if (currentPosition == 0) {
            currentPosition = MyApplication.get().getShowPosition();
        }
        showFragment();
        // Checks the radio button for the shown tab; if it was not yet checked, this fires
        // radioCheckListener, which sets the same index and runs showFragment again.
        syncRadioChecked();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops whenever the screen leaves the foreground; stopLocation also destroys the
        // client, so the next startLocation builds a new one.
        stopLocation();
    }

    /**
     * Must run before any click or showFragment call, since both use the radio group and the
     * buttons assigned here.
     */
    private void initViews() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_content);

        radioGroup = (RadioGroup) findViewById(R.id.home_page_radiogroup);
        radioGroup.setOnCheckedChangeListener(radioCheckListener);

        govButton = (RadioButton) findViewById(R.id.home_page_gov);
        hallButton = (RadioButton) findViewById(R.id.home_page_hall);
        myButton = (RadioButton) findViewById(R.id.home_page_my);
        inforButton = (RadioButton) findViewById(R.id.home_page_infor);
    }

    /**
     * Maps the checked button to a tab index and shows that tab. Opening the my tab also resets
     * the stored user scroll position to 0. An unknown id leaves currentPosition unchanged but
     * still calls showFragment.
     */
    private RadioGroup.OnCheckedChangeListener radioCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.home_page_gov:
                    currentPosition = 1;
                    break;
                case R.id.home_page_hall:
                    currentPosition = 2;
                    break;
                case R.id.home_page_my:
                    MyApplication.get().setUserScrollviewPosition(0);
                    currentPosition = 3;
                    break;
                case R.id.home_page_infor:
                    currentPosition = 4;
                    break;
            }
            showFragment();
        }
    };

    /**
     * Builds one transaction that hides every fragment already created, then adds the selected one
     * on first use and shows it, so at most one tab is visible afterwards. With currentPosition 0,
     * or any value outside 1 to 4, all fragments end up hidden. The matching button is marked
     * selected, and tabs 2 and 4 also pass their index to homeTagCheckListener.
     */
    private void showFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (dynamicFragment != null) {
            fragmentTransaction.hide(dynamicFragment);
        }
        if (interactionFragment != null) {
            fragmentTransaction.hide(interactionFragment);
        }
        if (newsFragment != null) {
            fragmentTransaction.hide(newsFragment);
        }
        if (userLoginFragment != null) {
            fragmentTransaction.hide(userLoginFragment);
        }
        switch (currentPosition) {
            case 1:
                govButton.setSelected(true);
                if (dynamicFragment == null) {
                    dynamicFragment = new HomeDynamicNewPageFragment();
                    fragmentTransaction.add(R.id.fragment_content, dynamicFragment);
                }
                fragmentTransaction.show(dynamicFragment);
                break;
            case 2:
                hallButton.setSelected(true);
                if (interactionFragment == null) {
                    interactionFragment = new HomePageInteractionFragment();
                    fragmentTransaction.add(R.id.fragment_content, interactionFragment);
                }
                fragmentTransaction.show(interactionFragment);

                if (homeTagCheckListener != null) {
                    homeTagCheckListener.check(2);
                }

                break;
            case 3:
                myButton.setSelected(true);
                if (userLoginFragment == null) {
                    userLoginFragment = new HomePageUserLoginFragment();
                    fragmentTransaction.add(R.id.fragment_content, userLoginFragment);
                }
                fragmentTransaction.show(userLoginFragment);
                break;
            case 4:
                inforButton.setSelected(true);
                if (newsFragment == null) {
                    newsFragment = new HomePageNewsFragment();
                    fragmentTransaction.add(R.id.fragment_content, newsFragment);
                }
                fragmentTransaction.show(newsFragment);

                if (homeTagCheckListener != null) {
                    homeTagCheckListener.check(4);
                }

                break;
        }
        // Allowing state loss lets the commit go through even when it runs after the activity
        // state has been saved.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Only checks a button and never unchecks one, because the radio group unchecks the others
     * itself.
     */
    private void syncRadioChecked() {
        switch (currentPosition) {
            case 1:
                govButton.setChecked(true);
                break;
            case 2:
                hallButton.setChecked(true);
                break;
            case 3:
                myButton.setChecked(true);
                break;
            case 4:
                inforButton.setChecked(true);
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit toast, used for the two-press exit.
     */
    private long lastBackTime = 0;

    @Override
    public void onBackPressed() {
        // 标签为1时先交给首页处理返回
        int isSideNav = (int) dynamicFragment.topbarCityText.getTag();
        // Requires dynamicFragment to exist and the tag on its topbarCityText to be an Integer,
        // otherwise the cast and unboxing throw. A hidden first tab makes back switch to that tab;
        // a visible one with tag 1 passes the press to the fragment through onHiddenChanged(true).
        if (!dynamicFragment.isVisible()) {
            govButton.performClick();
        } else if (dynamicFragment.isVisible() && isSideNav == 1) {
            dynamicFragment.onHiddenChanged(true);
        } else {
            // Two presses within 2000 ms exit. Example: a press at 10000 ms shows the toast and
            // records the time; a press at 11500 ms comes 1500 ms later and exits, while one at
            // 12500 ms comes 2500 ms later and only shows the toast again.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtils.showShortToast(this, getString(R.string.exit_msg));
                lastBackTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                // On exit the download service is stopped by an explicit action and package, the
                // activity finishes, and MyApplication.destroy is called.
                Intent startService = new Intent();
                startService.setAction("com.caldanor.weihai.main.common.downLoadService");
                startService.setPackage(getPackageName());
                stopService(startService);
                finish();

                MyApplication.get().destroy();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the user fragment once that fragment has been created.
        if (userLoginFragment != null) {
            userLoginFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 0 is the location settings screen opened from the GPS reminder; location
        // restarts with false so that no new reminder is scheduled.
        if (requestCode == 0) {
            startLocation(false);
        }
    }


    /**
     * Creates and configures the client in high-accuracy mode only when none exists, then starts
     * it on every call. If GPS is off, isUpgrade is true and the user has not turned reminders
     * off, message 0 is posted to the handler after 3000 ms to show the GPS reminder.
     */
    private void startLocation(boolean isUpgrade) {
        if (null == locationClient) {
            // 初始化定位
            locationClient = new AMapLocationClient(getApplicationContext());
            // 初始化定位参数
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            locationClient.setLocationOption(locationOption);
        }
        // 启动定位
        locationClient.startLocation();
        if (!ScreenUtils.isOPenGPS(this) && isUpgrade && !MyApplication.get().getisRemindOpengps()) {
            handler.sendEmptyMessageDelayed(0, 3000);

        }
    }

    // 停止定位
    private void stopLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.stopLocation();
            locationClient.onDestroy();

        }
        // Cleared in every case, so startLocation always builds a fresh client after a stop.
        locationClient = null;
    }

    /**
     * Filled from the default city strings on each successful fix and read by checkCityChange and
     * the OK branch of the city prompt; an empty value means no fix has succeeded yet.
     */
    private String locatedCityName = "";

    private String locatedCityCode = "";

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is a successful fix; any other code, or a null location, falls back to
            // the stored or default values.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (locationChangedListener != null) {
                    locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                }
                // The city name and code come from the default resources, not from the fix; only
                // the coordinates and the address are taken from the location.
                locatedCityName = getString(R.string.default_city);
                locatedCityCode = getString(R.string.default_citycode);
                MyApplication.get().setUserinfoLat((float) amapLocation.getLatitude());
                MyApplication.get().setUserinfoLng((float) amapLocation.getLongitude());

                MyApplication.get().setCityName(locatedCityName);
                MyApplication.get().setCityCode(locatedCityCode);
                MyApplication.get().setAddress(amapLocation.getAddress());
                // 停止定位服务
                stopLocation();
                // The client is stopped before the city check, so a successful start yields one
                // fix; a failed fix leaves the client running until onPause.
                checkCityChange();

            } else {
                //定位失败用默认的地址
                MyApplication.get().setUserinfoLat(Float.parseFloat(getString(R.string.default_lat)));
                MyApplication.get().setUserinfoLng(Float.parseFloat(getString(R.string.default_lng)));
                // 切换城市的类型，默认也是用定位来代替
                MyApplication.get().setChoiceCityCode(MyApplication.get().getCityCode());
                // The chosen city is set from whatever city is already stored in MyApplication,
                // and the first tab's top bar shows it.
                MyApplication.get().setChoiceCityName(MyApplication.get().getCityName());
                updateTopbarCityName(MyApplication.get().getCityName());
            }
        } else {
            // 定位失败
            // 切换城市的类型，默认也是用定位来代替
            MyApplication.get().setChoiceCityCode(MyApplication.get().getCityCode());
            // A null location leaves the stored coordinates unchanged.
            MyApplication.get().setChoiceCityName(MyApplication.get().getCityName());
            updateTopbarCityName(MyApplication.get().getCityName());
        }

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map hands over its listener here; onLocationChanged feeds it each successful fix.
        this.locationChangedListener = listener;
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //定义获取版本号的方法
    public int getVersionV() {
        // 获取packagemanager的实例
        int versionCode = 0;
        // Returns the installed versionCode, or 0 if the package lookup throws.
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 检查一下切换城市
     */
    private void checkCityChange() {
        // Three outcomes. With a located city and no chosen city, the located city is adopted
        // silently. With a chosen city that differs from the located one and getLocalIsOpen true
        // for it, pendingAction becomes 1 and a popup asks whether to switch. Otherwise nothing
        // changes.
        if (!"".equals(locatedCityName) && "".equals(MyApplication.get().getChoiceCityName())) {
            MyApplication.get().setChoiceCityCode(locatedCityCode);
            MyApplication.get().setChoiceCityName(locatedCityName);
            updateTopbarCityName(locatedCityName);
        } else if (!"".equals(locatedCityName)
                && !locatedCityName.equals(MyApplication.get().getChoiceCityName())&&MyApplication.get().getLocalIsOpen(locatedCityName)) {
            pendingAction = 1;
            dialog = new ClearCachePopup(this, dialogClickListener,
                    getString(R.string.main_change_city_msg, locatedCityName,
                            locatedCityName));
            dialog.showAtLocation((View) this.findViewById(R.id.ll_main),
                    Gravity.CENTER, 0, 0);

        }
    }

    private void updateTopbarCityName(String cityName) {
        // Only the first tab shows a city name, so other tabs and an unbuilt dynamicFragment are
        // skipped.
        switch (currentPosition) {
            case 1:
                if (dynamicFragment != null) {
                    dynamicFragment.setTopbarCityName(cityName);
                }
                break;

        }
    }

    /**
     * 定位当前城市号
     */
    public static void doCityCode(final Context context) {
        // Static, so it needs no MainActivity instance; it sends the request and only logs the
        // URL, the response or the error, with no flag handled.
        final String url = "http://portal.example/icity/cust/getCurrentCityCode";
        MyApplication.get().logger.d("  doCityCode url=" + url);
        new IcityRequest(true, context, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                e.printStackTrace();
                MyApplication.get().logger.d("  doCityCode Exception=" + e.getMessage());
            }

            @Override
            public void onIcityResponse(int flag, String response) {
                MyApplication.get().logger.d("doCityCode response=" + response);
                switch (flag) {
                    default:
                        break;
                }

            }


        };

    }

    /**
     * Which prompt the popup is showing: -1 none, 0 the GPS reminder, 1 the city switch. The
     * handler and dialogClickListener both read it to decide what a button press means.
     */
    private int pendingAction = -1;

    /**
     * The one popup in use; showing a new prompt replaces this reference, and dialogClickListener
     * dismisses whichever popup it currently points to.
     */
    private ClearCachePopup dialog;
    /**
     * Message 0 shows the GPS reminder, unless the city change prompt is still showing. A failure
     * while showing is only printed.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The Handler is created with the activity on the main thread, so messages posted by
            // startLocation are handled there and can touch views.
            switch (msg.what) {
                case 0:
                    // 提示打开gps
                    if (pendingAction == 1 && dialog.isShowing()) {
                        // 城市切换提示仍在显示，不覆盖
                        break;
                    }
                    // Set before the popup is built so that its buttons take the GPS branch in
                    // dialogClickListener; checkChangeListener is passed only here, so only this
                    // prompt's checkbox updates remindOpenGps.
                    pendingAction = 0;
                    try {
                        dialog = new ClearCachePopup(MainActivity.this, dialogClickListener, getString(R.string.gps_hint), checkChangeListener);
                        dialog.showAtLocation((View) MainActivity.this.findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };
    /**
     * 弹窗按钮的事件
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // OK on a city prompt copies the located city into the chosen city and the top bar. OK
            // on a GPS prompt stores the checkbox choice and opens the system location settings
            // with request code 0, and onActivityResult answers that by restarting location.
            // Cancel on a GPS prompt stores the choice and restarts location without scheduling
            // another reminder. Both buttons reset pendingAction to -1.
            switch (v.getId()) {
                // 确定
                case R.id.tv_clear_ok:

                    dialog.dismiss();
                    if (pendingAction == 1) {
                        MyApplication.get().setChoiceCityCode(locatedCityCode);
                        MyApplication.get().setChoiceCityName(locatedCityName);
                        updateTopbarCityName(locatedCityName);
                    } else if (pendingAction == 0) {
                        MyApplication.get().setisRemindOpengps(remindOpenGps);
                        // 跳转到系统的定位设置界面
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);

                    }
                    pendingAction = -1;

                    break;
                // 取消
                case R.id.tv_clear_cancel:
                    dialog.dismiss();
                    if (pendingAction == 0) {
                        MyApplication.get().setisRemindOpengps(remindOpenGps);
                        startLocation(false);
                    }
                    pendingAction = -1;

                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Checkbox state of the GPS prompt, saved through setisRemindOpengps when that prompt is
     * closed; startLocation reads the saved value to skip later reminders. The field keeps its
     * last value between prompts.
     */
    boolean remindOpenGps = false;
    /**
     * 弹窗勾选框的事件
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the cb_web checkbox is tracked; any other button is ignored.
            switch (buttonView.getId()) {
                case R.id.cb_web:
                    remindOpenGps = isChecked;
                    break;
            }
        }
    };

    /**
     * Receives the tab index when tab 2 or tab 4 is shown.
     */
    public interface HomeTagCheckListener {
        public void check(int tag);
    }

    /**
     * A single listener: each setHomeTagCheckListener call replaces the previous one, and null
     * turns the notifications off.
     */
    private HomeTagCheckListener homeTagCheckListener;

    public void setHomeTagCheckListener(HomeTagCheckListener homeTagCheckListener) {
        this.homeTagCheckListener = homeTagCheckListener;
    }

}
