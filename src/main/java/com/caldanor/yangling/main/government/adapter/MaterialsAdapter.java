/*
 * Lists material names as rows, each with a delete button, and reports delete taps to a registered
 * listener. The adapter keeps the caller's list itself, or a new empty one for null, both at
 * construction and in upData. getView tags each delete button with its row position and sets the
 * adapter as its click handler. onClick reads that tag back, hands the position to the listener
 * and refreshes.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料列表适配器
 */
public class MaterialsAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * 材料数据
     */
    private List<String> materials;
    private OnDeleteClickListener deleteListener;
    private int maxCount = 0;
    private Context context = null;

    public MaterialsAdapter(Context context, List<String> materials, int maxCount) {
        this.maxCount = maxCount;

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        if (materials != null) {
            this.materials = materials;
        } else {
            this.materials = new ArrayList<>();
        }
    }

    /**
     * 更新材料数据
     */
    public void upData(List<String> materials) {
        // The incoming list, null included, is logged through the application's logger before it
        // is taken.
        MyApplication.get().logger.e(materials);
        if (materials != null) {
            this.materials = materials;
        } else {
            this.materials = new ArrayList<>();

        }
        notifyDataSetChanged();
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        //如果没有提交的材料，则没有创建对应的材料文件条目
        return materials != null ? materials.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MaterialViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout parameters from the
            // parent without adding the view to it.
            convertView = inflater.inflate(R.layout.materials_item, parent, false);

            holder = new MaterialViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (MaterialViewHolder) convertView.getTag();

        }

        //每个item显示对应的材料的名称
        holder.name.setText(materials.get(position));

        //为删除按钮设置item的位置
        holder.deleteButton.setTag(position);
        // The tag is rewritten on each bind, so a recycled button always carries the position of
        // the row it now shows.
        holder.deleteButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // setDeleteListener must be called before any delete tap, because the listener is used
        // without a null check. Since the adapter shares the caller's list, removing the entry
        // from that list in the callback is what the following refresh shows.
        int position = (int) v.getTag();
        deleteListener.onMaterItemDeleteClick(position);
        notifyDataSetChanged();
    }

    public interface OnDeleteClickListener {
        public void onMaterItemDeleteClick(int position);
    }

    /**
     * 材料列表item视图
     */
    private static class MaterialViewHolder {

        TextView name;//item名称
        ImageView deleteButton;//删除按钮

        public MaterialViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(R.id.materials_item_name);
            deleteButton = (ImageView) itemView.findViewById(R.id.materials_item_delete);
        }
    }
}
