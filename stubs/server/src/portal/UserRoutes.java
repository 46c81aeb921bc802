/*
 * Part of the stand-in for the city portal (see PortalServer): its user accounts (the account area): login and
 * logout, register, SMS codes, passwords, real-name verification, phone binding and the user's profile.
 */
package portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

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
 *
 * SMS codes: a code sent to a phone lands in that phone's inbox ({@code data()["sms"]}), which a run reads as the
 * phone's owner would, through {@link #lastCode(String)} (the path {@value #SMS_INBOX}{phone}). A code is good for
 * ten minutes and once. Codes asked for with mobilePhone have 4 digits, with phoneNum or by sendMessage 6, as the
 * screens that ask for them check. A token remembers the phone it last asked a code for and the phone whose code
 * it has shown ({@code data()["smsSessions"]}): setting a password by phone needs the latter.
 *
 * Real-name verification checks name, ID card and phone against the records in {@code data()["realNameRecords"]}.
 */
public final class UserRoutes {

    static final String CUST = "/icity/cust/";
    static final String ICITY = "/icity/c/api.icity/";
    static final String SMS_INBOX = "/__sms/";
    static final long CODE_VALID_MILLIS = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    static void register() {
        PortalServer.action("loginAuthport", UserRoutes::loginAuthport);
        PortalServer.action("loginOut", UserRoutes::loginOut);
        PortalServer.action("getUserInfoByToken", UserRoutes::getUserInfoByToken);
        PortalServer.action("sendMessage", UserRoutes::sendMessage);
        PortalServer.action("updOrForgetPwd", UserRoutes::updOrForgetPwd);
        PortalServer.route("/icity/c/api.uiauth/executeAuth", UserRoutes::executeAuth);
        PortalServer.route(ICITY + "generateVerifyCode", UserRoutes::generateVerifyCode);
        PortalServer.route(ICITY + "verifyCode", UserRoutes::verifyCode);
        PortalServer.route(ICITY + "modifyPasswordByPhone", UserRoutes::modifyPasswordByPhone);
        PortalServer.route(CUST + "quicklyLogin", UserRoutes::quicklyLogin);
        PortalServer.route(CUST + "getUserPassword", UserRoutes::getUserPassword);
        PortalServer.route(CUST + "passWordRegister", UserRoutes::passWordRegister);
        PortalServer.route(CUST + "changePassword", UserRoutes::changePassword);
        PortalServer.route(CUST + "accountSecurityInfo", UserRoutes::accountSecurityInfo);
        PortalServer.route(CUST + "bindPhone/{mobile}", UserRoutes::bindPhone);
        PortalServer.route("/icity/realNameAuthent/phoneCheck", UserRoutes::phoneCheck);
        PortalServer.route(CUST + "detail", UserRoutes::detail);
        PortalServer.route(CUST + "updateNickName", UserRoutes::updateNickName);
        PortalServer.route(CUST + "uploadImg", UserRoutes::uploadImg);
        PortalServer.route(SMS_INBOX + "{phone}", UserRoutes::inbox);
    }

    // ---- the user model

    static JSONArray users() {
        return table("users");
    }

    static JSONArray table(String key) {
        JSONArray rows = PortalServer.data().getJSONArray(key);
        if (rows == null) {
            rows = new JSONArray();
            PortalServer.data().put(key, rows);
        }
        return rows;
    }

