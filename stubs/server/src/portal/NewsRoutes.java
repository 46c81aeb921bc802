/*
 * Part of the stand-in for the city portal (see PortalServer): news and gov item details, favourites, comments
 * and share records.
 */
package portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the portal stand-in (see PortalServer): the detail of a news item (data "news") or a gov item (data
 * "matters" or "govMatters", whose fields come as id/name/orgName or ID/NAME/ORG_NAME), the signed-in user's favourites of them
 * ("favorites": userId, objectType, objectId and the item's fields), comments on any item ("comments": id, userId,
 * nickName, imgUrl, objectType, objectId, title, commentImgUrl, gotoUrl, comment, createTime, praiseCount,
 * praisedBy, isDeleted, replyTo) with likes, replies and deletion, and the record of a share (sendMsgAfterShare,
 * kept in "shares"). An item's commentCount goes up with each comment on it.
 */
public final class NewsRoutes {

    private NewsRoutes() {
    }

    static void register() {
        PortalServer.route("/service/news/{id}/newsView", NewsRoutes::newsView);
        PortalServer.route("/service/news/{id}", req -> detail(req, "news"));
        PortalServer.route("/service/gov/govDetail", req -> detail(req, "gov"));
        for (String type : new String[]{"news", "gov"}) {
            PortalServer.route("/service/" + type + "/{id}/favorite", req -> favorite(req, type, true));
            PortalServer.route("/service/" + type + "/{id}/cancelFavorite", req -> favorite(req, type, false));
        }
        PortalServer.route("/icity/{type}/{id}/comments", NewsRoutes::comments);
        PortalServer.route("/icity/cust/comments/{id}/praise", NewsRoutes::praise);
        PortalServer.route("/icity/news/deleteComments", NewsRoutes::deleteComment);
        PortalServer.route("/icity/app/sendMsgAfterShare", NewsRoutes::sendMsgAfterShare);
    }

