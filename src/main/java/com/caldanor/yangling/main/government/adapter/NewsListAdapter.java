/*
 * Lists news notices by name and time and opens a detail page for the tapped notice. setData keeps
 * the caller's list and refreshes. A null list is allowed and shows no rows. Each tap starts
 * NewsDetailActivity with the notice's name and id as extras.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.bean.NoticeCountList;
import com.caldanor.yangling.main.government.whactivity.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeCountList.DataBean> news = new ArrayList<>();

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NoticeCountList.DataBean> list) {
        this.news = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check lets setData(null) empty the list, since getView is not asked for rows
        // when the count is 0.
        return news == null ? 0 : news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        // A view and holder are created only when no recycled view is passed in; otherwise the
        // holder is read back from the view's tag.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_main_news, null);
            holder = new NewsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        holder.titleView.setText(news.get(position).getNAME());
        holder.timeView.setText(news.get(position).getCTIME());

        // Replaced on every bind. It reads the list at tap time with the position this row was
        // last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("infor_title", news.get(position).getNAME());
                intent.putExtra("item_id", news.get(position).getID());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class NewsViewHolder{
        TextView titleView;
        TextView timeView;

        public NewsViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tv_news_title);
            timeView = (TextView) convertView.findViewById(R.id.tv_news_time);
        }
    }
}
