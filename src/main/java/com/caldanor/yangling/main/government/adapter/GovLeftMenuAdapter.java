/*
 * Backs a left-hand menu of named GovItemBean entries and colours the entry at the selected index.
 * The caller chooses the selection with setPosition and then has to refresh, because setPosition
 * only stores the index. Rows are recycled through a holder kept in the view's tag.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.government.bean.GovItemBean;

import java.util.List;

public class GovLeftMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, kept without copying.
     */
    private List<GovItemBean> menuItems;
    /**
     * The selected index. It defaults to 0, so the first entry is highlighted until setPosition is
     * called.
     */
    private int position;


    public GovLeftMenuAdapter(Context context, List<GovItemBean> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int index) {
        return menuItems.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public void setPosition(int position){
        this.position = position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        GovItemBean leftMenu = menuItems.get(index);
        LeftMenuViewHolder leftMenuViewHolder;
        // Creates the view and holder only when no recycled view is passed in.
        if (convertView == null) {
            leftMenuViewHolder = new LeftMenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gov_list_left_item, null);
            leftMenuViewHolder.title = (TextView) convertView.findViewById(R.id.gov_list_left_tv);
            leftMenuViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.gov_list_left_rl);
            convertView.setTag(leftMenuViewHolder);
        } else {
            leftMenuViewHolder = (LeftMenuViewHolder) convertView.getTag();
        }
        // highlight the selected menu entry
        if(position==index){
            leftMenuViewHolder.title.setTextColor(context.getResources().getColor(R.color.icity_color_img));
        }else{
            // Other rows are set back to gray so a recycled row that was highlighted does not stay
            // highlighted.
            leftMenuViewHolder.title.setTextColor(context.getResources().getColor(R.color.commonFontGray));
        }
        // The text is set only when StringUtils.isEmpty returns false for the name.
        if (!StringUtils.isEmpty(leftMenu.getName())) {
            leftMenuViewHolder.title.setText(leftMenu.getName());
        }
        return convertView;
    }

    class LeftMenuViewHolder {
        TextView title;
        RelativeLayout container;
    }
}
