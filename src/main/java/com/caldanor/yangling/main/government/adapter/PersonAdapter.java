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
 * 事项列表：每行显示事项名称
 */
public class PersonAdapter extends BaseAdapter {
    private Context context;
    private List<PersonTypeBean.DataBean> data = new ArrayList<PersonTypeBean.DataBean>();

    public PersonAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PersonTypeBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_person, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.person_item_name);
        nameView.setText(data.get(position).getITEM_NAME());
        return convertView;
    }
}
