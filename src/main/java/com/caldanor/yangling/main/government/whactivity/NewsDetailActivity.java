/*
 * Shows a notice or news detail screen with a fixed title and the passed infor_title text in its
 * content view; the back icon finishes it.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;

/**
 * 公告、资讯详情（extras: infor_title, item_id）
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;
    private TextView contentView;
    private String inforTitle;
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_simple);
        // Extras are read before initViews because initViews puts inforTitle into the content
        // view.
        inforTitle = getIntent().getStringExtra("infor_title");
        itemId = getIntent().getStringExtra("item_id");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        titleView.setText("详情");
        contentView = (TextView) findViewById(R.id.gov_simple_content);
        // A missing infor_title extra gives null, which leaves the content view blank.
        contentView.setText(inforTitle);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is wired to this listener.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
