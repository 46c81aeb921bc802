/*
 * Binds NoticeSubList items to RecyclerView rows showing push time and message name, and opens the
 * message's target when the text is tapped. Binding an unread item (isRead 0) sends a setMsgSign
 * request. On code 90502 the item is set to read, the host MessageSubListActivity's isModified
 * flag is set, and every row is refreshed. Items whose open value is not "launch" get a string
 * resource appended in a second color. Expired items (expire "1") show a toast instead of being
 * dispatched to clickEvent.
 */
package com.caldanor.yangling.main.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.NoticeSubList;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.common.MessageSubListActivity;
import com.caldanor.yangling.main.common.bean.IcityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MessageSubAdapter extends RecyclerView.Adapter<MessageSubAdapter.MessageSubViewHolder> {

  public Context context;

  private List<NoticeSubList.Result.ItemsBean> items = new ArrayList<>();

  public MessageSubAdapter(Context context) {
    this.context = context;
  }

  /**
   * Keeps the caller's list by reference and rebinds every row.
   */
  public void setData(List<NoticeSubList.Result.ItemsBean> arraylist) {
    items = arraylist;
    notifyDataSetChanged();
  }

  @Override public MessageSubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // Inflating with a null parent means the layout_* attributes on the item layout's root are not
    // applied.
    return new MessageSubViewHolder(layoutInflater.inflate(R.layout.message_sub_item_new, null));
  }

  @Override public void onBindViewHolder(MessageSubViewHolder holder, final int position) {
    NoticeSubList.Result.ItemsBean itemsBean = items.get(position);
    // The success callback sets isRead to 1 before it refreshes, so the rebind it triggers does
    // not send the request again. Until a response arrives, each rebind of a still-unread item
    // sends another request.
    if (itemsBean.getIsRead() == 0) {
      markAsRead(items.get(position).getMsgId(), position);
    }
    holder.timeView.setText(DateUtils.getDataFromLong2(itemsBean.getPushTime()));
    if ("launch".equals(itemsBean.getOpen())) {
      holder.contentView.setText(itemsBean.getMsgName());
    } else {
      // The split counts back from the end of the whole string, not from the end of the name. For
      // example, a 10-character name plus a 5-character suffix gives length 15: characters 0–9
      // take the dark gray color and 10–14 the title color.
      String tempString =
          itemsBean.getMsgName() + context.getResources().getString(R.string.msg_sublist_gotourl_text);
      SpannableStringBuilder builder = new SpannableStringBuilder(tempString);
      ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
          context.getResources().getColor(R.color.color_text_darkGray));

      ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
          context.getResources().getColor(R.color.title_text_color));
      // 末尾 5 个字符（跳转提示文字）使用标题颜色
      builder.setSpan(foregroundColorSpan, 0, tempString.length() - 5,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(foregroundColorSpan2, tempString.length() - 5, tempString.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.contentView.setText(builder);
    }
    // The item is read again from items at click time, so changes made after binding, such as
    // setIsRead, are seen.
    holder.contentView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NoticeSubList.Result.ItemsBean itemsBean = items.get(position);
        if ("1".equals(items.get(position).getExpire())) {
          ToastUtils.showShortToast(context, R.string.msg_outofdate);
        } else {
          // When isEmpty returns true, the id becomes 0. Otherwise Integer.valueOf parses it
          // and throws NumberFormatException on non-numeric text.
          int randomId =
              StringUtils.isEmpty(itemsBean.getValue().getId()) ? 0 : Integer.valueOf(
                  itemsBean.getValue().getId());
          IcityBean data = new IcityBean();
          data.setId(randomId);
          // The open field doubles as the target type, and the origin is the fixed tag "msglist".
          data.setType(itemsBean.getOpen());
          data.setComefrom("msglist");
          data.setCode(itemsBean.getValue().getCode());
          data.setIsShare(itemsBean.getValue().getIsShare());
          data.setShareUrl(itemsBean.getValue().getShareUrl());
          data.setName(itemsBean.getValue().getTitle());
          data.setGotoUrl(itemsBean.getValue().getGotoUrl());
          MyApplication.get().clickEvent(data, context);
        }
      }
    });
  }

  @Override public int getItemCount() {
    return items.size();
  }

  class MessageSubViewHolder extends RecyclerView.ViewHolder {

    TextView timeView;

    TextView contentView;

    public MessageSubViewHolder(View itemView) {
      super(itemView);
      timeView = (TextView) itemView.findViewById(R.id.comment_item_time);
      contentView = (TextView) itemView.findViewById(R.id.comment_item_content);
    }
  }

  /**
   * Sends msgId as a string parameter, and the callbacks below handle the result. position is
   * captured when the request is made, and the success handler updates the item at that index.
   */
  private void markAsRead(int id, final int position) {
    HashMap<String, String> params = new HashMap<>();
    params.put("msgId", id+"");
    new IcityRequest(true, context, "http://service-portal.example/icity/msg/setMsgSign", params) {

      @Override public void onIcityResponse(int code, String message) {
        switch (code) {
          // 90502：标记已读成功
          case 90502:
            ((MessageSubListActivity) context).isModified = true;
            items.get(position).setIsRead(1);
            notifyDataSetChanged();
            break;
          // For any other code the item stays unread, so its next bind asks again.
          default:
            break;
        }
      }

      // Failures are only logged, and the item stays unread.
      @Override public void onIcityError(Call call, Exception e) {
        MyApplication.get().logger.e(e);
      }
    };
  }
}
