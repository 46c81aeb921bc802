package com.caldanor.yangling.main.government;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.common.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalServer;
import portal.TokenRoutes;

/** The gov tab's tests start here: a fresh portal, the launcher's SplashActivity, then MainActivity on tab 1. */
public final class GovTab {

    private GovTab() {
    }

    public static ActivityController<MainActivity> start() {
        PortalServer.startOnce();
        PortalServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        waitUntil(() -> !"".equals(MyApplication.get().getAccessToken()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /** Runs the main looper until the condition holds (up to 10 s of replies from the portal). */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("waited 10 s", condition.getAsBoolean());
    }

    /**
     * A logged-in user: the portal knows user u1 behind the app's token (when {@code known}), the app keeps
     * the login state and user fields.
     */
    public static void login(boolean known) {
        if (known) {
            JSONObject user = new JSONObject();
            user.put("id", "u1");
            user.put("account", "zhangsan");
            user.put("phone", "13800000001");
            user.put("name", "张三");
            user.put("cardno", "610403199001010011");
            if (PortalServer.data().getJSONArray("users") == null) {
                PortalServer.data().put("users", new JSONArray());
            }
            PortalServer.data().getJSONArray("users").add(user);
            TokenRoutes.find(MyApplication.get().getAccessToken()).userId = "u1";
        }
        MyApplication.get().setUserId("u1");
        MyApplication.get().setIsLogin(true);
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The activity the screen started last, taken off the list. */
    public static Intent next(Activity activity) {
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The URL the H5 screen the intent starts loads. */
    @SuppressWarnings("unchecked")
    public static String url(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return loaded(Robolectric.buildActivity(screen, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String loaded(Activity page) {
        int id = page.findViewById(R.id.webview_shedule) != null ? R.id.webview_shedule : R.id.webview_investment_detail;
        return shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
    }
}
