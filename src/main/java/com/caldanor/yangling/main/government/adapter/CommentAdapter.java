/*
 * Binds evaluation records to list rows, showing the reviewer name, a satisfaction label coloured
 * by star level, a short creation time and the comment text. setData copies the given records into
 * the adapter's own list and refreshes. getView reads from that list by position and reuses row
 * views through a holder kept in each view's tag.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.bean.WHCommentListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter{

    private Context context;
    /**
     * Owned by the adapter; setData replaces its contents rather than the reference, so later
     * edits to the caller's list are not seen here.
     */
    private ArrayList<WHCommentListBean.DataBean> comments=new ArrayList<>();
    public CommentAdapter(Context context){
       this.context=context;
    }
    public void setData(List<WHCommentListBean.DataBean> list){
        comments.clear();
        comments.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
       return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A new row is inflated and its four text views are looked up once; recycled rows get the
        // same holder back from the tag.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_invaluate,null);
            holder=new CommentViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (CommentViewHolder) convertView.getTag();
        }
        // Only an exactly empty name shows the anonymous-review label.
        if("".equals(comments.get(position).getNAME())){
            holder.userName.setText("匿名评价");
        }else {
            holder.userName.setText(comments.get(position).getNAME());
        }
        int level=5;
        try{
          level=comments.get(position).getSTAR_LEVEL();
        }catch (Exception e){
            //获取星级失败时按默认5星处理
        }
        // The star level is an int, so each branch matches a single value. For example, 3 falls
        // into the third branch and shows the basically-satisfied label. A value above 5 sets
        // neither text nor colour, so a recycled row keeps its earlier label.
        if(level<=1){
           holder.level.setText("非常不满意");
            holder.level.setTextColor(Color.parseColor("#ee6f5e"));
        }else if(level<=2&&level>1){
            holder.level.setText("不满意");
            holder.level.setTextColor(Color.parseColor("#ee6f5e"));
        }else if(level<=3&&level>2){
            holder.level.setText("基本满意");
            holder.level.setTextColor(Color.parseColor("#0059b2"));
        }else if(level<=4&&level>3){
            holder.level.setTextColor(Color.parseColor("#5aa65e"));
            holder.level.setText("满意");
        }else if(level<=5&&level>4){
            holder.level.setTextColor(Color.parseColor("#5aa65e"));
            holder.level.setText("非常满意");
        }
      // The creation date becomes milliseconds and is printed as month-day hour:minute in the
      // device's default time zone, e.g. 5 March at 14:07 shows as 03-05 14:07.
      Long time=  comments.get(position).getCREATOR_DATE().getTime();
        try {
            holder.time.setText(transferFormat(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.content.setText(comments.get(position).getEVALUATE_CONTENT());
        return convertView;
    }
        public String  transferFormat(Long long_time) throws ParseException {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
            String time=formatter.format(new Date(long_time));
            return time;

        }
    /**
     * Caches the row's four text views so findViewById runs only when a row is first inflated.
     */
    static class CommentViewHolder{
        TextView userName;
        TextView level;
        TextView time;
        TextView content;
        public CommentViewHolder(View view) {
            userName = (TextView) view.findViewById(R.id.tv_invalute_user_name);
            level = (TextView) view.findViewById(R.id.tv_invalute_level);
            time = (TextView) view.findViewById(R.id.tv_invalute_time);
            content = (TextView) view.findViewById(R.id.tv_invalute_content);
        }
    }
}
