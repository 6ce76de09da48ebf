package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Stand-in OA flow endpoints (detail hub and its flow screens). Documents live in "oaDocuments": id,
 * kind (receipt, dispatch), status ("0" to do, "1" finished, "2" handled), handlerId (the user who
 * handles the current node), fieldList, flowBaseInfo, functionButtonList, tabList, opinionList,
 * drafts (userId -> {content, opinionId}). Only the current handler gets the buttons and may act.
 * The pages of the flow screens carry the user's common opinions (OpinionApi's "opinions" table)
 * and department.
 */
class OaFlowApi {

    private static final String A = "/tongplatform/business/government-enterprise/affairs/v1/";

    private final StubServer server;

    OaFlowApi(final StubServer server) {
        this.server = server;
        for (final String kind : new String[]{"receipt", "dispatch", "work-report"}) {
            server.on("GET", A + kind + "/{id}", req -> detail(req, kind));
            server.on("POST", A + kind + "/tab-list", req -> tabs(req, kind));
        }
        server.on("POST", A + "flow/cur-node-opinion", req -> {
            JsonElement draft = doc(req.str("id")).getAsJsonObject("drafts").get(userId(req));
            return draft == null ? new JsonObject() : draft;
        });
        server.on("POST", A + "flow/save-curnode-opinion", this::saveDraft);
        server.on("POST", A + "flow/flow-revoke-page", req -> {
            JsonObject page = new JsonObject();
            page.add("opinionList", myOpinions(req));
            page.add("parentDeptId", req.user.get("deptId"));
            OaFlowBackApi.previousStep(server, req, page);
            return page;
        });
        server.on("POST", A + "flow/opinion-approval", req -> finishStep(req, "2"));
        server.on("POST", A + "flow/flow-terminate", req -> finishStep(req, "1"));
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

    private JsonObject ofKind(String id, String kind) throws StubServer.Fail {
        JsonObject doc = doc(id);
        if (!kind.equals(doc.get("kind").getAsString())) {
            throw new StubServer.Fail("公文不存在");
        }
        return doc;
    }

    static boolean isHandler(JsonObject doc, StubServer.Req req) {
        JsonElement handler = doc.get("handlerId");
        return handler != null && !handler.isJsonNull() && userId(req).equals(handler.getAsString());
    }

    /** The document's detail; the buttons only for its current handler. */
    private Object detail(StubServer.Req req, String kind) throws StubServer.Fail {
        JsonObject doc = ofKind(req.vars.get("id"), kind);
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"id", "fieldList", "flowBaseInfo", "tabList", "status"}) {
            detail.add(field, doc.get(field));
        }
        detail.add("functionButtonList", isHandler(doc, req) ? doc.get("functionButtonList") : new JsonArray());
        JsonObject answer = new JsonObject();
        answer.add("affairsDetailDTO", detail);
        return answer;
    }

    /** The data of the document's tabs: the tabs asked for and the opinions given. */
    private Object tabs(StubServer.Req req, String kind) throws StubServer.Fail {
        JsonObject doc = ofKind(req.str("strId"), kind);
        JsonObject answer = new JsonObject();
        answer.add("tabList", doc.get("tabList"));
        answer.add("opinionList", doc.get("opinionList"));
        return answer;
    }

    /** Keeps the user's draft opinion of the current node; answers its id. */
    private Object saveDraft(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = doc(req.str("id"));
        String opinionId = req.str("opinionId");
        if (opinionId == null || opinionId.isEmpty()) {
            opinionId = UUID.randomUUID().toString();
        }
        JsonObject draft = new JsonObject();
        draft.addProperty("content", req.str("opinion"));
        draft.addProperty("opinionId", opinionId);
        doc.getAsJsonObject("drafts").add(userId(req), draft);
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
     * joins the document's opinions, the draft goes, and nobody handles the document any more.
     */
    private Object finishStep(StubServer.Req req, String status) throws StubServer.Fail {
        JsonObject doc = doc(req.str("id"));
        if (!isHandler(doc, req)) {
            throw new StubServer.Fail("您不是当前办理人");
        }
        addOpinion(doc, req, req.str("opinion"));
        doc.addProperty("status", status);
        doc.add("handlerId", null);
        return true;
    }

    /** The user's opinion, if any, joins the document's opinions; the user's draft goes. */
    static void addOpinion(JsonObject doc, StubServer.Req req, String content) {
        if (content != null && !content.trim().isEmpty()) {
            JsonObject opinion = new JsonObject();
            opinion.addProperty("id", UUID.randomUUID().toString());
            opinion.addProperty("content", content);
            opinion.addProperty("userId", userId(req));
            opinion.addProperty("userName", req.user.get("nickname").getAsString());
            opinion.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            doc.getAsJsonArray("opinionList").add(opinion);
        }
        doc.getAsJsonObject("drafts").remove(userId(req));
    }
}
