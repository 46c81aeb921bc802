/*
 * Builds the cells of an app picker grid, where each cell shows an app's icon, its name and a
 * badge for whether the user has added it. getView inflates a new cell on each call and sizes it
 * to a quarter of the screen width. It stores the added state as the cell's Integer tag, with 0
 * for not added and 1 for added. A click reads that tag, reports the app id to the
 * OnAppClickListener, then flips the badge, the tag and the entity's costomerHasAdded together, so
 * a later getView shows the same state. Clicks do nothing until a listener is given through the
 * three-argument constructor or either setter.
 */
package com.caldanor.yangling.main.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.user.bean.AddAppBeanNew;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppGridAdapter extends BaseAdapter {
    private Context context;

    private ProgressDialogHelper helper =ProgressDialogHelper.getInstance();

    public AppGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Backing list, read by index in getCount, getItem and getView. It is held by reference as
     * given, so the click handler's changes to its entities are visible to whoever passed it in.
     */
    private List<AddAppBeanNew.ListEntity> appList = null;


    public AppGridAdapter(Context context, List<AddAppBeanNew.ListEntity> appList) {
        this.context = context;
        this.appList = appList;
    }

    public AppGridAdapter(Context context, List<AddAppBeanNew.ListEntity> appList, OnAppClickListener onAppClickListener) {
        this.context = context;
        this.appList = appList;
        this.callback = onAppClickListener;
    }

    public void setOnCallBack(OnAppClickListener onCallBack) {
        this.callback = onCallBack;
    }

    public void setCallback(OnAppClickListener callback) {
        this.callback = callback;
    }

    /**
     * One listener is shared by every cell. setOnCallBack and setCallback both assign it, and the
     * last call wins.
     */
    public OnAppClickListener callback;


    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final AddAppBeanNew.ListEntity entity = appList.get(position);

        final View tempView = LayoutInflater.from(context).inflate(R.layout.add_app_grid_item, null);

        ImageView imageView = (ImageView) tempView.findViewById(R.id.iv_common_grid_item);
        TextView textView = (TextView) tempView.findViewById(R.id.tv_common_grid_item);
        final ImageView imageView1 = (ImageView) tempView.findViewById(R.id.added_or_not);
        int screenW = ScreenUtils.getScreenW(context);
        // Cell height is a quarter of the screen width. For example, a 1080-pixel-wide screen
        // gives 270-pixel-tall cells.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenW / 4);

        tempView.setLayoutParams(lp);
        if (entity != null) {
            // The icon is requested only when isEmpty reports false. ImgUrl is appended to the
            // portal base address.
            if (!StringUtils.isEmpty(entity.getImgUrl())) {
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(context).load("http://portal.example/icity" + entity.getImgUrl())
                        .placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // A costomerHasAdded of -1 defers to hasAdded, where any nonzero value counts as
            // added. A click replaces it with 0 or 1, so from then on the local value decides.
            // Values other than -1, 0 and 1 leave the badge and tag as inflated.
            if (entity.getCostomerHasAdded() == -1) {
                if (entity.getHasAdded() == 0) {
                    tempView.setTag(0);
                    imageView1.setImageResource(R.drawable.app_noadd);
                } else {
                    tempView.setTag(1);
                    imageView1.setImageResource(R.drawable.app_hasadd);
                }
            } else {
                if (entity.getCostomerHasAdded() == 0) {
                    tempView.setTag(0);
                    imageView1.setImageResource(R.drawable.app_noadd);
                } else if (entity.getCostomerHasAdded() == 1) {
                    tempView.setTag(1);
                    imageView1.setImageResource(R.drawable.app_hasadd);
                }
            }
            if (!StringUtils.isEmpty(entity.getAppName())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(entity.getAppName());
            } else {
                textView.setVisibility(View.GONE);
            }
            // A null name whitens the cell and hides the badge. An empty but non-null name hides
            // only the text and keeps the badge.
            if (entity.getAppName() == null) {
                tempView.setBackgroundColor(Color.WHITE);
                imageView1.setVisibility(View.GONE);
            } else {
                imageView1.setVisibility(View.VISIBLE);
            }

            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The tag is read as the current state. getView and the branches below set
                        // the tag and costomerHasAdded together, so the two agree.
                        int flag = (Integer) v.getTag();
                        // The listener gets the app id as text before the toggle and is not told
                        // which way the state changes.
                        callback.onClick("" + entity.getAppId());
                        if (flag == 0) {
                            imageView1.setImageResource(R.drawable.app_hasadd);
                            tempView.setTag(1);
                            entity.setCostomerHasAdded(1);
                            appList.get(position).setCostomerHasAdded(1);
                        } else if (flag == 1) {
                            imageView1.setImageResource(R.drawable.app_noadd);
                            tempView.setTag(0);
                            entity.setCostomerHasAdded(0);
                            appList.get(position).setCostomerHasAdded(0);
                        }
                    }

                }
            });

        }

        return tempView;
    }


    /**
     * Receives the clicked app's id, built by appending getAppId to an empty string.
     */
    public interface OnAppClickListener {
        void onClick(String isAddedOrNot);
    }


}
