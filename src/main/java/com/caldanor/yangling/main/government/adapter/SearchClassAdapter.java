/*
 * Shows search categories, each row giving a class name and its count from a SearchClassBean in
 * the item_searchclass layout. The constructor keeps the caller's list, or a new empty one on
 * null. updateRes refills that same list in place and refreshes, so the caller's original list
 * changes too.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.bean.SearchClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局分类
 */
public class SearchClassAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SearchClassBean> classes;

	public SearchClassAdapter(Context context, List<SearchClassBean> classes) {
		this.inflater = LayoutInflater.from(context);
		
		if (classes != null) {
			this.classes = classes;
		} else {
			this.classes = new ArrayList<SearchClassBean>();
		}
	}

	public void updateRes(List<SearchClassBean> classes) {
		if (classes != null) {
			// The copy guards against the argument being the adapter's own list, which clear would
			// empty before addAll. A null argument changes nothing and sends no refresh.
			List<SearchClassBean> copy = new ArrayList<SearchClassBean>(classes);
			this.classes.clear();
			this.classes.addAll(copy);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return classes != null ? classes.size() : 0;
	}

	@Override
	public SearchClassBean getItem(int position) {
		return this.classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so the row root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_searchclass, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nameText.setText(this.classes.get(position).getClassName());
		holder.numText.setText(this.classes.get(position).getClassNum());
		return convertView;
	}

	private class ViewHolder {
		TextView nameText;
		TextView numText;
		
		public ViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.newsearch_class_item_tv);
			numText = (TextView) view.findViewById(R.id.newsearch_class_item_num);
		}
	}
}
