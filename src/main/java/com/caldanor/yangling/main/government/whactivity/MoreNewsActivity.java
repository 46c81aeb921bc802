/*
 * Hosts the government notice screen: the layout's content area receives an InformationFragment,
 * and the header's back icon closes the activity.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseFragmentActivity;
import com.caldanor.yangling.main.government.fragment.InformationFragment;

/**
 * 政务公告（更多）：通知公告、政策法规、新闻资讯三个标签页
 */
public class MoreNewsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_news);
        initViews();
        // Adds the fragment only on first creation; after a recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.more_news_content, new InformationFragment())
                    .commit();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        titleView.setText("政务公告");
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered here; other ids fall through the switch without effect.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
