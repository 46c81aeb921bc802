/*
 * RecyclerView adapter for notice entries, showing name and time in each row. Each row view gets
 * this adapter as its click listener. The bound position is stored as the view's tag and passed
 * back, with the whole list, to NoticeItemClickListener. upDate appends to the held list, while
 * setData swaps in the caller's list, and both refresh the view.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.NoticeCountList;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务信息界面中的咨讯的适配器
 */

public class InforFragmentAdapterOne extends RecyclerView.Adapter<InforFragmentAdapterOne.ViewHolder> implements View.OnClickListener{


    private Context context;
    private LayoutInflater inflater;
    /**
     * Either an internal list or the caller's own list. After setData or the two-argument
     * constructor it is the caller's list, so a later upDate appends into that list.
     */
    private List<NoticeCountList.DataBean> notices;
    private NoticeItemClickListener itemClickListener=null;
    public InforFragmentAdapterOne(Context context) {
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        notices = new ArrayList<>();
    }

    /**
     * A null list falls back to an empty one, so getItemCount starts at 0.
     */
    public InforFragmentAdapterOne(Context context, List<NoticeCountList.DataBean> data) {
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        if (data == null) {
            notices = new ArrayList<>();
        }
        else {
            notices = data;
        }
    }

    public interface NoticeItemClickListener{
        void onItemClick(View v, int pos, List<NoticeCountList.DataBean> notices);
    }

    public void setItemClickListener(NoticeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Ignores null. Otherwise it appends and redraws every row; for example, 10 held entries plus
     * 5 passed make 15.
     */
    public void upDate(List<NoticeCountList.DataBean> list) {
        if (list==null) return;
        MyApplication.get().logger.e(list.size());
        notices.addAll(list);
        notifyDataSetChanged();

    }
    public void setData(List<NoticeCountList.DataBean> list) {
        if (list==null) return;
        MyApplication.get().logger.e(list.size());
        // Clears the old list before replacing it. The check skips the clear when the same list is
        // passed again, since clearing would empty the very data being set.
        if (notices != list) notices.clear();
        notices=list;
        notifyDataSetChanged();

    }

    @Override
    public InforFragmentAdapterOne.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyApplication.get().logger.e("onCreateViewHolder");
        View view=inflater.inflate(R.layout.infor_fragment_item1, parent, false);
        // One adapter-wide listener is attached to every row. The row is identified by the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyApplication.get().logger.e(position);
        NoticeCountList.DataBean dataBean = notices.get(position);

        holder.titleView.setText(dataBean.getNAME());
        holder.timeView.setText(dataBean.getCTIME());
        // The tag is refreshed on every bind, so a recycled view reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        MyApplication.get().logger.e(notices.size());
        // Returns 0 rather than throwing if notices is null.
        return  notices != null ? notices.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the Integer tag set in onBindViewHolder.
        if (itemClickListener!=null)itemClickListener.onItemClick(v, (Integer) v.getTag(),notices);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView= (TextView) itemView.findViewById(R.id.infor_item_title);
            timeView= (TextView) itemView.findViewById(R.id.infor_item_time);
        }
    }
}
