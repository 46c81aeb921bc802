/*
 * Backs a ListView of hall names in which one row, chosen by index, is drawn in a highlight colour
 * and the rest in the normal title colour. The constructor keeps the caller's list as the
 * adapter's own. update rewrites that list's contents in place, moves the highlight and asks the
 * view to redraw.
 */
package com.caldanor.yangling.main.hall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.hall.data.model.HallItem;

import java.util.ArrayList;
import java.util.List;

public class SelectableListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HallItem> items;
    /**
     * Row to highlight, defaulting to the first; an index outside the list highlights nothing.
     */
    private int selectedIndex = 0;

    public SelectableListAdapter(Context context, List<HallItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList so update can clear and refill it.
        if (items == null) {
            this.items = new ArrayList<HallItem>();
        } else {
            this.items = items;
        }
    }

    public void update(List<HallItem> items, int selectedIndex) {
        if (items != null) {
            // The incoming list is copied before clearing because the caller may pass the very
            // list the adapter holds; clearing first would empty the source. A null argument is
            // ignored, keeping the old rows and selection.
            List<HallItem> copy = new ArrayList<HallItem>(items);
            this.items.clear();
            this.items.addAll(copy);
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        MyApplication.get().logger.e(items.size());
        return items != null ? items.size() : 0;
    }

    @Override
    public HallItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item across updates.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and its holder travels in the
        // view's tag.
        TitleViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.hall_hall_item_new, parent, false);
            holder = new TitleViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (TitleViewHolder) view.getTag();
        }
        MyApplication.get().logger.e(items.get(position).getNAME());
        holder.titleView.setText(items.get(position).getNAME());
        // The colour is reset on every call because a recycled view may still carry the highlight
        // from another position.
        holder.titleView.setTextColor(context.getResources().getColor(R.color.hall_item_title));
        if (position == selectedIndex) {
            MyApplication.get().logger.e("+++++-----");
            holder.titleView.setTextColor(context.getResources().getColor(R.color.tab_blue));
        }
        return view;
    }

    private static class TitleViewHolder {
        TextView titleView;

        public TitleViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.expand_city_parent_new);
        }
    }
}
