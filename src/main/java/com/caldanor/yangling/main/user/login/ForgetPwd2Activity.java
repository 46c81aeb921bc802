/*
 * Second step of a password reset. It takes a new password for the phone number passed in the
 * launching Intent, sends it to the server, then fetches the account's security info before
 * returning to the login flow. PasswordWatcher and updateCommitButton share the passwordValid
 * flag, which decides whether the commit button can be pressed. A commit click runs
 * submitNewPassword, and its state-1 response chains into getVerifyStatus. The handled outcomes of
 * that second request end in LoginUtils.jumpLoginBack with the comeFrom extra, and a
 * real-name-verified account is first serialized and stored on the application object.
 */
package com.caldanor.yangling.main.user.login;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.Md5Utils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.main.user.bean.AccountRealNameBean;
import com.caldanor.yangling.main.user.bean.LoginBean;
import com.caldanor.yangling.main.user.bean.RealNameResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Screen that accepts one new password, gated by a minimum length before the commit button is
 * enabled.
 */
public class ForgetPwd2Activity extends BaseActivity implements View.OnClickListener {
    private EditText newPwdEdit;
    private TextView commitButton;
    /**
     * While true, the next toggle click switches the field to plain text. It is flipped after
     * every toggle click.
     */
    private boolean pwdVisible = true;
    /**
     * Written only by PasswordWatcher and read only by updateCommitButton.
     */
    private boolean passwordValid = false;
    private String password;
    private Button showPwdButton;
    /**
     * Read from the "strPhone" extra in onCreate and sent as "mobile". It stays null if the extra
     * is absent.
     */
    private String phone;
    /**
     * Passed unchanged to every LoginUtils.jumpLoginBack call so the login flow knows where to
     * return.
     */
    private String comeFrom;

