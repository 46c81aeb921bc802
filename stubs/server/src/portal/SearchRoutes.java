/*
 * Part of the stand-in for the city portal (see PortalServer): its searches (hot words, the search by kind, the
 * global search index).
 */
package portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the portal stand-in (see PortalServer): the searches. Each one looks the keyword up in the portal's data
 * (news, lifeApps, parks of the hall area; govMatters, contents, consults of the gov services area; the hot words of
 * data/search.json) and answers in the shape the app's bean for it reads. The search by kind is served under both
 * of the app's bases, /icity (SearchActivity) and /service (SearchNewActivity); /icity/life/search is HallRoutes'.
 */
public final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register() {
        for (String base : new String[]{"/icity", "/service"}) {
            PortalServer.route(base + "/hotSearch/hotWords", SearchRoutes::hotWords);
            PortalServer.route(base + "/home/search", SearchRoutes::homeSearch);
            PortalServer.route(base + "/gov/search", SearchRoutes::govSearch);
            PortalServer.route(base + "/consult/search", SearchRoutes::consultSearch);
        }
        PortalServer.route("/service/life/search", SearchRoutes::lifeSearch);
        PortalServer.route("/icity/c/api.inlcity/getSearchIndex", SearchRoutes::searchIndex);
    }

    /** The hot words of one search type (news, gov, life, consults, park): a bare array of {content}. */
    static String hotWords(Req req) {
        JSONArray words = PortalServer.data().getJSONObject("hotWords").getJSONArray(req.param("type"));
        JSONArray out = new JSONArray();
        if (words != null) {
            for (Object word : words) {
                JSONObject one = new JSONObject(true);
                one.put("content", word);
                out.add(one);
            }
        }
        return PortalServer.json(out);
    }

    /**
     * One result group for the type asked (news, or app for the life apps, shown by name and group): its type, how
     * many rows match the condition, and the first newsCount of them (all of them when newsCount is 0).
     */
    static String homeSearch(Req req) {
        String type = req.param("type");
        String key = req.param("condition");
        List<JSONObject> hits = new ArrayList<>();
        if ("app".equals(type)) {
            for (JSONObject app : match("lifeApps", key, "name", "description")) {
                JSONObject value = new JSONObject(true);
                value.put("id", app.get("id"));
                value.put("appName", app.get("name"));
                value.put("type", app.get("group"));
                value.put("imgUrl", app.get("imgUrl"));
                value.put("code", app.get("module"));
                value.put("isShare", "0");
                value.put("shareUrl", "");
                value.put("gotoUrl", app.get("gotoUrl"));
                hits.add(value);
            }
        } else {
            hits = match("news", key, "title", "content");
        }
        int count = req.intParam("newsCount", 0);
        JSONObject group = new JSONObject(true);
        group.put("type", type);
        group.put("count", hits.size());
        group.put("value", count > 0 && count < hits.size() ? hits.subList(0, count) : hits);
        JSONArray result = new JSONArray();
        result.add(group);
        return PortalServer.okResult(result);
    }

    /** The government items (the matters) whose name or department has the key: a bare array of {id, name, orgName}. */
    static String govSearch(Req req) {
        JSONArray out = new JSONArray();
        for (JSONObject matter : match("govMatters", req.param("key"), "NAME", "ORG_NAME")) {
            JSONObject one = new JSONObject(true);
            one.put("id", matter.get("ID"));
            one.put("name", matter.get("NAME"));
            one.put("orgName", matter.get("ORG_NAME"));
            out.add(one);
        }
        return PortalServer.json(out);
    }

    /** The consultations whose title or text has the key, as the consultation lists give them. */
    static String consultSearch(Req req) {
        JSONArray out = new JSONArray();
        for (JSONObject consult : match("consults", req.param("key"), "title", "content")) {
            JSONObject one = new JSONObject(true);
            for (String name : new String[]{"id", "type", "title", "content", "isAnswered", "createTime"}) {
                one.put(name, consult.get(name));
            }
            out.add(one);
        }
        return PortalServer.json(out);
    }

    /** The parks whose name or address has the key (the /icity one is HallRoutes'). */
    static String lifeSearch(Req req) {
        return HallRoutes.parkSearch(req);
    }

    /**
     * The global search over matters (TYPE "item") and notices (TYPE "content"). With m=group it counts the hits
     * by groupBy (theme or power_type); otherwise it pages the hits (page, limit 10), narrowed to a theme or a
     * power type when one is given.
     */
    static String searchIndex(Req req) {
        List<JSONObject> index = new ArrayList<>();
        for (JSONObject matter : match("govMatters", req.param("key"), "NAME")) {
            JSONObject row = new JSONObject(true);
            row.put("TYPE", "item");
            row.put("TNAME", matter.get("NAME"));
            row.put("TIME", "");
            row.put("ORG_NAME", matter.get("ORG_NAME"));
            row.put("ID", matter.get("ID"));
            row.put("CODE", matter.get("CODE"));
            row.put("theme", matter.get("THEME"));
            row.put("power_type", matter.get("POWER_TYPE"));
            index.add(row);
        }
        for (JSONObject content : match("contents", req.param("key"), "NAME")) {
            JSONObject row = new JSONObject(true);
            row.put("TYPE", "content");
            row.put("TNAME", content.get("NAME"));
            row.put("TIME", content.get("CTIME"));
            row.put("ORG_NAME", content.get("CNAME"));
            row.put("ID", content.get("ID"));
            row.put("CODE", "");
            index.add(row);
        }
        if ("group".equals(req.param("m"))) {
            String by = req.param("groupBy");
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject row : index) {
                String value = row.getString(by);
                if (value != null) {
                    counts.put(value, counts.containsKey(value) ? counts.get(value) + 1 : 1);
                }
            }
            JSONObject data = new JSONObject(true);
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                data.put(e.getKey(), String.valueOf(e.getValue()));
            }
            return PortalServer.ok(data);
        }
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject row : index) {
            if (narrows(req.param("theme"), row.getString("theme"))
                    && narrows(req.param("power_type"), row.getString("power_type"))) {
                row.remove("theme");
                row.remove("power_type");
                hits.add(row);
            }
        }
        int limit = Math.max(1, req.intParam("limit", 10));
        int from = Math.max(0, (req.intParam("page", 1) - 1) * limit);
        JSONObject body = new JSONObject(true);
        body.put("state", "1");
        body.put("message", "查询成功");
        body.put("total", hits.size());
        body.put("data", hits.subList(Math.min(from, hits.size()), Math.min(from + limit, hits.size())));
        return PortalServer.json(body);
    }

    /** The rows of data[list] with the key in one of the fields (every row for an empty key), in data order. */
    static List<JSONObject> match(String list, String key, String... fields) {
        String want = key == null ? "" : key.trim().toLowerCase();
        List<JSONObject> hits = new ArrayList<>();
        JSONArray rows = PortalServer.data().getJSONArray(list);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            for (String field : fields) {
                String value = row.getString(field);
                if (value != null && value.toLowerCase().contains(want)) {
                    hits.add(row);
                    break;
                }
            }
        }
        return hits;
    }

    /** True when no filter is asked (null or empty), or the value is the one asked. */
    private static boolean narrows(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }
}
