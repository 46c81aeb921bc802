/*
 * Menu screen for progress queries with a back button and two entries. The business entry opens
 * ProgressQueryActivity and the event entry opens ProgressResultActivity. Each is started on top
 * of this screen without extras, so pressing back returns here.
 */
package com.caldanor.yangling.main.government;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.main.government.whactivity.ProgressResultActivity;

/**
 * 进度查询：办件进度（流水号和密码）、事件进度两个入口
 */
public class ProgressMoreActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_more);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        titleView.setText("进度查询");
        findViewById(R.id.progress_more_business).setOnClickListener(this);
        findViewById(R.id.progress_more_event).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three views and dispatches on the view id; an id not listed
        // falls through with no action.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.progress_more_business:
                startActivity(new Intent(this, ProgressQueryActivity.class));
                break;
            case R.id.progress_more_event:
                startActivity(new Intent(this, ProgressResultActivity.class));
                break;
        }
    }
}
