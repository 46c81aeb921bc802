/*
 * Settings screen that routes taps on its rows to account management, notification settings, cache
 * clearing, about, a contact dial dialog, and login or logout. Cache clearing and logout both go
 * through a ClearCachePopup that shares one click listener. pendingAction, set just before the
 * popup is shown, tells that listener which action its confirm button performs. The logout
 * button's tag, set in onResume from the login state, chooses between opening that confirmation
 * and sending the user to login. Logging out fetches a server time, encrypts the access token with
 * it and posts a loginOut action; it clears the stored user fields only when the response state is
 * 90502.
 */
package com.caldanor.yangling.main.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.CacheUtils;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.user.login.ModifyPwdActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the request code when opening account management and as the result code
     * expected back from it.
     */
    private static final int REQUEST_CODE_LOG_OUT_RESULT = 0xd1;
    private RelativeLayout accountLayout;
    private TextView cacheSizeView;
    private TextView logoutButton;
    private TextView titleView;
    private Intent intent;
    /**
     * Rebuilt on every cache or logout click; the click listener dismisses whichever popup was
     * created last.
     */
    private ClearCachePopup popup;
    private ToggleButton notificationToggle;
    /**
     * -1 until a popup is shown; handleClick sets it to ACTION_CLEAR_CACHE or ACTION_LOGOUT just
     * before creating the popup.
     */
    private int pendingAction = -1;
    /*clear cache for pop action*/
    private static final int ACTION_CLEAR_CACHE = 0;
    /*logout for pop action*/
    private static final int ACTION_LOGOUT = 1;
    /**
     * popup窗体事件监听
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel only closes the popup; pendingAction keeps its value until the next popup
                // sets it.
                case R.id.tv_clear_cancel:
                    popup.dismiss();
                    break;
                case R.id.tv_clear_ok:
                    if (pendingAction == ACTION_CLEAR_CACHE) {
                        // Read before cleaning, so the success toast reports the size that was
                        // removed rather than the refreshed value.
                        String size = cacheSizeView.getText().toString();
                        CacheUtils.cleanInternalCache(SettingActivity.this);
                        updateCacheSize();
                        ToastUtils.showLongToast(SettingActivity.this, getString(R.string.msg_clear_success, size));
                    } else if (pendingAction == ACTION_LOGOUT) {
                        // The popup closes right after logout starts; the request finishes later
                        // and updates the button from its callback.
                        logout();
                    }
                    // Dismissed after either action, and also when pendingAction matches neither
                    // constant.
                    popup.dismiss();
                    break;
            }
        }
    };

    /**
     * 初始化UI
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title_new)).setText(R.string.title_setting);
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        notificationToggle = (ToggleButton) findViewById(R.id.tb_setting_notification);
        titleView = (TextView) findViewById(R.id.tv_common_title);
        logoutButton = (TextView) findViewById(R.id.btn_logout);
        cacheSizeView = (TextView) findViewById(R.id.cache_size_tv);
        accountLayout = (RelativeLayout) findViewById(R.id.rl_setting_account);
        // Attached before onCreate applies the stored state, so setting the switch there also runs
        // PushSwitchListener.
        notificationToggle.setOnCheckedChangeListener(new PushSwitchListener());  //为接受消息通知的开关添加事件绑定
        // Each row goes through NoDoubleClickListener into the shared handleClick, which picks the
        // action by view id.
        findViewById(R.id.rl_setting_account).setOnClickListener(new NoDoubleClickListener() {//账号管理
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        findViewById(R.id.rl_setting_notification_new).setOnClickListener(new NoDoubleClickListener() {//新消息通知
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        findViewById(R.id.rl_setting_clearcache).setOnClickListener(new NoDoubleClickListener() {//清理缓存
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        findViewById(R.id.rl_setting_about).setOnClickListener(new NoDoubleClickListener() {//关于
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });

        findViewById(R.id.btn_logout).setOnClickListener(new NoDoubleClickListener() {//退出
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        findViewById(R.id.rl_setting_connection_us).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        updateCacheSize();
        updateAccountVisibility();
    }

    /**
     * Measures getCacheDir() and writes the text into the cache row; called at start and after
     * each clear.
     */
    private void updateCacheSize() {
        // Shown if measuring the cache throws.
        String size = "0m";
        try {
            size = CacheUtils.getCacheSize(getCacheDir());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        cacheSizeView.setText(size);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_new);
        intent = new Intent();

        initViews();


        // Syncs the switch with the stored receive flag; a change here fires PushSwitchListener,
        // which stores the flag again and stops or resumes push.
        if (MyApplication.get().getPushTokenReceive()) {
            notificationToggle.setChecked(true);
        } else {
            notificationToggle.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tag values reuse the action constants: 0 (ACTION_CLEAR_CACHE) when logged in makes a
        // click ask to confirm logout, and 1 (ACTION_LOGOUT) when logged out makes it open login;
        // handleClick reads this tag.
        logoutButton.setTag(ACTION_LOGOUT);
        // Rechecked on every resume, so the button reflects a login or logout done on another
        // screen.
        if (LoginUtils.isLogin(SettingActivity.this)) {
            logoutButton.setText(getString(R.string.tv_exit));
            logoutButton.setTag(ACTION_CLEAR_CACHE);
        } else {
            logoutButton.setText(""+getString(R.string.tv_login));
            logoutButton.setTag(ACTION_LOGOUT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyApplication.get().logger.e(resultCode);
        MyApplication.get().logger.e(requestCode);

        // The server logout runs only if account management finishes with result code 0xd1 and the
        // user is still logged in.
        if (requestCode == REQUEST_CODE_LOG_OUT_RESULT && resultCode == REQUEST_CODE_LOG_OUT_RESULT) {
            if (LoginUtils.isLogin(SettingActivity.this)) {
                logoutAfterResult();
            }
        }
        // Any result for request code 106 refreshes the account row.
        if (requestCode == 106) {
            updateAccountVisibility();
        }
    }




    /**
     * 更新账户可见状态
     */
    private void updateAccountVisibility() {
        if (LoginUtils.isLogin(SettingActivity.this)) {
            accountLayout.setVisibility(View.VISIBLE);
        } else {
            accountLayout.setVisibility(View.VISIBLE);
        }
    }

    private void handleClick(View v) {
        // A fresh Intent for each click, so extras from an earlier click are not carried over.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_setting_account://账号管理
                intent.setClass(SettingActivity.this,ModifyPwdActivity.class);
                // Passes the stored nickname under the extra key strPhone.
                intent.putExtra("strPhone", MyApplication.get().getNickName());
                // Started for result so that the return can trigger logoutAfterResult in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_LOG_OUT_RESULT);
                break;
            case R.id.rl_setting_notification_new: //新消息通知 打开新消息通知设置activity
                intent.setClass(this,NoticeSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_clearcache:
                pendingAction = ACTION_CLEAR_CACHE;
                // The confirmation message embeds the cache size currently displayed.
                popup = new ClearCachePopup(this, popupClickListener, getString(R.string.msg_clear, cacheSizeView.getText().toString()));
                popup.showAtLocation((View) findViewById(R.id.setting_main), Gravity.CENTER,0,0);
                break;
            case R.id.rl_setting_about:
                intent.setClass(this,AboutNewActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_logout:

                // Unboxes the tag set in onResume, which runs before any click can arrive.
                int tag = (int) v.getTag();
                if (tag == ACTION_CLEAR_CACHE) {
                    // Tag 0 means logged in: ask for confirmation first, and the popup's confirm
                    // button then calls logout.
                    pendingAction = ACTION_LOGOUT;
                    popup = new ClearCachePopup(this, popupClickListener, getString(R.string.msg_exit));
                    popup.showAtLocation((View) findViewById(R.id.setting_main), Gravity.CENTER,0,0);
                } else if (tag == ACTION_LOGOUT) {
                    // Tag 1 means logged out: go straight to the login screen, passing this class
                    // name.
                    LoginUtils.jumptoLoginFromDetail(SettingActivity.this, SettingActivity.class.getName());
                }
                break;

            case R.id.rl_setting_connection_us://联系我们
                // The number comes from the tel_phone string resource.
                dialPhone(getResources().getString(R.string.tel_phone));
                break;
        }
    }

    /**
     * 拨打电话
     * @param phone 电话号
     */
    private void dialPhone(final String phone) {
        // The dialog shows the number as its message; cancel just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setMessage(phone);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming only opens the dialer with the number filled in; ACTION_DIAL places
                // no call by itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow uses this listener; the rows use NoDoubleClickListener instead.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }

    }

    private void logout() {
        // Step one fetches the server time; its response text is passed with the access token to
        // TokenUtils.encryptToken.
        OkHttpUtils.get()
                .url("http://portal.example/icity/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MyApplication.get().logger.e("登录时间onError: " + e.toString());
                        // If the time cannot be fetched, no logout request is sent and only an
                        // error toast is shown.
                        ToastUtils.showShortToast(SettingActivity.this,getResources().getString(R.string.common_error_server));
                    }

                    @Override
                    public void onResponse(String response) {
                        // Stays empty if encryption throws, and the logout request is still sent
                        // with it.
                        String encryptToken = "";
                        Map<String, String> map = new HashMap<>();

                        try {
                            encryptToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        map.put("validation", "1");
                        map.put("access_token", encryptToken);
                        map.put("pagemode", "serverV3P5");
                        map.put("action", "loginOut");

                        // Step two posts the loginOut action with the encrypted token through
                        // IcityRequest.
                        new IcityRequest(true, SettingActivity.this, "https://portal.example/icity/c/api.server/execute", map) {

                            @Override
                            public void onIcityError(Call call, Exception e) {
                                MyApplication.get().logger.e("退出登录onError: " + e.toString());
                               ToastUtils.showShortToast(SettingActivity.this,getResources().getString(R.string.common_error_server));
                            }

                            @Override
                            public void onIcityResponse(int state, String response) {
                                // Every response is logged before the state check.
                                MyApplication.get().logger.e("退出登录response: " + response);

                                // Only state 90502 clears the local login; any other state is
                                // logged and changes nothing.
                                switch (state) {
                                    case 90502:
                                        logoutButton.setText(getString(R.string.tv_login));
                                        // 1 is ACTION_LOGOUT, so the next button click opens login
                                        // instead of the confirmation popup.
                                        logoutButton.setTag(1);
                                        // Clears the login flag and the stored phone, nickname,
                                        // real name, user id and card.
                                        MyApplication.get().setIsLogin(false);
                                        MyApplication.get().setLoginPhone("");
                                        MyApplication.get().setNickName("");
                                        MyApplication.get().setRealName("");
                                        MyApplication.get().setUserId("");
                                        MyApplication.get().setUserCard("");
                                        updateAccountVisibility();
                                        break;
                                }
                            }
                        };
                    }
                });

    }

    /**
     * Same two-step logout as logout(), run from onActivityResult after account management returns
     * with result 0xd1 while the user is still logged in.
     */
    private void logoutAfterResult() {
        OkHttpUtils.get()
                .url("http://portal.example/icity/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MyApplication.get().logger.e("登录时间onError: " + e.toString());
                        ToastUtils.showShortToast(SettingActivity.this,getResources().getString(R.string.common_error_server));
                    }

                    @Override
                    public void onResponse(String response) {
                        String encryptToken = "";
                        Map<String, String> map = new HashMap<>();

                        try {
                            encryptToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        map.put("validation", "1");
                        map.put("access_token", encryptToken);
                        map.put("pagemode", "serverV3P5");
                        map.put("action", "loginOut");

                        new IcityRequest(true, SettingActivity.this, "https://portal.example/icity/c/api.server/execute", map) {

                            @Override
                            public void onIcityError(Call call, Exception e) {
                                MyApplication.get().logger.e("退出登录onError: " + e.toString());
                                ToastUtils.showShortToast(SettingActivity.this,getResources().getString(R.string.common_error_server));
                            }

                            @Override
                            public void onIcityResponse(int state, String response) {
                                MyApplication.get().logger.e("退出登录response: " + response);

                                switch (state) {
                                    case 90502:
                                        logoutButton.setText(getString(R.string.tv_login));
                                        logoutButton.setTag(1);
                                        MyApplication.get().setIsLogin(false);
                                        MyApplication.get().setLoginPhone("");
                                        MyApplication.get().setNickName("");
                                        MyApplication.get().setRealName("");
                                        MyApplication.get().setUserId("");
                                        MyApplication.get().setUserCard("");
                                        updateAccountVisibility();
                                        break;
                                }
                            }
                        };
                    }
                });

    }
    /**
     * Used only by this screen's receive switch; unlike NoticeSettingActivity's switch, it also
     * starts or stops the JPush service.
     */
    class PushSwitchListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                // Push is resumed before the flag is stored as on, and the flag is stored as off
                // before push is stopped.
                JPushInterface.resumePush(getApplicationContext());
                MyApplication.get().setPushTokenReceive(true);
            }else{
                MyApplication.get().setPushTokenReceive(false);
                JPushInterface.stopPush(getApplicationContext());
            }
        }
    }
}
