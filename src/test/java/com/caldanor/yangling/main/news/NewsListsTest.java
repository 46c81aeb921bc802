/*
 * Checks the daily and picture news lists inside HomePageMsgFragment against the portal's
 * news/list replies. The page fragment is added once, and later newInstance calls are used to
 * reach the fragments it holds; the tab view is read from a second newInstancePage() call. waitFor
 * polls until a list's items reach an exact size. The test pages and refreshes, opens a row for a
 * result, and then overlaps loads, counting their finish callbacks. Row positions account for the
 * list's header views, and results come back with code 105 carrying id, position and commentnum.
 */
package com.caldanor.yangling.main.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.NewsActivity;
import com.caldanor.yangling.main.news.fragment.HomeMsgDiagramFragment;
import com.caldanor.yangling.main.news.fragment.HomeMsgNewsOfDayFragment;
import com.caldanor.yangling.main.news.fragment.HomePageMsgFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import portal.PortalServer;

/**
 * Daily and picture news from news/list, load more, refresh, read marks, a row's comment count coming back; a reply to
 * a load that a newer one replaced is dropped, and a result for a row the refresh took away changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    @Test
    public void listsPageRefreshMarkReadAndTakeBackTheCommentCount() throws Exception {
        PortalServer.startOnce();
        PortalServer.reset();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the page at once, so its child fragments start their loads before the
        // polling below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomePageMsgFragment.newInstancePage()).commitNow();
        HomeMsgNewsOfDayFragment daily = (HomeMsgNewsOfDayFragment) HomePageMsgFragment.newInstanceNews();
        HomeMsgDiagramFragment pictures = (HomeMsgDiagramFragment) HomePageMsgFragment.newInstanceDiagram();
        waitFor(daily, 12);
        assertEquals(1003, daily.items.get(0).getId());             // the top one first
        waitFor(pictures, 3);
        TabLayout tabs = (TabLayout) HomePageMsgFragment.newInstancePage().getView().findViewById(R.id.home_msg_tabs);
        // The tab titles come from a separate reply that may land after the lists do, so they are
        // polled for on their own.
        for (int i = 0; i < 500 && !"今日杨凌".equals(tabs.getTabAt(0).getText().toString()); i++) { // the types' reply
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("今日杨凌", tabs.getTabAt(0).getText().toString());

        // Load more appends the second page (12 + 3 = 15), and refresh replaces everything with
        // the first page's 12.
        daily.onLoadMore();
        waitFor(daily, 15);
        daily.onRefresh();
        waitFor(daily, 12);

        ListAdapter rows = daily.listView.getAdapter();
        // Header views come first in the adapter, so the header count plus 1 addresses items index
        // 1.
        rows.getView(daily.listView.getHeaderViewsCount() + 1, null, daily.listView).performClick();
        ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(NewsActivity.class.getName(), open.intent.getComponent().getClassName());
        String id = open.intent.getStringExtra("id");
        assertEquals(String.valueOf(daily.items.get(1).getId()), id);
        // The read mark is written when the row is clicked, into the string set "readNews" of the
        // preferences file "readNews".
        assertTrue(host.getSharedPreferences("readNews", Context.MODE_PRIVATE).getStringSet("readNews", null).contains(id));

        // The reply names the same id and position 1, and its commentnum of 7 must land on that
        // item.
        Intent back = new Intent().putExtra("id", id).putExtra("position", 1).putExtra("commentnum", 7);
        shadowOf(host).receiveResult(open.intent, 105, back);
        assertEquals(7, daily.items.get(1).getCommentCount());

        daily.onLoadMore();
        waitFor(daily, 15);
        // The header count plus 13 is items index 13, which exists only while the second page
        // (indices 12 to 14) is loaded.
        daily.listView.getAdapter().getView(daily.listView.getHeaderViewsCount() + 13, null, daily.listView).performClick();
        ShadowActivity.IntentForResult gone = shadowOf(host).getNextStartedActivityForResult();
        daily.onRefresh();
        waitFor(daily, 12);

        // A one-element array lets the listener lambdas increment a shared count.
        int[] replies = {0};
        daily.setLoadFinishListener(() -> replies[0]++);
        daily.onLoadMore();                                          // a refresh while page 2 is loading
        daily.onRefresh();
        pictures.setLoadFinishListener(() -> replies[0]++);
        pictures.onRefresh();                                        // a refresh while one is loading
        pictures.onRefresh();
        // The loop waits for four callbacks, one for each of the four loads started, including the
        // ones that were overtaken.
        for (int i = 0; i < 500 && replies[0] < 4; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(4, replies[0]);
        // Sizes of 12 and 3 after the overlap show that neither list appended or doubled its rows.
        assertEquals(12, daily.items.size());
        assertEquals(3, pictures.items.size());

        // Position 13 lies past the 12 items left after the refresh, and the test only requires
        // that delivering this result does not throw.
        back = new Intent().putExtra("id", gone.intent.getStringExtra("id")).putExtra("position", 13).putExtra("commentnum", 7);
        shadowOf(host).receiveResult(gone.intent, 105, back);    // its row is gone: no count to set
    }

    /**
     * The daily-list poll: up to 500 rounds of 20 ms, ending as soon as the size matches and
     * failing on any other final size.
     */
    private static void waitFor(HomeMsgNewsOfDayFragment list, int rows) throws InterruptedException {
        for (int i = 0; i < 500 && list.items.size() != rows; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(rows, list.items.size());
    }

    /**
     * The same poll for the picture list, written separately because the two fragment types share
     * no declared type here.
     */
    private static void waitFor(HomeMsgDiagramFragment list, int rows) throws InterruptedException {
        for (int i = 0; i < 500 && list.items.size() != rows; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(rows, list.items.size());
    }
}
