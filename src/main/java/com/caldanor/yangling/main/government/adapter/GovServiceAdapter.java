/*
 * Shows government service tiles with a title and icon, and opens a web hall page when a tile is
 * tapped. The constructor casts the activity to MainActivity, so it has to be created with that
 * activity. Each tap starts WHhallh5Activity with the source tag "GovApp", the tile's title and
 * its position as extras. setData keeps the caller's list and refreshes at once.
 */
package com.caldanor.yangling.main.government.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.bean.GovAppBean;
import com.caldanor.yangling.main.government.whactivity.WHhallh5Activity;

import java.util.ArrayList;
import java.util.List;

public class GovServiceAdapter extends BaseAdapter {
    private List<GovAppBean> apps = new ArrayList<>();
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    public GovServiceAdapter(Activity activity) {
        // The cast throws ClassCastException for any activity that is not a MainActivity.
        this.mainActivity = (MainActivity) activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(List<GovAppBean> list) {
        this.apps = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, which setData allows, is reported as zero tiles.
        return apps!=null?apps.size():0;
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GovServiceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gov_service_item, null);
            holder = new GovServiceViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.gov_app_item_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.gov_app_item_iv);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.gov_app_item_rl);
            convertView.setTag(holder);
        } else {
            holder = (GovServiceViewHolder) convertView.getTag();
        }

        if(apps.size() == 0) {
            return null;
        } else {
            holder.title.setText(apps.get(position).getTitle());
            holder.icon.setImageResource(apps.get(position).getImageId());
            // Set again on every bind, so a recycled tile opens the page for the position it shows
            // now.
            holder.container.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(mainActivity, WHhallh5Activity.class);
                    intent.putExtra("comefrom", "GovApp");
                    intent.putExtra("common_h5_title", apps.get(position).getTitle());
                    // The position goes along with the title; for example, the third tile sends
                    // position 2.
                    intent.putExtra("position",position);
                    mainActivity.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class GovServiceViewHolder {
        public TextView title;
        public ImageView icon;
        public RelativeLayout container;
    }
}
