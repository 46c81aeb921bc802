/*
 * RecyclerView adapter for matter entries, showing the name and owning organization in each row.
 * It keeps its own list: setData replaces the contents with the given items, and addData appends
 * them. Both redraw every row. Row clicks go through the adapter, which reads the position from
 * the view's tag and reports it, with the full list, to MatterItemClickListener.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.bean.MatterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务办事中的适配器
 */

public class MatterAdapter extends RecyclerView.Adapter<MatterAdapter.MatterViewHolder> implements View.OnClickListener {

    /**
     * Internal list that callers' items are copied into, so callers' lists are never held.
     */
    private List<MatterBean.DataBean> matters = new ArrayList<>();
    /**
     * Static, so every instance shares whichever context the most recently constructed adapter
     * stored.
     */
    public static Context context;
    private MatterItemClickListener itemClickListener = null;

    public MatterAdapter(Context context) {
        // Stores the application context rather than the given one. A null context is stored as
        // null.
        this.context = context == null ? null : context.getApplicationContext();
    }


    public void setData(List<MatterBean.DataBean> list) {
        if (list == null) return;
        // Clears and then copies, so later changes to the passed list are not seen here.
        matters.clear();
        matters.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Ignores null. Otherwise it appends; for example, 20 held entries plus 20 passed make 40.
     */
    public void addData(List<MatterBean.DataBean> list) {
        if (list == null) return;
        matters.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public MatterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context, not the stored static one.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.matter_item, viewGroup, false);
        MatterViewHolder viewHolder = new MatterViewHolder(itemView);
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MatterViewHolder holder, int i) {
        MatterBean.DataBean data = matters.get(i);
        holder.titleView.setText(data.getNAME());
        // The label is joined to the organization name with no separator.
        holder.deptView.setText("所属机构" + data.getORG_NAME());

        // The position tag is reset on every bind, so recycled rows report the right index.
        holder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return matters.size();
    }

    @Override
    public void onClick(View view) {

        // The cast relies on the Integer tag set in onBindViewHolder.
        if (itemClickListener != null) itemClickListener.onItemClick(view, (Integer) view.getTag(), matters);
    }

    public interface MatterItemClickListener {
        void onItemClick(View v, int pos, List<MatterBean.DataBean> matterList);
    }

    public void setItemClickListener(MatterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class MatterViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView deptView;

        public MatterViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.matter_item_title);
            this.deptView = (TextView) itemView.findViewById(R.id.matter_item_dp);
        }
    }
}
