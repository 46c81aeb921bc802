package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.db.LocalHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history keeps the six newest keywords of each kind (home search, and the news search of SearchActivity);
 * a keyword keeps one row, under the kind it was last searched in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void sixNewestPerKind() throws Exception {
        MsgsPortal.fresh();
        for (int i = 1; i <= 7; i++) {
            search(SearchHomeActivity.class, "home", "关键字" + i);
        }
        search(SearchActivity.class, "news", "关键字7");

        assertEquals("[关键字6, 关键字5, 关键字4, 关键字3, 关键字2, 关键字1]", shown(SearchHomeActivity.class, "home").toString());
        assertEquals("[关键字7]", shown(SearchActivity.class, "news").toString());
    }

    /** Types the keyword in the search screen of that kind and presses its search button. */
    private static void search(Class<? extends Activity> screen, String kind, String keyword) throws Exception {
        Activity shown = open(screen, kind);
        ((EditText) shown.findViewById(R.id.main_search)).setText(keyword);
        shown.findViewById(R.id.comment_search_right).performClick();
        settle();
        SystemClock.sleep(5); // a row's id is the time of its search
    }

    /** The history rows the search screen of that kind lists once its box is empty. */
    private static List<String> shown(Class<? extends Activity> screen, String kind) throws Exception {
        Activity shown = open(screen, kind);
        EditText box = (EditText) shown.findViewById(R.id.main_search);
        box.setText("x");
        settle();
        box.setText("");
        ListView list = (ListView) shown.findViewById(R.id.home_msg_history_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((LocalHistory) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Lets a screen's searches (typing searches too) answer, so none is left under way. */
    private static void settle() throws Exception {
        Thread.sleep(300);
        MsgsPortal.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Activity open(Class<? extends Activity> screen, String kind) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("type", kind)).setup().get();
    }
}
