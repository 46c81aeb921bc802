/*
 * Shows a paged list of messages of one type, whose type and title arrive as intent extras,
 * fetching 10 items per request from the server. The fields pageNo and noticeList carry the paging
 * state: a pull-down refresh, either update broadcast or the first load asks for page 1 and
 * replaces the list, while load-more asks for pageNo and appends. pageNo only moves forward after
 * a response that reports a next page. Leaving through the back button or back key returns an
 * isModify flag to the caller, and a rightward swipe starting at the left edge closes the screen.
 */
package com.caldanor.yangling.main.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.classic.ClassicRefreshView;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.bean.NoticeSubList;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.common.adapter.MessageSubAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MessageSubListActivity extends BaseActivity implements
		CanRefreshLayout.b, CanRefreshLayout.c {
	private MessageSubAdapter adapter;
	private RecyclerView recyclerView;
	private CanRefreshLayout refreshLayout;
	private ClassicRefreshView headerView;
	private ClassicRefreshView footerView;

	private int defaultPage = 1;
	private String msgType = "";
	private String typeName = "";
	/**
	 * Next page to request. onCreate, onRefresh and the receiver reset it to 1, and it only
	 * advances after a response that reports another page.
	 */
	private int pageNo = 1;
	private boolean hasMorePages = true;
	/**
	 * Accumulated result. A page-1 response replaces it outright, and later pages append their
	 * items into its item list, which is the list handed to the adapter.
	 */
	private NoticeSubList noticeList;

	private TextView titleView;
	private RelativeLayout backLayout;

	/**
	 * These defaults only hold before onCreate, which replaces both with pixel values converted
	 * from 20dp and 50dp.
	 */
	int edgeThreshold = 0;
	int swipeThreshold = 100;

	UpdateReceiver updateReceiver;
	
	/**
	 * Sent back under the "isModify" extra by finishWithResult.
	 */
	public  boolean isModified=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setWebViewBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_sub_list);
		// Converts dp to pixels with the screen density. For example, at density 2.0 the edge zone
		// becomes 40px and the swipe distance becomes 100px.
		edgeThreshold = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
						.getDisplayMetrics());
		swipeThreshold = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
						.getDisplayMetrics());
		// Must run before titleView.setText below, because titleView is only assigned inside
		// initViews.
		initViews();
		// Both actions trigger a reload of page 1: PushReceiver sends the message action and
		// NetworkBroadcast sends the network action. The receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.msg.updateUI");
		filter.addAction("action.net.updateUI");
		updateReceiver = new UpdateReceiver();
		registerReceiver(updateReceiver, filter);
		// The type extra becomes the msgType request parameter, and the typeName extra becomes the
		// title. Either is null if the caller did not supply it.
		msgType = getIntent().getStringExtra("type");
		typeName = getIntent().getStringExtra("typeName");
		titleView.setText(typeName);
		pageNo = 1;
		getDataFromNet();
	}

	public void getDataFromNet() {
		archiveNoticeList();
	}

	private void initViews() {
		TextView comment_header_righttitle = (TextView) findViewById(R.id.comment_header_righttitle);
		// The header's right-hand title is hidden on this screen.
		comment_header_righttitle.setVisibility(View.INVISIBLE);
		titleView = (TextView) findViewById(R.id.tv_common_title);
		backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult();
			}

		});
		recyclerView = (RecyclerView) findViewById(R.id.can_content_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MessageSubAdapter(this);
		recyclerView.setAdapter(adapter);

		// This activity is both the load-more listener and the refresh listener, so both gestures
		// end up in getDataFromNet.
		refreshLayout = (CanRefreshLayout) findViewById(R.id.refresh);
		refreshLayout.setOnLoadMoreListener(this);
		refreshLayout.setLoadMoreEnabled(true);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setRefreshEnabled(true);

		footerView = (ClassicRefreshView) findViewById(R.id.can_refresh_footer);
		footerView.setCompleteStr(this
				.getString(R.string.xlistview_footer_hint_ready));
		footerView.setPullStr(this
				.getString(R.string.xlistview_footer_hint_ready));
		footerView.setRefreshingStr(this
				.getString(R.string.xlistview_header_hint_loading));
		footerView.setReleaseStr(this
				.getString(R.string.xlistview_footer_hint_ready));

		headerView = (ClassicRefreshView) findViewById(R.id.can_refresh_header);
		headerView.setCompleteStr(this
				.getString(R.string.canrefresh_header_complete));
		headerView.setPullStr(this.getString(R.string.canrefresh_header_pull_str));
		headerView.setRefreshingStr(this
				.getString(R.string.canrefresh_header_loading));
		headerView.setReleaseStr(this
				.getString(R.string.canrefresh_header_release));
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
		super.onBackPressed();
	}
	
	/**
	 * Sets result code 105 with the isModify extra for the caller's onActivityResult, then
	 * finishes.
	 */
	private void finishWithResult(){
		Intent intent = new Intent();
		intent.putExtra("isModify", isModified);
		this.setResult(105, intent);
		finish();
	}

	/**
	 * X position of the last ACTION_DOWN. It is read on ACTION_UP to measure the swipe.
	 */
	private int touchDownX;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event passes through onTouchEvent first, so the edge swipe is seen even when the
		// list consumes the touch. Normal dispatch then continues unchanged.
		onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int upX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			upX = (int) ev.getX();
			// 从左边缘向右滑动超过阈值时关闭页面
			if (touchDownX < edgeThreshold) {
				if (upX > touchDownX) {
					if ((upX - touchDownX) > swipeThreshold) {
						finish();
					}
				}
			}
			break;
		}
		// Always returns false, so this activity never claims the touch for itself.
		return false;
	}

	private void archiveNoticeList() {
		showProgressDialog(R.string.progressing);
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("msgType", msgType);
		mParams.put("limit", "10");
		// The page parameter is pageNo at call time, so the response handler decides by the same
		// field whether to replace or append.
		mParams.put("page", pageNo+"");

	 		// No method is called on the created request object. The two callbacks below are its
	 		// only effect on this screen.
	 		new IcityRequest(true,this,"http://portal.example/icity/msg/showMsg", mParams) {

		 			@Override
		 			public void onIcityError(Call call, Exception e) {

		 				MyApplication.get().logger.e(e.toString());
		 				ToastUtils.showShortToast(MessageSubListActivity.this,R.string.common_error_server);
		 				MessageSubListActivity.this.closeProgressDialog();
		 				// Both indicators are ended so that whichever gesture started the request
		 				// stops spinning.
		 				refreshLayout.refreshComplete();
		 				refreshLayout.loadMoreComplete();
		 			}

		 			@Override
		 			public void onIcityResponse(int resultCode, String resultData) {

		 				MessageSubListActivity.this.closeProgressDialog();
		 				switch (resultCode) {
		 					// Only result code 90502 is parsed. Any other code just ends both
		 					// indicators.
		 					case 90502:
				 		 			NoticeSubList temp = (NoticeSubList) JsonParser
				 		 					.getObject(resultData,NoticeSubList.class);
		 			// On page 1 the list is replaced, even by a null parse result. On later pages,
		 			// each new item is appended only when the response carries an item list.
		 			if (pageNo == 1) {
		 				noticeList = temp;
		 			} else if (null != temp && null != temp.getResult() && null != temp.getResult().getItems()) {
		 				for (int i = 0; i < temp.getResult().getItems().size(); i++)
		 					noticeList.getResult().getItems()
		 							.add(temp.getResult().getItems().get(i));
		 			}
		 			if(null!=noticeList&&null!=noticeList.getResult()&&null!=noticeList.getResult().getItems()){
		 				adapter.setData(noticeList.getResult().getItems());
		 				// The page counter advances only when this response says a next page
		 				// exists. For example, after page 1 with hasNextPage true, pageNo becomes
		 				// 2 and the next load-more asks for page 2. When the result says there is
		 				// no next page, load-more is turned off. A missing result leaves it as it
		 				// was.
		 				if (null != temp && null != temp.getResult() && temp.getResult().isHasNextPage()) {
		 					pageNo++;
		 					refreshLayout.setLoadMoreEnabled(true);
		 				} else if (null != temp && null != temp.getResult()) {
		 					refreshLayout.setLoadMoreEnabled(false);
		 				}
		 			}
		 			refreshLayout.refreshComplete();
		 			refreshLayout.loadMoreComplete();
		 					break;
		 					default:
		 			refreshLayout.refreshComplete();
		 			refreshLayout.loadMoreComplete();
		 					break;
					}
				
		 			}

		 		};
	}

	@Override
	public void onLoadMore() {
		// Asks for the current pageNo, so the response appends to the existing list.
		if (hasMorePages) {
			getDataFromNet();
		} else {
			refreshLayout.loadMoreComplete();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the response replace the list instead of appending to it.
		pageNo = 1;
		getDataFromNet();
	}

	/**
	 * Handles both registered actions the same way: reload from page 1.
	 */
	private class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			pageNo = 1;
			getDataFromNet();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(updateReceiver);
	}

}
