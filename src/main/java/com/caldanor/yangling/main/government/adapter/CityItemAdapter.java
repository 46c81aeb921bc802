/*
 * Feeds a ListView with DataBean entries, showing each entry's NAME in one text view of the
 * city_item_three layout and reusing recycled rows through a ViewHolder kept as the row's tag. The
 * constructor keeps the caller's list by reference, or a new empty list on null. setMatters
 * replaces that list's contents in place and then notifies the view.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.bean.MyMatterBean.DataBean;

import java.util.ArrayList;
import java.util.List;

public class CityItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<DataBean> matters;

	public CityItemAdapter(Context context, List<DataBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		if (list == null) {
			this.matters = new ArrayList<DataBean>();
		} else {
			this.matters = list;
		}
	}

	/**
	 * Copies the argument first, so passing the adapter's own list back in is not emptied by clear
	 * before addAll reads it. A null argument is ignored and sends no refresh.
	 */
	public void setMatters(List<DataBean> matters) {
		if (matters != null) {
			List<DataBean> copy = new ArrayList<DataBean>(matters);
			this.matters.clear();
			this.matters.addAll(copy);
			this.notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return matters != null ? matters.size() : 0;
	}

	@Override
	public DataBean getItem(int position) {
		return this.matters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against parent without attaching keeps the row root's layout params from
			// the XML.
			convertView = inflater.inflate(R.layout.city_item_three, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cityText.setText(this.matters.get(position).getNAME());
		return convertView;
	}

	private static class ViewHolder {
		TextView cityText;

		public ViewHolder(View view) {
			cityText = (TextView) view.findViewById(R.id.city_item_three_city);
		}
	}
}
