/*
 * Binds a list of car parks to ListView rows. Each row shows the park's name, its address and a
 * distance string that GpsUtils.gps2m computes from the park's coordinates and the user position
 * stored in MyApplication. The list comes in through setData and is read by position in getCount,
 * getItem and getView.
 */
package com.caldanor.yangling.main.life.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.hall.geo.GpsUtils;
import com.caldanor.yangling.main.life.fragment.bean.LifeItemBean;

import java.util.ArrayList;

/**
 * 停车场列表：名称、地址和离用户的距离
 */
public class LifeItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before setData is called.
     */
    private ArrayList<LifeItemBean> items = new ArrayList<>();

    public LifeItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * must notify the adapter for rows to refresh; passing null makes getCount throw.
     */
    public void setData(ArrayList<LifeItemBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LifeItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; no holder is kept, so the views are looked up
        // by id on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.life_park_item, null);
        }
        // The distance is recomputed on each bind, with arguments in this order: park latitude,
        // park longitude, then user latitude and longitude.
        LifeItemBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.life_park_item_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.life_park_item_address)).setText(item.getAddress());
        ((TextView) convertView.findViewById(R.id.life_park_item_distance)).setText(GpsUtils.gps2m(item.getLat(), item.getLng(),
                MyApplication.get().getUserinfoLat(), MyApplication.get().getUserinfoLng()));
        return convertView;
    }
}
