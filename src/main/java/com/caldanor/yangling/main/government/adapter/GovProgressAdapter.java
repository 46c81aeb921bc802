/*
 * Shows matter-progress records, one row per GovProgressBean, with the item name, the legal time
 * limit, the expected completion text and a nested set of processing steps. Each entry in the
 * record's course list becomes one child view. Every getView call inflates a fresh row, and the
 * step rows are added into that row's LinearLayout. Text fields are set only when the bean value
 * is non-empty, so an empty value leaves the layout's default text in place.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.government.bean.GovProgressBean;

import java.util.List;

public class GovProgressAdapter extends BaseAdapter {
	private List<GovProgressBean> progressList;
	private Context context;
	
	public GovProgressAdapter(Context context, List<GovProgressBean> progressList){
		this.context = context;
		this.progressList = progressList;
	}
	
	@Override
	public int getCount() {
		return progressList.size();
	}

	@Override
	public Object getItem(int position) {
		return progressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GovProgressBean bean = progressList.get(position);
		GovProgressHolder holder = null;
		//每次都重新创建条目视图，不复用
		if(holder==null){
			holder = new GovProgressHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gov_progress_query_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_gov_progress_title);
			holder.time = (TextView) convertView.findViewById(R.id.gov_progress_time);
			holder.finishTime = (TextView) convertView.findViewById(R.id.tv_gov_finish_time);
			holder.peopleContainer = (LinearLayout) convertView.findViewById(R.id.gov_progress_people);
		}else{
			holder = (GovProgressHolder) convertView.getTag();
		}
		
		//标题
		if(!StringUtils.isEmpty(bean.getITEM_NAME())){
			holder.title.setText(bean.getITEM_NAME());
		}
		
		//法定时间
		if(!StringUtils.isEmpty(bean.getLAW_TIME())){
			// Appends the weekdays string resource after the raw law-time value, so a value of
			// "20" is shown as 20 followed by that unit text.
			holder.time.setText(bean.getLAW_TIME()+context.getString(R.string.weekdays));
		}
		if(!StringUtils.isEmpty(bean.getTIME_LIMIT())){
			// Shown as prefix, then time limit, then suffix, with the prefix and suffix taken from
			// string resources; the value itself is inserted unchanged.
			holder.finishTime.setText(context.getString(R.string.etimate)+bean.getTIME_LIMIT()+context.getString(R.string.completed));
		}
		
		// A course list of size zero adds no step rows. The course list is read without a null
		// check, so getCOURSELIST() must return a list.
		if(bean.getCOURSELIST().size()>0){
			// Removes the container's existing step rows before adding new ones, so children
			// already in it are not shown twice.
			holder.peopleContainer.removeAllViews();
			for(int i=0; i<bean.getCOURSELIST().size(); i++){
				View v = LayoutInflater.from(context).inflate(R.layout.gov_progress_query_item_ln, null);
				TextView type = (TextView) v.findViewById(R.id.tv_gov_progress_people_type);
				TextView name = (TextView) v.findViewById(R.id.tv_gov_progress_people_name);
				TextView time = (TextView) v.findViewById(R.id.tv_gov_progress_people_time);
				//环节
				if(!StringUtils.isEmpty(bean.getCOURSELIST().get(i).getCURRENT_NODE_NAME())){
					type.setText(bean.getCOURSELIST().get(i).getCURRENT_NODE_NAME() + ": ");
				}
				//姓名
				if(!StringUtils.isEmpty(bean.getCOURSELIST().get(i).getUSER_NAME())){
					name.setText(bean.getCOURSELIST().get(i).getUSER_NAME());
				}
				//事务日期
				if(!StringUtils.isEmpty(bean.getCOURSELIST().get(i).getSEND_TIME())){
					time.setText(bean.getCOURSELIST().get(i).getSEND_TIME());
				}
				// Step rows are inflated without a parent and added in course-list order, so the
				// first course entry becomes the container's first child.
				holder.peopleContainer.addView(v);
			}
		}
		return convertView;
	}
	
	class GovProgressHolder{
		TextView title;
		TextView time;
		TextView finishTime;
		LinearLayout peopleContainer;
	}

}
