/*
 * Shows the life app directory in a bare FragmentActivity and checks what the portal returns.
 * waitForApps polls until the expandable list has an adapter, checks its groups and children, and
 * after onRefresh polls again until a different adapter object replaces the first. Child rows are
 * built straight from the adapter and clicked. Their clicks start HyAppActivity with the app's url
 * and name for the first child, and ParkListActivity for the second.
 */
package com.caldanor.yangling.main.life;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListAdapter;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.view.XListView.XExpandableListView;
import com.caldanor.yangling.main.life.fragment.HomePageLifeFragment;
import com.caldanor.yangling.main.life.fragment.HyAppActivity;
import com.caldanor.yangling.main.life.fragment.ParkListActivity;
import com.caldanor.yangling.main.life.fragment.bean.CityGroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** The life app directory of the city from app/applist, refresh, and an app opening through clickEvent. */
@RunWith(RobolectricTestRunner.class)
public class LifeAppsTest {

    @Test
    public void directoryListsTheCitysAppsByGroupAndAnAppOpens() throws Exception {
        PortalServer.startOnce();
        PortalServer.reset();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageLifeFragment life = new HomePageLifeFragment();
        // commitNow adds the fragment at once, so its view exists for the findViewById on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, life).commitNow();
        XExpandableListView list = (XExpandableListView) life.getView().findViewById(R.id.can_content_view);
        // Passing null means any adapter at all ends the wait.
        ExpandableListAdapter apps = waitForApps(list, null);
        assertEquals(2, apps.getGroupCount());
        assertEquals("便民服务", ((CityGroupBean) apps.getGroup(0)).getName());
        assertEquals(3, apps.getChildrenCount(0));   // the city's two and the one open everywhere; not Xi'an's

        life.onRefresh();
        // The old adapter is passed so that only a newly set adapter ends the wait. If the refresh
        // kept the same adapter object, the loop would run all its rounds and return the old one.
        apps = waitForApps(list, apps);
        // With a null convertView the adapter builds a fresh row view, and clicking it runs the
        // row's own click handling.
        apps.getChildView(0, 0, false, null, list).performClick();
        Intent app = shadowOf(host).getNextStartedActivity();
        assertEquals(HyAppActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("http://app-portal.example/life/pay.html", app.getStringExtra("url"));
        assertEquals("水电缴费", app.getStringExtra("name"));
        apps.getChildView(0, 1, false, null, list).performClick();
        assertEquals(ParkListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper until the list has an adapter other than the given one (up to 10 s). */
    private static ExpandableListAdapter waitForApps(XExpandableListView list, ExpandableListAdapter old) throws Exception {
        // Each round runs posted main-thread work and then sleeps, giving the background reply
        // time to be posted. On timeout nothing is asserted here, and the current adapter
        // (possibly null or the old one) is returned to the caller's checks.
        for (int i = 0; i < 500 && (list.getExpandableListAdapter() == null || list.getExpandableListAdapter() == old); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list.getExpandableListAdapter();
    }
}
