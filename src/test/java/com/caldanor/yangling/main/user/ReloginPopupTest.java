/*
 * Sets the app's login flags over a fresh guest session, so the app believes a user is logged in
 * while the portal does not, then taps a my-tab row. That row must bring up a VerifyPopupWindow;
 * entering the user's password and pressing its goon button has to close the popup. The same row
 * then opens the business H5 page with its comefrom. The popup is found as the application's
 * latest popup window, so it must be the last one shown.
 */
package com.caldanor.yangling.main.user;

import static com.caldanor.yangling.main.user.Account.await;
import static com.caldanor.yangling.main.user.Account.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.whactivity.WHhallh5Activity;
import com.caldanor.yangling.main.user.view.VerifyPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app still holds a login the portal no longer has; the popup's password logs in again. */
@RunWith(RobolectricTestRunner.class)
public class ReloginPopupTest {

    @Test
    public void aLoginThePortalForgotIsRenewedByThePassword() throws Exception {
        MainActivity main = Account.myTab();             // a new portal session (guest token)
        MyApplication.get().setIsLogin(true);            // what an earlier login left in the app
        MyApplication.get().setLoginPhone("13800000001");
        MyApplication.get().setUserType("0");

        // The portal holds no login for this session, so the row asks for the password instead of
        // opening the page.
        click(main, R.id.my_business_rl);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        VerifyPopupWindow popup = (VerifyPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.user_password)).setText("zs123456");
        popup.getContentView().findViewById(R.id.goon).performClick();
        await(() -> !popup.isShowing());
        assertFalse(popup.isShowing());

        click(main, R.id.my_business_rl);                // the portal knows the user again
        // The intent may follow a network reply, so wait until one is queued.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WHhallh5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("MyBusinessActivity", opened.getStringExtra("comefrom"));
    }
}
