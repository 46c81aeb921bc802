package com.caldanor.yangling.main.government;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldanor.yangling.base.app.MyApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import portal.PortalServer;
import portal.TokenRoutes;

/** What the gov services tests share: a fresh portal, a signed-in user, waiting for replies. */
final class GovsvcTestSupport {

    static final String USER_ID = "10001";

    private GovsvcTestSupport() {
    }

    /**
     * Fresh portal data and a token from it, as SplashActivity gets one; the user 10001 is signed in on
     * the token (as the account area's login does) and in the app (the id, name and phone a login stores).
     */
    static void signIn() throws Exception {
        PortalServer.startOnce();
        PortalServer.reset();
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://portal.example/icity/c/api.inlcity/makeAccessToken").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("deviceToken=test-device&os=android".getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            body = s.next();
        }
        MyApplication app = MyApplication.get();
        app.setAccessToken(JSON.parseObject(body).getJSONObject("data").getString("access_token"));
        TokenRoutes.find(app.getAccessToken()).userId = USER_ID;
        app.setUserId(USER_ID);
        app.setIsLogin(true);
        app.setRealName("王小明");
        app.setLoginPhone("13800000000");
    }

    /** Runs the main looper until the condition holds (up to 10 s of replies). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.call());
    }

    /** Whether a TextView under root shows exactly this text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
