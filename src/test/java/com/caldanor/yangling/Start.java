package com.caldanor.yangling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import portal.PortalServer;

/**
 * The start: runs the app in its host (Robolectric) as the launcher would, with the portal stand-in, and prints what
 * the screen shows. Run with: mvn -B -q test -Dtest=Start
 * With -Dstart=&lt;class&gt; the host then starts that screen by name, as it starts a manifest entry; a fragment that no
 * screen of the app hosts is shown in a plain FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        PortalServer.startOnce();
        Intent next = launch();
        String name = System.getProperty("start");
        if (name != null && !name.isEmpty()) {
            settle(); // the splash's token
            start(Class.forName(name));
            return;
        }
        if (next.getComponent().getClassName().endsWith("NewGuideActivity")) {
            // the first run shows the guide (pictures only); the launcher's next start goes to the main screen
            print(Robolectric.buildActivity(activityClass(next), next).setup().get());
            next = launch();
        }
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        settle();
        print(main);
    }

    /** Starts one screen by name: an activity from its manifest entry, or a fragment in a plain FragmentActivity. */
    private static void start(Class<?> screen) throws Exception {
        Activity activity;
        if (Activity.class.isAssignableFrom(screen)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        } else {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) screen.newInstance()).commitNow();
            activity = host;
        }
        settle();
        print(activity);
    }

    /** Lets the screen's requests come back: up to 2 s. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the app from the launcher's intent, shows the splash's fade and returns what the splash starts. */
    private static Intent launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("started: " + next);
        return next;
    }

    /** The activity class an explicit intent names. */
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (checked ? "  [checked]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
