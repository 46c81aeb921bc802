/*
 * Exercises the search screen in three modes chosen by its intent extras: matters by theme (cat
 * and title), matters by department (cat and dept_id), and notices (flag, optionally num). The
 * search helper types a name, taps search and waits until the ListView holds a new adapter; tap
 * clicks a row and takes the next started intent. The theme flow continues into the matter detail
 * screen, its online handling link and the favourite button, which must leave one entry in the
 * portal's matterFavorites. An unknown name must return zero rows in the theme and notice modes.
 */
package com.caldanor.yangling.main.government;

import static com.caldanor.yangling.main.government.GovsvcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.bean.NoticeCountList;
import com.caldanor.yangling.main.government.bean.PersonTypeBean;
import com.caldanor.yangling.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.yangling.main.government.whactivity.NewsDetailActivity;
import com.caldanor.yangling.main.government.whactivity.WHSearchNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** Matters by theme or department, and notices, searched by name; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MatterSearchTest {

    @Test
    public void mattersByThemeOrDepartmentAndNotices() throws Exception {
        GovsvcTestSupport.signIn();
        WHSearchNewsActivity theme = open(new Intent().putExtra("cat", "theme").putExtra("title", "企业开办"));
        ListAdapter rows = search(theme, "企业");
        assertEquals(1, rows.getCount());
        Intent matter = tap(theme, 0);
        assertEquals(InvestmentDetailActivity.class.getName(), matter.getComponent().getClassName());
        // The four extras are joined with | so that one assertion checks id, code, name and flag
        // together and shows all four on failure.
        assertEquals("m3|SX0003|企业设立登记|4", matter.getStringExtra("id") + "|" + matter.getStringExtra("code") + "|"
                + matter.getStringExtra("item_name") + "|" + matter.getStringExtra("flag"));
        InvestmentDetailActivity detail = Robolectric.buildActivity(InvestmentDetailActivity.class, matter).setup().get();
        assertEquals("企业设立登记", ((TextView) detail.findViewById(R.id.infor_title)).getText().toString());
        detail.findViewById(R.id.tv_invetmentdetail_online).performClick();    // 在线办理 with the matter's code and name
        Intent online = shadowOf(detail).getNextStartedActivity();
        assertEquals("SX0003|企业设立登记", online.getStringExtra("item_code") + "|" + online.getStringExtra("item_name"));
        detail.findViewById(R.id.collect_item).performClick();                  // 收藏
        // The favourite goes to the portal, so the check polls the portal's data until the array
        // exists and holds one entry; the null test comes first because calling size on an absent
        // array would throw.
        waitFor(() -> PortalServer.data().getJSONArray("matterFavorites") != null
                && PortalServer.data().getJSONArray("matterFavorites").size() == 1);
        assertEquals("SX0003|企业设立登记", PortalServer.data().getJSONArray("matterFavorites").getJSONObject(0).getString("SXBM") + "|"
                + PortalServer.data().getJSONArray("matterFavorites").getJSONObject(0).getString("SXMC"));
        // The theme screen is reused here; search compares against the adapter from the previous
        // search, so a fresh reply is still detected.
        assertEquals(0, search(theme, "火星").getCount());

        WHSearchNewsActivity dept = open(new Intent().putExtra("cat", "dept").putExtra("dept_id", "YL001"));
        // An empty name lists the whole department, which is expected to hold two matters with
        // 新生儿入户 second.
        rows = search(dept, "");
        assertEquals("新生儿入户", ((PersonTypeBean.DataBean) rows.getItem(1)).getITEM_NAME());
        assertEquals(2, rows.getCount());

        WHSearchNewsActivity notices = open(new Intent().putExtra("flag", "1").putExtra("num", "2"));
        rows = search(notices, "通知");                         // 通知公告, newest first
        assertEquals(6, rows.getCount());
        // The title is read from row 0 before tapping, so the detail's infor_title is compared
        // with whatever the portal sorted first rather than with a fixed string.
        String newest = ((NoticeCountList.DataBean) rows.getItem(0)).getNAME();
        Intent notice = tap(notices, 0);
        assertEquals(NewsDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(newest, notice.getStringExtra("infor_title"));
        assertEquals(0, search(notices, "火星").getCount());
        // Without the num extra the same flag searches a different list, expected to hold two
        // matches for 杨凌.
        rows = search(open(new Intent().putExtra("flag", "1")), "杨凌");     // 新闻资讯
        assertEquals("杨凌智慧政务平台上线运行", ((NoticeCountList.DataBean) rows.getItem(0)).getNAME());
        assertEquals(2, rows.getCount());
    }

    private static WHSearchNewsActivity open(Intent intent) {
        return Robolectric.buildActivity(WHSearchNewsActivity.class, intent).setup().get();
    }

    /** Types the name and taps 搜索; the list's rows once the reply is shown (each reply sets a new adapter). */
    private static ListAdapter search(WHSearchNewsActivity screen, String name) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.inforLv);
        // Keeping the old adapter lets the wait tell a fresh reply from the rows already shown,
        // because each reply sets a new adapter; an equal row count alone would not reveal it.
        final ListAdapter before = list.getAdapter();
        ((EditText) screen.findViewById(R.id.input_et)).setText(name);
        screen.findViewById(R.id.for_sure).performClick();
        waitFor(() -> list.getAdapter() != before);
        return list.getAdapter();
    }

    private static Intent tap(WHSearchNewsActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.inforLv);
        // performItemClick needs a row view, so one is built from the adapter for that position,
        // and the position doubles as the id. The started intent is then taken off the activity's
        // list, so each call sees only its own.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }
}
