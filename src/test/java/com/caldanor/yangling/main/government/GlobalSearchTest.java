/*
 * Drives NewSearchActivity's search against the portal: a keyword search with paging, a label
 * search with its class panel and a class pick, a search with no results, and the history a second
 * screen reads back. Results are counted on the adapter wrapped inside the list's header adapter,
 * and each step waits for the count its reply should bring. The history check depends on the three
 * searches before it, in their order.
 */
package com.caldanor.yangling.main.government;

import static com.caldanor.yangling.main.government.GovsvcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.bean.SearchClassBean;
import com.caldanor.yangling.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.yangling.main.government.whactivity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The gov global search (keyword, label, history, class headers and picks, load more, rows). */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    @Test
    public void keywordLabelClassesLoadMoreHistoryAndRows() throws Exception {
        GovsvcTestSupport.signIn();
        final NewSearchActivity screen = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        final ListView results = (ListView) screen.findViewById(R.id.lv_business);
        // The results list wraps its adapter for header and footer views; unwrapping it leaves
        // only the result rows.
        final ListAdapter rows = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        TextView found = (TextView) screen.findViewById(R.id.newsearch_head_num);

        search(screen, "的");                                      // 12 notices, 10 a page
        waitFor(() -> rows.getCount() == 10);
        // The header reports the full total of 12 while only the first page of 10 is listed; load
        // more brings the other 2.
        assertEquals("共找到12条相关数据", found.getText().toString());
        screen.onLoadMore();
        waitFor(() -> rows.getCount() == 12);
        // Notice rows open NewsDetailActivity.
        assertEquals(NewsDetailActivity.class.getName(), open(screen, rows, 0).getComponent().getClassName());

        screen.findViewById(R.id.newsearch_label2).performClick(); // 登记: two matters and a notice
        waitFor(() -> rows.getCount() == 3);
        // classes(screen, 5) waits for five entries: the total first, then each class with its
        // count.
        assertEquals("[全部 3, 企业开办 1, 不动产登记 1, 行政许可 1, 行政确认 1]", classes(screen, 5).toString());
        pick(screen, 2);                                           // the last theme
        waitFor(() -> rows.getCount() == 1);
        // The pick leaves a single matter, which opens InvestmentDetailActivity with its id and
        // name extras.
        Intent matter = open(screen, rows, 0);
        assertEquals(InvestmentDetailActivity.class.getName(), matter.getComponent().getClassName());
        assertEquals("m4|不动产转移登记", matter.getStringExtra("id") + "|" + matter.getStringExtra("item_name"));

        search(screen, "火星");
        waitFor(() -> rows.getCount() == 0);
        // An empty reply leaves no rows and shows the no-data toast.
        assertEquals("未得到数据", ShadowToast.getTextOfLatestToast());
        assertEquals("[全部 0]", classes(screen, 1).toString());     // the classes of this keyword

        // A new screen reads the stored history, which lists the three keywords in the order they
        // were searched.
        NewSearchActivity again = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        ListView history = (ListView) again.findViewById(R.id.newsearch_lv);
        List<Object> words = new ArrayList<>();
        for (int i = 0; i < history.getCount() - 1; i++) {           // less the clear footer
            words.add(history.getItemAtPosition(i));
        }
        assertEquals("[的, 登记, 火星]", words.toString());
    }

    private static void search(NewSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.newsearch_edt)).setText(keyword);
        screen.findViewById(R.id.search_confirm).performClick();
    }

    /** Opens the class panel from the results' header; the classes it lists, "name count". */
    private static List<String> classes(NewSearchActivity screen, final int count) throws Exception {
        // Tapping the header's class item opens the panel, and the wait also covers the class list
        // being filled.
        screen.findViewById(R.id.newsearch_head_class).performClick();
        final ListView list = (ListView) screen.findViewById(R.id.newsearch_class_lv);
        waitFor(() -> list.getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each class row's item is a SearchClassBean, turned into name, a space and count,
            // e.g. "全部 3".
            SearchClassBean bean = (SearchClassBean) list.getItemAtPosition(i);
            names.add(bean.getClassName() + " " + bean.getClassNum());
        }
        return names;
    }

    private static void pick(NewSearchActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.newsearch_class_lv);
        // The row's view is built through the adapter, so the listener receives a real view, with
        // the position passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a result row; the screen it starts. */
    private static Intent open(NewSearchActivity screen, ListAdapter rows, int position) {
        // The row view is made by the adapter with no parent; its own click handler starts the
        // screen, which is then read from the shadow.
        rows.getView(position, null, null).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
