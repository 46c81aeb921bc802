package com.caldanor.yangling.main.user.whactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;

/**
 * 个人信息：显示登录时保存的账户信息，返回 202 让“我的”页重新读取昵称
 */
public class UserInfoNewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        ((TextView) findViewById(R.id.title_new)).setText("个人信息");
        findViewById(R.id.back_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.user_info_nickname_tv)).setText(MyApplication.get().getNickName());
        ((TextView) findViewById(R.id.user_info_realname_tv)).setText(MyApplication.get().getRealName());
        ((TextView) findViewById(R.id.user_info_phone_tv)).setText(MyApplication.get().getLoginPhone());
        ((TextView) findViewById(R.id.user_info_type_tv)).setText("1".equals(MyApplication.get().getUserType()) ? "法人" : "个人");
        setResult(202);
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
