/*
 * Lists search results with title, publish time and department, and opens a detail screen when a
 * row is tapped. A result whose TYPE is "content" opens NewsDetailActivity; any other type opens
 * InvestmentDetailActivity, with extras taken from the same bean. setData keeps the caller's list
 * by reference and refreshes; a null list shows no rows.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.bean.SearchBean.DataBean;
import com.caldanor.yangling.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.yangling.main.government.whactivity.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so getCount and getView work before setData is called.
	 */
	private List<DataBean> data = new ArrayList<DataBean>();

	public SearchResultAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null argument is allowed: getCount then reports zero, so getView is never asked for a row.
	 */
	public void setData(List<DataBean> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_newsearch, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//分类"TYPE":"content"
		if ("content".equals(this.data.get(position).getTYPE())) {
			holder.titleText.setText(this.data.get(position).getTNAME());
			holder.timeText.setText("发布时间：" + this.data.get(position).getTIME());
			holder.appText.setText("所属部门" + this.data.get(position).getORG_NAME());
		} else {
			holder.titleText.setText(this.data.get(position).getTNAME());
			holder.timeText.setText("发布时间：" + this.data.get(position).getTIME());
			holder.appText.setText("所属部门" + this.data.get(position).getORG_NAME());
		}
		// A new listener is set on every bind and captures this position, so a recycled row opens
		// the result it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "content" opens NewsDetailActivity with title and id. Any other type opens
				// InvestmentDetailActivity with flag "2", iscollection "0" and the name as item_name.
				if ("content".equals(data.get(position).getTYPE())) {
					Intent intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("infor_title", data.get(position).getTNAME());
					intent.putExtra("item_id", data.get(position).getID());
					context.startActivity(intent);
				} else {
					// Besides the extras named above, the investment screen also gets the result's
					// ID, its TNAME as title and its CODE.
					Intent intent = new Intent(context,InvestmentDetailActivity.class);
					intent.putExtra("flag", "2");
					intent.putExtra("id", data.get(position).getID());
					intent.putExtra("title", data.get(position).getTNAME());
					intent.putExtra("item_name",data.get(position).getTNAME());
					intent.putExtra("code", data.get(position).getCODE());
					intent.putExtra("iscollection", "0");
					context.startActivity(intent);
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Built once per inflated row and kept as its tag, so later binds skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView titleText;
		TextView appText;
		TextView timeText;

		public ViewHolder(View view) {
			timeText = (TextView) view.findViewById(R.id.tv_news_time);
			appText = (TextView) view.findViewById(R.id.tv_search_app);
			titleText = (TextView) view.findViewById(R.id.tv_search_title);
		}
	}
}
