/*
 * Shows the capture screen with its title; the back button only closes the activity, and no other
 * behaviour is wired up here.
 */
package com.caldanor.yangling.main.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;

/**
 * 扫描二维码（首页的扫码按钮，启动时被隐藏）：只有标题栏、返回和扫描提示，没有扫码库可用
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.tv_common_title)).setText(getString(R.string.capture_title));
        findViewById(R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
