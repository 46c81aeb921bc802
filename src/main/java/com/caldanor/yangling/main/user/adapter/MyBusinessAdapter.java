/*
 * RecyclerView adapter for the user's applications. Each row shows the title, number, section and
 * date taken from a MyBusiness.DataBean. A tap passes the position, SBLSH and CXMM to the
 * listener. Both setData and setListener must be called before use: dataList starts null, and
 * clicks call the listener without checking it.
 */
package com.caldanor.yangling.main.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.user.bean.MyBusiness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的办件列表，点击一条查询其办理进度
 */
public class MyBusinessAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyBusiness.DataBean> dataList;
    private OnItemClickListener listener;

    public MyBusinessAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyBusiness.DataBean> data) {
        // Keeps the reference and does not notify, so the caller must call notifyDataSetChanged
        // after replacing the data.
        dataList = data;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_business_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final MyBusiness.DataBean bean = dataList.get(position);
        viewHolder.title.setText(bean.getSBXMMC());
        viewHolder.number.setText(bean.getSBLSH());
        viewHolder.section.setText(bean.getSJDW());
        // The submission time's millisecond value is formatted as a date only; for example,
        // 86400000 prints 1970-01-02 in a UTC zone.
        viewHolder.time.setText(formatDate(bean.getSBSJ().getTime()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives SBLSH as id and CXMM as pwd, along with the position
                // captured at bind time.
                listener.onItenClick(position, bean.getSBLSH(), bean.getCXMM());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private String formatDate(long millis) {
        // A new SimpleDateFormat is made per call instead of a shared one, since that class is not
        // thread-safe; it uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    public interface OnItemClickListener {
        void onItenClick(int position, String id, String pwd);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder, so binding only sets their text.
         */
        TextView title, number, section, time;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.business_title_tv);
            number = (TextView) view.findViewById(R.id.business_number_tv);
            section = (TextView) view.findViewById(R.id.business_section_tv);
            time = (TextView) view.findViewById(R.id.business_time_tv);
        }
    }
}
