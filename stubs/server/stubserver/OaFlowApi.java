package stubserver;

import static stubserver.OaListApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

/**
 * Stand-in OA flow endpoints (detail hub and its flow screens). Documents live in "oaDocuments": id,
 * kind (receipt, dispatch, issue, emergency, leave, meetingNotice, signinNotice, transmission,
 * work-report), status ("0" to do, "1" finished, "2" handled), handlerId (the user who handles the
 * current node), fieldList, flowBaseInfo, functionButtonList (each button for whom its "to" names:
 * the handler by default, "sender", "receiver" or "prevHandler"), tabList, opinionList,
 * attachmentList, resourceLinkList, hasModifyTime, drafts ("userId/nodeId" -> {content, opinionId,
 * createTime}). Only the current handler may act. The tab data gives back what the flow steps
 * stored (countersigns, feedbacks -- each row the kept one with showButton --, deliveries,
 * signOpinions, forwardList, receipts). The pages of
 * the flow screens carry the user's common opinions (OpinionApi's "opinions" table) and department.
 */
class OaFlowApi {

    private static final String BASE = "/tongplatform/business/government-enterprise/affairs/v1/";

    private final StubServer server;

    OaFlowApi(final StubServer server) {
        this.server = server;
        for (final String kind : new String[]{"receipt", "dispatch", "work-report", "issue", "emergency", "leave"}) {
            server.on("GET", BASE + kind + "/{id}", req -> detail(req, kind));
            server.on("POST", BASE + kind + "/tab-list", req -> tabs(req, kind));
        }
        server.on("GET", BASE + "emergency/submit-detail/{id}", req -> detail(req, "emergency"));
        server.on("GET", BASE + "notice/meeting-notice/{id}", req -> detail(req, "meetingNotice"));
        server.on("GET", BASE + "notice/signin-notice/{id}", req -> detail(req, "signinNotice"));
        server.on("GET", BASE + "notice/signin-notice/{id}/{otherId}", req -> detail(req, "signinNotice"));
        server.on("POST", BASE + "notice/tab-list", req -> tabs(req, "meetingNotice", "signinNotice"));
        for (String side : new String[]{"receipt", "dispatch"}) {
            server.on("GET", BASE + "document-transmission/" + side + "/{id}", req -> detail(req, "transmission"));
        }
        server.on("POST", BASE + "document-transmission/tab-list", req -> tabs(req, "transmission"));
        server.on("POST", BASE + "flow/cur-node-opinion", req -> {
            JsonObject doc = doc(req.str("id"));
            JsonElement draft = doc.getAsJsonObject("drafts").get(draftKey(req, nodeOf(req, doc)));
            return draft == null ? new JsonObject() : draft;
        });
        server.on("DELETE", BASE + "flow/delete-cur-opinion/{id}", this::deleteDraft);
        server.on("POST", BASE + "flow/save-curnode-opinion", this::saveDraft);
        server.on("POST", BASE + "flow/flow-revoke-page", req -> {
            JsonObject page = new JsonObject();
            page.add("opinionList", myOpinions(req));
            page.add("parentDeptId", req.user.get("deptId"));
            OaFlowBackApi.previousStep(server, req, page);
            return page;
        });
        server.on("POST", BASE + "flow/opinion-approval", req -> finishStep(req, "2"));
        server.on("POST", BASE + "flow/flow-terminate", req -> finishStep(req, "1"));
    }

    static String userId(StubServer.Req req) {
        return req.user.get("userId").getAsString();
    }

    JsonObject doc(String id) throws StubServer.Fail {
        JsonObject doc = id == null ? null : server.row("oaDocuments", "id", id);
        if (doc == null) {
            throw new StubServer.Fail("公文不存在");
        }
        if (!doc.has("drafts")) {
            doc.add("drafts", new JsonObject());
        }
        if (!doc.has("opinionList")) {
            doc.add("opinionList", new JsonArray());
        }
        return doc;
    }

    private JsonObject ofKind(String id, String... kinds) throws StubServer.Fail {
        JsonObject doc = doc(id);
        if (!Arrays.asList(kinds).contains(doc.get("kind").getAsString())) {
            throw new StubServer.Fail("公文不存在");
        }
        return doc;
    }

