/*
 * Checks how IcityRequest recovers when the portal rejects its token. The test plants an access
 * token the portal never issued, sends one getDateTime request and runs the main looper until two
 * response codes have arrived. The first callback must carry 90600 and the second 90502 with a
 * 14-digit body. The application's token must also have been replaced in between, which shows the
 * request refreshed it and sent itself again.
 */
package com.caldanor.yangling.base.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldanor.yangling.base.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import portal.PortalServer;

/** A request with a token the portal doesn't know gets 90600; IcityRequest refreshes the token and resends. */
@RunWith(RobolectricTestRunner.class)
public class IcityRequestTokenTest {

    @Test
    public void unknownTokenIsRefreshedAndTheRequestResent() throws Exception {
        PortalServer.startOnce();
        PortalServer.reset();
        // The token is planted after reset, so the request's first send carries a token the portal
        // does not know and is answered with 90600.
        MyApplication.get().setAccessToken("unknown-token");
        final List<Integer> codes = new ArrayList<>();
        final List<String> bodies = new ArrayList<>();

        // Building the request is enough to send it, since nothing else is called. Its callbacks
        // run on the main looper, which the loop below drives.
        new IcityRequest(false, RuntimeEnvironment.getApplication(),
                "https://portal.example/icity/c/api.inlcity/getDateTime", new HashMap<String, String>()) {
            @Override
            public void onIcityResponse(int code, String response) {
                codes.add(code);
                bodies.add(response);
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // Errors add a body but no code, so an error shows up in the failure message below
                // without ever ending the loop early.
                bodies.add(e.toString());
            }
        };
        // The loop stops once two codes are in, so nothing after the resend is waited for. 500
        // rounds of 20 ms bound the wait.
        for (int i = 0; i < 500 && codes.size() < 2; i++) { // up to 10 s
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(bodies.toString(), Arrays.asList(90600, 90502), codes);
        // The second body must be exactly 14 digits, the reply the test expects from getDateTime
        // once the token is accepted.
        assertTrue(bodies.get(1), bodies.get(1).matches("\\d{14}")); // the resend, past the token check
        assertNotEquals("unknown-token", MyApplication.get().getAccessToken());
    }
}
