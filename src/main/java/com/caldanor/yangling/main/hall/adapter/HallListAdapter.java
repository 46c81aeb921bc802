/*
 * Feeds a RecyclerView with service-hall entries, or with a single no-data row when there are
 * none. setData replaces the list and takes a snapshot of the user's coordinates from the
 * application object. onBindViewHolder uses that snapshot with GpsUtils.gps2m to show each entry's
 * distance. It also wires three tap targets per row: the route screen, a dial prompt and the
 * detail screen. Until setData supplies a non-empty list, only the no-data row is shown.
 */
package com.caldanor.yangling.main.hall.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.route.RouteActivity;
import com.caldanor.yangling.main.hall.data.model.HallItem;
import com.caldanor.yangling.main.hall.activity.ViewDetailActivity;
import com.caldanor.yangling.main.hall.geo.GpsUtils;

import java.util.List;

public class HallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * HEADER is the single placeholder row used when the list is empty; ITEM is a hall entry.
     */
    private static final int VIEWTYPE_HEADER = 0;
    private static final int VIEWTYPE_ITEM = 1;

    private Context context;
    private List<HallItem> items;
    /**
     * User position captured in setData and reused for every distance until the next setData call.
     */
    private double userLat;
    private double userLng;

    public HallListAdapter(Context context) {
        this.context = context;
    }

    /**
     * An empty list is stored as null, so getItemCount reports one row and getItemViewType picks
     * the no-data layout. A non-empty list first refreshes the user's latitude and longitude, so
     * rows bound after the notify use the latest position.
     */
    public void setData(List<HallItem> items) {
        if (items.size() != 0) {
            this.items = items;
            userLat = MyApplication.get().getUserinfoLat();
            userLng = MyApplication.get().getUserinfoLng();
            notifyDataSetChanged();
        } else {
            this.items = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the list as a whole, not on position: with data every row is an
        // item, and without data the only row (position 0) is the header.
        if (items != null && items.size() > 0) {
            return VIEWTYPE_ITEM;
        } else {
            return VIEWTYPE_HEADER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header layout carries the no-data message; this adapter never sets its text, so the
        // layout's own content is shown.
        if (viewType == VIEWTYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.home_msg_news_of_day_listview_header, parent, false);
            holder = new HeaderViewHolder(headerView);
        } else {
            View itemView = inflater.inflate(R.layout.hall_item_new, parent, false);
            holder = new ItemViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding.
        if (holder instanceof ItemViewHolder) {
            final HallItem item = items.get(position);
            // Names longer than 11 characters show their first 10 plus an ellipsis. A 12-character
            // name becomes 13 characters, while an 11-character name is shown whole.
            if (item.getNAME().length() > 11) {
                String temp = item.getNAME().substring(0, 10) + "...";
                ((ItemViewHolder) holder).nameView.setText(temp);
            } else {
                ((ItemViewHolder) holder).nameView.setText(item.getNAME());
            }

            // Same rule for addresses with a 9-character limit: a 10-character address shows 8
            // characters and the ellipsis.
            if (item.getADDRESS().length() > 9) {
                String temp = item.getADDRESS().substring(0, 8) + "...";
                ((ItemViewHolder) holder).addressView.setText(temp);
            } else {
                ((ItemViewHolder) holder).addressView.setText(item.getADDRESS());
            }

            // Missing coordinates fall back to 0.0 so parsing does not meet an empty string; a
            // non-numeric value still makes Double.valueOf throw NumberFormatException.
            String longitude = StringUtils.isEmpty(item.getLONGITUDE()) ? "0.0" : item.getLONGITUDE();
            String latitude = StringUtils.isEmpty(item.getLATITUDE()) ? "0.0" : item.getLATITUDE();
            final double lng = Double.valueOf(longitude);
            final double lat = Double.valueOf(latitude);
            // The entry's point comes first and the user's second; the result is a ready-made
            // label in metres or kilometres.
            String str = GpsUtils.gps2m(lat, lng, userLat, userLng);
            MyApplication.get().logger.e(str);
            ((ItemViewHolder) holder).distanceView.setText(str);
            ((ItemViewHolder) holder).gotoHereLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击地址，跳转到导航界面
                    Intent intent = new Intent(context, RouteActivity.class);
                    // The handler captures this entry's final lat and lng. Handlers are set again
                    // on every bind because a recycled holder would otherwise still act for the
                    // entry it showed before.
                    intent.putExtra("lng", lng);
                    intent.putExtra("lat", lat);
                    context.startActivity(intent);
                }
            });

            // A blank phone number, or one containing the no-data marker string, gets a toast
            // instead of the dial prompt.
            if (StringUtils.isEmpty(item.getTELPHONE()) || item.getTELPHONE().contains(context.getString(R.string.no_data_tag))) {
                ((ItemViewHolder) holder).callLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ToastUtils.showShortToast(context, R.string.no_data_tag);
                    }
                });
            } else {
                ((ItemViewHolder) holder).callLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCallDialog(item.getTELPHONE());
                    }
                });
            }

            ((ItemViewHolder) holder).titleAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the name/address area opens the detail screen with name, address,
                    // phone and working hours as string extras.
                    Intent intent = new Intent(context, ViewDetailActivity.class);
                    intent.putExtra("name", item.getNAME());
                    intent.putExtra("address", item.getADDRESS());
                    intent.putExtra("phone", item.getTELPHONE());
                    intent.putExtra("time", item.getWORK_TIME());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list still reports one row, so the no-data header is displayed.
        if (items == null) {
            return 1;
        } else {
            return items.size();
        }
    }

    /**
     * Caches the child views of one hall row; if an id is absent from hall_item_new, findViewById
     * returns null for that field.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout titleAddressLayout;
        TextView nameView;
        TextView addressView;
        RelativeLayout callLayout;
        TextView distanceView;
        RelativeLayout gotoHereLayout;

        public ItemViewHolder(View view) {
            super(view);
            titleAddressLayout = (LinearLayout) view.findViewById(R.id.ll_title_address);
            nameView = (TextView) view.findViewById(R.id.holly_item_name);
            addressView = (TextView) view.findViewById(R.id.holly_item_address);
            callLayout = (RelativeLayout) view.findViewById(R.id.ll_call);
            distanceView = (TextView) view.findViewById(R.id.holly_item_distance);
            gotoHereLayout = (RelativeLayout) view.findViewById(R.id.ll_gotohere);
        }
    }

    /**
     * Holder for the placeholder row; noDataView is looked up but not written by this adapter.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView noDataView;

        public HeaderViewHolder(View view) {
            super(view);
            noDataView = (TextView) view.findViewById(R.id.home_msg_noData);
        }
    }

    /**
     * 调用的方法  显示对话框
     *
     * @param phone
     */
    private void showCallDialog(final String phone) {
        // Shows the number with a call button and a cancel button; cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(phone);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dial action opens the dialer with the number filled in through a tel: URI.
                // The user still confirms the call there, so no call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
    }
}
