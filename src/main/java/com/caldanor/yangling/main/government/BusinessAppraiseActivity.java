package com.caldanor.yangling.main.government;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;

/**
 * 办事评价（extras: comefrom, common_h5_title）
 */
public class BusinessAppraiseActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;
    private String comeFrom;
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_simple);
        comeFrom = getIntent().getStringExtra("comefrom");
        pageTitle = getIntent().getStringExtra("common_h5_title");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        titleView.setText(pageTitle != null ? pageTitle : "办事评价");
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