    /** A new user, added to the users, with the next id, no real name yet, the rest empty. */
    static JSONObject newUser(String account, String phone, String name, String usertype) {
        int last = 10000;
        for (int i = 0; i < users().size(); i++) {
            last = Math.max(last, Integer.parseInt(users().getJSONObject(i).getString("id")));
        }
        JSONObject u = new JSONObject(true);
        u.put("id", String.valueOf(last + 1));
        u.put("account", account);
        u.put("phone", phone);
        u.put("password", "");
        u.put("name", name);
        u.put("nickname", account);
        u.put("cardno", "");
        u.put("usertype", usertype);
        u.put("sex", "");
        u.put("email", "");
        u.put("address", "");
        u.put("imgUrl", "");
        u.put("isRealName", "0");
        u.put("custName", "");
        u.put("idCard", "");
        u.put("checkPhone", "");
        users().add(u);
        return u;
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
     * UserCacheInfoBean reads it. A guest token gets state 0 and no rows, which the callers read as "not logged
     * in" (the my tab: no rows; GovServiceAdapter2: no rows is no user).
     */
    static String getUserInfoByToken(Req req) {
        JSONObject u = current(req);
        if (u == null) {
            JSONObject body = new JSONObject(true);
            body.put("state", "0");
            body.put("message", "未获取到用户信息");
            body.put("total", 0);
            body.put("data", new JSONArray());
            return PortalServer.json(body);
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

    // ---- SMS codes

    /** Sends a code of this many digits to the phone's inbox; the caller's token remembers the phone. */
    static void sendCode(Req req, String phone, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(RANDOM.nextInt(10));
        }
        JSONObject sms = new JSONObject(true);
        sms.put("phone", phone);
        sms.put("code", code.toString());
        sms.put("time", PortalServer.now());
        sms.put("used", false);
        table("sms").add(sms);
        JSONObject session = session(req);
        if (session != null) {
            session.put("phone", phone);
        }
    }

    /** True when this is the phone's last code, sent in the last ten minutes and not used yet; it is used now. */
    static boolean useCode(String phone, String code) {
        JSONObject last = null;
        for (int i = 0; phone != null && i < table("sms").size(); i++) {
            if (phone.equals(table("sms").getJSONObject(i).getString("phone"))) {
                last = table("sms").getJSONObject(i);
            }
        }
        if (last == null || code == null || !code.trim().equals(last.getString("code")) || last.getBooleanValue("used")
                || PortalServer.now() - last.getLongValue("time") > CODE_VALID_MILLIS) {
            return false;
        }
        last.put("used", true);
        return true;
    }

    /** What the caller's token remembers of codes: "phone" asked for, "verified" phone. Null without a token. */
    static JSONObject session(Req req) {
        TokenRoutes.Token token = req.token();
        if (token == null) {
            return null;
        }
        JSONObject sessions = PortalServer.data().getJSONObject("smsSessions");
        if (sessions == null) {
            sessions = new JSONObject();
            PortalServer.data().put("smsSessions", sessions);
        }
        JSONObject session = sessions.getJSONObject(token.value);
        if (session == null) {
            session = new JSONObject();
            sessions.put(token.value, session);
        }
        return session;
    }

    static void verified(Req req, String phone) {
        JSONObject session = session(req);
        if (session != null) {
            session.put("verified", phone);
        }
    }

    /** True when the caller's token has shown this phone's code; that proof is used up. */
    static boolean useVerified(Req req, String phone) {
        JSONObject session = session(req);
        if (session == null || phone == null || !phone.equals(session.getString("verified"))) {
            return false;
        }
        session.remove("verified");
        return true;
    }

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** c/api.icity/generateVerifyCode: mobilePhone (a 4-digit code) or phoneNum (6 digits). */
    static String generateVerifyCode(Req req) {
        String phone = req.param("mobilePhone");
        int digits = 4;
        if (isEmpty(phone)) {
            phone = req.param("phoneNum");
            digits = 6;
        }
        if (!isMobile(phone)) {
            return PortalServer.error("400", "手机号码格式不正确");
        }
        sendCode(req, phone, digits);
        return reply(true, "验证码已发送", null);
    }

    /** api.server/execute action=sendMessage: mobile_telephone gets a 6-digit code. */
    static String sendMessage(Req req) {
        String phone = req.param("mobile_telephone");
        if (!isMobile(phone)) {
            return PortalServer.refuse("手机号码格式不正确");
        }
        sendCode(req, phone, 6);
        return reply(true, "短信已发送", null);
    }

    /** c/api.icity/verifyCode: VerifyCode, the code of the phone the caller's token last asked one for. */
    static String verifyCode(Req req) {
        JSONObject session = session(req);
        String phone = session == null ? null : session.getString("phone");
        if (!useCode(phone, req.param("VerifyCode"))) {
            return reply(false, "验证码错误", null);
        }
        verified(req, phone);
        return reply(true, "验证通过！", null);
    }

    /** The phone's inbox, plain text: the last code sent to it, "" when none. Not an app endpoint. */
    static String inbox(Req req) {
        String code = "";
        for (int i = 0; i < table("sms").size(); i++) {
            if (req.param("phone").equals(table("sms").getJSONObject(i).getString("phone"))) {
                code = table("sms").getJSONObject(i).getString("code");
            }
        }
        return code;
    }

    /** The last code sent to this phone, read from the server's inbox for it (from any class loader). */
    public static String lastCode(String phone) {
        PortalServer.startOnce();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + PortalServer.HOST + SMS_INBOX + phone)
                    .openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(PortalServer.readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("portal stand-in: no inbox for " + phone, e);
        }
    }

    // ---- register, SMS login, passwords

    /**
     * c/api.uiauth/executeAuth action=regOauthUserPort (signed, JSON): account, name, password as TokenUtils.encrypt,
     * phone, vcode (the code sent to the phone), usertype, and cardno (person) or corptype, unitcardno,
     * operatorname, operatorcardno (legal person).
     */
    static String executeAuth(Req req) {
        if (!"regOauthUserPort".equals(req.param("action"))) {
            return PortalServer.refuse("未知的action: " + req.param("action"));
        }
        String account = req.param("account");
        String phone = req.param("phone");
        String password = fromTransport(req.param("password"));
        if (isEmpty(account) || isEmpty(password)) {
            return PortalServer.refuse("账号和密码不能为空");
        }
        if (byLoginName(account, null) != null) {
            return PortalServer.refuse("该账号已被注册");
        }
        if (byPhone(phone) != null) {
            return PortalServer.refuse("该手机号已被注册");
        }
        if (!useCode(phone, req.param("vcode"))) {
            return PortalServer.refuse("验证码错误");
        }
        String usertype = "1".equals(req.param("usertype")) ? "1" : "0";
        JSONObject u = newUser(account, phone, req.param("name"), usertype);
        u.put("password", password);
        if ("1".equals(usertype)) {
            u.put("cardno", req.param("unitcardno"));
            u.put("corptype", req.param("corptype"));
            u.put("operatorname", req.param("operatorname"));
            u.put("operatorcardno", req.param("operatorcardno"));
        } else {
            u.put("cardno", req.param("cardno"));
        }
        return reply(true, "注册成功", null);
    }

    /**
     * cust/quicklyLogin (access_token header): mobile and verifyCode. Logs the phone's user in on the token; a phone
     * with no user gets a new one, with no password yet. The token has then shown the phone's code.
     */
    static String quicklyLogin(Req req) {
        String mobile = req.param("mobile");
        if (req.token() == null || !useCode(mobile, req.param("verifyCode"))) {
            return reply(false, "验证码错误", null);
        }
        JSONObject user = byPhone(mobile);
        if (user == null) {
            user = newUser(mobile, mobile, mobile, "0");
        }
        logIn(req, user);
        verified(req, mobile);
        return reply(true, "登录成功", loginRow(user));
    }

    /** cust/getUserPassword (access_token header): mobile and verifyCode of a user's phone; the token has shown it. */
    static String getUserPassword(Req req) {
        String mobile = req.param("mobile");
        JSONObject user = byPhone(mobile);
        if (user == null) {
            return reply(false, "该手机号未注册", null);
        }
        if (!useCode(mobile, req.param("verifyCode"))) {
            return reply(false, "验证码错误", null);
        }
        verified(req, mobile);
        return reply(true, "验证通过", loginRow(user));
    }

    /**
     * cust/passWordRegister (access_token header): mobile and passWord (Md5Utils), by a token that has shown the
     * phone's code. Sets the password of the phone's user, or registers the phone as a new user with it.
     */
    static String passWordRegister(Req req) {
        String mobile = req.param("mobile");
        String password = req.param("passWord");
        if (isEmpty(password) || !useVerified(req, mobile)) {
            return reply(false, "请先验证手机号", null);
        }
        JSONObject user = byPhone(mobile);
        if (user == null) {
            user = newUser(mobile, mobile, mobile, "0");
        }
        user.put("password", password.toLowerCase());
        return reply(true, "密码设置成功", loginRow(user));
    }

    /** c/api.icity/modifyPasswordByPhone: access_token, phone and password (plain), once the token has verified the phone. */
    static String modifyPasswordByPhone(Req req) {
        String phone = req.param("phone");
        JSONObject user = byPhone(phone);
        if (user == null) {
            return reply(false, "该手机号未注册", null);
        }
        if (isEmpty(req.param("password")) || !useVerified(req, phone)) {
            return reply(false, "请先验证手机号", null);
        }
        user.put("password", fromPlain(req.param("password")));
        return reply(true, "密码修改成功", null);
    }

    /**
     * api.server/execute action=updOrForgetPwd: username (account or phone) of usertype, its phone
     * mobile_telephone, the code vcode sent to it, and userpasswdNew (plain). Answers data.result and data.msg.
     */
    static String updOrForgetPwd(Req req) {
        JSONObject user = byLoginName(req.param("username"), req.param("usertype"));
        String phone = req.param("mobile_telephone");
        String msg = null;
        if (user == null) {
            msg = "用户不存在";
        } else if (phone == null || !phone.equals(user.getString("phone"))) {
            msg = "手机号与账号不匹配";
        } else if (isEmpty(req.param("userpasswdNew"))) {
            msg = "新密码不能为空";
        } else if (!useCode(phone, req.param("vcode"))) {
            msg = "验证码错误";
        }
        JSONObject data = new JSONObject(true);
        if (msg == null) {
            user.put("password", fromPlain(req.param("userpasswdNew")));
            data.put("result", "true");
            data.put("msg", "密码修改成功");
        } else {
            data.put("result", "false");
            data.put("msg", msg);
        }
        return PortalServer.ok(data);
    }

    /**
     * cust/changePassword (access_token header): the logged-in user's oldPassWord and newPassWord (Md5Utils); the
     * old one may be empty only while the user has none.
     */
    static String changePassword(Req req) {
        JSONObject user = current(req);
        if (user == null) {
            return reply(false, "请先登录", null);
        }
        String old = req.param("oldPassWord") == null ? "" : req.param("oldPassWord").toLowerCase();
        if (!old.equals(user.getString("password"))) {
            return reply(false, "原密码错误", null);
        }
        if (isEmpty(req.param("newPassWord"))) {
            return reply(false, "新密码不能为空", null);
        }
        user.put("password", req.param("newPassWord").toLowerCase());
        return reply(true, "密码设置成功", null);
    }

    // ---- account security: real name, phone

    /** cust/accountSecurityInfo (access_token header): the logged-in user's real-name, phone and password state. */
    static String accountSecurityInfo(Req req) {
        JSONObject u = current(req);
        JSONObject body = new JSONObject(true);
        if (u == null) {
            body.put("state", "0");
            body.put("message", "请先登录");
            body.put("error", "请先登录");
            return PortalServer.json(body);
        }
        JSONObject r = new JSONObject(true);
        r.put("isRealName", u.getString("isRealName"));
        r.put("custName", u.getString("custName"));
        r.put("idCard", u.getString("idCard"));
        r.put("checkPhone", u.getString("checkPhone"));
        r.put("custId", u.getString("id"));
        r.put("mobilePhone", u.getString("phone"));
        r.put("isPassWord", isEmpty(u.getString("password")) ? "0" : "1");
        JSONArray result = new JSONArray();
        result.add(r);
        return PortalServer.okResult(result);
    }

    /**
     * realNameAuthent/phoneCheck (access_token header): realName, idCard and mobile of the logged-in user, checked
     * against the real-name records; a match makes the user real-name verified.
     */
    static String phoneCheck(Req req) {
        JSONObject u = current(req);
        if (u == null) {
            return PortalServer.refuse("请先登录");
        }
        String name = req.param("realName");
        String idCard = req.param("idCard");
        String mobile = req.param("mobile");
        for (int i = 0; i < table("realNameRecords").size(); i++) {
            JSONObject record = table("realNameRecords").getJSONObject(i);
            if (record.getString("realName").equals(name) && record.getString("idCard").equalsIgnoreCase(idCard)
                    && record.getString("mobile").equals(mobile)) {
                u.put("isRealName", "1");
                u.put("custName", name);
                u.put("idCard", record.getString("idCard"));
                u.put("checkPhone", mobile);
                return reply(true, "实名认证成功", null);
            }
        }
        return PortalServer.refuse("姓名、身份证号与手机号不一致，实名认证未通过");
    }

    /** cust/bindPhone/{mobile} (access_token header): verifyCode sent to the phone; binds it to the logged-in user. */
    static String bindPhone(Req req) {
        JSONObject u = current(req);
        String mobile = req.param("mobile");
        if (u == null) {
            return PortalServer.error("401", "请先登录");
        }
        JSONObject owner = byPhone(mobile);
        if (owner != null && owner != u) {
            return PortalServer.error("400", "该手机号已绑定其他账号");
        }
        if (!useCode(mobile, req.param("verifyCode"))) {
            return PortalServer.error("400", "验证码错误");
        }
        u.put("phone", mobile);
        return reply(true, "绑定成功", null);
    }

    // ---- profile

    /** cust/detail (access_token header): the logged-in user's profile, as UserInfoBean reads it. */
    static String detail(Req req) {
        JSONObject u = current(req);
        if (u == null) {
            return PortalServer.error("401", "请先登录");
        }
        JSONObject d = new JSONObject(true);
        d.put("id", u.getString("id"));
        d.put("account", u.getString("account"));
        d.put("nickName", u.getString("nickname"));
        d.put("imgUrl", u.getString("imgUrl"));
        d.put("sex", u.getString("sex"));
        d.put("phone", u.getString("phone"));
        return PortalServer.json(d);
    }

    /** cust/updateNickName (access_token header): nickName of the logged-in user. */
    static String updateNickName(Req req) {
        JSONObject u = current(req);
        if (u == null) {
            return PortalServer.error("401", "请先登录");
        }
        String nickName = req.param("nickName");
        if (isEmpty(nickName) || nickName.trim().isEmpty()) {
            return PortalServer.error("400", "昵称不能为空");
        }
        u.put("nickname", nickName.trim());
        return reply(true, "保存成功", null);
    }

    /**
     * cust/uploadImg (access_token header, multipart with one file): the logged-in user's avatar. The file is kept
     * (data "avatars", Base64 by its path) and its path becomes the user's imgUrl.
     */
    static String uploadImg(Req req) {
        JSONObject u = current(req);
        if (u == null) {
            return PortalServer.error("401", "请先登录");
        }
        byte[] file = filePart(req);
        if (file == null || file.length == 0) {
            return PortalServer.error("400", "没有上传文件");
        }
        String imgUrl = "/upload/head/" + u.getString("id") + "_" + PortalServer.now() + ".png";
        JSONObject avatars = PortalServer.data().getJSONObject("avatars");
        if (avatars == null) {
            avatars = new JSONObject();
            PortalServer.data().put("avatars", avatars);
        }
        avatars.put(imgUrl, Base64.getEncoder().encodeToString(file));
        u.put("imgUrl", imgUrl);
        JSONObject data = new JSONObject(true);
        data.put("imgUrl", imgUrl);
        return PortalServer.ok(data);
    }

    /** An uploaded avatar's bytes, asked for as "/icity" + its imgUrl; null for any other path. */
    static byte[] avatar(String path) {
        JSONObject avatars = PortalServer.data().getJSONObject("avatars");
        String file = avatars == null || !path.startsWith("/icity/") ? null : avatars.getString(path.substring("/icity".length()));
        return file == null ? null : Base64.getDecoder().decode(file);
    }

    /** The bytes of the first part of a multipart body that has a filename, else null. */
    static byte[] filePart(Req req) {
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("\r\n--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        // ISO-8859-1 keeps one char per byte, so text offsets are byte offsets
        String text = new String(req.body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        int end = start < 0 ? -1 : text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (end < 0) {
            return null;
        }
        byte[] part = new byte[end - start - 4];
        System.arraycopy(req.body, start + 4, part, 0, part.length);
        return part;
    }
}
