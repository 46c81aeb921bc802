/*
 * Drives the government tab of MainActivity under Robolectric, with one test per job. The jobs
 * are: picking a region or town from the city list, opening H5 pages from the service, theme,
 * search and top-bar tiles, tiles that need a portal-known user, the notice marquee, and the
 * header and navigation shortcuts. Every test begins with GovTab.start() and reaches the fragment
 * through MainActivity.dynamicFragment and its headView. Started activities are consumed one at a
 * time through next() or waitForStart(), so each click must be followed by its read before the
 * next click. Login state changes mid-test through loginUnknownToPortal() and login(main), and
 * later assertions depend on that order.
 */
package com.caldanor.yangling.main.government.fragment;

import static com.caldanor.yangling.main.government.GovTab.login;
import static com.caldanor.yangling.main.government.GovTab.loginUnknownToPortal;
import static com.caldanor.yangling.main.government.GovTab.next;
import static com.caldanor.yangling.main.government.GovTab.popup;
import static com.caldanor.yangling.main.government.GovTab.start;
import static com.caldanor.yangling.main.government.GovTab.url;
import static com.caldanor.yangling.main.government.GovTab.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.aep.cloud.utils.SignatureUtils;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.AppraiseAndComplainActivity;
import com.caldanor.yangling.main.government.BusinessAppraiseActivity;
import com.caldanor.yangling.main.government.BusinessComplaintActivity;
import com.caldanor.yangling.main.government.HallMapActivity;
import com.caldanor.yangling.main.government.MyAdvisoryActivity;
import com.caldanor.yangling.main.government.ProgressQueryActivity;
import com.caldanor.yangling.main.government.UPMarqueeView;
import com.caldanor.yangling.main.government.bean.CityBean;
import com.caldanor.yangling.main.government.whactivity.MoreNewsActivity;
import com.caldanor.yangling.main.government.whactivity.WHh5Activity;
import com.caldanor.yangling.main.government.whactivity.WHhallh5Activity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;
import com.caldanor.yangling.main.user.view.VerifyPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The gov tab's own jobs, each from MainActivity's tab 1 against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeDynamicNewPageFragmentTest {

    @Test
    public void cityListFromThePortalSetsTheChosenRegionAndCity() {
        // start() hands back the controller rather than the activity, because the test pauses and
        // resumes it at the end to check that the city text survives.
        ActivityController<MainActivity> controller = start();
        HomeDynamicNewPageFragment gov = controller.get().dynamicFragment;
        ExpandableListView list = (ExpandableListView) gov.getView().findViewById(R.id.home_page_gov_city_list);
        gov.topbarCityText.performClick();
        // The click fetches the city list asynchronously, so the test polls until the list is
        // shown instead of asserting right after the click.
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount()); // the region itself, then its districts
        // Group 1 is the first district, since group 0 is the region itself. The cast relies on
        // every group object being a CityBean.DataBean.ChildsBeanX.
        assertEquals("杨陵区", ((CityBean.DataBean.ChildsBeanX) list.getExpandableListAdapter().getGroup(1)).getTitle());
        // Loading the list also leaves MyApplication reporting the region's local flag as open,
        // keyed by the region name.
        assertTrue(MyApplication.get().getLocalIsOpen("杨凌"));

        list.performItemClick(null, 0, 0);                       // the region's own group
        assertEquals("杨凌", gov.topbarCityText.getText().toString());
        // Choosing the region writes the same code to both the chosen city and the banner region,
        // and the list hides itself afterwards.
        assertEquals("610403", MyApplication.get().getChoiceCityCode());
        assertEquals("610403", MyApplication.get().getBannerRegionId());
        assertEquals(View.GONE, list.getVisibility());

        gov.topbarCityText.performClick();                       // a town of 杨陵区
        // The child at group 1, position 0 holds a grid of that district's towns. It is built
        // straight from the adapter, and the grid's position-1 cell is then built and clicked.
        GridView towns = (GridView) list.getExpandableListAdapter().getChildView(1, 0, true, null, list)
                .findViewById(R.id.expand_city_item);
        towns.getAdapter().getView(1, null, towns).performClick();
        // The town's code extends its district's code: 610403002 begins with 610403. The chosen
        // city and the banner region both take the town's code.
        assertEquals("李台街道", MyApplication.get().getChoiceCityName());
        assertEquals("610403002", MyApplication.get().getChoiceCityCode());
        assertEquals("610403002", MyApplication.get().getBannerRegionId());
        controller.pause().resume();                             // back on the tab: still the chosen city
        assertEquals("李台街道", gov.topbarCityText.getText().toString());
    }

    @Test
    public void tilesOpenTheirH5Pages() {
        // Token and region are read from MyApplication right after start, so each expected URL
        // embeds the same values the fragment appends.
        MainActivity main = start().get();
        View head = main.dynamicFragment.headView;
        String t = MyApplication.get().getAccessToken();
        String r = MyApplication.get().getBannerRegionId();
        String h = "http://portal.example:8099/icityH/";
        GridView services = (GridView) head.findViewById(R.id.home_page_server);
        // Each row holds the grid position, the comefrom, the title and the URL. Positions 2 and 4
        // are left out here because they depend on the user and are covered in
        // userCheckedTilesNeedAUserThePortalKnows.
        String[][] serviceTiles = {{"1", "OutShowActivity", "我要看", h + "notice/notice.html?region_code=" + r},
                {"3", "HallActivity", "我要办", h + "handle/app-guide.html?user_token=" + t + "&regionCode=" + r},
                {"5", "HallActivityZGQ", "我要办", h + "handle/app-guidezmq.html?user_token=" + t + "&regionCode=" + r}};
        for (String[] tile : serviceTiles) {
            assertPage(tap(main, services, Integer.parseInt(tile[0])), tile[1], tile[2], tile[3]);
        }
        GridView themes = (GridView) head.findViewById(R.id.home_page_hot_theme);
        // A hot-theme tile also passes its grid position as the "position" extra.
        Intent theme = tap(main, themes, 1);
        assertEquals(1, theme.getIntExtra("position", -1));
        // The theme parameter is compared as an already-escaped literal, so any change in how the
        // fragment escapes theme names breaks this assertion.
        assertPage(theme, "GovApp", "企业开办", h + "handle/guide-lists.html?department_id=&search_message=&type=0&ly=1&theme="
                + "%2525E4%2525BC%252581%2525E4%2525B8%25259A%2525E5%2525BC%252580%2525E5%25258A%25259E&regionCode=" + r + "&user_token=" + t);
        head.findViewById(R.id.more_hot_theme).performClick();
        assertPage(next(main), "moreTheme", "更多", h + "handle/subject_category.html?regionCode=" + r + "&user_token=" + t);
        // The search bar and the Q&A icon lead to different pages: the robot page carries the
        // region, while the Q&A page carries no parameters.
        main.findViewById(R.id.business_search_rl).performClick();
        assertPage(next(main), "IntelligenceActivity", "智能机器人", h + "robot/index.html?&regionCode=" + r);
        main.findViewById(R.id.capacity_robot).performClick();
        assertPage(next(main), "intelligent", "智能问答", h + "interaction/intelligent/index.html");

        // The hot-search block wraps a ViewPager as its first child, with one grid per page. Both
        // pages must already exist as pager children for getChildAt to find them.
        ViewPager pages = (ViewPager) ((ViewGroup) head.findViewById(R.id.home_page_hot_search)).getChildAt(0);
        String[] comefroms = {"SearchApp", "SearchAppTwo"};
        String[] firstKeys = {"APP_KEY_01", "APP_KEY_09"};
        // The first tile of each page opens an app through the H5 gateway, with that page's own
        // comefrom and app key.
        for (int page = 0; page < 2; page++) {
            GridView searches = (GridView) pages.getChildAt(page).findViewById(R.id.home_page_hot_search_gv);
            Intent search = tap(main, searches, 0);
            assertEquals(comefroms[page], search.getStringExtra("comefrom"));
            String url = url(search);
            // The timestamp is produced at click time. It is pulled back out of the URL with a
            // regex, and the expected URL is rebuilt around it, with the signature recomputed by
            // SignatureUtils from the same key, timestamp and secret.
            String time = url.replaceAll(".*timestamp=(\\d+).*", "$1");
            assertEquals("https://h5gateway.example/webapp/h5/index?appKey=" + firstKeys[page] + "&timestamp=" + time
                    + "&signature=" + SignatureUtils.getAppSignature(firstKeys[page], time, "YOUR_APP_SECRET"), url);
        }
    }

    @Test
    public void userCheckedTilesNeedAUserThePortalKnows() {
        MainActivity main = start().get();
        GridView services = (GridView) main.dynamicFragment.headView.findViewById(R.id.home_page_server);
        Intent login = waitForStart(main, services, 2);                        // logged out: to login
        assertEquals(LoginPwdActivity.class.getName(), login.getComponent().getClassName());

        loginUnknownToPortal();                                                // the portal doesn't know the user
        // This click does not use waitForStart, because no activity starts: once the portal
        // answers, the fragment shows a VerifyPopupWindow, hence the wait on popup().
        services.getAdapter().getView(2, null, services).findViewById(R.id.gov_app_item_rl).performClick();
        waitUntil(() -> popup() instanceof VerifyPopupWindow);
        assertTrue(popup().isShowing());

        login(main);
        // After a real login the same tile opens the consultation H5 page. It is still waited for,
        // because the user check with the portal is asynchronous.
        Intent consult = waitForStart(main, services, 2);
        assertEquals("ConsultActivity", consult.getStringExtra("comefrom"));
        assertEquals("办事咨询", consult.getStringExtra("common_h5_title"));
        // Position 4 passes the same check and opens AppraiseAndComplainActivity directly instead
        // of an H5 page.
        assertEquals(AppraiseAndComplainActivity.class.getName(), waitForStart(main, services, 4).getComponent().getClassName());
    }

    @Test
    public void noticeMarqueeFromThePortalAndMoreNotices() {
        MainActivity main = start().get();
        View head = main.dynamicFragment.headView;
        UPMarqueeView marquee = (UPMarqueeView) head.findViewById(R.id.gov_scrolltop);
        // The marquee is filled only after the notice request returns, so it is polled before the
        // rows are counted.
        waitUntil(() -> marquee.getChildCount() > 0);
        assertEquals(9, marquee.getChildCount());                               // the newest 9, two titles a row
        assertEquals("关于开展“周末不打烊”服务的公告", ((TextView) marquee.getChildAt(0).findViewById(R.id.scrolltop_news_tv)).getText());
        assertEquals("关于政务服务“好差评”工作的通知", ((TextView) marquee.getChildAt(0).findViewById(R.id.scrolltop_notice_tv)).getText());
        // The notices header starts MoreNewsActivity directly, so only the target class is
        // checked.
        head.findViewById(R.id.home_page_new_inform_ll).performClick();
        assertEquals(MoreNewsActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void itemCasesAndNavListReachTheirScreens() {
        MainActivity main = start().get();
        View head = main.dynamicFragment.headView;
        // Each case holds a header view id, the activity it must start and its expected comefrom.
        // tv2 expects LoginPwdActivity, with the login fragment's class name as comefrom, because
        // no one is logged in yet. tv4 expects no comefrom at all.
        Object[][] cases = {{R.id.ll_home_ll_4, WHh5Activity.class, "AgencyActivity"}, {R.id.home_page_new_tv1, WHhallh5Activity.class, "HallActivity"},
                {R.id.home_page_new_tv2, LoginPwdActivity.class, HomePageUserLoginFragment.class.getName()}, {R.id.home_page_new_tv3, WHh5Activity.class, "QueneActivity"},
                {R.id.home_page_new_tv4, ProgressQueryActivity.class, null}};
        for (Object[] c : cases) {
            head.findViewById((Integer) c[0]).performClick();
            Intent started = next(main);
            assertEquals(((Class<?>) c[1]).getName(), started.getComponent().getClassName());
            // With a null expected value this passes only when the intent carries no comefrom
            // string.
            assertEquals(c[2], started.getStringExtra("comefrom"));
        }
        RecyclerView nav = (RecyclerView) head.findViewById(R.id.home_page_new_list);
        // The four nav rows split by login: rows 0 and 1 open the same screens either way, while
        // rows 2 and 3 go to login until the user is logged in.
        assertEquals(4, nav.getAdapter().getItemCount());
        Class<?>[] loggedOut = {WHhallh5Activity.class, HallMapActivity.class, LoginPwdActivity.class, LoginPwdActivity.class};
        Class<?>[] loggedIn = {WHhallh5Activity.class, HallMapActivity.class, BusinessAppraiseActivity.class, BusinessComplaintActivity.class};
        for (Class<?>[] screens : new Class<?>[][]{loggedOut, loggedIn}) {
            for (int i = 0; i <= 3; i++) {
                // Rows are created and bound by hand instead of being laid out, so the click
                // listeners come from bindViewHolder. View type 0 is used for every row.
                RecyclerView.ViewHolder row = nav.getAdapter().createViewHolder(nav, 0);
                nav.getAdapter().bindViewHolder(row, i);
                row.itemView.performClick();
                Intent started = next(main);
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
                if (i == 0) {                                                  // 智能问答, as the header's Q&A icon
                    assertPage(started, "intelligent", "智能问答", "http://portal.example:8099/icityH/interaction/intelligent/index.html");
                }
            }
            // Login happens between the two passes, so the second pass checks the logged-in
            // screens.
            if (screens == loggedOut) {
                login(main);
            }
        }
        head.findViewById(R.id.home_page_new_tv2).performClick();             // logged in: the consultation form
        assertEquals(MyAdvisoryActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /**
     * For tiles whose action is decided asynchronously: it clicks, polls with peek so the intent
     * is not consumed during the wait, then removes and returns it.
     */
    private static Intent waitForStart(MainActivity main, GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.gov_app_item_rl).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * For tiles that start their activity synchronously: it clicks the tile's item view and
     * consumes the started intent through GovTab.next.
     */
    private static Intent tap(MainActivity main, GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.gov_app_item_rl).performClick();
        return next(main);
    }

    /**
     * Shared check that an intent opens WHhallh5Activity with the given comefrom, title and URL,
     * the URL being read through GovTab.url.
     */
    private static void assertPage(Intent intent, String comefrom, String title, String url) {
        assertEquals(WHhallh5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(comefrom, intent.getStringExtra("comefrom"));
        assertEquals(title, intent.getStringExtra("common_h5_title"));
        assertEquals(url, url(intent));
    }
}
