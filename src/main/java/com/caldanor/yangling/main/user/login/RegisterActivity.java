/*
 * Runs a one-screen account registration for either a person or an organization, chosen by two
 * tabs. A phone number is checked locally, then a verification code is requested by first fetching
 * the server time and then calling the code service, after which VerifyCountDownTimer locks the
 * code button for sixty seconds. On commit, submit runs a fixed chain of field checks and hands
 * off to register, which fetches the server time again, derives an encrypted token and password,
 * and posts the personal or organization parameter set. Shared fields such as phone, verifyCode,
 * cardType and isPersonal carry state between the click handlers and these asynchronous callbacks.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.bean.GovBannerBean;
import com.caldanor.yangling.main.user.ClearCachePopup;
import com.caldanor.yangling.main.user.bean.LoginBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
                                              View.OnClickListener {

    private Button obtainCodeButton;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private EditText verifyCodeEdit;
    private EditText nicknameEdit;
    private EditText phoneEdit;
    private TextView commitButton;
    private TextView personTab;
    private TextView otherTab;

    private RelativeLayout operatorNameRow;
    private RelativeLayout operatorCardRow;
    private RelativeLayout cardTypeRow;
    private RelativeLayout nameRow;
    private RelativeLayout phoneRow;
    private EditText operatorNameEdit;
    private EditText operatorCardEdit;
    private EditText cardNumberEdit;
    private EditText realNameEdit;

    private String realName;
    private String operatorName;
    private String cardNumber;
    private String operatorCardNumber;
    private String userName;
    private String phone;
    private String verifyCode;
    private String comeFrom = "";
    private String comeFrom2Register = "";
    private VerifyCountDownTimer countDownTimer;
    /**
     * Set by InputWatcher when the phone field holds exactly 11 characters; it alone decides
     * whether the commit button is clickable.
     */
    private boolean phoneValid;
    private boolean codeValid;

    private int defaultCardType = 2;
    /**
     * True selects the personal form; the tab clicks set it before switchTab, and both submit and
     * register branch on it for their checks and parameters.
     */
    private boolean isPersonal = true;
    private ClearCachePopup confirmDialog;
    /**
     * Organization type code sent as corptype; it starts as C01 and the spinner listener rebuilds
     * it on each selection.
     */
    private String cardType = "C01";


	/**
	 * Handles the two buttons of confirmDialog: cancel only dismisses it, while OK dismisses it
	 * and returns through LoginUtils.jumpLoginBack with comeFrom.
	 */
	private View.OnClickListener clearDialogListener = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_clear_cancel:
                    confirmDialog.dismiss();
                    break;
                case R.id.tv_clear_ok:

                    confirmDialog.dismiss();
                    LoginUtils.jumpLoginBack(RegisterActivity.this, comeFrom);
                    break;
                default:
                    break;
            }
        }
    };
    List<GovBannerBean> banners = new ArrayList<>();
    /**
     * register fills these from the server-time response; if encryption throws, they keep whatever
     * value they held before.
     */
    String encryptedPwd = "";
    String encryptedToken = "";

    private void initViews() {

        ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
        backImageView.setOnClickListener(this);
        phoneEdit =(EditText) findViewById(R.id.et_phone);
        obtainCodeButton = (Button) findViewById(R.id.but_obtaincode);
        obtainCodeButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        newPwdEdit = (EditText) findViewById(R.id.et_newcode);
        confirmPwdEdit = (EditText) findViewById(R.id.et_oldcode);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        personTab = (TextView) findViewById(R.id.person_tv);
        personTab.setOnClickListener(this);
        otherTab= (TextView) findViewById(R.id.other_tv);
        otherTab.setOnClickListener(this);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);

        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView)view).setTextColor(getResources().getColor(R.color.colorTextBlack));
                // Spinner positions are zero-based, so position 0 yields C01 and position 2 yields
                // C03.
                cardType = "C0"+(position+1);

                MyApplication.get().logger.e("cardtype=  "+cardType);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        nameRow = (RelativeLayout)findViewById(R.id.user_register_name_rl);
        cardTypeRow = (RelativeLayout)findViewById(R.id.user_register_card_type_rl);
        phoneRow = (RelativeLayout)findViewById(R.id.user_register_phone_rl);
        cardNumberEdit  =(EditText) findViewById(R.id.et_user_card);
        realNameEdit = (EditText) findViewById(R.id.et_real_name);
        // Only the phone and verification-code fields get watchers; the names, card numbers and
        // passwords are checked only in submit.
        phoneEdit.addTextChangedListener(new InputWatcher(phoneEdit));
        verifyCodeEdit.addTextChangedListener(new InputWatcher(verifyCodeEdit));

        operatorNameRow = (RelativeLayout)findViewById(R.id.operator_name_rl);
        operatorCardRow = (RelativeLayout)findViewById(R.id.operatore_credentials_number_rl);
        operatorNameEdit = (EditText)findViewById(R.id.operator_name);
        operatorCardEdit = (EditText)findViewById(R.id.operatore_credentials_number);

        // phoneValid is still false here, so commit starts unclickable with the gray background.
        updateCommitState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_PAN shifts the window to keep the focused field above the soft keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_login_register_new);
        initViews();

        // This replaces the empty defaults; getStringExtra gives null when the launching Intent
        // lacks the extra.
        comeFrom = getIntent().getStringExtra("comefrom");
        comeFrom2Register = getIntent().getStringExtra("comefrom2register");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_commit:
                submit();
                break;
            case R.id.back_iv:
                hideInputMethod();
                finish();
                break;
            case R.id.but_obtaincode:
                sendVerifyCode();
                break;
            case R.id.person_tv:
                isPersonal = true;
                switchTab();
                break ;
            case R.id.other_tv:
                isPersonal = false;
                switchTab();
                break;

        }
    }


    /**
     * Clears the nickname first because its hint changes between tabs, then swaps hints, tab
     * colors and backgrounds. The card-type and operator rows are shown only on the organization
     * tab.
     */
    private void switchTab() {
        nicknameEdit.setText("");
        if(isPersonal){

            nicknameEdit.setHint(R.string.et_hint_7);
            cardNumberEdit.setHint(R.string.et_hint_14);
            realNameEdit.setHint(R.string.et_hint_11);
            cardTypeRow.setVisibility(View.GONE);
            operatorNameRow.setVisibility(View.GONE);
            operatorCardRow.setVisibility(View.GONE);
            personTab.setTextColor(getResources().getColor(R.color.login_bg_color));
            personTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blue_left_bg_color));
            otherTab.setTextColor(getResources().getColor(R.color.new_title_color));
            otherTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_white_right_bg_color));

        }else {
            //other
            personTab.setTextColor(getResources().getColor(R.color.new_title_color));
            personTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_white__left_bg_color));
            otherTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blue_right_bg_color));
            otherTab.setTextColor(getResources().getColor(R.color.login_bg_color));
            nicknameEdit.setHint(R.string.et_hint_10);
            cardNumberEdit.setHint(R.string.et_hint_16);
            realNameEdit.setHint(R.string.et_hint_17);
            cardTypeRow.setVisibility(View.VISIBLE);
            operatorNameRow.setVisibility(View.VISIBLE);
            operatorCardRow.setVisibility(View.VISIBLE);

        }
    }


    private void sendVerifyCode() {
        // Disabled up front so repeated taps cannot start overlapping requests; each failure path
        // below re-enables it, and after success the countdown keeps it locked.
        obtainCodeButton.setClickable(false);
        phone = phoneEdit.getText().toString();
        // Both an exact length of 11 and StringUtils.isMobile must pass; for example, a 10-digit
        // entry fails the length test before isMobile is consulted.
        if (phone.length() == 11 && StringUtils.isMobile(phone)) {
            //向服务器请求获取验证码
            requestVerifyCode();
        } else {
            ToastUtils.showShortToast(RegisterActivity.this, getResources().getString(R.string.login_error1));
            obtainCodeButton.setClickable(true);
        }
    }

    private void requestVerifyCode() {

        // Two chained calls: the server time is fetched first, and only its success callback sends
        // the code request, so a failed time fetch never reaches the code service.
        new GovRequest("http://gov-service.example/icity/c/api.inlcity/getDateTime","time"){

            @Override
            public void onGovSuccess(String response) {
                Map<String, String> params = new HashMap<>();
                try {
                    // Any exception from encryptToken is printed, and the code request still goes
                    // out.
                    TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The parameters carry the access token as returned by MyApplication, together
                // with the phone saved by sendVerifyCode.
                params.put("access_token",MyApplication.get().getAccessToken());
                params.put("phoneNum",phone);

                JSONObject jsonObject = new JSONObject(params);
                new GovRequest("https://gov-service.example/icity/c/api.icity/generateVerifyCode","generateVerifyCode","generateVerifyCode",jsonObject) {
                    @Override
                    public void onGovSuccess(String response) {
                        MyApplication.get().logger.e(response);
                        verifyCodeEdit.requestFocus();
                        // The previous timer is cancelled so two countdowns never write to the
                        // button at once.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Sixty seconds in one-second ticks; the re-enable just below does not
                        // last, because onTick makes the button unclickable on every tick until
                        // onFinish.
                        countDownTimer = new VerifyCountDownTimer(60 * 1000, 1000);
                        countDownTimer.start();
                        obtainCodeButton.setClickable(true);

                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        ToastUtils.showShortToast(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.login_error2));
                        obtainCodeButton.setClickable(true);
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                ToastUtils.showShortToast(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.login_error2));
                obtainCodeButton.setClickable(true);
            }
        };


    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: nickname length 2 to
     * 30, phone (personal only), real name, ID card (personal only), card number, password
     * presence, length, letter-and-digit rule and match, then operator fields (organization only).
     */
    private void submit() {

        verifyCode = verifyCodeEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        String pwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();
        userName = nicknameEdit.getText().toString().trim();
        realName = realNameEdit.getText().toString().trim();
        // Card numbers are upper-cased, so a lowercase letter such as a trailing x is checked and
        // sent in upper case.
        cardNumber = cardNumberEdit.getText().toString().trim().toUpperCase();
        operatorName = operatorNameEdit.getText().toString().trim();
        operatorCardNumber = operatorCardEdit.getText().toString().trim().toUpperCase();

        if(userName.length() > 30){
            ToastUtils.showShortToast(this, "用户名不得大于30个字");
            return;
        }else if( userName.length()< 2){
            ToastUtils.showShortToast(this, "用户名不得小余2个字");
            return;
        }
           // The phone is checked only for personal accounts, although register sends it for both
           // kinds.
           if(isPersonal){

               if(TextUtils.isEmpty(phone)){
                   ToastUtils.showShortToast(this, getResources().getString(R.string.login_error3));
                   return;
               } else if(!StringUtils.isMobile(phone)){
                   ToastUtils.showShortToast(this, getResources().getString(R.string.login_error1));
                   return;
               }

           }

           if(TextUtils.isEmpty(realName)){
                ToastUtils.showShortToast(this, getResources().getString(R.string.login_error6));
                return;
            }

        // IDCardValidate returns an empty string for an accepted number; any other text counts as
        // a failure.
        if(isPersonal && (!StringUtils.IDCardValidate(cardNumber).equals(""))){
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error15));
            return;
        }

        if(TextUtils.isEmpty(cardNumber)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error16));
            return;  
        }

        if(TextUtils.isEmpty(pwd)){
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error41));
            return;
        }else if(pwd.length() < 6){
            ToastUtils.showShortToast(this, getResources().getString(R.string.login_error13));
            return;
        }
        // The password must pass StringUtils.isNumberAndLetter and equal the confirmation field,
        // both compared after trimming.
        if(!StringUtils.isNumberAndLetter(pwd)){
            ToastUtils.showShortToast(this, "密码非数字字母组合");
            return;
        }else if(!pwd.equals(confirmPwd)){
            ToastUtils.showShortToast(this,getResources().getString(R.string.login_error14));
            return;
        }

        if(StringUtils.isEmpty(userName)){
             return;
        }

        // Organization registrations also need an operator name and an operator card number that
        // passes the same IDCardValidate check.
        if(!isPersonal){
            if(TextUtils.isEmpty(operatorName)){
                ToastUtils.showShortToast(this, getResources().getString(R.string.login_error17));
                return;
            }
            if(TextUtils.isEmpty(operatorCardNumber)){
                ToastUtils.showShortToast(this, getResources().getString(R.string.login_error18));
                return;
            }
            if(!(StringUtils.IDCardValidate(operatorCardNumber).equals(""))){
                ToastUtils.showShortToast(this, getResources().getString(R.string.login_error19));
                return;
            }
        }

        // The keyboard is hidden before register shows its progress dialog.
        hideInputMethod();

        register(userName,pwd);

    }

    /**
     * Fetches the server time, uses it to encrypt the access token, encrypts the password, then
     * posts the registration. The progress dialog opened here is closed in each of the three
     * callbacks.
     */
    private void register( final String userName, final String password) {

        showProgressDialog(R.string.progressing);

        OkHttpUtils.get().url("http://gov-service.example/icity/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MyApplication.get().logger.e("注册时间onError: " + e.toString());
                        RegisterActivity.this.closeProgressDialog();
                        ToastUtils.showShortToast(RegisterActivity.this, getResources().getString(R.string.common_error_server));
                    }

                    @Override
                    public void onResponse(String response) {
                        try{
                            // If encryptToken throws, encryptedPwd is not updated either, and both
                            // keep their earlier values for this attempt.
                            encryptedToken =TokenUtils.encryptToken(MyApplication.get().getAccessToken(),response);
                            encryptedPwd = TokenUtils.encrypt(password);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        Map<String,String> params = new HashMap<>();
                        // usertype 0 sends the card number as cardno; usertype 1 sends it as
                        // unitcardno, along with corptype from the spinner and the operator
                        // fields. The remaining keys are the same for both.
                        if(isPersonal){
                            params.put("validation", "1");
                            params.put("access_token", encryptedToken);
                            params.put("usertype", "0");
                            params.put("action", "regOauthUserPort");
                            params.put("pagemode", "shanxi");
                            params.put("account", userName);
                            params.put("name", realName);
                            params.put("password", encryptedPwd);
                            params.put("cardno", cardNumber);
                            params.put("phone", phone);
                        }else {
                            params.put("validation", "1");
                            params.put("access_token", encryptedToken);
                            params.put("usertype", "1");
                            params.put("action", "regOauthUserPort");
                            params.put("pagemode", "shanxi");
                            params.put("account", userName);
                            params.put("name", realName);
                            params.put("password", encryptedPwd);
                            params.put("phone", phone);

                            params.put("corptype", cardType);
                            params.put("unitcardno", cardNumber);
                            params.put("operatorname", operatorName);
                            params.put("operatorcardno", operatorCardNumber);

                        }
                        // The typed code goes with both kinds of account and is not checked
                        // locally.
                        params.put("vcode", verifyCode);
                        JSONObject jsonObject = new JSONObject(params);

                        new GovRequest("https://gov-service.example/icity/c/api.uiauth/executeAuth","register","register",jsonObject) {
                            @Override
                            public void onGovSuccess(String response) {
                                RegisterActivity.this.closeProgressDialog();

                                LoginBean loginBean = JsonParser.getObject(response,LoginBean.class);
                                if(loginBean!=null){
                                    String msg = loginBean.getMessage();
                                    // State 0 only shows the server message and leaves the form
                                    // open for another try. State 1 shows the message, opens
                                    // LoginPwdActivity and finishes this screen. A null parse or
                                    // any other state does nothing beyond closing the dialog.
                                    if(loginBean.getState() == 0) {
                                        ToastUtils.showShortToast(RegisterActivity.this, msg);

                                    }else if(loginBean.getState() == 1){
                                        ToastUtils.showShortToast(RegisterActivity.this, msg);
                                        startActivity(new Intent(RegisterActivity.this.context, LoginPwdActivity.class));
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onGovError(Call call, Exception e) {
                                MyApplication.get().logger.e("注册onIcityError: " + e.toString());
                                RegisterActivity.this.closeProgressDialog();
                                ToastUtils.showShortToast(RegisterActivity.this, getResources().getString(R.string.common_error_server));

                            }
                        };
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

    }

    /**
     * Only phoneValid decides the button state: 11 phone characters make it clickable with the
     * selector, anything else makes it unclickable and gray.
     */
    private void updateCommitState() {
        if (phoneValid) {

            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {

            commitButton.setClickable(false);
            commitButton.setBackgroundResource(R.drawable.submit_bg_gray);
        }

    }

    class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button for another request: blue text, the retry label, and clickable
            // again.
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
            // Shows whole seconds left; for example, 45000 ms remaining shows 45 followed by the
            // unit string.
            obtainCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.unit_second));

        }
    }

    // 验证输入内容是否合法
    class InputWatcher implements TextWatcher {
        private EditText editText;
        private CharSequence lastText;
        private final int minLength = 6;
        private int selectionStart, selectionEnd;

        public InputWatcher(EditText editText) {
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
            // One watcher class serves both fields, and the view id picks the rule: 11 characters
            // for the phone, 6 for the verification code. Both rules measure the sequence captured
            // in beforeTextChanged.
            switch (editText.getId()) {

                case R.id.et_phone:
                    if (lastText.length() == 11) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                    }
                    updateCommitState();
                    break;
                case R.id.et_verifycode:
                    if (lastText.length() == 6) {
                        codeValid = true;
                    } else {
                        codeValid = false;
                    }
                    updateCommitState();
                    break;

            }
        }
    }

}
