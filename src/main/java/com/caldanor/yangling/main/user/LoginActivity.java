/*
 * Signs a user in with a phone number and a four-digit SMS code. Two InputWatcher instances keep
 * phoneValid and codeValid in step with the field lengths, and updateCommitButton enables the
 * login button only when both are true. The code button checks the number and calls
 * requestVerifyCode, which on a 90501 reply, or a 90502 reply without an error object, starts a
 * 60-second VerifyTimer countdown on that button. The login button re-checks both fields and calls
 * quickLogin, which stores the first user record in MyApplication. getVerifyStatus then either
 * opens Register2Activity to set a password or returns through LoginUtils.jumpLoginBack with
 * comeFrom.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.user.bean.AccountRealNameBean;
import com.caldanor.yangling.main.user.bean.LoginBean;
import com.caldanor.yangling.main.user.bean.RealNameResult;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;
import com.caldanor.yangling.main.user.login.Register2Activity;
import com.caldanor.yangling.main.user.login.RegisterActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Login button; onClick does not decide whether it can be tapped, because updateCommitButton
     * sets its clickability and background.
     */
    private TextView  commitButton;
    private Button    obtainCodeButton;
    private EditText  phoneEdit;
    private EditText  codeEdit;

    /**
     * Number last read by obtainVerifyCode (untrimmed) or checkAndCommit (trimmed);
     * requestVerifyCode, quickLogin and getVerifyStatus all send or forward this field, so it must
     * be set before they run.
     */
    private String    phone;
    private String    verifyCode;

    /**
     * Holds only the most recently created countdown; onDestroy cancels it so its callbacks stop
     * once the activity is gone.
     */
    private VerifyTimer verifyTimer;

    /**
     * Caller tag from the launching intent's comefrom extra, forwarded to the password-login,
     * register and set-password screens and to jumpLoginBack; it becomes null if the intent
     * carries no such extra.
     */
    private String      comeFrom    = "";
    /**
     * Set by InputWatcher: phoneValid is true only while the phone field holds exactly 11
     * characters, codeValid only while the code field holds exactly 4.
     */
    private boolean     phoneValid  = false;
    private boolean     codeValid   = false;

    private void initViews() {
        //自定义导航
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText(getResources().getString(R.string.title_login));
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verifycode);
        InputWatcher phoneWatcher = new InputWatcher(phoneEdit);
        phoneEdit.addTextChangedListener(phoneWatcher);
        InputWatcher codeWatcher = new InputWatcher(codeEdit);
        codeEdit.addTextChangedListener(codeWatcher);
        // Password-login link; the current phone text is passed along only if StringUtils.isMobile
        // accepts it, otherwise an empty string is sent.
        findViewById(R.id.tv_1).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intentLoginPwd = new Intent(LoginActivity.this, LoginPwdActivity.class);
                intentLoginPwd.putExtra("comefrom", comeFrom);
                intentLoginPwd.putExtra("strPhone",StringUtils.isMobile(phoneEdit.getText().toString())?phoneEdit.getText().toString():"");
                startActivity(intentLoginPwd);
            }
        });
        findViewById(R.id.tv_2).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intentRegister = new Intent(LoginActivity.this, RegisterActivity.class);
                intentRegister.putExtra("comefrom", comeFrom);
                // Tells RegisterActivity which screen opened it, in addition to the comefrom tag.
                intentRegister.putExtra("comefrom2register", LoginActivity.class.getName());
                startActivity(intentRegister);
            }
        });
        commitButton = (TextView) findViewById(R.id.bt_commit);
        commitButton.setText(getResources().getString(R.string.tv_login));
        commitButton.setOnClickListener(this);
        obtainCodeButton = (Button) findViewById(R.id.but_obtaincode);
        obtainCodeButton.setOnClickListener(this);
        // Must come after setOnClickListener, which on Android makes a view clickable; calling it
        // last puts the button back into its disabled gray state while both flags are still false.
        updateCommitButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        // Assigned after initViews, which still works because the click listeners read comeFrom
        // only when they fire.
        comeFrom = getIntent().getStringExtra("comefrom");
    }

    @Override
    protected void onDestroy() {
        if (verifyTimer != null) {
            verifyTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_obtaincode:
                obtainVerifyCode();
                break;
            case R.id.bt_commit:
                checkAndCommit();
                break;
            case R.id.iv_common_back:
                hideInputMethod();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Watches one EditText and, after each edit, sets phoneValid or codeValid from the text length
     * and refreshes the login button; one class serves both fields, told apart by view id.
     */
    class InputWatcher implements TextWatcher {
        private CharSequence temp;
        private int          selectionStart;
        private int          selectionEnd;
        private final int    maxLength = 6;
        private EditText     watchedEdit;

        public InputWatcher(EditText watchedEdit) {
            this.watchedEdit = watchedEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence handed in before the change; afterTextChanged measures this
            // reference rather than the Editable it receives.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = watchedEdit.getSelectionStart();
            selectionEnd = watchedEdit.getSelectionEnd();
            switch (watchedEdit.getId()) {
                case R.id.et_phone:
                    // Only the length is tested, so 11 characters mark the phone valid even if
                    // they are not a mobile number; the format is checked later in checkAndCommit.
                    if (temp.length() == 11) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                    }
                    updateCommitButton();
                    break;
                case R.id.et_verifycode:
                    if (temp.length() == 4) {
                        codeValid = true;
                    } else {
                        codeValid = false;
                    }
                    updateCommitButton();
                    break;
            }
        }
    }

    /**
     * Both flags true gives a clickable button with the selector background, otherwise it is
     * unclickable and flat gray; for example an 11-digit phone with a 3-digit code leaves it gray.
     */
    private void updateCommitButton() {
        if (phoneValid && codeValid) {
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            commitButton.setClickable(false);
            commitButton.setBackgroundColor(Color.GRAY);
        }
    }

    //登录需要填入内容的验证
    // 1、验证手机号码格式
    // 2、验证验证码格式(长度)
    private void checkAndCommit() {
        // Both fields are trimmed, so " 1234 " counts as a four-digit code; the checks run in
        // order and only the first failure is toasted before nothing is sent.
        verifyCode = codeEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error3));
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error1));
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error4));
        } else if (verifyCode.length() != 4) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error5));
        } else {
            // The keyboard is hidden before quickLogin shows its progress dialog.
            hideInputMethod();
            quickLogin();
        }
    }

    //请求验证码，把填写的手机号发给后台
    private void requestVerifyCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phone);
        // phone was checked by obtainVerifyCode just before this call.
        new IcityRequest(true, true, LoginActivity.this, "http://zwfw.yangling.gov.cn/icity/c/api.icity/generateVerifyCode", params, true, false) {

            @Override
            public void onIcityError(Call call, Exception e) {
                // Re-enables the button that obtainVerifyCode disabled, since no countdown was
                // started.
                ToastUtils.showShortToast(LoginActivity.this, getResources().getString(R.string.login_error2));
                obtainCodeButton.setClickable(true);
            }

            @Override
            public void onIcityResponse(int code, String result) {
                switch (code) {
                    // Starts a countdown of 60000 ms ticking every 1000 ms and moves focus to the
                    // code field.
                    case 90501:
                        codeEdit.requestFocus();
                        verifyTimer = new VerifyTimer(60000, 1000);
                        verifyTimer.start();
                        break;
                    case 90502:
                        // For 90502 the body decides: with no error object it is handled like
                        // 90501, otherwise the error object's "error" text is toasted and no
                        // countdown runs.
                        JSONObject json = JSON.parseObject(result);
                        JSONObject errorJson = json.getJSONObject("error");
                        if (errorJson == null) {
                            codeEdit.requestFocus();
                            verifyTimer = new VerifyTimer(60000, 1000);
                            verifyTimer.start();
                            break;
                        }
                        String message = errorJson.getString("error");
                        ToastUtils.showShortToast(LoginActivity.this, message);
                        break;
                }
                // 验证码请求完毕后，按钮恢复可以点击状态
                obtainCodeButton.setClickable(true);
            }
        };
    }

    // 提交登录请求（手机号和验证码）
    private void quickLogin() {
        // The dialog is closed in both callbacks.
        showProgressDialog(R.string.progressing);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyCode", verifyCode);
        params.put("state", "1");
        params.put("deviceToken", MyApplication.get().getDeviceToken());

        new IcityRequest(true, true, LoginActivity.this, "http://zwfw.yangling.gov.cn/icity/cust/quicklyLogin", params, true, true) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(LoginActivity.this, getResources().getString(R.string.common_error_server));
                closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int code, String result) {
                // Closed first so the dialog goes away whatever code arrives; codes other than
                // 90501 and 90502 show nothing.
                closeProgressDialog();
                switch (code) {
                    case 90502:
                        LoginBean bean = JsonParser.getObject(result, LoginBean.class);
                        // Only state 1 with at least one record counts as logged in; the first
                        // record supplies every stored field, NAME fills both nickname and real
                        // name, and ID becomes a String by concatenation.
                        if (bean.getState() == 1 && bean.getData() != null && bean.getData().size() != 0) {
                            MyApplication.get().setIsLogin(true);
                            MyApplication.get().setLoginPhone(bean.getData().get(0).getPHONE());
                            MyApplication.get().setNickName(bean.getData().get(0).getNAME());
                            MyApplication.get().setRealName(bean.getData().get(0).getNAME());
                            MyApplication.get().setUserId(bean.getData().get(0).getID() + "");
                            MyApplication.get().setUserCard(bean.getData().get(0).getCARD_NO());
                            MyApplication.get().setUserType(bean.getData().get(0).getTYPE());
                            // Login state is already stored before this lookup, so it stays set
                            // even if the follow-up request fails.
                            getVerifyStatus();
                        } else {
                            ToastUtils.showShortToast(LoginActivity.this, getResources().getString(R.string.common_error_server));
                        }
                        break;
                    case 90501:
                        ToastUtils.showShortToast(LoginActivity.this, getResources().getString(R.string.common_error_server));
                        break;
                }
            }
        };

    }

    /**
     * Fetches the account's security info after login and routes on it: a transport error, 90400,
     * 90500, 90501, a state other than "1" or an empty result go straight back through
     * jumpLoginBack, and any other code leaves the screen as is.
     */
    public void getVerifyStatus() {
        new IcityRequest(false, LoginActivity.this, "http://zwfw.yangling.gov.cn/icity/cust/accountSecurityInfo", null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                LoginUtils.jumpLoginBack(LoginActivity.this, comeFrom);
            }

            @Override
            public void onIcityResponse(int code, String result) {
                switch (code) {
                    case 90400:
                        LoginUtils.jumpLoginBack(LoginActivity.this, comeFrom);
                        break;
                    case 90500:
                        LoginUtils.jumpLoginBack(LoginActivity.this, comeFrom);
                        break;
                    case 90501:
                        LoginUtils.jumpLoginBack(LoginActivity.this, comeFrom);
                        break;
                    case 90502:
                        AccountRealNameBean bean = JsonParser.getObject(result, AccountRealNameBean.class);
                        // state is compared here as the string "1", unlike the numeric state of
                        // LoginBean.
                        if ("1".equals(bean.getState()) && bean.getResult() != null && bean.getResult().size() != 0) {
                            // Any value other than "1", null included, sends the user to set a
                            // password; finish removes this screen so back does not return to
                            // login.
                            if (!"1".equals(bean.getResult().get(0).getIsPassWord())) {
                                // 还没有登录密码：先设置密码
                                Intent setPwd = new Intent(LoginActivity.this, Register2Activity.class);
                                setPwd.putExtra("strPhone", phone);
                                setPwd.putExtra("comefrom", comeFrom);
                                setPwd.putExtra("comeflag", "login");
                                startActivity(setPwd);
                                finish();
                                break;
                            }
                            // Only a real-named account (isRealName "1") has its identity fields
                            // copied, serialized with StringUtils.serialize and saved in
                            // MyApplication.
                            RealNameResult realNameResult = new RealNameResult();
                            if ("1".equals(bean.getResult().get(0).getIsRealName())) {
                                realNameResult.setIsRealName(bean.getResult().get(0).getIsRealName());
                                realNameResult.setCustName(bean.getResult().get(0).getCustName());
                                realNameResult.setIdCard(bean.getResult().get(0).getIdCard());
                                realNameResult.setCheckPhone(bean.getResult().get(0).getCheckPhone());
                                realNameResult.setCustId(bean.getResult().get(0).getCustId());
                                realNameResult.setMobilePhone(bean.getResult().get(0).getMobilePhone());
                                try {
                                    MyApplication.get().saveCustObject(StringUtils.serialize(realNameResult));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed serialization still completes the login flow;
                                    // return skips the jump below so it fires only once.
                                    LoginUtils.jumpLoginBack(LoginActivity.this, comeFrom);
                                    return;
                                }
                                LoginUtils.jumpLoginBack(LoginActivity.this, comeFrom);
                            } else {
                                LoginUtils.jumpLoginBack(LoginActivity.this, comeFrom);
                            }
                        } else {
                            LoginUtils.jumpLoginBack(LoginActivity.this, comeFrom);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Countdown shown on the code button: each tick shows whole seconds left by integer division,
     * e.g. 59400 ms remaining shows 59 plus the unit, and onFinish restores blue text, the retry
     * label and clickability.
     */
    class VerifyTimer extends CountDownTimer {

        public VerifyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            obtainCodeButton.setTextColor(Color.rgb(0, 104, 162));
            obtainCodeButton.setText(getString(R.string.tv_verify_again));
            obtainCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_with_white_box_bg));
            obtainCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, which also undoes the setClickable(true) that
            // requestVerifyCode issues after a response.
            obtainCodeButton.setClickable(false);
            obtainCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_with_white_box_bg));
            obtainCodeButton.setTextColor(Color.rgb(0xb9, 0xb9, 0xb9));
            obtainCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.unit_second));
        }
    }

    // 获取验证码之前，先验证手机号是否合法
    private void obtainVerifyCode() {
        // Disabled first so repeated taps cannot send several requests; the invalid-number path,
        // the error callback and the response callback each turn it back on.
        obtainCodeButton.setClickable(false);
        // Not trimmed, so a number with surrounding spaces fails the 11-character check.
        phone = phoneEdit.getText().toString();
        if (phone.length() != 11 || !StringUtils.isMobile(phone)) {
            ToastUtils.showShortToast(LoginActivity.this, getResources().getString(R.string.login_error1));
            obtainCodeButton.setClickable(true);
            return;
        }
        requestVerifyCode();
    }

}
