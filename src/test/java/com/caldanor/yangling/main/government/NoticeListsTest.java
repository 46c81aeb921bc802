/*
 * Hosts the news and notification fragments together in a plain FragmentActivity and checks their
 * paging against the portal. Each shows 10 rows on the first load and 12 after one load more,
 * after which hasMore is false on both. Refresh returns the news list to 10 rows with hasMore true
 * again, and clicking the reload area is expected to bring it back to 12. Clicking a notification
 * row must start a detail screen with that notice's title.
 */
package com.caldanor.yangling.main.government;

import static com.caldanor.yangling.main.government.GovsvcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.fragment.WHNewsFragment;
import com.caldanor.yangling.main.government.fragment.WHNotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two notice lists (no screen hosts them in the first commit, so a plain FragmentActivity does): they list,
 * load more until a short page, reload, and a row opens the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsTest {

    @Test
    public void noticeListsLoadMoreAndReload() throws Exception {
        GovsvcTestSupport.signIn();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        final WHNewsFragment news = new WHNewsFragment();
        final WHNotificationFragment notices = new WHNotificationFragment();
        // commitNow attaches both fragments synchronously, so getView is non-null on the next
        // lines.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, news).add(android.R.id.content, notices).commitNow();
        final ListView newsList = (ListView) news.getView().findViewById(R.id.lv_business);
        final ListView noticeList = (ListView) notices.getView().findViewById(R.id.Notification_lv);
        waitFor(() -> rows(newsList) == 10 && rows(noticeList) == 10);

        news.onLoadMore();
        notices.onLoadMore();
        waitFor(() -> rows(newsList) == 12 && rows(noticeList) == 12);
        // A second page shorter than the first ends paging, so hasMore is expected to be false on
        // both lists.
        assertFalse(news.hasMore);
        assertFalse(notices.hasMore);

        news.onRefresh();
        // Waiting on hasMore as well shows that the refresh reset paging, not only the row count.
        waitFor(() -> rows(newsList) == 10 && news.hasMore);
        news.getView().findViewById(R.id.frgm_reload_rl).performClick();
        waitFor(() -> rows(newsList) == 12);

        // Adapter positions include header views, so the header count is added to reach the third
        // notice; getView builds that row and the click is performed on it directly.
        noticeList.getAdapter().getView(noticeList.getHeaderViewsCount() + 2, null, noticeList).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("关于公布第一批“最多跑一次”事项的通知", detail.getStringExtra("infor_title"));
    }

    /** Rows of the list's adapter, without the XListView's header and footers. */
    private static int rows(ListView list) {
        // For example, 10 notices with one header and one footer give an adapter count of 12, and
        // 12 - 1 - 1 = 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
