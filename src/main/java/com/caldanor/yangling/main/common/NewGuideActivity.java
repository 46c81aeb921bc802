/*
 * Shows a three-page guide in a ViewPager. The adapter receives the handler and the isFirst flag,
 * and a message with what == 0 posted to that handler opens MainActivity and finishes this screen.
 * Page callbacks keep the scroll state and current index, so dragging at the start of the first
 * page sets a slide-out exit animation. onResume and onPause report the page to Umeng analytics.
 */
package com.caldanor.yangling.main.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.adapter.ViewPagerAdapterNewGuid;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends Activity implements ViewPager.OnPageChangeListener
{
	private ViewPager viewPager;
	private ViewPagerAdapterNewGuid pagerAdapter;
	private List<View> pageViews;
	private String firstRunFlag = "";
	private int scrollState;

	/**
	 * Created during construction, so it runs on the thread that built the activity. Only what ==
	 * 0 is acted on; other messages are ignored.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				skipToMain();
				break;
			}
		}
	};

	/**
	 * Index of the third and last of the three inflated pages.
	 */
	private int lastPageIndex = 2;
	private int currentPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_newguide);
		// firstRunFlag stays empty when the intent has no extras. Otherwise it takes the string
		// form of the isFirst extra, which is then passed to the adapter.
		if(null!=(getIntent()).getExtras())
			firstRunFlag = (getIntent()).getExtras().get("isFirst").toString();

		initViews();
	}


	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);

		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.activity_newguid_1, null));
		pageViews.add(inflater.inflate(R.layout.activity_newguid_2, null));
		pageViews.add(inflater.inflate(R.layout.activity_newguid_3, null));

		pagerAdapter = new ViewPagerAdapterNewGuid(messageHandler,pageViews,firstRunFlag);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Kept so that onPageScrolled can tell a user drag from settling or idle.
		this.scrollState = arg0;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		if (this.currentPos == 0)
		{
			// 在第一页拖动且没有偏移时，设置退出动画
			if ((arg2 == 0) && scrollState == ViewPager.SCROLL_STATE_DRAGGING)
			{

				overridePendingTransition(0, R.anim.base_slide_right_out);

			}
		}
		else if (this.currentPos == lastPageIndex)
		{
			if ((arg2 == 0) && scrollState == ViewPager.SCROLL_STATE_DRAGGING)
			{

			}
		}

	}

	@Override
	public void onPageSelected(int arg0)
	{
		// Records the selected index that onPageScrolled compares against 0 and lastPageIndex.
		setCurrentPos(arg0);
	}

	public void setCurrentPos(int pos)
	{
		currentPos = pos;
	}

	public void skipToMain()
	{
		Intent i = new Intent(this, MainActivity.class);
		this.startActivity(i);
		this.finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MobclickAgent.onPageStart(this.getString(R.string.title_guid));
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Closes the page session opened in onResume, using the same title string.
		MobclickAgent.onPageEnd(this.getString(R.string.title_guid));
		MobclickAgent.onPause(this);
	}

}
