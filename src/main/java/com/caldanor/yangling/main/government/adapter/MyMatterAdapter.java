/*
 * Supplies matter names as single-text rows, sharing the item_custom layout and its text view with
 * the department list. The adapter starts with its own empty list. update copies a non-null batch
 * into it and refreshes, and getView builds a fresh row for each position.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.bean.MyMatterBean;

import java.util.ArrayList;
import java.util.List;

public class MyMatterAdapter extends BaseAdapter {
    private List<MyMatterBean.DataBean> matters;
    private Context context;

    public MyMatterAdapter(Context context, List<MyMatterBean.DataBean> matters) {
        this.context = context;
        List<MyMatterBean.DataBean> matterous = new ArrayList<>();
        if (matterous != null) {
            matterous.clear();
            this.matters = matterous;
        }
    }

    //更新数据
    public void update(List<MyMatterBean.DataBean> matters) {
        // A null batch changes nothing and triggers no refresh.
        if (matters != null) {
            this.matters.clear();
            this.matters.addAll(matters);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return matters != null ? matters.size() : 0;
    }

    @Override
    public MyMatterBean.DataBean getItem(int position) {
        return matters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null root, the layout's top-level layout attributes are not applied from a
        // parent. convertView is never reused, so each call inflates a new row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom, null);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.depatr_spinner_tv);
            textView.setText(matters.get(position).getNAME());
        }
        return view;
    }
}
