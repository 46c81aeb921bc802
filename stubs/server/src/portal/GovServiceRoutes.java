/*
 * Part of the stand-in for the city portal (see PortalServer): the gov services area, that is consultations and
 * complaints, guest-book submissions (consultations, suggestions, complaints), departments and matters, notices and
 * news, evaluations, the user's business, "my documents" and online handling with its materials.
 */
package portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the portal stand-in (see PortalServer): the gov services area. Its data are the keys consults,
 * depts, govMatters, materials, contents, guestbook, evaluations, attachments and businesses of data/govsvc.json;
 * what the app submits is added to them, so the lists show it.
 */
final class GovServiceRoutes {

    private static final String INLCITY = "/icity/c/api.inlcity/";
    private static final String ICITY = "/icity/c/api.icity/";

    private GovServiceRoutes() {
    }

    static void register() {
        // consultations and complaints
        PortalServer.route("/icity/question/hotConsults", req -> consultPage(req, "views"));
        PortalServer.route("/icity/question/newConsults", req -> consultPage(req, "createTime"));
        PortalServer.route("/icity/question/consultDetail", req -> consultDetail(req, req.param("consultId")));
        PortalServer.route("/icity/question/complainDetail", req -> consultDetail(req, req.param("complainId")));
        PortalServer.route("/icity/cust/useful", req -> mark(req, req.param("consultId"), "useful", true));
        PortalServer.route("/icity/cust/delUseful", req -> mark(req, req.param("consultId"), "useful", false));
        PortalServer.route("/icity/cust/useless", req -> mark(req, req.param("consultId"), "useless", true));
        PortalServer.route("/icity/question/useful", req -> mark(req, req.param("complainId"), "useful", true));
        PortalServer.route("/icity/question/delUseful", req -> mark(req, req.param("complainId"), "useful", false));
        PortalServer.route("/icity/question/useless", req -> mark(req, req.param("complainId"), "useless", true));
        PortalServer.route("/icity/consult/{id}/favorite", req -> mark(req, req.param("id"), "favorites", true));
        PortalServer.route("/icity/consult/{id}/cancelFavorite", req -> mark(req, req.param("id"), "favorites", false));
        // departments, matters and the guest book
        PortalServer.route(INLCITY + "getDeptList", GovServiceRoutes::deptList);
        PortalServer.route(INLCITY + "getMattersList", GovServiceRoutes::mattersList);
        PortalServer.route(INLCITY + "iCityAddGuestBook", GovServiceRoutes::addGuestBook);
        PortalServer.route(INLCITY + "iCityGuestBookListByPage", GovServiceRoutes::guestBookList);
        // notices, policies, news
        PortalServer.route(INLCITY + "getContentListByPage", GovServiceRoutes::contentList);
        // evaluations
        PortalServer.route(ICITY + "insertGuideEvaluation", GovServiceRoutes::insertEvaluation);
        PortalServer.route(INLCITY + "getEvaluationList", GovServiceRoutes::evaluationList);
        PortalServer.route(ICITY + "getStarLevelEvaluationByItem", GovServiceRoutes::itemEvaluations);
        // the user's business, documents and online handling
        PortalServer.route(INLCITY + "getBusinessIndexByUser", GovServiceRoutes::businessList);
        PortalServer.route(INLCITY + "getAttachList", GovServiceRoutes::attachList);
        PortalServer.route(INLCITY + "getOnlineAccessory", GovServiceRoutes::onlineAccessory);
        PortalServer.route("/icity/bsp/uploadify", GovServiceRoutes::uploadify);
        PortalServer.route(INLCITY + "addOnlineBusiness", GovServiceRoutes::addOnlineBusiness);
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

    /** The rows of one page (page from 1). */
    private static List<Object> page(List<Object> rows, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        int to = Math.min(rows.size(), from + limit);
        return from >= to ? new ArrayList<>() : new ArrayList<>(rows.subList(from, to));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject time(long millis) {
        JSONObject t = new JSONObject(true);
        t.put("time", millis);
        return t;
    }

    private static String serial(String prefix, int n) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%03d", n);
    }

    /** The state/message/total/data envelope of the api.inlcity lists. */
    private static String rows(List<Object> data, int total) {
        JSONObject body = new JSONObject(true);
        body.put("state", 1);
        body.put("message", "ok");
        body.put("total", total);
        body.put("data", data);
        return PortalServer.json(body);
    }

    private static String done(String message) {
        JSONObject body = new JSONObject(true);
        body.put("state", 1);
        body.put("message", message);
        body.put("total", 1);
        return PortalServer.json(body);
    }

    /** The user a call is made for: the first of these params it sends, else the user signed in on its token. */
    private static String user(Req req, String... names) {
        for (String name : names) {
            if (!empty(req.param(name))) {
                return req.param(name);
            }
        }
        TokenRoutes.Token token = req.token();
        return token == null ? null : token.userId;
    }

    // ---- consultations and complaints

    private static JSONObject consult(String id) {
        for (Object o : table("consults")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Consultations (not complaints), most viewed or newest first; items and hasNextPage as ConsultBean reads. */
    private static String consultPage(Req req, final String order) {
        List<Object> all = new ArrayList<>();
        for (Object o : table("consults")) {
            if ("consults".equals(((JSONObject) o).getString("type"))) {
                all.add(o);
            }
        }
        all.sort(Comparator.comparingLong((Object o) -> ((JSONObject) o).getLongValue(order)).reversed());
        int page = req.intParam("page", 1);
        int limit = req.intParam("limit", 12);
        JSONArray items = new JSONArray();
        for (Object o : page(all, page, limit)) {
            JSONObject c = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"id", "type", "title", "content", "isAnswered", "createTime"}) {
                item.put(key, c.get(key));
            }
            items.add(item);
        }
        JSONObject body = new JSONObject(true);
        body.put("items", items);
        body.put("hasNextPage", page * limit < all.size());
        return PortalServer.json(body);
    }

    /** One thread with the counts, and the caller's own useful and favourite marks. */
    private static String consultDetail(Req req, String id) {
        JSONObject c = id == null ? null : consult(id);
        if (c == null) {
            return PortalServer.error("404", "咨询不存在");
        }
        String who = caller(req);
        JSONObject body = new JSONObject(true);
        for (String key : new String[]{"id", "type", "title", "content", "createTime"}) {
            body.put(key, c.get(key));
        }
        body.put("commentCount", c.getIntValue("commentCount"));
        body.put("answers", c.containsKey("answers") ? c.get("answers") : new JSONArray());
        body.put("usefulCount", c.getIntValue("usefulCount") + marks(c, "useful").size());
        body.put("uselessCount", c.getIntValue("uselessCount") + marks(c, "useless").size());
        body.put("usefulStatus", who != null && marks(c, "useful").contains(who) ? 1 : 0);
        body.put("hasCollectioned", who != null && marks(c, "favorites").contains(who) ? 1 : 0);
        return PortalServer.json(body);
    }

    /** The callers who marked the thread so (useful, useless, favorites); comments elsewhere raise commentCount. */
    private static JSONArray marks(JSONObject c, String name) {
        JSONArray list = c.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            c.put(name, list);
        }
        return list;
    }

