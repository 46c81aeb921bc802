package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback (its manifest entry is its start): the thread, older messages on pull-down, a message sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void threadShowsRepliesLeftOlderPagesOnPullAndASentMessage() throws Exception {
        MyTab.login("zhangsan", "zs123456");
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final ListView list = (ListView) feedback.findViewById(R.id.can_content_view);
        MyTab.waitFor(() -> list.getAdapter().getCount() == 12);              // the newest page
        assertEquals("感谢反馈，已通知设备厂家上门检修。", msg(list, 0));
        assertTrue(left(list, 0));                                            // a reply, on the left
        assertEquals("谢谢，问题都解决了。", msg(list, 11));
        assertTrue(!left(list, 11));                                          // the user's own, on the right

        feedback.onRefresh();                                                 // pull down: the page before
        MyTab.waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("办事大厅的自助机经常死机，希望尽快维修。", msg(list, 0));

        ((EditText) feedback.findViewById(R.id.et_msg)).setText("希望增加电子证照功能");
        feedback.findViewById(R.id.btn_send).performClick();
        MyTab.waitFor(() -> "希望增加电子证照功能".equals(msg(list, list.getAdapter().getCount() - 1)));
        assertEquals(12, list.getAdapter().getCount());                       // page 1 again, with it at the end
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_msg)).getText().toString());
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    private static String msg(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_feedback_msg)).getText().toString();
    }

    /** A left row starts with the avatar. */
    private static boolean left(ListView list, int position) {
        return ((ViewGroup) row(list, position)).getChildAt(0) instanceof ImageView;
    }
}
