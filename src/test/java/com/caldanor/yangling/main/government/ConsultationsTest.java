/*
 * Hosts the hot and new consultation fragments in a ViewPager inside a bare FragmentActivity, then
 * drives them and the consultation detail screen against the portal. Each step waits through
 * GovsvcTestSupport.waitFor for the views that network replies fill, so row counts, counters and
 * toasts are checked only after the replies land. State carries through the steps: the useless
 * vote and the favourite set on the first detail screen are read back from a second one built from
 * the same intent. The comment and share steps also run on that second screen.
 */
package com.caldanor.yangling.main.government;

import static com.caldanor.yangling.main.government.GovsvcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.CommentActivity;
import com.caldanor.yangling.main.common.CommentListActivity;
import com.caldanor.yangling.main.government.adapter.GovConsultTabAdapter;
import com.caldanor.yangling.main.government.fragment.HotConsultFragment;
import com.caldanor.yangling.main.government.fragment.NewConsultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Consultations (no screen hosts the two lists in the first commit, so a plain FragmentActivity pages them with
 * GovConsultTabAdapter): list, load more, refresh; the thread with useful, cancel, useless, favourite, a comment
 * (written, then in the comment list), share.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationsTest {

    @Test
    public void listsAndThread() throws Exception {
        GovsvcTestSupport.signIn();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(host);
        // The pager gets a generated id because the adapter's fragment manager places the pages
        // into it by container id.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        final HotConsultFragment hot = new HotConsultFragment();
        final NewConsultFragment latest = new NewConsultFragment();
        // The fragments and their titles are passed as parallel lists: position 0 is hot and
        // position 1 is new.
        pager.setAdapter(new GovConsultTabAdapter(host.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList(hot, latest)), new ArrayList<>(Arrays.asList("热门咨询", "最新咨询"))));
        // A ViewPager creates the current page and its neighbour, so both fragments get views
        // without any paging.
        waitFor(() -> hot.getView() != null && latest.getView() != null);
        final ListView hotList = (ListView) hot.getView().findViewById(R.id.can_content_view);
        final ListView newList = (ListView) latest.getView().findViewById(R.id.can_content_view);
        // Both lists start at 12 rows; one load more brings hot to 13, and refresh brings it back
        // to 12, so refresh replaces the rows rather than appending.
        waitFor(() -> rows(hotList) == 12 && rows(newList) == 12);
        hot.onLoadMore();
        waitFor(() -> rows(hotList) == 13);
        hot.onRefresh();
        waitFor(() -> rows(hotList) == 12);
        // Row 0 of the new list is rendered through its adapter to read its title.
        assertEquals("身份证丢失后如何补办？", ((TextView) newList.getAdapter().getView(0, null, newList)
                .findViewById(R.id.consult_complain_item_title)).getText().toString());

        // performItemClick with a null view still reaches the list's item listener, which starts
        // the detail screen for a result.
        hotList.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("101", open.intent.getStringExtra("consultId"));
        final ConsultDetailActivity detail = Robolectric.buildActivity(ConsultDetailActivity.class, open.intent).setup().get();
        final ListView thread = (ListView) detail.findViewById(R.id.question_answer_list);
        // The thread is counted without its footer and should hold two entries.
        waitFor(() -> thread.getAdapter().getCount() - thread.getFooterViewsCount() == 2);
        final TextView useful = (TextView) detail.findViewById(R.id.consult_detail_footer_like_tv);
        final TextView useless = (TextView) detail.findViewById(R.id.consult_detail_footer_unlike_tv);
        assertEquals("有用 7", useful.getText().toString());

        // Useful starts at 7: the like raises it to 8, the praise button takes it back to 7, and
        // the unlike sets useless to 2, each awaited because the counts change after the reply.
        detail.findViewById(R.id.consult_detail_like_ll).performClick();
        waitFor(() -> "有用 8".equals(useful.getText().toString()));
        detail.findViewById(R.id.detail_praise).performClick();
        waitFor(() -> "有用 7".equals(useful.getText().toString()));
        detail.findViewById(R.id.consult_detail_footer_unlike_ll).performClick();
        waitFor(() -> "没用 2".equals(useless.getText().toString()));
        detail.findViewById(R.id.detail_collection).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // A second detail screen built from the same intent reloads from the portal, so a
        // favourite tag of 1 and useless 2 show that the earlier actions were stored.
        final ConsultDetailActivity again = Robolectric.buildActivity(ConsultDetailActivity.class, open.intent).setup().get();
        waitFor(() -> Integer.valueOf(1).equals(again.findViewById(R.id.detail_collection).getTag()));
        assertEquals("没用 2", ((TextView) again.findViewById(R.id.consult_detail_footer_unlike_tv)).getText().toString());

        // The comment screen is built from the intent that the comment button started; posting
        // finishes it once the post returns.
        again.findViewById(R.id.detail_go_comment).performClick();
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("我也想知道");
        comment.findViewById(R.id.comment_header_righttitle).performClick();
        waitFor(comment::isFinishing);
        again.findViewById(R.id.detail_comment).performClick();
        // The comment list was started for a result, so its intent comes from the for-result
        // queue.
        final CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> GovsvcTestSupport.shows(comments.getWindow().getDecorView(), "我也想知道"));

        // The popup's content view is fetched once and reused; before each later target, a share
        // tap reopens the sheet.
        again.findViewById(R.id.detail_share).performClick();
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.detail_share_email).performClick();
        assertEquals("mailto:", shadowOf(again).getNextStartedActivity().getData().toString());
        again.findViewById(R.id.detail_share).performClick();
        share.findViewById(R.id.detail_share_sms).performClick();
        assertEquals("vnd.android-dir/mms-sms", shadowOf(again).getNextStartedActivity().getType());
        again.findViewById(R.id.detail_share).performClick();
        share.findViewById(R.id.detail_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy target puts the portal's share link on the clipboard.
        assertEquals("http://app.example", clipboard.getText().toString());
    }

    /** Rows of the list's adapter, without its footer. */
    private static int rows(ListView list) {
        // Header views are subtracted as well, so only data rows are counted whether or not the
        // list has headers.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
