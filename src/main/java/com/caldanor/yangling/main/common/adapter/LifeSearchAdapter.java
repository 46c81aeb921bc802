/*
 * Shows search results as rows with an icon, app name and type text, and opens a tapped result
 * through MyApplication.clickEvent. setData copies the results and records one type string, which
 * every row's click uses when it builds its IcityBean. Each bind either starts a Picasso load or
 * cancels any pending one and shows the default icon. It then replaces the row's click listener,
 * so a recycled row always acts for the result it now shows.
 */
package com.caldanor.yangling.main.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.SearchHomeActivity;
import com.caldanor.yangling.main.common.bean.IcityBean;
import com.caldanor.yangling.main.common.bean.SearchValue;

import java.util.ArrayList;
import java.util.List;

public class LifeSearchAdapter extends BaseAdapter {

  private List<SearchValue> searchValues = new ArrayList<>();

  private Context context;

  private String type;

  public LifeSearchAdapter(Context context) {
    this.context = context;
  }

  /**
   * Copies the results into the adapter's own list. The type is shared by all rows until the next
   * setData. No refresh is sent from here.
   */
  public void setData(List<SearchValue> searchResults, String type) {
    searchValues.clear();
    searchValues.addAll(searchResults);
    this.type = type;
  }

  @Override public int getCount() {
    return searchValues.size();
  }

  @Override public Object getItem(int position) {
    return searchValues.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    LifeSearchViewHolder lifeSearchViewHolder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.life_search_item, null);
      lifeSearchViewHolder = new LifeSearchViewHolder(convertView);
      convertView.setTag(lifeSearchViewHolder);
    } else {
      lifeSearchViewHolder = (LifeSearchViewHolder) convertView.getTag();
    }
    final SearchValue searchValue = searchValues.get(position);
    // The image is requested only when isEmpty returns false. imgUrl is appended to the service
    // base path.
    if (!StringUtils.isEmpty(searchValue.getImgUrl())) {
      Picasso.with(context)
          .load("http://service-portal.example/icity" + searchValue.getImgUrl())
          .placeholder(R.drawable.icon_default)
          .error(R.drawable.icon_default)
          .into(lifeSearchViewHolder.iconView);
    } else {
      // A recycled row may still have a load pending from its earlier position. Cancelling it
      // stops that load from landing later over the default icon.
      Picasso.with(context).cancelRequest(lifeSearchViewHolder.iconView);
      lifeSearchViewHolder.iconView.setImageResource(R.drawable.icon_default);
    }
    // The content line shows the result's type, and the title line shows its app name.
    lifeSearchViewHolder.contentView.setText(searchValue.getType());
    lifeSearchViewHolder.titleView.setText(searchValue.getAppName());
    // The listener captures this position's searchValue but reads the type field only at click
    // time. A setData between binding and the click therefore changes the type that is sent.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        IcityBean data = new IcityBean();
        data.setId(searchValue.getId());
        data.setType(type);
        // The origin is always the simple name of SearchHomeActivity, whatever the hosting context
        // is.
        data.setComefrom(SearchHomeActivity.class.getSimpleName());
        data.setCode(searchValue.getCode());
        data.setIsShare(searchValue.getIsShare());
        data.setShareUrl(searchValue.getShareUrl());
        data.setName(searchValue.getAppName());
        data.setGotoUrl(searchValue.getGotoUrl());
        MyApplication.get().clickEvent(data, context);
      }
    });

    return convertView;
  }

  static class LifeSearchViewHolder {
    ImageView iconView;

    TextView contentView;

    TextView titleView;

    public LifeSearchViewHolder(View view) {
      iconView = (ImageView) view.findViewById(R.id.life_search_item_iv);
      titleView = (TextView) view.findViewById(R.id.life_search_item_title);
      contentView = (TextView) view.findViewById(R.id.life_search_item_content);
    }
  }
}
