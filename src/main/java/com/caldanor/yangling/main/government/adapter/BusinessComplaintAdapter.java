/*
 * RecyclerView adapter listing complaint records, each row showing date, item name, department and
 * number. Each row has a button that opens ComplaintActivity with that record as the "data" extra.
 * setData must be called before the list is laid out, because getItemCount and onBindViewHolder
 * read items directly. setData does not notify the view, so the caller refreshes it after changing
 * the list.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.government.ComplaintActivity;
import com.caldanor.yangling.main.user.bean.ComplaintBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 投诉历史的适配器
 */

public class BusinessComplaintAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, so later changes the caller makes show up on the next
     * bind.
     */
    private List<ComplaintBean.DataBean> items;
    private Context context;

    public BusinessComplaintAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference and does not notify the view.
     */
    public void setData(List<ComplaintBean.DataBean> items) {
        this.items = null;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context. The row layout is shared with
        // FinishedBusinessAdapter.
        View itemView = LayoutInflater.from(MyApplication.get()).inflate(R.layout.business_appraise_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final ComplaintBean.DataBean bean = items.get(position);

        // The value from getSBSJ().getTime() is passed to new Date in formatDate, so it is treated
        // as epoch milliseconds.
        vh.timeView.setText(formatDate(items.get(position).getSBSJ().getTime()));  //设置时间
        vh.titleView.setText(items.get(position).getSXMC());   //事项名称

        vh.sectionView.setText(items.get(position).getSJDW());   //设置科（部门）室的名字
        vh.numberView.setText(items.get(position).getSXBM()); //设置编号

        // Relabels the shared row button for complaints, whereas FinishedBusinessAdapter keeps the
        // layout's own text.
        vh.appraiseButton.setText("投诉");
        vh.appraiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ComplaintActivity.class);
                // The record goes in as an extra, which compiles only because DataBean is
                // Serializable or Parcelable.
                intent.putExtra("data", bean);
                // No new-task flag is set, so context must be an Activity for this start to work.
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Formats as yyyy/MM/dd in the device's default time zone. A timestamp near midnight can
     * therefore show different days on devices set to different zones.
     */
    private String formatDate(Long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }


    /**
     * Caches the five row views. appraiseButton is a TextView acting as the button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView numberView;
        TextView sectionView;
        TextView timeView;
        TextView appraiseButton;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.business_appraise_title_tv);
            numberView = (TextView) itemView.findViewById(R.id.business_appraise_number_tv);
            sectionView = (TextView) itemView.findViewById(R.id.business_appraise_section_tv);
            timeView = (TextView) itemView.findViewById(R.id.collection_time_tv);
            appraiseButton = (TextView) itemView.findViewById(R.id.appraise_tv);
        }
    }
}
