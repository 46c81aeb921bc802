/*
 * Opens the search from MainActivity's search bar, runs two keywords through SearchHomeActivity
 * and reads the rows that SearchActivity lists for each. It then opens the search screen again and
 * checks that both keywords appear in its history, newest first. search builds a new
 * SearchHomeActivity from the same intent for each keyword, enters the text and taps search. It
 * then builds the results screen from the intent that tap started.
 */
package com.caldanor.yangling.main.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.db.LocalHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gov tab's search bar; a keyword gives the search's results and is remembered. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    @Test
    public void searchBarFindsAndRemembers() throws Exception {
        MsgsPortal.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's posted work run before its search bar is clicked.
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.main_search_rl).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();

        assertEquals(12, search(home, "要闻").getCount());          // the first 12 of 15 news
        ListAdapter none = search(home, "火星");
        // A keyword with no match gives an empty adapter, once the footer has shown.
        assertEquals(0, none.getCount());

        // Built from the same intent after both searches, so the history must come from
        // LocalHistory rows that outlast the screens the searches used.
        SearchHomeActivity again = Robolectric.buildActivity(SearchHomeActivity.class, home).setup().get();
        ListView history = (ListView) again.findViewById(R.id.home_msg_history_lv);
        assertEquals("火星", ((LocalHistory) history.getItemAtPosition(0)).getName());
        assertEquals("要闻", ((LocalHistory) history.getItemAtPosition(1)).getName());
    }

    /** Searches the keyword from the home search; the rows of the results screen it opens, once they came. */
    private static ListAdapter search(Intent home, String keyword) throws Exception {
        SearchHomeActivity screen = Robolectric.buildActivity(SearchHomeActivity.class, home).setup().get();
        ((EditText) screen.findViewById(R.id.main_search)).setText(keyword);
        screen.findViewById(R.id.comment_search_right).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        final ListView list = (ListView) results.findViewById(R.id.home_msg_search_frag_lv);
        // The ListView wraps its adapter because it has a footer, and the wrapped adapter holds
        // only the result rows.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // In a HeaderViewListAdapter, position rows.getCount() is the first footer, and getView
        // returns that footer view itself, so its visibility can be polled.
        final View footer = list.getAdapter().getView(rows.getCount(), null, list); // "no result" until rows come
        // The wait stops on either rows or the no-result footer, so a keyword without a match does
        // not take the full 10 s.
        MsgsPortal.waitFor(() -> rows.getCount() > 0 || footer.getVisibility() == View.VISIBLE);
        return rows;
    }
}
