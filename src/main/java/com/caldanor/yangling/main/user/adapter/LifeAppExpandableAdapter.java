/*
 * Adapts a list of AddAppBeanNew groups for an expandable list in which each group shows its name
 * as a header and has exactly one child row, a NoScrollGridView of that group's apps. Group rows
 * and child rows reuse recycled views through the GroupHolder and ChildHolder tags. Each
 * child-view call pads the group's own list to a multiple of four. It then builds a fresh
 * AppGridAdapter over that list and hands it the shared click callback.
 */
package com.caldanor.yangling.main.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.view.NoScrollGridView;
import com.caldanor.yangling.main.user.bean.AddAppBeanNew;

import java.util.ArrayList;
import java.util.List;

public class LifeAppExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Passed unchanged to every AppGridAdapter built in getChildView, so one listener receives
     * clicks from every group's grid.
     */
    public AppGridAdapter.OnAppClickListener callback;
    private Context context;
    private List<AddAppBeanNew> groups = new ArrayList<>();

    public LifeAppExpandableAdapter(Context context, List<AddAppBeanNew> list, AppGridAdapter.OnAppClickListener callback) {
        this.context = context;
        // Keeps the caller's list reference in place of the empty initial ArrayList, so padding in
        // getChildView changes the caller's group lists too.
        this.groups = list;
        this.callback = callback;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, because a group's whole app list is drawn inside a single grid row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only child index 0 exists, so this returns the group's first app entry.
        return groups.get(groupPosition).getList().get(childPosition);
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
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_life_parent_item, null);
            holder = new GroupHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.life_home_parent_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.nameView.setText(groups.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_life_child_item, null);
            holder = new ChildHolder();
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.life_app_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // pad the group's list so the grid fills complete rows of 4
        int rem = groups.get(groupPosition).getList().size() % 4;
        // Example: a group with 6 apps gives rem 2, so two entries are appended and the list
        // reaches 8. Once padded, rem is 0 on later calls and nothing more is added.
        if (rem > 0) {
            for (int k = 0; k < 4 - rem; k++) {
                AddAppBeanNew.ListEntity listEntity = (AddAppBeanNew.ListEntity) new AddAppBeanNew().getList();
                groups.get(groupPosition).getList().add(listEntity);
            }
        }

        // A new grid adapter is created on every bind, even for a recycled view, so the grid shows
        // the group at this position.
        AppGridAdapter adapter = new AppGridAdapter(context, groups.get(groupPosition).getList());
        adapter.setCallback(callback);
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupHolder {
        TextView nameView;
    }

    static class ChildHolder {
        NoScrollGridView gridView;
    }
}
