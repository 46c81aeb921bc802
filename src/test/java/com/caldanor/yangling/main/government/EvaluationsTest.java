/*
 * Walks the appraise-and-complain hub against the portal: it appraises the first business,
 * complains about the first business and finds the complaint in the user's list, then evaluates a
 * matter directly. After each submit the test waits for the screen to finish, the sign that its
 * request has returned. The last step asks the portal for the user's evaluations through
 * IcityRequest, as the app does, and checks that the appraisal and the matter evaluation were both
 * stored.
 */
package com.caldanor.yangling.main.government;

import static com.caldanor.yangling.main.government.GovsvcTestSupport.shows;
import static com.caldanor.yangling.main.government.GovsvcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.main.government.whactivity.WriteEvaluateActivity;
import com.caldanor.yangling.main.user.MyComplainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/** Appraise and complain (service tile 4): the user's business is appraised or complained about; a matter is evaluated. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationsTest {

    @Test
    public void appraiseComplainAndEvaluate() throws Exception {
        GovsvcTestSupport.signIn();
        // The hub's two buttons start business lists whose first rows lead to the appraise and
        // complaint forms.
        AppraiseAndComplainActivity hub = Robolectric.setupActivity(AppraiseAndComplainActivity.class);

        hub.findViewById(R.id.appraise_complain_evaluate).performClick();
        final BusinessAppraiseActivity business = Robolectric.buildActivity(BusinessAppraiseActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // The appraise form is built from the intent that the first row's button started.
        final AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, firstRowButton(business)).setup().get();
        ((RatingBar) appraise.findViewById(R.id.appraise_rating)).setRating(4);
        ((EditText) appraise.findViewById(R.id.appraise_content)).setText("材料一次讲清，办得很快");
        // The four stars set above come back as TIME_STAR_LEVEL 4 in the final list check.
        appraise.findViewById(R.id.appraise_commit).performClick();
        waitFor(appraise::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        hub.findViewById(R.id.appraise_complain_complaint).performClick();
        final BusinessComplaintActivity complaints = Robolectric.buildActivity(BusinessComplaintActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        final ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, firstRowButton(complaints)).setup().get();
        ((EditText) complaint.findViewById(R.id.complaint_title)).setText("办结通知太晚");
        ((EditText) complaint.findViewById(R.id.complaint_content)).setText("办结三天后才收到短信。");
        complaint.findViewById(R.id.complaint_commit).performClick();
        waitFor(complaint::isFinishing);
        // The complaint is looked for on a fresh MyComplainActivity, which loads the user's
        // complaints from the portal.
        final MyComplainActivity myComplaints = Robolectric.setupActivity(MyComplainActivity.class);
        waitFor(() -> shows(myComplaints.getWindow().getDecorView(), "办结通知太晚"));

        // The evaluate screen is opened directly, carrying the matter's id and name as extras.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), WriteEvaluateActivity.class);
        write.putExtra("item_id", "SX0004");
        write.putExtra("item_name", "不动产转移登记");
        final WriteEvaluateActivity evaluate = Robolectric.buildActivity(WriteEvaluateActivity.class, write).setup().get();
        evaluate.findViewById(R.id.rb_good).performClick();
        ((EditText) evaluate.findViewById(R.id.et_write_evaluate_content)).setText("窗口指引清楚");
        evaluate.findViewById(R.id.tv_write_evaluate_finish).performClick();
        waitFor(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // my evaluations, as MyEvaluateActivity asks for them
        Map<String, String> mine = new HashMap<>();
        // The list is asked for by the signed-in user's uid.
        mine.put("ucid", MyApplication.get().getUid());
        String myEvaluations = portal("http://portal.example/icity/c/api.inlcity/getEvaluationList", mine);
        // The reply body is also the assert message, so a failure shows what came back.
        assertTrue(myEvaluations, myEvaluations.contains("材料一次讲清，办得很快") && myEvaluations.contains("\"TIME_STAR_LEVEL\":\"4\"")
                && myEvaluations.contains("窗口指引清楚"));
    }

    /** Waits for the business list and taps its first row's button; the screen it starts. */
    private static Intent firstRowButton(final android.app.Activity list) throws Exception {
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.business_list);
        // Waiting for row 0's holder means the list has loaded and been laid out; each business
        // list is expected to hold 2 rows.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Both business lists use the appraise_tv id for their row's action button.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appraise_tv).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** A portal list as the app asks for it (IcityRequest), its reply body. */
    private static String portal(String url, Map<String, String> params) throws Exception {
        // A one-slot array lets the anonymous callback hand its result back; the error path stores
        // the exception's text, so the wait ends on either outcome.
        final String[] body = new String[1];
        // Nothing is called on the request after it is built, so building it is what sends it.
        new IcityRequest(true, RuntimeEnvironment.getApplication(), url, params) {
            @Override
            public void onIcityResponse(int code, String response) {
                body[0] = response;
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                body[0] = e.toString();
            }
        };
        waitFor(() -> body[0] != null);
        return body[0];
    }
}
