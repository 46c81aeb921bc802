/*
 * Lets a user set a new password without giving an old one. A text watcher enables the commit
 * button once the input reaches six characters. The commit click checks the trimmed length and
 * rejects Chinese characters, then posts an MD5 hash of the new password. A toggle button switches
 * between masked and plain display and keeps the cursor at the end. The request callback closes
 * the progress dialog; only a parsed server state of 1 shows the server's message and finishes the
 * activity, while request errors, state 90501 and failed parsing show a generic server error
 * toast.
 */
package com.caldanor.yangling.main.user.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.Md5Utils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.user.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText newPwdInput;
    /**
     * True while the password is masked; it starts masked and hiddenOrShow flips it on each tap.
     */
    private boolean isHidden = true;
    private TextView tv_commit;
    /**
     * Written by PasswordTextWatcher and read by update_commit_button; it starts false, so the
     * commit button is disabled until enough text is typed.
     */
    private boolean ever_enable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_modify);
        findViews();
    }

    private void findViews() {
        // The shared layout has an old-password row, which is hidden because this screen asks only
        // for the new password.
        findViewById(R.id.ll_old_pwd).setVisibility(View.GONE);
        newPwdInput = (EditText) findViewById(R.id.et_newpwd);
        newPwdInput.setOnClickListener(this);
        // The watcher updates ever_enable and the commit button on each edit of this field.
        newPwdInput.addTextChangedListener(new PasswordTextWatcher(newPwdInput));
//        公共的title
        TextView tv = (TextView) findViewById(R.id.tv_common_title);
        tv.setText(getResources().getString(R.string.title_setpwd));
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.bt_show_pwd_new).setOnClickListener(this);
        findViewById(R.id.bt_show_pwd_old).setOnClickListener(this);
        tv_commit = (TextView) findViewById(R.id.bt_commit);
        tv_commit.setOnClickListener(this);
        // Called once at setup so the button is drawn grey and unclickable before any text is
        // typed.
        update_commit_button();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //隐藏显示密码
            case R.id.bt_show_pwd_new:
                hiddenOrShow();
                break;
            //提交新密码
            case R.id.bt_commit:
                doSomethingIfPwdOk();
                break;
            case R.id.iv_common_back:
                hideInputMethod();
                finish();
                break;
            case R.id.et_newpwd:
                newPwdInput.setTextColor(Color.rgb(24, 24, 24));
                break;
        }
    }


    private void doSomethingIfPwdOk() {
        String newPwd = newPwdInput.getText().toString().trim();
        // Checked again on submit because trim removes surrounding spaces: " abcde " has seven
        // characters and enables the button, but trims to five and is rejected here.
        if (newPwd.length() < 6) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.set_error5));
            return;
        }
        // Passwords containing Chinese characters are rejected before any request is made.
        if (StringUtils.isContainChinese(newPwd)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.set_error6));
            return;
        }
        hideInputMethod();
        // An empty old password is passed because this screen never asks for one.
        new_password("", newPwd);
    }

    private void new_password(String oldPwd, String newPwd) {
        // The dialog stays up until one of the callbacks below closes it.
        showProgressDialog(R.string.progressing);
        Map<String, String> map = new HashMap<>();
        map.put("oldPassWord",
                "");
        // Only the MD5 digest of the trimmed password goes into the request map.
        map.put("newPassWord",
                Md5Utils.GetMD5Code(newPwd));

        new IcityRequest(true, true, this, "http://portal.example/icity/cust/changePassword", map, true, true) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(SetPwdActivity.this, SetPwdActivity.this.getResources().getString(R.string.common_error_server));
                SetPwdActivity.this.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int state, String jsonResult) {
                // The dialog is closed before the switch, so it goes away for every state,
                // including states the switch does not handle.
                SetPwdActivity.this.closeProgressDialog();
                switch (state) {
                    // Only state 90502 has its body parsed; success also needs the parsed state to
                    // equal 1.
                    case 90502:
                        LoginBean loginBean = JsonParser.getObject(jsonResult, LoginBean.class);
                        if (loginBean != null) {
                            if (loginBean.getState() == 1) {
                                ToastUtils.showShortToast(SetPwdActivity.this, loginBean.getMessage());
                                // The break leaves the switch, so the generic error toast below is
                                // skipped after success.
                                finish();
                                break;
                            }
                        }
                        // Reached when parsing returned null or the parsed state was not 1.
                        ToastUtils.showShortToast(SetPwdActivity.this, SetPwdActivity.this.getResources().getString(R.string.common_error_server));
                        break;
                    case 90501:
                        ToastUtils.showShortToast(SetPwdActivity.this, SetPwdActivity.this.getResources().getString(R.string.common_error_server));
                        break;
                }
            }
        };
    }

    /**
     * Chooses plain or masked display from isHidden and then flips the flag: the first tap shows
     * the password, the second masks it again.
     */
    private void hiddenOrShow() {
        if (isHidden) {
            newPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        isHidden = !isHidden;

        // Redraws the field so the new transformation takes effect.
        newPwdInput.postInvalidate();
        // 切换后将EditText光标置于末尾
        CharSequence charSequence = newPwdInput.getText();
        // The cast is guarded because Selection works only on Spannable text.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }
    /**
     * Applies ever_enable to the commit button: clickable with the selector background, or
     * unclickable with an opaque grey fill.
     */
    private void update_commit_button() {
        if (ever_enable) {
            tv_commit.setClickable(true);
            tv_commit.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            tv_commit.setClickable(false);
            tv_commit.setBackgroundColor(0xFF888888);
        }
    }

    // 监听输入的文本框
    class PasswordTextWatcher implements TextWatcher {
        private EditText editText;
        /**
         * The same six-character minimum that doSomethingIfPwdOk checks on submit.
         */
        private final int minLength = 6;
        private int selectionStart;
        private int selectionEnd;
        private CharSequence lastText;


        public PasswordTextWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text reference handed in before the edit; afterTextChanged compares its
            // length with minLength.
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // The switch on the view id limits the effect to the new-password field; for any other
            // id nothing changes.
            switch (editText.getId()) {
                case R.id.et_newpwd:
                    // At six or more characters the button is enabled; below that it is disabled
                    // again, so deleting back to five characters greys it out.
                    if (lastText.length() >= minLength) {
                        ever_enable = true;
                    } else {
                        ever_enable = false;
                    }
                    update_commit_button();
                    break;
            }
        }
    }
}
