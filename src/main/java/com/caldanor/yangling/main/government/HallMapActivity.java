/*
 * Shows the city's service halls as a left ListView of hall names, one highlighted, beside a right
 * RecyclerView of hall entries. On start it builds both views, then requests the hall list for
 * AppParams' city code behind a progress dialog. A response with code 90502 puts the parsed list
 * into both adapters with the first name selected. Tapping a name reselects it and scrolls the
 * right list to the same index, so both lists rely on sharing one order.
 */
package com.caldanor.yangling.main.government;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.hall.adapter.HallListAdapter;
import com.caldanor.yangling.main.hall.adapter.SelectableListAdapter;
import com.caldanor.yangling.main.hall.data.model.HallItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 大厅导航：左侧大厅名称（选中的高亮），右侧大厅列表（地址、距离、电话、到这里去）
 */
public class HallMapActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;
    private ListView nameListView;
    private RecyclerView hallListView;
    private SelectableListAdapter nameAdapter;
    private HallListAdapter hallAdapter;
    /**
     * Starts empty and is replaced whole by the parsed list, and both adapters then receive that
     * same instance.
     */
    private List<HallItem> halls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_map);
        initViews();
        loadHalls();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        titleView.setText("大厅导航");

        nameListView = (ListView) findViewById(R.id.hall_map_names);
        // The name adapter starts with null data until loadHalls delivers the list.
        nameAdapter = new SelectableListAdapter(this, null);
        nameListView.setAdapter(nameAdapter);
        nameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used as the index into halls and into the right list. For
                // example, tapping the third name selects index 2 and scrolls the hall list to its
                // third entry.
                nameAdapter.update(halls, position);
                hallListView.scrollToPosition(position);
            }
        });

        hallListView = (RecyclerView) findViewById(R.id.hall_map_list);
        hallListView.setLayoutManager(new LinearLayoutManager(this));
        hallAdapter = new HallListAdapter(this);
        hallListView.setAdapter(hallAdapter);
    }

    /**
     * 取本城市的大厅
     */
    private void loadHalls() {
        // The dialog is closed in both callbacks, whatever the outcome.
        showProgressDialog(R.string.progressing);
        String url = "http://portal.example/icity/hall/list?cityCode=" + AppParams.getCityCode(this);
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtils.showShortToast(HallMapActivity.this, getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String data) {
                closeProgressDialog();
                // Any other code closes the dialog but leaves both lists as they were and shows no
                // message.
                if (code == 90502) {
                    halls = JsonParser.getArray(data, HallItem.class);
                    // Each load selects the first name by default.
                    nameAdapter.update(halls, 0);
                    hallAdapter.setData(halls);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
