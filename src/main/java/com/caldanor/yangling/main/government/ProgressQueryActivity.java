/*
 * Collects a serial number and a password for a progress lookup and hands them to WHh5Activity,
 * which runs the actual query. This screen only checks the input and opens that screen. initViews
 * sends taps on both the submit text view and the back image to the activity's onClick, which
 * branches on the view id.
 */
package com.caldanor.yangling.main.government;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.whactivity.WHh5Activity;

/**
 * 进度查询
 */
public class ProgressQueryActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private EditText idEditText;
    private EditText passwordEditText;
    private TextView commitButton;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_progress);
        initViews();
    }

    private void initViews() {

        titleView=(TextView)findViewById(R.id.title_new);
        idEditText = (EditText) findViewById(R.id.id_et);
        passwordEditText = (EditText) findViewById(R.id.pwd_et);
        commitButton = (TextView) findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        // The header title is set in code, not taken from the layout.
        titleView.setText("进度查询");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_commit:
                // Both fields are trimmed first, so input made only of spaces counts as empty in
                // the checks below.
                String idStr = idEditText.getText().toString().trim();
                String pwdStr = passwordEditText.getText().toString().trim();

                // The id is checked before the password, and each tap shows at most one toast, so
                // an empty id hides a missing password.
                if (TextUtils.isEmpty(idStr)) {
                    ToastUtils.showShortToast(this, "流水号不能为空");
                } else if (TextUtils.isEmpty(pwdStr)) {
                    ToastUtils.showShortToast(this, "密码不能为空");
                } else {

                    // The lookup screen gets the trimmed values under the keys "id" and "pwd",
                    // plus a "comefrom" tag and its title. This activity is not finished, so it
                    // stays underneath.
                    Intent getProgressAskIntent = new Intent(this, WHh5Activity.class);
                    getProgressAskIntent.putExtra("comefrom", "ProgressAskActivity");
                    getProgressAskIntent.putExtra("common_h5_title", "进度查询");
                    getProgressAskIntent.putExtra("id", idStr);
                    getProgressAskIntent.putExtra("pwd", pwdStr);
                    startActivity(getProgressAskIntent);

                }
                break;
            // Back only closes this screen and returns nothing to the caller.
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
