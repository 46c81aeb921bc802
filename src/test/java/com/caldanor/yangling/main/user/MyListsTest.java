/*
 * Checks the user's own list screens, which are reached from the my tab's tiles, except
 * evaluations, which is built directly. Each test seeds portal records for user 10001, then checks
 * the list screen. A first page holds 10 rows and onLoadMore brings the rest. The newest record
 * comes first, since the seeded times grow with the index. Tapping a row opens its detail or
 * expands its reply.
 */
package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.view.RefreshLoadMoreLayout;
import com.caldanor.yangling.main.government.whactivity.WHh5Activity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's own lists from the my tab: each shows the user's records, pages with load-more and opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, as a long so that day multiples do
     * not overflow int.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void businessPagesAndOpensItsProgress() throws Exception {
        // This user already has two businesses, so the nine seeded here make 11 in all: a first
        // page of 10, then 1 more on load-more.
        MyTab.login("zhangsan", "zs123456");                               // who has two already
        for (int i = 1; i <= 9; i++) {
            MyTab.seed("businesses", "UCID", "10001", "SBLSH", "YL202401" + (100 + i), "CXMM", "pw" + i, "SBXMMC", "居住证办理",
                    "SJDW", "杨凌示范区公安局", "SBSJ", time(i));
        }
        HomePageUserLoginFragment tab = MyTab.tab();
        MyTab.tile(tab, 0);
        MyBusinessActivity business = MyTab.open(tab.getActivity(), MyBusinessActivity.class);
        RecyclerView list = list(business);
        MyTab.waitFor(() -> list.getAdapter().getItemCount() == 10);
        business.onLoadMore();
        MyTab.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Row 0 is the record with the latest time, i = 9, so its number is "YL202401" + 109 and
        // its password is pw9.
        row(list, 0).performClick();                                      // the newest
        Intent progress = MyTab.next(business);
        assertEquals(WHh5Activity.class.getName(), progress.getComponent().getClassName());
        assertEquals("YL202401109", progress.getStringExtra("id"));
        assertEquals("pw9", progress.getStringExtra("pwd"));
    }

    @Test
    public void consultsComplaintsAndSuggestionsEachShowTheirOwn() throws Exception {
        MyTab.login("zhangsan", "zs123456");
        // Eleven consults of TYPE "2" again fill one page of 10 and leave 1 for load-more; the
        // other types go to other lists.
        for (int i = 1; i <= 11; i++) {
            MyTab.seed("guestbook", "TYPE", "2", "USER_ID", "10001", "TITLE", "咨询" + i, "CONTENT", "内容", "DEPART_NAME", "公安局",
                    "STATUS", 0, "WRITE_DATE", time(i));
        }
        // TYPE "3" is the only complaint; STATUS 1 and its reply fields show as handled with a
        // reply.
        MyTab.seed("guestbook", "TYPE", "3", "USER_ID", "10001", "TITLE", "窗口排队太久", "CONTENT", "等了两个小时", "DEPART_NAME",
                "政务服务中心", "STATUS", 1, "WRITE_DATE", time(1), "DEAL_DATE", time(2).toJSONString(), "DEAL_RESULT", "已增开窗口",
                "REPLAYER", "政务服务中心");
        // TYPE "10" is the only suggestion, so that list must hold exactly one row.
        MyTab.seed("guestbook", "TYPE", "10", "USER_ID", "10001", "TITLE", "延长周末办公", "CONTENT", "周六上午开放", "DEPART_NAME",
                "政务服务中心", "STATUS", 0, "WRITE_DATE", time(3));
        HomePageUserLoginFragment tab = MyTab.tab();

        MyTab.tile(tab, 1);
        MyConsultActivity consults = MyTab.open(tab.getActivity(), MyConsultActivity.class);
        RecyclerView consultList = list(consults);
        MyTab.waitFor(() -> consultList.getAdapter().getItemCount() == 10);
        consults.onLoadMore();
        MyTab.waitFor(() -> consultList.getAdapter().getItemCount() == 11);
        // The newest, i = 11, heads the list.
        assertEquals("咨询11", text(row(consultList, 0), R.id.cosult_title_tv));

        MyTab.tile(tab, 2);
        MyComplainActivity complaints = MyTab.open(tab.getActivity(), MyComplainActivity.class);
        RecyclerView complaintList = list(complaints);
        MyTab.waitFor(() -> complaintList.getAdapter().getItemCount() == 1);
        View complaint = row(complaintList, 0);
        assertEquals("已受理", text(complaint, R.id.complain_state));
        // Clicking the state expands the row's reply panel in place; no screen is started.
        complaint.findViewById(R.id.complain_state).performClick();      // the reply opens
        assertEquals("已增开窗口", text(complaint, R.id.complain_replay_content));
        assertEquals(View.VISIBLE, complaint.findViewById(R.id.complain_replay_rl).getVisibility());

        MyTab.tile(tab, 3);
        MySuggestActivity suggestions = MyTab.open(tab.getActivity(), MySuggestActivity.class);
        RecyclerView suggestionList = list(suggestions);
        MyTab.waitFor(() -> suggestionList.getAdapter().getItemCount() == 1);
        assertEquals("延长周末办公", text(row(suggestionList, 0), R.id.cosult_title_tv));
    }

    @Test
    public void evaluationsPageAndOpenWithTheirStars() throws Exception {
        MyTab.login("zhangsan", "zs123456");
        for (int i = 1; i <= 11; i++) {
            MyTab.seed("evaluations", "UCID", "10001", "APPLY_NAME", "办件" + i, "SERVICE_ORG_NAME", "公安局", "SERVICE_ORG_ID",
                    "SX000" + i, "EVALUATE_TYPE", "1", "TIME_STAR_LEVEL", "4", "MAJOR_STAR_LEVEL", "5", "QUALITY_STAR_LEVEL", "3",
                    "EVALUATE_CONTENT", "评价" + i, "CREATOR_DATE", time(i));
        }
        // The evaluations screen is built directly, not through a tile.
        MyEvaluateActivity evaluations = Robolectric.buildActivity(MyEvaluateActivity.class).setup().get();
        RecyclerView list = list(evaluations);
        MyTab.waitFor(() -> list.getAdapter().getItemCount() == 10);
        evaluations.onLoadMore();
        MyTab.waitFor(() -> list.getAdapter().getItemCount() == 11);
        View newest = row(list, 0);
        assertEquals("办件11", text(newest, R.id.business_tv));
        newest.findViewById(R.id.evaluate_rl1).performClick();
        assertEquals(View.VISIBLE, newest.findViewById(R.id.evalute_rl).getVisibility());
        assertEquals("评价11", text(newest, R.id.evaluate_content));

        // Empty star levels check that a row without ratings still opens its detail.
        MyTab.seed("evaluations", "UCID", "10001", "APPLY_NAME", "办件12", "SERVICE_ORG_NAME", "公安局", "SERVICE_ORG_ID",
                "SX00012", "EVALUATE_TYPE", "1", "TIME_STAR_LEVEL", "", "MAJOR_STAR_LEVEL", "", "QUALITY_STAR_LEVEL", "",
                "EVALUATE_CONTENT", "评价12", "CREATOR_DATE", time(12));           // an evaluation with no stars
        // A refresh reloads from page 1, so the new evaluation, with the latest time, comes first.
        evaluations.onRefresh();
        MyTab.waitFor(() -> "办件12".equals(text(row(list, 0), R.id.business_tv)));
        View unstarred = row(list, 0);
        unstarred.findViewById(R.id.evaluate_rl1).performClick();
        assertEquals(View.VISIBLE, unstarred.findViewById(R.id.evalute_rl).getVisibility());
        assertEquals("评价12", text(unstarred, R.id.evaluate_content));
    }

    /**
     * Wraps a time in the object form that these records use, with its millis under "time"; for
     * example, day 2 is the base plus 172,800,000.
     */
    private static JSONObject time(int day) {
        return new JSONObject().fluentPut("time", 1704067200000L + day * DAY);
    }

    private static RecyclerView list(Activity activity) {
        // The RefreshLoadMoreLayout's content view is the RecyclerView that holds the rows.
        return (RecyclerView) ((RefreshLoadMoreLayout) activity.findViewById(R.id.rml)).getContentView();
    }

    /** The row at a position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) throws Exception {
        // A view holder exists only after the RecyclerView has laid out that position, so the wait
        // comes before reading it.
        MyTab.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view must be a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
