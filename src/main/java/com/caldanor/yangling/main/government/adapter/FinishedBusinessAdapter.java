/*
 * RecyclerView adapter for finished business items. It binds date, item name, department and
 * number into the same row layout as BusinessComplaintAdapter, and the row button opens
 * AppraiseActivity for that item. setData stores the caller's list without notifying the view.
 * items must be set before the list is laid out, because getItemCount reads it directly.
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
import com.caldanor.yangling.main.government.AppraiseActivity;
import com.caldanor.yangling.main.user.bean.MyBusiness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description： 办件评价列表
 *
 */

public class FinishedBusinessAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, so it is not copied.
     */
    private List<MyBusiness.DataBean> items;
    private Context context;

    public FinishedBusinessAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the reference, so the caller must trigger a refresh.
     */
    public void setData(List<MyBusiness.DataBean> items) {
        this.items = null;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(MyApplication.get()).inflate(R.layout.business_appraise_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Captured final so each row's click sends the item bound at that moment. A recycled
        // holder gets a fresh listener on every bind.
        final   MyBusiness.DataBean bean = items.get(position);

        // Dates show as yyyy-MM-dd with dashes, unlike the slashes used by
        // BusinessComplaintAdapter.
        vh.timeView.setText(formatDate(bean.getSBSJ().getTime()));
        vh.titleView.setText(bean.getSBXMMC());
        vh.sectionView.setText(bean.getSJDW()); //设置科（部门）室的名字
        vh.numberView.setText(bean.getSXBM()); //设置编号
        // The button text is left as the layout defines it.
        vh.appraiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppraiseActivity.class);
                intent.putExtra("data", bean);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The value is used as epoch milliseconds and formatted in the device's default time zone.
     */
    private String formatDate(Long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Caches the row views by the same ids as BusinessComplaintAdapter's holder, since both use
     * one layout.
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