    private void initViews() {
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        newPwdEdit = (EditText) findViewById(R.id.et_newpwd);
        TextView titleText = (TextView) findViewById(R.id.tv_common_title);
        titleText.setText(getResources().getString(R.string.title_forgetpwd));
        showPwdButton = (Button) findViewById(R.id.bt_showpwd);
        showPwdButton.setOnClickListener(this);
        // The watcher recomputes passwordValid on every edit and refreshes the commit button.
        newPwdEdit.addTextChangedListener(new PasswordWatcher(newPwdEdit));
        newPwdEdit.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        // passwordValid is still false here, so the commit button starts gray and unclickable.
        updateCommitButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register_next);
        // initViews does not read phone or comeFrom, so reading the extras after it is harmless.
        initViews();
        phone = getIntent().getStringExtra("strPhone");
        comeFrom = getIntent().getStringExtra("comefrom");
    }

    private void submitNewPassword() {
        // The dialog is shown before validation, so each rejecting branch below must close it
        // itself.
        showProgressDialog(R.string.progressing);
        password = newPwdEdit.getText().toString().trim();
        if(TextUtils.isEmpty(password)){
            closeProgressDialog();
            ToastUtils.showShortToast(ForgetPwd2Activity.this, getResources().getString(R.string.login_error41));
        } else if(password.length() < 6) {
            closeProgressDialog();
            ToastUtils.showShortToast(ForgetPwd2Activity.this, getResources().getString(R.string.login_error51));
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", phone);
            // The server receives the MD5 digest of the trimmed password rather than the typed
            // text.
            params.put("passWord", Md5Utils.GetMD5Code(password));
            params.put("deviceToken", MyApplication.get().getDeviceToken());
            // Constructing the IcityRequest is all that is needed; no other method is called on
            // the object, and the callbacks below receive the result.
            new IcityRequest(true, true, ForgetPwd2Activity.this, "http://gov-portal.example/icity/cust/passWordRegister", params, true, true) {
                @Override
                public void onIcityError(Call arg0, Exception arg1) {
                    ToastUtils.showShortToast(ForgetPwd2Activity.this, getResources().getString(R.string.common_error_server));
                    closeProgressDialog();
                }

                @Override
                public void onIcityResponse(int retcode, String response) {
                    closeProgressDialog();
                    // Only retcodes 90502 and 90501 are acted on. Any other code just closes the
                    // dialog.
                    switch (retcode) {
                    case 90502:
                        LoginBean bean = JsonParser.getObject(response, LoginBean.class);
                        // Only state 1 moves on to fetching the account status. Other states leave
                        // the user on this screen.
                        if (bean.getState() == 1) {
                            getVerifyStatus();
                        }
                        break;
                    case 90501:
                        ToastUtils.showShortToast(ForgetPwd2Activity.this, getResources().getString(R.string.common_error_server));
                        break;
                    }
                }
            };
        }

    }

    /**
     * 获取用户信息和登录状态（是否实名认证通过）
     */
    public void getVerifyStatus() {
        // Reached only after the reset returned state 1, so every branch here treats the password
        // change as done.
        showProgressDialog(R.string.progressing);
        // No parameters are passed; the request is sent with null params.
        new IcityRequest(false, ForgetPwd2Activity.this, "http://gov-portal.example/icity/cust/accountSecurityInfo", null, true) {
            @Override
            public void onIcityError(Call arg0, Exception arg1) {
                // A network error still returns to login, because the new password was already
                // accepted.
                LoginUtils.jumpLoginBack(ForgetPwd2Activity.this, comeFrom);
                closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int retcode, String response) {
                closeProgressDialog();
                switch (retcode) {
                case 90502:
                    AccountRealNameBean bean = JsonParser.getObject(response, AccountRealNameBean.class);
                    if (bean != null) {
                        String state = bean.getState();
                        // This needs state "1" and a non-empty result list. Only the first element
                        // of the list is used below.
                        if ("1".equals(state) && bean.getResult() != null && bean.getResult().size() != 0) {
                            // The object is created for every successful response, but it is
                            // filled and saved only when the account is real-name verified.
                            RealNameResult realNameResult = new RealNameResult();
                            // The success toast appears whether or not the account is real-name
                            // verified.
                            ToastUtils.showShortToast(ForgetPwd2Activity.this, getResources().getString(R.string.modify_success));
                            // 判断是否实名认证
                            if ("1".equals(bean.getResult().get(0).getIsRealName())) {
                                realNameResult.setIsRealName(bean.getResult().get(0).getIsRealName());
                                realNameResult.setCustName(bean.getResult().get(0).getCustName());
                                realNameResult.setIdCard(bean.getResult().get(0).getIdCard());
                                realNameResult.setCheckPhone(bean.getResult().get(0).getCheckPhone());
                                realNameResult.setCustId(bean.getResult().get(0).getCustId());
                                realNameResult.setMobilePhone(bean.getResult().get(0).getMobilePhone());
                                // If serialization fails, the user is still sent back to login.
                                // The return stops the jump below from running a second time.
                                try {
                                    MyApplication.get().saveCustObject(
                                            StringUtils.serialize(realNameResult));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    LoginUtils.jumpLoginBack(ForgetPwd2Activity.this, comeFrom);
                                    return;
                                }
                                LoginUtils.jumpLoginBack(ForgetPwd2Activity.this, comeFrom);

                            } else if ("0".equals(bean.getResult().get(0).getIsRealName())) {
                                LoginUtils.jumpLoginBack(ForgetPwd2Activity.this, comeFrom);
                            }
                        } else {
                            LoginUtils.jumpLoginBack(ForgetPwd2Activity.this, comeFrom);
                        }
                    } else {
                        LoginUtils.jumpLoginBack(ForgetPwd2Activity.this, comeFrom);
                    }
                    break;
                // These three retcodes return to login without a message. Other codes leave the
                // screen open.
                case 90400:
                case 90500:
                case 90501:
                    LoginUtils.jumpLoginBack(ForgetPwd2Activity.this, comeFrom);
                    break;
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_common_back:
            hideInputMethod();
            finish();
            break;
        case R.id.bt_showpwd:
            if (pwdVisible) {
                // Plain text is shown while pwdVisible is true, and the button image is swapped to
                // match.
                newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPwdButton.setBackgroundResource(R.drawable.login_show_pwd);
            } else {
                newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPwdButton.setBackgroundResource(R.drawable.login_hint_pwd);
            }
            pwdVisible = !pwdVisible;
            newPwdEdit.postInvalidate();
            // After the transformation changes, the cursor is placed after the last character so
            // typing continues at the end.
            CharSequence text = newPwdEdit.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
            break;
        case R.id.bt_commit:
            hideInputMethod();
            submitNewPassword();
            break;
        default:
            break;
        }
    }

    /**
     * Derives the commit button's clickability and look from passwordValid alone.
     */
    private void updateCommitButton() {
        if (passwordValid) {
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            commitButton.setClickable(false);
            commitButton.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * Tracks edits to the new-password field and updates passwordValid for the commit button.
     */
    class PasswordWatcher implements TextWatcher {
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;
        /**
         * Despite its name, this acts as the minimum length needed for passwordValid to be true.
         */
        private final int maxLength = 6;
        private EditText editText;

        public PasswordWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps a reference to the field's text as it stands before the change.
            // afterTextChanged reads its length.
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // Only et_newpwd is handled, although the watcher is generic over the EditText it was
            // given.
            switch (editText.getId()) {
            case R.id.et_newpwd:
                // A length of 6 or more, for example "abcdef", sets passwordValid to true. Five
                // characters sets it to false.
                if (previousText.length() >= maxLength) {
                    passwordValid = true;
                } else {
                    passwordValid = false;
                }
                updateCommitButton();
                break;
            }
        }
    }
}
