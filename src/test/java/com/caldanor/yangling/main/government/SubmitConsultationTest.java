/*
 * Fills in a consultation and a suggestion as the signed-in user and checks that both reach the
 * user's lists. The consultation's matter is picked in a separate screen started for a result: the
 * test builds that screen from the recorded intent, searches it, taps a row, and passes its result
 * code and intent back to the consultation screen by hand. Each form is first sent with one
 * invalid field to check its toast, then corrected and sent until the screen finishes. Both lists
 * must then show the submitted titles, the suggestion list with exactly one row.
 */
package com.caldanor.yangling.main.government;

import static com.caldanor.yangling.main.government.GovsvcTestSupport.shows;
import static com.caldanor.yangling.main.government.GovsvcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.view.RefreshLoadMoreLayout;
import com.caldanor.yangling.main.user.MyConsultActivity;
import com.caldanor.yangling.main.user.MySuggestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A consultation (department, matter picked in SearchMattersActivity) and a suggestion reach the my tab's lists. */
@RunWith(RobolectricTestRunner.class)
public class SubmitConsultationTest {

    @Test
    public void consultationAndSuggestionShowInMyLists() throws Exception {
        GovsvcTestSupport.signIn();

        final MyAdvisoryActivity advisory = Robolectric.setupActivity(MyAdvisoryActivity.class);
        // The department spinner fills from a portal reply, so the form is used only once it has
        // entries.
        waitFor(() -> ((Spinner) advisory.findViewById(R.id.advisory_spinner_depart)).getCount() > 0);
        advisory.findViewById(R.id.advisory_tv_matter).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(advisory).getNextStartedActivityForResult();
        // The matter picker is built from the intent the consultation screen asked a result for,
        // since Robolectric does not start it.
        final SearchMattersActivity matters = Robolectric.buildActivity(SearchMattersActivity.class, pick.intent).setup().get();
        final ListView matterList = (ListView) matters.findViewById(R.id.city_list_lv);
        waitFor(() -> matterList.getAdapter().getCount() > 0);
        ((EditText) matters.findViewById(R.id.city_list_edt)).setText("没有这个事项");  // no match empties the list
        matters.findViewById(R.id.city_list_search_btn).performClick();
        // A search with no match must empty the list rather than keep the earlier rows.
        waitFor(() -> matterList.getAdapter().getCount() == 0);
        ((EditText) matters.findViewById(R.id.city_list_edt)).setText("居住证");
        matters.findViewById(R.id.city_list_search_btn).performClick();
        waitFor(() -> matterList.getAdapter().getCount() > 0);
        // performItemClick with a null view at position 0 picks the first match, and the picker
        // sets its result from that row.
        matterList.performItemClick(null, 0, 0);
        // receiveResult hands the picker's result code and intent to the consultation screen
        // against its original request, as the framework would on return.
        shadowOf(advisory).receiveResult(pick.intent, shadowOf(matters).getResultCode(), shadowOf(matters).getResultIntent());
        assertEquals("居住证办理", ((TextView) advisory.findViewById(R.id.advisory_tv_matter)).getText().toString());

        ((EditText) advisory.findViewById(R.id.advisory_edt_title)).setText("居住证办理咨询");
        ((EditText) advisory.findViewById(R.id.advisory_edt_content)).setText("需要本人到场吗？");
        ((EditText) advisory.findViewById(R.id.advisory_edt_phone)).setText("1380000");
        advisory.findViewById(R.id.advisory_commit).performClick();
        // A seven-digit phone number is rejected with a toast as soon as commit is clicked, with
        // no wait for a reply.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) advisory.findViewById(R.id.advisory_edt_phone)).setText("13800000000");
        advisory.findViewById(R.id.advisory_commit).performClick();
        // The consultation screen finishing marks an accepted submission; only then does the
        // suggestion part start.
        waitFor(advisory::isFinishing);

        final SuggestActivity suggest = Robolectric.setupActivity(SuggestActivity.class);
        final RecyclerView sections = (RecyclerView) suggest.findViewById(R.id.section_recycle);
        waitFor(() -> sections.getAdapter().getItemCount() > 0);
        suggest.findViewById(R.id.down_arrow).performClick();
        // Tapping the arrow opens the section list, so the click on row 0 waits until its holder
        // is laid out.
        waitFor(() -> sections.findViewHolderForAdapterPosition(0) != null);
        sections.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) suggest.findViewById(R.id.suggest_title)).setText("延长大厅周末办公时间");
        ((EditText) suggest.findViewById(R.id.suggest_content)).setText("建议周六上午开放综合窗口。");
        ((EditText) suggest.findViewById(R.id.suggest_email)).setText("wang.example.com");
        suggest.findViewById(R.id.bt_commit).performClick();
        // An address without @ is refused with a toast before the corrected one is sent.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.suggest_email)).setText("wang@example.com");
        suggest.findViewById(R.id.bt_commit).performClick();
        waitFor(suggest::isFinishing);

        final MyConsultActivity myConsults = Robolectric.setupActivity(MyConsultActivity.class);
        // shows walks the whole decor view, so the title is found wherever the list places it;
        // waitFor covers the portal round trip.
        waitFor(() -> shows(myConsults.getWindow().getDecorView(), "居住证办理咨询"));
        final MySuggestActivity mySuggestions = Robolectric.setupActivity(MySuggestActivity.class);
        waitFor(() -> shows(mySuggestions.getWindow().getDecorView(), "延长大厅周末办公时间"));
        RecyclerView list = (RecyclerView) ((RefreshLoadMoreLayout) mySuggestions.findViewById(R.id.rml)).getContentView();
        // signIn resets the portal data, so exactly one row means only this test's suggestion is
        // listed.
        assertTrue(list.getAdapter().getItemCount() == 1);
    }
}
