/*
 * Shows the user's feedback thread in pages of 12 and lets them send a new message. The first load
 * and each pull-down call loadFeedbacks with pageNo. Page 1 is appended, any later page goes above
 * what is shown, and pageNo moves on while the server reports a next page; otherwise pull-down is
 * turned off. Pull-up and a sent message both call reloadFeedbacks, which replaces the list with
 * page 1. Both loads hand the whole list to the adapter and then scroll to position 11.
 */
package com.caldanor.yangling.main.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.classic.ClassicRefreshView;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.user.adapter.FeedbackAdapter;
import com.caldanor.yangling.main.user.bean.FeedbackBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
    private TextView titleView;
    private RelativeLayout backView;
    private ListView listView;
    private CanRefreshLayout refreshLayout;
    private ClassicRefreshView headerView;
    private ClassicRefreshView footerView;
    private EditText inputEdit;
    private Button sendButton;
    private FeedbackAdapter adapter;
    /**
     * Items in display order; each later page is inserted at the front.
     */
    private ArrayList<FeedbackBean.ItemsEntity> feedbackItems = new ArrayList<>();
    /**
     * The page the next pull-down will fetch; it is 1 before the first load.
     */
    private int pageNo = 1;
    /**
     * Cleared when loadFeedbacks sees no next page, and set again when reloadFeedbacks sees one.
     */
    private boolean canRefresh = true;
    /**
     * Nothing in this class sets it false, so pull-up always reloads.
     */
    private boolean canLoadMore = true;


    private ProgressDialogHelper dialogManager = ProgressDialogHelper.getInstance();
    /**
     * Created with the activity on the main thread, so posted runnables run there after the
     * current callback returns.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_feedback_activity);
        initViews();
        loadFeedbacks();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_common_title);
        backView = (RelativeLayout) findViewById(R.id.iv_common_back);
        listView = (ListView) findViewById(R.id.can_content_view);
        refreshLayout = (CanRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-up is wired to reloadFeedbacks, which fetches page 1 again rather than a further
        // page.
        refreshLayout.setLoadMoreEnabled(true);

        headerView = (ClassicRefreshView) findViewById(R.id.can_refresh_header);
        headerView.setCompleteStr(getString(R.string.canrefresh_header_complete));
        headerView.setPullStr(getString(R.string.canrefresh_header_pull_str));
        headerView.setRefreshingStr(getString(R.string.canrefresh_header_loading));
        headerView.setReleaseStr(getString(R.string.canrefresh_header_release));

        footerView = (ClassicRefreshView) findViewById(R.id.can_refresh_footer);
        footerView.setCompleteStr(getString(R.string.canrefresh_footer_complete));
        footerView.setPullStr(getString(R.string.canrefresh_footer_pull_str));
        footerView.setRefreshingStr(getString(R.string.canrefresh_header_loading));
        footerView.setReleaseStr(getString(R.string.canrefresh_header_release));
        inputEdit = (EditText) findViewById(R.id.et_msg);
        sendButton = (Button) findViewById(R.id.btn_send);
        // The adapter starts empty; each load passes it the full list.
        adapter = new FeedbackAdapter(context);
        listView.setAdapter(adapter);

        titleView.setText(R.string.title_feedback);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
        sendButton.setOnClickListener(new SendClickListener());
    }

    class SendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String msg = inputEdit.getText().toString();
            // Only a zero-length message is skipped; text made only of spaces is still sent.
            if(!TextUtils.isEmpty(msg)) {
                Map<String, String> params = new HashMap<>();
                params.put("msg", msg);
                dialogManager.showProgressDialog(context, "", getString(R.string.progressing));
                new IcityRequest(true, FeedbackActivity.this, "http://portal.example/icity/cust/addFeedBack", params) {
                    @Override
                    public void onIcityError(Call call, Exception e) {
                        ToastUtils.showShortToast(FeedbackActivity.this, getString(R.string.common_error_server));
                        dialogManager.closeProgressDialog();
                    }

                    @Override
                    public void onIcityResponse(int resultCode, String responseContent) {
                        dialogManager.closeProgressDialog();
                        // Codes 90501 and 90502 both count as sent: the box is cleared and page 1
                        // is reloaded so the new message shows. Other codes leave the text in
                        // place.
                        switch (resultCode) {
                            case 90501:
                                inputEdit.setText(null);
                                reloadFeedbacks();
                                break;
                            case 90502:
                                inputEdit.setText(null);
                                reloadFeedbacks();
                                break;
                        }
                    }
                };
            }
        }
    }

    private void loadFeedbacks() {
        // The limit of 12 matches the setSelection(11) below, which is the last row of a full
        // page.
        String url = "http://portal.example/icity/cust/feedBacks?page=" + pageNo + "&limit=12";
        dialogManager.showProgressDialog(this, "",
                getString(R.string.progressing));
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(FeedbackActivity.this, getString(R.string.common_error_server));
                dialogManager.closeProgressDialog();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onIcityResponse(int resultCode, String responseContent) {
                dialogManager.closeProgressDialog();
                switch (resultCode) {
                    case 90502:
                        FeedbackBean result = JsonParser.getObject(responseContent, FeedbackBean.class);
                        if (result != null && result.getItems() != null) {
                            // Page 1 goes after anything already listed, and a later page goes to
                            // the front. Example with three pages: the first load shows page 1, a
                            // pull-down puts page 2 above it, and a second pull puts page 3 above
                            // both.
                            if (result.getPage() == 1) {
                                feedbackItems.addAll(result.getItems());
                            } else {
                                feedbackItems.addAll(0, result.getItems());
                            }
                        }
                        adapter.setData(feedbackItems);
                        adapter.notifyDataSetChanged();
                        // Posting waits until the list has taken the new data. After a full page
                        // is put on top, position 11 is that page's last row, just above the rows
                        // that were shown before.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //让listView显示最后一条消息
                                listView.setSelection(11);
                            }
                        });
                        // Trace for three pages: page 1 sets pageNo to 2, page 2 sets it to 3, and
                        // page 3 has no next page, so pull-down is disabled.
                        if (result != null && result.isHasNextPage()) {
                            pageNo++;
                        } else {
                            canRefresh = false;
                            refreshLayout.setRefreshEnabled(false);
                        }

                        break;
                }
                // This stops the pull-down indicator whatever the result code is. onIcityError
                // stops it as well.
                refreshLayout.refreshComplete();
            }
        };
    }

    private void reloadFeedbacks() {
        // Always page 1, whatever pageNo holds.
        String url = "http://portal.example/icity/cust/feedBacks?page=1&limit=12";
        dialogManager.showProgressDialog(this, "",
                getString(R.string.progressing));
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(FeedbackActivity.this, getString(R.string.common_error_server));
                dialogManager.closeProgressDialog();
                refreshLayout.loadMoreComplete();
            }

            @Override
            public void onIcityResponse(int resultCode, String responseContent) {
                dialogManager.closeProgressDialog();
                switch (resultCode) {
                    case 90502:
                        FeedbackBean result = JsonParser.getObject(responseContent, FeedbackBean.class);
                        // The list is cleared before the result is checked, so a null result or
                        // one without items leaves the list empty.
                        feedbackItems.clear();
                        pageNo = 1;
                        if (result != null && result.getItems() != null) {
                            if (result.getPage() == 1) {
                                feedbackItems.addAll(result.getItems());
                            } else {
                                feedbackItems.addAll(0, result.getItems());
                            }
                        }
                        adapter.setData(feedbackItems);
                        adapter.notifyDataSetChanged();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //让listView显示最后一条消息
                                listView.setSelection(11);
                            }
                        });
                        // With more pages, pageNo becomes 2 and pull-down works again; otherwise
                        // canRefresh keeps its value.
                        if (result != null && result.isHasNextPage()) {
                            pageNo++;
                            canRefresh = true;
                            refreshLayout.setRefreshEnabled(true);
                        }

                        break;
                }
                // This load serves pull-up, so it stops the footer indicator here and in
                // onIcityError.
                refreshLayout.loadMoreComplete();
            }
        };
    }

    @Override
    public void onRefresh() {
        // With no older pages, the request is skipped and only the indicator is stopped.
        if (canRefresh) {
            loadFeedbacks();
        } else {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            reloadFeedbacks();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }
}
