/*
 * Part of the stand-in for the city portal (see PortalServer): its user accounts (the account area): login,
 * logout and the logged-in user's info.
 */
package portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Part of the portal stand-in (see PortalServer): the portal's users, kept in {@code data()["users"]} (starting
 * users in data/users.json). A user: id, account, phone, password, name, nickname, cardno, usertype ("0" person,
 * "1" legal person), sex, email, address, imgUrl, and its real-name state (isRealName, custName, idCard,
 * checkPhone).
 *
 * Passwords are kept in one form, the lower-case hex MD5 of the plain text ("" for a user who has none yet).
 * The app sends them in three forms, each screen always the same: TokenUtils.encrypt (Base64 of the plain text:
 * password login, re-login, register), Md5Utils (set a password), or plain (reset by phone, modify); each
 * endpoint turns what its screen sends into the kept form. The starting users' passwords: zhangsan zs123456,
 * lisi ls123456, ylnongke qy123456.
 *
 * A login marks the caller's token with the user (Token.userId, scope "user"); logout puts it back to guest.
 */
public final class UserRoutes {

    private UserRoutes() {
    }

    static void register() {
        PortalServer.action("loginAuthport", UserRoutes::loginAuthport);
        PortalServer.action("loginOut", UserRoutes::loginOut);
        PortalServer.action("getUserInfoByToken", UserRoutes::getUserInfoByToken);
    }

    // ---- the user model

    static JSONArray users() {
        return PortalServer.data().getJSONArray("users");
    }

    /** The user with this id, else null. */
    public static JSONObject byId(String id) {
        for (int i = 0; id != null && i < users().size(); i++) {
            if (id.equals(users().getJSONObject(i).getString("id"))) {
                return users().getJSONObject(i);
            }
        }
        return null;
    }

    /** The user whose phone this is, else null. */
    static JSONObject byPhone(String phone) {
        for (int i = 0; phone != null && !phone.isEmpty() && i < users().size(); i++) {
            if (phone.equals(users().getJSONObject(i).getString("phone"))) {
                return users().getJSONObject(i);
            }
        }
        return null;
    }

    /** The user of this type (any type when usertype is empty) whose account or phone is this name, else null. */
    static JSONObject byLoginName(String name, String usertype) {
        for (int i = 0; name != null && !name.isEmpty() && i < users().size(); i++) {
            JSONObject u = users().getJSONObject(i);
            boolean typeFits = usertype == null || usertype.isEmpty() || usertype.equals(u.getString("usertype"));
            if (typeFits && (name.equals(u.getString("account")) || name.equals(u.getString("phone")))) {
                return u;
            }
        }
        return null;
    }

    /** The user logged in on the caller's token, else null. */
    public static JSONObject current(Req req) {
        TokenRoutes.Token token = req.token();
        return token == null ? null : byId(token.userId);
    }

    /** The kept form of a password sent as TokenUtils.encrypt (Base64 of the plain text). */
    static String fromTransport(String sent) {
        if (sent == null) {
            return null;
        }
        try {
            return fromPlain(new String(Base64.getDecoder().decode(sent.trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The kept form of a plain password. */
    static String fromPlain(String plain) {
        return plain == null ? null : TokenRoutes.md5Hex(plain);
    }

    static void logIn(Req req, JSONObject user) {
        TokenRoutes.Token token = req.token();
        token.userId = user.getString("id");
        token.scope = "user";
    }

    /** A user as LoginBean.DataBean reads it (ID a number). */
    static JSONObject loginRow(JSONObject u) {
        boolean legal = "1".equals(u.getString("usertype"));
        JSONObject row = new JSONObject(true);
        row.put("ID", Integer.parseInt(u.getString("id")));
        row.put("ACCOUNT", u.getString("account"));
        row.put("NAME", u.getString("name"));
        row.put("PHONE", u.getString("phone"));
        row.put("CARD_NO", u.getString("cardno"));
        row.put("CARD_TYPE", legal ? u.getString("corptype") : "身份证");
        row.put("SEX", u.getString("sex"));
        row.put("EMAIL", u.getString("email"));
        row.put("ADDRESS", u.getString("address"));
        row.put("IS_PHONEBIND", isEmpty(u.getString("phone")) ? "0" : "1");
        row.put("ORG_NAME", legal ? u.getString("name") : "");
        row.put("ORG_NO", legal ? u.getString("cardno") : "");
        row.put("ORG_BOSS_NAME", legal ? u.getString("operatorname") : "");
        row.put("STATUS", "1");
        row.put("TYPE", u.getString("usertype"));
        return row;
    }

    /** A reply with state, message and, when given, a one-row data list. */
    static String reply(boolean done, String message, JSONObject row) {
        JSONObject body = new JSONObject(true);
        body.put("state", done ? "1" : "0");
        body.put("message", message);
        if (row != null) {
            JSONArray data = new JSONArray();
            data.add(row);
            body.put("total", 1);
            body.put("data", data);
        }
        return PortalServer.json(body);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- login, logout, who is logged in

    /**
     * api.server/execute action=loginAuthport (signed): username (account or phone), password as
     * TokenUtils.encrypt, usertype. Logs the user in on the signing token.
     */
    static String loginAuthport(Req req) {
        JSONObject user = byLoginName(req.param("username"), req.param("usertype"));
        String password = fromTransport(req.param("password"));
        if (user == null || isEmpty(user.getString("password")) || !user.getString("password").equals(password)) {
            return PortalServer.refuse("用户名或密码错误");
        }
        logIn(req, user);
        return reply(true, "登录成功", loginRow(user));
    }

    /** api.server/execute action=loginOut (signed): the token goes back to guest. */
    static String loginOut(Req req) {
        TokenRoutes.Token token = req.token();
        token.userId = null;
        token.scope = "guest";
        return reply(true, "退出成功", null);
    }

    /**
     * api.server/execute action=getUserInfoByToken (signed, user_token the raw token): the logged-in user as
     * UserCacheInfoBean reads it. A guest token gets an empty list, which every caller reads as "not logged in"
     * (it parses to no UserCacheInfoBean).
     */
    static String getUserInfoByToken(Req req) {
        JSONObject u = current(req);
        if (u == null) {
            return "[]";
        }
        JSONObject row = new JSONObject(true);
        row.put("ACCOUNT", u.getString("account"));
        row.put("CARD_NO", u.getString("cardno"));
        row.put("EMAIL", u.getString("email"));
        row.put("ID", u.getString("id"));
        row.put("NAME", u.getString("name"));
        row.put("ORG_NAME", "1".equals(u.getString("usertype")) ? u.getString("name") : "");
        row.put("PHONE", u.getString("phone"));
        row.put("PHOTO_URI", u.getString("imgUrl"));
        row.put("STATUS", "1");
        return reply(true, "获取成功", row);
    }
}
