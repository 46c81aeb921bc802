/*
 * Follows a guest through the message centre. MainActivity's message icon starts
 * MessageListActivity for a result, and its gov row starts MessageSubListActivity. That screen
 * loads two pages of gov messages and marks each shown row read on the portal. The test checks
 * these marks in the portal's stored messages and in the adapter's rows. It also checks that a
 * message opens its news item or toasts when out of date. Going back must return 105 with
 * isModify, which makes the type list reload its counts.
 */
package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.bean.NoticeSubList;
import com.caldanor.yangling.base.view.MsgBadgeView;
import com.caldanor.yangling.main.common.adapter.MessageSubAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import portal.PortalServer;

/** The message centre from the gov tab's message icon. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Before
    public void portal() throws Exception {
        MsgsPortal.fresh();
    }

    @Test
    public void typesWithCountsMessagesPageOpenAndMarkReadCountsReload() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_fragment_topbar_msg).performClick();
        // Only the intent is needed, because the list screen is built by hand from it.
        Intent toList = shadowOf(main).getNextStartedActivityForResult().intent;
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, toList).setup().get();
        final RecyclerView types = (RecyclerView) list.findViewById(R.id.can_content_view);
        MsgsPortal.waitFor(() -> types.getAdapter().getItemCount() > 0);
        MsgsPortal.layOut(types);
        // After layOut every type row has a child view, so the child count equals the number of
        // types.
        assertEquals(3, types.getChildCount());                   // gov, sys, ops; no personal ones for a guest
        assertEquals("政务消息", text(types.getChildAt(0), R.id.comment_item_title));
        // The gov type starts with 12 unread, the same 12 messages the two pages load below.
        assertEquals("12", badge(types, 0));

        types.getChildAt(0).performClick();                         // the gov type
        ShadowActivity.IntentForResult toSub = shadowOf(list).getNextStartedActivityForResult();
        MessageSubListActivity sub = Robolectric.buildActivity(MessageSubListActivity.class, toSub.intent).setup().get();
        final RecyclerView messages = (RecyclerView) sub.findViewById(R.id.can_content_view);
        MsgsPortal.waitFor(() -> messages.getAdapter().getItemCount() == 10);
        // The first page brings 10 messages, and calling onLoadMore directly fetches the remaining
        // 2.
        sub.onLoadMore();                                           // the second page
        MsgsPortal.waitFor(() -> messages.getAdapter().getItemCount() == 12);
        MsgsPortal.layOut(messages);                                    // every row shown: each is marked read
        // All three conditions must hold. isModified is the screen's flag, readGov counts read
        // marks stored by the portal, and markedRead counts the marks the replies wrote back into
        // the adapter.
        MsgsPortal.waitFor(() -> sub.isModified && readGov() == 12 && markedRead(messages) == 12);

        MsgsPortal.layOut(messages);
        messages.getChildAt(0).findViewById(R.id.comment_item_content).performClick();
        Intent opened = shadowOf(sub).getNextStartedActivity();    // the newest opens its news item
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1012", opened.getStringExtra("id"));
        assertEquals("news", opened.getStringExtra("type"));
        // The queue is cleared so that the null check below reads only what row 11's click
        // started.
        shadowOf(sub).clearNextStartedActivities();
        // Row 11 is the oldest of the 12. Clicking it shows the msg_outofdate toast and starts
        // nothing.
        messages.getChildAt(11).findViewById(R.id.comment_item_content).performClick();
        assertEquals(sub.getString(R.string.msg_outofdate), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(sub).getNextStartedActivity());

        sub.onBackPressed();
        // On back the screen sets result 105 with isModify true, and the list reloads on that.
        assertEquals(105, shadowOf(sub).getResultCode());
        assertTrue(shadowOf(sub).getResultIntent().getBooleanExtra("isModify", false));
        // The result is not delivered on its own here, so the test hands the sub list's code and
        // intent to the list.
        shadowOf(list).receiveResult(toSub.intent, 105, shadowOf(sub).getResultIntent());
        MsgsPortal.waitFor(() -> "0".equals(badge(types, 0)));
        assertEquals("0", badge(types, 0));                        // all read now
        // The second type still shows its own 2 unread, since only gov messages were read.
        assertEquals("2", badge(types, 1));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String badge(RecyclerView list, int row) {
        // The list is laid out first so the row exists. The first MsgBadgeView in the row's tree
        // holds the count.
        MsgsPortal.layOut(list);
        return MsgsPortal.find(list.getChildAt(row), MsgBadgeView.class).get(0).getText().toString();
    }

    /** Gov messages the portal keeps as read. */
    /** The rows whose read mark has come back (each reply marks its row and lays the list out again). */
    private static int markedRead(RecyclerView messages) throws Exception {
        // Reads the adapter's private items list by reflection and adds up getIsRead over its
        // rows. The wait expects this sum to reach 12 for the 12 loaded rows.
        Field items = MessageSubAdapter.class.getDeclaredField("items");
        items.setAccessible(true);
        int read = 0;
        for (Object row : (List<?>) items.get(messages.getAdapter())) {
            read += ((NoticeSubList.Result.ItemsBean) row).getIsRead();
        }
        return read;
    }

    private static int readGov() {
        int read = 0;
        for (Object o : PortalServer.data().getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            // A gov message counts once its readBy array is not empty, whoever read it.
            if ("gov".equals(m.getString("msgType")) && !m.getJSONArray("readBy").isEmpty()) {
                read++;
            }
        }
        return read;
    }
}
