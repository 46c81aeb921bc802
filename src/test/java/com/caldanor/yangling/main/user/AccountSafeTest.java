/*
 * Drives the account-security screen end to end against the test portal, using the shared Account
 * helpers for starting, clicking, typing and waiting. Each test begins with Account.myTab, which
 * resets the portal and clears the token, so no test sees another's bindings or passwords. Each
 * test then logs a user in and enters through accountSafe, which walks my tab, profile, then
 * account security, and waits until the security info has arrived. Each test checks one row:
 * real-name verification, phone binding, or setting a first password.
 */
package com.caldanor.yangling.main.user;

import static com.caldanor.yangling.main.user.Account.await;
import static com.caldanor.yangling.main.user.Account.click;
import static com.caldanor.yangling.main.user.Account.login;
import static com.caldanor.yangling.main.user.Account.next;
import static com.caldanor.yangling.main.user.Account.sms;
import static com.caldanor.yangling.main.user.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.user.login.SetPwdActivity;
import com.caldanor.yangling.main.user.whactivity.UserInfoNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Account security from the profile: real-name verification, phone binding, a first password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {

    /** My tab, profile, account security, for the user logged in; its security info loaded. */
    private static AccountSafeActivity accountSafe(MainActivity main) throws Exception {
        // The main screen is resumed first so its my tab reflects the login that just finished
        // before its entry is clicked; the login screen had been in front of it.
        Account.backToMain();
        click(main, R.id.user_login_ll);
        UserInfoNewActivity info = next(main, UserInfoNewActivity.class);
        click(info, R.id.user_info_account_safe_rl);
        AccountSafeActivity safe = next(info, AccountSafeActivity.class);
        TextView realName = (TextView) safe.findViewById(R.id.tv_1_value);
        // The security info is loaded from the portal after the screen is shown, so the real-name
        // value turning non-empty is the sign that the reply has been applied; assertions made
        // earlier would see blank rows.
        await(() -> realName.length() > 0);
        return safe;
    }

    /**
     * The view must be a TextView; any other view type fails here with a ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void realNameIsCheckedAgainstTheRecords() throws Exception {
        MainActivity main = Account.myTab();
        // This user starts unverified, so the first row shows the status string from the resources
        // rather than a name.
        assertTrue(login(main, "lisi", "ls123456"));
        AccountSafeActivity safe = accountSafe(main);
        assertEquals(safe.getString(R.string.acount_nameverify_status1), text(safe, R.id.tv_1_value));
        click(safe, R.id.rl_1);
        // Verification is started for a result, so Robolectric only records it; the test builds
        // that screen itself from the recorded intent and keeps the intent to hand the result back
        // later.
        ShadowActivity.IntentForResult opened = shadowOf(safe).getNextStartedActivityForResult();
        AccountNameVerifyActivity verify = Robolectric.buildActivity(AccountNameVerifyActivity.class, opened.intent).setup().get();
        // The phone field is filled from the logged-in user's record, not typed.
        assertEquals("13800000002", text(verify, R.id.et_phone));
        type(verify, R.id.et_name, "李四");
        type(verify, R.id.et_idcard, "610403199001011234");          // not Li Si's card
        click(verify, R.id.bt_commit);
        await(() -> verify.findViewById(R.id.ll_failure).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_failure).getVisibility());

        // bt_recommit takes the screen from the failure panel back to the form; only the card
        // number is retyped, and the name typed earlier is kept.
        click(verify, R.id.bt_recommit);
        type(verify, R.id.et_idcard, "610403198505052342");
        click(verify, R.id.bt_commit);
        await(verify::isFinishing);
        assertEquals(10010, shadowOf(verify).getResultCode());
        // Robolectric does not deliver the result by itself, so receiveResult passes the same code
        // to the security screen, which then reloads and shows the name masked, keeping its first
        // character and replacing the rest with one '*'.
        shadowOf(safe).receiveResult(opened.intent, 10010, null);
        await(() -> text(safe, R.id.tv_1_value).startsWith("李"));
        assertEquals("李*", text(safe, R.id.tv_1_value));
    }

    @Test
    public void aPhoneIsBoundWithItsCode() throws Exception {
        MainActivity main = Account.myTab();
        // The last argument true logs in on the legal-person tab; this account has no phone bound
        // yet.
        assertTrue(login(main, "ylnongke", "qy123456", true));
        AccountSafeActivity safe = accountSafe(main);
        assertEquals("", text(safe, R.id.tv_2_value));
        click(safe, R.id.rl_2);                                       // no phone yet: bind one
        MobileTie tie = next(safe, MobileTie.class);
        type(tie, R.id.et_tiemobilecode, "13900000008");
        click(tie, R.id.but_obtaintiecode);
        // The code arrives through the portal's reply, so the test waits until the portal has
        // recorded one for this number before typing it.
        await(() -> !sms("13900000008").isEmpty());
        type(tie, R.id.et_tiecode, sms("13900000008"));
        click(tie, R.id.but_oktie);
        await(tie::isFinishing);

        // The route is walked again so the security screen reloads and shows the newly bound
        // number.
        safe = accountSafe(main);
        assertEquals("13900000008", text(safe, R.id.tv_2_value));
        click(safe, R.id.rl_2);                                       // bound: shown
        BindPhoneActivity bound = next(safe, BindPhoneActivity.class);
        // Once a phone is bound, the same row opens a screen that only states the bound number
        // instead of the binding form.
        assertEquals(bound.getString(R.string.account_bind_already, "13900000008"), text(bound, R.id.tv_bind));
    }

    @Test
    public void aUserWithoutPasswordSetsOne() throws Exception {
        MainActivity main = Account.myTab();
        // The SMS login screen is built directly; logging in with a code for this new number gives
        // a user who has no password yet.
        LoginActivity smsLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(smsLogin, R.id.et_phone, "13900000009");
        click(smsLogin, R.id.but_obtaincode);
        await(() -> !sms("13900000009").isEmpty());
        type(smsLogin, R.id.et_verifycode, sms("13900000009"));
        click(smsLogin, R.id.bt_commit);
        await(smsLogin::isFinishing);                               // (it offers to set the password: not now)

        AccountSafeActivity safe = accountSafe(main);
        click(safe, R.id.rl_3);
        SetPwdActivity setPwd = next(safe, SetPwdActivity.class);
        type(setPwd, R.id.et_newpwd, "xy123456");
        click(setPwd, R.id.bt_commit);
        await(setPwd::isFinishing);
        // The new password is checked by an actual password login through the login screen.
        assertTrue(login(main, "13900000009", "xy123456"));
    }
}
