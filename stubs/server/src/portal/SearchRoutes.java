/*
 * Part of the stand-in for the city portal (see PortalServer): its searches (hot words, the search by kind, the
 * global search index, matters by department or theme, notices by channel).
 */
package portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the portal stand-in (see PortalServer): the searches. Each one looks the keyword up in the data
 * (news, lifeApps, consults, parks, matters, notices of data.json) and answers in the shape the app's bean for it
 * reads.
 * The search by kind is served under both of the app's bases, /icity (SearchActivity) and /service
 * (SearchNewActivity); /icity/life/search is HallRoutes'.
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
        PortalServer.route("/icity/c/api.inlcity/getMattersList", SearchRoutes::mattersList);
        PortalServer.route("/icity/c/api.inlcity/getContentListByPage", SearchRoutes::contentListByPage);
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
        for (JSONObject matter : match("matters", req.param("key"), "name", "orgName")) {
            JSONObject one = new JSONObject(true);
            one.put("id", matter.get("id"));
            one.put("name", matter.get("name"));
            one.put("orgName", matter.get("orgName"));
            out.add(one);
        }
        return PortalServer.json(out);
    }

    static String consultSearch(Req req) {
        return PortalServer.json(match("consults", req.param("key"), "title", "content"));
    }

    static String lifeSearch(Req req) {
        return PortalServer.json(match("parks", req.param("key"), "name", "address"));
    }

    /**
     * The global search over matters (TYPE "item") and notices (TYPE "content"). With m=group it counts the hits
     * by groupBy (theme or power_type); otherwise it pages the hits (page, limit 10), narrowed to a theme or a
     * power type when one is given.
     */
    static String searchIndex(Req req) {
        List<JSONObject> index = new ArrayList<>();
        for (JSONObject matter : match("matters", req.param("key"), "name")) {
            JSONObject row = new JSONObject(true);
            row.put("TYPE", "item");
            row.put("TNAME", matter.get("name"));
            row.put("TIME", matter.get("time"));
            row.put("ORG_NAME", matter.get("orgName"));
            row.put("ID", matter.get("id"));
            row.put("CODE", matter.get("code"));
            row.put("theme", matter.get("theme"));
            row.put("power_type", matter.get("powerType"));
            index.add(row);
        }
        for (JSONObject notice : match("notices", req.param("key"), "name")) {
            JSONObject row = new JSONObject(true);
            row.put("TYPE", "content");
            row.put("TNAME", notice.get("name"));
            row.put("TIME", notice.get("ctime"));
            row.put("ORG_NAME", notice.get("orgName"));
            row.put("ID", notice.get("id"));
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
        return page(req, hits, 10);
    }

    /**
     * Matters by department (cat dept, dept_id) or by theme (cat theme, title_name), whose name has SearchName.
     * Each row carries the names both of the app's beans read (ITEM_ID/ITEM_NAME/SUB_TYPE and ID/NAME/CODE).
     */
    static String mattersList(Req req) {
        String cat = req.param("cat");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject matter : match("matters", req.param("SearchName"), "name")) {
            if ("dept".equals(cat) && !narrows(req.param("dept_id"), matter.getString("deptId"))
                    || "theme".equals(cat) && !narrows(req.param("title_name"), matter.getString("theme"))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("ITEM_ID", matter.get("id"));
            row.put("ITEM_NAME", matter.get("name"));
            row.put("SUB_TYPE", matter.get("subType"));
            row.put("ID", matter.get("id"));
            row.put("NAME", matter.get("name"));
            row.put("CODE", matter.get("code"));
            row.put("ORG_NAME", matter.get("orgName"));
            hits.add(row);
        }
        return page(req, hits, 10);
    }

    /** The notices of one channel (cname) whose name has the key, newest first: {ID, NAME, CTIME} rows. */
    static String contentListByPage(Req req) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject notice : match("notices", req.param("key"), "name")) {
            if (narrows(req.param("cname"), notice.getString("cname"))) {
                JSONObject row = new JSONObject(true);
                row.put("ID", notice.get("id"));
                row.put("NAME", notice.get("name"));
                row.put("CTIME", notice.get("ctime"));
                hits.add(row);
            }
        }
        hits.sort((a, b) -> b.getString("CTIME").compareTo(a.getString("CTIME")));
        return page(req, hits, 10);
    }

    /** The rows of data[list] with the key in one of the fields (every row for an empty key), in data order. */
    static List<JSONObject> match(String list, String key, String... fields) {
        String want = key == null ? "" : key.trim().toLowerCase();
        List<JSONObject> hits = new ArrayList<>();
        for (Object o : PortalServer.data().getJSONArray(list)) {
            JSONObject row = (JSONObject) o;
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

    /** One page (page from 1, limit) of the hits, with their total: {state, message, total, data}. */
    private static String page(Req req, List<JSONObject> hits, int defaultLimit) {
        int limit = Math.max(1, req.intParam("limit", defaultLimit));
        int from = Math.max(0, (req.intParam("page", 1) - 1) * limit);
        JSONObject body = new JSONObject(true);
        body.put("state", "1");
        body.put("message", "查询成功");
        body.put("total", hits.size());
        body.put("data", hits.subList(Math.min(from, hits.size()), Math.min(from + limit, hits.size())));
        return PortalServer.json(body);
    }
}
