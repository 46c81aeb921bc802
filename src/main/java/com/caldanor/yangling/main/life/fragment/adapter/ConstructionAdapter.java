/*
 * Shows construction sites in a ListView, one row per site with its name and start time, taken
 * from the list handed in through SetData.
 */
package com.caldanor.yangling.main.life.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.life.fragment.bean.ConstructionItemBean;

import java.util.ArrayList;

/**
 * 在建工地列表：名称和开工时间
 */
public class ConstructionAdapter extends BaseAdapter {
    private ArrayList<ConstructionItemBean> items = new ArrayList<>();

    public ConstructionAdapter() {
    }

    /**
     * Unlike LifeItemAdapter.setData, this method refreshes the list itself by calling
     * notifyDataSetChanged; the list is held by reference and must not be null.
     */
    public void SetData(ArrayList<ConstructionItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ConstructionItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the row layout's own layout
            // params while leaving attachment to the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.construction_list_item, parent, false);
        }
        ConstructionItemBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.construction_item_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.construction_item_time)).setText(item.getStartTime());
        return convertView;
    }
}
