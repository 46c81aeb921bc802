/*
 * Shows one construction project's details. onCreate binds the views and reads the project id from
 * the launching intent, then Detail requests that project and writes the returned fields into the
 * text views. The header's left button closes with result code 104, which ConstructionInfoActivity
 * answers by finishing itself too. The back button only finishes this screen.
 */
package com.caldanor.yangling.main.life.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.main.life.fragment.bean.ConstructionDetailBean;

import okhttp3.Call;

public class ConstructionDetailActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout backButton;
	TextView titleView;
	TextView titleText;
	TextView timeView;
	TextView unitView;
	TextView attentionView;
	TextView phoneView;
	TextView stateView;
	TextView commentLeftView;
	private String finishFlag;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.construction_detail_activity);

		// Must come before Detail, which builds its URL from id and fills the views that initView
		// looks up.
		initView();

		Detail();

		backButton.setOnClickListener(this);
		commentLeftView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_common_back:
				finish();
				break;
			case R.id.comment_header_left:
				// ConstructionInfoActivity launched this with request code 104, and this result
				// code 104 makes it close as well. The back button leaves the result unset, so
				// that screen stays open.
				setResult(104);
				finish();
				break;
		}
	}

	public void initView() {
		titleView = (TextView) findViewById(R.id.tv_common_title);
		backButton = (RelativeLayout) findViewById(R.id.iv_common_back);
		titleText = (TextView) findViewById(R.id.construction_title);
		timeView = (TextView) findViewById(R.id.construction_time);
		unitView = (TextView) findViewById(R.id.construction_unit);
		attentionView = (TextView) findViewById(R.id.construction_atten);
		phoneView = (TextView) findViewById(R.id.construction_phone);
		stateView = (TextView) findViewById(R.id.construction_state);
		commentLeftView = (TextView) findViewById(R.id.comment_header_left);
		commentLeftView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.title_consult_answer));
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		finishFlag = intent.getStringExtra("finish_flag");
	}

	public void Detail() {
		String requestURL = "http://service.example/icity/life/buildDetail?buildId=" + id;
		new IcityRequest(false, ConstructionDetailActivity.this, requestURL, null) {

			@Override
			public void onIcityResponse(int code, String data) {

				// Only 90502 is treated as a successful reply, and any other code leaves the views
				// blank with no message. Transport failures arrive in onIcityError instead and
				// show a toast.
				switch (code) {
					case 90502:
						ConstructionDetailBean bean = JsonParser.getObject(data, ConstructionDetailBean.class);
						titleText.setText(bean.getName());
						timeView.setText(bean.getStartTime());
						unitView.setText(bean.getContractor());
						attentionView.setText(bean.getContacts());
						phoneView.setText(bean.getTelephone());
						stateView.setText(bean.getAdvanceSituation());
						break;
				}
			}

			@Override
			public void onIcityError(Call call, Exception error) {
				ToastUtils.showShortToast(ConstructionDetailActivity.this, ConstructionDetailActivity.this.getResources().getString(R.string.common_error_server));
			}
		};
	}
	

}
