/*
 * Shows the user's saved favorites, each with a title, a save date, a delete area and a detail
 * area. Tapping the detail area opens InvestmentDetailActivity with the item's id, name and code.
 * Tapping delete removes the row at once and calls cancelFavorite. cancelFavorite first fetches
 * the server time, encrypts the access token with it, and only then builds the delete request. The
 * row is removed locally whatever the server answers, and the server's reply only decides which
 * toast appears.
 */
package com.caldanor.yangling.main.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.yangling.main.user.bean.WHBaseBean;
import com.caldanor.yangling.main.user.bean.WHCollectBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WHCollectRvAdapter extends RecyclerView.Adapter<WHCollectRvAdapter.CollectViewHolder> {
    private Context context;

    /**
     * Starts as an empty list, so getItemCount returns 0 before setData. setData replaces it with
     * the caller's list by reference, so a delete also removes the entry from that list.
     */
    private List<WHCollectBean.DataEntity> items = new ArrayList<WHCollectBean.DataEntity>();

    public WHCollectRvAdapter(Context context) {
        this.context = context;
    }


    /**
     * Swaps the list and redraws every row.
     */
    public void setData(List<WHCollectBean.DataEntity> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        CollectViewHolder viewHolder = new CollectViewHolder(inflater.inflate(R.layout.item_collect, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, final int position) {
        final WHCollectBean.DataEntity item = items.get(position);
        holder.title.setText(item.getSXMC());
        // Here FTIME's getTime yields the millis as a String, which formatDate parses.
        final String formatDate = formatDate(item.getFTIME().getTime());
        holder.time.setText(formatDate);
        holder.deleteLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The cancel request is started first, and the removal below does not wait for its
                // result.
                cancelFavorite(item.getSXID(), item.getSXBM());
                // position is the value captured at bind time. notifyDataSetChanged rebinds every
                // row, so the remaining listeners get the shifted positions after a removal.
                items.remove(position);
                notifyDataSetChanged();

            }
        });
        holder.detailLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, InvestmentDetailActivity.class);
                // These extra keys are read by InvestmentDetailActivity.
                intent.putExtra("flag", "2");
                intent.putExtra("id", item.getSXID());
                intent.putExtra("title", item.getSXMC());
                intent.putExtra("item_name", item.getSXMC());
                intent.putExtra("code", item.getSXBM());
                intent.putExtra("iscollection", "1");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return items.size(), so an empty list gives 0.
        return items.size() == 0 ? 0 : items.size();

    }

    class CollectViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        RelativeLayout deleteLayout, detailLayout;
        public CollectViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_collect_title);
            time = (TextView) itemView.findViewById(R.id.tv_item_collect_time);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_mycollect_delet);
            detailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_mycollect_detail);
        }
    }

    /**
     * Parses the millis string with Long.valueOf and prints it as yyyy-MM-dd in the default time
     * zone.
     */
    private String formatDate(String currentMillis) {
        Date mDate = new Date(Long.valueOf(currentMillis));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(mDate);
    }


    /**
     * 取消收藏
     */
    private void cancelFavorite(final String id, final String itemCode) {
        // The body of this response is the second input to TokenUtils.encryptToken, so the delete
        // parameters can only be built once it arrives.
        OkHttpUtils.get().url("https://portal.example/icity/c/api.inlcity/getDateTime").build().execute(new StringCallback() {
            // If the time request fails, nothing is sent and a failure message is shown.
            @Override
            public void onError(Call call, Exception e) {
                MyApplication.get().logger.e(e.toString());
                ToastUtils.showShortToast(context, "服务器异常,取消收藏失败！");
            }

            @Override
            public void onResponse(String response) {
                Map<String, String> params = new HashMap<>();
                String token = null;
                // If encryption throws, the stack trace is printed and token stays null.
                try {
                    token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sends a validation flag, the encrypted token, the user id from getUserId_2 and
                // the item code. The id argument is only logged.
                params.put("validation", "1");
                params.put("access_token", token);
                params.put("ucid", MyApplication.get().getUserId_2());
                params.put("itemCode", itemCode);
                MyApplication.get().logger.e("id+" + id);

                // An anonymous IcityRequest subclass is created with the delete address and
                // parameters, and its two overrides receive the outcome.
                new IcityRequest(true, context, "https://portal.example/icity/c/api.inlcity/delFavorite", params) {

                    @Override
                    public void onIcityError(Call call, Exception e) {
                        MyApplication.get().logger.e(e.toString());
                        ToastUtils.showShortToast(context, "服务器异常,取消收藏失败！");
                    }

                    @Override
                    public void onIcityResponse(int paramInt, String paramString) {
                        MyApplication.get().logger.e(paramString);

                        // A null parse shows the generic failure toast, state 0 shows the server's
                        // message, state 1 shows success, and any other state shows nothing.
                        WHBaseBean baseBean = JsonParser.getObject(paramString, WHBaseBean.class);
                        if (baseBean == null) {
                            ToastUtils.showShortToast(context, "服务器异常,取消收藏失败！");
                            return;
                        } else if (baseBean.getState() == 0) {
                            ToastUtils.showShortToast(context, baseBean.getMessage());
                            return;
                        } else if (baseBean.getState() == 1) {
                            ToastUtils.showShortToast(context, "取消收藏成功");
                        }
                    }
                };
            }
        });

    }

}
