/*
 * Covers two ways a new user gets a password and then logs in. In the first, the register screen
 * reached from login takes a nickname, a phone with its SMS code, a real name, an ID number and
 * two passwords; finishing must toast success and start the login screen. There the nickname and
 * password log in, and the app's stored nickname becomes the real name. In the second, an unknown
 * phone logs in by SMS code on LoginActivity, which leads to Register2Activity in its set-password
 * mode, and the password set there then works with Account.login.
 */
package com.caldanor.yangling.main.user;

import static com.caldanor.yangling.main.user.Account.await;
import static com.caldanor.yangling.main.user.Account.click;
import static com.caldanor.yangling.main.user.Account.next;
import static com.caldanor.yangling.main.user.Account.sms;
import static com.caldanor.yangling.main.user.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;
import com.caldanor.yangling.main.user.login.Register2Activity;
import com.caldanor.yangling.main.user.login.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register (phone and its code, then the password); the new user logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registeredFromTheLoginScreenThenLogsIn() throws Exception {
        MainActivity main = Account.myTab();
        click(main, R.id.user_login_ll);
        LoginPwdActivity login = next(main, LoginPwdActivity.class);
        click(login, R.id.login_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_nickname, "zhaoliu");
        type(register, R.id.et_phone, "13900000006");
        click(register, R.id.but_obtaincode);
        // sms returns an empty string until the portal holds a code for that phone.
        await(() -> !sms("13900000006").isEmpty());
        type(register, R.id.et_verifycode, sms("13900000006"));
        type(register, R.id.et_real_name, "赵六");
        type(register, R.id.et_user_card, "610403199212123455");
        type(register, R.id.et_newcode, "zl123456");
        type(register, R.id.et_oldcode, "zl123456");
        click(register, R.id.bt_commit);
        await(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The login screen started on finishing is used, and the nickname serves as the account
        // name.
        login = next(register, LoginPwdActivity.class);
        type(login, R.id.et_phone, "zhaoliu");
        type(login, R.id.et_pwd, "zl123456");
        click(login, R.id.bt_commit);
        await(login::isFinishing);
        assertTrue(MyApplication.get().getIsLogin());
        // The stored nickname is the real name entered, not the nickname field.
        assertEquals("赵六", MyApplication.get().getNickName());
    }

    @Test
    public void aNewPhoneLoggedInBySmsSetsItsPasswordThenLogsInWithIt() throws Exception {
        MainActivity main = Account.myTab();
        // The local sms is an activity; the sms(...) calls below still reach Account.sms, since
        // Java keeps method and variable names apart.
        LoginActivity sms = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(sms, R.id.et_phone, "13900000007");
        click(sms, R.id.but_obtaincode);
        await(() -> !sms("13900000007").isEmpty());
        type(sms, R.id.et_verifycode, sms("13900000007"));
        click(sms, R.id.bt_commit);
        await(sms::isFinishing);

        Register2Activity setPwd = next(sms, Register2Activity.class);   // no password yet: set one
        // The title and the visible hint show the screen in its set-password mode.
        assertEquals("设置密码", ((TextView) setPwd.findViewById(R.id.tv_common_title)).getText().toString());
        assertEquals(View.VISIBLE, setPwd.findViewById(R.id.tv_setpwd_hint).getVisibility());
        type(setPwd, R.id.et_newpwd, "sq123456");
        click(setPwd, R.id.bt_commit);
        await(setPwd::isFinishing);

        // main is reused, so the login runs through the same my tab.
        assertTrue(Account.login(main, "13900000007", "sq123456"));
    }
}
