/*
 * Second registration step: takes a password for the phone number passed in the launching Intent,
 * hashes it with MD5 and posts it with the device token through IcityRequest. PasswordWatcher sets
 * the shared canSubmit flag as the field's length crosses six, and updateCommitState turns that
 * flag into the commit button's clickable state and background. submit repeats the empty and
 * length checks before sending. The comeflag extra picks the title, and on success the comefrom
 * extra is handed to LoginUtils.jumpLoginBack.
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
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.Md5Utils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.user.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Register2Activity extends BaseActivity implements
                                                    View.OnClickListener {

    private EditText passwordEdit;
    private Button showPwdButton;
    private TextView commitButton;
    private TextView titleView;
    private String password;
    /**
     * Decides what the next tap on the show button does: while true, a tap switches the field to
     * plain text and clears the flag; while false, it masks the text again and sets the flag.
     */
    private boolean passwordVisible = true;
    /**
     * Written only by PasswordWatcher and read by updateCommitState; it starts false, so the
     * commit button begins disabled.
     */
    private boolean canSubmit = false;
    private String phone;
    private String  comeFrom;
    private String comeFlag;

    private void initViews() {

        findViewById(R.id.iv_common_back).setOnClickListener(this);
        passwordEdit = (EditText)findViewById(R.id.et_newpwd);
        titleView = (TextView)findViewById(R.id.tv_common_title);
        showPwdButton = (Button) findViewById(R.id.bt_showpwd);
        showPwdButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new PasswordWatcher(passwordEdit));
        passwordEdit.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        // canSubmit is still false here, so the commit button starts gray and unclickable until
        // the watcher reports six characters.
        updateCommitState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register_next);
        initViews();

        // These stay null when the launching Intent lacks the extra; the constant-first equals
        // calls below mean a null comeFlag just leaves the title unchanged.
        phone = getIntent().getStringExtra("strPhone");
        comeFrom = getIntent().getStringExtra("comefrom");
        comeFlag = getIntent().getStringExtra("comeflag");
        if("register".equals(comeFlag)){
            titleView.setText(getResources().getString(R.string.title_register));
        }else if("login".equals(comeFlag)) {
            findViewById(R.id.tv_setpwd_hint).setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(R.string.title_setpwd));
        }
    }

    private void submit(){
        // The dialog opens before validation, so each early return below closes it again; on the
        // request path both callbacks close it.
        showProgressDialog(R.string.progressing);
        password = passwordEdit.getText().toString().trim();
        if(TextUtils.isEmpty(password)){
            ToastUtils.showShortToast(this, getResources().getString(
                    R.string.login_error41));
            closeProgressDialog();
            return;
        }else if(password.length() < 6){
            ToastUtils.showShortToast(this, getResources().getString(
                    R.string.login_error51));
            closeProgressDialog();
            return;
        }

        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("mobile",phone);
        // The password is sent as the MD5 digest from Md5Utils rather than as typed.
        paramMap.put("passWord",Md5Utils.GetMD5Code(password));
        paramMap.put("deviceToken", MyApplication.get().getDeviceToken());


        // No reference to the request is kept; the anonymous subclass's callbacks carry the
        // outcome back to this activity.
        new IcityRequest(true,true, Register2Activity.this, "https://gov-service.example/icity/cust/passWordRegister", paramMap,true,true) {

            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(Register2Activity.this, Register2Activity.this.getResources().getString(R.string.common_error_server));
                Register2Activity.this.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int respState, String response) {

                 Register2Activity.this.closeProgressDialog();
                 // Only response state 90502 is parsed; any other state just closes the dialog.
                 // Inside it, only a bean state of 1 shows the server message and returns through
                 // jumpLoginBack with the original comeFrom; a null parse or other bean state does
                 // nothing more.
                 switch (respState) {
                     case 90502:
                         LoginBean bean = JsonParser.getObject(response, LoginBean.class);
                         if (bean != null) {

                             if(bean.getState() == 1){
                                 //成功
                                 ToastUtils.showShortToast(Register2Activity.this, bean.getMessage());
                                 LoginUtils.jumpLoginBack(Register2Activity.this, comeFrom);
                             }
                         }
                         break;
                 }
            }
        };
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_commit:
                submit();
                break;
            case R.id.iv_common_back:
                hideInputMethod();
                finish();
                break;
            case R.id.bt_showpwd:

                if (passwordVisible) {//隐藏→显示
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwdButton.setBackgroundResource(R.drawable.login_show_pwd);
                } else {//显示→隐藏
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwdButton.setBackgroundResource(R.drawable.login_hint_pwd);
                }
                passwordVisible = !passwordVisible;
                passwordEdit.postInvalidate();
                //光标置于EditText文本尾部
                CharSequence text = passwordEdit.getText();
                if (text instanceof Spannable) {
                    Spannable spText = (Spannable) text;
                    // Selection works only on a Spannable, hence the instanceof guard; the cursor
                    // is moved to the end after the transformation changes.
                    Selection.setSelection(spText, text.length());
                }
                break;

        }
    }

    /**
     * Enables the commit button with the selector background only while canSubmit holds; otherwise
     * the button is made unclickable and painted plain gray.
     */
    private void updateCommitState() {
        if(canSubmit) {
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {

            commitButton.setClickable(false);
            commitButton.setBackgroundColor(Color.GRAY);
        }
    }

    // 验证输入内容是否合法
    class PasswordWatcher implements TextWatcher {
        private EditText editText;
        private CharSequence lastText;
        private final int minLength = 6;
        private int selectionStart, selectionEnd;

        public PasswordWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable text) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // Switching on the view id lets one watcher class serve several fields; only et_newpwd
            // has a rule, so the watcher does nothing on any other field.
            switch (editText.getId()) {

                case R.id.et_newpwd:
                    // Measures the sequence captured in beforeTextChanged, not the Editable passed
                    // here; for example, length 5 clears canSubmit and length 6 sets it, and the
                    // button is refreshed either way.
                    if (lastText.length() >= minLength) {
                        canSubmit = true;
                    } else {
                        canSubmit = false;
                    }
                    updateCommitState();
                    break;
            }
        }
    }

}
