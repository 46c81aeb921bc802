/*
 * Shows the phone number bound to the logged-in account, taken from MyApplication and filled into
 * the account_bind_already format string, with a back button that only closes the screen.
 */
package com.caldanor.yangling.main.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;

/**
 * 绑定手机号
 * 
 */
public class BindPhoneActivity extends BaseActivity {

	private TextView phoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		initViews();

	}
	
	private void initViews() {
		findViewById(R.id.iv_common_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BindPhoneActivity.this.finish();
					}
				});
		((TextView) findViewById(R.id.tv_common_title))
				.setText(R.string.titile_bind);
		phoneView = (TextView) findViewById(R.id.tv_bind);
		// account_bind_already is a format pattern whose placeholder receives the login phone
		// number.
		phoneView.setText(String.format(
				getString(R.string.account_bind_already), MyApplication
						.get().getLoginPhoneNum()));
	}
}
