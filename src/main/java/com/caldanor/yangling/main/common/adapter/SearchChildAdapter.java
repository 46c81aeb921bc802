/*
 * Lists search results with an icon, name and type, and dispatches a tapped row through
 * MyApplication.clickEvent with the type fixed to "app". The caller's list is held by reference,
 * so the count and the rows follow changes made to it. Rows are recycled through a holder in the
 * view tag. Each bind starts a Picasso load and attaches a new ItemClickListener, tied to that
 * row's value, to the item layout.
 */
package com.caldanor.yangling.main.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.SearchHomeActivity;
import com.caldanor.yangling.main.common.bean.IcityBean;
import com.caldanor.yangling.main.common.bean.SearchValue;

import java.util.ArrayList;
import java.util.List;

public class SearchChildAdapter extends BaseAdapter {

  private List<SearchValue> values = new ArrayList<>();

  private Context context;

  /**
   * values is kept as given. A null list makes getCount throw.
   */
  public SearchChildAdapter(Context context, List<SearchValue> values) {
    this.context = context;
    this.values = values;
  }

  @Override public int getCount() {
    return values.size();
  }

  @Override public Object getItem(int position) {
    return values.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    SearchChildViewHolder childViewHolder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.search_child_item, null);
      childViewHolder = new SearchChildViewHolder();
      childViewHolder.iconView = (ImageView) convertView.findViewById(R.id.search_iv1);
      childViewHolder.typeView = (TextView) convertView.findViewById(R.id.search_tv12);
      childViewHolder.nameView = (TextView) convertView.findViewById(R.id.search_tv11);
      childViewHolder.childItemView = (TextView) convertView.findViewById(R.id.search_child_item_tv);
      childViewHolder.childLayout = (LinearLayout) convertView.findViewById(R.id.search_child_ll);
      childViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.search_child_item_ll);
      childViewHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.search_child_more_ll);
      convertView.setTag(childViewHolder);
    } else {
      childViewHolder = (SearchChildViewHolder) convertView.getTag();
    }
    // Loads on every bind, with no empty check on imgUrl. into replaces any request already aimed
    // at this recycled icon view. The default icon shows while loading and again if the load
    // fails.
    Picasso.with(context)
        .load("http://service-portal.example/icity" + values.get(position).getImgUrl())
        .placeholder(R.drawable.icon_default)
        .error(R.drawable.icon_default)
        .into(childViewHolder.iconView);
    childViewHolder.nameView.setText("" + values.get(position).getAppName());
    childViewHolder.typeView.setText("" + values.get(position).getType());

    // The listener goes on the item layout only, so taps elsewhere in the row do nothing.
    childViewHolder.itemLayout.setOnClickListener(new ItemClickListener(values.get(position)));
    return convertView;
  }

  static class SearchChildViewHolder {

    ImageView iconView;

    TextView typeView;

    TextView nameView;

    TextView childItemView;

    LinearLayout childLayout;

    LinearLayout moreLayout;

    LinearLayout itemLayout;
  }

  /**
   * Holds one result for one row. A null value is ignored. The id switch acts only for
   * search_child_item_ll, the only view this listener is attached to here.
   */
  class ItemClickListener implements View.OnClickListener {

    SearchValue value;

    public ItemClickListener(SearchValue value) {
      this.value = value;
    }

    @Override public void onClick(View view) {
      if (value == null) {
        return;
      }
      switch (view.getId()) {
        case R.id.search_child_item_ll:
          IcityBean data = new IcityBean();
          data.setId(value.getId());
          // Unlike LifeSearchAdapter, the type is fixed here and not supplied by the caller.
          data.setType("app");
          data.setComefrom(SearchHomeActivity.class.getSimpleName());
          data.setCode(value.getCode());
          data.setIsShare(value.getIsShare());
          data.setShareUrl(value.getShareUrl());
          data.setName(value.getAppName());
          data.setGotoUrl(value.getGotoUrl());
          MyApplication.get().clickEvent(data, context);
          break;
        default:
          break;
      }
    }
  }
}
