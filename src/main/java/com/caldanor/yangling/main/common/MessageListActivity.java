/*
 * Shows message categories in a RecyclerView, fetched from the server by loadMessages. The list
 * loads once the views are built, again on either update broadcast, and when a screen opened with
 * request code 104 returns 105. Leaving through the back button or the back key reports result 105
 * to the caller. A failed, unparsable or empty response replaces the list with the no-data view.
 */
package com.caldanor.yangling.main.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.bean.NoticeType;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.main.common.adapter.MessageRvAdapter;

import okhttp3.Call;

/**
 * 消息列表
 */

public class MessageListActivity extends BaseActivity {

    private RecyclerView contentRecycler;
    private RelativeLayout backButton;
    private MessageRvAdapter adapter;
    private NoticeType noticeType;
    private RelativeLayout listLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives only as long as the
     * activity.
     */
    UpdateReceiver updateReceiver;
    private int pageIndex = 1;
    private View topLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initViews();
        // The no-data view starts hidden; loadMessages shows it again on an error or empty data.
        findViewById(R.id.comment_nodata).setVisibility(View.GONE);
        IntentFilter intentFilter = new IntentFilter();
        // Either action triggers a reload through UpdateReceiver.
        intentFilter.addAction("action.msg.updateUI");
        intentFilter.addAction("action.net.updateUI");
        updateReceiver = new UpdateReceiver();
        registerReceiver(updateReceiver, intentFilter);

    }

    // 刷新消息列表的广播接收器
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any broadcast matching the filter reloads the whole list; the intent contents are
            // not read.
            loadMessages();

        }

    }


    private void initViews() {
        TextView rightTitle = (TextView) findViewById(R.id.comment_header_righttitle);
        rightTitle.setVisibility(View.INVISIBLE);

        // 标题
        ((TextView) findViewById(R.id.tv_common_title)).setText(getString(R.string.message_title));
        // 左侧文字
        TextView commentLeftTitle = (TextView) findViewById(R.id.comment_header_left);


        backButton = (RelativeLayout) findViewById(R.id.iv_common_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        listLayout = (RelativeLayout) findViewById(R.id.comment_list_ll);

        contentRecycler = (RecyclerView) findViewById(R.id.can_content_view);

        // 创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);


        contentRecycler.setLayoutManager(layoutManager);
        adapter = new MessageRvAdapter(this);
        contentRecycler.setAdapter(adapter);


        topLine = (View) findViewById(R.id.comment_item_top_line);


        // Runs after the adapter, topLine and listLayout are set, since the request callbacks use
        // all three.
        loadMessages();
    }


    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Result code 105 with an empty intent, the same code this screen expects from the screens it
     * opens with 104.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        setResult(105, data);
        finish();
    }


    /**
     * 加载消息列表
     */
    private void loadMessages() {
        // Each call sends a fresh request and, on success, replaces the adapter data as a whole.
        new IcityRequest(true, this, "http://portal.example/icity/msg/showVariousMsg", null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                // Any request error hides the list and the separator line and shows the no-data
                // view.
                findViewById(R.id.comment_nodata).setVisibility(View.VISIBLE);
                topLine.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);

            }

            @Override
            public void onIcityResponse(int flag, String response) {
                MessageListActivity.this.closeProgressDialog();


                switch (flag) {
                    // Only flag 90502 is handled; for any other flag the progress dialog closes
                    // and the views stay as they were.
                    case 90502:
                        noticeType = JsonParser.getObject(response, NoticeType.class);
                        if (null == noticeType) {
                            findViewById(R.id.comment_nodata).setVisibility(View.VISIBLE);
                            topLine.setVisibility(View.GONE);
                            listLayout.setVisibility(View.GONE);

                            return;
                        }


                        // An empty result list is shown as the no-data view rather than as an
                        // empty list.
                        if (noticeType.getResult().size() == 0) {
                            findViewById(R.id.comment_nodata).setVisibility(View.VISIBLE);
                            topLine.setVisibility(View.GONE);
                            listLayout.setVisibility(View.GONE);
                        } else {
                            adapter.setData(noticeType.getResult());
                            findViewById(R.id.comment_nodata).setVisibility(View.GONE);
                            topLine.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.VISIBLE);

                        }
                        break;
                }
            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the screen opened with 104 finishes with 105.
        if (requestCode == 104 && resultCode == 105) {

            loadMessages();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        unregisterReceiver(updateReceiver);
    }
}
