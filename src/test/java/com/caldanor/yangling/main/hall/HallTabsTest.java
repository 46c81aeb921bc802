/*
 * Drives the hall and infor tabs of MainActivity through their web pages' JavaScript bridge, with
 * no page actually running. For each tab it clicks the tab button, uses page to find the visible
 * fragment's WebView, fires onPageStarted on its client by hand, and then reads the "ICYbridge"
 * interface and sends it JSON messages directly. Login state in MyApplication carries over between
 * messages, so their order matters. A login message before zhlogin starts the login screen, and
 * the same message after it shows a verification popup instead. The hall WebView is blanked before
 * each tab switch, so a later hall URL can only come from a reload.
 */
package com.caldanor.yangling.main.hall;

import static android.os.Looper.getMainLooper;
import static com.caldanor.yangling.main.government.GovTab.fromPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.yangling.main.hall.fragment.HomePageInteractionFragment;
import com.caldanor.yangling.main.hall.fragment.HomePageNewsFragment;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;
import com.caldanor.yangling.main.user.view.VerifyPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** The hall and infor tabs' bridge (login, zhlogin, matters, close); the hall page reloads when either tab is shown. */
@RunWith(RobolectricTestRunner.class)
public class HallTabsTest {

    @Test
    public void bridgeActsForPortalPagesAndTheHallTabReloadsWhenShown() throws Exception {
        PortalServer.startOnce();
        PortalServer.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab button makes the hall fragment the visible one, which is the fragment
        // page looks for.
        main.findViewById(R.id.home_page_hall).performClick();
        WebView hall = page(main);
        // The hall page URL must carry a user_token query parameter, and the assertion message
        // shows the actual URL when it does not.
        String hallUrl = shadowOf(hall).getLastLoadedUrl();
        assertTrue(hallUrl, hallUrl.startsWith("http://portal.example:8099/icityH/interaction?user_token="));
        // The shadow WebView loads nothing, so the page-start callback is invoked here before the
        // bridge object is read.
        shadowOf(hall).getWebViewClient().onPageStarted(hall, hallUrl, null);
        HomePageInteractionFragment.JsBridge bridge =
                (HomePageInteractionFragment.JsBridge) shadowOf(hall).getJavascriptInterface("ICYbridge");

        // No one is logged in yet, so login starts LoginPwdActivity and does not show a popup.
        bridge.bridgeToNative("{\"type\":\"login\"}");
        assertEquals(LoginPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // zhlogin carries the account fields in data, and afterwards the application reports a
        // login with the phone from that payload.
        bridge.bridgeToNative("{\"type\":\"zhlogin\",\"data\":{\"phone\":\"13800000001\",\"uid\":\"u1\","
                + "\"account\":\"zhang\",\"name\":\"张三\",\"cardno\":\"610403199001010011\"}}");
        assertTrue(MyApplication.get().getIsLogin());
        assertEquals("13800000001", MyApplication.get().getLoginPhoneNum());
        // The result is read from the application's latest popup window, not from started
        // activities.
        fromPage(() -> bridge.bridgeToNative("{\"type\":\"login\"}")); // logged in: the identity check
        PopupWindow verify = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(verify instanceof VerifyPopupWindow && verify.isShowing());
        // close is sent without an assertion, and the following matters message still goes through
        // the same bridge and activity.
        bridge.bridgeToNative("{\"type\":\"close\"}");
        // A matters message starts InvestmentDetailActivity with data.id as "id", the fixed flag
        // "3", and is_online copied from data.
        bridge.bridgeToNative("{\"type\":\"matters\",\"data\":{\"title\":\"户籍\",\"code\":\"c1\",\"id\":\"m1\","
                + "\"name\":\"户口迁移\",\"is_online\":true,\"collection\":\"0\"}}");
        Intent matter = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestmentDetailActivity.class.getName(), matter.getComponent().getClassName());
        assertEquals("m1", matter.getStringExtra("id"));
        assertEquals("3", matter.getStringExtra("flag"));
        assertTrue(matter.getBooleanExtra("is_online", false));

        // infor tab: the same bridge on its own page; the hall page reloads as well
        hall.loadUrl("about:blank");
        main.findViewById(R.id.home_page_infor).performClick();
        WebView infor = page(main);
        // The infor fragment has its own WebView and client, so its start is fired separately
        // before its bridge is read.
        shadowOf(infor).getWebViewClient().onPageStarted(infor, shadowOf(infor).getLastLoadedUrl(), null);
        HomePageNewsFragment.JsBridge inforBridge = (HomePageNewsFragment.JsBridge) shadowOf(infor).getJavascriptInterface("ICYbridge");
        fromPage(() -> inforBridge.bridgeToNative("{\"type\":\"login\"}"));
        // The infor bridge builds a new popup and does not reuse the hall tab's instance.
        assertNotSame(verify, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // This payload has no is_online field, so only the id carried into the started activity is
        // checked.
        inforBridge.bridgeToNative("{\"type\":\"matters\",\"data\":{\"title\":\"t\",\"code\":\"c2\",\"id\":\"m2\",\"name\":\"n\",\"collection\":\"1\"}}");
        assertEquals("m2", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        assertTrue(shadowOf(hall).getLastLoadedUrl().startsWith("http://portal.example:8099/icityH/interaction?user_token="));

        hall.loadUrl("about:blank");
        main.findViewById(R.id.home_page_hall).performClick();
        // Idling runs the work posted by the tab switch before the hall URL is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(hall).getLastLoadedUrl().startsWith("http://portal.example:8099/icityH/interaction?user_token="));
    }

    /**
     * Idles the main looper so the tab click's fragment changes are applied, then returns the
     * webview_shedule view of the first visible fragment, or null when none is visible.
     */
    private static WebView page(MainActivity main) {
        shadowOf(getMainLooper()).idle();
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return (WebView) fragment.getView().findViewById(R.id.webview_shedule);
            }
        }
        return null;
    }
}
