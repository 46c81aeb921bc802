/*
 * Binds a list of PersonTypeBean.DataBean to a ListView, showing each item's ITEM_NAME in a row
 * inflated from item_person. Rows are recycled through a ViewHolder kept in the view's tag, and
 * setData swaps in a new list and refreshes the view.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.bean.PersonTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 事项列表适配器：每行显示事项名称，点击由列表的宿主处理
 */
public class PersonAdapter extends BaseAdapter {

    private Context context;
    private List<PersonTypeBean.DataBean> items = new ArrayList<>();

    public PersonAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PersonTypeBean.DataBean> list) {
        // The caller's list is stored as given, so later changes to it appear after the next
        // refresh. Passing null shows no rows, because getCount treats null as zero.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list is reordered
        // or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder in the
        // view's tag is reused, so findViewById does not run on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_person, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).getITEM_NAME());
        return convertView;
    }

    static class ViewHolder {
        TextView nameText;

        public ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.person_item_name);
        }
    }
}
