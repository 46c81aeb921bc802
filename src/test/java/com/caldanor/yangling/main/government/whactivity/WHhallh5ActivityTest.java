/*
 * Checks the two H5 host activities: the URL each builds for a comefrom, and how
 * WHhallh5Activity's ICYbridge and WHh5Activity's PayJavaScriptInterface respond when called. The
 * URLs are checked on bare intents. The bridge part opens the service-guide page from the home
 * tab, fires onPageStarted, then sends login, matters, file-chooser, zhlogin and close calls in
 * turn. The steps depend on each other: zhlogin logs the user in and finishes the page, so a new
 * page is built from the same intent to test login and close while logged in.
 */
package com.caldanor.yangling.main.government.whactivity;

import static com.caldanor.yangling.main.government.GovTab.fromPage;
import static com.caldanor.yangling.main.government.GovTab.next;
import static com.caldanor.yangling.main.government.GovTab.popup;
import static com.caldanor.yangling.main.government.GovTab.start;
import static com.caldanor.yangling.main.government.GovTab.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;
import com.caldanor.yangling.main.user.view.VerifyPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The H5 hosts' URL for each comefrom, and their JavaScript bridge as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class WHhallh5ActivityTest {

    @Test
    public void urlForEachComefromAndTheBridge() throws Exception {
        MainActivity main = start().get();
        // The expected URLs use the token and region the app holds right after start.
        String t = MyApplication.get().getAccessToken();
        String r = MyApplication.get().getBannerRegionId();
        String h = "http://portal.example:8099/icityH/";
        String s = "http://services.example/icity/mobile/";
        // Pairs each comefrom with the full URL WHhallh5Activity loads. Some rows end in empty
        // parameter values, and the test pins them exactly as built.
        String[][] urls = {{"ProgressAskActivity", "http://portal.example/icity/mobile/progress/progress"},
                {"DealActivity", "http://portal.example/icity/mobile/item/hallList?access_token=" + t + "&region_id=" + r},
                {"AgencyActivity", "http://portal.example/icity/mobile/agency/agencyList?access_token=" + t + "&regionCode=" + r},
                {"login", "http://login.example/icity/mobile/login/login?user_token="},
                {"ProgressActivity", h + "progress/index.html"},
                {"AppraiseActivity", h + "interaction/evaluation/index.html?user_token=" + t + "&regionCode=" + r + "&ly=1"},
                {"ComplaintActivity", h + "interaction/complain/index.html?user_token=" + t + "&regionCode=" + r + "&ly=1"},
                {"MyBusinessActivity", h + "center/bussiness/index.html?user_token=" + t},
                {"MyEvaluateActivity", h + "center/myEvaluation/index.html?user_token=" + t},
                {"MySuggestActivity", h + "center/mySuggest/index.html?user_token=" + t},
                {"QueneActivity", h + "order/app-reserve.html?user_token=" + t},
                {"AccumulationFundActivity", h + "progress/providentFund.html?uniscid=&name="}};
        for (String[] u : urls) {
            assertEquals(u[1], url(new Intent(main, WHhallh5Activity.class).putExtra("comefrom", u[0])));
        }
        // WHh5Activity builds on other hosts. It receives id and pwd extras, which only the
        // ProgressAskActivity row places into its URL, as receiveNum and pwd. QueneActivity keeps
        // the same path but on a different host than in WHhallh5Activity.
        String[][] h5 = {{"ProgressAskActivity", s + "eventSchedule/eventDetail?receiveNum=YL1&pwd=123456"},
                {"IntelligenceActivity", s + "intelligent/intelligent?access_token=" + t},
                {"HallActivity", s + "item/hall?access_token=" + t + "&region_id=" + r + "&userid="},
                {"DealActivity", s + "onlineConsulting/onlineConsulting?where=&limit=10&page=1&params=&userName=&region_code=" + r + "&phone=&userId="},
                {"QueneActivity", "http://services.example:8099/icityH/order/app-reserve.html?user_token=" + t}};
        for (String[] u : h5) {
            assertEquals(u[1], url(new Intent(main, WHh5Activity.class).putExtra("comefrom", u[0]).putExtra("id", "YL1").putExtra("pwd", "123456")));
        }

        main.findViewById(R.id.home_page_new_tv1).performClick(); // 办事指南
        WHhallh5Activity page = Robolectric.buildActivity(WHhallh5Activity.class, next(main)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview_shedule);
        final WHhallh5Activity.JsBridge bridge = (WHhallh5Activity.JsBridge) shadowOf(web).getJavascriptInterface("ICYbridge");
        // The page is marked as started with its own URL before any bridge call. The zhlogin step
        // below shows a start on another site changes how the bridge reacts.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        fromPage(() -> bridge.bridgeToNative("{\"type\":\"login\"}"));                  // logged out: to login
        Intent login = next(page);
        assertEquals(LoginPwdActivity.class.getName(), login.getComponent().getClassName());
        // Login is started with this host's class name as comefrom.
        assertEquals(WHhallh5Activity.class.getName(), login.getStringExtra("comefrom"));

        fromPage(() -> bridge.bridgeToNative("{\"type\":\"matters\",\"data\":{\"title\":\"居住证办理\",\"code\":\"SX0001\","
                + "\"id\":\"m1\",\"name\":\"居住证办理\",\"collection\":\"0\"}}"));
        ShadowActivity.IntentForResult detail = shadowOf(page).getNextStartedActivityForResult();
        // Request code 0 is used for the matter detail and 1 for the file picker, so the two
        // results can be told apart.
        assertEquals(0, detail.requestCode);
        assertEquals(InvestmentDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The matters message sets flag 3 and ifback true, and passes the message's collection
        // value through as iscollection.
        assertEquals("SX0001|m1|居住证办理|3|0|true", detail.intent.getStringExtra("code") + "|" + detail.intent.getStringExtra("id") + "|"
                + detail.intent.getStringExtra("item_name") + "|" + detail.intent.getStringExtra("flag") + "|"
                + detail.intent.getStringExtra("iscollection") + "|" + detail.intent.getBooleanExtra("ifback", false));

        final Uri[] handed = new Uri[1];                                                    // the page's file input
        ((FileChooserChromeClient) shadowOf(web).getWebChromeClient()).openFileChooser(uri -> handed[0] = uri, "image/*", "");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        Uri chosen = Uri.fromFile(new File(page.getCacheDir(), "id_card.jpg"));
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(chosen, handed[0]);

        String zhlogin = "{\"type\":\"zhlogin\",\"data\":{\"phone\":\"13800000001\",\"uid\":\"u1\","
                + "\"account\":\"zhangsan\",\"name\":\"张三\",\"cardno\":\"610403199001010011\"}}";
        // After a start on a foreign site, zhlogin leaves the user logged out. Once the page's own
        // URL is started again, the same message logs the user in.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/login.html", null); // a linked site
        fromPage(() -> bridge.bridgeToNative(zhlogin));
        assertFalse(MyApplication.get().getIsLogin());
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        fromPage(() -> bridge.bridgeToNative(zhlogin));
        assertTrue(MyApplication.get().getIsLogin());
        // zhlogin copies phone, uid, account, name and card number into MyApplication as login
        // phone, uid, nickname, real name and user card, then finishes the page.
        assertEquals("13800000001|u1|zhangsan|张三|610403199001010011", MyApplication.get().getLoginPhone() + "|" + MyApplication.get().getUid()
                + "|" + MyApplication.get().getNickName() + "|" + MyApplication.get().getRealName() + "|" + MyApplication.get().getUserCard());
        assertTrue(page.isFinishing());

        // A fresh page is built from the finished page's intent. Its WebView, page start and
        // bridge are set up again, since each page has its own.
        page = Robolectric.buildActivity(WHhallh5Activity.class, page.getIntent()).setup().get();
        web = (WebView) page.findViewById(R.id.webview_shedule);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        final WHhallh5Activity.JsBridge again = (WHhallh5Activity.JsBridge) shadowOf(web).getJavascriptInterface("ICYbridge");
        fromPage(() -> again.bridgeToNative("{\"type\":\"login\"}"));                   // logged in: the verify popup
        assertTrue(popup() instanceof VerifyPopupWindow && popup().isShowing());
        // close finishes the host activity.
        fromPage(() -> again.bridgeToNative("{\"type\":\"close\"}"));
        assertTrue(page.isFinishing());

        main.findViewById(R.id.home_page_new_tv3).performClick(); // 预约排队, the other H5 host
        WHh5Activity queue = Robolectric.buildActivity(WHh5Activity.class, next(main)).setup().get();
        final WHh5Activity.JsBridge h5Bridge = (WHh5Activity.JsBridge) shadowOf((WebView) queue.findViewById(R.id.webview_shedule))
                .getJavascriptInterface("PayJavaScriptInterface");
        // sendDetailData takes title, id and code in that order. It starts the detail with flag 3,
        // like the hall bridge's matters message, but as a plain start.
        fromPage(() -> h5Bridge.sendDetailData("居住证办理", "m1", "SX0001"));
        Intent sent = next(queue);
        assertEquals(InvestmentDetailActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("居住证办理|m1|SX0001|3", sent.getStringExtra("title") + "|" + sent.getStringExtra("id") + "|"
                + sent.getStringExtra("code") + "|" + sent.getStringExtra("flag"));
    }
}
