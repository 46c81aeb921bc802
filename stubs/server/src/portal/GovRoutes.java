/*
 * Part of the stand-in for the city portal (see PortalServer): the gov tab's calls (open sites and cities,
 * favourite matters).
 */
package portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the portal stand-in (see PortalServer): what the gov tab (HomeDynamicNewPageFragment), its service
 * tiles and the matter detail (InvestmentDetailActivity) ask for: getWebSite (the regions and cities of the
 * data file's "cities") and addFavorite / delFavorite (each user's favourite matters, kept in "matterFavorites").
 */
public final class GovRoutes {

    static final String INLCITY = "/icity/c/api.inlcity/";

    private GovRoutes() {
    }

    static void register() {
        PortalServer.route(INLCITY + "getWebSite", GovRoutes::webSite);
        PortalServer.route(INLCITY + "addFavorite", GovRoutes::addFavorite);
        PortalServer.route(INLCITY + "delFavorite", GovRoutes::delFavorite);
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
