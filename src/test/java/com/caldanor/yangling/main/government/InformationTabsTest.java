/*
 * Drives the more-notices screen against the portal. After signing in, it moves the pager to its
 * third page, finds each information fragment among the child fragments of the screen's content
 * fragment, and waits on their RecyclerView adapters. The notices tab is expected to show 10 rows,
 * 12 after a load more, and 10 again after a refresh; the other two tabs show 3 rows each. Tapping
 * the first notice must start a detail screen carrying that notice's title and item id.
 */
package com.caldanor.yangling.main.government;

import static com.caldanor.yangling.main.government.GovsvcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.fragment.InformationFragmentOne;
import com.caldanor.yangling.main.government.fragment.InformationFragmentThree;
import com.caldanor.yangling.main.government.fragment.InformationFragmentTwo;
import com.caldanor.yangling.main.government.whactivity.MoreNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "More notices": the three information tabs list from the portal, load more, refresh, and open a row. */
@RunWith(RobolectricTestRunner.class)
public class InformationTabsTest {

    @Test
    public void tabsListLoadMoreRefreshAndOpen() throws Exception {
        GovsvcTestSupport.signIn();
        final MoreNewsActivity more = Robolectric.setupActivity(MoreNewsActivity.class);
        ((ViewPager) more.findViewById(R.id.infor_viewpage)).setCurrentItem(2);

        final InformationFragmentOne notices = fragment(more, InformationFragmentOne.class);
        final RecyclerView noticeList = (RecyclerView) notices.getView().findViewById(R.id.infor_list1);
        // waitFor idles the main looper between checks, so the portal's reply reaches the adapter
        // before the count is compared.
        waitFor(() -> noticeList.getAdapter().getItemCount() == 10);
        notices.onLoadMore();
        waitFor(() -> noticeList.getAdapter().getItemCount() == 12);
        // Refresh goes back to the first page only, so the count drops from 12 to 10 instead of
        // growing.
        notices.onRefresh();
        waitFor(() -> noticeList.getAdapter().getItemCount() == 10);

        final RecyclerView policies = (RecyclerView) fragment(more, InformationFragmentTwo.class).getView().findViewById(R.id.infor_list1);
        final RecyclerView pictures = (RecyclerView) fragment(more, InformationFragmentThree.class).getView().findViewById(R.id.infor_list1);
        // The policy and picture tabs load on their own, so one wait covers both counts.
        waitFor(() -> policies.getAdapter().getItemCount() == 3 && pictures.getAdapter().getItemCount() == 3);

        // The view holder exists only after the RecyclerView has laid out row 0, so the click
        // waits for it.
        waitFor(() -> noticeList.findViewHolderForAdapterPosition(0) != null);
        noticeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(more).getNextStartedActivity();
        assertEquals("关于开展“周末不打烊”服务的公告", detail.getStringExtra("infor_title"));
        assertEquals("c012", detail.getStringExtra("item_id"));
    }

    /**
     * Looks through the fragments of the child manager belonging to the fragment in
     * more_news_content and returns the first one of the given type.
     */
    private static <T extends Fragment> T fragment(MoreNewsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.more_news_content).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // When no fragment matches, the test fails with the missing class's name.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
