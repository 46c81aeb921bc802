/*
 * Drives CommentListActivity for consultation 101 against portal data that MsgsPortal resets, with
 * user u-test signed in. The test likes the newest comment, writes a new one, replies to another
 * user's comment through its popup and deletes its own, waiting after each step for the list to
 * reload. Each write builds the CommentActivity the list started for a result and hands that
 * screen's result code back to the list by hand. The row helpers lay the ListView out tall before
 * every lookup, so every row has a child view.
 */
package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.view.ExpandableTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** An item's comments: like, write, reply, delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Both fields are set by the test and read by the row helpers, so those helpers work only
     * after the list has been built.
     */
    private CommentListActivity list;
    private ListView rows;

    @Before
    public void portal() throws Exception {
        // fresh must run first, because it resets the data and obtains the issued token that login
        // then ties the user id to.
        MsgsPortal.fresh();
        MsgsPortal.login("u-test", "小杨");
    }

    @Test
    public void likeWriteReplyAndDeleteOwn() throws Exception {
        Intent intent = new Intent();                               // as a consultation's detail opens it
        intent.putExtra("id", "101");
        intent.putExtra("type", "consults");
        intent.putExtra("finsh", "gov");
        list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        rows = (ListView) list.findViewById(R.id.can_content_view);
        // The portal starts with two comments on this item. If they never come, the wait gives up
        // after 10 s and the asserts below fail.
        MsgsPortal.waitFor(() -> rows.getCount() == 2);
        assertEquals("张先生", text(0, R.id.comment_item_title)); // newest first
        assertEquals("谢谢解答", content(0));

        // The like count is read back from row 0 after the list reloads, so the wait polls that
        // text.
        row(0).findViewById(R.id.comment_item_like_ll).performClick();
        MsgsPortal.waitFor(() -> "1".equals(text(0, R.id.comment_item_like_tv)));
        assertEquals("1", text(0, R.id.comment_item_like_tv));

        list.findViewById(R.id.comment_list_write).performClick();
        // 103 is the request code the list uses when writing a new comment; a reply, below, uses
        // 109.
        write("我也想问这个", 103);
        MsgsPortal.waitFor(() -> rows.getCount() == 3);
        assertEquals("小杨", text(0, R.id.comment_item_title));

        // After the write, the new comment is row 0 and the other user's comment has moved to row
        // 1. Its popup hides delete.
        tapContent(1);                                              // 张先生's: reply only
        PopupWindow others = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, others.getContentView().findViewById(R.id.comment_popup_delete).getVisibility());
        others.getContentView().findViewById(R.id.comment_popup_reply).performClick();
        write("不客气", 109);
        MsgsPortal.waitFor(() -> row(1).findViewById(R.id.comment_item_reply).getVisibility() == View.VISIBLE);
        assertEquals("小杨", text(1, R.id.comment_item_reply_title_1));

        // Row 0 is the signed-in user's own comment, whose popup offers delete.
        tapContent(0);                                              // one's own: delete
        PopupWindow mine = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        mine.getContentView().findViewById(R.id.comment_popup_delete).performClick();
        // A deleted comment stays as a row that shows the comment_deleted text. The reply under
        // row 1 keeps its @name: prefix.
        MsgsPortal.waitFor(() -> list.getString(R.string.comment_deleted).equals(content(0)));
        assertEquals(list.getString(R.string.comment_deleted), content(0));
        assertEquals("@张先生:不客气", replyContent(1));
    }

    /** The comment screen the list started: types the text and sends it; the list gets the result. */
    private void write(String text, int requestCode) throws Exception {
        // This consumes the next intent started for a result, so each write call must follow
        // exactly one action that opened the comment screen.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        final CommentActivity write = Robolectric.buildActivity(CommentActivity.class, started.intent).setup().get();
        ((EditText) write.findViewById(R.id.comment_edit)).setText(text);
        write.findViewById(R.id.comment_header_righttitle).performClick();
        // Sending waits for the portal's reply before the screen finishes. Only the result code is
        // passed back, with a null data intent.
        MsgsPortal.waitFor(write::isFinishing);
        assertTrue(write.isFinishing());
        shadowOf(list).receiveResult(started.intent, shadowOf(write).getResultCode(), null);
    }

    /**
     * Reloads replace rows, and a ListView has child views only for laid-out positions, so it is
     * laid out before every read.
     */
    private View row(int position) {
        MsgsPortal.layOut(rows);
        return rows.getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void tapContent(int position) {
        row(position).findViewById(R.id.comment_item_content).findViewById(R.id.expand_text_view).performClick();
    }

    private String content(int position) {
        return expandable(row(position).findViewById(R.id.comment_item_content));
    }

    private String replyContent(int position) {
        return expandable(row(position).findViewById(R.id.comment_item_reply_content_1));
    }

    private static String expandable(View container) {
        ExpandableTextView view = (ExpandableTextView) container.findViewById(R.id.expand_text_view);
        // The ExpandableTextView's first child is the TextView that holds the comment text.
        return ((TextView) view.getChildAt(0)).getText().toString();
    }
}
