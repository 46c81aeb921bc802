/*
 * A form for sending a suggestion to a government department. On create, loadSections requests the
 * department list for the banner region and fills an in-page RecyclerView. The section field or
 * the arrow shows and hides that list. Tapping a row writes its name into the section field and
 * stores its CODE in departId. Submitting checks the fields, fetches the server time, encrypts the
 * access token with it and posts the form; the activity closes only after the post succeeds.
 * SectionAdapter is an inner class and writes straight into the activity's sectionEdit,
 * sectionRecycler and departId.
 */
package com.caldanor.yangling.main.government;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StatusBarUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.bean.SectionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SuggestActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private EditText sectionEdit;
	private ImageView arrowView;
	private EditText titleEdit;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	private TextView commitButton;
	private EditText contentEdit;
	private RecyclerView sectionRecycler;
	private SectionAdapter sectionAdapter;
	/**
	 * Starts as an empty list, so the adapter reports zero rows before the department list
	 * arrives. It is then replaced by the parsed list.
	 */
	private List<SectionBean.OrganBean> sections;

	/**
	 * Stays null until a department row is tapped. The commit check for a chosen department relies
	 * on this.
	 */
	private String departId;
	private ProgressDialogHelper progressHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		sections = new ArrayList<>();
		progressHelper = ProgressDialogHelper.getInstance();

		initViews();
		loadSections();
	}

	private void loadSections() {
		Map<String,String> params = new HashMap<>();
		params.put("region_code", MyApplication.get().getBannerRegionId());
		JSONObject jsonObject = new JSONObject(params);

		new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getDeptList", "bumen", "bumen", jsonObject) {
			@Override
			public void onGovSuccess(String response) {
				MyApplication.get().logger.i(response);
				SectionBean bean = JsonParser.getObject(response, SectionBean.class);
				// The adapter gets the new list object and a full refresh.
				sections = bean.organ;
				sectionAdapter.setData(sections);
				sectionAdapter.notifyDataSetChanged();
			}

			// On failure the department list stays empty and no message is shown.
			@Override
			public void onGovError(Call call, Exception e) {

			}
		};
	}

	private void initViews() {
		RelativeLayout re_root = (RelativeLayout)findViewById(R.id.actionbar_tile_bg);
		// Pushes the transparent title bar down by the status bar height so it is not drawn under
		// the bar.
		StatusBarUtils.initMarginTopWithStatusBarHeight(re_root, this);
		re_root.setBackgroundResource(R.color.transparent);
		TextView titleView = (TextView) findViewById(R.id.title_new);
		titleView.setText("我要建议");

		backButton = (ImageView)findViewById(R.id.iv_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		sectionEdit = (EditText) findViewById(R.id.suggest_section);
		arrowView = (ImageView) findViewById(R.id.down_arrow);
		sectionEdit.setOnClickListener(this);
		arrowView.setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.suggest_title);
		nameEdit = (EditText) findViewById(R.id.suggest_name);
		phoneEdit = (EditText) findViewById(R.id.suggest_phone);
		emailEdit = (EditText) findViewById(R.id.suggest_email);

		// Name and phone are filled in from the stored login. They are sent as shown and are not
		// checked on submit.
		nameEdit.setText(MyApplication.get().getRealName());
		phoneEdit.setText(MyApplication.get().getLoginPhone());

		commitButton = (TextView) findViewById(R.id.bt_commit);
		commitButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.suggest_content);

		sectionRecycler = (RecyclerView) findViewById(R.id.section_recycle);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		sectionRecycler.setLayoutManager(linearLayoutManager);
		sectionAdapter = new SectionAdapter(this);
		sectionAdapter.setData(sections);
		sectionRecycler.setAdapter(sectionAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.suggest_section:
			case R.id.down_arrow:
				// The section field and the arrow share one toggle for the department list.
				if (sectionRecycler.getVisibility() == View.GONE) {
					sectionRecycler.setVisibility(View.VISIBLE);
				} else {
					sectionRecycler.setVisibility(View.GONE);
				}
				break;
			case R.id.bt_commit:
				// The checks run in this order: title, email, content, department. They stop at
				// the first empty one, and the email format is checked last. For example, with
				// every field filled and the email "abc", only the format toast appears. Values
				// are not trimmed, so text made only of spaces passes the empty checks.
				if (TextUtils.isEmpty(titleEdit.getText().toString())) {
					ToastUtils.showShortToast(this, "请填写主题");
				} else if (TextUtils.isEmpty(emailEdit.getText().toString())) {
					ToastUtils.showShortToast(this, "请填写邮箱");
				} else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
					ToastUtils.showShortToast(this, "请填写建议内容");
				} else if (TextUtils.isEmpty(departId)) {
					ToastUtils.showShortToast(this, "请选择部门");
				} else {
					if (!StringUtils.isEmail(emailEdit.getText().toString())) {
						ToastUtils.showShortToast(this, "邮箱格式不正确");
					} else {
						submitSuggestion();
					}
				}
				break;
		}
	}

	private void submitSuggestion() {
		// The dialog stays up across both requests and is closed by whichever callback ends the
		// chain.
		progressHelper.showProgressDialog(this, "", getString(R.string.submit));
		new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getDateTime", "time") {
			@Override
			public void onGovSuccess(String response) {
				Map<String, String> params = new HashMap<>();
				String accessToken = "";
				try {
					// The time response is the key input for the token. If encryption throws, an
					// empty token is sent.
					accessToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				params.put("validation", "1");
				params.put("access_token", accessToken);
				params.put("username", nameEdit.getText().toString());
				params.put("phone", phoneEdit.getText().toString());
				params.put("email", emailEdit.getText().toString());
				params.put("title", titleEdit.getText().toString());
				params.put("content", contentEdit.getText().toString());
				params.put("region_id", MyApplication.get().getBannerRegionId());
				// The department name comes from the section field, which only a row tap fills,
				// and the code comes from departId.
				params.put("depart_name", sectionEdit.getText().toString());
				params.put("depart_id", departId);
				params.put("type", "10");
				params.put("user_id", MyApplication.get().getCurrentUserId());
				params.put("ly", "icity365");
				JSONObject jsonObject = new JSONObject(params);

				new GovRequest("http://gov-portal.example/icity/c/api.inlcity/iCityAddGuestBook", "business", "business", jsonObject) {
					@Override
					public void onGovSuccess(String response) {
						MyApplication.get().logger.i(response);
						ToastUtils.showShortToast(SuggestActivity.this, "提交成功");
						progressHelper.closeProgressDialog();
						// The response body is logged, and the screen closes right after the
						// success toast.
						SuggestActivity.this.finish();
					}

					@Override
					public void onGovError(Call call, Exception e) {
						// A failed post leaves the form open with its input, so the user can
						// submit again.
						progressHelper.closeProgressDialog();
					}
				};
			}

			@Override
			public void onGovError(Call call, Exception e) {
				progressHelper.closeProgressDialog();
			}
		};
	}

	public class SectionAdapter extends RecyclerView.Adapter {
		private SuggestActivity activity;

		public SectionAdapter(SuggestActivity activity) {
			this.activity = activity;
		}

		private List<SectionBean.OrganBean> sections;
		public void setData(List<SectionBean.OrganBean> sections) {
			this.sections = null;
			this.sections = sections;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Rows are inflated with the application context and not attached to the parent here,
			// since attachToRoot is false. The RecyclerView adds them later.
			View view = LayoutInflater.from(MyApplication.get()).inflate(R.layout.section_list_item, parent, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			final ViewHolder sectionHolder = (ViewHolder)holder;
			final SectionBean.OrganBean organ = sections.get(position);
			sectionHolder.sectionText.setText(organ.NAME);
			// The listener is set on each bind and captures this position's organ, so a recycled
			// row always acts on the department it currently shows.
			sectionHolder.sectionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sectionEdit.setText(sectionHolder.sectionText.getText());
					sectionRecycler.setVisibility(View.GONE);
					departId = organ.CODE;
				}
			});
		}

		@Override
		public int getItemCount() {
			// Needs sections to be non-null, which the activity's initial empty list provides
			// before any response.
			return sections.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			TextView sectionText;
			public ViewHolder(View itemView) {
				super(itemView);
				sectionText = (TextView) itemView.findViewById(R.id.section_tv);
			}
		}
	}
}
