/*
 * Shows notices as rows with a title and a time, and opens a news-detail screen when a row is
 * tapped. setData stores the given list as it is and refreshes. getView reuses rows through a
 * holder in the tag and sets a new click listener on each bind.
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

public class NoticeAdapter extends BaseAdapter {
    private List<NoticeCountList.DataBean> notices = new ArrayList<>();
    private Context context;

    public NoticeAdapter(Context context) {
        this.context = context;

    }

    public void setData(List<NoticeCountList.DataBean> list) {
        // The list is kept by reference and may be null, in which case getCount reports no rows.
        notices = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_main_news, null);
            holder = new NewsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }
        holder.title.setText(notices.get(position).getNAME());
        holder.time.setText(notices.get(position).getCTIME());
        // The listener looks up the notice by position only when tapped, so it reads whichever
        // list is current at that moment. The detail screen receives the notice name under
        // infor_title and its ID under item_id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("infor_title", notices.get(position).getNAME());
                intent.putExtra("item_id", notices.get(position).getID());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the title and time views, found once per inflated row.
     */
    static class NewsViewHolder {
        TextView title;
        TextView time;


        public NewsViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_news_title);
            time = (TextView) view.findViewById(R.id.tv_news_time);
        }
    }

}