    static boolean isHandler(JsonObject doc, StubServer.Req req) {
        JsonElement handler = doc.get("handlerId");
        return handler != null && !handler.isJsonNull() && userId(req).equals(handler.getAsString());
    }

    /** The object's array under field, or an empty one (the object stays as it is). */
    static JsonArray rows(JsonObject object, String field) {
        JsonElement e = object.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The user's receipt of the document (who must sign it), or null. */
    private static JsonObject receipt(JsonObject doc, StubServer.Req req) {
        return OaListApi.receipt(doc, userId(req));
    }

    /**
     * Whether the user may use the button: "to" names who gets it -- the current handler (the
     * default), the sender of a transmitted document, a receiving unit that holds it, or who sent
     * the document on (prevHandlerId) while someone else handles it.
     */
    private static boolean offered(JsonObject button, JsonObject doc, StubServer.Req req) {
        String to = str(button, "to");
        String user = userId(req);
        JsonObject receipt = receipt(doc, req);
        return to.equals("sender") ? user.equals(str(doc, "senderId"))
                : to.equals("receiver") ? receipt != null && "received".equals(str(receipt, "status"))
                : to.equals("prevHandler") ? user.equals(str(doc, "prevHandlerId"))
                && !str(doc, "handlerId").isEmpty() && !user.equals(str(doc, "handlerId"))
                : isHandler(doc, req);
    }

    /** The document's detail with what its steps stored; each button only for whom it is offered. */
    private Object detail(StubServer.Req req, String kind) throws StubServer.Fail {
        JsonObject doc = ofKind(req.vars.get("id"), kind);
        String otherId = req.vars.get("otherId");
        if (otherId != null && !otherId.equals(OaFlowBackApi.field(doc, "otherId"))) {
            throw new StubServer.Fail("公文不存在");
        }
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"id", "fieldList", "flowBaseInfo", "tabList", "status", "attachmentList",
                "hasModifyTime", "resourceLinkList"}) {
            detail.add(field, doc.has(field) ? doc.get(field).deepCopy() : null);
        }
        for (JsonElement e : rows(detail, "attachmentList")) {
            // a file of the stand-in (FileApi) is given by its path on this server
            if (str(e.getAsJsonObject(), "filePath").startsWith("/")) {
                e.getAsJsonObject().addProperty("filePath", server.url() + str(e.getAsJsonObject(), "filePath"));
            }
        }
        detail.addProperty("isCreateUser", userId(req).equals(str(doc, "creatorId")) || userId(req).equals(str(doc, "senderId")));
        detail.addProperty("isReceiveUser", receipt(doc, req) != null);
        JsonArray buttons = new JsonArray();
        for (JsonElement e : rows(doc, "functionButtonList")) {
            if (offered(e.getAsJsonObject(), doc, req)) {
                JsonObject button = e.getAsJsonObject().deepCopy();
                button.remove("to");
                buttons.add(button);
            }
        }
        detail.add("functionButtonList", buttons);
        JsonObject answer = new JsonObject();
        answer.add("affairsDetailDTO", detail);
        return answer;
    }

    /** Where a user's draft of a node is kept in the document's drafts. */
    private static String draftKey(StubServer.Req req, String nodeId) {
        return userId(req) + "/" + nodeId;
    }

    /** The node the request names, else the document's current one. */
    private static String nodeOf(StubServer.Req req, JsonObject doc) {
        return req.str("nodeId") == null || req.str("nodeId").isEmpty() ? curNode(doc) : req.str("nodeId");
    }

    /** The node the document's steps are at now ("" without a flow). */
    private static String curNode(JsonObject doc) {
        return doc.has("flowBaseInfo") ? str(doc.getAsJsonObject("flowBaseInfo"), "curNodeId") : "";
    }

    /** The user deletes a draft opinion of theirs, named by its id. */
    private Object deleteDraft(StubServer.Req req) {
        for (JsonElement e : server.table("oaDocuments")) {
            JsonObject drafts = e.getAsJsonObject().getAsJsonObject("drafts");
            for (String key : drafts == null ? new ArrayList<String>() : new ArrayList<>(drafts.keySet())) {
                if (key.startsWith(userId(req) + "/") && req.vars.get("id").equals(str(drafts.getAsJsonObject(key), "opinionId"))) {
                    drafts.remove(key);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The data of the document's tabs: its opinions with the signing opinions and the user's draft
     * of the current node (the user's own, deletable), and what its flow steps stored; to a tab
     * list of the document a tab is added for each set that holds something.
     */
    private Object tabs(StubServer.Req req, String... kinds) throws StubServer.Fail {
        JsonObject doc = ofKind(req.str("strId"), kinds);
        JsonObject answer = new JsonObject();
        JsonArray opinions = doc.getAsJsonArray("opinionList").deepCopy();
        for (JsonElement e : rows(doc, "signOpinions")) {
            opinions.add(opinion(str(e.getAsJsonObject(), "userId"), str(e.getAsJsonObject(), "opinion"),
                    str(e.getAsJsonObject(), "createTime")));
        }
        JsonElement draft = doc.getAsJsonObject("drafts").get(draftKey(req, curNode(doc)));
        if (draft != null) {
            JsonObject mine = opinion(userId(req), str(draft.getAsJsonObject(), "content"), str(draft.getAsJsonObject(), "createTime"));
            mine.add("id", draft.getAsJsonObject().get("opinionId"));
            mine.addProperty("deleteOpinionButton", true);
            opinions.add(mine);
        }
        answer.add("opinionList", opinions);
        JsonArray logs = new JsonArray();
        for (JsonElement e : rows(doc, "countersigns")) {
            JsonObject log = new JsonObject();
            log.addProperty("userName", names(str(e.getAsJsonObject(), "userId")));
            log.addProperty("operateName", "inner".equals(str(e.getAsJsonObject(), "type")) ? "内部会签" : "部门会签");
            log.add("operateTime", e.getAsJsonObject().get("createTime"));
            logs.add(log);
        }
        answer.add("processLogsList", logs);
        JsonArray feedbacks = new JsonArray();
        for (JsonElement e : rows(doc, "feedbacks")) {
            JsonObject feedback = opinion(str(e.getAsJsonObject(), "userId"), str(e.getAsJsonObject(), "remake"),
                    str(e.getAsJsonObject(), "createTime"));
            for (String field : e.getAsJsonObject().keySet()) {
                feedback.add(field, e.getAsJsonObject().get(field));
            }
            feedback.addProperty("showButton", true);
            feedbacks.add(feedback);
        }
        answer.add("feedbackList", feedbacks);
        JsonArray deliveries = new JsonArray();
        for (JsonElement e : rows(doc, "deliveries")) {
            for (String[] sent : new String[][]{{"lordSentId", "主报"}, {"copySentId", "抄报"}}) {
                for (String id : str(e.getAsJsonObject(), sent[0]).split(",")) {
                    if (!id.isEmpty()) {
                        JsonObject delivery = new JsonObject();
                        delivery.addProperty("receiveUserName", names(id));
                        delivery.addProperty("type", sent[1]);
                        delivery.addProperty("statusCode", 2);
                        delivery.add("signTime", e.getAsJsonObject().get("createTime"));
                        deliveries.add(delivery);
                    }
                }
            }
        }
        answer.add("submitReceiptDTO", deliveries);
        JsonArray forwards = new JsonArray();
        for (JsonElement e : rows(doc, "forwardList")) {
            JsonObject forward = new JsonObject();
            forward.add("receiveUserId", e.getAsJsonObject().get("userId"));
            forward.add("receiveUserName", e.getAsJsonObject().get("userName"));
            forward.add("forwardTime", e.getAsJsonObject().get("forwardTime"));
            forwards.add(forward);
        }
        answer.add("forwardList", forwards);
        JsonArray distributed = new JsonArray();
        for (JsonElement e : rows(doc, "receipts")) {
            if (e.getAsJsonObject().has("signed")) {
                JsonObject record = new JsonObject();
                record.addProperty("signUserName", names(str(e.getAsJsonObject(), "userId")));
                record.addProperty("signStatusCode", e.getAsJsonObject().get("signed").getAsBoolean() ? 1 : 2);
                record.add("receiveTime", e.getAsJsonObject().get("createTime"));
                distributed.add(record);
            }
        }
        answer.add("distributeRecordList", distributed);
        answer.add("resourceLinkList", doc.get("resourceLinkList"));
        if (doc.has("tabList")) {
            JsonArray tabs = doc.getAsJsonArray("tabList").deepCopy();
            String[][] sets = {{"opinionList", "意见列表"}, {"processLogsList", "流转日志"}, {"feedbackList", "反馈记录"},
                    {"submitReceiptDTO", "报送签收情况"}, {"forwardList", "转发情况"}, {"distributeRecordList", "分发记录"},
                    {"resourceLinkList", "资源链接"}};
            for (String[] set : sets) {
                if (answer.get(set[0]) != null && answer.get(set[0]).isJsonArray() && answer.getAsJsonArray(set[0]).size() > 0
                        && !tabs.toString().contains("\"" + set[1] + "\"")) {
                    JsonObject tab = new JsonObject();
                    tab.addProperty("name", set[0]);
                    tab.addProperty("nameCn", set[1]);
                    tab.addProperty("visible", true);
                    tabs.add(tab);
                }
            }
            answer.add("tabList", tabs);
        }
        return answer;
    }

    /** An opinion row of a user. */
    private JsonObject opinion(String userId, String content, String createTime) {
        JsonObject opinion = new JsonObject();
        opinion.addProperty("id", UUID.randomUUID().toString());
        opinion.addProperty("content", content);
        opinion.addProperty("userId", userId);
        opinion.addProperty("userName", names(userId));
        opinion.addProperty("createTime", createTime);
        return opinion;
    }

    /** The names of the users of the ids (joined by commas), each id itself when unknown. */
    private String names(String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            JsonObject user = server.row("users", "userId", id);
            names.append(names.length() == 0 ? "" : ",").append(user == null ? id : str(user, "nickname"));
        }
        return names.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Keeps the user's draft opinion of the node (another node's draft stays); answers its id. */
    private Object saveDraft(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = doc(req.str("id"));
        String opinionId = req.str("opinionId");
        if (opinionId == null || opinionId.isEmpty()) {
            opinionId = UUID.randomUUID().toString();
        }
        JsonObject draft = new JsonObject();
        draft.addProperty("content", req.str("opinion"));
        draft.addProperty("opinionId", opinionId);
        draft.addProperty("createTime", req.str("date") == null ? now() : req.str("date"));
        doc.getAsJsonObject("drafts").add(draftKey(req, nodeOf(req, doc)), draft);
        return opinionId;
    }

    JsonArray myOpinions(StubServer.Req req) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : server.table("opinions")) {
            if (userId(req).equals(e.getAsJsonObject().get("userId").getAsString())) {
                mine.add(e);
            }
        }
        return mine;
    }

    /**
     * The current handler ends the step (approval: status "2", finish: "1"): the opinion, if any,
     * joins the document's opinions, the draft goes, the handler is kept as finisherId, and nobody
     * handles the document any more.
     */
    private Object finishStep(StubServer.Req req, String status) throws StubServer.Fail {
        JsonObject doc = doc(req.str("id"));
        if (!isHandler(doc, req)) {
            throw new StubServer.Fail("您不是当前办理人");
        }
        addOpinion(doc, req, req.str("opinion"));
        doc.addProperty("status", status);
        doc.addProperty("finisherId", userId(req));
        doc.add("handlerId", null);
        return true;
    }

    /** The user's opinion, if any, joins the document's opinions; the user's draft of the node goes. */
    static void addOpinion(JsonObject doc, StubServer.Req req, String content) {
        if (content != null && !content.trim().isEmpty()) {
            JsonObject opinion = new JsonObject();
            opinion.addProperty("id", UUID.randomUUID().toString());
            opinion.addProperty("content", content);
            opinion.addProperty("userId", userId(req));
            opinion.addProperty("userName", req.user.get("nickname").getAsString());
            opinion.addProperty("createTime", now());
            doc.getAsJsonArray("opinionList").add(opinion);
        }
        doc.getAsJsonObject("drafts").remove(draftKey(req, curNode(doc)));
    }
}
