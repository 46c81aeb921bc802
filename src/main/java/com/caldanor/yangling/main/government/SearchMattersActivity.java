/*
 * Lets the user search the service matters of one department and return a chosen matter name to
 * the caller. Each search is two chained requests. First fetchServerTime gets the server's time;
 * its success callback then calls loadMatters, which encrypts the stored access token with that
 * time. loadMatters then posts the query with the department from the launching intent, the chosen
 * city code and the typed keyword. Results replace the contents of matters, the same list the
 * adapter shows, so a tapped row's position indexes it directly. Back key, back button and row tap
 * all finish with result code 100 and a "result" extra.
 */
package com.caldanor.yangling.main.government;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.main.government.adapter.CityItemAdapter;
import com.caldanor.yangling.main.government.bean.MyMatterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SearchMattersActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private ImageView searchIcon;
	private EditText searchEdit;
	private ListView listView;
	private CityItemAdapter matterAdapter;

	private ProgressDialogHelper progressHelper = ProgressDialogHelper.getInstance();

	private SystemBarTintManager statusBarTint;
	private Button searchButton;

	private int pageIndex = 0;
	/**
	 * Read from the "dept_id" intent extra in onCreate and sent unchanged with every search. It is
	 * null if the extra is absent.
	 */
	private String deptId = "";

	/**
	 * Created once in initViews and afterwards only cleared and refilled, so the adapter and
	 * onItemClick keep seeing the same list object.
	 */
	private List<MyMatterBean.DataBean> matters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_matters);
		setupStatusBar();

		deptId = getIntent().getStringExtra("dept_id");
		initViews();
		// The first load runs at once with whatever the keyword box holds, normally nothing.
		fetchServerTime();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.city_list_back);
		searchIcon = (ImageView) findViewById(R.id.city_list_search);
		searchEdit = (EditText) findViewById(R.id.city_list_edt);
		listView = (ListView) findViewById(R.id.city_list_lv);
		searchButton = (Button) findViewById(R.id.city_list_search_btn);
		matterAdapter = new CityItemAdapter(this, null);
		listView.setAdapter(matterAdapter);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);

		matters = new ArrayList<>();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setupStatusBar() {
		// The translucent status bar with a white tint is applied only on API 19 and later. Older
		// devices keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarTint = new SystemBarTintManager(this);
			statusBarTint.setStatusBarTintDrawable(getResources().getDrawable(
					R.color.white));
			statusBarTint.setStatusBarTintEnabled(true);
		}
	}

	/** 获取服务器时间 */
	private void fetchServerTime() {
		progressHelper.showProgressDialog(context, "", getString(R.string.progressing));
		new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getDateTime", "time") {
			@Override
			public void onGovSuccess(String response) {
				// The raw response body is passed on as the time string used for token encryption.
				loadMatters(deptId, response);
			}

			@Override
			public void onGovError(Call call, Exception e) {
				MyApplication.get().logger.e(e.toString());
				// On failure the chain stops here, and no matter-list request is made.
				progressHelper.closeProgressDialog();
			}
		};
	}

	/** 按部门查询事项列表 */
	private void loadMatters(String deptId, String curTime) {
		progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
		String accessToken = "";
		try {
			// If encryption throws, the token stays an empty string and the request is still sent.
			accessToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), curTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		// Only the first page, of up to 100 matters, is requested.
		params.put("limit", "100");
		params.put("page", "1");
		params.put("cat", "dept");
		params.put("dept_id", deptId);
		MyApplication.get().logger.e(deptId);
		params.put("region_code", MyApplication.get().getChoiceCityCode());
		// The keyword is sent untrimmed.
		params.put("SearchName", searchEdit.getText().toString());
		JSONObject jsonObject = new JSONObject(params);
		new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getMattersList", "matter", "matter", jsonObject) {
			@Override
			public void onGovSuccess(String response) {
				MyApplication.get().logger.i(response);
				MyMatterBean mb = JsonParser.getObject(response, MyMatterBean.class);
				progressHelper.closeProgressDialog();
				// The list is cleared before the null or empty check, so an empty search result
				// leaves the list empty instead of showing old results.
				matters.clear();
				if (mb.getData() != null && mb.getData().size() != 0) {
					matters.addAll(mb.getData());
				}
				matterAdapter.setMatters(matters);
			}

			@Override
			public void onGovError(Call call, Exception e) {
				progressHelper.closeProgressDialog();
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The second setResult replaces the first, so the caller gets code 100 with the prompt
			// text as "result".
			setResult(100);
			Intent intent = new Intent();
			intent.putExtra("result", "请输入关键字查询");
			setResult(100, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.city_list_back:
				// The back button returns an empty "result", while the back key returns a prompt
				// string.
				Intent intent = new Intent();
				intent.putExtra("result", "");
				setResult(100, intent);
				finish();
				break;
			case R.id.city_list_search_btn:
				fetchServerTime();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The NAME of the tapped matter goes back to the caller with code 100.
		String result = matters.get(position).getNAME();
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(100, intent);
		finish();
	}
}
