/*
 * Shows past search strings one per row in the item_search_history layout, reusing recycled rows
 * through a ViewHolder tag. The adapter keeps the caller's list, or a new empty one on null, and
 * updateRes copies new entries into that same list before refreshing.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	private ArrayList<String> history;
	private LayoutInflater inflater;
	private Context context;

	public SearchHistoryAdapter(Context context, ArrayList<String> history) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		if (history != null) {
			this.history = history;
		} else {
			this.history = new ArrayList<String>();
		}
	}

	public void updateRes(List<String> history) {
		if (history != null) {
			// When given its own list it skips clear and addAll, which would empty the list before
			// copying, and only refreshes. A null argument does nothing.
			if (history != this.history) {
				this.history.clear();
				this.history.addAll(history);
			}
			this.notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return history != null ? history.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return this.history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the row root's layout params from the XML are dropped.
			convertView = inflater.inflate(R.layout.item_search_history, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.historyText.setText(this.history.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView historyText;
		
		public ViewHolder(View view) {
			historyText = (TextView) view.findViewById(R.id.search_history_tv);
		}
	}
}
