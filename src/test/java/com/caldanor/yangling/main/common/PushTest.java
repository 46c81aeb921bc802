/*
 * Robolectric tests send JPush broadcasts and a connectivity change through the application and
 * check what the app does with each: the registration id is kept in MyApplication and posted to
 * the portal, the message list's badges reload, and an opened notification marks its message read
 * and starts its target or the splash. foreground fills ActivityManager's process list, so the app
 * counts as running or not. The remaining helpers read and add to the PortalServer data that
 * MsgsPortal.fresh resets before each test.
 */
package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.Notice;
import com.caldanor.yangling.base.view.MsgBadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import portal.PortalServer;

/** Push (registration, received, opened) and network change, as the host broadcasts them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void portal() throws Exception {
        MsgsPortal.fresh();
    }

    @Test
    public void registrationIdIsKeptAndSentToThePortal() throws Exception {
        Intent registration = new Intent(JPushInterface.ACTION_REGISTRATION_ID);
        registration.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-0001");
        // The broadcast goes through the application, so only receivers reachable from it react.
        app.sendBroadcast(registration);
        // Waits until the upload has reached the portal, the first point where a pushTokens array
        // exists.
        MsgsPortal.waitFor(() -> PortalServer.data().getJSONArray("pushTokens") != null);

        assertEquals("reg-0001", MyApplication.get().getRegisterid());
        JSONObject kept = PortalServer.data().getJSONArray("pushTokens").getJSONObject(0);
        // The portal pairs the device token MyApplication holds with the registration id just
        // received.
        assertEquals(MyApplication.get().getDeviceToken(), kept.getString("deviceToken"));
        assertEquals("reg-0001", kept.getString("pushToken"));
    }

    @Test
    public void receivedPushOrNetworkReloadsTheListsWhileRunning() throws Exception {
        // Marked running before the list opens, so the pushes below reload it.
        foreground(true);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        final RecyclerView types = (RecyclerView) list.findViewById(R.id.can_content_view);
        // The list shows three message kinds; row 2 starts with one unread message.
        MsgsPortal.waitFor(() -> types.getAdapter().getItemCount() == 3);
        assertEquals("1", badge(types, 2));

        // The broadcast carries only a notification id; the badge rises to 2 only because the list
        // reloads from the portal, where this copy of message 301 now sits.
        addOpsMessage(302);                                         // the portal pushes a new message
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        received.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        app.sendBroadcast(received);
        MsgsPortal.waitFor(() -> "2".equals(badge(types, 2)));
        assertEquals("2", badge(types, 2));

        // A connectivity broadcast triggers the same reload, so one more message takes the badge
        // to 3.
        addOpsMessage(303);                                         // the network comes back
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MsgsPortal.waitFor(() -> "3".equals(badge(types, 2)));
        assertEquals("3", badge(types, 2));
    }

    @Test
    public void openedPushMarksReadAndOpensItsTargetOrStartsTheApp() throws Exception {
        foreground(true);
        // The notification id 103 is the message id, marked read in the portal, and the news id
        // 1003 comes from the JSON extra's value.id.
        app.sendBroadcast(opened(103, 1003));
        MsgsPortal.waitFor(() -> read(103));
        assertTrue(read(103));
        // The start is made from the application, so it is read from the application's shadow.
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("1003", target.getStringExtra("id"));

        // With the process cached, the app does not count as running, so the notice goes to the
        // splash screen.
        foreground(false);                                          // not running: the splash gets the notice
        app.sendBroadcast(opened(104, 1004));
        MsgsPortal.waitFor(() -> read(104));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // The notice travels as a Serializable extra keyed by the Notice class's simple name.
        assertNotNull(start.getSerializableExtra(Notice.class.getSimpleName()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        // Lets main-looper work due within 1100 ms run; the two starts are then read in the order
        // they were made: the news target first, then MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent handedOn = shadowOf(splash).getNextStartedActivity();   // the notice's target, over the home screen
        assertEquals(NewsActivity.class.getName(), handedOn.getComponent().getClassName());
        assertEquals("1004", handedOn.getStringExtra("id"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Without EXTRA_EXTRA there is no target to open, and after 600 ms nothing has been
        // started.
        Intent plain = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);   // a console push with no custom fields
        plain.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 105);
        plain.putExtra(JPushInterface.EXTRA_ALERT, "政务消息");
        app.sendBroadcast(plain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The notification of a gov message about a news item, as JPush hands it over when tapped. */
    private static Intent opened(int msgId, int newsId) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // opened(103, 1003) gives an extra of {"result":{"open":"news","value":{"id":"1003",...}}}
        // under notification id 103.
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, msgId);         // the message it stands for
        intent.putExtra(JPushInterface.EXTRA_ALERT, "政务消息");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"result\":{\"open\":\"news\","
                + "\"value\":{\"id\":\"" + newsId + "\",\"title\":\"杨凌今日要闻\",\"url\":\"\"}}}");
        return intent;
    }

    private void foreground(boolean running) {
        // One process entry with the app's package name replaces the whole list; its importance
        // alone decides foreground or cached.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = running ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private static void addOpsMessage(int msgId) {
        // Serializing and parsing again gives a separate copy, so setting msgId below leaves
        // message 301 as it was.
        JSONObject message = JSONObject.parseObject(message(301).toJSONString());   // like the ops message
        message.put("msgId", msgId);
        PortalServer.data().getJSONArray("messages").add(message);
    }

    private static JSONObject message(int msgId) {
        for (Object o : PortalServer.data().getJSONArray("messages")) {
            // The first message with this id wins; null when none matches.
            if (((JSONObject) o).getIntValue("msgId") == msgId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean read(int msgId) {
        // Read once anyone is in readBy, whichever user that is.
        return !message(msgId).getJSONArray("readBy").isEmpty();
    }

    private static String badge(RecyclerView list, int row) {
        // The RecyclerView has no row views until laid out, so the layout comes before getChildAt.
        MsgsPortal.layOut(list);
        return MsgsPortal.find(list.getChildAt(row), MsgBadgeView.class).get(0).getText().toString();
    }
}
