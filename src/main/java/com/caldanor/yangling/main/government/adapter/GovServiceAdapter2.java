/*
 * Feeds the government service grid, where each cell shows a title and an icon, and a tap runs a
 * fixed action chosen by the cell's position, from 0 to 6. Position 0 opens ProgressMoreActivity,
 * positions 2 and 4 first call getUserCacheInfo, and the other positions open WHhallh5Activity
 * directly through startWhActivity. getUserCacheInfo fetches the server time and uses it to
 * encrypt the access token. It then asks the server for the user's info and opens the page for the
 * requested type only if user data comes back; otherwise it shows a verify popup or sends the user
 * to login.
 */
package com.caldanor.yangling.main.government.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.AppraiseAndComplainActivity;
import com.caldanor.yangling.main.government.ProgressMoreActivity;
import com.caldanor.yangling.main.government.bean.GovAppBean;
import com.caldanor.yangling.main.government.whactivity.WHhallh5Activity;
import com.caldanor.yangling.main.user.bean.UserCacheInfoBean;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;
import com.caldanor.yangling.main.user.view.VerifyPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GovServiceAdapter2 extends BaseAdapter {

	private List<GovAppBean> appList = new ArrayList<>();

	private MainActivity activity;
	private LayoutInflater inflater;
	/**
	 * Refers to the most recently shown verify popup; a new one is created on every failed lookup.
	 */
	private VerifyPopupWindow loginPopup;

	public GovServiceAdapter2(Activity activity) {
		this.activity = (MainActivity) activity;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Keeps the caller's list by reference rather than copying it; a null list makes getCount
	 * report zero.
	 */
	public void setData(List<GovAppBean> list) {
		this.appList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null != appList ? appList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GovServiceHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gov_service_item, null);
			holder = new GovServiceHolder();
			holder.title = (TextView) convertView.findViewById(R.id.gov_app_item_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.gov_app_item_iv);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.gov_app_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (GovServiceHolder) convertView.getTag();
		}
		if (appList.size() == 0) {
			return null;
		} else {
			holder.title.setText(appList.get(position).getTitle());
			holder.icon.setImageResource(appList.get(position).getImageId());
			holder.container.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					// The action depends only on position, not on the bean, so reordering appList
					// changes what each cell does; positions above 6 do nothing.
					switch (position) {
					case 0: {
						Intent intent2 = new Intent(activity, ProgressMoreActivity.class);
						activity.startActivity(intent2);
					}
						break;
					case 1:
						startWhActivity("OutShowActivity", "我要看");

						break;
					case 2:
						// Type 5 leads to the consulting page once the user lookup returns data.
						getUserCacheInfo(5);

						break;
					case 3:
						startWhActivity("HallActivity", "我要办");
						break;
					case 4:
						// Type 4 opens the native AppraiseAndComplainActivity after the lookup
						// instead of an H5 page.
						getUserCacheInfo(4);

						break;
					case 5:
						startWhActivity("HallActivityZGQ", "我要办");
						break;
					case 6:
						startWhActivity("HallActivity", "我要办");
						break;
					default:
						break;
					}
				}
			});
		}

		return convertView;

	}

	/**
	 * Every H5 entry opens the same activity, told apart only by the comefrom and title extras.
	 */
	private void startWhActivity(String comefrom, String commonH5Title) {
		Intent intent = new Intent(activity, WHhallh5Activity.class);
		intent.putExtra("comefrom", comefrom);
		intent.putExtra("common_h5_title", commonH5Title);
		activity.startActivity(intent);
	}

	/**
	 * 获取用户信息，成功后按类型打开对应页面
	 *
	 *            1：预约排队；4：评议与投诉；5：办事咨询；6：办事评议；7：办事投诉
	 */

	public void getUserCacheInfo(final int type) {

		// The server time comes first because the access token is encrypted with it. If this
		// fails, the error is logged, a message is shown and nothing opens.
		OkHttpUtils.get().url("https://gov-service.example/icity/c/api.inlcity/getDateTime").build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				MyApplication.get().logger.e("登录时间onError: " + e.toString());
				ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.common_error_server));
			}

			@Override
			public void onResponse(String response) {
				String result = "";
				Map<String, String> params;
				params = new HashMap<>();
				// If encryption throws, the stack trace is printed and access_token is sent as an
				// empty string, so the request still goes out.
				try {
					result = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Form parameters for the server's getUserInfoByToken action: the plain token goes
				// as user_token and the encrypted one as access_token.
				params.put("validation", "1");
				params.put("access_token", result);
				params.put("user_token", MyApplication.get().getAccessToken());
				params.put("pagemode", "serverV3P5");
				params.put("action", "getUserInfoByToken");

				// The request object is only constructed here; nothing keeps it or calls it
				// afterwards.
				new IcityRequest(true, activity, "https://gov-service.example/icity/c/api.server/execute", params) {
					@Override
					public void onIcityError(Call call, Exception e) {
						MyApplication.get().logger.e("登录onError: " + e.toString());
						ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.common_error_server));
					}

					@Override
					public void onIcityResponse(int code, String string) {
						MyApplication.get().logger.e("登录response: " + string);
						// Only code 90502 is acted on; for any other code the raw response is
						// logged above and nothing else happens.
						switch (code) {
						case 90502:
							MyApplication.get().logger.e(type);
							UserCacheInfoBean object = JsonParser.getObject(string, UserCacheInfoBean.class);
							// A parsed bean with no data entries is treated the same as a failed
							// parse, so it falls through to the verify-or-login branch.
							if (object != null && (object.data == null || object.data.size() == 0)) {
								object = null; // 没有取到用户信息：按未认证处理
							}
							// Types 1, 6 and 7 are never passed by this grid's listener, but the
							// method is public, so other callers can reach these branches.
							if (null != object && type == 1) {
								startWhActivity("QueneActivity", "预约排队");

							} else if (null != object && type == 5) {
								startWhActivity("ConsultActivity", "办事咨询");

							} else if (null != object && type == 6) {
								startWhActivity("AppraiseActivity", "办事评议");

							} else if (null != object && type == 7) {
								startWhActivity("ComplaintActivity", "办事投诉");

							} else if (null != object && type == 4) {
								Intent intent2 = new Intent(activity, AppraiseAndComplainActivity.class);
								activity.startActivity(intent2);

							} else {
								// Reached when no user came back or the type is unknown. A
								// logged-in user gets the verify popup, and others go to login.
								if (LoginUtils.isLogin(activity)) {
									loginPopup = new VerifyPopupWindow(activity);
									// Centers the popup over the activity's decor view with zero
									// offsets.
									loginPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
								} else {
									LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
								}
							}
							break;
						default:
							break;
						}

					}

				};
			}

		});

	}

	class GovServiceHolder {

		public TextView title;
		public ImageView icon;
		public RelativeLayout container;

	}

}
