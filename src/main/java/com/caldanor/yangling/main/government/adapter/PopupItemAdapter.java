/*
 * Lists DataEntity entries by YNAME in a popup, with a parallel list of strings marking each row:
 * "true" shows the popu_select flag and any other value popu_default. setData loads both without a
 * refresh, and changeState swaps the states list and refreshes.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.bean.MyDataBaseBean.DataEntity;

import java.util.ArrayList;
import java.util.List;

public class PopupItemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DataEntity> items = new ArrayList<DataEntity>();
	/**
	 * Indexed like items; getView reads the state at each item position, so this list needs at
	 * least as many entries as items.
	 */
	private ArrayList<String> states = new ArrayList<String>();

	public PopupItemAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not notify the list view. clear() empties the previously held states list unless it is the
	 * same list passed in, and then the
	 * caller's list is kept by reference.
	 */
	public void setData(List<DataEntity> list, ArrayList<String> states) {
		// Entries are copied into the adapter's own list, unlike states.
		this.items.clear();
		this.items.addAll(list);
		if (this.states != states) {
			this.states.clear();
		}
		this.states = states;
	}

	/**
	 * Keeps the caller's list by reference, so later edits to it show on the next redraw.
	 */
	public void changeState(ArrayList<String> states){
		this.states = states;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_popu, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Calling equals on the constant means a null state draws the default flag instead of
		// failing.
		if ("true".equals(states.get(i))) {
			holder.selectFlag.setBackgroundResource(R.drawable.popu_select);
		} else {
			holder.selectFlag.setBackgroundResource(R.drawable.popu_default);
		}

		holder.titleText.setText(this.items.get(i).getYNAME());
		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		ImageView selectFlag;

		public ViewHolder(View view) {
			selectFlag = (ImageView) view.findViewById(R.id.iv_popu_select_flag);
			titleText = (TextView) view.findViewById(R.id.dataBase_left_tv);
		}
	}
}
