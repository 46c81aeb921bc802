/*
 * Lets the user choose which apps are on their list. loadApps fetches the city's app groups and
 * shows them in a fully expanded list. When the caller passed no selection, it seeds selectedIds
 * from the apps the server marks as added. Each tap on an app toggles its id in selectedIds. The
 * header's right button sends the ids joined by commas and, on code 90501, ends with result 201,
 * while both back paths end with result 200.
 */
package com.caldanor.yangling.main.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.user.adapter.AppGridAdapter;
import com.caldanor.yangling.main.user.adapter.LifeAppExpandableAdapter;
import com.caldanor.yangling.main.user.bean.AddAppBeanNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class AddAppActivity extends BaseActivity {

    TextView titleView;
    RelativeLayout backView;
    TextView rightTitleView;
    private ExpandableListView listView;
    private LifeAppExpandableAdapter adapter;
    /**
     * App ids as strings, kept in the order they were added; submitApps sends them in this order.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Replaced by the parsed array on each successful load and handed to the adapter.
     */
    private List<AddAppBeanNew> apps = new ArrayList<>();
    private ProgressDialogHelper dialogManager = ProgressDialogHelper.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_app_activity);
        // This replaces the empty list with the caller's list, read under the tv_myApp string key.
        // Without one it is null until the apps load, which then fill it.
        selectedIds = getIntent().getStringArrayListExtra(getString(R.string.tv_myApp));
        initViews();
        // initViews must run first, because the load response uses listView.
        loadApps();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_common_title);
        backView = (RelativeLayout) findViewById(R.id.iv_common_back);
        backView.setOnClickListener(new BackClickListener());
        titleView.setText(getString(R.string.tv_add_app));

        rightTitleView = (TextView) findViewById(R.id.comment_header_righttitle);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitApps();
            }
        });

        listView = (ExpandableListView) findViewById(R.id.elist_addApp_list);
        // Hiding the indicator removes the expand arrow; loadApps expands every group itself, so
        // none needs one.
        listView.setGroupIndicator(null);
    }

    private void loadApps() {
        String url = "http://portal.example/icity/app/addAppListNew?cityCode=" + AppParams.getCityCode(this);
        dialogManager.showProgressDialog(this, "",
                getString(R.string.progressing));
        // Only constructing this request happens here; the two callbacks below handle its failure
        // and its reply.
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(AddAppActivity.this, getString(R.string.common_error_server));
                dialogManager.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int resultCode, String responseContent) {
                dialogManager.closeProgressDialog();
                // Only code 90502 fills the list; any other code just closes the dialog and leaves
                // the list empty.
                switch (resultCode) {
                    case 90502:
                        apps.clear();
                        apps = JsonParser.getArray(responseContent, AddAppBeanNew.class);
                        // Opened without the caller's list (from its manifest entry): the apps the
                        // server marks as added are the user's.
                        if (selectedIds == null) {
                            selectedIds = new ArrayList<>();
                            for (AddAppBeanNew group : apps) {
                                for (AddAppBeanNew.ListEntity app : group.getList()) {
                                    if (app.getHasAdded() == 1) {
                                        selectedIds.add("" + app.getAppId());
                                    }
                                }
                            }
                        }
                        // The adapter reports a tapped app by its id string, which addOrDeleteId
                        // then toggles in selectedIds.
                        adapter = new LifeAppExpandableAdapter(AddAppActivity.this, apps, new AppGridAdapter.OnAppClickListener() {
                            @Override
                            public void onClick(String id) {
                                addOrDeleteId(id);
                            }
                        });
                        listView.setAdapter(adapter);
                        // Each group is expanded so all apps show at once without any tapping.
                        for (int i=0; i < apps.size(); i++){
                            listView.expandGroup(i);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive 200.
        setResult(200);
        super.onBackPressed();
    }

    /**
     * Toggles one id: with ["3","7"], id "7" gives ["3"] and id "9" gives ["3","7","9"]. It is
     * reached only through the adapter, which exists only after loadApps made selectedIds
     * non-null.
     */
    public void addOrDeleteId(String id) {
        if(selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
    }

    private void submitApps() {
        // When the caller passed no list, selectedIds is null until the apps load, so a tap before
        // then does nothing.
        if (selectedIds == null) {
            return;
        }
        dialogManager.showProgressDialog(context, "",
                getString(R.string.progressing));
        // Joins the ids with commas and no trailing one: ["3","9","12"] gives "3,9,12", and an
        // empty list gives an empty appList value.
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<selectedIds.size(); i++) {
            sb.append(selectedIds.get(i));
            if(i != selectedIds.size()-1) {
                sb.append(",");
            }
        }
        String url = "http://portal.example/icity/app/addApp?appList=" + sb;
        System.out.println(url);
        new IcityRequest(true, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(AddAppActivity.this, getString(R.string.common_error_server));
                dialogManager.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int resultCode, String responseContent) {
                dialogManager.closeProgressDialog();
                switch (resultCode) {
                    // Success returns 201 and closes; any other code leaves the screen open for
                    // another try.
                    case 90501:
                        AddAppActivity.this.setResult(201);
                        finish();
                        break;
                }
            }
        };
    }

    /**
     * Handles the back view. A click counts only if more than 3000 ms passed since the last
     * counted one; lastClickTime starts at 0, so the first click always counts.
     */
    private class BackClickListener implements View.OnClickListener {
        private long lastClickTime = 0L;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_common_back:
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    if (currentTimeMillis - lastClickTime > 3000) {
                        lastClickTime = currentTimeMillis;
                        AddAppActivity.this.setResult(200);
                        AddAppActivity.this.finish();
                    }
                    break;
            }
        }
    }
}
