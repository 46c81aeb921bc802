/*
 * Walks SettingActivity's rows for a logged-in user in one pass, each step depending on the state
 * the previous left. A 2048-byte file in the cache dir makes the size row read 2KB; the clear
 * popup names that size, and confirming drops it to 0B. Then notices are switched off, the contact
 * dialog's positive button starts a dial of the configured number, and logout through its confirm
 * popup turns the button text and the tab's name back to their logged-out texts.
 */
package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings from the my tab: clear the cache, notice settings, contact, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void clearCacheNoticesContactAndLogout() throws Exception {
        MyTab.login("zhangsan", "zs123456");
        // Written before the settings screen opens, so 2048 zero bytes are counted when the size
        // is read, shown as 2KB.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache"))) {
            out.write(new byte[2048]);
        }
        HomePageUserLoginFragment tab = MyTab.tab();
        MyTab.tap(tab, R.id.user_setting_rl);
        SettingActivity setting = MyTab.open(tab.getActivity(), SettingActivity.class);
        TextView size = (TextView) setting.findViewById(R.id.cache_size_tv);
        assertEquals("2KB", size.getText().toString());

        setting.findViewById(R.id.rl_setting_clearcache).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定清除缓存（2KB）吗？", ((TextView) popup.getContentView().findViewById(R.id.tv_clear)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_clear_ok).performClick();
        assertEquals("已清除缓存 2KB", ShadowToast.getTextOfLatestToast());
        // The clear and the size update happen within the click, with no wait.
        assertEquals("0B", size.getText().toString());

        setting.findViewById(R.id.rl_setting_notification_new).performClick();
        NoticeSettingActivity notice = MyTab.open(setting, NoticeSettingActivity.class);
        // One click on the toggle turns push off and hides the notice options.
        notice.findViewById(R.id.tb_setting_notification).performClick();
        assertFalse(MyApplication.get().getPushTokenReceive());
        assertEquals(View.GONE, notice.findViewById(R.id.ll_set).getVisibility());

        setting.findViewById(R.id.rl_setting_connection_us).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = MyTab.next(setting);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + setting.getString(R.string.tel_phone), dial.getDataString());

        TextView logout = (TextView) setting.findViewById(R.id.btn_logout);
        assertEquals(setting.getString(R.string.tv_exit), logout.getText().toString());
        logout.performClick();
        // The logout confirmation is also the latest popup, with the same confirm id as the cache
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_clear_ok).performClick();
        MyTab.waitFor(() -> !MyApplication.get().getIsLogin());
        assertEquals(setting.getString(R.string.tv_login), logout.getText().toString());
        // onResume is called by hand so the tab reads the login state again before its header is
        // checked.
        tab.onResume();
        assertEquals("立即登录", ((TextView) tab.getView().findViewById(R.id.user_name)).getText().toString());
    }
}
