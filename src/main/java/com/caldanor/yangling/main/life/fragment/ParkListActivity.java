/*
 * Shows a list of parks fetched once on create and offers a search entry. onCreate wires the views
 * and adapter, then loadParkList requests the list for the stored latitude, longitude and city
 * code while a progress dialog is shown. A response with status 90502 replaces the adapter's data
 * with the parsed items; any other status leaves the list as it was.
 */
package com.caldanor.yangling.main.life.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.main.common.SearchActivity;
import com.caldanor.yangling.main.life.fragment.bean.LifeItemBean;

import java.util.ArrayList;

import okhttp3.Call;

public class ParkListActivity extends BaseActivity{

    //Data
    private ProgressDialogHelper progressDialogManager = ProgressDialogHelper.getInstance();
    /**
     * Replaced wholesale by each successful response and handed to parkAdapter.
     */
    private ArrayList<LifeItemBean> parkList = new ArrayList<>();
    private int pageNumber = 1;

    //Views
    private TextView searchTextView;
    private EditText searchEditText;
    private TextView rightSearchTextView;
    private LinearLayout backLayout;

    private ListView parkListView;
    private LifeItemAdapter parkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_list);

        initViews();
        loadParkList();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_comment_back);
        searchTextView = (TextView) findViewById(R.id.main_search_tv);

        searchEditText = (EditText) findViewById(R.id.main_search);
        // The editable search box is hidden and a plain text view shown instead, so tapping search
        // opens SearchActivity rather than allowing typing here.
        searchEditText.setVisibility(View.GONE);
        searchTextView.setVisibility(View.VISIBLE);

        parkListView= (ListView) findViewById(R.id.lv_gov_park_left);
        // The adapter must exist before loadParkList runs, since the response callback calls
        // setData on it.
        parkAdapter= new LifeItemAdapter(ParkListActivity.this);
        parkListView.setAdapter(parkAdapter);
        rightSearchTextView = (TextView) findViewById(R.id.comment_search_right);
        rightSearchTextView.setVisibility(View.GONE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ParkListActivity.this.finish();
            }
        });
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ParkListActivity.this, SearchActivity.class);
                intent.putExtra("type","park");
                startActivity(intent);
            }
        });
    }

    private void loadParkList() {
        // The dialog is closed in both the error and the response callback, so it comes down
        // however the request ends.
        progressDialogManager.showProgressDialog(this, "", getString(R.string.progressing));
        String url = "http://gov-portal.example/icity/life/parkList?lat="+ AppParams.getLat(context)+"&lng="+AppParams.getlng(context)
                +"&cityCode="+AppParams.getCityCode(context);
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                progressDialogManager.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int statusCode, String data) {
                progressDialogManager.closeProgressDialog();
                switch (statusCode){
                    case 90502:
                        // Only status 90502 is handled: the data is parsed into LifeItemBean items
                        // and the adapter is refreshed. Any other status is ignored without a
                        // message.
                        parkList = (ArrayList<LifeItemBean>) JsonParser.getArray(data,LifeItemBean.class);
                        parkAdapter.setData(parkList);
                        parkAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

}
