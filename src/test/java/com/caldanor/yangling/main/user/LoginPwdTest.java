/*
 * Tests password login from the my tab against the portal, through Account.myTab and the login
 * screen the user_login_ll row opens. The first test shows a wrong password being refused with a
 * toast and leaving the app logged out. It then retypes the password and checks the session
 * fields, the return to MainActivity, and the name shown on the tab. The second test shows a
 * legal-person account failing on the person tab and succeeding once the tab is switched.
 */
package com.caldanor.yangling.main.user;

import static com.caldanor.yangling.main.user.Account.await;
import static com.caldanor.yangling.main.user.Account.click;
import static com.caldanor.yangling.main.user.Account.next;
import static com.caldanor.yangling.main.user.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password login from the my tab; a wrong password is refused, the right one logs in and comes back. */
@RunWith(RobolectricTestRunner.class)
public class LoginPwdTest {

    @Test
    public void wrongPasswordIsRefusedRightOneLogsInAndReturns() throws Exception {
        MainActivity main = Account.myTab();
        click(main, R.id.user_login_ll);
        LoginPwdActivity login = next(main, LoginPwdActivity.class);
        type(login, R.id.et_phone, "zhangsan");
        type(login, R.id.et_pwd, "zs1234");
        // The commit button becomes clickable only after both fields hold text.
        assertTrue(login.findViewById(R.id.bt_commit).isClickable());
        click(login, R.id.bt_commit);
        // A refusal gives only a toast; the screen stays open.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.get().getIsLogin());

        // Only the password is retyped; the name field keeps its earlier text.
        type(login, R.id.et_pwd, "zs123456");
        click(login, R.id.bt_commit);
        await(login::isFinishing);
        assertTrue(MyApplication.get().getIsLogin());
        assertEquals("张三", MyApplication.get().getNickName());
        assertEquals("13800000001", MyApplication.get().getLoginPhone());
        // On success the login screen starts MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The tab shows the new name only after the main screen resumes.
        Account.backToMain();
        assertEquals("张三", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void legalPersonLogsInOnItsTab() throws Exception {
        MainActivity main = Account.myTab();
        click(main, R.id.user_login_ll);
        LoginPwdActivity login = next(main, LoginPwdActivity.class);
        type(login, R.id.et_phone, "ylnongke");
        type(login, R.id.et_pwd, "qy123456");
        click(login, R.id.bt_commit);                  // the person tab: no such person
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // other_tv switches to the legal-person tab; the typed name and password survive the
        // switch, so commit can be pressed again as is.
        click(login, R.id.other_tv);
        click(login, R.id.bt_commit);
        await(login::isFinishing);
        assertTrue(MyApplication.get().getIsLogin());
        // The userType asserted for a legal-person login is "1".
        assertEquals("1", MyApplication.get().getUserType());
    }
}
