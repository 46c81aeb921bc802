/*
 * Part of the stand-in for the city portal (see PortalServer): its access tokens, server time and signed calls.
 */
package portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the portal stand-in (see PortalServer): the portal's access tokens and server time, as agreed with the
 * app's TokenUtils (tools' PROTOCOL): makeAccessToken, checkAccessToken, getDateTime, and api.server/execute,
 * whose actions the other areas add with PortalServer.action.
 */
public final class TokenRoutes {

    static final String MAKE = "/icity/c/api.inlcity/makeAccessToken";
    static final String CHECK = "/icity/c/api.icity/checkAccessToken";
    static final String DATE_TIME = "/icity/c/api.inlcity/getDateTime";
    static final String EXECUTE = "/icity/c/api.server/execute";
    static final long EXPIRES_IN = 7200;
    static final long TIME_VALID_MILLIS = 10 * 60 * 1000;

    /** One issued token: "guest" scope until a login changes it. */
    public static final class Token {
        public final String value;
        public final String deviceToken;
        public final long expiresAt;
        public String scope = "guest";
        /** The logged-in user's id (a "users" entry of the data file), null for a guest. */
        public String userId;

        Token(String value, String deviceToken, long expiresAt) {
            this.value = value;
            this.deviceToken = deviceToken;
            this.expiresAt = expiresAt;
        }

        boolean live() {
            return PortalServer.now() < expiresAt;
        }
    }

    private static final Map<String, Token> TOKENS = new HashMap<>();
    /** Times handed out by getDateTime, with when. */
    private static final Map<String, Long> TIMES = new LinkedHashMap<>();

    private TokenRoutes() {
    }

    static void register() {
        PortalServer.route(MAKE, TokenRoutes::makeAccessToken);
        PortalServer.route(CHECK, TokenRoutes::checkAccessToken);
        PortalServer.route(DATE_TIME, TokenRoutes::getDateTime);
        PortalServer.route(EXECUTE, PortalServer::execute);
    }

    static void clear() {
        TOKENS.clear();
        TIMES.clear();
    }

    /** The live token with this value, else null (an expired one is forgotten). */
    public static Token find(String value) {
        if (value == null) {
            return null;
        }
        Token token = TOKENS.get(value);
        if (token != null && !token.live()) {
            TOKENS.remove(value);
            return null;
        }
        return token;
    }

    /** The live token whose md5(token + time), for a time handed out in the last 10 minutes, is this signature. */
    public static Token signed(String signature) {
        if (signature == null) {
            return null;
        }
        long now = PortalServer.now();
        for (Iterator<Long> it = TIMES.values().iterator(); it.hasNext(); ) {
            if (now - it.next() > TIME_VALID_MILLIS) {
                it.remove();
            }
        }
        for (Token token : TOKENS.values()) {
            if (!token.live()) {
                continue;
            }
            for (String time : TIMES.keySet()) {
                if (md5Hex(token.value + time).equals(signature)) {
                    return token;
                }
            }
        }
        return null;
    }

    /**
     * A new guest token. SplashActivity sends the device as form fields (deviceToken, os, model...); IcityRequest's
     * refresh and logout send them as jsonTokens, the logout with the accessToken it gives up.
     */
    static String makeAccessToken(Req req) {
        String deviceToken = req.param("deviceToken");
        String jsonTokens = req.param("jsonTokens");
        if (jsonTokens != null) {
            JSONObject device = JSON.parseObject(jsonTokens);
            deviceToken = device.getString("deviceToken");
            String old = device.getString("accessToken");
            if (old != null) {
                TOKENS.remove(old);
            }
        }
        Token token = new Token(UUID.randomUUID().toString().replace("-", ""), deviceToken,
                PortalServer.now() + EXPIRES_IN * 1000);
        TOKENS.put(token.value, token);

        JSONObject issued = new JSONObject(true);
        issued.put("access_token", token.value);
        issued.put("scope", token.scope);
        issued.put("expires_in", EXPIRES_IN);
        issued.put("device_token", deviceToken);
        JSONArray result = new JSONArray();
        result.add(issued);
        // AccessTokenBean (SplashActivity) reads data.access_token, NewAccessTokenResponse (IcityRequest) result[0].
        JSONObject body = new JSONObject(true);
        body.put("state", "1");
        body.put("message", "ok");
        body.put("data", issued);
        body.put("result", result);
        return PortalServer.json(body);
    }

    static String checkAccessToken(Req req) {
        Token token = find(req.param("access_token"));
        if (token == null) {
            return PortalServer.refuse("access_token invalid");
        }
        JSONObject live = new JSONObject(true);
        live.put("access_token", token.value);
        live.put("scope", token.scope);
        live.put("expires_in", Math.max(0, (token.expiresAt - PortalServer.now()) / 1000));
        JSONArray result = new JSONArray();
        result.add(live);
        return PortalServer.okResult(result);
    }

    /** Plain text yyyyMMddHHmmss, remembered for 10 minutes as a time a signature may use. */
    static String getDateTime(Req req) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        TIMES.remove(time);
        TIMES.put(time, PortalServer.now());
        return time;
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
