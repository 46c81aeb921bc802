package com.caldanor.yangling.main.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldanor.yangling.R;
import com.caldanor.yangling.main.user.bean.MyCommunicationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的投诉列表：已受理的投诉点状态可展开回复
 */
public class MyComplainAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyCommunicationBean.DataBean> dataList;

    public MyComplainAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyCommunicationBean.DataBean> data) {
        dataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_suggest_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final MyCommunicationBean.DataBean bean = dataList.get(position);
        viewHolder.title.setText(bean.getTITLE());
        viewHolder.departName.setText(bean.getDEPART_NAME());
        viewHolder.time.setText(formatDate(bean.getWRITE_DATE().getTime()));
        viewHolder.state.setText(stateText(bean.getSTATUS()));
        viewHolder.contentLimit.setText(bean.getCONTENT());
        viewHolder.contentLimit.setVisibility(View.VISIBLE);
        viewHolder.contentNoLimit.setVisibility(View.GONE);
        viewHolder.replayLayout.setVisibility(View.GONE);
        viewHolder.state.setOnClickListener(bean.getSTATUS() != 1 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.replayLayout.getVisibility() == View.GONE) {
                    viewHolder.replayLayout.setVisibility(View.VISIBLE);
                    viewHolder.contentLimit.setVisibility(View.GONE);
                    viewHolder.contentNoLimit.setVisibility(View.VISIBLE);
                    viewHolder.contentNoLimit.setText(bean.getCONTENT());
                    long time = JSON.parseObject(bean.getDEAL_DATE()).getLongValue("time");
                    viewHolder.replayTime.setText(formatDate(time));
                    viewHolder.replayContent.setText(bean.getDEAL_RESULT());
                    viewHolder.replaySection.setText(bean.getREPLAYER());
                } else {
                    viewHolder.replayLayout.setVisibility(View.GONE);
                    viewHolder.contentLimit.setVisibility(View.VISIBLE);
                    viewHolder.contentNoLimit.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private String stateText(int status) {
        switch (status) {
            case 0:
                return "未回复";
            case 1:
                return "已受理";
            case 3:
                return "审核通过";
            case 4:
                return "审核不通过";
            default:
                return "";
        }
    }

    private String formatDate(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(millis));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, departName, time, state;
        TextView contentLimit, contentNoLimit, replayTime, replayContent, replaySection;
        RelativeLayout replayLayout;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.cosult_title_tv);
            departName = (TextView) view.findViewById(R.id.complain_things);
            time = (TextView) view.findViewById(R.id.complain_time);
            state = (TextView) view.findViewById(R.id.complain_state);
            contentLimit = (TextView) view.findViewById(R.id.complain_content_tv_limit);
            contentNoLimit = (TextView) view.findViewById(R.id.complain_content_tv_no_limit);
            replayTime = (TextView) view.findViewById(R.id.complain_replay_time_tv);
            replayContent = (TextView) view.findViewById(R.id.complain_replay_content);
            replayLayout = (RelativeLayout) view.findViewById(R.id.complain_replay_rl);
            replaySection = (TextView) view.findViewById(R.id.complain_replay_section_tv);
        }
    }
}
