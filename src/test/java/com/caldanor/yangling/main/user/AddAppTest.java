/*
 * Exercises the add-apps screen on its own, started as its manifest entry starts it, for a user
 * logged in through MyTab. The test first shows that pressing done before the list has loaded
 * leaves the screen open. A second instance then loads the city's apps by group and marks one app
 * as added. Pressing done returns result 201. A third instance reloads from the portal to show
 * that the change was kept, then removes the app again and checks the portal's stored list
 * directly.
 */
package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.user.bean.AddAppBeanNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** Add apps (its manifest entry is its start): the city's apps by group, one added and kept, then removed. */
@RunWith(RobolectricTestRunner.class)
public class AddAppTest {

    @Test
    public void appsByGroupOneAddedThenRemoved() throws Exception {
        MyTab.login("zhangsan", "zs123456");
        AddAppActivity early = Robolectric.buildActivity(AddAppActivity.class).setup().get();
        // The list has not arrived yet, so done must not finish the screen.
        early.findViewById(R.id.comment_header_righttitle).performClick();   // before its list has come
        assertFalse(early.isFinishing());
        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) add.findViewById(R.id.elist_addApp_list);
        MyTab.waitFor(() -> list.getExpandableListAdapter() != null);
        // The portal's data holds two groups; the first one is the convenience-services group
        // named here.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("便民服务", ((AddAppBeanNew) list.getExpandableListAdapter().getGroup(0)).getName());
        GridView grid = grid(list);
        // Position 1 of the first group's grid is the parking app, which starts out not added.
        AddAppBeanNew.ListEntity park = (AddAppBeanNew.ListEntity) grid.getAdapter().getItem(1);
        assertEquals("停车场", park.getAppName());
        assertEquals(0, park.getHasAdded());
        // The row view that the adapter builds carries the click handler, so clicking it toggles
        // the added flag of that item.
        grid.getAdapter().getView(1, null, grid).performClick();      // add it
        add.findViewById(R.id.comment_header_righttitle).performClick();
        MyTab.waitFor(add::isFinishing);
        assertEquals(201, shadowOf(add).getResultCode());

        // A fresh instance shows what the portal kept, not what the previous instance held in
        // memory.
        AddAppActivity again = Robolectric.buildActivity(AddAppActivity.class).setup().get();
        ExpandableListView list2 = (ExpandableListView) again.findViewById(R.id.elist_addApp_list);
        MyTab.waitFor(() -> list2.getExpandableListAdapter() != null);
        GridView grid2 = grid(list2);
        assertEquals(1, ((AddAppBeanNew.ListEntity) grid2.getAdapter().getItem(1)).getHasAdded());
        assertEquals(0, ((AddAppBeanNew.ListEntity) grid2.getAdapter().getItem(0)).getHasAdded());
        grid2.getAdapter().getView(1, null, grid2).performClick();     // remove it
        again.findViewById(R.id.comment_header_righttitle).performClick();
        MyTab.waitFor(again::isFinishing);
        // The portal keeps added apps per user id under myApps; after the removal, this user's
        // array is empty.
        assertEquals(0, PortalServer.data().getJSONObject("myApps").getJSONArray("10001").size());
    }

    /** The grid of the first group. */
    private static GridView grid(ExpandableListView list) {
        // getChildView with a null convertView builds a fresh child view; group 0's only child
        // holds the grid of its apps.
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        return (GridView) child.findViewById(R.id.life_app_gridview);
    }
}
