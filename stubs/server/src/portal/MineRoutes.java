/*
 * Part of the stand-in for the city portal (see PortalServer): the "my" tab's calls (the user's own records,
 * feedback, apps, the app version).
 */
package portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the portal stand-in (see PortalServer): what the my tab's screens ask for. The user is the one logged
 * in on the caller's token (TokenRoutes.Token.userId, a "users" entry). Its data are the keys of data/mine.json
 * (feedbacks, weather, appVersion, myApps, myHalls) and the keys of other areas it reads: users (the account
 * area), matterFavorites (the gov tab's favourite matters), favorites (the detail screens' favourite news and
 * gov items), comments (the detail screens' comments), halls and lifeApps (the hall area).
 */
final class MineRoutes {

    private static final String INLCITY = "/icity/c/api.inlcity/";

    private MineRoutes() {
    }

    static void register() {
        PortalServer.route("/icity/owc/homeWeather", MineRoutes::weather);
        PortalServer.route("/icity/cust/feedBacks", MineRoutes::feedBacks);
        PortalServer.route("/icity/cust/addFeedBack", MineRoutes::addFeedBack);
        PortalServer.route(INLCITY + "getFavoriteList", MineRoutes::favoriteList);
        PortalServer.route("/icity/cust/hall", MineRoutes::myHalls);
        PortalServer.route("/icity/cust/myGov", req -> favorites(req, "gov"));
        PortalServer.route("/icity/cust/favoriteNews", req -> favorites(req, "news"));
        PortalServer.route("/icity/cust/comments", MineRoutes::myComments);
        PortalServer.route("/icity/app/addAppListNew", MineRoutes::appGroups);
        PortalServer.route("/icity/app/addApp", MineRoutes::addApp);
        PortalServer.route("/icity//app/version", MineRoutes::version);
    }

    // ---- helpers

    private static JSONArray table(String key) {
        JSONArray rows = PortalServer.data().getJSONArray(key);
        if (rows == null) {
            rows = new JSONArray();
            PortalServer.data().put(key, rows);
        }
        return rows;
    }

    /** The user logged in on the caller's token, else null. */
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

    private static String notLoggedIn() {
        return PortalServer.error("401", "请先登录");
    }

    /** One page of items (page from 1) with hasNextPage, as the cust lists' beans read them. */
    private static String items(List<Object> rows, Req req, int defaultLimit) {
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", defaultLimit));
        int from = Math.min(rows.size(), (page - 1) * limit);
        int to = Math.min(rows.size(), from + limit);
        JSONObject body = new JSONObject(true);
        body.put("items", new JSONArray(new ArrayList<>(rows.subList(from, to))));
        body.put("page", page);
        body.put("hasNextPage", to < rows.size());
        return PortalServer.json(body);
    }

    // ---- weather

    /** The weather of the city asked for (WeatherBean: tempRange, weatherType, a drawable name). */
    static String weather(Req req) {
        for (Object o : table("weather")) {
            JSONObject w = (JSONObject) o;
            if (w.getString("city").equals(req.param("city"))) {
                JSONObject body = new JSONObject(true);
                body.put("tempRange", w.getString("tempRange"));
                body.put("weatherType", w.getString("weatherType"));
                return PortalServer.json(body);
            }
        }
        return PortalServer.refuse("暂无该城市天气");
    }

    // ---- feedback

    /**
     * The caller's feedback thread, the user's messages and the replies to them, oldest first; page 1 is the
     * newest page, page 2 the one before it (FeedbackBean).
     */
    static String feedBacks(Req req) {
        JSONObject user = user(req);
        if (user == null) {
            return notLoggedIn();
        }
        List<Object> thread = new ArrayList<>();
        for (Object o : table("feedbacks")) {
            if (user.getString("id").equals(((JSONObject) o).getString("userId"))) {
                thread.add(o);
            }
        }
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 12));
        int to = Math.max(0, thread.size() - (page - 1) * limit);
        int from = Math.max(0, to - limit);
        JSONArray items = new JSONArray();
        for (Object o : thread.subList(from, to)) {
            JSONObject f = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("isManager", f.getBooleanValue("isManager"));
            item.put("imgUrl", f.getString("imgUrl"));
            item.put("nickName", f.getString("nickName"));
            item.put("msg", f.getString("msg"));
            item.put("createTime", f.getLongValue("createTime"));
            items.add(item);
        }
        JSONObject body = new JSONObject(true);
        body.put("items", items);
        body.put("page", page);
        body.put("hasNextPage", from > 0);
        return PortalServer.json(body);
    }

    /** A message (msg) from the caller, added to its thread. */
    static String addFeedBack(Req req) {
        JSONObject user = user(req);
        if (user == null) {
            return notLoggedIn();
        }
        String msg = req.param("msg");
        if (msg == null || msg.trim().isEmpty()) {
            return PortalServer.refuse("反馈内容不能为空");
        }
        JSONObject f = new JSONObject(true);
        f.put("userId", user.getString("id"));
        f.put("isManager", false);
        f.put("imgUrl", user.getString("imgUrl"));
        f.put("nickName", user.getString("nickname"));
        f.put("msg", msg);
        f.put("createTime", PortalServer.now());
        table("feedbacks").add(f);
        return PortalServer.ok(null);
    }

    // ---- favourites

    /** The caller's favourite matters (the gov tab's addFavorite), newest first (WHCollectBean). */
    static String favoriteList(Req req) {
        JSONObject user = user(req);
        if (user == null) {
            return PortalServer.refuse("未登录");
        }
        JSONArray rows = new JSONArray();
        for (Object o : table("matterFavorites")) {
            if (user.getString("id").equals(((JSONObject) o).getString("UCID"))) {
                rows.add(0, o);
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("state", 1);
        body.put("message", "获取成功");
        body.put("total", rows.size());
        body.put("data", rows);
        return PortalServer.json(body);
    }

    /** A field under either of its two spellings (gov items come both ways). */
    private static Object field(JSONObject item, String name, String upper) {
        return item.containsKey(name) ? item.get(name) : item.get(upper);
    }

    /**
     * The caller's favourite news or gov items (the detail screens' favourites: userId, objectType and the item's
     * fields), newest first: news as HomeMsgNewsOfDayBean items, gov items as GovListBean (id, name, orgName).
     */
    static String favorites(Req req, String type) {
        JSONObject user = user(req);
        if (user == null) {
            return notLoggedIn();
        }
        List<Object> rows = new ArrayList<>();
        for (Object o : table("favorites")) {
            JSONObject f = (JSONObject) o;
            if (user.getString("id").equals(f.getString("userId")) && type.equals(f.getString("objectType"))) {
                JSONObject item = new JSONObject(true);
                if ("gov".equals(type)) {
                    item.put("id", field(f, "id", "ID"));
                    item.put("name", field(f, "name", "NAME"));
                    item.put("orgName", field(f, "orgName", "ORG_NAME"));
                } else {
                    item.putAll(f);
                    item.remove("userId");
                    item.remove("objectType");
                    item.remove("objectId");
                    item.remove("favoriteTime");
                }
                rows.add(0, item);
            }
        }
        return items(rows, req, 12);
    }

    // ---- comments

    /**
     * The caller's own comments on any item (the detail screens' "comments"), newest first, each with the title
     * of what it is on and, for a comment on top, its replies (CommentBean).
     */
    static String myComments(Req req) {
        JSONObject user = user(req);
        if (user == null) {
            return notLoggedIn();
        }
        String me = user.getString("id");
        List<Object> rows = new ArrayList<>();
        for (Object o : table("comments")) {
            JSONObject c = (JSONObject) o;
            if (!me.equals(c.getString("userId"))) {
                continue;
            }
            JSONArray replies = new JSONArray();
            for (Object r : table("comments")) {
                if (c.getInteger("id").equals(((JSONObject) r).getInteger("replyTo"))) {
                    replies.add(comment((JSONObject) r, me));
                }
            }
            JSONObject item = comment(c, me);
            item.put("replayCommentsCount", replies.size());
            item.put("replayComments", replies);
            rows.add(0, item);
        }
        return items(rows, req, 12);
    }

    /** A comment as CommentBean reads it, with the caller's like mark. */
    private static JSONObject comment(JSONObject c, String caller) {
        JSONObject item = new JSONObject(true);
        item.putAll(c);
        item.remove("praisedBy");
        item.put("praisedStatus", c.getJSONArray("praisedBy").contains(caller) ? 1 : 0);
        return item;
    }

    // ---- halls

    /** The caller's halls ("myHalls" names the hall area's "halls" by NAME), nearest to lat/lng first (MyHallBean). */
    static String myHalls(Req req) {
        JSONObject user = user(req);
        if (user == null) {
            return notLoggedIn();
        }
        final double lat = Double.parseDouble(req.param("lat"));
        final double lng = Double.parseDouble(req.param("lng"));
        List<Object> rows = new ArrayList<>();
        for (Object m : table("myHalls")) {
            if (!user.getString("id").equals(((JSONObject) m).getString("userId"))) {
                continue;
            }
            for (Object o : table("halls")) {
                if (((JSONObject) o).getString("NAME").equals(((JSONObject) m).getString("name"))) {
                    rows.add(o);
                }
            }
        }
        rows.sort((a, b) -> Double.compare(km(lat, lng, (JSONObject) a), km(lat, lng, (JSONObject) b)));
        return items(rows, req, 12);
    }

    /** Great-circle distance in km to a hall. */
    private static double km(double lat1, double lng1, JSONObject hall) {
        double lat2 = hall.getDoubleValue("LATITUDE");
        double lng2 = hall.getDoubleValue("LONGITUDE");
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- apps

    /** Whose app choice a call is: the logged-in user, else the caller's own token. */
    private static String appOwner(Req req) {
        TokenRoutes.Token token = req.token();
        if (token == null) {
            return null;
        }
        return token.userId != null ? token.userId : token.value;
    }

    /**
     * The city's apps (the life area's "lifeApps"), by group, each marked hasAdded when the caller has added it
     * (AddAppBeanNew list).
     */
    static String appGroups(Req req) {
        JSONArray mine = PortalServer.data().getJSONObject("myApps").getJSONArray(String.valueOf(appOwner(req)));
        JSONArray groups = new JSONArray();
        for (Object o : table("lifeApps")) {
            JSONObject app = (JSONObject) o;
            String city = req.param("cityCode");
            String appCity = app.getString("cityCode");
            if (city != null && appCity != null && !appCity.isEmpty() && !city.equals(appCity)) {
                continue;
            }
            JSONObject group = null;
            for (Object g : groups) {
                if (((JSONObject) g).getString("name").equals(app.getString("group"))) {
                    group = (JSONObject) g;
                }
            }
            if (group == null) {
                group = new JSONObject(true);
                group.put("name", app.getString("group"));
                group.put("type", app.getString("type"));
                group.put("list", new JSONArray());
                groups.add(group);
            }
            JSONObject entity = new JSONObject(true);
            entity.put("appId", app.getIntValue("id"));
            entity.put("hasAdded", mine != null && mine.contains(app.getString("id")) ? 1 : 0);
            entity.put("imgUrl", app.getString("imgUrl"));
            entity.put("appName", app.getString("name"));
            entity.put("type", app.getString("type"));
            group.getJSONArray("list").add(entity);
        }
        return PortalServer.json(groups);
    }

    /** The caller's apps become the ones in appList (ids, comma separated); an empty reply is "done". */
    static String addApp(Req req) {
        String owner = appOwner(req);
        if (owner == null) {
            return PortalServer.tokenError();
        }
        String list = req.param("appList");
        JSONArray ids = new JSONArray();
        if (list != null && !list.trim().isEmpty()) {
            ids.addAll(Arrays.asList(list.trim().split(",")));
        }
        PortalServer.data().getJSONObject("myApps").put(owner, ids);
        return "";
    }

    // ---- version

    /** The newest release of the app (AppUpdate: version, buildNo, url, note). */
    static String version(Req req) {
        return PortalServer.json(PortalServer.data().getJSONObject("appVersion"));
    }
}
