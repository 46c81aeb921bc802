/*
 * Runs real-name verification for the account, in one of two modes. It either shows
 * already-verified details passed in by the caller, or shows a form for name, ID card number and
 * phone. Text watchers keep one length flag per field, and updateCommitButton enables submit only
 * when all three flags hold. Submitting checks the input locally and posts it to the phone-check
 * endpoint. On success it fetches the account security info, caches the first real-name record
 * through MyApplication, and finishes. Back and the status callbacks leave through
 * finishWithResult, which returns result code 10010 so the caller knows to refresh.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.life.fragment.OpsWebViewActivity;
import com.caldanor.yangling.main.user.bean.AccountRealNameBean;
import com.caldanor.yangling.main.user.bean.LoginBean;
import com.caldanor.yangling.main.user.bean.RealNameResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AccountNameVerifyActivity extends BaseActivity implements View.OnClickListener {

    EditText nameEdit;
    EditText idCardEdit;
    EditText phoneEdit;
    LinearLayout verifyLayout;
    LinearLayout failureLayout;
    LinearLayout verifiedLayout;
    TextView failureText;
    TextView accountNameText;
    TextView accountIdCardText;
    TextView accountPhoneText;
    Button commitButton;

    /**
     * Set from the extras in initData. It chooses the verified display (true) or the form (false).
     */
    private boolean verifyStatus = false;
    private String verifyFailure = "";
    private ProgressDialogHelper dialogHelper = ProgressDialogHelper.getInstance();
    /**
     * Phone starts valid because initData fills it with the login phone before attaching its
     * watcher, so the prefill never runs the length check. Name and ID card start invalid, keeping
     * the button disabled until both are typed.
     */
    private boolean phoneValid = true;
    private boolean idCardValid = false;
    private boolean nameValid = false;
    String custName = "";
    String custIdCard = "";
    String custPhone = "";
    String comeFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_name_verify);
        initViews();
        initData();
    }

    private void initViews() {
        idCardEdit = (EditText)findViewById(R.id.et_idcard);
        nameEdit = (EditText)findViewById(R.id.et_name);
        phoneEdit = (EditText)findViewById(R.id.et_phone);
        verifiedLayout = (LinearLayout)findViewById(R.id.ll_verified);
        verifyLayout = (LinearLayout)findViewById(R.id.ll_verify);
        failureLayout = (LinearLayout)findViewById(R.id.ll_failure);
        failureText = (TextView)findViewById(R.id.tv_failure);
        accountNameText = (TextView)findViewById(R.id.account_name);
        accountIdCardText = (TextView)findViewById(R.id.account_idcard);
        accountPhoneText = (TextView)findViewById(R.id.account_phone);
        commitButton = (Button)findViewById(R.id.bt_commit);
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.tv_web).setOnClickListener(this);
        commitButton.setOnClickListener(this);
        findViewById(R.id.bt_recommit).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_common_title)).setText(R.string.account_verify1_text);
        // Applies the initial flags, so the button starts grey and unclickable.
        updateCommitButton();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras fall back to the form mode. verifyFailure defaults to "error" and
            // comeFrom to an empty string.
            verifyStatus = bundle.getBoolean("nameVerifyStatus", false);
            verifyFailure = bundle.getString("nameVerifyFailure", "error");
            comeFrom = bundle.getString("comefrom", "");
        }
        if (verifyStatus) {
            verifiedLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.GONE);
            // Verified mode only displays the name, ID card and check phone supplied by the caller
            // and sends no request. AccountSafeActivity passes the outputs of the
            // StringUtils.getStar* helpers.
            if (bundle != null) {
                custName = bundle.getString("myCustName");
                custIdCard = bundle.getString("myCustIdCard");
                custPhone = bundle.getString("myCustCheckPhone");
                accountNameText.setText(custName);
                accountIdCardText.setText(custIdCard);
                accountPhoneText.setText(custPhone);
            }
        } else {
            verifiedLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.VISIBLE);
            phoneEdit.setText(MyApplication.get().getLoginPhoneNum());
            // Watchers are attached only in form mode, and only after the phone prefill above.
            phoneEdit.addTextChangedListener(new NameTextWatcher(phoneEdit));
            idCardEdit.addTextChangedListener(new NameTextWatcher(idCardEdit));
            nameEdit.addTextChangedListener(new NameTextWatcher(nameEdit));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finishWithResult();
                break;
            case R.id.bt_recommit:
                // Returns from the failure panel to the form. The earlier input is still in the
                // fields.
                failureLayout.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_web:
                // Opens the agreement page in OpsWebViewActivity, with its URL and title as
                // extras.
                Intent intent = new Intent(AccountNameVerifyActivity.this, OpsWebViewActivity.class);
                intent.putExtra("url", "http://app-portal.example/agreement_real.html");
                intent.putExtra("name", getResources().getString(R.string.webview_title1_accout_verify));
                startActivity(intent);
                break;
            case R.id.bt_commit:
                submitVerify();
                break;
            default:
                break;
        }
    }

    private void submitVerify() {
        String name = nameEdit.getText().toString().trim();
        // Lowercased, so an ID card ending typed as "X" is sent as "x".
        String idCard = idCardEdit.getText().toString().trim().toLowerCase();
        String phone = phoneEdit.getText().toString().trim();
        // Checks run in order and stop at the first problem: empty name, name with special
        // characters, empty ID card, then StringUtils.IDCardValidate. That last check returns ""
        // when the number passes and otherwise a message that is toasted.
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShortToast(context,R.string.acountnameverify_error2);
        } else if (StringUtils.isContainSpecial(name)) {
            ToastUtils.showShortToast(context,R.string.acountnameverify_error4);
        } else if (StringUtils.isEmpty(idCard)) {
            ToastUtils.showShortToast(context,R.string.acountnameverify_error3);
        } else {
            String validate = StringUtils.IDCardValidate(idCard);
            if (!"".equals(validate)) {
                ToastUtils.showShortToast(context,validate);
            } else {
                getVerify(name, idCard, phone);
            }
        }
    }

    public void getVerify(String name, String idCard, String phone) {
        dialogHelper.showProgressDialog(this, "", getResources().getString(R.string.acount_verify_pro));
        Map<String, String> params = new HashMap<String, String>();
        params.put("idCard", idCard);
        params.put("realName", name);
        params.put("mobile", phone);
        // Posts idCard, realName and mobile. Only errorCode 90502 is acted on; any other code just
        // closes the progress dialog.
        new IcityRequest(true, this, "http://gov-services.example/icity/realNameAuthent/phoneCheck", params) {
            @Override
            public void onIcityResponse(int errorCode, String data) {
                dialogHelper.closeProgressDialog();
                switch (errorCode) {
                    case 90502:
                        LoginBean bean = JsonParser.getObject(data, LoginBean.class);
                        // State 1 moves on to reading the stored verification record. Any other
                        // state shows the server message in the failure panel instead of the form.
                        if (bean.getState() == 1) {
                            getVerifyStatus();
                        } else {
                            failureText.setText(bean.getMessage());
                            verifyLayout.setVisibility(View.GONE);
                            failureLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // A request failure only toasts a generic error, and the form stays open for
                // another try.
                dialogHelper.closeProgressDialog();
                ToastUtils.showShortToast(context, R.string.acount_verify_error7);
            }
        };
    }

    public void getVerifyStatus() {
        // Reads the account security info after a successful check. The first entry of the result
        // list is taken as the account's record.
        new IcityRequest(false, this, "http://gov-services.example/icity/cust/accountSecurityInfo", null) {
            @Override
            public void onIcityResponse(int errorCode, String data) {
                switch (errorCode) {
                    case 90502:
                        AccountRealNameBean accountRealNameBean = JsonParser.getObject(data, AccountRealNameBean.class);
                        if ("1".equals(accountRealNameBean.getState())) {
                            if (accountRealNameBean.getResult() != null && accountRealNameBean.getResult().size() != 0) {
                                RealNameResult realNameResult = new RealNameResult();
                                // With state "1" and isRealName "1", the record is copied field by
                                // field into a RealNameResult. It is then serialized with
                                // StringUtils.serialize and saved through MyApplication before
                                // finishing.
                                if ("1".equals(accountRealNameBean.getResult().get(0).getIsRealName())) {
                                    realNameResult.setIsRealName(accountRealNameBean.getResult().get(0).getIsRealName());
                                    realNameResult.setCustName(accountRealNameBean.getResult().get(0).getCustName());
                                    realNameResult.setIdCard(accountRealNameBean.getResult().get(0).getIdCard());
                                    realNameResult.setCheckPhone(accountRealNameBean.getResult().get(0).getCheckPhone());
                                    realNameResult.setCustId(accountRealNameBean.getResult().get(0).getCustId());
                                    realNameResult.setMobilePhone(accountRealNameBean.getResult().get(0).getMobilePhone());
                                    try {
                                        MyApplication.get().saveCustObject(StringUtils.serialize(realNameResult));
                                    } catch (IOException e) {
                                        // A serialization failure is printed and the screen still
                                        // closes, without the cached record.
                                        e.printStackTrace();
                                        finishWithResult();
                                        return;
                                    }
                                    finishWithResult();
                                } else {
                                    finishWithResult();
                                }
                            }
                        } else {
                            finishWithResult();
                        }
                        break;
                    // These codes leave the screen without caching anything.
                    case 90400:
                    case 90500:
                    case 90501:
                        finishWithResult();
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                finishWithResult();
            }
        };
    }

    private void updateCommitButton() {
        if (phoneValid && idCardValid && nameValid) {
            // setClickable(false) in the other branch keeps taps from reaching onClick. The grey
            // colour replaces the selector drawable until all three flags are true again.
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            commitButton.setClickable(false);
            commitButton.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * One watcher per field. afterTextChanged picks which flag to update by the watched view's id,
     * so the same class serves all three inputs.
     */
    class NameTextWatcher implements TextWatcher {
        private CharSequence lastText;
        private EditText editText;
        private int selectionStart;
        private int selectionEnd;
        private final int maxLength = 6;

        public NameTextWatcher(EditText et) {
            this.editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence handed to beforeTextChanged. Its length is what afterTextChanged
            // tests.
            this.lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            switch (editText.getId()) {
                case R.id.et_name:
                    // Any non-empty name counts here. Content rules are left to submitVerify.
                    if (lastText.length() >= 1) {
                        nameValid = true;
                    } else {
                        nameValid = false;
                    }
                    updateCommitButton();
                    break;
                case R.id.et_idcard:
                    // Only lengths 15 or 18 pass; for example, 17 characters keeps idCardValid
                    // false. The full number check is left to IDCardValidate on submit.
                    if (lastText.length() == 15 || lastText.length() == 18) {
                        idCardValid = true;
                    } else {
                        idCardValid = false;
                    }
                    updateCommitButton();
                    break;
                case R.id.et_phone:
                    // Exactly 11 characters pass. Clearing the prefilled phone makes it invalid
                    // and disables the button.
                    if (lastText.length() == 11) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                    }
                    updateCommitButton();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back also returns result 10010.
        finishWithResult();
    }

    private void finishWithResult() {
        // 10010 is the code AccountSafeActivity waits for on request 10000 before reloading
        // status. super.onBackPressed is called directly because this class's own onBackPressed
        // calls back into this method and would recurse.
        setResult(10010);
        super.onBackPressed();
    }
}
