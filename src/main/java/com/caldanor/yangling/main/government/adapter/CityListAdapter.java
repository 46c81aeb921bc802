/*
 * Supplies the cells of one city grid, one cell per city, and marks the cell whose title equals
 * the current city name. CityExpandableAdapter creates one instance per group and gives it the
 * name, a click listener and that group's cities. When a listener is set, a tap on a cell stores
 * that city's web region on the application object, logs the city id and passes the city to the
 * listener.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.government.bean.CityBean;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {

    /**
     * Holds a copy made in setData, so later changes to the caller's list do not reach this grid.
     */
    private ArrayList<CityBean.DataBean.ChildsBeanX.ChildsBean> cities = new ArrayList<>();
    private OnCityClickListener listener;
    /**
     * Compared with each city's title in getView to choose the highlighted cell.
     */
    private String curCityName = "";
    private Context context;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public OnCityClickListener getmCityItemOnClick() {
        return listener;
    }

    public void setmCityItemOnClick(OnCityClickListener cityItemOnClick) {
        this.listener = cityItemOnClick;
    }

    /**
     * Empties the list held so far, then keeps a copy of the caller's list. Does
     * not call notifyDataSetChanged; CityExpandableAdapter notifies after calling this.
     */
    public void setData(ArrayList<CityBean.DataBean.ChildsBeanX.ChildsBean> data) {
        this.cities.clear();
        this.cities = new ArrayList<>(data);
    }

    /**
     * Refreshes right away, because the highlight depends only on this name and each city's title.
     */
    public void setCurCityName(String curCityName) {
        this.curCityName = curCityName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // Cells are recycled: a view and holder are created only when none is passed in, and the
        // holder is kept in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.city_item, null);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        String cityName = cities.get(position).getTitle();
        // Every cell is first reset to the plain look (flag hidden, default background, gray
        // text), because a recycled view may still carry the highlight of the city it showed
        // before.
        holder.checkedFlag.setVisibility(View.INVISIBLE);
        holder.nameView.setText(cityName);
        convertView.setBackgroundResource(R.drawable.city_item_bg_shape);
        holder.nameView.setTextColor(Color.parseColor("#333333"));
        // The highlight applies only when StringUtils.isEmpty returns false for curCityName and
        // the title matches exactly.
        if(!StringUtils.isEmpty(curCityName)) {
            if (curCityName.equals(cityName)) {
                // 当前城市
                holder.nameView.setTextColor(context.getResources().getColor(R.color.icity_color_img));
                convertView.setBackgroundResource(R.drawable.city_item_bg_green_shape);
                holder.checkedFlag.setVisibility(View.VISIBLE);
            }
        }

        // The position is stored on the name view, and the click handler reads it back at tap time
        // to find the city.
        holder.nameView.setTag(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored entirely, including the region update
                // below.
                if(listener != null) {
                    int tag = (int) holder.nameView.getTag();
                    // The region is stored before the listener runs, so code in the listener can
                    // already read the new region.
                    MyApplication.get().setBannerRegionId(cities.get(tag).getWebRegion() );
                    Log.i("[政务]","ssss:" + cities.get(tag).getId());
                    listener.onCityClick(cities.get(tag));
                }
            }
        });

        return convertView;
    }

    static class CityViewHolder {
        TextView nameView;
        ImageView checkedFlag;
        RelativeLayout container;

        public CityViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.city_item_content);
            checkedFlag = (ImageView) convertView.findViewById(R.id.city_item_checked_flag);
            container = (RelativeLayout) convertView.findViewById(R.id.rl_city_item);
        }

    }



    public interface OnCityClickListener {
        void onCityClick(CityBean.DataBean.ChildsBeanX.ChildsBean cityBean);
    }
}
