/*
 * Lists a consultation thread in which the entry at position 0 is the question and every later
 * entry is an answer. Each row shows an icon, a name, the content and a creation time. The icon
 * and divider depend on the position and, for the question, on its type. Both the constructor and
 * setData keep the caller's list itself. setData does not refresh, so the caller has to call
 * notifyDataSetChanged afterwards.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.view.TimeTextView;
import com.caldanor.yangling.main.government.bean.ConsultAnswersBean;

import java.util.ArrayList;
import java.util.List;

public class ConsultAnswerAdapter extends BaseAdapter {

    private Context context;
    private List<ConsultAnswersBean.Answer> answers = new ArrayList<>();

    public ConsultAnswerAdapter(Context context, List<ConsultAnswersBean.Answer> list) {
        this.context = context;
        // Keeps the caller's list rather than a copy, so later changes to it show on the next
        // refresh.
        this.answers = list;
    }

    public void setData(ArrayList<ConsultAnswersBean.Answer> list) {
        this.answers = list;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through a holder kept in the view's tag, so the icon and divider are
        // set on every branch.
        AnswerViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.consult_answer_item, null);
            holder = new AnswerViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }

        ScreenUtils.getScreenW(context);

        ConsultAnswersBean.Answer answer = answers.get(position);
        if(position == 0) {
            // the first entry is the question itself
            if(answer.getType().equals("complain")) {
                holder.icon.setImageResource(R.drawable.my_complain);
            } else {
                holder.icon.setImageResource(R.drawable.consult_ask);
            }
            // The divider under the question shows only when at least one answer follows. For
            // example, a list of one entry hides it and a list of two shows it.
            if(getCount() > 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            // Every answer row always shows the answer icon and its divider.
            holder.icon.setImageResource(R.drawable.consult_answer);
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.title.setText(answer.getAnswerName());
        holder.content.setText(answer.getContent());
        holder.time.setTime(answer.getCreateTime());
        return convertView;
    }

    static class AnswerViewHolder{

        ImageView icon;
        TextView title;
        TextView content;
        View divider;
        TimeTextView time;

        public AnswerViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.question_icon);
            title = (TextView) convertView.findViewById(R.id.question_title);
            time = (TimeTextView) convertView.findViewById(R.id.question_time);
            content = (TextView) convertView.findViewById(R.id.question_content);
            divider = convertView.findViewById(R.id.list_divider);
        }

    }

}
