package stubserver;

import static stubserver.OaFlowApi.userId;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * Stand-in OA list endpoints (received, dispatched, reply, issue, event and notice lists; search;
 * signing; reading; meeting-room bookings). Lists page through OaFlowApi's "oaDocuments" by kind
 * (receipt, dispatch, issue, emergency, meetingNotice, signinNotice) and state: status "0" open with
 * the current handler handlerId, "2" handled, "1" finished; level "superior" | "district";
 * receipts [{id, userId, signed, createTime}] (who must sign; handed out when); toRead / readBy
 * [userId]; replies {userId: replied}.
 * The doing and finished lists and search keep to the documents the user took part in (held, passed
 * on as prevHandlerId, ended the step as finisherId, or named by userId in receipts, opinionList,
 * countersigns, deliveries, feedbacks).
 * A row is {id, fieldList, allCount (first row)}; fieldList gets needSign (and receipt "-1" when
 * unsigned) for the user. Settings: "oaSettings".classifyTodo; bookings: "meetingRooms". The to-do
 * marker counts, for each "services" row with a todoList ("kind/list"), that list's documents.
 */
class OaListApi {

    private static final String BASE = "/tongplatform/business/government-enterprise/affairs/v1/";

    private final StubServer server;

    OaListApi(final StubServer server) {
        this.server = server;
        server.on("POST", BASE + "receipt/show-classfy-todo",
                req -> server.data.getAsJsonObject("oaSettings").get("classifyTodo"));
        for (String list : new String[]{"list", "list-recieve", "list-todo", "list-doing", "list-completed",
                "list-to-read", "list-readed", "wait-reply-list", "reply-list"}) {
            list("receipt", list, null);
        }
        for (String level : new String[]{"superior", "district"}) {
            list("receipt", "list-" + level + "-todo", level);
            list("receipt", "list-" + level + "-doing", level);
            list("receipt", "list-" + level + "-finish", level);
            list("receipt", "list-" + level + "-all", level);
        }
        for (String list : new String[]{"list", "list-todo", "list-doing", "list-completed"}) {
            list("dispatch", list, null);
        }
        for (String list : new String[]{"list-todo", "list-doing", "list-terminate"}) {
            list("issue", list, null);
        }
        for (String list : new String[]{"list-todo", "list-doing", "list-completed", "list-delivery"}) {
            list("emergency", list, null);
        }
        server.on("POST", BASE + "notice/list-meeting-notice", req -> page(req, docs(req, "meetingNotice", (d, u) -> !"false".equals(str(d, "published")))));
        server.on("POST", BASE + "notice/list-signin-notice", req -> page(req, docs(req, "signinNotice", (d, u) -> receipt(d, u) != null)));
        for (String kind : new String[]{"receipt", "dispatch", "issue", "emergency"}) {
            server.on("POST", BASE + "search/" + kind, req -> search(req, kind));
        }
        server.on("GET", BASE + "flow/validate-signin/{id}", this::validateSign);
        for (String sign : new String[]{"flow-sign-in", "issue-signin", "delivery-sign"}) {
            server.on("GET", BASE + "flow/" + sign + "/{id}", this::sign);
        }
        server.on("POST", BASE + "flow/sign-in/{id}", this::sign);
        server.on("POST", BASE + "flow/read", this::read);
        server.on("POST", BASE + "notice/meeting-reserve/{date}", this::reserve);
        server.on("GET", BASE + "index/marker", this::marker);
    }

    /** The user's open counts by service: each service row naming a list (todoList "kind/list") gets its count. */
    private Object marker(StubServer.Req req) {
        JsonArray counts = new JsonArray();
        for (JsonElement e : server.table("services")) {
            String list = str(e.getAsJsonObject(), "todoList");
            if (!list.isEmpty()) {
                JsonObject count = new JsonObject();
                count.add("url", e.getAsJsonObject().get("url"));
                count.addProperty("count", String.valueOf(docs(req, list.split("/")[0], state(list.split("/")[1])).size()));
                counts.add(count);
            }
        }
        return counts;
    }

