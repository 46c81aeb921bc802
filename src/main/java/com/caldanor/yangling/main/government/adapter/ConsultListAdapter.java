/*
 * Lists a user's consultations and complaints. Each row shows a type icon, a title, an answered
 * badge, the creation time and the content. The showIcon flag, fixed at construction, decides for
 * all rows whether the type icon appears at all. setData replaces the list with the caller's own
 * list and refreshes at once. Views are recycled through a holder kept in the view's tag, so every
 * field and style is set anew on each bind.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.view.TimeTextView;
import com.caldanor.yangling.main.government.bean.ConsultBean;

import java.util.ArrayList;

public class ConsultListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so that getCount is 0 before setData; setData then stores the caller's list,
     * not a copy.
     */
    private ArrayList<ConsultBean.ItemsEntity> items = new ArrayList<>();
    /**
     * When false, the icon is hidden on every row and the item's type is not looked at.
     */
    private boolean showIcon = true;

    public ConsultListAdapter(Context context, boolean showIcon) {
        this.context = context;
        this.showIcon = showIcon;
    }

    public void setData(ArrayList<ConsultBean.ItemsEntity> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.consult_complain_item, null);
            holder = new ConsultViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConsultViewHolder) convertView.getTag();
        }

        ScreenUtils.getScreenW(context);

        ConsultBean.ItemsEntity item = items.get(position);

        if (showIcon) {
            holder.icon.setVisibility(View.VISIBLE);
            // Only the exact type "consults" gets the consult icon. Every other type, including
            // null, shows the complaint icon.
            if("consults".equals(item.getType())) {
                holder.icon.setImageResource(R.drawable.my_consult);
            } else {
                holder.icon.setImageResource(R.drawable.my_complain);
            }
        }else {
            holder.icon.setVisibility(View.GONE);

        }


        holder.title.setText(item.getTitle());
        // Only isAnswered == 1 counts as replied, and any other value shows the waiting badge.
        // Both branches set the background, colour and text, so a recycled row never keeps the
        // other state's look.
        if(item.getIsAnswered() == 1) {
            holder.isAnswered.setBackgroundResource(R.drawable.consult_yes_shape);
            holder.isAnswered.setTextColor(Color.parseColor("#FFA160"));
            holder.isAnswered.setText(context.getString(R.string.reply_already));
        } else {
            holder.isAnswered.setBackgroundResource(R.drawable.consult_no_shape);
            holder.isAnswered.setTextColor(Color.parseColor("#A6A6A6"));
            holder.isAnswered.setText(context.getString(R.string.reply_wait));
        }

        holder.time.setTime(item.getCreateTime());
        holder.content.setText(item.getContent());
        return convertView;
    }

    static class ConsultViewHolder {

        ImageView icon;
        TextView title;
        TextView isAnswered;
        TimeTextView time;
        TextView content;

        public ConsultViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.consult_complain_item_type_icon);
            title = (TextView) convertView.findViewById(R.id.consult_complain_item_title);
            isAnswered = (TextView) convertView.findViewById(R.id.consult_complain_item_isanswered);
            time = (TimeTextView) convertView.findViewById(R.id.consult_complain_item_time);
            content = (TextView) convertView.findViewById(R.id.consult_complain_item_content);
        }
    }
}
