/*
 * Shows the user's own profile header, the current weather and a paged list of halls in a
 * pull-to-refresh ListView. The profile comes from the launching intent's "userInfoBean" extra, or
 * is requested from the server when that extra is missing. The hall list is not loaded in
 * onCreate: onResume calls onRefresh, which resets paging and calls loadHallList. Each response
 * appends to hallList, or replaces it after a refresh. page, hasMore, reloading and requestSeq are
 * shared between onRefresh, onLoadMore and the response callbacks. Leaving through the close
 * button or the back key sets result code 201.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.classic.ClassicRefreshView;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.CircleTransform;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.bean.WeatherBean;
import com.caldanor.yangling.main.government.bean.HallDetailBean;
import com.caldanor.yangling.main.government.govfind.adapter.GovFindAdapter;
import com.caldanor.yangling.main.user.bean.MyHallBean;
import com.caldanor.yangling.main.user.bean.UserInfoBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Call;

public class MyHallActivity extends BaseActivity implements
		CanRefreshLayout.b, CanRefreshLayout.c {

	private ImageView headerImage;
	private TextView nameText;
	private ImageView sexImage;
	private CanRefreshLayout refreshLayout;
	private ListView listView;
	private ClassicRefreshView refreshHeader;
	private View footerView;
	private View headerView;
	
	private RelativeLayout userInfoLayout;
	
	private GovFindAdapter hallAdapter;

	private RelativeLayout commentListLayout;


	/**
	 * All loaded halls across pages; the same list is passed to the adapter after each response.
	 */
	private ArrayList<HallDetailBean> hallList = new ArrayList<HallDetailBean>();

	private ImageView titleRight;
	private TextView titleLeft;

	/**
	 * Next page to request; it only advances when a response reports another page.
	 */
	private int page = 1;
	/**
	 * Cleared when a reply has no next page or the list is empty; onLoadMore then skips the
	 * request and just ends the indicator.
	 */
	private boolean hasMore = true;

	private UserInfoBean userInfo;
	/**
	 * Set by onRefresh so the next successful reply clears hallList before appending; it is
	 * cleared again after that reply.
	 */
	private boolean reloading = false;
	/**
	 * Incremented for every list request; a callback whose captured number no longer matches
	 * belongs to an older request and is ignored.
	 */
	private int requestSeq = 0;

	
	private ImageView weatherImage;
	private TextView tempText;
	
	private ProgressDialogHelper dialogHelper = ProgressDialogHelper.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_hall);
		initViews();
		// The weather is fetched on every create, independent of the profile and list requests.
		loadWeather();
		//检测用户信息
		userInfo = (UserInfoBean)getIntent().getSerializableExtra("userInfoBean");
		// A profile passed in by the caller is shown directly, which avoids the profile request.
		if (userInfo != null) {
			showUserInfo();
		} else {
			loadUserInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and on every return to the foreground, so the hall list is reloaded
		// from page 1 each time.
		onRefresh();
	}
	
	private void loadWeather() {
		// The province comes from a string resource and the city from AppParams.
		String urlWeather = "http://portal.example/icity/owc/homeWeather?province="
				+ getString(R.string.default_province) + "&city="
				+ AppParams.getCityName(this);
		
		
		new IcityRequest(false, this, urlWeather, null) {
			
			@Override
			public void onIcityResponse(int state, String responseString) {
				switch (state) {
				// Only state 90502 updates the weather views; other states and request errors
				// leave them as they are.
				case 90502:
					//显示天气信息
					WeatherBean bean = JsonParser.getObject(responseString, WeatherBean.class);
					if (bean.getTempRange() != null) {
						tempText.setText(bean.getTempRange());
					}
					if (bean.getWeatherType() != null) {
						// The weather type text is used as a drawable resource name and looked up
						// in this app's package.
						weatherImage.setImageResource(getResources().getIdentifier(bean.getWeatherType(), "drawable", getApplicationInfo().packageName));
					}
					break;

				default:
					break;
				}
				
			}
			
			@Override
			public void onIcityError(Call call, Exception e) {
				
				
			}
		};
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		tempText = (TextView)findViewById(R.id.tv_user_fragment_topbar_tmp);
		weatherImage = (ImageView)findViewById(R.id.iv_user_fragment_topbar_weather);
		titleRight = (ImageView)findViewById(R.id.tv_user_fragment_topbar_right);
		titleLeft = (TextView) findViewById(R.id.tv_user_fragment_topbar_left);
		titleRight.setVisibility(View.GONE);
		titleLeft.setGravity(Gravity.CENTER);
		titleLeft.setText("          ");
		Drawable myImage = getResources().getDrawable(R.drawable.web_close);
		titleLeft.setCompoundDrawablePadding(10);
		// The close icon is drawn smaller than its minimum size, with a fixed padding to the
		// padded title text.
		myImage.setBounds(0, 0, myImage.getMinimumWidth() - 7, myImage.getMinimumHeight() - 10);
		titleLeft.setCompoundDrawables(myImage, null, null, null);
		
	
		titleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing here sets the same result code 201 as the back key.
				setResult(201);
				finish();
			}
		});
		
		titleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyHallActivity.this,
						SettingActivity.class);
				startActivity(intent);
				
			}
		});

		headerImage = (ImageView) findViewById(R.id.my_comment_header);
		nameText = (TextView) findViewById(R.id.my_comment_name);
		sexImage = (ImageView) findViewById(R.id.my_comment_sex);
		commentListLayout = (RelativeLayout) findViewById(R.id.comment_list_ll);
		listView = (ListView) findViewById(R.id.can_content_view);
		userInfoLayout = (RelativeLayout) findViewById(R.id.my_comment_rl);
		
		//加载更多的View
		footerView = LayoutInflater.from(this).inflate(
				R.layout.common_loadmore_footer, null, true);
		FrameLayout fl = new FrameLayout(this);
		fl.addView(footerView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		listView.addFooterView(fl);
		
		hallAdapter = new GovFindAdapter();
		hallAdapter.setIsMine(true);
		listView.setAdapter(hallAdapter);
		// The footer starts hidden and is only shown once the last page has been reached with rows
		// in the list.
		footerView.setVisibility(View.GONE);
		refreshLayout = (CanRefreshLayout) findViewById(R.id.refresh);
		refreshHeader = (ClassicRefreshView) findViewById(R.id.can_refresh_header);
		refreshHeader.setCompleteStr(getString(R.string.canrefresh_header_complete));
		refreshHeader.setPullStr(getString(R.string.canrefresh_header_pull_str));
		refreshHeader.setRefreshingStr(getString(R.string.canrefresh_header_loading));
		refreshHeader.setReleaseStr(getString(R.string.canrefresh_header_release));
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		userInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * 显示用户信息
	 */
	private void showUserInfo() {
		String headerUrl = userInfo.getImgUrl();
		//显示头像
		if (!StringUtils.isEmpty(headerUrl)) {
			// Absolute avatar URLs are loaded as given, and relative ones are prefixed with the
			// portal base. A circular crop is applied, and the default avatar covers loading and
			// failure.
			if (headerUrl.startsWith("http")) {
				Picasso.with(this).load(headerUrl).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).transform(new CircleTransform()).into(headerImage);
			} else {
				Picasso.with(this).load("http://portal.example/icity" + headerUrl).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).transform(new CircleTransform()).into(headerImage);
			}
		}
		//显示姓名
		nameText.setText(userInfo.getNickName());
		//显示性别
		if (StringUtils.isEmpty(userInfo.getSex())) {
			sexImage.setVisibility(View.GONE);
		} else {
			sexImage.setVisibility(View.VISIBLE);
		}
		if ("男".equals(userInfo.getSex())) {
			//此时为男性
			sexImage.setImageResource(R.drawable.user_man);
		} else {
			//此时为女性
			sexImage.setImageResource(R.drawable.user_female);
		}
	}
	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		// Only used when the intent carried no profile; on state 90502 the parsed profile is
		// stored and shown, and other states and errors change nothing.
		new IcityRequest(false, this, "http://portal.example/icity/cust/detail", null) {
			@Override
			public void onIcityResponse(int state, String responseString) {
				switch (state) {
				case 90502:
					userInfo = JsonParser.getObject(responseString, UserInfoBean.class);
					//结果中拿到头像地址，然后去显示
					showUserInfo();
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onIcityError(Call call, Exception e) {
			}
		};
	}
	private void loadHallList() {
		dialogHelper.showProgressDialog(this, "",
				getString(R.string.progressing));
		// Location comes from AppParams, and each page holds 12 halls.
		String url = "http://portal.example/icity/cust/hall?lat=" +  AppParams.getLat(context) + "&lng=" + AppParams.getlng(context) + "&page=" + page + "&limit=12";
		// The number is taken before sending, so a refresh started while a load-more is in flight
		// makes the older reply stale.
		final int seq = ++requestSeq;
		new IcityRequest(false, this, url, null) {

			@Override
			public void onIcityError(Call call, Exception e) {
				dialogHelper.closeProgressDialog();
				// The dialog is always closed, but only the latest request may end the refresh and
				// load-more indicators.
				if (seq != requestSeq) {
					return;
				}
				refreshLayout.refreshComplete();
				refreshLayout.loadMoreComplete();
			}

			@Override
			public void onIcityResponse(int state, String responseString) {
				dialogHelper.closeProgressDialog();
				if (seq != requestSeq) {
					return;
				}
				switch (state) {
				case 90502:
					MyHallBean bean = JsonParser.getObject(responseString, MyHallBean.class);
				
					//重新刷新需要清空数据
					if (reloading) {
						hallList.clear();
					}
					if (bean != null) {
						hallList.addAll(bean.getItems());
					}
					// An empty list turns paging off and shows the empty-state header in place of
					// rows.
					if (hallList.size() == 0) {
						hallList.clear();
						hasMore = false;
						LayoutInflater inflater = LayoutInflater
								.from(MyHallActivity.this);
						// The header is inflated and added to the layout only once; later empty
						// results just make it visible again.
						if (headerView == null) {
							headerView = inflater.inflate(
									R.layout.home_msg_news_of_day_listview_header,
									null, true);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.alignWithParent = true;
							params.addRule(RelativeLayout.CENTER_IN_PARENT);
							headerView.setLayoutParams(params);
							commentListLayout.addView(headerView);
						} else {
							headerView.setVisibility(View.VISIBLE);
						}
					} else if (headerView != null) {
						headerView.setVisibility(View.GONE);
					}
					
					hallAdapter.SetData(hallList);
					hallAdapter.notifyDataSetChanged();
					
					// With a next page, page moves on, e.g. from 1 to 2, for the next load-more.
					// Without one, load more is turned off and the footer shows only if rows
					// exist.
					if (bean != null && bean.isHasNextPage()) {
						page ++;
					} else {
						hasMore = false;
						refreshLayout.setLoadMoreEnabled(false);
						if (hallList.size() != 0) {
							footerView.setVisibility(View.VISIBLE);
						} else {
							footerView.setVisibility(View.GONE);
						}
					} 
					reloading = false;
					refreshLayout.refreshComplete();
					refreshLayout.loadMoreComplete();
					break;

				// Any other state only ends the indicators, leaving the list, page and reloading
				// as they were.
				default:
					refreshLayout.refreshComplete();
					refreshLayout.loadMoreComplete();
					break;
				}
			}
		};
	}
	@Override
	public void onRefresh() {
		// Paging and the footer are reset before loading, so the reply replaces the list starting
		// from page 1.
		reloading = true;
		page = 1;
		hasMore = true;
		refreshLayout.setLoadMoreEnabled(true);
		footerView.setVisibility(View.GONE);
		loadHallList();
	}

	@Override
	public void onLoadMore() {
		// After the last page the indicator is ended without a request.
		if (hasMore) {
			loadHallList();
		} else {
			refreshLayout.loadMoreComplete();
		}
	}

	@Override
	public void onBackPressed() {
		// The back key reports result 201 like the close button.
		setResult(201);
		super.onBackPressed();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen returning result code 104 closes this screen too.
		if (resultCode == 104) {
			finish();
		}
		
	}
}
