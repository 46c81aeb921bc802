/*
 * Runs the launch path twice in one process. On the first launch the splash must start
 * NewGuideActivity. Its three-page ViewPager shows the start button on the last page, and tapping
 * it starts MainActivity and finishes the guide. On the second launch the splash must go straight
 * to MainActivity, so the shown guide is remembered between launches.
 */
package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.caldanor.yangling.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import portal.PortalServer;

/** The first run shows the guide's pages, then the home screen; later runs go straight home. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the splash from the launcher's intent and moves the main looper's clock on 1100 ms,
     * enough for the splash to start its next screen, before reading the intent it started.
     */
    private Intent launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunGuideThenHome() {
        PortalServer.startOnce();
        Intent first = launch();
        assertEquals(NewGuideActivity.class.getName(), first.getComponent().getClassName());
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, first).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        // Index 2 is the last of the three pages. The looper is run so the page change reaches the
        // start button before its visibility is read.
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View start = guide.findViewById(R.id.iv_start_weibo);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Nothing is reset between the two launches, so the second one sees the guide as already
        // shown.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
