/*
 * Supplies organisation names as single-text rows, one per entry. The adapter holds its own list,
 * which starts empty. update copies a new batch into it and refreshes, and getView builds every
 * row fresh from the item_custom layout.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.bean.DepartBean;

import java.util.ArrayList;
import java.util.List;

public class DepartOrganAdapter extends BaseAdapter {
    private List<DepartBean.OrganBean> organs;
    private Context context;

    public DepartOrganAdapter(Context context, List<DepartBean.OrganBean> organs) {
        this.context = context;
        List<DepartBean.OrganBean> departs = new ArrayList<>();
        if (departs != null) {
            departs.clear();
            this.organs = departs;
        }
    }

    //更新数据
    public void update(List<DepartBean.OrganBean> organs) {
        // A null batch is ignored, leaving the current rows and triggering no refresh.
        if (organs != null) {
            this.organs.clear();
            this.organs.addAll(organs);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return organs != null ? organs.size() : 0;
    }

    @Override
    public DepartBean.OrganBean getItem(int position) {
        // Returns the typed organ entry, so callers can read its fields without casting.
        return organs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new view with no parent; convertView is not reused, so each bind
        // costs one inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom, null);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.depatr_spinner_tv);
            textView.setText(organs.get(position).getNAME());
        }
        return view;
    }
}
