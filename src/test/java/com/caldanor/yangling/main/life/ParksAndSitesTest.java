/*
 * Runs three screens in turn against the portal. The park list is awaited at exactly three rows,
 * its order is checked, and its search button must open SearchActivity with type "park". The
 * construction site screen is awaited at two rows, and its first map marker is fetched by
 * reflection and clicked directly. The info window and detail bar are then checked, as is the
 * map/list toggle. The detail intent captured from that screen is then used to build
 * ConstructionDetailActivity, which is polled until its unit text arrives.
 */
package com.caldanor.yangling.main.life;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.SearchActivity;
import com.caldanor.yangling.main.life.fragment.ConstructionDetailActivity;
import com.caldanor.yangling.main.life.fragment.ConstructionInfoActivity;
import com.caldanor.yangling.main.life.fragment.ParkListActivity;
import com.caldanor.yangling.main.life.fragment.bean.LifeItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

import portal.PortalServer;

/** Nearby parking, and construction sites on the map, as a list and in detail. */
@RunWith(RobolectricTestRunner.class)
public class ParksAndSitesTest {

    @Test
    public void parksNearestFirstAndSitesFromMapMarkerCardListAndDetail() throws Exception {
        PortalServer.startOnce();
        PortalServer.reset();
        ParkListActivity parks = Robolectric.buildActivity(ParkListActivity.class).setup().get();
        ListView parkList = (ListView) parks.findViewById(R.id.lv_gov_park_left);
        // waitFor asserts an exact count, so a fourth park would fail this as well.
        waitFor(parkList, 3);
        // Rows 0 and 2 are the first and last of the three and pin the nearest-first order.
        assertEquals("新桥路停车场", ((LifeItemBean) parkList.getAdapter().getItem(0)).getName());
        assertEquals("五泉镇集市停车场", ((LifeItemBean) parkList.getAdapter().getItem(2)).getName());
        parks.findViewById(R.id.main_search_tv).performClick();
        Intent search = shadowOf(parks).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("park", search.getStringExtra("type"));

        ConstructionInfoActivity sites = Robolectric.buildActivity(ConstructionInfoActivity.class).setup().get();
        ListView siteList = (ListView) sites.findViewById(R.id.construction_result_listview);
        waitFor(siteList, 2);
        Marker marker = markers(sites).get(0);
        // No map is drawn, so the marker click is made by calling the listener method;
        // getInfoWindow then builds the window view for the same marker.
        sites.onMarkerClick(marker);
        View info = sites.getInfoWindow(marker);
        assertEquals("新桥路综合管廊工程", ((TextView) info.findViewById(R.id.gov_infowindow_title)).getText().toString());
        // The marker click must make the detail bar visible, and clicking the bar then starts the
        // detail screen for a result with the site id.
        assertEquals(View.VISIBLE, sites.findViewById(R.id.cons_hall_layout).getVisibility());
        sites.findViewById(R.id.cons_hall_layout).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(sites).getNextStartedActivityForResult();
        assertEquals(ConstructionDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("b1", detail.intent.getStringExtra("id"));

        // The first toggle shows the list and relabels the button with tv_map, and the second
        // toggle hides the list again.
        sites.findViewById(R.id.tv_maporlist).performClick();
        assertEquals(View.VISIBLE, siteList.getVisibility());
        assertEquals(sites.getString(R.string.tv_map), ((TextView) sites.findViewById(R.id.tv_maporlist)).getText().toString());
        sites.findViewById(R.id.tv_maporlist).performClick();
        assertEquals(View.GONE, siteList.getVisibility());

        // Reusing the captured intent gives the detail screen the id "b1" it loads from the
        // portal.
        ConstructionDetailActivity screen = Robolectric.buildActivity(ConstructionDetailActivity.class, detail.intent).setup().get();
        TextView unit = (TextView) screen.findViewById(R.id.construction_unit);
        // Polls for at most 500 rounds of 20 ms until the unit text is non-empty, then checks the
        // fields filled by the same reply.
        for (int i = 0; i < 500 && unit.getText().length() == 0; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("陕西建工第五建设集团", unit.getText().toString());
        assertEquals("主体施工中，完成60%", ((TextView) screen.findViewById(R.id.construction_state)).getText().toString());
    }

    /**
     * Stops polling as soon as the count reaches rows, but asserts equality, so both a shortfall
     * and extra rows fail.
     */
    private static void waitFor(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter().getCount() < rows; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(rows, list.getAdapter().getCount());
    }

    /** The markers the map stand-in keeps (it has no public list of them). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(ConstructionInfoActivity sites) throws Exception {
        // The map is taken from the MapView inside the activity, and its private "markers" field
        // is read; the unchecked cast assumes the field holds a List of Marker.
        AMap map = ((MapView) sites.findViewById(R.id.iv_construction_mapView)).getMap();
        Field markers = AMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        return (List<Marker>) markers.get(map);
    }
}