    /** Adds or removes the caller's mark; an empty reply is the app's "done". */
    private static String mark(Req req, String id, String marks, boolean on) {
        JSONObject c = id == null ? null : consult(id);
        String who = caller(req);
        if (c == null) {
            return PortalServer.error("404", "咨询不存在");
        }
        if (who == null) {
            return PortalServer.tokenError();
        }
        JSONArray list = marks(c, marks);
        list.remove(who);
        if (on) {
            list.add(who);
        }
        return "";
    }

    /** Marks are kept per caller: its signed-in user, else its access token. */
    private static String caller(Req req) {
        TokenRoutes.Token token = req.token();
        if (token == null) {
            return null;
        }
        return token.userId != null ? token.userId : token.value;
    }

    // ---- departments, matters, guest book

    private static boolean sameRegion(String wanted, String region) {
        return empty(wanted) || region == null || region.startsWith(wanted) || wanted.startsWith(region);
    }

    /** The departments of a region (and of the regions above and below it); DepartBean and SectionBean read organ. */
    private static String deptList(Req req) {
        JSONArray organ = new JSONArray();
        for (Object o : table("depts")) {
            if (sameRegion(req.param("region_code"), ((JSONObject) o).getString("REGION_CODE"))) {
                organ.add(o);
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("code", "1");
        body.put("organ", organ);
        body.put("region", new JSONArray());
        return PortalServer.json(body);
    }

    /** Matters by department (dept_id) or theme (cat theme, title_name), name search and region, paged. */
    private static String mattersList(Req req) {
        String dept = req.param("dept_id");
        String name = req.param("SearchName");
        String theme = "theme".equals(req.param("cat")) ? req.param("title_name") : null;
        List<Object> found = new ArrayList<>();
        for (Object o : table("govMatters")) {
            JSONObject m = (JSONObject) o;
            if ((empty(dept) || dept.equals(m.getString("ORG_CODE")))
                    && (empty(name) || m.getString("NAME").contains(name.trim()))
                    && (empty(theme) || theme.equals(m.getString("THEME")))
                    && ("1".equals(req.param("online")) ? "1".equals(m.getString("IS_ONLINE")) : true)
                    && sameRegion(req.param("region_code"), m.getString("REGION_CODE"))) {
                found.add(m);
            }
        }
        return rows(page(found, req.intParam("page", 1), req.intParam("limit", 10)), found.size());
    }

    /** A consultation (type 2), suggestion (type 10) or complaint (type 3), kept for the user's own lists. */
    private static String addGuestBook(Req req) {
        if (empty(req.param("title")) || empty(req.param("content"))) {
            return PortalServer.refuse("标题和内容不能为空");
        }
        JSONArray book = table("guestbook");
        JSONObject entry = new JSONObject(true);
        entry.put("ID", "g" + (book.size() + 1));
        entry.put("TYPE", req.param("type"));
        entry.put("USER_ID", req.param("user_id"));
        entry.put("USERNAME", req.param("username"));
        entry.put("PHONE", req.param("phone"));
        entry.put("EMAIL", req.param("email"));
        entry.put("TITLE", req.param("title"));
        entry.put("CONTENT", req.param("content"));
        entry.put("REGION_ID", req.param("region_id"));
        entry.put("DEPART_NAME", req.param("depart_name"));
        entry.put("DEPART_ID", req.param("depart_id"));
        entry.put("SXMC", req.param("sxmc"));
        entry.put("SXBM", req.param("sxbm"));
        entry.put("BUSI_ID", req.param("busi_id"));
        entry.put("LY", req.param("ly"));
        entry.put("STATUS", 0);
        entry.put("WRITE_DATE", time(PortalServer.now()));
        entry.put("DEAL_DATE", null);
        entry.put("DEAL_RESULT", null);
        entry.put("REPLAYER", null);
        book.add(entry);
        return done("提交成功");
    }

    /** The user's (uid) entries of one type, newest first. */
    private static String guestBookList(Req req) {
        String uid = user(req, "uid");
        List<Object> found = new ArrayList<>();
        for (Object o : table("guestbook")) {
            JSONObject e = (JSONObject) o;
            if (uid != null && uid.equals(e.getString("USER_ID"))
                    && (empty(req.param("type")) || req.param("type").equals(e.getString("TYPE")))) {
                found.add(0, e);
            }
        }
        return rows(page(found, req.intParam("page", 1), req.intParam("limit", 10)), found.size());
    }

    // ---- contents

    /** A channel's items (cname, or channelname), newest first, searched by key, paged. */
    private static String contentList(Req req) {
        String channel = empty(req.param("cname")) ? req.param("channelname") : req.param("cname");
        String key = req.param("key");
        List<Object> found = new ArrayList<>();
        for (Object o : table("contents")) {
            JSONObject c = (JSONObject) o;
            if ((empty(channel) || channel.equals(c.getString("CNAME")))
                    && (empty(key) || c.getString("NAME").contains(key.trim()))) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("CTIME")).reversed());
        return rows(page(found, req.intParam("page", 1), req.intParam("limit", 10)), found.size());
    }

    // ---- evaluations

    /**
     * One evaluation: of a matter (evaluate_type 3, one star level) or of a finished business (evaluate_type 1),
     * the caller's (ucid, or the user signed in on the token).
     */
    private static String insertEvaluation(Req req) {
        if (empty(req.param("evaluate_content"))) {
            return PortalServer.refuse("评价内容不能为空");
        }
        int star = req.intParam("star_level", 5);
        JSONArray all = table("evaluations");
        JSONObject e = new JSONObject(true);
        e.put("ID", "e" + (all.size() + 1));
        e.put("UCID", user(req, "ucid"));
        e.put("NAME", "");
        e.put("ITEM_ID", req.param("item_id"));
        e.put("APPLY_NAME", req.param("item_name"));
        e.put("SERVICE_ORG_NAME", req.param("dept_name"));
        e.put("SERVICE_ORG_ID", req.param("item_id"));
        e.put("BUSI_ID", req.param("busi_id"));
        e.put("EVALUATE_TYPE", req.param("evaluate_type"));
        e.put("STAR_LEVEL", star);
        e.put("TIME_STAR_LEVEL", "" + star);
        e.put("MAJOR_STAR_LEVEL", "" + star);
        e.put("QUALITY_STAR_LEVEL", "" + star);
        e.put("EVALUATE_CONTENT", req.param("evaluate_content"));
        e.put("CREATOR_DATE", time(PortalServer.now()));
        all.add(e);
        return done("评价成功");
    }

    /** The user's (ucid) evaluations of every kind, newest first, from start, limit rows. */
    private static String evaluationList(Req req) {
        String ucid = user(req, "ucid");
        List<Object> found = new ArrayList<>();
        for (Object o : table("evaluations")) {
            if (ucid != null && ucid.equals(((JSONObject) o).getString("UCID"))) {
                found.add(0, o);
            }
        }
        int start = req.intParam("start", 0);
        int limit = req.intParam("limit", 10);
        return rows(page(found, start / Math.max(1, limit) + 1, limit), found.size());
    }

    /** A matter's evaluations (item_id, when sent) of the types asked for (evaluate_type "1,3"). */
    private static String itemEvaluations(Req req) {
        String types = "," + (empty(req.param("evaluate_type")) ? "1,3" : req.param("evaluate_type")) + ",";
        List<Object> found = new ArrayList<>();
        for (Object o : table("evaluations")) {
            JSONObject e = (JSONObject) o;
            if (types.contains("," + e.getString("EVALUATE_TYPE") + ",")
                    && (empty(req.param("item_id")) || req.param("item_id").equals(e.getString("ITEM_ID")))) {
                found.add(0, e);
            }
        }
        return rows(page(found, req.intParam("page", 1), req.intParam("limit", 10)), found.size());
    }

    // ---- business, documents, online handling

    /** The user's (uid) business, newest first; each row carries the fields of MyBusiness and of ComplaintBean. */
    private static String businessList(Req req) {
        String uid = user(req, "uid");
        List<Object> found = new ArrayList<>();
        for (Object o : table("businesses")) {
            if (uid != null && uid.equals(((JSONObject) o).getString("UCID"))) {
                found.add(0, o);
            }
        }
        return rows(page(found, req.intParam("page", 1), req.intParam("limit", 10)), found.size());
    }

    /** The user's (ucid) documents ("my documents"). */
    private static String attachList(Req req) {
        String ucid = user(req, "ucid");
        List<Object> found = new ArrayList<>();
        for (Object o : table("attachments")) {
            if (ucid != null && ucid.equals(((JSONObject) o).getString("UCID"))) {
                found.add(o);
            }
        }
        return rows(page(found, req.intParam("page", 1), req.intParam("limit", 10)), found.size());
    }

    private static JSONObject matterByCode(String code) {
        for (Object o : table("govMatters")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("ITEM_CODE").equals(code) || m.getString("ITEM_ID").equals(code)) {
                return m;
            }
        }
        return null;
    }

