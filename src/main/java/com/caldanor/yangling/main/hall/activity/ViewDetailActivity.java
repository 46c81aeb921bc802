/*
 * Shows a hall's name, address, phone and working time, taken from the matching string extras,
 * under a fixed title, with a back control that finishes the activity.
 */
package com.caldanor.yangling.main.hall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;

/**
 * 大厅详情：名称、地址、电话、办公时间
 */
public class ViewDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_view_detail);

        Intent intent = getIntent();
        TextView titleView = (TextView) findViewById(R.id.tv_common_title);
        titleView.setText(getString(R.string.hall_detail_title));
        ((TextView) findViewById(R.id.hall_detail_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.hall_detail_address)).setText(intent.getStringExtra("address"));
        ((TextView) findViewById(R.id.hall_detail_phone)).setText(intent.getStringExtra("phone"));
        ((TextView) findViewById(R.id.hall_detail_time)).setText(intent.getStringExtra("time"));

        RelativeLayout backView = (RelativeLayout) findViewById(R.id.iv_common_back);
        // The back control is the RelativeLayout found by iv_common_back, so the whole area
        // handles the tap.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
