/*
 * Password recovery by SMS code. The user enters a phone number, requests a code, types that code
 * and a new password twice, and submits. onSubmit checks the inputs locally, then
 * verifyCodeAndReset asks the server to check the code. Only on the exact success message does
 * resetPassword send the new password, and the activity finishes when the server returns state 1.
 * InputWatcher keeps phoneValid and codeValid in step with the phone and code fields, and
 * updateSubmitButton derives the commit button from both. CodeCountDown locks the obtain-code
 * button for 60 seconds after a code request, and onDestroy cancels it.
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
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.main.user.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Screen that collects the phone number, SMS code and a repeated new password for a reset.
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit,pwdEdit1,pwdEdit2,verifyCodeEdit;
	private Button showPwdButton1,showPwdButton2;
	private TextView commitButton;
	/**
	 * While true, the next toggle click on the first password field reveals its text.
	 */
	boolean pwdVisible1 = true;
	/**
	 * The same toggle state as pwdVisible1, for the second password field.
	 */
	boolean pwdVisible2 = true;
	private String emptyText = "";
	/**
	 * verifyCode is set in onSubmit and read by verifyCodeAndReset. phone is overwritten by
	 * onObtainCodeClick and onSubmit, then sent by requestVerifyCode and resetPassword.
	 */
	private String verifyCode, phone;
    /**
     * Filled from the "comefrom" extra in onCreate, replacing this empty default.
     */
    private String comeFrom = "";
    /**
     * Holds the most recently started countdown so onDestroy can stop it.
     */
    private CodeCountDown countDownTimer;
    private Button obtainCodeButton;
    /**
     * Set true for a prefilled non-empty phone. After that it is true only while InputWatcher sees
     * 11 characters.
     */
    private boolean phoneValid = false;
    /**
     * True only while InputWatcher sees exactly six characters in the code field.
     */
    private boolean codeValid = false;

	private void initViews() {
	    
		phoneEdit = (EditText)findViewById(R.id.et_phone);
		// The text is set before the watchers are added, so this prefill does not run
		// InputWatcher.
		phoneEdit.setText(phone);
		// A prefilled phone counts as valid without the 11-character check the watcher applies.
		if(!StringUtils.isEmpty(phone)){
		    phoneValid = true;
		}
		pwdEdit1 = (EditText)findViewById(R.id.et_pwd_1);
		pwdEdit2 = (EditText)findViewById(R.id.et_pwd_2);
		showPwdButton1 = (Button) findViewById(R.id.bt_showpwd_1);
		showPwdButton1.setOnClickListener(this);
		showPwdButton2 = (Button) findViewById(R.id.bt_showpwd_2);
		showPwdButton2.setOnClickListener(this);
		obtainCodeButton = (Button)findViewById(R.id.but_obtaincode);
		commitButton = (TextView) findViewById(R.id.bt_commit);
		commitButton.setOnClickListener(this);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
		TextView titleText = (TextView) findViewById(R.id.tv_common_title);
	    titleText.setText(getResources().getString(R.string.title_forgetpwd));
	    findViewById(R.id.iv_common_back).setOnClickListener(this);
	    obtainCodeButton.setOnClickListener(this);
        // Only the phone and code fields are watched. The password fields have no effect on the
        // submit button.
        phoneEdit.addTextChangedListener(new InputWatcher(phoneEdit));
        verifyCodeEdit.addTextChangedListener(new InputWatcher(verifyCodeEdit));
        // This gives the button its initial state from the prefill: with both flags false it
        // starts gray and unclickable.
        updateSubmitButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_forget);
		comeFrom = getIntent().getStringExtra("comefrom");
		phone = getIntent().getStringExtra("strPhone");
		// Must run after phone is read from the Intent, because initViews prefills the phone field
		// and phoneValid from it.
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The timer is null when no code request has succeeded. Cancelling it stops onTick and
		// onFinish from touching the views after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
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
		case R.id.bt_commit:
		    onSubmit();
			break;
		case R.id.iv_common_back:
	           hideInputMethod();
	           finish();
	           break;
		case R.id.but_obtaincode:
		    onObtainCodeClick();
		    break;
        case R.id.bt_showpwd_1:
            togglePwdVisibility(1);
             break;
        case R.id.bt_showpwd_2:
            togglePwdVisibility(2);
        default:
			break;
		}
	}
    /**
     * 密码可见性处理
     */
    private void togglePwdVisibility(int step) {
        // step selects which field and button pair to toggle. Values other than 1 or 2 do nothing.
        if (step == 1) {
            if (pwdVisible1) {
                pwdEdit1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPwdButton1.setBackgroundResource(R.drawable.login_show_pwd);
            } else {
                pwdEdit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPwdButton1.setBackgroundResource(R.drawable.login_hint_pwd);
            }
            pwdVisible1 = !pwdVisible1;
            pwdEdit1.postInvalidate();
            // The cursor is moved to the end of the text after the mask changes.
            CharSequence text = pwdEdit1.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        } else if(step == 2){
            if (pwdVisible2) {
                pwdEdit2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPwdButton2.setBackgroundResource(R.drawable.login_show_pwd);
            } else {
                pwdEdit2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPwdButton2.setBackgroundResource(R.drawable.login_hint_pwd);
            }
            pwdVisible2 = !pwdVisible2;
            pwdEdit2.postInvalidate();
            CharSequence text = pwdEdit2.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }

    }
    
    private void onObtainCodeClick() {
        // The button is disabled before validation so repeated taps cannot send duplicate
        // requests. Each path below re-enables it.
        obtainCodeButton.setClickable(false);
        phone = phoneEdit.getText().toString();
        // The number must be exactly 11 characters and also pass StringUtils.isMobile before a
        // code is requested.
        if (phone.length() == 11 && StringUtils.isMobile(phone)) {
            requestVerifyCode();
        }else{
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error1));
            obtainCodeButton.setClickable(true);
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", MyApplication.get().getAccessToken());
        map.put("phoneNum", phone);
        // The request carries the application's access token and the phone number captured in
        // onObtainCodeClick.
        new IcityRequest(true, ForgetPwdActivity.this, "http://gov-portal.example/icity/c/api.icity/generateVerifyCode", map) {

            @Override
            public void onIcityResponse(int retcode, String response) {
                switch (retcode) {
                case 90502:
                    verifyCodeEdit.requestFocus();
                    // Counts down 60000 ms in 1000 ms ticks. onTick keeps the button locked and
                    // shows the seconds left.
                    countDownTimer = new CodeCountDown(60000, 1000);
                    countDownTimer.start();
                    break;
                // Retcode 90501 gets the same handling as 90502: focus moves to the code field and
                // the countdown starts.
                case 90501:
                    verifyCodeEdit.requestFocus();
                    countDownTimer = new CodeCountDown(60000, 1000);
                    countDownTimer.start();
                    break;
                default:
                    break;
                }
                // This runs for every retcode. While a countdown is active, the next onTick makes
                // the button unclickable again.
                obtainCodeButton.setClickable(true);
            }

            @Override
            public void onIcityError(Call arg0, Exception arg1) {
                ToastUtils.showShortToast(ForgetPwdActivity.this, getResources().getString(R.string.login_error2));
                obtainCodeButton.setClickable(true);
            }
        };

    }
	/**
	 * 提交修改的密码
	 */
    private void onSubmit() {
        String pwd;
        // All fields are trimmed, so surrounding spaces count toward no length check and are not
        // sent.
        verifyCode = verifyCodeEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        pwd = pwdEdit1.getText().toString().trim();
        String pwd2 = pwdEdit2.getText().toString().trim();
        // The checks run in a fixed order, and only the first failing one is shown as a toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, getResources().getString(R.string.login_error3));
        } else if(TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, getResources().getString(R.string.login_error41));
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, getResources().getString(R.string.login_error1));
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, getResources().getString(R.string.login_error4));
        } else if (verifyCode.length() != 6) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, getResources().getString(R.string.login_error5));
        } 
		else if(pwd.length()<6){
		    ToastUtils.showShortToast(ForgetPwdActivity.this, getResources().getString(R.string.login_error13));
		}
        else if(!pwd.equals(pwd2)){
            ToastUtils.showShortToast(ForgetPwdActivity.this, getResources().getString(R.string.login_error14));
        } 
        else {
            hideInputMethod();
            verifyCodeAndReset(pwd);
        }
    }

	/**
	 * 修改密码前先验证验证码
	 */
    private void verifyCodeAndReset(final String password) {
        showProgressDialog(R.string.progressing);
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token",MyApplication.get().getAccessToken());
        map.put("VerifyCode", verifyCode);
        new IcityRequest(true, ForgetPwdActivity.this, "http://gov-portal.example/icity/c/api.icity/verifyCode", map) {

            @Override
            public void onIcityError(Call arg0, Exception arg1) {
                closeProgressDialog();
                ToastUtils.showShortToast(ForgetPwdActivity.this, "验证码错误");
            }

            @Override
            public void onIcityResponse(int arg0, String response) {
                closeProgressDialog();
                // The retcode is ignored here, and the decision rests only on the parsed message.
                LoginBean loginBean = JsonParser.getObject(response, LoginBean.class);
                if (loginBean == null) {
                    ToastUtils.showShortToast(ForgetPwdActivity.this, "验证码错误");
                } else if (loginBean.getMessage().equals("验证通过！")) {
                    resetPassword(password);
                } else {
                    ToastUtils.showShortToast(ForgetPwdActivity.this, loginBean.getMessage());
                }
            }
        };

    }

    /**
     * 通过短信找回密码
     */
    private void resetPassword(String password) {
        // A fresh dialog is shown because verifyCodeAndReset already closed its own before calling
        // this.
        showProgressDialog(R.string.progressing);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.get().getAccessToken());
        params.put("phone", phone);
        // The trimmed password is sent as typed; no digest is applied in this class.
        params.put("password", password);
        new IcityRequest(true, true, ForgetPwdActivity.this, "http://gov-portal.example/icity/c/api.icity/modifyPasswordByPhone", params, true,
                true) {
            @Override
            public void onIcityError(Call arg0, Exception arg1) {
                ToastUtils.showShortToast(ForgetPwdActivity.this, getResources().getString(R.string.common_error_server));
                closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int retcode, String response) {
                closeProgressDialog();
                // Only retcode 90502 is handled. Other codes close the dialog without a message.
                switch (retcode) {
                case 90502:
                    LoginBean bean = JsonParser.getObject(response, LoginBean.class);
                    if (bean != null) {
                        // State 0 shows the server's message and keeps the form open. State 1
                        // shows it and closes the screen.
                        if (bean.getState() == 0) {
                            ToastUtils.showShortToast(ForgetPwdActivity.this, bean.getMessage());
                        } else if (bean.getState() == 1) {
                            ToastUtils.showShortToast(ForgetPwdActivity.this, bean.getMessage());
                            finish();
                        }
                    }
                    break;
                }
            }

        };
    }
    /**
     * Depends only on phoneValid and codeValid, not on the password fields.
     */
    private void updateSubmitButton() {
        if (phoneValid && codeValid) {
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            commitButton.setClickable(false);
            commitButton.setBackgroundColor(Color.GRAY);
        }
    }
    
    /**
     * One watcher class serves both the phone and the code fields, dispatching on the id of the
     * EditText it was built with.
     */
    class InputWatcher implements TextWatcher{
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;
        /**
         * This is the exact length a code needs to set codeValid, not a cap on input.
         */
        private final int maxLength = 6;
        private EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps a reference to the field's text as it stands before the change, which
            // afterTextChanged checks.
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            switch (editText.getId()) {
                case R.id.et_phone:
                    // The phone field counts as valid at exactly 11 characters, with no format
                    // check here; onObtainCodeClick and onSubmit apply StringUtils.isMobile.
                    if (previousText.length() == 11) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                    }
                    updateSubmitButton();
                    break;

                case R.id.et_verifycode:
                    // Exactly six characters sets codeValid. Five or seven clears it.
                    if (previousText.length() == maxLength) {
                        codeValid = true;
                    } else {
                        codeValid = false;
                    }
                    updateSubmitButton();
                    break;

                default:
                    break;
            }
        }
    }
    
    /**
     * Drives the obtain-code button's locked countdown display and its restored "send again"
     * state.
     */
    class CodeCountDown extends CountDownTimer {

        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled with blue text and the retry
            // label.
            obtainCodeButton.setTextColor(Color.rgb(0, 104, 162));
            obtainCodeButton.setText(getString(R.string.tv_verify_again));
            obtainCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_with_white_box_bg));
            obtainCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            obtainCodeButton.setClickable(false);
            obtainCodeButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.common_blue_with_white_box_bg));
            // While counting, the button shows gray text with the remaining seconds. For example,
            // 42000 ms left shows 42 followed by the unit string.
            obtainCodeButton.setTextColor(Color.rgb(185, 185, 185));
            obtainCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.unit_second));
        }
    }
}