    /** The field's value as text; "" when it, or the object, is missing or null. */
    static String str(JsonObject doc, String field) {
        JsonElement e = doc == null ? null : doc.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean contains(JsonObject doc, String field, String userId) {
        JsonElement e = doc.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement u : e.getAsJsonArray()) {
                if (userId.equals(u.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user's receipt of the document (who must sign it), or null. */
    static JsonObject receipt(JsonObject doc, String userId) {
        JsonElement e = doc.get("receipts");
        if (e != null && e.isJsonArray()) {
            for (JsonElement r : e.getAsJsonArray()) {
                if (userId.equals(str(r.getAsJsonObject(), "userId"))) {
                    return r.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean unsigned(JsonObject doc, String userId) {
        JsonObject receipt = receipt(doc, userId);
        return receipt != null && !receipt.get("signed").getAsBoolean();
    }

    /** Whether the user took part in the document: holds it, passed it on, ended its step, or is named in its receipts, opinions or flow records. */
    private static boolean tookPart(JsonObject doc, String userId) {
        boolean part = userId.equals(str(doc, "handlerId")) || userId.equals(str(doc, "prevHandlerId"))
                || userId.equals(str(doc, "finisherId"));
        for (String field : new String[]{"receipts", "opinionList", "countersigns", "deliveries", "feedbacks"}) {
            for (JsonElement e : OaFlowApi.rows(doc, field)) {
                part |= userId.equals(str(e.getAsJsonObject(), "userId"));
            }
        }
        return part;
    }

    /** The state a list name stands for. */
    private static BiPredicate<JsonObject, String> state(String list) {
        if (list.endsWith("-todo")) {
            return (d, u) -> "0".equals(str(d, "status")) && u.equals(str(d, "handlerId"));
        }
        if (list.endsWith("-doing")) {
            return (d, u) -> !"1".equals(str(d, "status")) && !u.equals(str(d, "handlerId")) && tookPart(d, u);
        }
        if (list.endsWith("-completed") || list.endsWith("-finish") || list.endsWith("-terminate")) {
            return (d, u) -> "1".equals(str(d, "status")) && tookPart(d, u);
        }
        switch (list) {
            case "list-recieve":
                return (d, u) -> unsigned(d, u);
            case "list-delivery":
                return (d, u) -> receipt(d, u) != null;
            case "list-to-read":
                return (d, u) -> contains(d, "toRead", u);
            case "list-readed":
                return (d, u) -> contains(d, "readBy", u);
            case "wait-reply-list":
            case "reply-list":
                boolean replied = "reply-list".equals(list);
                return (d, u) -> d.has("replies") && d.getAsJsonObject("replies").has(u)
                        && d.getAsJsonObject("replies").get(u).getAsBoolean() == replied;
            default:
                return (d, u) -> true;
        }
    }

    private void list(String kind, String list, String level) {
        BiPredicate<JsonObject, String> state = state(list);
        server.on("POST", BASE + kind + "/" + list, req -> page(req,
                docs(req, kind, (d, u) -> (level == null || level.equals(str(d, "level"))) && state.test(d, u))));
    }

    private List<JsonObject> docs(StubServer.Req req, String kind, BiPredicate<JsonObject, String> keep) {
        List<JsonObject> docs = new ArrayList<>();
        for (JsonElement e : server.table("oaDocuments")) {
            JsonObject doc = e.getAsJsonObject();
            if (kind.equals(str(doc, "kind")) && keep.test(doc, userId(req))) {
                docs.add(doc);
            }
        }
        return docs;
    }

    private static int num(StubServer.Req req, String field, int dflt) {
        String v = req.str(field);
        return v == null ? dflt : Integer.parseInt(v);
    }

    /** One page of the documents as list rows; the first row carries the count of all. */
    private JsonArray page(StubServer.Req req, List<JsonObject> docs) {
        int size = num(req, "pageSize", 10);
        int from = (num(req, "pageNum", 1) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < docs.size() && i < from + size; i++) {
            JsonObject doc = docs.get(i);
            JsonArray fields = doc.getAsJsonArray("fieldList").deepCopy();
            boolean unsigned = unsigned(doc, userId(req));
            fields.add(field("needSign", String.valueOf(unsigned)));
            if (receipt(doc, userId(req)) != null) {
                fields.add(field("receipt", unsigned ? "-1" : "1"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(doc, "id"));
            row.add("fieldList", fields);
            if (i == from) {
                row.addProperty("allCount", docs.size());
            }
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject field(String name, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("fieldName", name);
        field.addProperty("fieldValue", value);
        return field;
    }

    private static String fieldValue(JsonObject doc, String name) {
        for (JsonElement e : doc.getAsJsonArray("fieldList")) {
            if (name.equals(str(e.getAsJsonObject(), "fieldName"))) {
                return str(e.getAsJsonObject(), "fieldValue");
            }
        }
        return "";
    }

    /** Documents of the kind that the user took part in whose title holds the keyword, as search rows. */
    private Object search(StubServer.Req req, String kind) {
        String keyword = req.str("keyword") == null ? "" : req.str("keyword");
        List<JsonObject> found = docs(req, kind, (d, u) -> fieldValue(d, "title").contains(keyword) && tookPart(d, u));
        JsonArray rows = new JsonArray();
        for (JsonElement e : page(req, found)) {
            JsonObject doc = server.row("oaDocuments", "id", str(e.getAsJsonObject(), "id"));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(doc, "id"));
            row.addProperty("title", fieldValue(doc, "title"));
            boolean issue = "issue".equals(kind);
            row.addProperty("fileSource", fieldValue(doc, issue ? "submitDept" : "fileSource"));
            row.addProperty("time", fieldValue(doc, issue ? "submitTime" : "draftDate"));
            row.addProperty("type", str(doc, "type"));
            JsonObject receipt = receipt(doc, userId(req));
            row.addProperty("needSign", unsigned(doc, userId(req)));
            row.addProperty("signId", receipt == null ? "" : str(receipt, "id"));
            rows.add(row);
        }
        return rows;
    }

    /** Whether the user must sign the document first, and the receipt to sign. */
    private Object validateSign(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = server.row("oaDocuments", "id", req.vars.get("id"));
        if (doc == null) {
            throw new StubServer.Fail("公文不存在");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("needSign", unsigned(doc, userId(req)));
        JsonObject receipt = receipt(doc, userId(req));
        answer.addProperty("id", receipt == null ? "" : str(receipt, "id"));
        return answer;
    }

    /** Signs the user's receipt (from the lists, or a notice's 签收 inside its detail). */
    private Object sign(StubServer.Req req) throws StubServer.Fail {
        for (JsonElement e : server.table("oaDocuments")) {
            JsonObject receipt = receipt(e.getAsJsonObject(), userId(req));
            if (receipt != null && req.vars.get("id").equals(str(receipt, "id"))) {
                receipt.addProperty("signed", true);
                return true;
            }
        }
        throw new StubServer.Fail("签收记录不存在");
    }

    /** Marks the document read by the user. */
    private Object read(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = server.row("oaDocuments", "id", req.str("id"));
        if (doc == null || !contains(doc, "toRead", userId(req))) {
            throw new StubServer.Fail("该文件无需阅读");
        }
        JsonArray left = new JsonArray();
        for (JsonElement u : doc.getAsJsonArray("toRead")) {
            if (!userId(req).equals(u.getAsString())) {
                left.add(u);
            }
        }
        doc.add("toRead", left);
        if (!doc.has("readBy")) {
            doc.add("readBy", new JsonArray());
        }
        doc.getAsJsonArray("readBy").add(userId(req));
        return true;
    }

    /** Each meeting room with its bookings of the day (yyyy-MM-dd). */
    private Object reserve(StubServer.Req req) {
        JsonArray rooms = new JsonArray();
        for (JsonElement e : server.table("meetingRooms")) {
            JsonObject room = e.getAsJsonObject();
            JsonArray day = new JsonArray();
            for (JsonElement b : room.getAsJsonArray("bookings")) {
                if (req.vars.get("date").equals(str(b.getAsJsonObject(), "date"))) {
                    day.add(b);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("meetingRoomName", str(room, "meetingRoomName"));
            answer.addProperty("meetingPlace", str(room, "meetingPlace"));
            answer.add("detailList", day);
            rooms.add(answer);
        }
        return rooms;
    }
}
