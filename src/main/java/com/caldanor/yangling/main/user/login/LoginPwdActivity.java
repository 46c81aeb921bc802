/*
 * Password login screen. It takes a phone or account name and a password, and enables the login
 * button only while the phone field is non-empty and the password has at least 6 characters. A tap
 * on login first fetches a server time string. That string is used with the application's access
 * token in TokenUtils.encryptToken, the password is encrypted, and the credentials are sent to the
 * portal. On success the user fields are stored on MyApplication. A real-name verification query
 * follows, which saves a serialized RealNameResult when the account is verified and then hands off
 * through LoginUtils.jumpLoginBack with comeFrom.
 */
package com.caldanor.yangling.main.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.government.whactivity.WHhallh5Activity;
import com.caldanor.yangling.main.user.bean.AccountRealNameBean;
import com.caldanor.yangling.main.user.bean.LoginBean;
import com.caldanor.yangling.main.user.bean.RealNameResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_pwd;
    private TextView btn_login;
    private Button bt_show_pwd;

    private TextView person_tv;
    private TextView other_tv;
    /**
     * True selects the individual tab, which sends usertype "0"; false selects the other tab and
     * sends "1".
     */
    private boolean loginPerson = true;
    /**
     * Starts empty, so initView leaves isPhone false; check() later overwrites it with the trimmed
     * phone text.
     */
    private String strPhone = "";
    /**
     * Taken from the launching intent's "comefrom" extra and may be null. It is forwarded to
     * registration, forgot-password and jumpLoginBack, and compared against WHhallh5Activity's
     * class name.
     */
    private String comeFrom = "";
    /**
     * Written by check() and read inside the asynchronous onResponse, so the encrypted password is
     * the value from the most recent check() call.
     */
    private String strPwd;
    private int REQUESTCODE = 1;
    /**
     * Used as the expected result code from registration, not as a request code.
     */
    private int REQUESTCODE_REGISTER = 2;
    /**
     * True means the next tap on bt_showpwd switches the password to plain text; each tap flips
     * it.
     */
    private boolean isPwdShow = true;
    /**
     * These two flags are the only inputs to updateBtnStatus and are kept current by the
     * InputWatcher instances.
     */
    private boolean isPhone = false;
    private boolean isPwdInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginpwd_new);
        comeFrom = this.getIntent().getStringExtra("comefrom");
        initView();
    }

    private void initView() {
        ImageView iv = (ImageView) findViewById(R.id.back_iv);
        iv.setOnClickListener(this);
        et_phone = ((EditText) findViewById(R.id.et_phone));
        et_phone.setText(strPhone);
        if (!"".equals(strPhone))
            isPhone = true;
        et_pwd = ((EditText) findViewById(R.id.et_pwd));
        bt_show_pwd = (Button) findViewById(R.id.bt_showpwd);
        bt_show_pwd.setOnClickListener(this);
        // One watcher class serves both fields and tells them apart by view id in
        // afterTextChanged.
        et_phone.addTextChangedListener(new InputWatcher(et_phone));
        et_pwd.addTextChangedListener(new InputWatcher(et_pwd));
        btn_login = ((TextView) findViewById(R.id.bt_commit));
        btn_login.setOnClickListener(this);

        person_tv = (TextView) findViewById(R.id.person_tv);
        person_tv.setOnClickListener(this);
        other_tv = (TextView) findViewById(R.id.other_tv);
        other_tv.setOnClickListener(this);
        findViewById(R.id.tv_1).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                openForGetPwd();
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(LoginPwdActivity.this, RegisterActivity.class);
                intent.putExtra("comefrom", comeFrom);
                intent.putExtra("comefrom2register", LoginPwdActivity.class.getName());
                startActivityForResult(intent, REQUESTCODE);
                // This screen closes right after the registration screen is launched.
                finish();
            }
        });
        findViewById(R.id.back_iv).setOnClickListener(this);


        // Both flags are false at this point, so the login button starts unclickable with the gray
        // background.
        updateBtnStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 2 from the registration request pre-fills the phone. The setText
        // call fires the phone watcher, which recomputes isPhone and refreshes the button.
        if (requestCode == REQUESTCODE && resultCode == REQUESTCODE_REGISTER) {
            if (data != null)
                et_phone.setText("" + data.getStringExtra("strPhone"));
            isPhone = true;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only while updateBtnStatus has made the button clickable; check() still
            // validates the fields again.
            case R.id.bt_commit:
                check();
                break;
            case R.id.back_iv:
                hideInputMethod();
                finish();
                break;
            case R.id.person_tv:
                loginPerson = true;
                updateTabs();
                break;

            case R.id.other_tv:
                loginPerson = false;
                updateTabs();
                break;

            case R.id.bt_showpwd:
                // When isPwdShow is true, HideReturnsTransformationMethod shows the characters as
                // typed and the show icon is set; otherwise the text is masked again with the hint
                // icon.
                if (isPwdShow) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    bt_show_pwd
                            .setBackgroundResource(R.drawable.login_show_pwd);
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    bt_show_pwd
                            .setBackgroundResource(R.drawable.login_hint_pwd);
                }
                isPwdShow = !isPwdShow;
                et_pwd.postInvalidate();
                // Moves the cursor to the end of the password after the transformation change so
                // typing continues after the last character.
                CharSequence charsequence = et_pwd.getText();
                if (charsequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charsequence;
                    Selection.setSelection(spanText, charsequence.length());
                }
                break;

            default:
                break;
        }
    }

    /**
     * The selected tab gets login_bg_color text and a blue background, the other gets
     * new_title_color text and a white one, and the phone hint switches to match the login type.
     */
    private void updateTabs() {
        int selectBgColor = getResources().getColor(R.color.login_bg_color);
        int selectTxtColor = getResources().getColor(R.color.new_title_color);

        if (loginPerson) {// 个人登录
            person_tv.setTextColor(getResources().getColor(
                    R.color.login_bg_color));
            person_tv.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.text_blue_left_bg_color));
            other_tv.setTextColor(getResources().getColor(
                    R.color.new_title_color));

            other_tv.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.text_white_right_bg_color));
            et_phone.setHint(getString(R.string.et_hint_111));
        } else {
            person_tv.setTextColor(getResources().getColor(
                    R.color.new_title_color));
            person_tv.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.text_white__left_bg_color));
            other_tv.setTextColor(getResources().getColor(
                    R.color.login_bg_color));
            other_tv.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.text_blue_right_bg_color));
            et_phone.setHint(getString(R.string.et_hint_112));
        }

    }

    private void openForGetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        intent.putExtra("comefrom", comeFrom);
        // The phone is passed on only when StringUtils.isMobile accepts it; otherwise an empty
        // string is sent.
        intent.putExtra("strPhone", StringUtils.isMobile(et_phone.getText().toString()) ? et_phone.getText().toString() : "");
        startActivity(intent);
    }

    /**
     * Reports whether a field has enough input through the activity's isPhone and isPwdInput
     * flags, then refreshes the login button.
     */
    class InputWatcher implements TextWatcher {
        int editStart;
        int editEnd;
        private CharSequence temp;
        private EditText et;
        /**
         * Used as a minimum: the password counts as entered at 6 or more characters. For example
         * "12345" leaves isPwdInput false and "123456" sets it true.
         */
        private final int maxlength = 6;

        public InputWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            editStart = et.getSelectionStart();
            editEnd = et.getSelectionEnd();
            // temp is the CharSequence handed to beforeTextChanged; for an EditText this is the
            // field's live Editable, so its length here is the length after the edit.
            switch (et.getId()) {
                case R.id.et_phone:
                    // Any non-empty phone text counts; its format is not checked here.
                    if (temp.length() != 0)
                        isPhone = true;
                    else
                        isPhone = false;
                    updateBtnStatus();
                    break;
                case R.id.et_pwd:
                    if (temp.length() < maxlength)
                        isPwdInput = false;
                    else
                        isPwdInput = true;
                    updateBtnStatus();

                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Lengths here are measured after trim, unlike the watcher. For example "12345 " enables the
     * button (6 characters) but is rejected here as too short (5). Checks run in order: empty
     * phone, empty password, short password, each showing its own toast and stopping.
     */
    private void check() {
        strPwd = et_pwd.getText().toString().trim();
        strPhone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.showShortToast(
                    LoginPwdActivity.this,
                    getResources().getString(R.string.login_error33));
            return;
        }
        if (TextUtils.isEmpty(strPwd)) {
            ToastUtils.showShortToast(
                    LoginPwdActivity.this,
                    getResources().getString(R.string.login_error41));
            return;
        } else if (strPwd.length() < 6) {
            ToastUtils.showShortToast(
                    LoginPwdActivity.this,
                    getResources().getString(R.string.login_error51));
            return;
        }
        hideInputMethod();
        login(strPhone);
    }

    /**
     * Login takes two requests. A GET fetches a date-time string, and only its response starts the
     * credential request, so the progress dialog stays up across both.
     */
    private void login(final String strPhone) {
        showProgressDialog(R.string.progressing);
        OkHttpUtils.get()
                .url("http://portal.example/icity/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        LoginPwdActivity.this.closeProgressDialog();
                        ToastUtils.showShortToast(LoginPwdActivity.this,
                                LoginPwdActivity.this.getResources().getString(
                                        R.string.common_error_server));
                    }

                    @Override
                    public void onResponse(String response) {
                        String accessToken = null;
                        String strPwdEn = null;
                        // If either encryption throws, the exception is only printed and the
                        // matching parameter stays null while the request still goes ahead.
                        try {
                            accessToken = TokenUtils.encryptToken(MyApplication
                                    .get().getAccessToken(), response);
                            strPwdEn = TokenUtils.encrypt(strPwd);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("validation", "1");
                        params.put("access_token", accessToken);
                        params.put("password", strPwdEn);
                        params.put("username", strPhone);
                        params.put("pagemode", "shanxi");
                        params.put("action", "loginAuthport");
                        // The user type is stored on MyApplication as soon as the request is
                        // built, before the server has answered.
                        if (loginPerson) {// 个人
                            params.put("usertype", "0");
                            MyApplication.get().setUserType("0");
                        } else {
                            params.put("usertype", "1");
                            MyApplication.get().setUserType("1");
                        }
                        // The object is not kept; all handling lives in its two callbacks.
                        @SuppressWarnings("unused")
                        IcityRequest request = new IcityRequest(true,
                                LoginPwdActivity.this, "https://portal.example/icity/c/api.server/execute", params) {

                            @Override
                            public void onIcityResponse(int code, String response) {
                                LoginPwdActivity.this.closeProgressDialog();
                                MyApplication.get().logger
                                        .e("登录" + "Response: " + response);
                                // Only code 90502 is acted on. Any other code just closes the
                                // progress dialog with no message.
                                switch (code) {
                                    case 90502:
                                        LoginBean bean = JsonParser.getObject(
                                                response, LoginBean.class);
                                        // State 1 with null data is treated as wrong credentials.
                                        // State 1 with an empty list still marks the user logged
                                        // in but stores no user fields.
                                        if (bean.getState() == 1) {
                                            if (bean.getData() == null) {
                                                ToastUtils
                                                        .showShortToast(
                                                                LoginPwdActivity.this,
                                                                "用户名或密码错误");
                                                break;
                                            }

                                            MyApplication.get().setIsLogin(
                                                    true);
                                            if (bean.getData() != null && bean.getData().size() != 0) {
                                                // Only the first entry of the data list is read.
                                                MyApplication.get().setLoginPhone(bean.getData().get(0).getPHONE());
                                                MyApplication.get().setNickName(bean.getData().get(0).getNAME());
                                                MyApplication.get().setRealName(bean.getData().get(0).getNAME());
                                                MyApplication.get().setUserId(bean.getData().get(0).getID() + "");
                                                MyApplication.get().setUserCard(bean.getData().get(0).getCARD_NO());//身份证
                                            }
                                            // When opened from WHhallh5Activity, this screen
                                            // finishes here, but getVerifyStatus still runs and
                                            // hands off through jumpLoginBack.
                                            if (comeFrom != null && comeFrom.equals(WHhallh5Activity.class.getName())) {
                                                LoginPwdActivity.this.finish();
                                            }
                                            getVerifyStatus();
                                        } else {
                                            ToastUtils
                                                    .showShortToast(
                                                            LoginPwdActivity.this,
                                                            "用户名或密码错误");
                                        }
                                        break;
                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void onIcityError(Call call, Exception e) {
                                MyApplication.get().logger
                                        .e("登录onError: " + e.toString());
                                ToastUtils.showShortToast(LoginPwdActivity.this,
                                        LoginPwdActivity.this.getResources().getString(
                                                R.string.common_error_server));
                                LoginPwdActivity.this.closeProgressDialog();
                            }
                        };

                    }
                });

    }

    /**
     * Queries the account's real-name status after login. Codes 90502, 90400, 90500 and 90501, and
     * request errors, end in LoginUtils.jumpLoginBack with comeFrom; any other code leaves the
     * screen as it is.
     */
    public void getVerifyStatus() {
        @SuppressWarnings("unused")
        IcityRequest request = new IcityRequest(false, this, "http://portal.example/icity/cust/accountSecurityInfo", null, true) {

            @Override
            public void onIcityResponse(int code, String response) {
                switch (code) {
                    case 90502:
                        AccountRealNameBean bean = JsonParser.getObject(
                                response, AccountRealNameBean.class);
                        // State is compared as the string "1" here, while LoginBean's state is
                        // compared as an int.
                        if ("1".equals(bean.getState()) && bean.getResult() != null && bean.getResult().size() != 0) {
                            RealNameResult custObj = new RealNameResult();
                            // The record is serialized and saved only when isRealName is "1";
                            // unverified accounts save nothing and go straight to jumpLoginBack.
                            if ("1".equals(bean.getResult().get(0).getIsRealName())) {
                                custObj.setIsRealName(bean.getResult().get(0).getIsRealName());
                                custObj.setCustName(bean.getResult().get(0).getCustName());
                                custObj.setIdCard(bean.getResult().get(0).getIdCard());
                                custObj.setCheckPhone(bean.getResult().get(0).getCheckPhone());
                                custObj.setCustId(bean.getResult().get(0).getCustId());
                                custObj.setMobilePhone(bean.getResult().get(0).getMobilePhone());
                                try {
                                    // 执行序列化,保存对象
                                    MyApplication.get().saveCustObject(
                                            StringUtils.serialize(custObj));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed serialization still hands off, and the return stops
                                    // jumpLoginBack from being called a second time below.
                                    LoginUtils.jumpLoginBack(LoginPwdActivity.this, comeFrom);
                                    return;
                                }
                                LoginUtils.jumpLoginBack(LoginPwdActivity.this, comeFrom);
                            } else {
                                LoginUtils.jumpLoginBack(LoginPwdActivity.this, comeFrom);

                            }

                        } else {
                            LoginUtils.jumpLoginBack(LoginPwdActivity.this, comeFrom);
                        }
                        break;
                    // These codes skip parsing and hand off directly.
                    case 90400:
                    case 90500:
                    case 90501:
                        LoginUtils.jumpLoginBack(LoginPwdActivity.this, comeFrom);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // A failed verification request does not block the login result; the user is
                // handed back the same way.
                LoginUtils.jumpLoginBack(LoginPwdActivity.this, comeFrom);
            }
        };
    }

    /**
     * 更新登陆按钮状态
     */
    private void updateBtnStatus() {
        // Clickability and the background are switched together, so a gray button never accepts
        // taps.
        if (isPhone && isPwdInput) {
            btn_login.setClickable(true);
            btn_login.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            btn_login.setClickable(false);
            btn_login.setBackgroundResource(R.drawable.submit_bg_gray);

        }
    }


}
