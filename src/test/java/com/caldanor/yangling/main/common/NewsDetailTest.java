/*
 * Robolectric tests drive NewsActivity as a gov row and a news row open it, against portal data
 * that MsgsPortal.fresh resets before each test. openGovRow fills the intent extras, builds the
 * activity and waits for the bottom bar to become visible. The tests then check the URL the web
 * view loaded, toggle collect against the portal's favorites, write a comment through
 * CommentActivity and feed its result back, call the objects the page exposes to JavaScript, and
 * read the result the detail returns on back. The favorite and badge helpers read the portal data
 * and the view tree.
 */
package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.view.BadgeView;
import com.caldanor.yangling.main.government.HallDetailActivity;
import com.caldanor.yangling.main.government.route.RouteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import portal.PortalServer;

/** A gov row's detail (page, collect, comment count, page bridges) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * Set before each test from the freshly reset portal; the same id goes into the intent and is
     * what favorite() matches as objectId.
     */
    private String govId;

    @Before
    public void portal() throws Exception {
        // The reset comes first so that govItem names an item in the data the test runs against.
        MsgsPortal.fresh();
        govId = MsgsPortal.govItem();
    }

    /** What GovListRightAdapter's row gives the detail. */
    private NewsActivity openGovRow() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("id", govId);
        intent.putExtra("type", "gov");
        // The id is already in the query, so the detail has to append its own parameters with "&",
        // as the first test expects.
        intent.putExtra("loadUrl", "http://gov-service.example/icity/app/gov/govDetails_2.1.1.15.html?id=" + govId);
        intent.putExtra("finsh", "gov");
        final NewsActivity detail = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        // Every test waits for this before asserting; until the bar shows, the page, collect tag
        // and badge may still hold their initial state.
        MsgsPortal.waitFor(() -> detail.findViewById(R.id.detail_bottom).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void govRowLoadsItsPageCollectsAndCountsComments() throws Exception {
        // Logs in as the user that favorite() looks for, before the detail opens.
        MsgsPortal.login("u-test", "小杨");
        final NewsActivity detail = openGovRow();
        WebView page = (WebView) detail.findViewById(R.id.detail_webview);
        // For a gov row the loaded URL is loadUrl plus lat, lng and token from MyApplication, in
        // that order.
        assertEquals("http://gov-service.example/icity/app/gov/govDetails_2.1.1.15.html?id=" + govId
                + "&lat=" + MyApplication.get().getUserinfoLat() + "&lng=" + MyApplication.get().getUserinfoLng()
                + "&token=" + MyApplication.get().getAccessToken(), shadowOf(page).getLastLoadedUrl());

        // The collect view's tag holds the state: 1 after the first click, 0 after the second, and
        // the waits key on it before checking the portal.
        final View collect = detail.findViewById(R.id.detail_collection);
        collect.performClick();
        MsgsPortal.waitFor(() -> Integer.valueOf(1).equals(collect.getTag()));
        assertNotNull(favorite());
        collect.performClick();
        MsgsPortal.waitFor(() -> Integer.valueOf(0).equals(collect.getTag()));
        assertNull(favorite());

        assertEquals(View.GONE, badge(detail).getVisibility());   // no comments yet
        detail.findViewById(R.id.detail_comment_et).performClick();
        // Tapping the comment box starts the writing screen for a result, with request code 103.
        ShadowActivity.IntentForResult toWrite = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(103, toWrite.requestCode);
        // The writing screen is built from the very intent the detail sent, so it gets the same
        // extras.
        final CommentActivity write = Robolectric.buildActivity(CommentActivity.class, toWrite.intent).setup().get();
        ((EditText) write.findViewById(R.id.comment_edit)).setText("请问可以网上办理吗");
        write.findViewById(R.id.comment_header_righttitle).performClick();
        MsgsPortal.waitFor(write::isFinishing);
        // Hands the write screen's result code back to the detail, with no data intent, as if it
        // had just returned.
        shadowOf(detail).receiveResult(toWrite.intent, shadowOf(write).getResultCode(), null);
        MsgsPortal.waitFor(() -> "1".equals(badge(detail).getText().toString()));
        assertEquals("1", badge(detail).getText().toString());
        // Checks that refreshing the count kept one badge under the bottom bar rather than adding
        // another.
        assertEquals(1, MsgsPortal.find(detail.findViewById(R.id.detail_bottom), BadgeView.class).size());
    }

    @Test
    public void pageBridgesCallNavigateAndOpenTheHallDetail() throws Exception {
        NewsActivity detail = openGovRow();
        WebView page = (WebView) detail.findViewById(R.id.detail_webview);
        // The page object registered under the name "Control"; the cast fails if anything else was
        // registered there.
        NewsActivity.ControlBridge control = (NewsActivity.ControlBridge) shadowOf(page).getJavascriptInterface("Control");

        // The number is an int, and the dial URI carries a leading zero: 87031234 becomes
        // "tel:087031234".
        control.getPhone(87031234);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:087031234", dial.getDataString());

        control.goNavi(108.07, 34.28);
        Intent route = shadowOf(detail).getNextStartedActivity();
        // The navigation intent is built into RouteActivity, whose distance label must start with
        // the prefix shown.
        RouteActivity map = Robolectric.buildActivity(RouteActivity.class, route).setup().get();
        assertTrue(((TextView) map.findViewById(R.id.route_distance)).getText().toString().startsWith("距离您"));

        control.getDetail("h1");
        Intent hall = shadowOf(detail).getNextStartedActivity();
        // getDetail("h1") opens the hall detail, whose title is the "content" extra of the intent
        // and whose page is hallDetails.html with id=h1 and a token.
        HallDetailActivity hallDetail = Robolectric.buildActivity(HallDetailActivity.class, hall).setup().get();
        assertEquals(hall.getStringExtra("content"), ((TextView) hallDetail.findViewById(R.id.tv_common_title)).getText().toString());
        assertTrue(shadowOf((WebView) hallDetail.findViewById(R.id.hall_detail_webview)).getLastLoadedUrl()
                .startsWith("http://gov.example/service/app/gov/hallDetails.html?id=h1&token="));

        page.loadUrl("about:blank");                                // the page's error view asks for a reload
        ((NewsActivity.ErrorReloadBridge) shadowOf(page).getJavascriptInterface("ICYbridge")).errorReload();
        // After about:blank, a last URL with "govDetails" can only come from errorReload loading
        // the detail page again.
        MsgsPortal.waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("govDetails"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("govDetails"));
    }

    @Test
    public void newsRowLoadsItsPageAndGivesTheListItsCommentCount() throws Exception {
        // A news row with no comments shows "0" on its badge, unlike the gov row, where the badge
        // is hidden.
        final NewsActivity uncommented = Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("id", "1007")
                .putExtra("type", "news").putExtra("loadUrl", "http://www.news-portal.example/appsTest/news/news.html?id=1007")).setup().get();
        MsgsPortal.waitFor(() -> uncommented.findViewById(R.id.detail_bottom).getVisibility() == View.VISIBLE);
        assertEquals("0", badge(uncommented).getText().toString());      // an item no one has commented on
        Intent intent = new Intent();                               // what NewsListAdapter's row gives
        intent.putExtra("id", "1002");                              // a news item of the portal, with a comment and its reply
        intent.putExtra("type", "news");
        // Not used by the page; the detail echoes it back as "position" in its result on back.
        intent.putExtra("position", 3);
        intent.putExtra("loadUrl", "http://www.news-portal.example/appsTest/news/news.html?id=1002");
        intent.putExtra("finsh", "news");
        final NewsActivity detail = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        MsgsPortal.waitFor(() -> detail.findViewById(R.id.detail_bottom).getVisibility() == View.VISIBLE);
        // A news row gets only the token appended, with no lat or lng.
        assertEquals("http://www.news-portal.example/appsTest/news/news.html?id=1002&token=" + MyApplication.get().getAccessToken(),
                shadowOf((WebView) detail.findViewById(R.id.detail_webview)).getLastLoadedUrl());
        // The badge reads 2 while the list below holds one row: the comment and its reply both
        // count.
        assertEquals("2", badge(detail).getText().toString());
        detail.findViewById(R.id.detail_comment_iv).performClick();   // the comments the badge counts
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        final ListView rows = (ListView) comments.findViewById(R.id.can_content_view);
        MsgsPortal.waitFor(() -> rows.getCount() == 1);
        // A ListView has no child views until laid out, so getChildAt(0) needs this first.
        MsgsPortal.layOut(rows);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.comment_item_reply).getVisibility());

        detail.findViewById(R.id.iv_common_back).performClick();
        // Back finishes with result code 105, commentnum 2 as the badge showed and the position
        // extra from the intent.
        assertEquals(105, shadowOf(detail).getResultCode());
        assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("commentnum", 0));
        assertEquals(3, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
    }

    private JSONObject favorite() {
        // Scans all favorites, whoever saved them; a match needs the test user, type "gov" and
        // this test's govId.
        for (Object o : PortalServer.data().getJSONArray("favorites")) {
            JSONObject f = (JSONObject) o;
            if ("u-test".equals(f.getString("userId")) && "gov".equals(f.getString("objectType"))
                    && govId.equals(f.getString("objectId"))) {
                return f;
            }
        }
        // No match means the item is not collected, as the second click of the collect view should
        // leave it.
        return null;
    }

    private static BadgeView badge(NewsActivity detail) {
        // The first BadgeView under the bottom bar; get(0) throws if there is none.
        return MsgsPortal.find(detail.findViewById(R.id.detail_bottom), BadgeView.class).get(0);
    }
}
