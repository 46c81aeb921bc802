/*
 * Full-screen popup that fetches a list of entries from the server and lets the user pick one,
 * with single-choice highlighting. The constructor inflates the layout and starts loadData.
 * loadData first fetches a server string and derives an access token from it. It then posts for
 * the list, and only in onAfter builds the adapter with the first entry marked selected. Row taps
 * move the single "true" flag in selectedStates, and confirm hands the selected entity to
 * DataSaveCallback before dismissing. Network or token failures show a toast and finish the
 * hosting activity.
 */
package com.caldanor.yangling.main.government;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.adapter.PopupItemAdapter;
import com.caldanor.yangling.main.government.bean.MyDataBaseBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的资料popupWindow
 */

public class DataPopupWindow extends PopupWindow implements View.OnClickListener {

    private ArrayList<MyDataBaseBean.DataEntity> entities = new ArrayList<>();

    /**
     * Position of the row currently flagged "true" in selectedStates. It starts at 0 to match the
     * default selection built in onAfter.
     */
    private int selectedIndex = 0;
    private View contentView;
    private Button cancelButton;
    private Button confirmButton;
    private ListView listView;
    private PopupItemAdapter dataAdapter;
    /**
     * Entries parsed from the list response. They are appended in onResponse and handed to the
     * adapter in onAfter.
     */
    private List<MyDataBaseBean.DataEntity> dataList = new ArrayList<>();
    /**
     * Holds one "true"/"false" string per entry in dataList, index-aligned with it. Exactly one
     * flag is "true" after onAfter with a non-empty list, and after each row tap.
     */
    private ArrayList<String> selectedStates = new ArrayList<>();
    /**
     * Parsed list response. It stays null if parsing throws, and dataList then stays empty.
     */
    private MyDataBaseBean dataBean;
    /**
     * The hosting Activity. loadData casts it back to Activity so that failures can finish it.
     */
    private Context context;
    /**
     * Receives the chosen entry on confirm. It may be null, in which case confirm only dismisses.
     */
    private DataSaveCallback saveCallback;

    public DataPopupWindow(Activity context, DataSaveCallback saveCallback) {
        super(context);
        this.context = context;
        this.saveCallback = saveCallback;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.data_popupwindows, null);
        // Starts the asynchronous fetch. Its callbacks use listView, which the rest of the
        // constructor assigns, and they create dataAdapter.
        loadData();
        listView = (ListView) contentView.findViewById(R.id.lv_ppwindow_item_data);
        //设置popupwindows界面
        cancelButton = (Button) contentView.findViewById(R.id.btn_popu_cancel);
        confirmButton = (Button) contentView.findViewById(R.id.btn_popu_confirm);

