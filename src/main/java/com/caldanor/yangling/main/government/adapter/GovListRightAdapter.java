/*
 * Backs a list of government items in which each row shows the item's name and the department it
 * belongs to, taken from GovListBean entries. Rows are inflated once and then reused through a
 * holder stored in the view's tag, and getView refills the text on every call. When search mode is
 * off, tapping a row opens NewsActivity for a result, passing the item's id and a detail page
 * address. When search mode is on, rows are made unclickable. The search flag is read only inside
 * getView, so setSearch affects only rows drawn after it is called.
 */
package com.caldanor.yangling.main.government.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.NewsActivity;
import com.caldanor.yangling.main.government.bean.GovListBean;

import java.util.ArrayList;

public class GovListRightAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GovListBean> data=new ArrayList<GovListBean>();
	private boolean search = false;
	
	public GovListRightAdapter(Context context){
		this.context = context;
	}
	
	public GovListRightAdapter(Context context, ArrayList<GovListBean> data){
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Clears and refills the list object the adapter already holds instead of swapping in the
	 * caller's list, then asks attached views to redraw.
	 */
	public void setData(ArrayList<GovListBean> data){
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}
	
	public boolean isSearch() {
		return search;
	}

	public void setSearch(boolean search) {
		this.search = search;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GovListBean bean = data.get(position);
		final GovListRightHolder holder;
		if(convertView==null){
			holder = new GovListRightHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gov_list_right_item, null);
			
			holder.title = (TextView) convertView.findViewById(R.id.gov_list_right_title);
			holder.des = (TextView) convertView.findViewById(R.id.gov_list_right_des);
			
			convertView.setTag(holder);
		}else{
			holder = (GovListRightHolder) convertView.getTag();
		}
		
		//item title
		if(!StringUtils.isEmpty(bean.getName())){
			holder.title.setText(bean.getName());
		}else{
			// Empty names still set text, because a reused row would otherwise keep the previous
			// item's title.
			holder.title.setText("");
		}
		//职能部门
		if(!StringUtils.isEmpty(bean.getOrgName())){
			holder.des.setText(context.getString(R.string.org_belong)+bean.getOrgName());
		}else{
			holder.des.setText(context.getString(R.string.org_belong_unkown));
		}
		
		if(!search){
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String mId = String.valueOf(bean.getId());
					// At click time the context is cast to Activity so it can start for a result
					// with request code 104, so an Activity context is required whenever search is
					// off.
					Intent intent = new Intent(context, NewsActivity.class);
					intent.putExtra("id",mId);
					intent.putExtra("type", "gov");
					String url = "http://gov-service.example/icity/app/gov/govDetails_2.1.1.15.html?id="+bean.getId();
					intent.putExtra("loadUrl",url);
					intent.putExtra("finsh", "gov");
					((Activity)context).startActivityForResult(intent, 104);
				}
			});
		}else{
			// setOnClickListener marks a view clickable even when given null, so
			// setClickable(false) must come after it for rows reused from normal mode.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		
		return convertView;
	}
	
	class GovListRightHolder{
		TextView title;
		TextView des;
	}

}