    private static JSONArray table(String key) {
        JSONArray list = PortalServer.data().getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            PortalServer.data().put(key, list);
        }
        return list;
    }

    /** A field under either of its two spellings (gov items come both ways). */
    private static String field(JSONObject item, String name, String upper) {
        return item.containsKey(name) ? item.getString(name) : item.getString(upper);
    }

    /**
     * The commented or favoured item: a news item ("news"), a gov item ("matters", as the gov search lists them, or
     * "govMatters") or a consultation/complaint ("consults"); null when unknown.
     */
    private static JSONObject item(String type, String id) {
        String[] keys = "gov".equals(type) ? new String[]{"matters", "govMatters"}
                : "consults".equals(type) || "complain".equals(type) ? new String[]{"consults"} : new String[]{"news"};
        for (String key : keys) {
            for (Object o : table(key)) {
                JSONObject item = (JSONObject) o;
                if (id != null && id.equals(field(item, "id", "ID"))) {
                    return item;
                }
            }
        }
        return null;
    }

    private static String title(String type, JSONObject item) {
        return "gov".equals(type) ? field(item, "name", "NAME") : item.getString("title");
    }

    /** The signed-in user of the call, or null. */
    private static String userId(Req req) {
        TokenRoutes.Token token = req.token();
        return token == null ? null : token.userId;
    }

    private static JSONObject favoriteOf(String userId, String type, String id) {
        for (Object o : table("favorites")) {
            JSONObject f = (JSONObject) o;
            if (userId != null && userId.equals(f.getString("userId")) && type.equals(f.getString("objectType"))
                    && id.equals(f.getString("objectId"))) {
                return f;
            }
        }
        return null;
    }

    /** HomeMsgNewsOfDayBean.ItemsEntity of a news item (its header image); an empty one for anything else. */
    static String newsView(Req req) {
        JSONObject news = item("news", req.param("id"));
        JSONObject view = new JSONObject(true);
        if (news == null) {
            return PortalServer.json(view);
        }
        view.putAll(news);
        view.remove("cityCode");
        return PortalServer.json(view);
    }

    /** NewsBean (hasCollect, commentCount, title, source) or GovBean (hasCollect, commentCount, item{name, orgName}). */
    static String detail(Req req, String type) {
        String id = "gov".equals(type) ? req.param("govId") : req.param("id");
        JSONObject item = item(type, id);
        if (item == null) {
            return PortalServer.error("404", "gov".equals(type) ? "事项不存在" : "新闻不存在");
        }
        JSONObject body = new JSONObject(true);
        body.put("hasCollect", favoriteOf(userId(req), type, id) == null ? 0 : 1);
        body.put("commentCount", item.getIntValue("commentCount"));
        if ("gov".equals(type)) {
            JSONObject gov = new JSONObject(true);
            gov.put("name", field(item, "name", "NAME"));
            gov.put("orgName", field(item, "orgName", "ORG_NAME"));
            body.put("item", gov);
        } else {
            body.put("id", item.get("id"));
            body.put("title", item.getString("title"));
            body.put("source", item.getString("source"));
        }
        return PortalServer.json(body);
    }

    /** Adds or removes the signed-in user's favourite; an empty reply is the app's "done". */
    static String favorite(Req req, String type, boolean on) {
        String id = req.param("id");
        JSONObject item = item(type, id);
        String userId = userId(req);
        if (item == null) {
            return PortalServer.error("404", "内容不存在");
        }
        if (userId == null) {
            return PortalServer.error("401", "请先登录");
        }
        JSONObject old = favoriteOf(userId, type, id);
        if (old != null) {
            table("favorites").remove(old);
        }
        if (on) {
            JSONObject f = new JSONObject(true);
            f.putAll(item);
            f.put("userId", userId);
            f.put("objectType", type);
            f.put("objectId", id);
            f.put("favoriteTime", PortalServer.now());
            table("favorites").add(f);
        }
        return "";
    }

    private static JSONObject comment(int id) {
        for (Object o : table("comments")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** GET: one page of an item's comments (CommentBean); POST: a new comment or reply (comment, replyId). */
    static String comments(Req req) {
        String type = req.param("type");
        String id = req.param("id");
        if ("POST".equals(req.method)) {
            return addComment(req, type, id);
        }
        String caller = liker(req);
        List<JSONObject> top = new ArrayList<>();
        for (Object o : table("comments")) {
            JSONObject c = (JSONObject) o;
            if (type.equals(c.getString("objectType")) && id.equals(c.getString("objectId")) && c.get("replyTo") == null) {
                top.add(c);
            }
        }
        top.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 12));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(top.size(), page * limit); i++) {
            JSONObject c = top.get(i);
            JSONArray replies = new JSONArray();
            for (Object o : table("comments")) {
                JSONObject r = (JSONObject) o;
                if (c.getInteger("id").equals(r.getInteger("replyTo"))) {
                    replies.add(shown(r, caller));
                }
            }
            JSONObject item = shown(c, caller);
            item.put("replayCommentsCount", replies.size());
            item.put("replayComments", replies);
            items.add(item);
        }
        JSONObject body = new JSONObject(true);
        body.put("items", items);
        body.put("hasNextPage", page * limit < top.size());
        return PortalServer.json(body);
    }

    /** A comment as CommentBean reads it, with the caller's like mark. */
    private static JSONObject shown(JSONObject c, String caller) {
        JSONObject item = new JSONObject(true);
        item.putAll(c);
        item.remove("praisedBy");
        item.put("praisedStatus", caller != null && c.getJSONArray("praisedBy").contains(caller) ? 1 : 0);
        return item;
    }

    private static String addComment(Req req, String type, String id) {
        String userId = userId(req);
        String text = req.param("comment");
        JSONObject item = item(type, id);
        if (userId == null) {
            return PortalServer.error("401", "请先登录");
        }
        if (item == null) {
            return PortalServer.error("404", "内容不存在");
        }
        if (text == null || text.trim().isEmpty()) {
            return PortalServer.error("400", "评论内容不能为空");
        }
        Integer replyTo = null;
        if (req.param("replyId") != null) {
            JSONObject target = comment(req.intParam("replyId", -1));
            if (target == null) {
                return PortalServer.error("404", "评论不存在");
            }
            // a reply to a reply joins the thread of the comment on top
            replyTo = target.get("replyTo") == null ? target.getInteger("id") : target.getInteger("replyTo");
        }
        JSONObject user = null;
        for (Object o : table("users")) {
            if (userId.equals(((JSONObject) o).getString("id"))) {
                user = (JSONObject) o;
            }
        }
        int next = 1;
        for (Object o : table("comments")) {
            next = Math.max(next, ((JSONObject) o).getIntValue("id") + 1);
        }
        JSONObject c = new JSONObject(true);
        c.put("id", next);
        c.put("userId", userId);
        c.put("nickName", user == null ? userId : user.containsKey("nickname") && !user.getString("nickname").isEmpty()
                ? user.getString("nickname") : user.getString("name"));
        c.put("imgUrl", user == null || user.getString("imgUrl") == null ? "" : user.getString("imgUrl"));
        c.put("objectType", type);
        c.put("objectId", id);
        c.put("title", title(type, item));
        c.put("commentImgUrl", item.getString("imgUrl") == null ? "" : item.getString("imgUrl"));
        c.put("gotoUrl", item.getString("gotoUrl") == null ? "" : item.getString("gotoUrl"));
        c.put("comment", text);
        c.put("createTime", PortalServer.now());
        c.put("praiseCount", 0);
        c.put("praisedBy", new JSONArray());
        c.put("isDeleted", 0);
        c.put("replyTo", replyTo);
        table("comments").add(c);
        item.put("commentCount", item.getIntValue("commentCount") + 1);
        JSONObject data = new JSONObject(true);
        data.put("id", next);
        return PortalServer.ok(data);
    }

    /** Likes are kept per caller: its signed-in user, else its access token. */
    private static String liker(Req req) {
        TokenRoutes.Token token = req.token();
        if (token == null) {
            return null;
        }
        return token.userId != null ? token.userId : token.value;
    }

    /** One like per caller; an empty reply is the app's "done". */
    static String praise(Req req) {
        JSONObject c = comment(req.intParam("id", -1));
        String caller = liker(req);
        if (c == null) {
            return PortalServer.error("404", "评论不存在");
        }
        if (caller == null) {
            return PortalServer.tokenError();
        }
        if (c.getJSONArray("praisedBy").contains(caller)) {
            return PortalServer.error("409", "已经点过赞了");
        }
        c.getJSONArray("praisedBy").add(caller);
        c.put("praiseCount", c.getIntValue("praiseCount") + 1);
        return "";
    }

    /** The author marks a comment (or reply) deleted; it stays in its thread as deleted. */
    static String deleteComment(Req req) {
        JSONObject c = comment(req.intParam("commentId", -1));
        String userId = userId(req);
        if (c == null) {
            return PortalServer.error("404", "评论不存在");
        }
        if (userId == null || !userId.equals(c.getString("userId"))) {
            return PortalServer.error("403", "只能删除自己的评论");
        }
        c.put("isDeleted", 1);
        return PortalServer.ok(null);
    }

    /** Records a share's result: params is the JSON of contentId, shareState, shareType, shareGoal, contentTitle, mobilePhone. */
    static String sendMsgAfterShare(Req req) {
        String params = req.param("params");
        if (params == null) {
            return PortalServer.error("400", "缺少参数");
        }
        JSONObject record = JSON.parseObject(params);
        record.put("userId", userId(req));
        record.put("time", PortalServer.now());
        table("shares").add(record);
        return PortalServer.ok(null);
    }
}
