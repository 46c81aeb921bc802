package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;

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

import java.util.ArrayList;
import java.util.List;

/** The search history keeps the six newest keywords of each kind; a keyword searched in two kinds stays in both. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void sixNewestPerKind() {
        for (int i = 1; i <= 7; i++) {
            search("home", "关键字" + i);
        }
        search("news", "关键字7");

        assertEquals("[关键字7, 关键字6, 关键字5, 关键字4, 关键字3, 关键字2]", shown("home").toString());
        assertEquals("[关键字7]", shown("news").toString());
    }

    /** Types the keyword in the search screen of that kind and presses its search button. */
    private static void search(String kind, String keyword) {
        SearchHomeActivity screen = open(kind);
        ((EditText) screen.findViewById(R.id.main_search)).setText(keyword);
        screen.findViewById(R.id.comment_search_right).performClick();
        SystemClock.sleep(5); // a row's id is the time of its search
    }

    /** The history rows the search screen of that kind lists once its box is empty. */
    private static List<String> shown(String kind) {
        SearchHomeActivity screen = open(kind);
        EditText box = (EditText) screen.findViewById(R.id.main_search);
        box.setText("x");
        box.setText("");
        ListView list = (ListView) screen.findViewById(R.id.home_msg_history_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((LocalHistory) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static SearchHomeActivity open(String kind) {
        return Robolectric.buildActivity(SearchHomeActivity.class, new Intent().putExtra("type", kind)).setup().get();
    }
}
