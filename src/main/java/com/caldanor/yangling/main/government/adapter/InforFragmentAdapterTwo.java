/*
 * RecyclerView adapter for banner entries, showing name, time and a remote image in each row.
 * Images are built from each entry's document id and attachment name and loaded through Picasso.
 * Each row view gets this adapter as its click listener. The bound position is stored as the
 * view's tag and passed back, with the whole list, to BannerItemClickListener. upDate appends to
 * the held list, while setData swaps in the caller's list, and both refresh the view.
 */
package com.caldanor.yangling.main.government.adapter;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.government.bean.HomeBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务信息中的服务规划适配器
 */

public class InforFragmentAdapterTwo extends RecyclerView.Adapter<InforFragmentAdapterTwo.ViewHolder> implements View.OnClickListener{


    private Context context;
    private LayoutInflater inflater;
    /**
     * Either an internal list or the caller's own list. After setData or the two-argument
     * constructor, upDate appends into the caller's list.
     */
    private List<HomeBannerBean.DataBean> banners;
    private BannerItemClickListener itemClickListener=null;
    public InforFragmentAdapterTwo(Context context) {
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        this.banners = new ArrayList<>();
    }

    /**
     * A null list falls back to an empty one, so the adapter starts with no rows.
     */
    public InforFragmentAdapterTwo(Context context,List<HomeBannerBean.DataBean> data) {
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        if (data == null) {
            banners = new ArrayList<>();
        }
        else {
            banners = data;
        }
    }

    public interface BannerItemClickListener{
        void onItemClick(View v, int pos, List<HomeBannerBean.DataBean> banners);
    }

    public void setItemClickListener(BannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Ignores null. Otherwise it appends and redraws every row; for example, 4 held entries plus 2
     * passed make 6.
     */
    public void upDate(List<HomeBannerBean.DataBean> list) {
        if (list==null) return;
        MyApplication.get().logger.e(list.size());
        banners.addAll(list);
        notifyDataSetChanged();

    }
    public void setData(List<HomeBannerBean.DataBean> list) {
        if (list==null) return;
        MyApplication.get().logger.e(list.size());
        // Clears the old list only when a different list is passed, so passing the same list again
        // does not wipe it.
        if (banners != list) banners.clear();
        banners=list;
        notifyDataSetChanged();

    }

    @Override
    public InforFragmentAdapterTwo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyApplication.get().logger.e("onCreateViewHolder");
        View view=inflater.inflate(R.layout.infor_fragment_item2, parent, false);
        // One adapter-wide listener; onClick identifies the row from its tag.
        view.setOnClickListener(this);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyApplication.get().logger.e(position);
        HomeBannerBean.DataBean dataBean = banners.get(position);

        holder.titleView.setText(dataBean.getNAME());
        holder.timeView.setText(dataBean.getCTIME());
        // The tag is set on every bind, so a recycled view reports its current position.
        holder.itemView.setTag(position);
        // The image address is built by plain concatenation of DOCID and ATTACHNAME into the
        // query.
        String path="http://portal.example/icity/bsp/uploadify?action=downloadFileToServer&path="
                +dataBean.getDOCID()+"&name="+dataBean.getATTACHNAME()+"&download=no";
        // Picasso loads asynchronously and shows the default avatar drawable both while loading
        // and on error. The result is resized to 200 by 120 pixels and center-cropped to fill that
        // box.
        Picasso.with(context)
                .load(path)
                .placeholder(R.drawable.avatar_comment_default)
                .resize(200, 120)
                .centerCrop()
                .error(R.drawable.avatar_comment_default)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        MyApplication.get().logger.e(banners.size());
        // Returns 0 rather than throwing if banners is null.
        return  banners != null ? banners.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the Integer tag set in onBindViewHolder.
        if (itemClickListener!=null)itemClickListener.onItemClick(v, (Integer) v.getTag(),banners);
    }


    /**
     * Holds the two text views and the image target for one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public TextView timeView;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView= (TextView) itemView.findViewById(R.id.infor_item_title3);
            timeView= (TextView) itemView.findViewById(R.id.infor_item_time3);
            imageView= (ImageView) itemView.findViewById(R.id.infor_item_img);
        }
    }
}
