/*
 * Runs the three ways the app sets a new password, each ending with logins against the portal.
 * Each test starts from Account.myTab, asks for an SMS code, waits until Account.sms returns a
 * non-empty code for that phone, types it in, submits and waits for the screen to finish.
 * Afterwards Account.login must return false for the old password and true for the new one, so the
 * portal's stored password has to have changed, not only the app's. The modify and forgot flows
 * also check the success toast; the SMS-change flow adds a second screen for the new password and
 * a start of SettingActivity.
 */
package com.caldanor.yangling.main.user;

import static com.caldanor.yangling.main.user.Account.await;
import static com.caldanor.yangling.main.user.Account.click;
import static com.caldanor.yangling.main.user.Account.login;
import static com.caldanor.yangling.main.user.Account.next;
import static com.caldanor.yangling.main.user.Account.sms;
import static com.caldanor.yangling.main.user.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.user.login.ForgetPwd2Activity;
import com.caldanor.yangling.main.user.login.ForgetPwdActivity;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;
import com.caldanor.yangling.main.user.login.ModifyPwdActivity;
import com.caldanor.yangling.main.user.login.MsgChangePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new password by SMS code (settings' modify, forgot, change by SMS); the new one works, the old one no more. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Test
    public void modifiedFromSettings() throws Exception {
        MainActivity main = Account.myTab();
        assertTrue(login(main, "lisi", "ls123456"));
        click(main, R.id.user_setting_rl);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.rl_setting_account);
        ModifyPwdActivity modify = next(settings, ModifyPwdActivity.class);
        // The modify screen comes filled with the logged-in account's phone, so lisi's phone is
        // 13800000002.
        assertEquals("13800000002", ((EditText) modify.findViewById(R.id.et_account)).getText().toString());
        type(modify, R.id.et_phone, "13800000002");
        type(modify, R.id.et_newpwd, "ls654321");
        type(modify, R.id.et_oldpwd, "ls654321");
        click(modify, R.id.but_obtaincode);
        // sms returns an empty string until a code exists for that phone, so the wait holds until
        // it can be typed.
        await(() -> !sms("13800000002").isEmpty());
        type(modify, R.id.et_verifycode, sms("13800000002"));
        click(modify, R.id.bt_commit);
        await(modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());

        // The old password is refused, and the portal's error text is the latest toast.
        assertFalse(login(main, "lisi", "ls123456"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login(main, "lisi", "ls654321"));
    }

    @Test
    public void forgottenOnTheLoginScreen() throws Exception {
        MainActivity main = Account.myTab();
        click(main, R.id.user_login_ll);
        LoginPwdActivity loginScreen = next(main, LoginPwdActivity.class);
        type(loginScreen, R.id.et_phone, "13800000001");
        // The phone typed here carries over to the forgot screen, as the next assertion checks.
        click(loginScreen, R.id.tv_1);
        ForgetPwdActivity forget = next(loginScreen, ForgetPwdActivity.class);
        assertEquals("13800000001", ((EditText) forget.findViewById(R.id.et_phone)).getText().toString());
        click(forget, R.id.but_obtaincode);
        await(() -> !sms("13800000001").isEmpty());
        type(forget, R.id.et_verifycode, sms("13800000001"));
        type(forget, R.id.et_pwd_1, "zs000000");
        type(forget, R.id.et_pwd_2, "zs000000");
        click(forget, R.id.bt_commit);
        await(forget::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // zhangsan logs in by account name although the reset used the phone 13800000001, so both
        // name the same user.
        assertFalse(login(main, "zhangsan", "zs123456"));
        assertTrue(login(main, "zhangsan", "zs000000"));
    }

    @Test
    public void changedBySmsToTheLoggedInPhone() throws Exception {
        MainActivity main = Account.myTab();
        assertTrue(login(main, "zhangsan", "zs123456"));
        // Built directly; it shows the logged-in phone without any input.
        MsgChangePwdActivity msg = Robolectric.buildActivity(MsgChangePwdActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) msg.findViewById(R.id.tv_phone_msg)).getText().toString());
        click(msg, R.id.but_obtaincode);
        await(() -> !sms("13800000001").isEmpty());
        type(msg, R.id.et_verifycode, sms("13800000001"));
        click(msg, R.id.bt_commit);
        await(msg::isFinishing);
        // Finishing the SMS screen starts the new-password screen, which takes only one field.
        ForgetPwd2Activity newPwd = next(msg, ForgetPwd2Activity.class);
        type(newPwd, R.id.et_newpwd, "zs999999");
        click(newPwd, R.id.bt_commit);
        await(newPwd::isFinishing);
        assertEquals(newPwd.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // After saving, the new-password screen starts SettingActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(newPwd).getNextStartedActivity().getComponent().getClassName());

        // This time the login is by phone rather than account name.
        assertFalse(login(main, "13800000001", "zs123456"));
        assertTrue(login(main, "13800000001", "zs999999"));
    }
}
