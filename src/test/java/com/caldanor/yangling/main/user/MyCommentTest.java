/*
 * Posts a comment on a consult through the comment screen, then opens my comments from the my tab
 * and checks three things. The comment's row shows the title of the consult it is on. The header
 * shows the user's nickname. The weather strip shows the temperature range the portal gives.
 */
package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.CommentActivity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My comments from the my tab: a comment the user made shows, with what it is on, the user and the weather. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentTest {

    @Test
    public void theUsersCommentShowsWithItsItem() throws Exception {
        MyTab.login("zhangsan", "zs123456");
        // The comment targets the consult with id 101; its title is what the list later shows.
        Intent consult = new Intent().putExtra("id", "101").putExtra("type", "consults");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, consult).setup().get();
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("材料清单很清楚，谢谢");
        // The header's right title sends the comment; the screen finishes once the portal accepts
        // it.
        comment.findViewById(R.id.comment_header_righttitle).performClick();
        MyTab.waitFor(comment::isFinishing);

        HomePageUserLoginFragment tab = MyTab.tab();
        MyTab.tap(tab, R.id.user_comment_rl);
        MyCommentActivity mine = MyTab.open(tab.getActivity(), MyCommentActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.can_content_view);
        // One comment plus the list's footer gives a count of 2.
        MyTab.waitFor(() -> list.getAdapter().getCount() == 2);           // the comment and the list's footer
        TextView on = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_item_mine_tv);
        assertEquals("办理居住证需要准备哪些材料？", on.getText().toString());
        // The nickname fills in separately from the list, so the test waits for it on its own.
        MyTab.waitFor(() -> "小张".equals(((TextView) mine.findViewById(R.id.my_comment_name)).getText().toString()));
        assertEquals("8℃~19℃", ((TextView) mine.findViewById(R.id.tv_user_fragment_topbar_tmp)).getText().toString());
    }
}
