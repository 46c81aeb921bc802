/*
 * Checks InvestmentDetailActivity: first the page URL it builds from the flag, subType and cat
 * extras, then the path from an H5 bridge message to a detail screen, its evaluations, and
 * favourite toggling against PortalServer. The favourites part follows login order. While logged
 * out, each button goes to login. For a user the portal does not know, collecting shows a
 * not-logged-in toast. After login(main), collecting adds and then removes a row in PortalServer's
 * matterFavorites. Both H5 hosts, WHhallh5Activity and WHh5Activity, serve as sources of the
 * matter intent.
 */
package com.caldanor.yangling.main.government.whactivity;

import static com.caldanor.yangling.main.government.GovTab.login;
import static com.caldanor.yangling.main.government.GovTab.loginUnknownToPortal;
import static com.caldanor.yangling.main.government.GovTab.next;
import static com.caldanor.yangling.main.government.GovTab.start;
import static com.caldanor.yangling.main.government.GovTab.url;
import static com.caldanor.yangling.main.government.GovTab.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import portal.PortalServer;

/** The matter detail's page per flag/subType, favourites, login buttons and evaluations. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentDetailActivityTest {

    @Test
    public void detailPageFavouritesLoginButtonsAndEvaluations() throws Exception {
        MainActivity main = start().get();
        String info = "http://portal.example/icitymobile/infoNews/";
        String item = "http://portal.example/icitymobile/item/detail?itemCode=SX0001";
        String logged = "http://portal.example/icity/mobile/item/detail?itemCode=SX0001&status=1";
        // Rows are flag, subType, cat and expected URL. With flag 1, subType picks one of the
        // infoNews pages, and 0, 1 or empty fall back to the item page. Flags 2 to 4 go to the
        // logged status page. With no flag, cat dept gets the item page with status=1, while theme
        // with cj gets the same proDetail page as flag 1.
        String[][] pages = {{"1", "3", null, info + "infoDetail?itemCode=SX0001"}, {"1", "cj", null, info + "proDetail?itemCode=SX0001"},
                {"1", "fw", null, info + "convenienceDetail?itemCode=SX0001"}, {"1", "pt", null, info + "infoDetail?itemCode=SX0001"},
                {"1", "5", null, info + "dituDetail?itemCode=SX0001"}, {"1", "6", null, info + "dituDetail?itemCode=SX0001"},
                {"1", "7", null, info + "lawDetail?itemCode=SX0001"}, {"1", "0", null, item}, {"1", "1", null, item}, {"1", "", null, item},
                {"2", null, null, logged}, {"3", null, null, logged}, {"4", null, null, logged},
                {null, null, "dept", item + "&status=1"}, {null, "cj", "theme", info + "proDetail?itemCode=SX0001"}};
        for (String[] p : pages) {
            // Missing values are put as null strings, so each row also covers the absence of that
            // extra.
            assertEquals(p[3], url(new Intent(main, InvestmentDetailActivity.class).putExtra("flag", p[0]).putExtra("subType", p[1])
                    .putExtra("cat", p[2]).putExtra("code", "SX0001")));
        }

        main.findViewById(R.id.home_page_new_tv1).performClick();                  // 办事指南, whose page sends a matter
        WHhallh5Activity hall = Robolectric.buildActivity(WHhallh5Activity.class, next(main)).setup().get();
        WebView guide = (WebView) hall.findViewById(R.id.webview_shedule);
        // onPageStarted is fired by hand with the page's own URL before the bridge is called;
        // WHhallh5ActivityTest shows that a start on a foreign site makes the bridge ignore a
        // zhlogin message.
        shadowOf(guide).getWebViewClient().onPageStarted(guide, shadowOf(guide).getLastLoadedUrl(), null);
        ((WHhallh5Activity.JsBridge) shadowOf(guide).getJavascriptInterface("ICYbridge"))
                .bridgeToNative("{\"type\":\"matters\",\"data\":{\"title\":\"居住证办理\",\"code\":\"SX0001\",\"id\":\"m1\","
                        + "\"name\":\"居住证办理\",\"collection\":\"0\"}}");
        // The matters message starts the detail screen for a result, so its intent is taken from
        // the for-result queue rather than through next().
        Intent matter = shadowOf(hall).getNextStartedActivityForResult().intent;
        InvestmentDetailActivity detail = Robolectric.buildActivity(InvestmentDetailActivity.class, matter).setup().get();
        // evaluationList is private, so it is read by reflection. It stays null until the
        // evaluations arrive, and the wait relies on that.
        Field evaluations = InvestmentDetailActivity.class.getDeclaredField("evaluationList");
        evaluations.setAccessible(true);
        waitUntil(() -> field(evaluations, detail) != null);                       // getStarLevelEvaluationByItem
        assertEquals(1, ((List<?>) field(evaluations, detail)).size());
        // Logged out, each of the three buttons goes to login.
        for (int button : new int[]{R.id.tv_invetmentdetail_online, R.id.tv_invetmentdetail_evaluate, R.id.collect_item}) {
            detail.findViewById(button).performClick();                             // logged out: to login
            assertEquals(LoginPwdActivity.class.getName(), next(detail).getComponent().getClassName());
        }

        loginUnknownToPortal();                                                     // the portal refuses a user it doesn't know
        detail.findViewById(R.id.collect_item).performClick();
        waitUntil(() -> "您当前尚未登录".equals(ShadowToast.getTextOfLatestToast()));

        login(main);
        // A new detail screen is built from the same intent after login, so it starts with the
        // logged-in state.
        View collect = Robolectric.buildActivity(InvestmentDetailActivity.class, matter).setup().get().findViewById(R.id.collect_item);
        collect.performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // PortalServer.data() exposes what the server stored. row() joins UCID, SXID, SXBM and
        // SXMC, so one assertion covers user, matter id, code and name.
        JSONArray favorites = PortalServer.data().getJSONArray("matterFavorites");
        assertEquals(1, favorites.size());
        assertEquals("10001|m1|SX0001|居住证办理", row(favorites.getJSONObject(0)));
        // A second click on the same view removes the favourite, so the button toggles.
        collect.performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, PortalServer.data().getJSONArray("matterFavorites").size());

        main.findViewById(R.id.home_page_new_tv3).performClick();                  // 预约排队, whose page sends a matter by title
        WHh5Activity queue = Robolectric.buildActivity(WHh5Activity.class, next(main)).setup().get();
        ((WHh5Activity.JsBridge) shadowOf((WebView) queue.findViewById(R.id.webview_shedule)).getJavascriptInterface("PayJavaScriptInterface"))
                .sendDetailData("企业设立登记", "m3", "SX0003");
        // The queue page's bridge starts the detail with a plain start, unlike the hall bridge, so
        // next(queue) finds it.
        collect = Robolectric.buildActivity(InvestmentDetailActivity.class, next(queue)).setup().get().findViewById(R.id.collect_item);
        collect.performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001|m3|SX0003|企业设立登记", row(PortalServer.data().getJSONArray("matterFavorites").getJSONObject(0)));
        collect.performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Joins four stored fields with bars in a fixed order, so one string comparison checks the
     * whole favourite row.
     */
    private static String row(JSONObject f) {
        return f.getString("UCID") + "|" + f.getString("SXID") + "|" + f.getString("SXBM") + "|" + f.getString("SXMC");
    }

    /**
     * Wraps Field.get for use inside waitUntil lambdas, which cannot throw the checked
     * IllegalAccessException.
     */
    private static Object field(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
