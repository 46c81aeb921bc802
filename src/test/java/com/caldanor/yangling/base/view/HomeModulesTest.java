/*
 * Builds a HomeDynamicBean from JSON with JsonParser and loads it into a HomeLinearLayout hosted
 * by a bare activity. It then checks how many child views each module type adds and what a few of
 * them show. The first test makes an eight-tile icon_box and one module of every other type, each
 * with a pay tile and a park tile. It clicks icon-box slots and reads the intent the activity
 * recorded. The second test gives the icon box three tiles and checks that an empty slot starts
 * nothing.
 */
package com.caldanor.yangling.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.main.government.bean.HomeDynamicBean;
import com.caldanor.yangling.main.life.fragment.HyAppActivity;
import com.caldanor.yangling.main.life.fragment.ParkListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home modules of a HomeDynamicBean, each module type rendered, a tile routing through clickEvent. */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest {

    /**
     * The five %s slots are, in order: name, image file name, type, code and gotoUrl. The detail's
     * source is the text the news module is later checked for.
     */
    private static final String TILE = "{\"name\":\"%s\",\"comment\":\"说明\",\"imageUrl\":\"/upload/%s.png\",\"type\":\"%s\","
            + "\"code\":\"%s\",\"gotoUrl\":\"%s\",\"detail\":{\"source\":\"杨凌新闻网\",\"date\":\"2019-06-01\"}}";

    @Test
    public void everyModuleTypeRendersAndATileOpensItsApp() {
        // The h5 pay tile carries a gotoUrl, which the click check expects back as the url extra.
        // The native park tile has an empty gotoUrl.
        String pay = String.format(TILE, "水电缴费", "pay", "h5", "pay", "http://app-portal.example/life/pay.html");
        String park = String.format(TILE, "停车场", "park", "native", "park", "");
        // One pay tile followed by seven park tiles fills the icon box's eight slots, so slot 1
        // and slot 2 route differently.
        StringBuilder eight = new StringBuilder(pay);
        for (int i = 1; i < 8; i++) {
            eight.append(',').append(park);
        }
        String[] types = {"core_operation_box", "horizontal_card", "vertical_card", "box_2", "box_3", "line_2", "line_3",
                "list", "single", "news", "carousel"};
        StringBuilder modules = new StringBuilder("{\"result\":[{\"moduleType\":\"icon_box\",\"moduleTitle\":\"热门服务\",\"value\":[" + eight + "]}");
        for (String type : types) {
            modules.append(",{\"moduleType\":\"").append(type).append("\",\"value\":[").append(pay).append(',').append(park).append("]}");
        }
        // The result lists the icon box first and then the eleven types in array order, which
        // fixes the child indices asserted below.
        HomeDynamicBean bean = JsonParser.getObject(modules.append("]}").toString(), HomeDynamicBean.class);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeLinearLayout home = new HomeLinearLayout(activity, null);
        home.load(bean);
        // icon_box: its title and the box; each card module: the hot-app header and one row; one view for each other
        assertEquals(2 + 2 * 2 + 9, home.getChildCount());
        assertEquals("热门服务", ((TextView) home.getChildAt(0).findViewById(R.id.home_ll4_tv)).getText().toString());
        // Child 11 is the list module. The icon box takes children 0 and 1, and the seven types
        // before list take nine views, two of them being cards of two views each. Its ListView
        // holds the pay tile and the park tile.
        assertEquals(2, ((ListView) home.getChildAt(11).findViewById(R.id.home_ll5_lv)).getAdapter().getCount());
        assertEquals("杨凌新闻网", ((TextView) home.getChildAt(13).findViewById(R.id.home_ll2_tv2)).getText().toString());
        // Child 14 is the carousel, with one indicator view for each of its two tiles. Child 13
        // before it is news, showing the detail's source.
        assertEquals(2, ((ViewGroup) home.getChildAt(14).findViewById(R.id.view_indicater)).getChildCount());

        // Child 1 is the icon box, and its first slot holds the h5 pay tile. Clicking it opens
        // HyAppActivity with the tile's gotoUrl as the url extra.
        home.getChildAt(1).findViewById(R.id.ll4_home_ll1).performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(HyAppActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("http://app-portal.example/life/pay.html", app.getStringExtra("url"));
        // getNextStartedActivity consumes the intent it returns, so this reads only the second
        // slot's click, a native park tile that opens ParkListActivity.
        home.getChildAt(1).findViewById(R.id.ll4_home_ll2).performClick();
        assertEquals(ParkListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anIconBoxWithFewerThanEightTilesFillsOnlyThose() {
        String pay = String.format(TILE, "水电缴费", "pay", "h5", "pay", "http://app-portal.example/life/pay.html");
        String park = String.format(TILE, "停车场", "park", "native", "park", "");
        HomeDynamicBean bean = JsonParser.getObject("{\"result\":[{\"moduleType\":\"icon_box\",\"moduleTitle\":\"热门服务\",\"value\":["
                + pay + "," + park + "," + park + "]}]}", HomeDynamicBean.class);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeLinearLayout home = new HomeLinearLayout(activity, null);
        home.load(bean);
        // The box keeps a title view and a box view even with three tiles, and its fourth slot
        // view still exists to be clicked.
        assertEquals(2, home.getChildCount());
        home.getChildAt(1).findViewById(R.id.ll4_home_ll3).performClick();
        assertEquals(ParkListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The fourth slot has no tile, so clicking it starts nothing and the recorded queue stays
        // empty.
        home.getChildAt(1).findViewById(R.id.ll4_home_ll4).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
