package com.caldanor.yangling.main.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.main.common.SplashActivity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import portal.PortalServer;
import portal.UserRoutes;

/** What the account tests share: the start to the my tab, the next screen, typing, waiting for the portal. */
final class Account {

    /** The main screen of the last {@link #myTab()}. */
    static ActivityController<MainActivity> main;

    private Account() {
    }

    /** A fresh portal, then the app from its launcher through the splash (which makes the token) to the my tab. */
    static MainActivity myTab() throws Exception {
        PortalServer.startOnce();
        PortalServer.reset();
        MyApplication.get().setAccessToken("");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        await(() -> !"".equals(MyApplication.get().getAccessToken()));
        main.get().findViewById(R.id.home_page_my).performClick();
        shadowOf(getMainLooper()).idle();
        return main.get();
    }

    /** The main screen comes to the front again (a screen above it finished or sent the user back to it). */
    static void backToMain() {
        main.pause().resume();
        shadowOf(getMainLooper()).idle();
    }

    /** The screen the activity started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the field as a keyboard does: edits its text in place (the screens' watchers read it so). */
    static void type(Activity activity, int id, String text) {
        Editable field = ((EditText) activity.findViewById(id)).getText();
        field.replace(0, field.length(), text);
    }

    /** Clicks the view, then lets a second pass (the app ignores a second click on a view within one second). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Logs in through the login screen, opened as the app's login-required paths open it; true when accepted. */
    static boolean login(Activity from, String name, String password) throws Exception {
        return login(from, name, password, false);
    }

    /** The same on the person or the legal-person tab. */
    static boolean login(Activity from, String name, String password, boolean legalPerson) throws Exception {
        LoginUtils.jumptoLoginFromDetail(from, HomePageUserLoginFragment.class.getName());
        LoginPwdActivity login = next(from, LoginPwdActivity.class);
        if (legalPerson) {
            click(login, R.id.other_tv);
        }
        type(login, R.id.et_phone, name);
        type(login, R.id.et_pwd, password);
        ShadowToast.reset();
        click(login, R.id.bt_commit);
        await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login.isFinishing();
    }

    /** The last code the portal sent to the phone, as the phone shows it. */
    static String sms(String phone) {
        return UserRoutes.lastCode(phone);
    }

    /** Runs the main looper until the condition holds (the portal's replies come through it), up to 10 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }
}
