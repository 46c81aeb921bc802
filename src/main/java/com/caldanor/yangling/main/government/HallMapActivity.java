package com.caldanor.yangling.main.government;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;

/**
 * 大厅导航
 */
public class HallMapActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_simple);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        titleView.setText("大厅导航");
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
