/*
 * Lists the user's service evaluations in a RecyclerView, one collapsible card per entry. Each
 * bind resets the card to collapsed and fills in the date, service name, organisation name and
 * organisation id. The star ratings and the comment text are written only when the user taps the
 * header to expand the card. Each holder sets its four StarBar views to integer-only and
 * non-clickable once, so they only display ratings. setData swaps the list reference without
 * notifying, so the caller must refresh.
 */
package com.caldanor.yangling.main.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.user.bean.EvaluateBean;
import com.caldanor.yangling.main.user.view.StarBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyEvaluateAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EvaluateBean.DataBean> dataList;
    private int expandedPosition = 0;


    public MyEvaluateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the caller's list by reference, and getItemCount and binding read it directly.
     */
    public void setData(List<EvaluateBean.DataBean> data) {
        dataList = null;
        dataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated through MyApplication.get(), taking its layout params from parent without being
        // attached, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(MyApplication.get()).inflate(R.layout.my_evaluate_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final EvaluateBean.DataBean bean = dataList.get(position);
        // Collapsed on every bind because holders are recycled, so a card scrolled into view
        // starts closed whatever entry it showed before.
        viewHolder.detailLayout.setVisibility(View.GONE);
        // The millis from CREATOR_DATE are printed with the yyyy-MM-dd pattern.
        String time = formatDate(bean.getCREATOR_DATE().getTime());
        viewHolder.time.setText(time);
        viewHolder.business.setText(bean.getAPPLY_NAME());
        viewHolder.section.setText(bean.getSERVICE_ORG_NAME());
        viewHolder.number.setText(bean.getSERVICE_ORG_ID());
        viewHolder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.detailLayout.getVisibility() == View.GONE) {
                    viewHolder.detailLayout.setVisibility(View.VISIBLE);
                    // The mean of the three levels, for example "4", "5" and "3" give 4. Integer
                    // division drops any remainder.
                    if (!"".equals(bean.getTIME_STAR_LEVEL())) {
                        int star = (Integer.parseInt(bean.getTIME_STAR_LEVEL())
                                + Integer.parseInt(bean.getMAJOR_STAR_LEVEL())
                                + Integer.parseInt(bean.getQUALITY_STAR_LEVEL())) / 3;
                        viewHolder.allBar.setStarMark(star);
                    }
                    // The same empty check on the time level also gates the three separate bars.
                    if (!"".equals(bean.getTIME_STAR_LEVEL())) {
                        viewHolder.timeBar.setStarMark(Integer.parseInt(bean.getTIME_STAR_LEVEL()));
                        viewHolder.majorBar.setStarMark(Integer.parseInt(bean.getMAJOR_STAR_LEVEL()));
                        viewHolder.qualityBar.setStarMark(Integer.parseInt(bean.getQUALITY_STAR_LEVEL()));
                    }
                    viewHolder.content.setText(bean.getEVALUATE_CONTENT());
                } else {
                    viewHolder.detailLayout.setVisibility(View.GONE);
                    expandedPosition = 0;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private String formatDate(Long currentMillis) {
        Date mDate = new Date(currentMillis);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(mDate);
    }

    /**
     * Finds each view once per holder, so binding only sets text, visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView business, section, number, time, content;
        StarBar allBar, timeBar, qualityBar, majorBar;
        RelativeLayout detailLayout, expandLayout;

        public ViewHolder(View view) {
            super(view);
            business = (TextView) view.findViewById(R.id.business_tv);
            time = (TextView) view.findViewById(R.id.evaluate_time);
            content = (TextView) view.findViewById(R.id.evaluate_content);
            number = (TextView) view.findViewById(R.id.evaluate_number);
            section = (TextView) view.findViewById(R.id.evalute_section);
            // The bars are display-only, with integer marks and no click handling, so setStarMark
            // in the expand handler is the only place their values change.
            allBar = (StarBar) view.findViewById(R.id.evaluate_all_bar);
            allBar.setIntegerMark(true);
            allBar.setClickable(false);
            qualityBar = (StarBar) view.findViewById(R.id.evaluate_quality_bar);
            qualityBar.setIntegerMark(true);
            qualityBar.setClickable(false);
            timeBar = (StarBar) view.findViewById(R.id.evaluate_time_bar);
            timeBar.setIntegerMark(true);
            timeBar.setClickable(false);
            majorBar = (StarBar) view.findViewById(R.id.evaluate_major_bar);
            majorBar.setIntegerMark(true);
            majorBar.setClickable(false);
            detailLayout = (RelativeLayout) view.findViewById(R.id.evalute_rl);
            expandLayout = (RelativeLayout) view.findViewById(R.id.evaluate_rl1);
        }
    }
}
