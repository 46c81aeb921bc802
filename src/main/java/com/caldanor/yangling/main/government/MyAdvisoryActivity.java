/*
 * Lets a signed-in user submit an online consultation to a government department. On creation it
 * loads the department list for the chosen city into a spinner, and it pre-fills the name and
 * phone fields from the application's stored login data. Tapping the matter field opens
 * SearchMattersActivity, and the matter name it returns is stored for the submit step. Submitting
 * validates the form, then makes two chained requests: a server-time request, then the guestbook
 * post inside its success callback. The department fields and matterName are written by the
 * callbacks and read when the post body is built.
 */
package com.caldanor.yangling.main.government;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.adapter.DepartOrganAdapter;
import com.caldanor.yangling.main.government.adapter.MyMatterAdapter;
import com.caldanor.yangling.main.government.bean.DepartBean;
import com.caldanor.yangling.main.government.bean.MyMatterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：政务-在线咨询-提交咨询
 */
public class MyAdvisoryActivity extends BaseActivity implements View.OnClickListener {

	private Spinner departSpinner;
	private TextView matterView;
	private EditText nameEdit, phoneEdit, titleEdit, contentEdit;
	private TextView commitView;
	private TextView pageTitleView;
	private String matterName = "", matterCode = ""; // 事项名称和事项id
	/**
	 * departName and departCode start null and regionCode starts empty; all three are set from the
	 * first loaded department and then from each spinner selection.
	 */
	private String departName, departCode, regionCode = "";
	private ImageView backView;
	private MyMatterAdapter matterAdapter;
	private DepartOrganAdapter departAdapter;
	private List<MyMatterBean.DataBean> matterList;
	/**
	 * Holds the same beans, in the same order, as the spinner adapter, so a selected position maps
	 * back to its department.
	 */
	private List<DepartBean.OrganBean> departList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_advisory);
		initViews();
	}

	/**
	 * The adapters start with null data and are filled later. The department load is started
	 * before the selection listener is attached, because the load runs asynchronously.
	 */
	private void initViews() {
		departSpinner = (Spinner) findViewById(R.id.advisory_spinner_depart);
		matterView = (TextView) findViewById(R.id.advisory_tv_matter);
		matterView.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.advisory_edt_name);
		// Pre-filled values can still be edited; submit reads whatever the fields hold at that
		// moment.
		nameEdit.setText(MyApplication.get().getRealName());
		phoneEdit = (EditText) findViewById(R.id.advisory_edt_phone);
		phoneEdit.setText(MyApplication.get().getLoginPhone());
		titleEdit = (EditText) findViewById(R.id.advisory_edt_title);
		contentEdit = (EditText) findViewById(R.id.advisory_edt_content);
		commitView = (TextView) findViewById(R.id.advisory_commit);
		commitView.setOnClickListener(this);
		pageTitleView = (TextView) findViewById(R.id.title_new);
		pageTitleView.setText(getResources().getString(R.string.gov_consult));
		backView = (ImageView) findViewById(R.id.back_iv);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		departAdapter = new DepartOrganAdapter(MyAdvisoryActivity.this, null);
		matterAdapter = new MyMatterAdapter(MyAdvisoryActivity.this, null);
		departSpinner.setAdapter(departAdapter);
		departList = new ArrayList<>();
		matterList = new ArrayList<>();
		getDataFromNet();

		departSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes departList, which onGovSuccess fills with the same list it
				// passes to departAdapter.update.
				departCode = departList.get(position).getCODE();
				departName = departList.get(position).getNAME();
				regionCode = departList.get(position).getREGION_CODE();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}


	/**
	 * 获取部门列表
	 */
	public void getDataFromNet() {
		Map<String, String> map = new HashMap<String, String>();
		// Departments are requested for the city currently chosen in the application.
		map.put("region_code", MyApplication.get().getChoiceCityCode());
		JSONObject jsonObject = new JSONObject(map);
		//--------部门列表
		new GovRequest("http://portal.example/icity/c/api.inlcity/getDeptList", "depart", "depart", jsonObject) {
			@Override
			public void onGovSuccess(String responseInfo) {
				MyApplication.get().logger.i(responseInfo);
				DepartBean departBean = JsonParser.getObject(responseInfo, DepartBean.class);
				// On a missing or empty organ list, the earlier list and department fields stay
				// unchanged.
				if (departBean.getOrgan() == null || departBean.getOrgan().size() == 0) {
					return;
				}
				departList.clear();
				departList.addAll(departBean.getOrgan());
				// Defaults come from the first department so that a submit without touching the
				// spinner matches the spinner's first row.
				departName = departBean.getOrgan().get(0).getNAME();
				departCode = departBean.getOrgan().get(0).getCODE();
				regionCode = departBean.getOrgan().get(0).getREGION_CODE();
				departAdapter.update(departBean.getOrgan());
				MyApplication.get().logger.e("dept_code" + departCode);
				MyApplication.get().logger.e("region_id" + regionCode);
			}

			@Override
			public void onGovError(Call call, Exception e) {

			}

		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled, and the request code is not checked. The "result" extra
		// becomes both the shown text and the value later sent as sxmc.
		if (resultCode == 100) {
			matterView.setText(data.getStringExtra("result"));
			matterName = data.getStringExtra("result");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.advisory_tv_matter:
				// departCode is null here if the department list has not loaded yet.
				Intent intent = new Intent(context, SearchMattersActivity.class);
				intent.putExtra("dept_id", departCode);
				startActivityForResult(intent, 1010);
				break;
			case R.id.advisory_commit:
				submitAdvisory();
				break;
		}
	}

	private void submitAdvisory() {
		// Checks run in order, and the first failure shows its toast and stops the submit. The
		// phone check only counts characters: a 10-character entry is rejected and any
		// 11-character entry passes.
		if (StringUtils.isEmpty(nameEdit.getText().toString())) {
			ToastUtils.showShortToast(context, "反映人姓名不能为空");
			return;
		}
		if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
			ToastUtils.showShortToast(context, "反映人手机号不能为空");
			return;
		}
		if (phoneEdit.getText().toString().length() != 11) {
			ToastUtils.showShortToast(context, "请输入正确手机号");
			return;
		}
		if (StringUtils.isEmpty(titleEdit.getText().toString())) {
			ToastUtils.showShortToast(context, "标题不能为空");
			return;
		}
		if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			ToastUtils.showShortToast(context, "内容不能为空");
			return;
		}
		// The current time is fetched first because the token sent with the post is derived from
		// this reply.
		new GovRequest("http://portal.example/icity/c/api.inlcity/getDateTime", "time") {
			@Override
			public void onGovSuccess(String responseInfo) {
				//------提交
				Map<String, String> map = new HashMap<String, String>();
				String token = "";
				try {
					// If encryptToken throws, the stack trace is printed, token stays an empty
					// string, and the post is still sent.
					token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), responseInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// validation, email, sxbm, sxid, busi_id, type and ly are fixed values. Only the
				// user-entered fields and the department and matter state vary between submits.
				map.put("validation", "1");
				map.put("access_token", token);
				map.put("username", nameEdit.getText().toString());
				map.put("phone", phoneEdit.getText().toString());
				map.put("email", "");
				map.put("title", titleEdit.getText().toString());
				map.put("content", contentEdit.getText().toString());
				map.put("region_id", regionCode);
				map.put("depart_name", departName);
				map.put("depart_id", departCode);
				map.put("sxmc", matterName);
				map.put("sxbm", "");
				map.put("sxid", "");
				map.put("busi_id", "");
				map.put("type", "2");
				map.put("user_id", MyApplication.get().getUserId_2());
				map.put("ly", " govApp");
				JSONObject jsonObject = new JSONObject(map);
				MyApplication.get().logger.e(departName);
				// 日志中不输出访问令牌
				Map<String, String> logMap = new HashMap<String, String>(map);
				logMap.remove("access_token");
				MyApplication.get().logger.e(logMap.toString());
				new GovRequest("https://portal.example/icity/c/api.inlcity/iCityAddGuestBook", "banner", "banner", jsonObject) {
					@Override
					public void onGovSuccess(String responseInfo) {
						MyApplication.get().logger.e(responseInfo);
						try {
							JSONObject object = new JSONObject(responseInfo);
							// Only state equal to 1 counts as success and closes the screen. A
							// missing state or unparsable reply falls into the catch and shows the
							// same failure toast as any other state.
							if (object.getInt("state") == 1) {
								ToastUtils.showShortToast(MyAdvisoryActivity.this.context, "提交成功");
								finish();
							} else {
								ToastUtils.showShortToast(MyAdvisoryActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShortToast(MyAdvisoryActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
						}
					}

					@Override
					public void onGovError(Call call, Exception e) {
						MyApplication.get().logger.e(e.toString());
						ToastUtils.showShortToast(MyAdvisoryActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
					}
				};
			}

			@Override
			public void onGovError(Call call, Exception e) {
				// A failed time request means the post is never attempted.
				ToastUtils.showShortToast(MyAdvisoryActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
			}
		};

	}
}
