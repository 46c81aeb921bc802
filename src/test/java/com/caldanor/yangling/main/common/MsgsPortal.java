package com.caldanor.yangling.main.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;
import portal.PortalServer;
import portal.TokenRoutes;

/** What the msgs tests share: fresh portal data and a live token, a signed-in user, waiting for replies. */
final class MsgsPortal {

    private MsgsPortal() {
    }

    /** Fresh data, and a token the portal issued (made by the app's own refresh). */
    static void fresh() throws Exception {
        PortalServer.startOnce();
        PortalServer.reset();
        MyApplication.get().setIsFirstRun(false);
        final boolean[] done = {false};
        new IcityRequest(false, RuntimeEnvironment.getApplication(),
                "https://portal.example/icity/c/api.inlcity/getDateTime", new HashMap<String, String>()) {
            @Override
            public void onIcityResponse(int code, String response) {
                done[0] = code == 90502;
            }

            @Override
            public void onIcityError(Call call, Exception e) {
            }
        };
        waitFor(() -> done[0]);
    }

    /** A gov item of the portal, as the gov search lists it (id, name, orgName); its id. */
    static String govItem() {
        JSONObject matter = new JSONObject();
        matter.put("id", "G9001");
        matter.put("name", "居住证办理");
        matter.put("orgName", "杨凌示范区公安局");
        JSONArray matters = PortalServer.data().getJSONArray("matters");
        if (matters == null) {
            matters = new JSONArray();
            PortalServer.data().put("matters", matters);
        }
        matters.add(0, matter);
        return "G9001";
    }

    /** The user signs in: on the token (as the account area's login does) and in the app. */
    static void login(String userId, String nickname) {
        JSONObject user = new JSONObject();
        user.put("id", userId);
        user.put("nickname", nickname);
        user.put("name", nickname);
        JSONArray users = PortalServer.data().getJSONArray("users");
        if (users == null) {
            users = new JSONArray();
            PortalServer.data().put("users", users);
        }
        users.add(user);
        TokenRoutes.find(MyApplication.get().getAccessToken()).userId = userId;
        MyApplication.get().setIsLogin(true);
        MyApplication.get().setUserId(userId);
        MyApplication.get().setNickName(nickname);
    }

    /** Runs the main looper, its clock going with the wall clock, until the condition holds (up to 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out tall enough for all its rows. */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The views of a type in a view tree, in order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
