/*
 * Shows government app tiles, each with a title and icon taken from a GovAppBean, and opens a user
 * page when a tile is tapped. The page depends on the tile's position, not its data. Positions 0
 * to 3 open the business, consult, complaint and suggestion pages when the user is logged in;
 * otherwise they go to the login flow with the user login fragment's class name. Taps reach
 * onNoDoubleClick of a NoDoubleClickListener. setData keeps the caller's list and refreshes at
 * once.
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
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.government.bean.GovAppBean;
import com.caldanor.yangling.main.user.MyBusinessActivity;
import com.caldanor.yangling.main.user.MyComplainActivity;
import com.caldanor.yangling.main.user.MyConsultActivity;
import com.caldanor.yangling.main.user.MySuggestActivity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;

import java.util.ArrayList;
import java.util.List;

public class GovAppAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * setData can replace this with null; getCount then reports 0 rows.
     */
    private List<GovAppBean> apps = new ArrayList<>();

    public GovAppAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(List<GovAppBean> list) {
        this.apps = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        GovAppViewHolder holder;
        // A view and holder are created only when no recycled view is passed in, and the holder is
        // kept in the view's tag for later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gov_app_item, null);
            holder = new GovAppViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.gov_app_item_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.gov_app_item_iv);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.gov_app_item_rl);
            convertView.setTag(holder);
        } else {
            holder = (GovAppViewHolder) convertView.getTag();
        }

        if(apps.size() == 0) {
            return null;
        } else {
            holder.title.setText(apps.get(position).getTitle());
            holder.icon.setImageResource(apps.get(position).getImageId());
            // A new listener is set on every bind, so a recycled tile acts for the position it
            // shows now.
            holder.container.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The target is tied to the slot, not the bean. If the list is reordered, the
                    // titles and icons move but slot 1 still opens the consult page. Positions
                    // past 3 do nothing on tap.
                    switch (position) {
                        case 0:
                            // Each case checks login at tap time, so logging in or out after the
                            // grid was drawn takes effect on the next tap.
                            if (LoginUtils.isLogin(activity)) {
                                Intent intent = new Intent(activity, MyBusinessActivity.class);
                                activity.startActivity(intent);
                            } else {
                                LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                            }
                            break;
                        case 1:
                            if (LoginUtils.isLogin(activity)) {
                                Intent intent = new Intent(activity, MyConsultActivity.class);
                                activity.startActivity(intent);
                            } else {
                                LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                            }
                            break;
                        case 2:
                            if (LoginUtils.isLogin(activity)) {
                                Intent intent = new Intent(activity, MyComplainActivity.class);
                                activity.startActivity(intent);
                            } else {
                                LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                            }
                            break;
                        case 3:
                            if(LoginUtils.isLogin(activity))
                            {
                                Intent intent = new Intent(activity, MySuggestActivity.class);
                                activity.startActivity(intent);
                            }else{
                                LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return convertView;
    }

    class GovAppViewHolder {
        public TextView title;
        public ImageView icon;
        public RelativeLayout container;
    }

}
