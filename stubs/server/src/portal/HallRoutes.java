package portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the portal stand-in (see PortalServer): the hall, life and news area. Halls (hall/list), the life app
 * directory (app/applist), nearby parking (life/parkList, life/search), construction sites (life/buildList,
 * life/buildDetail), news lists (news/list) and news types (news/types), from data/hall.json: "halls", "lifeApps",
 * "parks", "buildSites", "news" and "newsTypes".
 */
public final class HallRoutes {

    private HallRoutes() {
    }

    static void register() {
        PortalServer.route("/icity/hall/list", HallRoutes::hallList);
        PortalServer.route("/icity/app/applist", HallRoutes::appList);
        PortalServer.route("/icity/life/parkList", HallRoutes::parkList);
        PortalServer.route("/icity/life/search", HallRoutes::parkSearch);
        PortalServer.route("/icity/life/buildList", HallRoutes::buildList);
        PortalServer.route("/icity/life/buildDetail", HallRoutes::buildDetail);
        PortalServer.route("/icity/news/list", HallRoutes::newsList);
        PortalServer.route("/icity/news/types", HallRoutes::newsTypes);
    }

    /** The entries of a data.json list whose cityCode lies within the asked city (all of them when none is asked). */
    private static List<JSONObject> inCity(String key, String cityCode) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = PortalServer.data().getJSONArray(key);
        for (int i = 0; i < all.size(); i++) {
            JSONObject item = all.getJSONObject(i);
            String code = item.getString("cityCode");
            if (cityCode == null || cityCode.isEmpty() || (code != null && code.startsWith(cityCode))) {
                found.add(item);
            }
        }
        return found;
    }

    /** A copy without the server's own fields, in the shape the app's bean reads. */
    private static JSONObject shown(JSONObject item, String... hidden) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(item);
        for (String name : hidden) {
            copy.remove(name);
        }
        return copy;
    }

    /** Halls of the city: HallItem (NAME, ADDRESS, LONGITUDE, LATITUDE, TELPHONE, WORK_TIME). */
    static String hallList(Req req) {
        JSONArray halls = new JSONArray();
        for (JSONObject hall : inCity("halls", req.param("cityCode"))) {
            halls.add(shown(hall, "cityCode"));
        }
        return PortalServer.json(halls);
    }

    /**
     * The life apps open in the city (its own, and the ones open everywhere, isLocal 0), by group in the order the
     * groups first appear, each group by sequence: CityGroupBean (name, list of LifeListBean).
     */
    static String appList(Req req) {
        String cityCode = req.param("cityCode");
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        JSONArray apps = PortalServer.data().getJSONArray("lifeApps");
        for (int i = 0; i < apps.size(); i++) {
            JSONObject app = apps.getJSONObject(i);
            String code = app.getString("cityCode");
            if (app.getIntValue("isLocal") == 0 || (cityCode != null && code != null && code.startsWith(cityCode))) {
                List<JSONObject> group = groups.get(app.getString("group"));
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(app.getString("group"), group);
                }
                group.add(app);
            }
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> e : groups.entrySet()) {
            e.getValue().sort(Comparator.comparingInt(a -> Integer.parseInt(a.getString("sequence"))));
            JSONArray list = new JSONArray();
            for (JSONObject app : e.getValue()) {
                list.add(shown(app, "group"));
            }
            JSONObject group = new JSONObject(true);
            group.put("name", e.getKey());
            group.put("list", list);
            result.add(group);
        }
        return PortalServer.json(result);
    }

    /** Parking of the city, nearest to lat/lng first: LifeItemBean. */
    static String parkList(Req req) {
        return nearest(inCity("parks", req.param("cityCode")), req, null);
    }

    /** The same, only the ones whose name or address holds the key. */
    static String parkSearch(Req req) {
        return nearest(inCity("parks", req.param("cityCode")), req, req.param("key"));
    }

    private static String nearest(List<JSONObject> parks, Req req, String key) {
        final double lat = number(req.param("lat"));
        final double lng = number(req.param("lng"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject park : parks) {
            if (key == null || park.getString("name").contains(key) || park.getString("address").contains(key)) {
                found.add(park);
            }
        }
        found.sort(Comparator.comparingDouble(p -> meters(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"))));
        JSONArray result = new JSONArray();
        for (JSONObject park : found) {
            result.add(shown(park, "cityCode"));
        }
        return PortalServer.json(result);
    }

    /** Construction sites of the city, for the map: ConstructionItemBean (id, name, startTime, lat, lng). */
    static String buildList(Req req) {
        JSONArray sites = new JSONArray();
        for (JSONObject site : inCity("buildSites", req.param("cityCode"))) {
            JSONObject item = new JSONObject(true);
            for (String name : new String[]{"id", "name", "startTime", "lat", "lng"}) {
                item.put(name, site.get(name));
            }
            sites.add(item);
        }
        return PortalServer.json(sites);
    }

    /** One site: ConstructionDetailBean; an unknown buildId is an error. */
    static String buildDetail(Req req) {
        JSONArray sites = PortalServer.data().getJSONArray("buildSites");
        for (int i = 0; i < sites.size(); i++) {
            JSONObject site = sites.getJSONObject(i);
            if (site.getString("id").equals(req.param("buildId"))) {
                return PortalServer.json(shown(site, "cityCode", "lat", "lng"));
            }
        }
        return PortalServer.error("404", "工地不存在");
    }

    /**
     * One page of the city's news of a type (daily, picture), top ones first, then newest first:
     * HomeMsgNewsOfDayBean (hasNextPage, items).
     */
    static String newsList(Req req) {
        String type = req.param("type");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject news : inCity("news", req.param("cityCode"))) {
            if (type == null || type.equals(news.getString("type"))) {
                found.add(news);
            }
        }
        found.sort(Comparator.<JSONObject>comparingInt(n -> -n.getIntValue("isTop"))
                .thenComparing(Comparator.<JSONObject>comparingLong(n -> n.getLongValue("createTime")).reversed()));
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 12));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            items.add(shown(found.get(i), "cityCode"));
        }
        JSONObject body = new JSONObject(true);
        body.put("hasNextPage", page * limit < found.size());
        body.put("items", items);
        return PortalServer.json(body);
    }

    /** The news types, with the name each list's tab shows. */
    static String newsTypes(Req req) {
        return PortalServer.json(PortalServer.data().getJSONArray("newsTypes"));
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double meters(double latA, double lngA, double latB, double lngB) {
        double radLatA = Math.toRadians(latA);
        double radLatB = Math.toRadians(latB);
        double a = radLatA - radLatB;
        double b = Math.toRadians(lngA - lngB);
        double s = Math.pow(Math.sin(a / 2), 2) + Math.cos(radLatA) * Math.cos(radLatB) * Math.pow(Math.sin(b / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(s));
    }
}
