/*
 * Runs without signing in. From the progress screen, the business entry opens the query screen;
 * its commit shows a toast when the serial is missing and starts the H5 screen once a serial and
 * password are given. That screen's WebView must load the event detail URL carrying both values as
 * query parameters. The event entry must start ProgressResultActivity, whose WebView loads the
 * event schedule page.
 */
package com.caldanor.yangling.main.government;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.government.whactivity.ProgressResultActivity;
import com.caldanor.yangling.main.government.whactivity.WHh5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Progress (service tile 0): the serial and password open the progress page; the event progress page loads. */
@RunWith(RobolectricTestRunner.class)
public class ProgressQueryTest {

    @Test
    public void serialAndPasswordOpenTheProgressPage() {
        ProgressMoreActivity more = Robolectric.setupActivity(ProgressMoreActivity.class);
        more.findViewById(R.id.progress_more_business).performClick();
        Intent queryIntent = shadowOf(more).getNextStartedActivity();
        // Robolectric records started intents without running them, so each next screen is built
        // from the recorded intent.
        ProgressQueryActivity query = Robolectric.buildActivity(ProgressQueryActivity.class, queryIntent).setup().get();

        query.findViewById(R.id.bt_commit).performClick();
        // With both fields empty, the toast is the one about the serial.
        assertEquals("流水号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) query.findViewById(R.id.id_et)).setText("YL20240101001");
        ((EditText) query.findViewById(R.id.pwd_et)).setText("123456");
        query.findViewById(R.id.bt_commit).performClick();
        Intent h5Intent = shadowOf(query).getNextStartedActivity();
        WHh5Activity h5 = Robolectric.buildActivity(WHh5Activity.class, h5Intent).setup().get();
        // The typed serial and password appear as receiveNum and pwd, in that order.
        assertEquals("http://services.example/icity/mobile/eventSchedule/eventDetail?receiveNum=YL20240101001&pwd=123456",
                shadowOf((WebView) h5.findViewById(R.id.webview_shedule)).getLastLoadedUrl());

        more.findViewById(R.id.progress_more_event).performClick();
        Intent resultIntent = shadowOf(more).getNextStartedActivity();
        assertEquals(ProgressResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        ProgressResultActivity result = Robolectric.buildActivity(ProgressResultActivity.class, resultIntent).setup().get();
        // The result page has no query string and its WebView has its own id,
        // webview_shedule_result.
        assertEquals("http://services.example/icity/mobile/eventSchedule/eventSchedule",
                shadowOf((WebView) result.findViewById(R.id.webview_shedule_result)).getLastLoadedUrl());
    }
}
