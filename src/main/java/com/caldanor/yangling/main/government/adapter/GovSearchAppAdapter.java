/*
 * Feeds search results for government apps, each row showing a title and a drawable icon from
 * GovAppBean. Rows are reused through a holder kept in the view's tag. Each row container gets a
 * listener guarded against double clicks that opens WHhallh5Activity marked as coming from
 * SearchApp, passing the entry's title and row position. The constructor casts the given Activity
 * to MainActivity, so it has to be a MainActivity.
 */
package com.caldanor.yangling.main.government.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.bean.GovAppBean;
import com.caldanor.yangling.main.government.whactivity.WHhallh5Activity;

import java.util.ArrayList;
import java.util.List;

public class GovSearchAppAdapter extends BaseAdapter {

	private List<GovAppBean> appList = new ArrayList<>();

	private MainActivity activity;
	private LayoutInflater inflater;

	public GovSearchAppAdapter(Activity activity) {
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
		GovSearchAppHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gov_service_item, null);
			holder = new GovSearchAppHolder();
			holder.title = (TextView) convertView.findViewById(R.id.gov_app_item_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.gov_app_item_iv);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.gov_app_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (GovSearchAppHolder) convertView.getTag();
		}
		if (appList.size() == 0) {
			return null;
		} else {
			holder.title.setText(appList.get(position).getTitle());
			holder.icon.setImageResource(appList.get(position).getImageId());
			// A new listener is set on every bind so it captures the current position, not the
			// position the reused view was first built for.
			holder.container.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					Intent intent = new Intent(activity, WHhallh5Activity.class);
					intent.putExtra("comefrom", "SearchApp");
					intent.putExtra("common_h5_title", appList.get(position).getTitle());
					// The target receives only the title and index, not the bean itself.
					intent.putExtra("position", position);
					activity.startActivity(intent);
				}
			});
		}

		return convertView;

	}

	class GovSearchAppHolder {
		public TextView title;
		public ImageView icon;
		public RelativeLayout container;
	}

}
