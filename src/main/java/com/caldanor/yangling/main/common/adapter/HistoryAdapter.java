/*
 * Backs a list view with LocalHistory entries, one row per entry showing only its name. setData
 * swaps in a new set of entries, and getView reuses recycled rows through a holder kept in each
 * row's tag, so the name view is looked up once per inflated row.
 */
package com.caldanor.yangling.main.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.db.LocalHistory;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

  private Context context;

  private ArrayList<LocalHistory> histories = new ArrayList<>();

  public HistoryAdapter(Context context) {
    this.context = context;
  }

  /**
   * Copies the entries into the adapter's own list instead of keeping the caller's reference, so
   * later changes to arrayList do not reach the adapter. No refresh is sent from here. A null
   * argument throws after the list has already been cleared.
   */
  public void setData(ArrayList<LocalHistory> arrayList) {
    histories.clear();
    histories.addAll(arrayList);
  }

  @Override public int getCount() {
    return histories.size();
  }

  @Override public Object getItem(int position) {
    return histories.get(position);
  }

  /**
   * Ids are just positions, so they change meaning after each setData.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    HistoryViewHolder historyViewHolder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.history_item, null);
      historyViewHolder = new HistoryViewHolder(convertView);
      convertView.setTag(historyViewHolder);
    } else {
      historyViewHolder = (HistoryViewHolder) convertView.getTag();
    }
    historyViewHolder.nameView.setText(histories.get(position).getName());
    return convertView;
  }

  static class HistoryViewHolder {

    TextView nameView;

    public HistoryViewHolder(View view) {
      nameView = (TextView) view.findViewById(R.id.history_item_name);
    }
  }
}
