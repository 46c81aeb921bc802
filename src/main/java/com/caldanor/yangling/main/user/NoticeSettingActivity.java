/*
 * Shows three switches for push notification receipt, sound and vibration, each stored through
 * MyApplication. onCreate attaches one ToggleChangeListener class to all three switches and then
 * loads the stored values into them. The listener writes each change straight back to
 * MyApplication. The receive switch also shows or hides the layout that holds the sound and
 * vibration switches.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;

/**
 * 新消息通知/提示音/震动
 */
public class NoticeSettingActivity extends BaseActivity {
    Intent intent;
    private ToggleButton receiveToggle;
    /**
     * Holds the sound and vibration switches; it is visible only while receiving notifications is
     * on.
     */
    private LinearLayout settingsLayout;
    private ToggleButton voiceToggle;
    private ToggleButton vibrationToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        intent = new Intent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticesetting);
        initViews();
        // Runs after the listeners are attached, so any setChecked that changes a switch fires
        // ToggleChangeListener, which writes the same stored value back and repeats the visibility
        // change.
        loadSettings();
    }


    private void initViews() {
        settingsLayout = (LinearLayout) findViewById(R.id.ll_set);
        receiveToggle = (ToggleButton) findViewById(R.id.tb_setting_notification);
        voiceToggle = (ToggleButton) findViewById(R.id.tb_notification_voice);
        vibrationToggle = (ToggleButton) findViewById(R.id.tb_notification_vibration);
        //新消息通知/提示音/震动 开关监听
        receiveToggle.setOnCheckedChangeListener(new ToggleChangeListener());
        voiceToggle.setOnCheckedChangeListener(new ToggleChangeListener());
        vibrationToggle.setOnCheckedChangeListener(new ToggleChangeListener());

        ((TextView) findViewById(R.id.tv_common_title)).setText(getString(R.string.notify_news));
        findViewById(R.id.title_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 加载设置初始数据
     */
    private void loadSettings() {
       // When the stored value is off, the sub-settings are hidden, though their stored values are
       // still loaded below.
       if (MyApplication.get().getPushTokenReceive()) {
            receiveToggle.setChecked(true);
            settingsLayout.setVisibility(View.VISIBLE);
        } else {
            receiveToggle.setChecked(false);
            settingsLayout.setVisibility(View.GONE);
        }
        if(MyApplication.get().getPushTokenVoice()){
            voiceToggle.setChecked(true);
        }else{
            voiceToggle.setChecked(false);
        }
        if(MyApplication.get().getPushTokenVibration()){
            vibrationToggle.setChecked(true);
        }else{
            vibrationToggle.setChecked(false);
        }
    }

    /**
     * 开关点击改变，
     * 保存开关值
     */
    class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * 界面的所有开关使用该监听
         *
         * @param buttonView 当前开关
         * @param isChecked  开关值
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Dispatches on the switch's view id; each switch has its own instance, but all share
            // this logic, and ids other than the three switches are ignored.
            switch (buttonView.getId()) {
                case R.id.tb_setting_notification:
                    // Saving and visibility are changed together, so the sub-settings are hidden
                    // exactly while receipt is off.
                    if (isChecked) {
                        // Only the flag is stored here; unlike the settings screen's own receive
                        // switch, this path makes no JPushInterface stop or resume call.
                        MyApplication.get().setPushTokenReceive(true);
                        settingsLayout.setVisibility(View.VISIBLE);
                    } else {
                        MyApplication.get().setPushTokenReceive(false);
                        settingsLayout.setVisibility(View.GONE);
                    }

                    break;
                case R.id.tb_notification_voice:
                    // Sound and vibration only save their flag and change nothing else on screen.
                    if(isChecked){
                        MyApplication.get().setPushTokenVoice(true);
                    }else {
                        MyApplication.get().setPushTokenVoice(false);
                    }

                    break;
                case R.id.tb_notification_vibration:
                    if(isChecked){
                        MyApplication.get().setPushTokenVibration(true);
                    }else{
                        MyApplication.get().setPushTokenVibration(false);
                    }

                    break;

                default:
                    break;
            }

        }
    }
}
