/*
 * Drives the SMS login screen under Robolectric. It asks for a code for one phone number, then
 * reads the code that number received. A wrong code must raise an error toast and leave the
 * application logged out. The right code must finish the activity and set the login state,
 * nickname and phone. The static helpers from Account type into views, click them, wait for
 * conditions and read sent messages.
 */
package com.caldanor.yangling.main.user;

import static com.caldanor.yangling.main.user.Account.await;
import static com.caldanor.yangling.main.user.Account.click;
import static com.caldanor.yangling.main.user.Account.sms;
import static com.caldanor.yangling.main.user.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SMS login (LoginActivity, started from its manifest entry): the code the phone got logs its user in. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void theCodeSentToThePhoneLogsItsUserIn() throws Exception {
        Account.myTab();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000002");
        click(login, R.id.but_obtaincode);
        // The code is read only after sms returns something non-empty for the number.
        await(() -> !sms("13800000002").isEmpty());
        String code = sms("13800000002");
        assertEquals(4, code.length());

        // Picks a four-digit code that cannot match: "1111" if the sent code is "0000", else
        // "0000".
        type(login, R.id.et_verifycode, code.equals("0000") ? "1111" : "0000");
        click(login, R.id.bt_commit);                    // a wrong code
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.get().getIsLogin());

        type(login, R.id.et_verifycode, code);
        assertTrue(login.findViewById(R.id.bt_commit).isClickable());
        click(login, R.id.bt_commit);
        // A successful login is seen as the activity finishing, so the test waits for that before
        // checking state.
        await(login::isFinishing);
        assertTrue(MyApplication.get().getIsLogin());
        assertEquals("李四", MyApplication.get().getNickName());
        assertEquals("13800000002", MyApplication.get().getLoginPhone());
    }
}
