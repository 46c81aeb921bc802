/*
 * Drives SearchActivity for the gov, news, consults, life and park kinds, and SearchNewActivity
 * for news, through hot words, typing, the keyboard's search key, the load-more footer, toasts and
 * the per-kind history. open passes the kind as the "type" extra; find types a keyword, waits for
 * rows or the footer, presses the search key and waits for the progress dialog to close. rows
 * unwraps the list's HeaderViewListAdapter to get the result adapter without its footer; tap
 * clicks a row and returns the screen it started. The portal is reset once, so the searches made
 * earlier are in the history later on.
 */
package com.caldanor.yangling.main.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.ConsultDetailActivity;
import com.fyales.tagcloud.library.TagCloudLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The search by kind (hot words, typing, load more, toasts, history, rows) and its second copy. */
@RunWith(RobolectricTestRunner.class)
public class SearchByKindTest {

    @Test
    public void eachKindFindsListsAndOpens() throws Exception {
        MsgsPortal.fresh();
        // No keyword is stored yet, so the screen shows the portal's three hot words.
        SearchActivity gov = open(SearchActivity.class, "gov");   // no history yet: the hot words
        final TagCloudLayout hot = (TagCloudLayout) gov.findViewById(R.id.news_hot_search);
        MsgsPortal.waitFor(() -> hot.getChildCount() == 3);
        hot.getChildAt(0).performClick();                         // 居住证, remembered
        final ListAdapter govRows = rows(gov);
        MsgsPortal.waitFor(() -> govRows.getCount() > 0);
        // The hot word searches twice; the sleep lets the second answer arrive before the looper
        // is idled, so the count read is final.
        Thread.sleep(300);                                        // the hot word's second search
        shadowOf(getMainLooper()).idle();
        assertEquals(1, govRows.getCount());
        Intent item = tap(gov, 0);
        assertEquals(NewsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("gov", item.getStringExtra("type"));

        // With an empty box, the search button shows the error3 toast and makes no search.
        type(gov, "");
        gov.findViewById(R.id.comment_search_right).performClick();
        assertEquals(gov.getString(R.string.search_error3), ShadowToast.getTextOfLatestToast());
        // Fifty copies of one character: typing them alone is enough for the error1 toast.
        type(gov, new String(new char[50]).replace('\0', '长'));
        assertEquals(gov.getString(R.string.search_error1), ShadowToast.getTextOfLatestToast());

        SearchActivity news = open(SearchActivity.class, "news"); // typing searches: 12 of 15, then the rest
        // Typing shows the first 12 of the 15 matches.
        assertEquals(12, find(news, "要闻").getCount());
        ((ListView) news.findViewById(R.id.home_msg_search_frag_lv)).getAdapter().getView(12, null, null).performClick();
        // The footer sits at index 12, right after the 12 rows; clicking it loads the other three.
        final ListAdapter newsRows = rows(news);
        MsgsPortal.waitFor(() -> newsRows.getCount() == 15);
        assertEquals("news", tap(news, 0).getStringExtra("type"));

        SearchActivity consults = open(SearchActivity.class, "consults");
        assertEquals(1, find(consults, "居住证").getCount());
        Intent consult = tap(consults, 0);
        assertEquals(ConsultDetailActivity.class.getName(), consult.getComponent().getClassName());
        // A consult row opens ConsultDetailActivity with its id as a string extra.
        assertEquals("101", consult.getStringExtra("consultId"));
        // The same screen, given a keyword with no match, ends with no rows.
        assertEquals(0, find(consults, "火星").getCount());
        assertEquals(1, find(open(SearchActivity.class, "life"), "社保").getCount());
        assertEquals(3, find(open(SearchActivity.class, "park"), "停车场").getCount());

        SearchActivity again = open(SearchActivity.class, "park"); // the history of this kind, then cleared
        ListView history = (ListView) again.findViewById(R.id.home_msg_history_lv);
        // The single park search above is the only history entry of that kind.
        assertEquals(1, history.getCount());
        again.findViewById(R.id.home_msg_history_tv).performClick();
        // Clearing the history hides its whole section.
        assertEquals(View.GONE, again.findViewById(R.id.home_msg_history_ll).getVisibility());

        SearchNewActivity second = open(SearchNewActivity.class, "news"); // the copy: load more for what was typed
        // The second copy lists the same 12 of 15 and loads the rest through its own footer.
        assertEquals(12, find(second, "要闻").getCount());
        ((ListView) second.findViewById(R.id.home_msg_search_frag_lv)).getAdapter().getView(12, null, null).performClick();
        final ListAdapter secondRows = rows(second);
        MsgsPortal.waitFor(() -> secondRows.getCount() == 15);
    }

    private static <T extends Activity> T open(Class<T> screen, String kind) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("type", kind)).setup().get();
    }

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.main_search)).setText(text);
    }

    /** Types the keyword (a search), then presses the keyboard's search key (a search); the rows once both came. */
    private static ListAdapter find(Activity screen, String keyword) throws Exception {
        type(screen, keyword);
        final ListView list = (ListView) screen.findViewById(R.id.home_msg_search_frag_lv);
        final ListAdapter rows = rows(screen);
        // The footer is the last item of the wrapped list, fetched once up front and then watched.
        final View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Ends on either condition, so a keyword with no match still gets past it.
        MsgsPortal.waitFor(() -> rows.getCount() > 0 || footer.getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.main_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard search shows a progress dialog; the rows are final once it closes.
        MsgsPortal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return rows;
    }

    private static ListAdapter rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.home_msg_search_frag_lv);
        // The list wraps the result adapter to hold the footer; unwrapping it leaves the footer
        // out of the counts.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps a result row; the screen it starts. */
    private static Intent tap(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.home_msg_search_frag_lv);
        // The row view comes from the adapter, and the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }
}
