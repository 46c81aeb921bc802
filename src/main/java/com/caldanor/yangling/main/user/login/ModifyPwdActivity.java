/*
 * Lets a user reset an account password through phone verification, using an account name, an
 * eleven-digit phone number, a new password typed twice and a six-character code. Requesting a
 * code and submitting the change both run local checks and then chain two GovRequest calls. The
 * first call's result goes to TokenUtils.encryptToken. Inside its success callback, a second call
 * posts a JSON object built from a parameter map. A successful send starts a 60-second
 * PwdCodeTimer that relabels and disables the code button, and a successful change sets result 209
 * and closes the screen. PwdLengthWatcher and updateCommitState gate the commit button on both
 * password fields.
 */
package com.caldanor.yangling.main.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private TextView commitButton;
    private Button showNewPwdButton;
    private Button showOldPwdButton;
    private EditText verifyCodeEdit;//验证码
    private Button obtainCodeButton;//获取验证码按钮
    private PwdCodeTimer countDownTimer;//倒计时

    /**
     * The flag records what the next toggle click will do, not the current look: true means the
     * next click reveals the new password as plain text, and toggleNewPwdVisibility flips it after
     * each click.
     */
    private boolean newPwdVisible = true;
    /**
     * Same meaning as newPwdVisible, for the second password field.
     */
    private boolean oldPwdVisible = true;
    /**
     * Written only by PwdLengthWatcher and read only by updateCommitState, together with
     * newPwdValid.
     */
    private boolean oldPwdValid = false;//旧密码是否有效
    private boolean newPwdValid = false;//新密码是否有效
    /**
     * Overwritten from the phone field on every code request and every submit; the network
     * callbacks read it later, so they use the number from the most recent validation.
     */
    private String phoneNumber;
    private TextView personTab;
    private TextView otherTab;
    /**
     * Switched by the two tabs; submitPasswordChange sends usertype "0" when true and "1" when
     * false.
     */
    private boolean personalUserType = true;
    private EditText accountEdit;
    private EditText phoneEdit;
    private RelativeLayout oldPwdLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_modify);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The timer is null until a code has been sent successfully; cancelling it stops onTick
        // from updating the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        newPwdEdit = (EditText) findViewById(R.id.et_newpwd);
        oldPwdEdit = (EditText) findViewById(R.id.et_oldpwd);
        oldPwdLayout = (RelativeLayout) findViewById(R.id.ll_old_pwd);
        commitButton = (TextView) findViewById(R.id.bt_commit);
        oldPwdEdit.setOnClickListener(this);
        newPwdEdit.setOnClickListener(this);
        oldPwdEdit.addTextChangedListener(new PwdLengthWatcher(oldPwdEdit));
        newPwdEdit.addTextChangedListener(new PwdLengthWatcher(newPwdEdit));
        TextView titleTextView = (TextView) findViewById(R.id.tv_common_title);
        titleTextView.setText(getResources().getString(R.string.title_forgetpwd));
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        showNewPwdButton = (Button) findViewById(R.id.bt_show_pwd_new);
        showNewPwdButton.setOnClickListener(this);
        showOldPwdButton = (Button) findViewById(R.id.bt_show_pwd_old);
        showOldPwdButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // The commit button starts disabled and grey, and updateCommitState repeats that here
        // because both validity flags are still false.
        commitButton.setClickable(false);
        commitButton.setBackgroundColor(Color.GRAY);
        updateCommitState();
        obtainCodeButton = (Button) findViewById(R.id.but_obtaincode);
        obtainCodeButton.setOnClickListener(this);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
        personTab = (TextView) findViewById(R.id.person_tv);
        personTab.setOnClickListener(this);
        otherTab = (TextView) findViewById(R.id.other_tv);
        otherTab.setOnClickListener(this);
        accountEdit = (EditText) findViewById(R.id.et_account);

        // When a user is logged in, the account field is prefilled with the stored login phone;
        // otherwise it starts empty and submitModify rejects it until filled.
        if(MyApplication.get().getIsLogin()){
            accountEdit.setText(MyApplication.get().getLoginPhone());
        }

        phoneEdit = (EditText) findViewById(R.id.et_phone);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_show_pwd_old:
                toggleOldPwdVisibility();
                break;
            case R.id.bt_show_pwd_new:
                toggleNewPwdVisibility();
                break;
            case R.id.bt_commit:
                submitModify();
                break;
            case R.id.iv_common_back:
                hideInputMethod();
                finish();
                break;
            case R.id.but_obtaincode:
                onObtainCodeClick();
                break;
            case R.id.person_tv:
                personalUserType = true;
                updateTabStyle();
                break;
            case R.id.other_tv:
                personalUserType = false;
                updateTabStyle();
                break;
            // Clicking either password field resets its text color to dark grey.
            case R.id.et_oldpwd:
                oldPwdEdit.setTextColor(Color.rgb(24, 24, 24));
                break;
            case R.id.et_newpwd:
                newPwdEdit.setTextColor(Color.rgb(24, 24, 24));
                break;
        }
    }

    /**
     * Only one tab is highlighted at a time: the selected tab gets login_bg_color text on a blue
     * background, and the other gets new_title_color text on a white background.
     */
    private void updateTabStyle(){
        int loginBgColor = getResources().getColor(R.color.login_bg_color);
        int newTitleColor = getResources().getColor(R.color.new_title_color);
        if(personalUserType){
            personTab.setTextColor(getResources().getColor(R.color.login_bg_color));
            personTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blue_left_bg_color));
            otherTab.setTextColor(getResources().getColor(R.color.new_title_color));
            otherTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_white_right_bg_color));
        }else{
            personTab.setTextColor(getResources().getColor(R.color.new_title_color));
            personTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_white__left_bg_color));
            otherTab.setTextColor(getResources().getColor(R.color.login_bg_color));
            otherTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blue_right_bg_color));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: phone length exactly
     * 11 (no format check), new password not empty, at least 6 characters, no Chinese characters,
     * then equal to the second password field. For example, "abc12" fails on length, and "abc123"
     * against "abc124" fails as a mismatch. The account name and the code are not checked here.
     */
    private void onObtainCodeClick(){
        String newPwd = newPwdEdit.getText().toString().trim();
        String oldPwd = oldPwdEdit.getText().toString().trim();
        phoneNumber = phoneEdit.getText().toString().trim();
        if (phoneNumber.length() == 11) {
            if(TextUtils.isEmpty(newPwd)){
                ToastUtils.showShortToast(this, getResources().getString(R.string.modify_error4));
            }else{
                if (newPwd.length() <6) {
                    ToastUtils.showShortToast(this, getResources().getString(R.string.modify_error5));
                } else if (StringUtils.isContainChinese(newPwd)) {
                    ToastUtils.showShortToast(this,getResources().getString(R.string.modify_error6));
                } else if(!oldPwd.equals(newPwd)){
                    ToastUtils.showShortToast(this, "两次密码不一致");
                }else {
                    //隐藏软键盘，申请获取验证码
                    hideInputMethod();
                    requestVerifyCode();
                }
            }
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.account_verify3_error3));
        }
    }

    /**
     * 校验修改密码参数
     */
    private void submitModify() {
        // Applies the same checks as onObtainCodeClick, plus a non-empty account name checked
        // before the passwords and a code check last. Only when everything passes is the keyboard
        // hidden and the change sent.
        final String newPwd = newPwdEdit.getText().toString().trim();
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String name = accountEdit.getText().toString().trim();
        String vcode = verifyCodeEdit.getText().toString().trim();
        phoneNumber = phoneEdit.getText().toString().trim();
        if (phoneNumber.length() == 11) {
            if (TextUtils.isEmpty(name)){
                ToastUtils.showShortToast(this, "账号不能为空");
            } else if(TextUtils.isEmpty(newPwd)){
                ToastUtils.showShortToast(this, getResources().getString(R.string.modify_error4));
            }else{
                if (newPwd.length() <6) {
                    ToastUtils.showShortToast(this, getResources().getString(R.string.modify_error5));
                } else if (StringUtils.isContainChinese(newPwd)) {
                    ToastUtils.showShortToast(this,getResources().getString(R.string.modify_error6));
                } else if(!oldPwd.equals(newPwd)){
                    ToastUtils.showShortToast(this, "两次密码不一致");
                }else {
                    int length = vcode.length();
                    // The code must be exactly six characters after trimming; for example, "12345"
                    // or "1234567" shows login_error5 and returns.
                    if(length != 6){
                        ToastUtils.showShortToast(this, getResources().getString(R.string.login_error5));
                        return;
                    }
                    //隐藏软键盘，提交修改
                    hideInputMethod();
                    submitPasswordChange(name, newPwd, vcode);
                }
            }
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.account_verify3_error3));
        }
    }

    private void requestVerifyCode() {
        // The first request's result string is passed with the access token to
        // TokenUtils.encryptToken. The code request is built only inside its success callback, so
        // an outer failure means no code is sent.
        new GovRequest("http://portal.example/icity/c/api.inlcity/getDateTime","time") {

            @Override
            public void onGovSuccess(String result) {


                final Map<String, String> map = new HashMap<String, String>();
                try {
                    // A failure in the token step is only printed; the code request below still
                    // goes out.
                    TokenUtils.encryptToken(MyApplication.get().getAccessToken(), result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // phoneNumber is read when the callback runs, not when the button was pressed.
                map.put("mobile_telephone", phoneNumber);
                map.put("pagemode", "shanxi");
                map.put("action", "sendMessage");
                MyApplication.get().logger.e(map.toString());
                JSONObject jsonObject = new JSONObject(map);
                new GovRequest("https://portal.example/icity/c/api.server/execute","generateVerifyCode","generateVerifyCode",jsonObject) {

                    @Override
                    public void onGovSuccess(String result) {
                        MyApplication.get().logger.e(result);

                        ModifyPwdActivity.this.verifyCodeEdit.requestFocus();
                        //开始倒计时
                        countDownTimer = new PwdCodeTimer(60000, 1000);
                        countDownTimer.start();
                        // The timer's onTick disables the button again on every tick, so it only
                        // stays usable once the countdown ends.
                        obtainCodeButton.setClickable(true);
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        ToastUtils.showShortToast(ModifyPwdActivity.this, getResources().getString(R.string.login_error2));
                        // After a failed send, the button is re-enabled so the user can retry
                        // straight away.
                        obtainCodeButton.setClickable(true);
                    }
                };

            }

            @Override
            public void onGovError(Call call, Exception e) {
                // An outer failure only shows a toast; no code request is made.
                ToastUtils.showShortToast(ModifyPwdActivity.this, getResources().getString(R.string.login_error2));
            }
        };
    }


    /**
     * 提交修改密码方法
     */
    private void submitPasswordChange(final String name, final String newPwd, final String vcode) {
        // Uses the same two-step chain as requestVerifyCode. The posted map holds an empty
        // userpasswdOld, the new password, the phone, type "1", a usertype taken from the selected
        // tab, the account name and the code.
        new GovRequest("http://portal.example/icity/c/api.inlcity/getDateTime","time") {

            @Override
            public void onGovSuccess(String result) {


                final Map<String, String> map = new HashMap<String, String>();
                try {
                    TokenUtils.encryptToken(MyApplication.get().getAccessToken(), result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("pagemode", "shanxi");
                map.put("action", "updOrForgetPwd");
                map.put("userpasswdOld", "");
                map.put("userpasswdNew", newPwd);
                map.put("mobile_telephone", phoneNumber);
                map.put("type", "1");
                if(personalUserType){
                    map.put("usertype", "0");
                }else{
                    map.put("usertype", "1");
                }
                map.put("username", name);
                map.put("vcode", vcode);
                JSONObject jsonObject = new JSONObject(map);
                new GovRequest("https://portal.example/icity/c/api.server/execute","generateVerifyCode","generateVerifyCode",jsonObject) {

                    @Override
                    public void onGovSuccess(String result) {
                        MyApplication.get().logger.e(result);

                        try {
                            // A missing "data", "msg" or "result" key throws JSONException, which
                            // is handled below as a failed change.
                            JSONObject obj = new JSONObject(result);
                            JSONObject data = obj.getJSONObject("data");
                            // Success needs a non-empty msg and result equal to "true". For
                            // example, {"data":{"msg":"ok","result":"true"}} succeeds,
                            // {"data":{"msg":"","result":"true"}} fails on the empty msg, and msg
                            // "ok" with result "false" also fails.
                            if(StringUtils.isEmpty(data.getString("msg"))){
                                ToastUtils.showShortToast(ModifyPwdActivity.this, getResources().getString(R.string.msg_modifypwd_fail));
                            }else if("true".equals(data.getString("result"))){
                                ToastUtils.showShortToast(ModifyPwdActivity.this, getResources().getString(R.string.modify_success));
                                Intent it = new Intent();
                                // Hands result code 209 with an empty Intent to the caller's
                                // onActivityResult, if this screen was started for a result,
                                // before finish closes it.
                                ModifyPwdActivity.this.setResult(209, it);
                                MyApplication.get().logger.e("lisi");
                                finish();
                                MyApplication.get().logger.e("lisi");
                            }else{
                                ToastUtils.showShortToast(ModifyPwdActivity.this, getResources().getString(R.string.msg_modifypwd_fail));
                            }
                        } catch (JSONException e) {
                            MyApplication.get().logger.e(e.toString());
                            ToastUtils.showShortToast(ModifyPwdActivity.this, getResources().getString(R.string.msg_modifypwd_fail));
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        ToastUtils.showShortToast(ModifyPwdActivity.this, getResources().getString(R.string.login_error2));
                        // Re-enables the code button after a failed change request.
                        obtainCodeButton.setClickable(true);
                    }
                };

            }

            @Override
            public void onGovError(Call call, Exception e) {
                // An outer failure shows the modify-failure message and sends no change request.
                ToastUtils.showShortToast(ModifyPwdActivity.this, getResources().getString(R.string.msg_modifypwd_fail));
            }
        };
    }

    /**
     * Swaps between HideReturnsTransformationMethod, which shows plain text, and
     * PasswordTransformationMethod, which masks it. The icon is changed to match, and the flag is
     * flipped afterwards so the next click does the opposite.
     */
    private void toggleNewPwdVisibility() {
        if (newPwdVisible) {
            //密码可见
            newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showNewPwdButton.setBackgroundResource(R.drawable.login_show_pwd);
        } else {
            //密码隐藏
            newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showNewPwdButton.setBackgroundResource(R.drawable.login_hint_pwd);
        }
        newPwdVisible = !newPwdVisible;
        newPwdEdit.postInvalidate();
        //光标置于文字结尾
        CharSequence text = newPwdEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Mirrors toggleNewPwdVisibility for the second password field, using its own flag and button.
     */
    private void toggleOldPwdVisibility() {
        if (oldPwdVisible) {
            //密码可见
            oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showOldPwdButton.setBackgroundResource(R.drawable.login_show_pwd);
        } else {
            //密码隐藏
            oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showOldPwdButton.setBackgroundResource(R.drawable.login_hint_pwd);
        }
        oldPwdVisible = !oldPwdVisible;
        oldPwdEdit.postInvalidate();
        //光标置于文字结尾
        CharSequence text = oldPwdEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * The button becomes clickable with the selector background only when both flags are true; any
     * other combination keeps it grey and not clickable.
     */
    private void updateCommitState() {
        if (oldPwdValid && newPwdValid) {
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            commitButton.setClickable(false);
            commitButton.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * Drives the code button during the resend wait. Both callbacks change the button, so the
     * timer must be cancelled before the activity's views go away, as onDestroy does.
     */
    class PwdCodeTimer extends CountDownTimer {
        public PwdCodeTimer(long millisInFuture, long countDownInterval) {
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
            // Integer division drops the fraction: for example, 45 500 ms left shows 45 followed
            // by the seconds unit.
            obtainCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.unit_second));
        }
    }

    /**
     * Keeps a reference to the sequence given to beforeTextChanged. After each edit, it compares
     * that sequence's length with maxLength (6), sets the validity flag for whichever password
     * field it watches, and refreshes the commit button. One instance is attached to each password
     * field.
     */
    class PwdLengthWatcher implements TextWatcher {
        private final int maxLength = 6;
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;
        private EditText watchedEdit;

        public PwdLengthWatcher(EditText edit) {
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

            // The watched field's id selects which flag to set; any other id leaves both flags
            // alone.
            switch (watchedEdit.getId()) {
                case R.id.et_oldpwd:
                    if (previousText.length() >= maxLength) {
                        oldPwdValid = true;
                    } else {
                        oldPwdValid = false;
                    }
                    updateCommitState();
                    break;
                case R.id.et_newpwd:
                    if (previousText.length() >= maxLength) {
                        newPwdValid = true;
                    } else {
                        newPwdValid = false;
                    }
                    updateCommitState();
                    break;
            }
        }
    }
}
