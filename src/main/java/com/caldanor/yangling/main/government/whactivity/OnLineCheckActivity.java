/*
 * Shows the item name for online handling and leads on to the upload screen. The three extras are
 * read once in onCreate, displayed, and passed unchanged to OnlineUploadActivity when the upload
 * button is tapped.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;

/**
 * 在线办理（extras: item_id, item_code, item_name）
 */
public class OnLineCheckActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;
    private TextView contentView;
    private String itemId;
    private String itemCode;
    private String itemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check);
        // Read before initViews, which shows itemName and wires the button that later forwards all
        // three values.
        itemId = getIntent().getStringExtra("item_id");
        itemCode = getIntent().getStringExtra("item_code");
        itemName = getIntent().getStringExtra("item_name");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        titleView.setText("在线办理");
        contentView = (TextView) findViewById(R.id.gov_simple_content);
        contentView.setText(itemName);
        findViewById(R.id.online_check_upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.online_check_upload:
                // Values are forwarded as read, including null for any missing extra, and this
                // screen stays on the back stack beneath the upload screen.
                Intent intent = new Intent(this, OnlineUploadActivity.class);
                intent.putExtra("item_id", itemId);
                intent.putExtra("item_code", itemCode);
                intent.putExtra("item_name", itemName);
                startActivity(intent);
                break;
        }
    }
}
