package com.caldanor.yangling.main.government;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.common.SplashActivity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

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

    /** Logs in as zhangsan through the app's login screen, opened as the app's login-required paths open it. */
    public static void login(Activity from) {
        LoginUtils.jumptoLoginFromDetail(from, HomePageUserLoginFragment.class.getName());
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class, next(from)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("zs123456");
        login.findViewById(R.id.bt_commit).performClick();
        waitUntil(login::isFinishing);
        while (shadowOf(from).getNextStartedActivity() != null) {
            // the login screen's way back to where it was opened from
        }
    }

    /** The app keeps a login the portal no longer knows (its token has no user). */
    public static void loginUnknownToPortal() {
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

    /** The page calls the bridge on WebView's JavaBridge thread, not the main one. */
    public static void fromPage(Runnable call) throws InterruptedException {
        Thread bridgeThread = new Thread(call);
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(getMainLooper()).idle();
    }

    public static String loaded(Activity page) {
        int id = page.findViewById(R.id.webview_shedule) != null ? R.id.webview_shedule : R.id.webview_investment_detail;
        return shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
    }
}
