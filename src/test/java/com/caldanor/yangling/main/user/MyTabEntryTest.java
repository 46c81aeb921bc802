/*
 * Checks where each entry of the my tab leads, first as a guest and then after a password login.
 * As a guest, each H5 row and the first grid tile must start the password login screen, and the
 * rows must pass the tab's fragment class as "comefrom". Logged in, the suggestion row opens the
 * H5 page with its own comefrom and title, and each of the four tiles opens its list activity in
 * grid order. MyTab.login builds its own screens, so a fresh tab is fetched afterwards instead of
 * reusing the guest one.
 */
package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.whactivity.WHhallh5Activity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The my tab's entries: logged out each goes to login; logged in the H5 rows open their page, the tiles their list. */
@RunWith(RobolectricTestRunner.class)
public class MyTabEntryTest {

    @Test
    public void loggedOutGoesToLoginLoggedInOpensThePages() throws Exception {
        MyTab.guest();
        HomePageUserLoginFragment guest = MyTab.tab();
        // MyTab.tap idles a second before each click, so consecutive rows clear the shared
        // double-tap guard.
        for (int row : new int[]{R.id.service_rl, R.id.my_business_rl, R.id.my_suggest_rl}) {
            MyTab.tap(guest, row);
            // The start may follow a network reply, so peek until an intent appears, then take it
            // with next so the queue is empty for the following row.
            MyTab.waitFor(() -> MyTab.peek(guest.getActivity()) != null);
            Intent login = MyTab.next(guest.getActivity());
            assertEquals(LoginPwdActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(HomePageUserLoginFragment.class.getName(), login.getStringExtra("comefrom"));
        }
        // Tiles are clicked without the delay, and their login intent is read at once.
        MyTab.tile(guest, 0);
        assertEquals(LoginPwdActivity.class.getName(), MyTab.next(guest.getActivity()).getComponent().getClassName());

        MyTab.login("zhangsan", "zs123456");
        HomePageUserLoginFragment user = MyTab.tab();
        MyTab.tap(user, R.id.my_suggest_rl);
        MyTab.waitFor(() -> MyTab.peek(user.getActivity()) != null);
        Intent h5 = MyTab.next(user.getActivity());
        assertEquals(WHhallh5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("MySuggestActivity", h5.getStringExtra("comefrom"));
        assertEquals("我的建议", h5.getStringExtra("common_h5_title"));
        String[] lists = {MyBusinessActivity.class.getName(), MyConsultActivity.class.getName(),
                MyComplainActivity.class.getName(), MySuggestActivity.class.getName()};
        for (int i = 0; i < lists.length; i++) {
            MyTab.tile(user, i);
            assertEquals(lists[i], MyTab.next(user.getActivity()).getComponent().getClassName());
        }
    }
}
