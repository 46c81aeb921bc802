/*
 * Lists the user's submitted suggestions, each with a date, title, department and status label,
 * and shows a shortened content view by default. Only rows whose STATUS is 1 get a clickable
 * status label. Tapping it swaps in the full content and reveals the reply block, reading the deal
 * date and reply fields at that moment. onBindViewHolder clears the listener and visibilities
 * first and hides the full-content view last, so recycled holders start collapsed. setData keeps
 * the caller's list by reference and does not notify.
 */
package com.caldanor.yangling.main.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.user.bean.MyCommunicationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MySuggestAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyCommunicationBean.DataBean> dataList;

    public MySuggestAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces only the list reference, so call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(List<MyCommunicationBean.DataBean> data) {
        dataList = null;
        dataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MyApplication.get()).inflate(R.layout.my_suggest_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final MyCommunicationBean.DataBean bean = dataList.get(position);
        // The millis from WRITE_DATE are printed as yyyy/MM/dd, the same pattern used for the
        // reply time.
        String formatDate = formatDate(bean.getWRITE_DATE().getTime());
        viewHolder.time.setText(formatDate);

        viewHolder.title.setText(bean.getTITLE());
        viewHolder.departName.setText(bean.getDEPART_NAME());

        // A recycled row starts collapsed, with no listener of the row it showed before.
        viewHolder.state.setOnClickListener(null);
        viewHolder.replayLayout.setVisibility(View.GONE);
        viewHolder.contentLimit.setVisibility(View.VISIBLE);
        // 0 shows "not replied", 1 "accepted", 3 "review passed" and 4 "review failed". Any other
        // value clears the label.
        switch (bean.getSTATUS()) {
            case 0:
                viewHolder.state.setText("未回复");
                break;
            case 1:
                viewHolder.state.setText("已受理");
                // The reply details are read on each expand rather than at bind time, so rows in
                // other states never read DEAL_DATE or DEAL_RESULT.
                viewHolder.state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewHolder.replayLayout.getVisibility() == View.GONE) {
                            viewHolder.replayLayout.setVisibility(View.VISIBLE);
                            viewHolder.contentLimit.setVisibility(View.GONE);
                            viewHolder.contentNoLimit.setVisibility(View.VISIBLE);
                            viewHolder.contentNoLimit.setText(bean.getCONTENT());
                            // DEAL_DATE holds JSON text whose time member is read as a string and
                            // then parsed as epoch milliseconds.
                            JSONObject dealDate = JSON.parseObject(bean.getDEAL_DATE());
                            String time = dealDate.get("time").toString();
                            viewHolder.replayTime.setText(formatDate(Long.parseLong(time)));
                            // Trimmed so that leading and trailing whitespace in DEAL_RESULT is
                            // not shown.
                            viewHolder.replayContent.setText(bean.getDEAL_RESULT().trim());
                            viewHolder.replaySection.setText(bean.getREPLAYER());
                        } else {
                            // Collapsing restores the shortened content and hides the full
                            // content, undoing the branch above.
                            viewHolder.replayLayout.setVisibility(View.GONE);
                            viewHolder.contentLimit.setVisibility(View.VISIBLE);
                            viewHolder.contentNoLimit.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            // Status 2 has no case, so it falls to default, which blanks the label.
            case 3:
                viewHolder.state.setText("审核通过");
                break;
            case 4:
                viewHolder.state.setText("审核不通过");
                break;
            default:
                viewHolder.state.setText("");
                break;
        }

        viewHolder.contentLimit.setText(bean.getCONTENT());
        // Done after the switch, so every row, status 1 included, is bound with the full-content
        // view hidden, matching the collapsed reply block.
        viewHolder.contentNoLimit.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private String formatDate(Long currentMillis) {
        Date mDate = new Date(currentMillis);
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        return f.format(mDate);
    }

    /**
     * Finds each row view once per holder. The reply fields are filled only by the status-1 click
     * handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        /**
         * 所属部门
         */
        TextView departName;
        TextView time;
        /**
         * 审核状态
         */
        TextView state;
        /**
         * 内容
         */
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
