/*
 * Registers handlers that pass an OA document on. Send and distribution processing go through
 * handOn, which sets handlerId to the first chosen user and prevHandlerId to the caller, and adds
 * the caller's opinion. Send also checks that the target is in the current node's next list from
 * "oaFlows", then moves flowBaseInfo's curNodeId and curNodeName. Forward, circulate and remind
 * work on the document's toRead list, where toRead adds no duplicates. Distribute and dispatch
 * call receipts, where each id may match a user or a whole department, and every matching user
 * gets an unsigned receipt. An id that matches nobody throws a Fail, but receipts already added
 * for earlier ids stay in place.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in OA flow endpoints that hand a document on (the detail hub's flow screens): send to the
 * next node, transfer, distribution processing, forward, circulate, remind to read, distribute and
 * dispatch to units, finish an issue (its handler kept as finisherId). Works on
 * OaFlowApi's "oaDocuments"; the flows' nodes are in "oaFlows": flowId, nodes [{nodeId, nodeName,
 * next [nodeId], auditList [{auditType, auditName}], userIds, totalFlag}]. A send or transfer keeps
 * its sender as prevHandlerId (see OaFlowBackApi). Readers go to a
 * document's toRead, receiving units' (or chosen) people get an unsigned receipt (see OaListApi).
 */
class OaFlowSendApi {

    private static final String BASE = "/tongplatform/business/government-enterprise/affairs/v1/";

    private final StubServer server;
    private final OaFlowApi flow;

