/*
 * Lists an object's comments page by page, 12 per request, inside a CanRefreshLayout. Pulling down
 * reloads from page 1 and pulling up fetches the next page. loadComments is the single fetch path:
 * it reads the shared page counter, replaces the list on page 1 and appends otherwise. It advances
 * the page and enables load-more only when the server reports another page. Writing a comment
 * opens CommentActivity for a result, and returning with request code 103 or 109 reloads from page
 * 1.
 */
package com.caldanor.yangling.main.common;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.classic.ClassicRefreshView;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.adapter.CommentAdapter;
import com.caldanor.yangling.main.common.bean.CommentBean;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 评论列表（extras id、type、finsh）：一页页列出条目的评论，可点赞、回复、删除自己的评论，下方写评论。
 * 返回时结果 105（详情页重新加载评论数）；“关闭”时结果 104（详情页也一起关闭）。
 */
public class CommentListActivity extends BaseActivity implements CanRefreshLayout.b, CanRefreshLayout.c {

    private String objectId;
    private String objectType;
    private String finishFrom;

    private CanRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;
    private CommentAdapter adapter;
    /**
     * Handed to the adapter through setData, so loadComments edits this list in place and then
     * notifies the adapter.
     */
    private ArrayList<CommentBean.ItemsEntity> comments = new ArrayList<CommentBean.ItemsEntity>();
    /**
     * The page the next loadComments call asks for; it moves past the last loaded page only after
     * a response that reports a next page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        objectId = getIntent().getStringExtra("id");
        objectType = getIntent().getStringExtra("type");
        finishFrom = getIntent().getStringExtra("finsh");
        initViews();
        loadComments();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_common_title)).setText(getString(R.string.comment_list_title));
        findViewById(R.id.comment_header_righttitle).setVisibility(View.INVISIBLE);
        TextView closeText = (TextView) findViewById(R.id.comment_header_left);
        // The close button appears only when the finsh extra is non-empty; it returns 104 instead
        // of the 105 that back returns.
        if (!StringUtils.isEmpty(finishFrom)) {
            closeText.setVisibility(View.VISIBLE);
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(104);
                    finish();
                }
            });
        }
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        adapter = new CommentAdapter(this);
        // The adapter must already exist here, because createPopup registers it as the click
        // listener for the popup buttons. One popup has the delete button and one does not.
        adapter.setPopup(createPopup(true), createPopup(false));
        adapter.setData(comments);
        listView = (ListView) findViewById(R.id.can_content_view);
        listView.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.comment_list_empty);

        refreshLayout = (CanRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setRefreshEnabled(true);
        // Load-more stays off until a response reports a next page.
        refreshLayout.setLoadMoreEnabled(false);
        ClassicRefreshView headerView = (ClassicRefreshView) findViewById(R.id.can_refresh_header);
        headerView.setPullStr(getString(R.string.canrefresh_header_pull_str));
        headerView.setReleaseStr(getString(R.string.canrefresh_header_release));
        headerView.setRefreshingStr(getString(R.string.canrefresh_header_loading));
        headerView.setCompleteStr(getString(R.string.canrefresh_header_complete));
        ClassicRefreshView footerView = (ClassicRefreshView) findViewById(R.id.can_refresh_footer);
        footerView.setPullStr(getString(R.string.xlistview_footer_hint_ready));
        footerView.setReleaseStr(getString(R.string.xlistview_footer_hint_ready));
        footerView.setRefreshingStr(getString(R.string.xlistview_header_hint_loading));
        footerView.setCompleteStr(getString(R.string.xlistview_footer_hint_ready));

        findViewById(R.id.comment_list_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in goes to login instead, with this class name passed
                // along.
                if (LoginUtils.isLogin(CommentListActivity.this)) {
                    Intent intent = new Intent(CommentListActivity.this, CommentActivity.class);
                    intent.putExtra("id", objectId);
                    intent.putExtra("type", objectType);
                    intent.putExtra("commentType", "comment");
                    startActivityForResult(intent, 103);
                } else {
                    LoginUtils.jumptoLoginFromDetail(CommentListActivity.this, CommentListActivity.class.getName());
                }
            }
        });
    }

    /**
     * 点评论文字弹出的菜单：自己的评论可回复、删除，别人的只能回复；按钮交给 adapter 处理
     */
    private PopupWindow createPopup(boolean mine) {
        View view = LayoutInflater.from(this).inflate(R.layout.comment_popup, null);
        view.findViewById(R.id.comment_popup_reply).setOnClickListener(adapter);
        view.findViewById(R.id.comment_popup_delete).setOnClickListener(adapter);
        if (!mine) {
            view.findViewById(R.id.comment_popup_delete).setVisibility(View.GONE);
        }
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        return popup;
    }

    private void loadComments() {
        String url = "http://portal.example/icity/" + objectType + "/" + objectId + "/comments?page=" + page + "&limit=12";
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                // Both indicators are stopped on error too; page is unchanged, so the next refresh
                // or load-more asks for the same page.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }

            @Override
            public void onIcityResponse(int code, String response) {
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
                switch (code) {
                    case 90502:
                        CommentBean bean = JsonParser.getObject(response, CommentBean.class);
                        // An unparsable body leaves the list and the page counter as they were.
                        if (bean == null) {
                            break;
                        }
                        // Page 1 means a fresh load, so the old items are cleared before the new
                        // ones are added.
                        if (page == 1) {
                            comments.clear();
                        }
                        comments.addAll(bean.getItems());
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
                        // Example: a page 1 response with a next page moves page to 2 and enables
                        // load-more. A later page 2 response without one leaves page at 2 and
                        // disables load-more.
                        if (bean.isHasNextPage()) {
                            page++;
                        }
                        refreshLayout.setLoadMoreEnabled(bean.isHasNextPage());
                        break;
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // Reset before fetching so the response replaces the list instead of appending to it.
        page = 1;
        loadComments();
    }

    @Override
    public void onLoadMore() {
        // Uses the page counter as already advanced by the last successful response.
        loadComments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 写了评论（103）或回复（109）回来：重新加载
        if (requestCode == 103 || requestCode == 109) {
            page = 1;
            loadComments();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Both the back button and system back return 105.
        setResult(105);
        finish();
    }
}