        //设置popupwindow监听
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears the old flag before setting the new one, so only one row is highlighted.
                // For example, with selectedIndex 0 and a tap on position 3, index 0 becomes
                // "false" and index 3 "true". Tapping the already selected row sets it to false
                // and then back to true.
                selectedStates.set(selectedIndex, "false");
                selectedStates.set(position, "true");
                selectedIndex = position;
                // Passes the updated flags to the adapter so the rows redraw their selection.
                dataAdapter.changeState(selectedStates);
            }
        });

        this.setContentView(contentView);
        // The popup covers the whole window, and the translucent background below fills the area
        // outside the dialog panel.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // The ARGB value is black with alpha 0xb0 (176 of 255), which dims what lies behind the
        // popup.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(cd);
        // Treats a touch release above the top or below the bottom of pop_layout2 as a tap outside
        // the panel and dismisses. For example, with the panel spanning y 400 to 900, releasing at
        // 200 or 950 closes it, while releasing at 600 leaves it open.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int height = contentView.findViewById(R.id.pop_layout2).getTop();
                int bottom = contentView.findViewById(R.id.pop_layout2).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                // Returning true for every event, including ACTION_DOWN, is what lets this view
                // receive the later ACTION_UP of the gesture.
                return true;
            }
        });


    }


    /**
     * popwindow 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Cancel only dismisses and never calls the save callback.
        if (i == R.id.btn_popu_cancel) {
            dismiss();


        } else if (i == R.id.btn_popu_confirm) {

            // Until onAfter has filled the flags, confirm does nothing. This also keeps
            // dataAdapter, which is created only in onAfter, from being read while it is still
            // null.
            if (selectedStates == null || selectedStates.size() == 0) {
                return;
            }
            if (selectedIndex <= dataAdapter.getCount()) {
                if (saveCallback != null) {

                    // Reads the entry back from the adapter at the tracked position rather than
                    // from dataList.
                    MyDataBaseBean.DataEntity entity = (MyDataBaseBean.DataEntity) dataAdapter.getItem(selectedIndex);
                    saveCallback.saveData(entity);
                }

            }
            // Dismisses after confirm whether or not a callback ran.
            dismiss();
        }
    }

    /**
     * 资料弹出框加载数据
     */
    private void loadData() {
        // Captured so that every failure path can finish the hosting screen, not just close the
        // popup.
        final Activity activity = (Activity) context;
        // The first request fetches a server string that feeds token derivation for the second
        // request.
        OkHttpUtils.get().url("http://portal.example/icity/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShortToast(context, "服务器异常,获取列表失败！");
                        activity.finish();
                    }

                    @Override
                    public void onResponse(String response) {

                        String access_token = null;
                        try {
                            // Derives the token for the list request from the stored access token
                            // and the first response. Any exception aborts here, before the list
                            // request is sent.
                            access_token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(context, "服务器异常,获取列表失败！");
                            activity.finish();
                            return;
                        }
                        // Requests page 1 with a limit of 10000000, so the whole list comes back
                        // in one response. The write, connect and read timeouts are each 15000 ms.
                        OkHttpUtils.post().url("https://portal.example/icity/c/api.inlcity/getAttachList")
                                .addParams("validation", "1")
                                .addParams("access_token", access_token)
                                .addParams("page", "1")
                                .addParams("limit", "10000000")
                                .addParams("ucid", MyApplication.get().getUserUcid())
                                .build()
                                .writeTimeOut(15000)
                                .connTimeOut(15000)
                                .readTimeOut(15000)
                                .execute
                                        (new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                ToastUtils.showShortToast(context, "服务器异常,获取列表失败！");
                                                activity.finish();
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                MyApplication.get().logger.e(response);
                                                try {
                                                    // If parsing throws, dataBean is not assigned and
                                                    // only a toast is shown. The list then stays empty.
                                                    dataBean = JsonParser.getObject(response, MyDataBaseBean.class);
                                                } catch (Exception e) {
                                                    ToastUtils.showLongToast(context, "未获取到资料列表信息");
                                                }
                                                if (dataBean != null) {
                                                    // Appends rather than replaces. loadData runs once
                                                    // per popup, from the constructor, so the list
                                                    // starts empty.
                                                    dataList.addAll(dataBean.getData());
                                                }
                                            }

                                            /**
                                             * 初始化adapter
                                             */
                                            @Override
                                            public void onAfter() {
                                                // 默认选中第一条
                                                int size = dataList.size();
                                                // Builds one flag per entry with only index 0 set to
                                                // "true". For 3 entries that is [true, false,
                                                // false]; with no entries the flags stay empty and
                                                // confirm does nothing.
                                                for (int i = 0; i < size; i++) {
                                                    if (i == 0)
                                                        selectedStates.add("true");
                                                    else {
                                                        selectedStates.add("false");
                                                    }

                                                }
                                                // The adapter is created only here, so it remains
                                                // null until this request finishes.
                                                dataAdapter = new PopupItemAdapter(context);
                                                dataAdapter.setData(dataList, selectedStates);
                                                listView.setAdapter(dataAdapter);
                                            }
                                        });
                    }
                });
    }


    /**
     * Implemented by the caller to receive the entry chosen on confirm.
     */
    public interface DataSaveCallback {
        void saveData(MyDataBaseBean.DataEntity entity);
    }

}