    /** A matter's basic information and the materials its online handling asks for (item_code or item_id). */
    private static String onlineAccessory(Req req) {
        JSONObject m = matterByCode(empty(req.param("item_code")) ? req.param("item_id") : req.param("item_code"));
        if (m == null) {
            return PortalServer.refuse("事项不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("ITEM_ID", m.getString("ITEM_ID"));
        info.put("ITEM_CODE", m.getString("ITEM_CODE"));
        info.put("ITEM_NAME", m.getString("ITEM_NAME"));
        info.put("ORG_CODE", m.getString("ORG_CODE"));
        info.put("ORG_NAME", m.getString("ORG_NAME"));
        info.put("REGION_CODE", m.getString("REGION_CODE"));
        info.put("SUB_TYPE", m.getString("SUB_TYPE"));
        JSONArray materials = PortalServer.data().getJSONObject("materials").getJSONArray(m.getString("ITEM_CODE"));
        JSONObject data = new JSONObject(true);
        data.put("itemBasicInfo", info);
        data.put("materials", materials == null ? new JSONArray() : materials);
        data.put("window", new JSONArray());
        data.put("condition", new JSONArray());
        JSONObject body = new JSONObject(true);
        body.put("state", 1);
        body.put("message", "ok");
        body.put("total", 1);
        body.put("data", data);
        return PortalServer.json(body);
    }

    /**
     * uploadFileToServer: records an uploaded file (its name in the query, "name") and answers its sid and file
     * name (PicBean).
     */
    private static String uploadify(Req req) {
        if (!"uploadFileToServer".equals(req.param("action"))) {
            return PortalServer.error("404", "no such action: " + req.param("action"));
        }
        if (req.token() == null) {
            return PortalServer.tokenError();
        }
        JSONArray files = table("uploads");
        JSONObject file = new JSONObject(true);
        file.put("sid", "up" + (files.size() + 1));
        file.put("ufilename", empty(req.param("name")) ? "file" + (files.size() + 1) : req.param("name"));
        files.add(file);
        return PortalServer.json(file);
    }

    /**
     * Online handling: a new business of the user (ucid) for the matter, with the materials as sent (a JSON list of
     * code and way: upload, document or window). It shows in the user's business list.
     */
    private static String addOnlineBusiness(Req req) {
        String ucid = user(req, "ucid");
        JSONObject m = matterByCode(empty(req.param("item_code")) ? req.param("item_id") : req.param("item_code"));
        if (empty(ucid)) {
            return PortalServer.refuse("未登录");
        }
        if (m == null) {
            return PortalServer.refuse("事项不存在");
        }
        JSONArray sent = JSON.parseArray(empty(req.param("materials")) ? "[]" : req.param("materials"));
        JSONArray wanted = PortalServer.data().getJSONObject("materials").getJSONArray(m.getString("ITEM_CODE"));
        if (wanted != null) {
            for (Object w : wanted) {
                String code = ((JSONObject) w).getString("MATERIAL_CODE");
                boolean given = false;
                for (Object s : sent) {
                    given |= code.equals(((JSONObject) s).getString("code"));
                }
                if (!given) {
                    return PortalServer.refuse("缺少材料：" + ((JSONObject) w).getString("NAME"));
                }
            }
        }
        JSONArray all = table("businesses");
        JSONObject b = new JSONObject(true);
        b.put("UCID", ucid);
        b.put("SBLSH", serial("YL", all.size() + 1));
        b.put("CXMM", String.format("%06d", (all.size() * 7919 + 1234) % 1000000));
        b.put("SBXMMC", m.getString("ITEM_NAME"));
        b.put("SXMC", m.getString("ITEM_NAME"));
        b.put("SXBM", m.getString("ITEM_CODE"));
        b.put("SJDW", m.getString("ORG_NAME"));
        b.put("STATE", "受理");
        b.put("MATERIALS", sent);
        b.put("SBSJ", time(PortalServer.now()));
        all.add(b);
        JSONObject body = new JSONObject(true);
        body.put("state", 1);
        body.put("message", "提交成功");
        body.put("data", b);
        return PortalServer.json(body);
    }
}
