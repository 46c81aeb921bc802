/*
 * Drives a news detail screen's share sheet and checks what each share target produces: the email
 * and SMS intents, the clipboard text and its toast, the not-installed toast, and the share record
 * that reaches the portal. The @Before method prepares the portal session and opens a gov item,
 * then waits until the bottom bar shows. The test reopens the sheet through sheet() before each
 * tap, because each target is reached from a freshly shown popup. The steps share one test because
 * later ones depend on earlier state, such as the package installed before the last tap.
 */
package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import portal.PortalServer;

/** Sharing an item by email, SMS, link, and on a social platform (reported to the portal). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NewsActivity detail;

    @Before
    public void portal() throws Exception {
        // The portal is reset and the user signed in before the screen is built, since the stored
        // share record is later checked for userId u-test.
        MsgsPortal.fresh();
        MsgsPortal.login("u-test", "小杨");
        Intent intent = new Intent();
        // The same id extra builds the expected share URL in the test, so the two cannot drift
        // apart.
        intent.putExtra("id", MsgsPortal.govItem());
        intent.putExtra("type", "gov");
        detail = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        // setup() returns before the screen's content has arrived; the bottom bar turning visible
        // is the signal that the share button can be used.
        MsgsPortal.waitFor(() -> detail.findViewById(R.id.detail_bottom).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the share popup and returns the view with the given id inside it; asserting isShowing
     * makes a failed open fail here rather than as a null view later.
     */
    private View sheet(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a tap, not a double tap
        detail.findViewById(R.id.detail_share).performClick();
        // getLatestPopupWindow returns the most recent popup, so this is the sheet from this tap,
        // not an earlier one.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void emailSmsCopyAndPlatforms() throws Exception {
        // The expected link is the share page plus the intent's id; both the SMS body and the
        // clipboard are checked against it.
        String shareUrl = "http://gov.example/service/app/gov/govDetails-share.html?id=" + detail.getIntent().getStringExtra("id");
        sheet(R.id.detail_share_email).performClick();
        // getNextStartedActivity consumes the oldest unread started intent, so each target's
        // intent is read right after its own tap.
        Intent email = shadowOf(detail).getNextStartedActivity();
        assertEquals("mailto:", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("政务-"));

        sheet(R.id.detail_share_sms).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").contains(shareUrl));

        sheet(R.id.detail_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shareUrl, clipboard.getText().toString());
        assertEquals(detail.getString(R.string.detail_share_success), ShadowToast.getTextOfLatestToast());

        sheet(R.id.detail_share_wx_friends_ll).performClick();     // WeChat not installed
        assertEquals(detail.getString(R.string.share_no_install_msg), ShadowToast.getTextOfLatestToast());

        // Registering this package with the shadow package manager makes the installed check pass
        // for the next tap.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        sheet(R.id.detail_share_wx_ll).performClick();             // Moments: the share service reports it not done
        // The share result reaches the portal asynchronously, so the test polls until the portal's
        // data holds a shares array before reading the toast.
        MsgsPortal.waitFor(() -> PortalServer.data().getJSONArray("shares") != null);
        assertEquals(detail.getString(R.string.share_failure), ShadowToast.getTextOfLatestToast());
        // The first stored record is checked field by field against the share type, target and
        // user of this tap.
        JSONObject record = PortalServer.data().getJSONArray("shares").getJSONObject(0);
        assertEquals("2", record.getString("shareState"));
        assertEquals("1", record.getString("shareGoal"));
        assertEquals("gov", record.getString("shareType"));
        assertEquals("u-test", record.getString("userId"));
    }
}
