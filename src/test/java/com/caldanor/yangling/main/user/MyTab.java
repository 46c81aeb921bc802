package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import portal.PortalServer;

/** The my tab's tests' common steps: fresh portal data, a guest token, a login, the tab, the wait for replies. */
final class MyTab {

    private MyTab() {
    }

    /** Fresh portal data and a guest token from it, as SplashActivity gets one. */
    static void guest() throws Exception {
        PortalServer.startOnce();
        PortalServer.reset();
        MyApplication.get().setIsLogin(false);
        HttpURLConnection c = (HttpURLConnection) new URL("http://portal.example/icity/c/api.inlcity/makeAccessToken").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("deviceToken=" + MyApplication.get().getDeviceToken()).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            MyApplication.get().setAccessToken(JSON.parseObject(body).getJSONObject("data").getString("access_token"));
        }
    }

    /** Logs in on the guest token through the app's own password login screen. */
    static void login(String account, String password) throws Exception {
        guest();
        Activity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.bt_commit).performClick();
        waitFor(() -> MyApplication.get().getIsLogin());
    }

    /** MainActivity switched to the my tab: the tab's fragment. */
    static HomePageUserLoginFragment tab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_page_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageUserLoginFragment) {
                return (HomePageUserLoginFragment) f;
            }
        }
        throw new AssertionError("no my tab");
    }

    /** Taps a row of the tab by id, a second after the last tap (the rows share one double-tap guard). */
    static void tap(Fragment tab, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.getView().findViewById(id).performClick();
    }

    /** Taps a tile of the tab's grid (我的办件, 我的咨询, 我的投诉, 我的建议). */
    static void tile(Fragment tab, int position) {
        GridView grid = (GridView) tab.getView().findViewById(R.id.user_page_gv);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.gov_app_item_rl).performClick();
    }

    /** Adds a record to the portal's data (what another area's screens would have submitted). */
    static void seed(String key, Object... fieldsAndValues) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            row.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        PortalServer.data().getJSONArray(key).add(row);
    }

    /** The activity the last one started, built and shown. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the activity started last, left in place. */
    static Intent peek(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    static Intent next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the main looper, where the network replies come, until the condition holds (up to 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
