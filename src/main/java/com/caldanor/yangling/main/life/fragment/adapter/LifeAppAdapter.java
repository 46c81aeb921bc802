/*
 * Feeds an ExpandableListView from a list of groups, each a CityGroupBean holding the apps under
 * it. Group rows show only the group name. Child rows show an icon, name and description, load the
 * icon with Picasso from a fixed host plus the app's relative image path, and on tap copy the
 * app's fields into an IcityBean handed to MyApplication.clickEvent. Ids are plain positions, and
 * hasStableIds returns false.
 */
package com.caldanor.yangling.main.life.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.bean.IcityBean;
import com.caldanor.yangling.main.life.fragment.LifeListBean;
import com.caldanor.yangling.main.life.fragment.bean.CityGroupBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 生活应用目录：每组一行组名，组下每个应用一行；点击应用经 MyApplication.clickEvent 打开
 */
public class LifeAppAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CityGroupBean> groups;

    public LifeAppAdapter(Context context, List<CityGroupBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's list on each call; CityGroupBean starts that list empty, so a group
        // without apps gives 0 unless setList was given null.
        return groups.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which this adapter allows because hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.life_app_group_item, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.life_app_group_name);
        nameView.setText(groups.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.life_app_child_item, null);
        }
        // Declared final so the click listener created below captures this row's app.
        final LifeListBean app = groups.get(groupPosition).getList().get(childPosition);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.life_app_child_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.life_app_child_name);
        TextView descView = (TextView) convertView.findViewById(R.id.life_app_child_desc);
        nameView.setText(app.getName());
        descView.setText(app.getDescription());
        // When StringUtils.isEmpty reports the image path empty, the default icon is set at once
        // instead of requesting the bare host URL.
        if (StringUtils.isEmpty(app.getImgUrl())) {
            iconView.setImageResource(R.drawable.icon_default);
        } else {
            // The path is appended to the host string as is, so "/img/a.png" becomes
            // ".../icity/img/a.png"; the default icon also shows while loading and if the load
            // fails.
            Picasso.with(context).load("http://gov-service.example/icity" + app.getImgUrl())
                    .placeholder(R.drawable.icon_default).error(R.drawable.icon_default).into(iconView);
        }
        // A fresh listener is set on every bind; otherwise a recycled row would still open the app
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IcityBean data = new IcityBean();
                data.setId(app.getId());
                data.setType(app.getType());
                // The app's module is stored as code, and comefrom is always HomePageLifeFragment,
                // whichever screen hosts this adapter.
                data.setCode(app.getModule());
                data.setComefrom("HomePageLifeFragment");
                data.setName(app.getName());
                data.setGotoUrl(app.getGotoUrl());
                MyApplication.get().clickEvent(data, context);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
