/*
 * Shows a feedback conversation as rows. Items whose isIsManager is true use
 * user_feedback_left_item, and the rest use user_feedback_right_item. setData replaces the
 * adapter's own list with a copy of the given items. getView inflates a new row on each call,
 * loads a round avatar, and fills in the nickname, message and time. The date pattern comes from a
 * string resource read once in the constructor.
 */
package com.caldanor.yangling.main.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.CircleTransform;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.user.bean.FeedbackBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    /**
     * Built once from the date_format1 resource in the constructor and reused by every getView
     * call.
     */
    SimpleDateFormat dateFormat = null;

    public FeedbackAdapter(Context context) {
        super();
        this.context = context;
        this.dateFormat = new SimpleDateFormat(context.getString(R.string.date_format1));

    }

    /**
     * Owned by the adapter. setData copies into it, so changing the caller's list afterwards does
     * not change what is shown.
     */
    private ArrayList<FeedbackBean.ItemsEntity> items = new ArrayList<FeedbackBean.ItemsEntity>();

    /**
     * Clears and then adds, so passing an empty list empties the adapter. It does not call
     * notifyDataSetChanged, so the caller must trigger the refresh.
     */
    public void setData(ArrayList<FeedbackBean.ItemsEntity> itemsEntities) {
        this.items.clear();
        this.items.addAll(itemsEntities);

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

        // The holder only gathers this row's four views for the current call.
        FeedbackViewHolder holder = new FeedbackViewHolder();
        FeedbackBean.ItemsEntity itemsEntity = items.get(position);
        View contentView = null;

        if (itemsEntity.isIsManager()) {
            contentView = LayoutInflater.from(context).inflate(R.layout.user_feedback_left_item, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.user_feedback_right_item, null);
        }
        holder.avatar = (ImageView) contentView.findViewById(R.id.iv_feedback_userimage);
        holder.nameText = (TextView) contentView.findViewById(R.id.tv_feedback_username);
        holder.msgText = (TextView) contentView.findViewById(R.id.tv_feedback_msg);
        holder.timeText = (TextView) contentView.findViewById(R.id.tv_feedback_time);

        // Appending to an empty string turns the value into a String before the checks below.
        String imgUrl = "" + itemsEntity.getImgUrl();
        // With no image URL, manager rows and user rows get different built-in avatars.
        if (StringUtils.isEmpty(imgUrl)) {
            if (itemsEntity.isIsManager()) {
                holder.avatar.setImageResource(R.drawable.feedback_manager_header);
            } else {
                holder.avatar.setImageResource(R.drawable.feedback_default);
            }

        } else {
            // URLs starting with http load as given, and anything else is treated as a
            // portal-relative path. Both branches crop the image with CircleTransform and show
            // feedback_default while loading and on error.
            if (imgUrl.startsWith("http")) {
                Picasso.with(context).load(imgUrl)
                        .placeholder(R.drawable.feedback_default)
                        .error(R.drawable.feedback_default)
                        .transform(new CircleTransform())
                        .into(holder.avatar);
            } else {
                Picasso.with(context).load("http://portal.example/icity" + imgUrl)
                        .placeholder(R.drawable.feedback_default)
                        .error(R.drawable.feedback_default)
                        .transform(new CircleTransform())
                        .into(holder.avatar);
            }
        }
        holder.nameText.setText(itemsEntity.getNickName());
        holder.msgText.setText(itemsEntity.getMsg());
        if (dateFormat != null) {
            // createTime is epoch milliseconds, formatted with the resource pattern.
            holder.timeText.setText(dateFormat.format(new Date(itemsEntity.getCreateTime())));
        }

        return contentView;
    }


    class FeedbackViewHolder {

        ImageView avatar;

        TextView nameText;

        TextView msgText;

        TextView timeText;


    }
}