    OaFlowSendApi(StubServer server, OaFlowApi flow) {
        this.server = server;
        this.flow = flow;
        server.on("POST", BASE + "flow/send-page", this::sendPage);
        server.on("POST", BASE + "flow/flow-send", this::send);
        server.on("POST", BASE + "flow/transfer-to", req -> {
            JsonObject doc = handled(req, req.str("id"));
            doc.addProperty("handlerId", user(req.str("transferUserId")).get("userId").getAsString());
            doc.addProperty("prevHandlerId", OaFlowApi.userId(req));
            OaFlowApi.addOpinion(doc, req, req.str("opinionContent"));
            return true;
        });
        server.on("POST", BASE + "flow/forwarding", req -> {
            JsonObject doc = flow.doc(req.str("id"));
            OaFlowApi.addOpinion(doc, req, req.str("opinionContent"));
            if (!doc.has("forwardList")) {
                doc.add("forwardList", new JsonArray());
            }
            for (String id : ids(req.str("userId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", id);
                row.addProperty("userName", user(id).get("nickname").getAsString());
                row.addProperty("forwardUserId", OaFlowApi.userId(req));
                row.addProperty("forwardTime", OaFlowApi.now());
                doc.getAsJsonArray("forwardList").add(row);
                toRead(doc, id);
            }
            return true;
        });
        server.on("POST", BASE + "flow/circulate", this::circulate);
        server.on("POST", BASE + "flow/remind-to-read-page", req -> {
            JsonObject page = new JsonObject();
            JsonArray users = new JsonArray();
            for (String id : readers(flow.doc(req.str("id")))) {
                users.add(nodeUser(user(id)));
            }
            page.add("nodeUserList", users);
            return page;
        });
        server.on("POST", BASE + "flow/remind-to-read", this::remind);
        server.on("POST", BASE + "flow/distribute", req -> receipts(flow.doc(req.str("id")), req.str("deptId"),
                req.json().get("needFeedBack").getAsInt(), req.str("feedBackDate")));
        server.on("POST", BASE + "flow/do-flow-doc-send-page", this::units);
        server.on("POST", BASE + "flow/do-flow-doc-send", req -> {
            JsonObject doc = flow.doc(req.str("id"));
            int feedback = req.json().get("feedbackSwitch").getAsInt();
            receipts(doc, req.str("lordSentId"), feedback, req.str("feedbackTimeLimit"));
            String copies = req.str("copySentId");
            return copies == null || copies.isEmpty() ? true : receipts(doc, copies, feedback, req.str("feedbackTimeLimit"));
        });
        server.on("POST", BASE + "flow/distribution-processing", req -> {
            JsonObject doc = handled(req, req.str("id"));
            handOn(doc, req, ids(req.str("nextUserId"))[0], req.str("opinion"));
            return true;
        });
        server.on("POST", BASE + "flow/issue-terminate/", req -> {
            JsonObject doc = handled(req, req.str("id"));
            for (String field : new String[]{"session", "frequency", "adopt"}) {
                doc.add(field, req.json().get(field));
            }
            doc.addProperty("status", "1");
            doc.addProperty("finisherId", OaFlowApi.userId(req));
            doc.add("handlerId", null);
            return true;
        });
    }

    /** The document, when the user handles its current node. */
    private JsonObject handled(StubServer.Req req, String id) throws StubServer.Fail {
        JsonObject doc = flow.doc(id);
        if (!OaFlowApi.isHandler(doc, req)) {
            throw new StubServer.Fail("您不是当前办理人");
        }
        return doc;
    }

    private JsonObject user(String id) throws StubServer.Fail {
        JsonObject user = id == null ? null : server.row("users", "userId", id);
        if (user == null) {
            throw new StubServer.Fail("人员不存在");
        }
        return user;
    }

    private static String[] ids(String joined) throws StubServer.Fail {
        if (joined == null || joined.trim().isEmpty()) {
            throw new StubServer.Fail("请选择人员");
        }
        return joined.split(",");
    }

    private static JsonObject nodeUser(JsonObject user) {
        JsonObject dto = new JsonObject();
        dto.add("userId", user.get("userId"));
        dto.add("userName", user.get("nickname"));
        for (String field : new String[]{"gender", "phone", "position"}) {
            dto.add(field, user.get(field));
        }
        return dto;
    }

    /** The document's array under field, made when missing. */
    static JsonArray array(JsonObject doc, String field) {
        if (!doc.has(field) || !doc.get(field).isJsonArray()) {
            doc.add(field, new JsonArray());
        }
        return doc.getAsJsonArray(field);
    }

    private static List<String> readers(JsonObject doc) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(doc, "toRead")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    private static void toRead(JsonObject doc, String userId) {
        if (!readers(doc).contains(userId)) {
            array(doc, "toRead").add(userId);
        }
    }

    private JsonObject node(JsonObject doc, String nodeId) throws StubServer.Fail {
        JsonObject flowRow = server.row("oaFlows", "flowId", doc.getAsJsonObject("flowBaseInfo").get("flowId").getAsString());
        for (JsonElement e : flowRow == null ? new JsonArray() : flowRow.getAsJsonArray("nodes")) {
            if (nodeId.equals(e.getAsJsonObject().get("nodeId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail("流程节点不存在");
    }

    /** The nodes that follow the document's current node, each with its ways of handling and people. */
    private Object sendPage(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = handled(req, req.str("id"));
        JsonArray next = new JsonArray();
        for (JsonElement id : node(doc, req.str("nodeId")).getAsJsonArray("next")) {
            JsonObject node = node(doc, id.getAsString());
            JsonObject dto = new JsonObject();
            dto.add("nextNodeId", node.get("nodeId"));
            dto.add("nextNodeName", node.get("nodeName"));
            dto.add("auditList", node.get("auditList"));
            dto.add("totalFlag", node.get("totalFlag"));
            JsonArray users = new JsonArray();
            for (JsonElement u : node.getAsJsonArray("userIds")) {
                users.add(nodeUser(user(u.getAsString())));
            }
            dto.add("nodeUserList", users);
            next.add(dto);
        }
        JsonObject page = new JsonObject();
        page.add("nextNodedto", next);
        page.add("listOpinion", flow.myOpinions(req));
        return page;
    }

    /** Moves the document to the chosen next node and handler, keeping the sender's opinion. */
    private Object send(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = handled(req, req.str("id"));
        JsonObject info = doc.getAsJsonObject("flowBaseInfo");
        String nextId = req.str("nextNodeId");
        boolean follows = false;
        for (JsonElement id : node(doc, info.get("curNodeId").getAsString()).getAsJsonArray("next")) {
            follows |= id.getAsString().equals(nextId);
        }
        if (!follows) {
            throw new StubServer.Fail("流程节点不存在");
        }
        handOn(doc, req, ids(req.str("nextUserId"))[0], req.str("opinion"));
        info.addProperty("curNodeId", nextId);
        info.add("curNodeName", node(doc, nextId).get("nodeName"));
        return true;
    }

    /** The document goes to the (first) chosen person, with the sender's opinion. */
    private void handOn(JsonObject doc, StubServer.Req req, String userId, String opinion) throws StubServer.Fail {
        doc.addProperty("handlerId", user(userId).get("userId").getAsString());
        doc.addProperty("prevHandlerId", OaFlowApi.userId(req));
        OaFlowApi.addOpinion(doc, req, opinion);
    }

    /** Gives the chosen people, or everyone of the chosen departments, the document to read. */
    private Object circulate(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = flow.doc(req.str("id"));
        for (String id : ids(req.str("circulateUserOrDeptId"))) {
            boolean found = false;
            for (JsonElement e : server.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (id.equals(u.get("userId").getAsString()) || id.equals(u.get("deptId").getAsString())) {
                    toRead(doc, u.get("userId").getAsString());
                    found = true;
                }
            }
            if (!found) {
                throw new StubServer.Fail("传阅对象不存在");
            }
        }
        return true;
    }

    /** Reminds readers who have not read the document yet. */
    private Object remind(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = flow.doc(req.str("id"));
        for (String id : ids(req.str("nextUserId"))) {
            if (!readers(doc).contains(id)) {
                throw new StubServer.Fail("该人员无需提醒");
            }
            array(doc, "reminded").add(id);
        }
        return true;
    }

    /** The units the user's department sends to: itself, then its sub-departments. */
    private Object units(StubServer.Req req) {
        String own = req.user.get("deptId").getAsString();
        JsonArray units = new JsonArray();
        units.add(unit(server.row("departments", "deptId", own)));
        for (JsonElement e : server.table("departments")) {
            if (own.equals(e.getAsJsonObject().get("parentId").getAsString())) {
                units.add(unit(e.getAsJsonObject()));
            }
        }
        return units;
    }

    private static JsonObject unit(JsonObject dept) {
        JsonObject unit = new JsonObject();
        unit.add("deptId", dept.get("deptId"));
        unit.add("deptName", dept.get("deptName"));
        return unit;
    }

    /** Sends the document to the chosen units or people: each person gets a receipt to sign. */
    private Object receipts(JsonObject doc, String chosen, int needFeedBack, String feedBackDate) throws StubServer.Fail {
        for (String id : ids(chosen)) {
            boolean found = false;
            for (JsonElement e : server.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (id.equals(u.get("userId").getAsString()) || id.equals(u.get("deptId").getAsString())) {
                    JsonObject receipt = new JsonObject();
                    receipt.addProperty("id", UUID.randomUUID().toString());
                    receipt.add("userId", u.get("userId"));
                    receipt.addProperty("signed", false);
                    receipt.addProperty("needFeedBack", needFeedBack);
                    receipt.addProperty("feedBackDate", feedBackDate);
                    receipt.addProperty("createTime", OaFlowApi.now());
                    array(doc, "receipts").add(receipt);
                    found = true;
                }
            }
            if (!found) {
                throw new StubServer.Fail("接收对象不存在");
            }
        }
        return true;
    }
}
