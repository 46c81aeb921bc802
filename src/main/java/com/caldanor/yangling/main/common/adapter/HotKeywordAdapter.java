/*
 * Turns HotSearchKeyBean entries into button rows inflated from tagview_item for a subclass of a.
 * The string list given to the constructor goes only to the superclass. Count, items and views all
 * come from the list that setData installs, so the adapter reports zero items until setData runs.
 */
package com.caldanor.yangling.main.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.news.bean.HotSearchKeyBean;

import java.util.ArrayList;

public class HotKeywordAdapter extends com.fyales.tagcloud.library.a {

  private Context context;

  private ArrayList<HotSearchKeyBean> keywords = new ArrayList<>();

  /**
   * keywordsList reaches only super and does not fill keywords.
   */
  public HotKeywordAdapter(Context context, ArrayList<String> keywordsList) {
    super(context, keywordsList);
    this.context = context;
  }

  /**
   * Keeps the caller's list by reference, so later changes to it show up in getCount and getView.
   * Passing null makes getCount throw.
   */
  public void setData(ArrayList<HotSearchKeyBean> keywordsList) {
    keywords = keywordsList;
  }

  @Override public int getCount() {
    return keywords.size();
  }

  /**
   * Returns the keyword text, not the bean.
   */
  @Override public String getItem(int position) {
    return keywords.get(position).getContent();
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    HotKeywordViewHolder hotKeywordViewHolder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.tagview_item, null);
      hotKeywordViewHolder = new HotKeywordViewHolder();
      hotKeywordViewHolder.button = (Button) convertView.findViewById(R.id.tag_btn);
      convertView.setTag(hotKeywordViewHolder);
    } else {
      hotKeywordViewHolder = (HotKeywordViewHolder) convertView.getTag();
    }
    hotKeywordViewHolder.button.setText(keywords.get(position).getContent());
    return convertView;
  }

  static class HotKeywordViewHolder {
    Button button;
  }
}
