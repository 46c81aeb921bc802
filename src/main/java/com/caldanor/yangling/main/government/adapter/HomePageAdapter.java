/*
 * Fills a home-page list in which each row shows an entry's name, an optional name colour, a
 * comment and an image. setData keeps the caller's list itself and refreshes. getView reuses rows
 * through a holder in the tag, loads the image with Picasso after resolving relative addresses and
 * scaling it to a 7:3 banner, and sends image taps to the application's clickEvent handler with
 * that entry.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.government.bean.HomeValue;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends BaseAdapter {

    public Context context;
    /**
     * Holds the same list object passed to setData, not a copy, so edits to that list appear after
     * the next refresh.
     */
    List<HomeValue> items = new ArrayList<>();

    public HomePageAdapter(Context context) {
        this.context = context;
    }

    //更新数据
    public void setData(List<HomeValue> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_page_single, null);
            holder = new HomeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }

        final HomeValue value = items.get(position);//当前显示的条目
        // Appending an empty string turns a null name into the text null.
        holder.name.setText(value.getName() + "");
        // The colour is applied only when isEmpty returns false; otherwise the row keeps its
        // current colour.
        if (!StringUtils.isEmpty(value.getNameColor())) {
            holder.name.setTextColor(Color.parseColor(value.getNameColor()));
        }
        holder.comment.setText(value.getComment() + "");
        String s = value.getImageUrl() + "";//服务器返回的地址

        //拼接url
        boolean isVerifyUrl = StringUtils.isEmpty(s);
        // When isEmpty reports true for the address, any pending load into the icon is cancelled
        // and the default avatar is shown.
        if (isVerifyUrl) {
            Picasso.with(context).cancelRequest(holder.icon);
            holder.icon.setImageResource(R.drawable.avatar_comment_default);
        } else {
            String imgUrl = "";
            // Addresses starting with http, which includes https, are used as they are; any other
            // value is taken as a path and prefixed with the portal host.
            if (!s.startsWith("http") && !s.startsWith("https")) {
                imgUrl = "http://portal.example/icity" + s;
            } else {
                imgUrl = s;
            }
            // 处理bitmap，按7:3的宽高比缩放到屏幕宽度减去两侧边距
            Transformation imgTransformation = new Transformation() {
                @Override
                public Bitmap transform(Bitmap bitmap) {
                    // The target width is the screen width minus the margin dimension on each
                    // side. The height is 3/7 of that: a 1000 px width gives 3000 / 7.0 = 428.57,
                    // truncated to 428.
                    int desiredWidth = (int) ((ScreenUtils.getScreenW(context) - 2 * context.getResources().getDimension(R.dimen.detail_mar_top)));
                    // A zero-width source, or a zero target size, returns the bitmap unscaled,
                    // since createScaledBitmap rejects zero dimensions.
                    if (bitmap.getWidth() == 0) {
                        return bitmap;
                    }
                    int desiredHeight = (int) (desiredWidth * 3 / 7.0);
                    if (desiredHeight == 0 || desiredWidth == 0) {
                        return bitmap;
                    }

                    Bitmap outputBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);
                    // Picasso's transformation contract requires the source to be recycled when a
                    // new bitmap is returned; if scaling hands back the same object, it must stay
                    // alive.
                    if (outputBitmap != bitmap) {
                        bitmap.recycle();
                    }
                    return outputBitmap;
                }

                @Override
                public String key() {
                    return "transformation" + " desiredWidth " + HomePageAdapter.class.getName() + " 7:3 "
                            + (int) ((ScreenUtils.getScreenW(context) - 2 * context.getResources().getDimension(R.dimen.detail_mar_top)));
                }
            };

            //图片缓存加载
            Picasso
                    .with(context)
                    .load(imgUrl)
                    .placeholder(R.drawable.avatar_comment_default)
                    .error(R.drawable.avatar_comment_default)
                    .transform(imgTransformation)
                    .into(holder.icon);
        }

        //图标点击事件
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured value is the entry bound in this call. Because the listener is
                // replaced on every bind, a recycled row reports the entry it currently shows.
                MyApplication.get().clickEvent(value, context, "");
            }
        });
        return convertView;
    }

    /**
     * Caches the image and the two text views, found once when the row layout is inflated.
     */
    static class HomeViewHolder {
        ImageView icon;
        TextView name;
        TextView comment;

        public HomeViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.home_single_iv);
            name = (TextView) view.findViewById(R.id.home_single_tv11);
            comment = (TextView) view.findViewById(R.id.home_single_tv12);
        }
    }
}
