/*
 * Feeds an expandable list of city groups: each group row shows the group's title, and its one
 * child row is a grid of that group's cities. setData replaces the group list and refreshes at
 * once, while setCurCityName only stores the name, so the name takes effect the next time a child
 * row is built. Each getChildView builds a fresh grid row with a new CityListAdapter and hands it
 * the current city name, the click listener held here and the group's cities. The grid adapter
 * then does the highlighting and click handling.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.view.NoScrollGridView;
import com.caldanor.yangling.main.government.bean.CityBean;

import java.util.ArrayList;

public class CityExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * One entry per group row. After setData this is the caller's own list, so changes the caller
     * makes to it show up on the next refresh.
     */
    private ArrayList<CityBean.DataBean.ChildsBeanX> cities = new ArrayList<>();
    /**
     * These hold only the grid and adapter of the child row built most recently, because each
     * getChildView call replaces both.
     */
    private CityListAdapter childAdapter;
    private Context context;
    private NoScrollGridView gridView;
    /**
     * Passed on to every grid adapter. With the one-argument constructor it stays null, and taps
     * on grid cells then do nothing.
     */
    private CityListAdapter.OnCityClickListener listener;
    private String curCityName = "";

    public CityExpandableAdapter(Context context) {
        this.context = context;
    }

    public CityExpandableAdapter(Context context, CityListAdapter.OnCityClickListener listerner) {
        this.context = context;
        this.listener = listerner;
    }

    /**
     * Keeps the caller's list itself after emptying the list held so far, unless it is the same list.
     */
    public void setData(ArrayList<String> titles, ArrayList<CityBean.DataBean.ChildsBeanX> datas) {
        if (this.cities != datas) {
            this.cities.clear();
        }
        this.cities = datas;
        notifyDataSetChanged();
    }

    public void setCurCityName(String curCityName) {
        this.curCityName = curCityName;
    }

    @Override
    public int getGroupCount() {
        return cities.size();
    }

    // every group shows all of its cities in a single grid child
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each group has a single child, so childPosition is 0 here. The result is therefore the
        // group's first city, not the list the grid shows.
        return cities.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new group row.
        View view = View.inflate(context, R.layout.expandable_parent_item_new, null);
        TextView textView = (TextView) view.findViewById(R.id.expand_city_parent_new);
        MyApplication.get().logger.e(cities.size());
        textView.setText(cities.get(groupPosition).getTitle());
        cities.get(groupPosition).getTitle();
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new grid row and adapter are built on every call instead of reusing convertView, so
        // the grid picks up the latest curCityName and listener whenever a group is expanded
        // again.
        convertView = View.inflate(context, R.layout.expandable_child_item, null);
        gridView = (NoScrollGridView) convertView.findViewById(R.id.expand_city_item);
        childAdapter = new CityListAdapter(context);
        // The cast to ArrayList is needed because CityListAdapter.setData takes an ArrayList; that
        // method then copies the list.
        ArrayList<CityBean.DataBean.ChildsBeanX.ChildsBean> datas = (ArrayList<CityBean.DataBean.ChildsBeanX.ChildsBean>) cities.get(groupPosition).getChilds();
        childAdapter.setCurCityName(curCityName);
        childAdapter.setmCityItemOnClick(listener);
        childAdapter.setData(datas);
        gridView.setAdapter(childAdapter);
        childAdapter.notifyDataSetChanged();
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
