/*
 * Shows the account security screen: real-name status, bound phone and whether a password exists,
 * loaded from the account security info endpoint when the screen is created. getVerifyStatus fills
 * the labels and the nameVerified, star* and passwordSet state. onClick uses that state to choose
 * which screen each row opens and which extras to pass. When the verification screen returns
 * result 10010 for request 10000, the status is fetched again so the name row reflects a new
 * verification.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.user.bean.AccountRealNameBean;
import com.caldanor.yangling.main.user.bean.RealNameResult;
import com.caldanor.yangling.main.user.login.ModifyPwdActivity;
import com.caldanor.yangling.main.user.login.SetPwdActivity;

import java.io.IOException;

import okhttp3.Call;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    EditText oldPwdEdit;
    EditText qqEdit;
    EditText weixinEdit;
    TextView qqAlterText;
    TextView wxAlterText;
    Intent intent;
    TextView titleText;
    TextView nameValueText;
    TextView phoneValueText;
    TextView pwdValueText;
    private ProgressDialogHelper dialogHelper = ProgressDialogHelper.getInstance();
    /**
     * Starts true. Until a status load reports isRealName "0", the verification screen opens in
     * its verified display mode.
     */
    boolean nameVerified = true;
    /**
     * Values from the StringUtils.getStar* helpers, passed to AccountNameVerifyActivity for its
     * verified display.
     */
    String starName = "";
    String starIdCard = "";
    String starPhone = "";
    String comeFrom = "";
    /**
     * Chooses between the modify and set password screens. It starts true and is overwritten from
     * isPassWord on each status load.
     */
    private boolean passwordSet = true;

    private void initViews() {
        oldPwdEdit = (EditText)findViewById(R.id.et_oldpwd);
        qqEdit = (EditText)findViewById(R.id.et_qqaccount);
        weixinEdit = (EditText)findViewById(R.id.et_weixinaccount);
        qqAlterText = (TextView)findViewById(R.id.tv_qqalter);
        wxAlterText = (TextView)findViewById(R.id.tv_wxalter);
        titleText = (TextView)findViewById(R.id.tv_common_title);
        findViewById(R.id.rl_1).setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
        findViewById(R.id.rl_3).setOnClickListener(this);
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        nameValueText = (TextView) findViewById(R.id.tv_1_value);
        phoneValueText = (TextView) findViewById(R.id.tv_2_value);
        pwdValueText = (TextView) findViewById(R.id.tv_3_value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        intent = new Intent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsafe);
        initViews();
        titleText.setText(getString(R.string.title_account));
        qqAlterText.setOnClickListener(this);
        wxAlterText.setOnClickListener(this);
        // Shows the login phone until the server's mobile phone replaces it in getVerifyStatus.
        phoneValueText.setText(MyApplication.get().getLoginPhoneNum());
        getVerifyStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_1:
                Intent intent = new Intent(AccountSafeActivity.this, AccountNameVerifyActivity.class);
                intent.putExtra("nameVerifyStatus", nameVerified);
                intent.putExtra("nameVerifyFailure", comeFrom);
                intent.putExtra("comefrom", AccountSafeActivity.class.getName());
                intent.putExtra("myCustName", starName);
                intent.putExtra("myCustIdCard", starIdCard);
                intent.putExtra("myCustCheckPhone", starPhone);
                // Request code 10000 pairs with the check in onActivityResult.
                startActivityForResult(intent, 10000);
                break;
            case R.id.rl_2:
                // Empty phone text opens MobileTie, otherwise BindPhoneActivity. The choice reads
                // the label, so it follows whatever the last status load wrote there.
                startActivity(new Intent(AccountSafeActivity.this, StringUtils.isEmpty(phoneValueText.getText().toString()) ? MobileTie.class : BindPhoneActivity.class));
                break;
            case R.id.rl_3:
                if (passwordSet) {
                    startActivity(new Intent(AccountSafeActivity.this, ModifyPwdActivity.class));
                } else {
                    startActivity(new Intent(AccountSafeActivity.this, SetPwdActivity.class));
                }
                break;
            case R.id.iv_common_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                // Only the verification screen's 10010 result triggers a reload; other results are
                // ignored.
                if (resultCode == 10010) {
                    getVerifyStatus();
                }
                break;
            default:
                break;
        }
    }

    public void getVerifyStatus() {
        // Only errorCode 90502 is handled, and only the first entry of the result list is read.
        new IcityRequest(false, this, "http://gov-services.example/icity/cust/accountSecurityInfo", null) {
            @Override
            public void onIcityResponse(int errorCode, String data) {
                switch (errorCode) {
                    case 90502:
                        AccountRealNameBean accountRealNameBean = JsonParser.getObject(data, AccountRealNameBean.class);
                        if ("1".equals(accountRealNameBean.getState())) {
                            if (accountRealNameBean.getResult() != null && accountRealNameBean.getResult().size() != 0) {
                                RealNameResult realNameResult = new RealNameResult();
                                // isRealName "1" shows the name through getStarName, stores the
                                // star values for onClick and caches the full record. "0" shows
                                // the unverified label. Any other value leaves the name row
                                // unchanged.
                                if ("1".equals(accountRealNameBean.getResult().get(0).getIsRealName())) {
                                    nameVerified = true;
                                    starName = StringUtils.getStarName(accountRealNameBean.getResult().get(0).getCustName());
                                    nameValueText.setText(starName);
                                    starIdCard = StringUtils.getStarId(accountRealNameBean.getResult().get(0).getIdCard());
                                    starPhone = StringUtils.getStarPhone(accountRealNameBean.getResult().get(0).getCheckPhone());
                                    realNameResult.setIsRealName(accountRealNameBean.getResult().get(0).getIsRealName());
                                    realNameResult.setCustName(accountRealNameBean.getResult().get(0).getCustName());
                                    realNameResult.setIdCard(accountRealNameBean.getResult().get(0).getIdCard());
                                    realNameResult.setCheckPhone(accountRealNameBean.getResult().get(0).getCheckPhone());
                                    realNameResult.setCustId(accountRealNameBean.getResult().get(0).getCustId());
                                    realNameResult.setMobilePhone(accountRealNameBean.getResult().get(0).getMobilePhone());
                                    try {
                                        MyApplication.get().saveCustObject(StringUtils.serialize(realNameResult));
                                    } catch (IOException e) {
                                        // A caching failure is only printed; the labels and state
                                        // above are already updated.
                                        e.printStackTrace();
                                    }
                                } else if ("0".equals(accountRealNameBean.getResult().get(0).getIsRealName())) {
                                    nameValueText.setText(getString(R.string.acount_nameverify_status1));
                                    nameVerified = false;
                                }
                                // Phone and password flag are updated for any isRealName value;
                                // for example, isPassWord "0" routes the password row to
                                // SetPwdActivity.
                                phoneValueText.setText(accountRealNameBean.getResult().get(0).getMobilePhone());
                                passwordSet = "1".equals(accountRealNameBean.getResult().get(0).getIsPassWord());
                            }
                        } else {
                            // Concatenating "" turns a null error into the text "null" instead of
                            // passing null to the toast.
                            ToastUtils.showShortToast(AccountSafeActivity.this, accountRealNameBean.getError() + "");
                        }
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // A request failure keeps the current labels and defaults and shows a generic
                // server error.
                ToastUtils.showShortToast(AccountSafeActivity.this, getResources().getString(R.string.common_error_server));
            }
        };
    }
}
