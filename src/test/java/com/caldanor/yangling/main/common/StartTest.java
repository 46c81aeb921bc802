/*
 * Covers the main screen's start: the splash screen handing off to MainActivity, the access token
 * being made or replaced, tab switching and back presses, location storage with the city prompt
 * and GPS reminder, and the page each tab loads. Before each test, @Before starts the portal
 * server, resets its data and marks the first run as done, so each test goes through splash() into
 * MainActivity and not the guide. The helpers drive the main looper: splash() runs the 1.1 s fade,
 * main() builds MainActivity from the intent it yields, waitFor polls the stored token, and shown,
 * shownFragment and loadedUrl read the visible fragment.
 */
package com.caldanor.yangling.main.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.government.fragment.HomeDynamicNewPageFragment;
import com.caldanor.yangling.main.hall.fragment.HomePageInteractionFragment;
import com.caldanor.yangling.main.hall.fragment.HomePageNewsFragment;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import portal.PortalServer;

/** Launch and token, the tabs, location and city, each tab's page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void portal() {
        // startOnce comes before reset, so the server is running before its data is cleared for
        // this test.
        PortalServer.startOnce();
        PortalServer.reset();
        MyApplication.get().setIsFirstRun(false); // the first run's guide is GuideTest's
    }

    @Test
    public void launchOpensMainOnGovAndMakesOrReplacesTheToken() throws Exception {
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen opens at position 1, and only the gov fragment is visible there.
        assertEquals(1, main.currentPosition);
        assertEquals(Collections.<Class<?>>singletonList(HomeDynamicNewPageFragment.class), shown(main));
        // waitFor("") keeps idling until the stored token is no longer empty, that is, until the
        // token request's reply has been stored.
        waitFor("");                                               // first run: makeAccessToken
        String made = MyApplication.get().getAccessToken();
        assertNotEquals("", made);

        MyApplication.get().setAccessToken("refused-token");     // later run: checkAccessToken refuses it
        splash();
        // Waiting from the refused value ends only once a replacement is stored; the two asserts
        // then check that it is both new and non-empty.
        waitFor("refused-token");
        assertNotEquals(made, MyApplication.get().getAccessToken());
        assertNotEquals("", MyApplication.get().getAccessToken());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("icity://open?data=news"));  // data that isn't JSON
        SplashActivity linked = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // 1100 ms runs past the splash fade, after which the started intent can be read; link data
        // that is not JSON still leads to MainActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), shadowOf(linked).getNextStartedActivity().getComponent().getClassName());

        System.setProperty("https.proxyHost", "127.0.0.1");        // offline: the check can't connect
        System.setProperty("https.proxyPort", "1");
        Field client = RequestCall.class.getDeclaredField("CLIENT");  // nor reuse a kept connection
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).connectionPool().evictAll();
        // The proxy properties are cleared in finally, so later tests can reach the portal even if
        // an assert here fails.
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            Intent again = null;
            // After the first hand-off, the loop polls up to 100 times at 20 ms, about 2 s, idling
            // the looper each time to catch any second start from the failed check's callback; it
            // stops as soon as one appears.
            for (int i = 0; i < 100 && again == null; i++) {
                Thread.sleep(20);
                shadowOf(getMainLooper()).idle();
                again = shadowOf(splash).getNextStartedActivity();
            }
            assertNull(again);                                      // main opens once
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void tabsShowTheirFragmentBackReturnsToGovAndTwoBacksExit() {
        MainActivity main = main();
        // The order is hall, my, infor and hall again; the repeated hall tap checks that a tab
        // already added is shown again, not added again.
        int[] tabs = {R.id.home_page_hall, R.id.home_page_my, R.id.home_page_infor, R.id.home_page_hall};
        Class<?>[] pages = {HomePageInteractionFragment.class, HomePageUserLoginFragment.class,
                HomePageNewsFragment.class, HomePageInteractionFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(Collections.<Class<?>>singletonList(pages[i]), shown(main));
        }
        // Gov plus three distinct tabs gives 4 fragments; a fifth would mean the repeated hall tap
        // added a copy.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size()); // each added once

        main.onBackPressed();                                     // another tab: back to gov
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.<Class<?>>singletonList(HomeDynamicNewPageFragment.class), shown(main));
        main.onBackPressed();                                     // gov: the exit toast
        assertEquals(main.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();                                     // a second within 2 s: exit
        assertTrue(main.isFinishing());
    }

    @Test
    public void locationIsStoredCityPromptAndGpsReminderAct() {
        // Granting fine location lets the main screen read the last known GPS fix set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.31);
        fix.setLongitude(108.12);
        // The fix's 34.31 and 108.12 are expected back as stored floats, compared within 1e-4.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String city = app.getString(R.string.default_city);
        // The chosen city differs from the default city, and the default is the only open city, so
        // the fix leads to the prompt to switch; the prompt's text formats the default city twice.
        MyApplication.get().setChoiceCityName("西安");
        MyApplication.get().setOpenCityList(Collections.singletonList(city));

        MainActivity main = main();                               // a fix: stored, then the city-change prompt
        assertEquals(34.31f, MyApplication.get().getUserinfoLat(), 1e-4);
        assertEquals(108.12f, MyApplication.get().getUserinfoLng(), 1e-4);
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        assertEquals(app.getString(R.string.main_change_city_msg, city, city), popupText(prompt));
        // Confirming the prompt stores the default city as the choice and shows it in the gov
        // fragment's top bar.
        prompt.getContentView().findViewById(R.id.tv_clear_ok).performClick();
        assertEquals(city, MyApplication.get().getChoiceCityName());
        assertEquals(city, main.dynamicFragment.topbarCityText.getText().toString());

        // With no fix and both providers off, the screen has nothing to read and falls back to the
        // default coordinates.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Setting the choice back lets the next assert check that the city name and the choice
        // agree on the no-fix path.
        MyApplication.get().setChoiceCityName("西安");
        main = main();                                            // no fix: the defaults and the stored city
        assertEquals(Float.parseFloat(app.getString(R.string.default_lat)), MyApplication.get().getUserinfoLat(), 1e-4);
        assertEquals(MyApplication.get().getCityName(), MyApplication.get().getChoiceCityName());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // GPS off: the reminder 3 s later
        PopupWindow reminder = shadowOf(app).getLatestPopupWindow();
        assertEquals(app.getString(R.string.gps_hint), popupText(reminder));
        // Ticking the checkbox before confirming sets the remind flag, and confirming opens the
        // location source settings.
        reminder.getContentView().findViewById(R.id.cb_web).performClick();
        reminder.getContentView().findViewById(R.id.tv_clear_ok).performClick();
        assertTrue(MyApplication.get().getisRemindOpengps());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = main();
        assertEquals(MyApplication.get().getChoiceCityName(), main.dynamicFragment.topbarCityText.getText().toString());
        main.findViewById(R.id.home_page_hall).performClick();
        // The hall page URL carries the current token and the banner region id as query
        // parameters.
        assertEquals("http://portal.example:8099/icityH/interaction?user_token=" + MyApplication.get().getAccessToken()
                + "&regionCode=" + MyApplication.get().getBannerRegionId(), loadedUrl(main));
        main.findViewById(R.id.home_page_my).performClick();
        shadowOf(getMainLooper()).idle();
        // The my tab's name field is expected to read the login prompt text here.
        assertEquals("立即登录", ((TextView) shownFragment(main).getView().findViewById(R.id.user_name)).getText().toString());
        main.findViewById(R.id.home_page_infor).performClick();
        assertEquals("http://service.example:8099/icityH/issue/index.html", loadedUrl(main));
    }

    /** The launcher's intent for the app, through SplashActivity's fade: the intent it starts. */
    private Intent splash() {
        // The launcher intent is what the platform sends on a normal launch, so SplashActivity
        // takes its ordinary path.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(splash).getNextStartedActivity();
    }

    private MainActivity main() {
        // MainActivity is built from the splash's own intent, keeping whatever extras it passes;
        // idling then runs the work it posted to the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Runs the main looper until the stored token is no longer the given one (up to 10 s). */
    private static void waitFor(String oldToken) throws InterruptedException {
        // 500 rounds of idle plus a 20 ms sleep bound the wait; the loop returns silently when it
        // runs out, so the caller's asserts catch a token that never changed.
        for (int i = 0; i < 500 && oldToken.equals(MyApplication.get().getAccessToken()); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Collects the classes of visible fragments; a one-item list means exactly one tab is showing.
     */
    private static List<Class<?>> shown(MainActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment.getClass());
            }
        }
        return shown;
    }

    /**
     * Returns the first visible fragment, or null if none is visible, in which case the callers'
     * chained calls throw.
     */
    private static Fragment shownFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Idles first so the tab's pending load has run; the shadow WebView records the last URL it
     * was given.
     */
    private static String loadedUrl(MainActivity main) {
        shadowOf(getMainLooper()).idle();
        View page = shownFragment(main).getView().findViewById(R.id.webview_shedule);
        return shadowOf((WebView) page).getLastLoadedUrl();
    }

    /**
     * The city prompt and the GPS reminder both put their message in tv_clear.
     */
    private static String popupText(PopupWindow popup) {
        return ((TextView) popup.getContentView().findViewById(R.id.tv_clear)).getText().toString();
    }
}
