/*
 * Fetches one search result group for a keyword from the portal with IcityRequest, parses it with
 * JsonParser into SearchHomeBean and takes its first group. That group is passed to
 * SearchAppActivity as the "homeResult" extra. The test checks the count label, the first row,
 * that clicking a row starts HyAppActivity with the app's URL, and that a keyword with no match
 * gives a count of 0 and an empty list.
 */
package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.main.common.bean.SearchHomeBean;
import com.caldanor.yangling.main.common.bean.SearchResult;
import com.caldanor.yangling.main.life.fragment.HyAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/** The app results of a search are listed with their count; a row routes through clickEvent. */
@RunWith(RobolectricTestRunner.class)
public class SearchAppTest {

    @Test
    public void appResultsListAndRouteARow() throws Exception {
        MsgsPortal.fresh();
        SearchAppActivity screen = open(appResult("社保"));
        // The label holds the number of apps in the group: one for this keyword.
        assertEquals("共找到1个应用", ((TextView) screen.findViewById(R.id.search_count)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.search_app_lv);
        // Builds row 0 straight from the adapter, so no layout is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("社保查询", ((TextView) row.findViewById(R.id.search_tv11)).getText().toString());
        // The click goes to the row's inner layout, whose own listener routes the app through
        // clickEvent.
        row.findViewById(R.id.search_child_item_ll).performClick();    // clickEvent: an app opens its page
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals(HyAppActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("http://app-portal.example/life/social.html", app.getStringExtra("url"));

        // Even with no match the portal's answer must hold a group, as appResult takes get(0) and
        // would throw on an empty list.
        screen = open(appResult("火星"));
        assertEquals("共找到0个应用", ((TextView) screen.findViewById(R.id.search_count)).getText().toString());
        assertEquals(0, ((ListView) screen.findViewById(R.id.search_app_lv)).getAdapter().getCount());
    }

    private static SearchAppActivity open(SearchResult result) {
        return Robolectric.buildActivity(SearchAppActivity.class, new Intent().putExtra("homeResult", result)).setup().get();
    }

    /** The app group of the portal's search for the keyword, as the life search asks for it. */
    private static SearchResult appResult(String keyword) throws Exception {
        Map<String, String> params = new HashMap<>();
        // The request asks only for apps, with the city code fixed and no news items.
        params.put("cityCode", "610403");
        params.put("condition", keyword);
        params.put("type", "app");
        params.put("newsCount", "0");
        // A one-element array, because the anonymous callback can write only into an effectively
        // final holder.
        final SearchResult[] result = new SearchResult[1];
        // The request object is not kept; the wait below relies on construction alone to send it.
        new IcityRequest(true, RuntimeEnvironment.getApplication(), "http://service.example/icity/home/search", params) {
            @Override
            public void onIcityResponse(int code, String info) {
                result[0] = JsonParser.getObject(info, SearchHomeBean.class).getResult().get(0);
            }

            @Override
            public void onIcityError(Call call, Exception e) {
            }
        };
        MsgsPortal.waitFor(() -> result[0] != null);
        return result[0];
    }
}
