/*
 * Backs a news list view: setData hands it the rows, and getView binds each row's pin flag, title,
 * time, comment and like counts and optional thumbnail through a recycled ViewHolder. The ids of
 * opened news are kept as a string set under the key readNews in the readNews preferences; the set
 * is loaded lazily on the first bind or click and picks a grey or dark title colour. Outside
 * search mode each row gets an ItemClickListener that marks the item read and starts NewsActivity
 * for result with request code 104. The source string given at construction picks which
 * HomePageMsgFragment instance starts it, so the result reaches that fragment.
 */
package com.caldanor.yangling.main.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.view.TimeTextView;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.common.NewsActivity;
import com.caldanor.yangling.main.news.bean.HomeMsgNewsOfDayBean.ItemsEntity;
import com.caldanor.yangling.main.news.fragment.HomePageMsgFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 新闻列表
 */

public class NewsListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * setData replaces this with the caller's list itself, not a copy; the fragments change their
	 * own list and call setData again to redraw.
	 */
	private ArrayList<ItemsEntity> items = new ArrayList<ItemsEntity>();
	/**
	 * Null until the first bind or click reads it from readPrefs; after that this in-memory set is
	 * the one updated and written back.
	 */
	private Set<String> readIds;
	private SharedPreferences readPrefs;
	private Editor prefsEditor;
	/**
	 * 是否为搜索
	 */
	private boolean searchMode = false;
	/**
	 * 是否为我的
	 */
	private boolean mineMode = false;
	/**
	 * Chooses who starts NewsActivity on click: toppic, newsoftop and diagram map to
	 * HomePageMsgFragment instances, and any other value, null included, uses the context as an
	 * Activity.
	 */
	private String source = "";

	public NewsListAdapter(Context context,String source) {
		this.context = context;
		readPrefs = context.getSharedPreferences("readNews", Context.MODE_PRIVATE);
		prefsEditor = readPrefs.edit();
		this.source = source;
	}

	/**
	 * 设置数据
	 */
	public void setData(ArrayList<ItemsEntity> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * 标记该页面是否是我的
	 */
	public void isMine(boolean mode) {
		this.mineMode = mode;
	}

	public boolean isSearch() {
		return searchMode;
	}

	/**
	 * 设置是否为搜索结果列表，搜索结果的条目不响应点击
	 */
	public void setSearch(boolean search) {
		this.searchMode = search;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so ids follow positions rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated only when the list has none to recycle; the holder is stored as its
		// tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_msg_news_of_day_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ItemsEntity item = items.get(position);
		// Only isTop values 1 and 0 are handled; any other value leaves the flag as the recycled
		// row had it.
		if(item.getIsTop() == 1){
			holder.topFlag.setVisibility(View.VISIBLE);
		}else if(item.getIsTop() == 0){
			holder.topFlag.setVisibility(View.GONE);
		}
		holder.titleView.setText(item.getTitle());
		/**判断是否已读
		 * */
		if(readIds == null){
			// The stored set is copied into a new HashSet, so the click handler adds ids to the
			// adapter's own set before writing it back.
			readIds = new HashSet<String>(readPrefs.getStringSet("readNews", new HashSet<String>()));
		}
		// Ids are compared as text, e.g. id 42 matches the stored entry "42"; read titles get grey
		// 0xff888888, unread ones 0xff333333.
		if(readIds.contains(String.valueOf(item.getId()))){
			holder.titleView.setTextColor(0xff888888);
		}else{
			holder.titleView.setTextColor(0xff333333);
		}
		
		holder.timeView.setTime(item.getCreateTime());
		// The counts are turned into strings first, since setText with an int would treat it as a
		// string resource id.
		holder.commentView.setText(item.getCommentCount()+"");
		holder.praiseView.setText(item.getLikeCount()+"");
		// The thumbnail is shown when StringUtils.isEmpty returns false for the image path; the
		// path is appended to the server base before loading.
		if (!StringUtils.isEmpty(item.getImgUrl())) {
			holder.thumbnail.setVisibility(View.VISIBLE);
			Picasso.with(context).load("http://zwfw.yangling.gov.cn/icity"+item.getImgUrl()).placeholder(R.drawable.list_default).error(R.drawable.list_default).into(holder.thumbnail);
		} else {
			holder.thumbnail.setVisibility(View.GONE);
		}
		holder.praiseView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
			}
		});
		if (!searchMode) {
			convertView.setOnClickListener(new ItemClickListener(position,item));
		}

		return convertView;
	}

	/**
	 * Keeps the position and item from the bind; both go to NewsActivity so the fragment can later
	 * match the result against its list.
	 */
	class ItemClickListener implements android.view.View.OnClickListener {

		private long lastClickTime = 0L;
		private int position=-1;
		ItemsEntity item = new ItemsEntity();

		public ItemClickListener(int position, ItemsEntity item) {
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// Clicks within 3000 ms of the last accepted one on this listener do nothing: clicks
			// at 0 ms and 2500 ms start one activity, and a third at 3100 ms starts another.
			if (currentTime - lastClickTime > 3000) {
				lastClickTime = currentTime;
				Intent intent = new Intent(context, NewsActivity.class);
				intent.putExtra("id", item.getId()+"");
				intent.putExtra("type", "news");
				intent.putExtra("position", position);
				intent.putExtra("loadUrl", "http://www.news-portal.example/appsTest/news/news.html?id=" + item.getId());
				
				//改变本条已读的颜色
				TextView title = (TextView) v.findViewById(R.id.home_msg_news_day_item_title);
				title.setTextColor(0xff888888);
				if(readIds == null){
					readIds = new HashSet<String>(readPrefs.getStringSet("readNews", new HashSet<String>()));
				}
				// commit writes synchronously, so the next getView and any adapter built later
				// find the id as read.
				readIds.add(String.valueOf(item.getId()));
				prefsEditor.putStringSet("readNews", readIds);
				prefsEditor.commit();
				
				if (mineMode) {
					intent.putExtra("finsh", "mine");
				}else{
					intent.putExtra("finsh", "news");
				}
				// Starting through a fragment sends the 104 result to that fragment's
				// onActivityResult; the fallback needs the context to be an Activity, or the cast
				// throws.
				if(source != null && source.equals("toppic")){
					HomePageMsgFragment.newInstanceTop().startActivityForResult(intent,104);
				}else if(source != null && source.equals("newsoftop")){
					HomePageMsgFragment.newInstanceNews().startActivityForResult(intent,104);
				}else if(source != null && source.equals("diagram")){
					HomePageMsgFragment.newInstanceDiagram().startActivityForResult(intent,104);
				}else{
					((Activity)context).startActivityForResult(intent, 104);
				}
			}

		}
	}

	/**
	 * Caches a row's child views, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		TextView topFlag;
		ImageView thumbnail;
		TextView titleView,commentView,praiseView;
		TimeTextView timeView;

		public ViewHolder(View view) {
			topFlag = (TextView) view.findViewById(R.id.home_msg_news_day_item_top);
			thumbnail = (ImageView) view.findViewById(R.id.home_msg_news_day_item_img);
			titleView = (TextView) view.findViewById(R.id.home_msg_news_day_item_title);
			timeView = (TimeTextView) view.findViewById(R.id.home_msg_news_day_item_time);
			commentView = (TextView) view.findViewById(R.id.home_msg_news_day_item_comment);
			praiseView = (TextView) view.findViewById(R.id.home_msg_news_day_item_praise);
		}
	}

}
