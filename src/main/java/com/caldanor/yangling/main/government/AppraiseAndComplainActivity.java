/*
 * Offers two entries that open the business lists for evaluation and for complaint. Each Intent
 * carries a comefrom tag and a common_h5_title; BusinessAppraiseActivity uses that title and falls
 * back to its default title when the extra is missing.
 */
package com.caldanor.yangling.main.government;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;

/**
 * 评议与投诉：办事评价、办件投诉两个入口
 */
public class AppraiseAndComplainActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_complain);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        titleView.setText("评议与投诉");
        findViewById(R.id.appraise_complain_evaluate).setOnClickListener(this);
        findViewById(R.id.appraise_complain_complaint).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.appraise_complain_evaluate:
                // The evaluation list shows the user's businesses through the adapter from
                // createAdapter, and this title replaces its default one.
                Intent evaluateIntent = new Intent(this, BusinessAppraiseActivity.class);
                evaluateIntent.putExtra("comefrom", "Evaluation");
                evaluateIntent.putExtra("common_h5_title", "办事评价");
                startActivity(evaluateIntent);
                break;
            case R.id.appraise_complain_complaint:
                // The complaint entry opens a separate activity with the same two extras, changing
                // only their values.
                Intent complainIntent = new Intent(this, BusinessComplaintActivity.class);
                complainIntent.putExtra("comefrom", "Complaint");
                complainIntent.putExtra("common_h5_title", "办件投诉");
                startActivity(complainIntent);
                break;
        }
    }
}
