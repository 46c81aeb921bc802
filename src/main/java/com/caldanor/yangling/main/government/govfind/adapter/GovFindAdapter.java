package com.caldanor.yangling.main.government.govfind.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.bean.HallDetailBean;

import java.util.ArrayList;

/**
 * 办事大厅列表：名称、地址、电话和办公时间；“我的大厅”里还显示离用户的距离
 */
public class GovFindAdapter extends BaseAdapter {
    private ArrayList<HallDetailBean> halls = new ArrayList<HallDetailBean>();
    private boolean isMine = false;

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    /**
     * 保存调用方的列表本身，调用方改动后再 notifyDataSetChanged
     */
    public void SetData(ArrayList<HallDetailBean> halls) {
        this.halls = halls;
    }

    @Override
    public int getCount() {
        return halls.size();
    }

    @Override
    public Object getItem(int position) {
        return halls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gov_find_item, parent, false);
        }
        HallDetailBean hall = halls.get(position);
        ((TextView) convertView.findViewById(R.id.gov_find_name)).setText(hall.getName());
        ((TextView) convertView.findViewById(R.id.gov_find_address)).setText(hall.getAddress());
        ((TextView) convertView.findViewById(R.id.gov_find_tel)).setText(hall.getTel() + "  " + hall.getWorkTime());
        TextView distance = (TextView) convertView.findViewById(R.id.gov_find_distance);
        distance.setText(hall.getDistance());
        distance.setVisibility(isMine ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
