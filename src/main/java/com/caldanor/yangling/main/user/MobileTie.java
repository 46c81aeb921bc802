/*
 * Binds a phone number to the account in two steps. obtain sends the entered number to the
 * verify-code service and runs a 60-second TieVerifyTimer on its button. OkTie then posts the
 * four-digit code to a bind endpoint whose path ends with that number. The number OkTie binds is
 * the one obtain kept in mobile, so obtain has to run first; a 90502 reply stores it as the login
 * phone and closes the screen.
 */
package com.caldanor.yangling.main.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MobileTie extends BaseActivity implements View.OnClickListener {

    EditText mobileEdit;

    EditText codeEdit;

    TextView titleView;
    TextView warnView;

    RelativeLayout backLayout;
    Button      obtainButton;
    Button      okButton;
    String      mobile;
    String      verifyCode;
    /**
     * Latest countdown; obtain and a 90501 or 90502 reply each cancel it and start a fresh one,
     * and onDestroy cancels whichever is current.
     */
    private TieVerifyTimer verifyTimer;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_common_title);
        backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
        mobileEdit = (EditText) findViewById(R.id.et_tiemobilecode);
        codeEdit = (EditText) findViewById(R.id.et_tiecode);
        obtainButton = (Button) findViewById(R.id.but_obtaintiecode);
        okButton = (Button) findViewById(R.id.but_oktie);
        warnView = (TextView) findViewById(R.id.tv_warn);
        titleView.setText(getString(R.string.titile_bind));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_tie);
        initViews();
        // The two edit fields get click listeners too, so a tap switches them to dark text and
        // phone-keypad input.
        mobileEdit.setOnClickListener(this);
        codeEdit.setOnClickListener(this);
        obtainButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (verifyTimer != null) {
            verifyTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.et_tiemobilecode:
                mobileEdit.setTextColor(Color.rgb(24, 24, 24));
                mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.et_tiecode:
                codeEdit.setTextColor(Color.rgb(24, 24, 24));
                codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.but_obtaintiecode:
                obtain();
                break;
            case R.id.but_oktie:
                OkTie();
                break;

        }
    }

    /**
     * Same countdown as on the login screen but with separate drawables for the running and
     * finished states; e.g. 30999 ms left shows 30 plus the unit.
     */
    class TieVerifyTimer extends CountDownTimer {

        public TieVerifyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            obtainButton.setTextColor(Color.rgb(0, 104, 162));
            obtainButton.setText(getString(R.string.tv_verify_again));
            obtainButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_obtaincode));
            obtainButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            obtainButton.setClickable(false);
            obtainButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_obtaincode_time));
            obtainButton.setTextColor(Color.rgb(0xb9, 0xb9, 0xb9));
            obtainButton.setText(millisUntilFinished / 1000 + getString(R.string.unit_second));
        }
    }

    public void obtain() {
        mobile = mobileEdit.getText().toString();
        // Only the length is checked here, not the mobile format, so any 11 characters pass.
        if (mobile.length() != 11) {
            ToastUtils.showShortToast(this, getString(R.string.account_verify3_error3));
            obtainButton.setClickable(true);
            return;
        }
        // Any running countdown is cancelled before a new one starts, so one timer drives the
        // button; it starts before the request is sent and keeps running if the request fails.
        if (verifyTimer != null) {
            verifyTimer.cancel();
        }
        verifyTimer = new TieVerifyTimer(60000, 1000);
        verifyTimer.start();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mobile);
        new IcityRequest(true, MobileTie.this, "http://zwfw.yangling.gov.cn/icity/c/api.icity/generateVerifyCode", params) {

            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(MobileTie.this, getString(R.string.common_error_server));
                obtainButton.setClickable(true);
            }

            @Override
            public void onIcityResponse(int code, String result) {
                // Both 90501 and 90502 restart the countdown from a full 60 seconds and focus the
                // code field; other codes leave the first countdown running.
                switch (code) {
                    case 90501:
                        codeEdit.requestFocus();
                        verifyTimer.cancel();
                        verifyTimer = new TieVerifyTimer(60000, 1000);
                        verifyTimer.start();
                        break;
                    case 90502:
                        codeEdit.requestFocus();
                        verifyTimer.cancel();
                        verifyTimer = new TieVerifyTimer(60000, 1000);
                        verifyTimer.start();
                        break;
                }
                // While the countdown lasts, its next tick disables the button again.
                obtainButton.setClickable(true);
            }
        };
    }

    public void OkTie() {
        verifyCode = codeEdit.getText().toString();
        // The warning view is hidden only for a four-character code; any other length toasts and
        // stops here.
        if (verifyCode.length() == 4) {
            warnView.setVisibility(View.INVISIBLE);
        } else {
            ToastUtils.showShortToast(this, getString(R.string.login_error5));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("verifyCode", verifyCode);
        // The number comes from the field set by the last obtain call, not from the edit text, so
        // editing the number afterwards does not change what is bound.
        String api_url = "http://zwfw.yangling.gov.cn/icity/cust/bindPhone/" + mobile;
        new IcityRequest(true, MobileTie.this, api_url, params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(MobileTie.this, getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String result) {
                // Other codes and transport errors leave the screen open; only the error callback
                // shows a toast.
                switch (code) {
                    case 90502:// 关联成功
                        MyApplication.get().setLoginPhone(mobile);
                        finish();
                        break;

                }
            }
        };
    }
}
