/*
 * Part of the stand-in for the city portal (see PortalServer): the message centre and the push token.
 */
package portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the portal stand-in (see PortalServer): the message centre (msg/showVariousMsg, msg/showMsg,
 * msg/setMsgSign) from data/messages.json's "msgTypes" and "messages", and the push token a device registers
 * (updatePushToken), kept in "pushTokens". A message with a userId is that user's own; the others are for
 * everyone. Read marks are kept per reader: the signed-in user, else the device of the access token.
 */
public final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register() {
        PortalServer.route("/icity/msg/showVariousMsg", MessageRoutes::showVariousMsg);
        PortalServer.route("/icity/msg/showMsg", MessageRoutes::showMsg);
        PortalServer.route("/icity/msg/setMsgSign", MessageRoutes::setMsgSign);
        PortalServer.route("/icity/updatePushToken", MessageRoutes::updatePushToken);
    }

    /** Who reads: "user:" + the signed-in user, else "device:" + the token's device; null without a live token. */
    private static String reader(Req req) {
        TokenRoutes.Token token = req.token();
        if (token == null) {
            return null;
        }
        return token.userId != null ? "user:" + token.userId : "device:" + token.deviceToken;
    }

    /** The reader's messages of a type (all types when null), newest first. */
    private static List<JSONObject> messages(Req req, String type) {
        TokenRoutes.Token token = req.token();
        String userId = token == null ? null : token.userId;
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = PortalServer.data().getJSONArray("messages");
        for (int i = 0; i < all.size(); i++) {
            JSONObject m = all.getJSONObject(i);
            String owner = m.getString("userId");
            if ((type == null || type.equals(m.getString("msgType"))) && (owner == null || owner.equals(userId))) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("pushTime")).reversed());
        return found;
    }

    private static boolean read(JSONObject message, String reader) {
        return reader != null && message.getJSONArray("readBy").contains(reader);
    }

    /** NoticeType: each type that has messages, with its newest message and the reader's unread count. */
    static String showVariousMsg(Req req) {
        String reader = reader(req);
        JSONArray result = new JSONArray();
        JSONArray types = PortalServer.data().getJSONArray("msgTypes");
        for (int i = 0; i < types.size(); i++) {
            JSONObject type = types.getJSONObject(i);
            List<JSONObject> list = messages(req, type.getString("type"));
            if (list.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (JSONObject m : list) {
                if (!read(m, reader)) {
                    unread++;
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("type", type.getString("type"));
            row.put("typeName", type.getString("typeName"));
            row.put("msgName", list.get(0).getString("msgName"));
            row.put("pushtime", list.get(0).getLongValue("pushTime"));
            row.put("counts", unread);
            result.add(row);
        }
        return PortalServer.okResult(result);
    }

    /** NoticeSubList: one page (page, limit) of a type's messages, each with the reader's read mark. */
    static String showMsg(Req req) {
        String reader = reader(req);
        List<JSONObject> list = messages(req, req.param("msgType"));
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 10));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            JSONObject m = list.get(i);
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"msgId", "msgName", "pushTime", "open", "expire", "value"}) {
                item.put(key, m.get(key));
            }
            item.put("isRead", read(m, reader) ? 1 : 0);
            items.add(item);
        }
        JSONObject result = new JSONObject(true);
        result.put("items", items);
        result.put("hasNextPage", page * limit < list.size());
        return PortalServer.okResult(result);
    }

    /** Marks a message read for the reader. */
    static String setMsgSign(Req req) {
        String reader = reader(req);
        if (reader == null) {
            return PortalServer.tokenError();
        }
        for (JSONObject m : messages(req, null)) {
            if (m.getString("msgId").equals(req.param("msgId"))) {
                if (!read(m, reader)) {
                    m.getJSONArray("readBy").add(reader);
                }
                return PortalServer.ok(null);
            }
        }
        return PortalServer.error("404", "消息不存在");
    }

    /** Keeps the device's push registration id (one per device), with the user signed in on the token. */
    static String updatePushToken(Req req) {
        String deviceToken = req.param("deviceToken");
        String pushToken = req.param("pushToken");
        if (deviceToken == null || pushToken == null || pushToken.isEmpty()) {
            return PortalServer.error("400", "缺少参数");
        }
        JSONArray tokens = PortalServer.data().getJSONArray("pushTokens");
        if (tokens == null) {
            tokens = new JSONArray();
            PortalServer.data().put("pushTokens", tokens);
        }
        for (int i = tokens.size() - 1; i >= 0; i--) {
            if (deviceToken.equals(tokens.getJSONObject(i).getString("deviceToken"))) {
                tokens.remove(i);
            }
        }
        TokenRoutes.Token token = req.token();
        JSONObject entry = new JSONObject(true);
        entry.put("deviceToken", deviceToken);
        entry.put("pushToken", pushToken);
        entry.put("userId", token == null ? null : token.userId);
        tokens.add(entry);
        return PortalServer.ok(null);
    }
}
