/*
 * Part of the stand-in for the city portal (see PortalServer): the gov tab's calls (open sites and cities,
 * the user behind a token, favourite matters).
 */
package portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the portal stand-in (see PortalServer): what the gov tab (HomeDynamicNewPageFragment), its service
 * tiles and the matter detail (InvestmentDetailActivity) ask for: getWebSite (the regions and cities of the
 * data file's "cities"), api.server/execute action getUserInfoByToken (the user of the caller's token), and
 * addFavorite / delFavorite (each user's favourite matters, kept in "matterFavorites").
 */
public final class GovRoutes {

    static final String INLCITY = "/icity/c/api.inlcity/";

    private GovRoutes() {
    }

    static void register() {
        PortalServer.route(INLCITY + "getWebSite", GovRoutes::webSite);
        PortalServer.route(INLCITY + "addFavorite", GovRoutes::addFavorite);
        PortalServer.route(INLCITY + "delFavorite", GovRoutes::delFavorite);
        PortalServer.action("getUserInfoByToken", GovRoutes::userInfoByToken);
    }

    private static JSONArray table(String key) {
        JSONArray rows = PortalServer.data().getJSONArray(key);
        if (rows == null) {
            rows = new JSONArray();
            PortalServer.data().put(key, rows);
        }
        return rows;
    }

    /** The logged-in user of the call's token, else null. */
    private static JSONObject user(Req req) {
        TokenRoutes.Token token = req.token();
        if (token == null || token.userId == null) {
            return null;
        }
        for (Object o : table("users")) {
            if (token.userId.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The open sites: each region with its districts, each district with its towns. */
    static String webSite(Req req) {
        return PortalServer.ok(table("cities"));
    }

    /** The user the caller's token is logged in as; no rows for a guest or an unknown user. */
    static String userInfoByToken(Req req) {
        JSONObject user = user(req);
        JSONArray rows = new JSONArray();
        if (user != null) {
            JSONObject row = new JSONObject(true);
            row.put("ACCOUNT", user.getString("account"));
            row.put("CARD_NO", user.getString("cardno"));
            row.put("EMAIL", user.getString("email"));
            row.put("ID", user.getString("id"));
            row.put("NAME", user.getString("name"));
            row.put("ORG_NAME", user.getString("orgname"));
            row.put("PHONE", user.getString("phone"));
            row.put("PHOTO_URI", user.getString("photo"));
            row.put("STATUS", "1");
            rows.add(row);
        }
        JSONObject body = new JSONObject(true);
        body.put("state", user != null ? "1" : "0");
        body.put("message", user != null ? "获取成功" : "未获取到用户信息");
        body.put("total", rows.size());
        body.put("encrypt", 0);
        body.put("route", "0");
        body.put("zip", 0);
        body.put("data", rows);
        return PortalServer.json(body);
    }

    private static JSONObject favorite(String userId, String itemCode) {
        for (Object o : table("matterFavorites")) {
            JSONObject f = (JSONObject) o;
            if (userId.equals(f.getString("UCID")) && itemCode != null && itemCode.equals(f.getString("SXBM"))) {
                return f;
            }
        }
        return null;
    }

    /** Adds a matter (sxbm code, sxid, sxmc name) to the caller's favourites, once. */
    static String addFavorite(Req req) {
        JSONObject user = user(req);
        if (user == null) {
            return PortalServer.refuse("未登录");
        }
        String userId = user.getString("id");
        if (favorite(userId, req.param("sxbm")) == null) {
            JSONObject time = new JSONObject(true);
            time.put("time", String.valueOf(PortalServer.now()));
            JSONObject f = new JSONObject(true);
            f.put("UCID", userId);
            f.put("SXID", req.param("sxid"));
            f.put("SXBM", req.param("sxbm"));
            f.put("SXMC", req.param("sxmc"));
            f.put("FTIME", time);
            table("matterFavorites").add(f);
        }
        return PortalServer.ok(null);
    }

    /** Removes the matter (itemCode) from the caller's favourites. */
    static String delFavorite(Req req) {
        JSONObject user = user(req);
        if (user == null) {
            return PortalServer.refuse("未登录");
        }
        JSONObject f = favorite(user.getString("id"), req.param("itemCode"));
        if (f == null) {
            return PortalServer.refuse("该事项未收藏");
        }
        table("matterFavorites").remove(f);
        return PortalServer.ok(null);
    }
}
