/*
 * Starts a password change for the logged-in user by SMS verification, using the phone number
 * stored in MyApplication at creation, which is shown but not typed. The code button checks the
 * number and sends it through IcityRequest; a response id of 90501 or 90502 starts a 60-second
 * ResendTimer. Commit checks the number and a four-character code, then posts both. On id 90502
 * with a parsed LoginBean of state 1, it opens ForgetPwd2Activity with the phone and
 * SettingActivity's class name and closes. PhoneCodeWatcher and updateCommitState keep commit
 * disabled until a number is present and the code has four characters.
 */
package com.caldanor.yangling.main.user.login;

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

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.user.SettingActivity;
import com.caldanor.yangling.main.user.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MsgChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText verifyCodeEdit;//验证码
    private Button obtainCodeButton;//获取验证码按钮
    private ResendTimer countDownTimer;//倒计时
    private String phoneNumber;
    private TextView phoneTextView;
    private TextView commitView;
    private boolean phoneValid = false;//手机号是否有效
    private boolean codeValid = false;//验证码是否有效
    /**
     * Set by verifyInputAndSubmit just before submitGetPassword reads it, so it always holds the
     * trimmed text from the latest submit.
     */
    private String verifyCode;
    private String pendingText = "";
    /**
     * Sent to ForgetPwd2Activity as the "comefrom" extra.
     */
    private String settingClassName = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_modify_msg);
        // Read once here; a change to the stored number while the screen is open is not picked up.
        phoneNumber = MyApplication.get().getLoginPhoneNum();
        settingClassName = SettingActivity.class.getName();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Nulling the reference after cancel means a repeated destroy path does not cancel
            // again.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    public void initView() {
        phoneTextView = (TextView) findViewById(R.id.tv_phone_msg);
        phoneTextView.setText(phoneNumber);
        // Any non-empty number counts as valid here; its format is only checked when a button is
        // pressed.
        if(!"".equals(phoneNumber)){
            phoneValid = true;
        }
        obtainCodeButton = (Button) findViewById(R.id.but_obtaincode);
        commitView = (TextView) findViewById(R.id.bt_commit) ;
        commitView.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.tv_common_title);
        titleTextView.setText(getResources().getString(R.string.title_modifypwd));
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        obtainCodeButton.setOnClickListener(this);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
        verifyCodeEdit.addTextChangedListener(new PhoneCodeWatcher(verifyCodeEdit));
        updateCommitState();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                verifyInputAndSubmit();
                break;
            case R.id.iv_common_back:
                hideInputMethod();
                finish();
                break;
            case R.id.but_obtaincode:
                onObtainCodeClick();
                break;
        }
    }

    /**
     * The button is disabled first so repeated taps cannot send twice. Each local failure
     * re-enables it immediately, and the send path leaves re-enabling to the request callbacks.
     */
    private void onObtainCodeClick() {
        obtainCodeButton.setClickable(false);
        if (phoneNumber.length() == 11) {
            //检验手机号格式是否正确
            if (!StringUtils.isMobile(phoneNumber)) {
                ToastUtils.showShortToast(this, getResources().getString(R.string.login_error1));
                obtainCodeButton.setClickable(true);
            } else {
                sendVerifyCodeRequest();
            }
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error1));
            obtainCodeButton.setClickable(true);
        }
    }

    /**
     * 发送获取验证码的请求
     */
    private void sendVerifyCodeRequest() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobilePhone", phoneNumber);
        new IcityRequest(true, true, MsgChangePwdActivity.this, "https://portal.example/icity/c/api.icity/generateVerifyCode", param, true, false) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(MsgChangePwdActivity.this, getResources().getString(R.string.login_error2));
                obtainCodeButton.setClickable(true);
            }

            @Override
            public void onIcityResponse(int id, String response) {
                // Ids 90501 and 90502 both focus the code field and start the countdown; any other
                // id only re-enables the button below.
                switch (id) {
                    case 90501:
                        verifyCodeEdit.requestFocus();
                        //开始倒计时
                        countDownTimer = new ResendTimer(60000, 1000);
                        countDownTimer.start();
                        break;
                    case 90502:
                        verifyCodeEdit.requestFocus();
                        //开始倒计时
                        countDownTimer = new ResendTimer(60000, 1000);
                        countDownTimer.start();
                        break;
                }

                // Runs for every id; when a countdown was started, its onTick disables the button
                // again on the next tick.
                obtainCodeButton.setClickable(true);
            }
        };
    }

    private void verifyInputAndSubmit() {
        // Checks run in order and stop at the first failure: phone not empty, phone format, code
        // not empty, code exactly 4 characters. For example, "123" and "12345" show login_error5,
        // and "1234" goes on to submit.
        verifyCode = verifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error3));
        } else if (!StringUtils.isMobile(phoneNumber)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error1));
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error4));
        } else if (verifyCode.length() != 4) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error5));
        } else {
            hideInputMethod();
            submitGetPassword();
        }
    }

    /**
     * 获取用户密码的方法
     */
    private void submitGetPassword() {
        // The progress dialog opened here is closed at the start of both callbacks, whichever way
        // the request ends.
        showProgressDialog(R.string.progressing);
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobile", phoneNumber);
        param.put("verifyCode", verifyCode);
        new IcityRequest(true, true, MsgChangePwdActivity.this, "https://portal.example/icity/cust/getUserPassword", param, true, true) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(MsgChangePwdActivity.this, getResources().getString(R.string.common_error_server));
                closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int errorCode, String response) {
                closeProgressDialog();
                switch (errorCode) {
                    // Only id 90502 is handled. A null bean or a state other than 1 leaves the
                    // screen open with no message, and every other id is ignored.
                    case 90502: {
                        LoginBean loginBean = JsonParser.getObject(response, LoginBean.class);
                        if (loginBean == null) break;
                        if (loginBean.getState() == 1) {
                            Intent intent = new Intent(MsgChangePwdActivity.this, ForgetPwd2Activity.class);
                            intent.putExtra("strPhone", phoneNumber);
                            intent.putExtra("comefrom", settingClassName);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 更新提交按钮是否可点击
     */
    private void updateCommitState() {
        if (phoneValid && codeValid) {
            commitView.setClickable(true);
            commitView.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            commitView.setClickable(false);
            commitView.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * In this class it is attached only to the code field, so only the et_verifycode branch runs.
     * codeValid becomes true only at exactly four characters: "123" gives false, "1234" gives true
     * and "12345" gives false again. It then refreshes the commit button.
     */
    class PhoneCodeWatcher implements TextWatcher {
        private final int maxLength = 6;
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;
        private EditText watchedEdit;

        public PhoneCodeWatcher(EditText edit) {
            this.watchedEdit = edit;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int
                after) {
            previousText = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int
                count) {
        }

        public void afterTextChanged(Editable s) {
            selectionStart = watchedEdit.getSelectionStart();
            selectionEnd = watchedEdit.getSelectionEnd();
            switch (watchedEdit.getId()) {
                case R.id.et_phone://判断手机号是否为11位
                    if (previousText.length() == 11) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                    }
                    updateCommitState();
                    break;
                case R.id.et_verifycode://判断验证码是否为4位
                    if (previousText.length() == 4) {
                        codeValid = true;
                    } else {
                        codeValid = false;
                    }
                    updateCommitState();
                    break;
            }
        }
    }

    /**
     * Same behaviour as the countdown in ModifyPwdActivity: every tick disables the code button
     * and shows the whole seconds left, and onFinish restores the blue "verify again" label and
     * re-enables it.
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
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
            obtainCodeButton.setClickable(false);
            obtainCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_with_white_box_bg));
            obtainCodeButton.setTextColor(Color.rgb(185, 185, 185));
            // For example, 30 999 ms left shows 30, because integer division drops the remainder.
            obtainCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.unit_second));
        }
    }
}
