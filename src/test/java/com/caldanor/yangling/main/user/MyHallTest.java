/*
 * Opens my halls from the my tab for a logged-in user and checks that the portal's two halls show
 * in the expected order, nearest first.
 */
package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.bean.HallDetailBean;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My halls from the my tab: the user's halls, the nearest first. */
@RunWith(RobolectricTestRunner.class)
public class MyHallTest {

    @Test
    public void theUsersHallsNearestFirst() throws Exception {
        MyTab.login("zhangsan", "zs123456");
        HomePageUserLoginFragment tab = MyTab.tab();
        MyTab.tap(tab, R.id.user_hall_rl);
        MyHallActivity halls = MyTab.open(tab.getActivity(), MyHallActivity.class);
        ListView list = (ListView) halls.findViewById(R.id.can_content_view);
        // Two halls plus the list's footer give a count of 3.
        MyTab.waitFor(() -> list.getAdapter().getCount() == 3);                 // two halls and the list's footer
        assertEquals("杨凌示范区政务服务中心", ((HallDetailBean) list.getAdapter().getItem(0)).getNAME());
        assertEquals("杨陵区便民服务中心", ((HallDetailBean) list.getAdapter().getItem(1)).getNAME());
    }
}
