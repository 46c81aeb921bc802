package com.caldanor.yangling.main.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.bean.NoticeType;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.view.MsgBadgeView;
import com.caldanor.yangling.main.common.MessageSubListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per notice type with its icon, push time, name and unread-count badge. Tapping a
 * row opens the sub-list for that type.
 */
public class MessageRvAdapter extends RecyclerView.Adapter<MessageRvAdapter.MessageViewHolder> {

  private Context context;

  private List<NoticeType.ResultBean> items = new ArrayList<>();

  public MessageRvAdapter(Context context) {
    this.context = context;
  }

  /**
   * Keeps the given list object itself rather than a copy, then redraws every row.
   */
  public void setData(List<NoticeType.ResultBean> arraylist) {
    items = arraylist;
    notifyDataSetChanged();
  }

  @Override public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    return new MessageViewHolder(layoutInflater.inflate(R.layout.message_item_new, null));
  }

  @Override public void onBindViewHolder(MessageViewHolder holder, int position) {
    final NoticeType.ResultBean itemBean = items.get(position);
    // The icon is chosen by the type string; only "gov", "sys", "ops" and "pers" set one.
    switch (itemBean.getType()) {
      case "gov":
        holder.iconView.setImageResource(R.drawable.msg_type_gov_new);
        break;
      case "sys":
        holder.iconView.setImageResource(R.drawable.msg_type_sys_new);
        break;
      case "ops":
        holder.iconView.setImageResource(R.drawable.msg_type_ops_new);
        break;
      case "pers":
        holder.iconView.setImageResource(R.drawable.msg_type_pers_new);
        break;
    }
    holder.timeView.setText(DateUtils.getDataFromLong(itemBean.getPushtime()));
    holder.titleView.setText(itemBean.getTypeName());
    holder.contentView.setText(itemBean.getMsgName());
    holder.badge.setTargetView(holder.imageLayout);
    holder.badge.setBackgroundResource(R.drawable.notice_badge_shape);
    // Concatenation turns the count into text. An int passed straight to setText would be read as
    // a string resource id.
    holder.badge.setText("" + itemBean.getCounts());
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // context must be an Activity here, because the sub-list is started for a result with
        // request code 104. Type and typeName go along as extras under those keys.
        Intent intent = new Intent(context, MessageSubListActivity.class);
        intent.putExtra("type", itemBean.getType());
        intent.putExtra("typeName", itemBean.getTypeName());
        ((Activity) context).startActivityForResult(intent, 104);
      }
    });
  }

  @Override public int getItemCount() {
    return items.size();
  }

  class MessageViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout itemLayout;

    ImageView iconView;

    TextView titleView;

    TextView timeView;

    TextView contentView;

    RelativeLayout imageLayout;

    /**
     * Built from the adapter's context.
     */
    MsgBadgeView badge = new MsgBadgeView(context);

    public MessageViewHolder(View itemView) {
      super(itemView);
      itemLayout = (RelativeLayout) itemView.findViewById(R.id.message_rl);
      iconView = (ImageView) itemView.findViewById(R.id.comment_item_header);
      titleView = (TextView) itemView.findViewById(R.id.comment_item_title);
      timeView = (TextView) itemView.findViewById(R.id.comment_item_time);
      contentView = (TextView) itemView.findViewById(R.id.comment_item_content);
      imageLayout = (RelativeLayout) itemView.findViewById(R.id.comment_image_rll);
    }
  }
}
