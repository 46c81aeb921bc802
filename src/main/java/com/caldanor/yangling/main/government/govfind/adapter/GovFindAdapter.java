/*
 * Feeds a ListView of service halls. The caller hands in the list through SetData and sets the
 * isMine flag, and getView binds each row through a cached holder. The distance line is computed
 * from the hall's string coordinates against the user position held by the application object. It
 * is hidden for the user's own halls or when either coordinate is empty.
 */
package com.caldanor.yangling.main.government.govfind.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.government.bean.HallDetailBean;
import com.caldanor.yangling.main.hall.geo.GpsUtils;

import java.util.ArrayList;

/**
 * 办事大厅列表：名称、地址、电话、办公时间；不是“我的大厅”时还显示离用户的距离
 */
public class GovFindAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before any data arrives; SetData replaces it by reference
     * and must not pass null, or getCount throws.
     */
    private ArrayList<HallDetailBean> halls = new ArrayList<>();
    private boolean isMine = false;

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    /**
     * Does not refresh the list itself; the caller must call notifyDataSetChanged afterwards.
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
        HallViewHolder holder;
        // Inflates only when no recycled row exists and stores the holder as the view tag, so
        // later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gov_find_item, parent, false);
            holder = new HallViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HallViewHolder) convertView.getTag();
        }
        HallDetailBean hall = halls.get(position);
        holder.name.setText(hall.getNAME());
        holder.address.setText(hall.getADDRESS());
        holder.phone.setText(hall.getTELPHONE());
        holder.workTime.setText(hall.getWORK_TIME());
        if (isMine || StringUtils.isEmpty(hall.getLATITUDE()) || StringUtils.isEmpty(hall.getLONGITUDE())) {
            holder.distance.setVisibility(View.GONE);
        } else {
            // Set to VISIBLE explicitly because a recycled row may still be GONE from an earlier
            // bind.
            holder.distance.setVisibility(View.VISIBLE);
            // The emptiness check above does not cover non-numeric text, for which Double.valueOf
            // throws NumberFormatException.
            holder.distance.setText(GpsUtils.gps2m(Double.valueOf(hall.getLATITUDE()), Double.valueOf(hall.getLONGITUDE()),
                    MyApplication.get().getUserinfoLat(), MyApplication.get().getUserinfoLng()));
        }
        return convertView;
    }

    static class HallViewHolder {
        TextView name;
        TextView address;
        TextView phone;
        TextView workTime;
        TextView distance;

        HallViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.gov_find_name);
            address = (TextView) view.findViewById(R.id.gov_find_address);
            phone = (TextView) view.findViewById(R.id.gov_find_phone);
            workTime = (TextView) view.findViewById(R.id.gov_find_work_time);
            distance = (TextView) view.findViewById(R.id.gov_find_distance);
        }
    }
}
