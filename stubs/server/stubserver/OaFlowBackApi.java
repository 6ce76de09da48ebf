/*
 * Registers handlers on the StubServer, under BASE, for steps that move OA documents back or
 * aside, all acting on rows from OaFlowApi.doc and the server's tables. Most changing routes first
 * call handled, which throws a Fail unless OaFlowApi.isHandler accepts the caller. Take-back
 * checks prevHandlerId instead; transmission routes check kind "transmission", and the sender's
 * actions also check senderId. Take-back and send-back swap handlerId and prevHandlerId, so after
 * a send-back the user who sent it back can take it back again. saveNumber replaces the document's
 * earlier row in "serialNumbers", and writeNumber mirrors the symbol into the dispatchNumber
 * field, which the DELETE route takes out again. Work-report routes set status and handlerId from
 * creatorId or the leaderUnid field.
 */
package stubserver;

import static stubserver.OaFlowApi.userId;
import static stubserver.OaFlowSendApi.array;
import static stubserver.OaListApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeSet;
import java.util.UUID;

/**
 * Stand-in OA flow endpoints of the steps that go back or aside: take back, send back / revoke,
 * countersign, send to organizer, feedback, report notification, signing opinion, cancel leave,
 * document transmission (send back, take back, reissue) and document numbers. They act on
 * OaFlowApi's "oaDocuments": prevHandlerId is who sent the document to its handler; a transmitted
 * document (kind "transmission", sender senderId) has receipts [{receiptId, deptId, deptName,
 * userId, status received|back|takenBack, reason}]; countersigns, feedbacks, deliveries and
 * removeLeave keep what was sent (a feedback under its own id, with its remark as content and the
 * sender's userName and deptName). Kinds flow, leave and transmission show in no list. Flows to hand
 * on to: "oaInitFlows"; numbers given: "serialNumbers" (a saved one is also the document's field
 * dispatchNumber). A work report (kind work-report, whose detail
 * OaFlowApi serves) goes from its creator (creatorId) to the leader in its field leaderUnid: status
 * "draft" | "reported" | "sentBack"; evaluation {id, content}; forwardedTo [userId].
 */
class OaFlowBackApi {

    private static final String BASE = "/tongplatform/business/government-enterprise/affairs/v1/";

    private final StubServer server;
    private final OaFlowApi flow;

    OaFlowBackApi(final StubServer server, final OaFlowApi flow) {
        this.server = server;
        this.flow = flow;
        server.on("POST", BASE + "flow/take-back-page", this::takeBackPage);
        server.on("POST", BASE + "flow/take-back", this::takeBack);
        server.on("POST", BASE + "flow/flow-revoke", this::sendBack);
        server.on("POST", BASE + "flow/flow-send-back", this::sendBack);
        server.on("POST", BASE + "flow/send-back-page", this::sendBackPage);
        server.on("POST", BASE + "flow/would-data-dept-info", req -> countersignPage(req, false));
        server.on("POST", BASE + "flow/inner-would", req -> countersignPage(req, true));
        server.on("POST", BASE + "flow/would-dept-data", req -> countersign(req, "dept"));
        server.on("POST", BASE + "flow/inner-would-data", req -> countersign(req, "inner"));
        server.on("POST", BASE + "flow/do-init-flow-page", req -> {
            JsonObject page = new JsonObject();
            page.add("itemList", server.table("oaInitFlows"));
            return page;
        });
        server.on("POST", BASE + "flow/do-init-flow", this::initFlow);
        server.on("GET", BASE + "flow/dispatch-feed-back-page/{id}", this::feedbackPage);
        server.on("POST", BASE + "flow/dispatch-feed-back", req -> {
            keep(req, "feedbacks", false);
            JsonArray kept = array(flow.doc(req.str("id")), "feedbacks");
            JsonObject sent = kept.get(kept.size() - 1).getAsJsonObject();
            sent.addProperty("id", UUID.randomUUID().toString());
            sent.add("content", sent.get("remake"));
            sent.add("userName", req.user.get("nickname"));
            sent.add("deptName", req.user.get("deptName"));
            return true;
        });
        server.on("GET", BASE + "flow/delivery-page/{id}", req -> {
            handled(req.vars.get("id"), req);
            JsonObject page = new JsonObject();
            page.add("userList", deptUsers(req.user.get("deptId").getAsString(), userId(req)));
            page.add("opinionList", flow.myOpinions(req));
            return page;
        });
        server.on("POST", BASE + "flow/delivery", req -> keep(req, "deliveries", true));
        server.on("POST", BASE + "flow/sign-opinion", req -> keep(req, "signOpinions", true));
        server.on("GET", BASE + "leave/remove-leave-info/{id}", req -> {
            JsonObject doc = flow.doc(req.vars.get("id"));
            JsonObject info = new JsonObject();
            for (String field : new String[]{"startTime", "endTime", "leaveDay"}) {
                info.add(field, doc.get(field));
            }
            return info;
        });
        server.on("POST", BASE + "flow/save-remove-leave", req -> {
            JsonObject doc = handled(req.str("id"), req);
            doc.add("removeLeave", req.json());
            doc.addProperty("status", "2");
            doc.add("handlerId", null);
            return true;
        });
        server.on("POST", BASE + "flow/send-back", this::transmissionSendBack);
        server.on("POST", BASE + "flow/dc-take-back-page", this::transmissionTakeBackPage);
        server.on("POST", BASE + "flow/dc-take-back", this::transmissionTakeBack);
        server.on("POST", BASE + "flow/replacement", this::reissue);
        server.on("POST", BASE + "flow/serial-number", this::nextNumber);
        server.on("POST", BASE + "flow/save-serial-number", this::saveNumber);
        server.on("DELETE", BASE + "flow/serial-number/{id}", req -> {
            JsonObject row = server.row("serialNumbers", "docId", req.vars.get("id"));
            writeNumber(req.vars.get("id"), null);
            return row != null && server.table("serialNumbers").remove(row);
        });
        server.on("POST", BASE + "flow/seep-number", this::missingNumbers);
        server.on("GET", BASE + "work-report/evaluate-opinion/{id}", req -> {
            JsonElement evaluation = flow.doc(req.vars.get("id")).get("evaluation");
            return evaluation == null ? new JsonObject() : evaluation;
        });
        server.on("PUT", BASE + "work-report/evaluate", req -> {
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("id", req.str("id") == null ? req.str("workReportId") + "-e" : req.str("id"));
            evaluation.addProperty("content", req.str("content"));
            handled(req.str("workReportId"), req).add("evaluation", evaluation);
            return true;
        });
        server.on("PUT", BASE + "work-report/forward", req -> {
            JsonArray to = array(handled(req.str("workReportId"), req), "forwardedTo");
            for (String user : str(req.json(), "receiveUserId").split(",")) {
                to.add(user);
            }
            return true;
        });
        server.on("PUT", BASE + "work-report/report/{id}", req -> {
            JsonObject report = handled(req.vars.get("id"), req);
            report.addProperty("status", "reported");
            report.addProperty("handlerId", field(report, "leaderUnid"));
            return true;
        });
        server.on("PUT", BASE + "work-report/sendBack/{id}", req -> {
            JsonObject report = handled(req.vars.get("id"), req);
            report.addProperty("status", "sentBack");
            report.add("handlerId", report.get("creatorId"));
            return true;
        });
        server.on("PUT", BASE + "work-report/{id}", this::editReport);
    }

    /** A value of the document's fieldList, or "". */
    static String field(JsonObject doc, String name) {
        for (JsonElement e : doc.getAsJsonArray("fieldList")) {
            if (name.equals(str(e.getAsJsonObject(), "fieldName"))) {
                return str(e.getAsJsonObject(), "fieldValue");
            }
        }
        return "";
    }

    /** The creator rewrites the report: each field takes the value sent under its name. */
    private Object editReport(StubServer.Req req) throws StubServer.Fail {
        JsonObject report = handled(req.vars.get("id"), req);
        if (!userId(req).equals(str(report, "creatorId"))) {
            throw new StubServer.Fail("只能编辑自己的汇报");
        }
        String[][] names = {{"title", "workReportTitle"}, {"content", "workReportContent"}, {"leaderName", "leaderName"},
                {"leaderUnid", "leaderUnid"}, {"reportType", "reportType"}, {"reportMonth", "reportMonth"},
                {"reportStartTime", "reportStartTime"}, {"reportEndTime", "reportEndTime"}};
        JsonArray fields = new JsonArray();
        for (String[] name : names) {
            JsonObject f = new JsonObject();
            f.addProperty("fieldName", name[0]);
            f.addProperty("fieldValue", str(req.json(), name[1]));
            fields.add(f);
        }
        report.add("fieldList", fields);
        return true;
    }

    /** The document, when the user handles it now. */
    private JsonObject handled(String id, StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = flow.doc(id);
        if (!OaFlowApi.isHandler(doc, req)) {
            throw new StubServer.Fail("您不是当前办理人");
        }
        return doc;
    }

    private static JsonObject nodeUser(JsonObject user) {
        JsonObject u = new JsonObject();
        u.add("userId", user.get("userId"));
        u.add("userName", user.get("nickname"));
        u.add("position", user.get("position"));
        return u;
    }

    /** The users of a department (as node users), but one. */
    private JsonArray deptUsers(String deptId, String except) {
        JsonArray users = new JsonArray();
        for (JsonElement e : server.table("users")) {
            JsonObject user = e.getAsJsonObject();
            if (deptId.equals(str(user, "deptId")) && !except.equals(str(user, "userId"))) {
                users.add(nodeUser(user));
            }
        }
        return users;
    }

    /** Who may be taken back: the handler of a document that the user sent on. */
    private Object takeBackPage(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = flow.doc(req.str("id"));
        JsonObject page = new JsonObject();
        JsonArray users = new JsonArray();
        if (userId(req).equals(str(doc, "prevHandlerId")) && !str(doc, "handlerId").isEmpty()) {
            users.add(nodeUser(server.row("users", "userId", str(doc, "handlerId"))));
        }
        page.add("nodeUserList", users);
        page.add("opinionList", flow.myOpinions(req));
        return page;
    }

    /** The sender takes the document back from its handler and handles it again. */
    private Object takeBack(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = flow.doc(req.str("id"));
        String users = req.str("takeBackUsers");
        if (!userId(req).equals(str(doc, "prevHandlerId"))
                || users != null && !users.isEmpty() && !users.contains(str(doc, "handlerId"))) {
            throw new StubServer.Fail("没有可收回的人员");
        }
        OaFlowApi.addOpinion(doc, req, req.str("opinionContent"));
        doc.addProperty("handlerId", userId(req));
        doc.add("prevHandlerId", null);
        return true;
    }

    /** The handler sends the document back to who sent it (the JiangLe screens name that user). */
    private Object sendBack(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = handled(req.str("id"), req);
        String to = req.json().has("nextUserId") ? req.str("nextUserId") : str(doc, "prevHandlerId");
        if (to == null || to.isEmpty() || !to.equals(str(doc, "prevHandlerId"))) {
            throw new StubServer.Fail("没有可退回的环节");
        }
        OaFlowApi.addOpinion(doc, req, req.str("opinion"));
        doc.addProperty("handlerId", to);
        doc.addProperty("prevHandlerId", userId(req));
        return true;
    }

    /** The step the handler may send the document back to, with its user, and the common opinions. */
    private Object sendBackPage(StubServer.Req req) throws StubServer.Fail {
        JsonObject prev = server.row("users", "userId", str(handled(req.str("id"), req), "prevHandlerId"));
        JsonArray nodes = new JsonArray();
        if (prev != null) {
            JsonObject node = new JsonObject();
            node.addProperty("nextNodeId", "back");
            node.addProperty("nextNodeName", "退回" + str(prev, "nickname"));
            JsonArray users = new JsonArray();
            users.add(nodeUser(prev));
            node.add("nodeUserList", users);
            nodes.add(node);
        }
        JsonObject page = new JsonObject();
        page.add("nextNodedto", nodes);
        page.add("listOpinion", flow.myOpinions(req));
        return page;
    }

    /** The step a document may go back to: who sent it to its handler (the send-back page). */
    static void previousStep(StubServer server, StubServer.Req req, JsonObject page) {
        JsonObject doc = req.str("id") == null ? null : server.row("oaDocuments", "id", req.str("id"));
        JsonObject prev = doc == null ? null : server.row("users", "userId", str(doc, "prevHandlerId"));
        if (prev != null) {
            page.add("preUserId", prev.get("userId"));
            page.add("preUserName", prev.get("nickname"));
            page.addProperty("preAuditType", "0");
        }
    }

    /** Without deptId the departments to pick from (inner: under the user's own); with it, its users. */
    private Object countersignPage(StubServer.Req req, boolean inner) throws StubServer.Fail {
        handled(req.str("id"), req);
        String deptId = req.str("deptId");
        JsonObject page = new JsonObject();
        if (deptId != null && !deptId.isEmpty()) {
            page.add("userList", deptUsers(deptId, userId(req)));
            return page;
        }
        String own = req.user.get("deptId").getAsString();
        JsonArray depts = new JsonArray();
        for (JsonElement e : server.table("departments")) {
            JsonObject dept = e.getAsJsonObject();
            if (inner ? own.equals(str(dept, "parentId")) : !own.equals(str(dept, "deptId"))) {
                depts.add(dept);
            }
        }
        page.add("deptList", depts);
        return page;
    }

    private Object countersign(StubServer.Req req, String type) throws StubServer.Fail {
        JsonObject doc = handled(req.str("id"), req);
        if (str(req.json(), "userId").isEmpty()) {
            throw new StubServer.Fail("请选择会签人员");
        }
        JsonObject sign = req.json();
        sign.addProperty("type", type);
        sign.addProperty("createTime", OaFlowApi.now());
        array(doc, "countersigns").add(sign);
        return true;
    }

    /** The handler hands the document on to the chosen flow's organizer. */
    private Object initFlow(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = handled(req.str("id"), req);
        if (server.row("oaInitFlows", "itemUnid", req.str("itemUnid")) == null) {
            throw new StubServer.Fail("流程不存在");
        }
        doc.addProperty("initFlow", req.str("itemUnid"));
        doc.addProperty("status", "2");
        doc.add("handlerId", null);
        return true;
    }

    /** Who sent the document, the user's department that feeds back, and whom to have sign it. */
    private Object feedbackPage(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = flow.doc(req.vars.get("id"));
        JsonObject sender = server.row("users", "userId", str(doc, "senderId"));
        JsonObject page = new JsonObject();
        if (sender != null) {
            page.add("srcUserId", sender.get("userId"));
            page.add("srcUser", sender.get("nickname"));
            page.add("srcPhone", sender.get("phone"));
            page.add("srcDeptId", sender.get("deptId"));
            page.add("srcDeptName", sender.get("deptName"));
        }
        page.add("feedBackDeptId", req.user.get("deptId"));
        page.add("feedBackDeptName", req.user.get("deptName"));
        page.add("feedBackDeptDate", doc.get("feedBackDate"));
        page.add("operatorUserId", req.user.get("userId"));
        page.add("operatorUserName", req.user.get("nickname"));
        page.add("userList", deptUsers(req.user.get("deptId").getAsString(), userId(req)));
        return page;
    }

    /** Keeps what the user sent under field (only the handler may, when asked). */
    private Object keep(StubServer.Req req, String field, boolean handlerOnly) throws StubServer.Fail {
        JsonObject doc = handlerOnly ? handled(req.str("id"), req) : flow.doc(req.str("id"));
        JsonObject sent = req.json();
        sent.addProperty("userId", userId(req));
        sent.addProperty("createTime", OaFlowApi.now());
        array(doc, field).add(sent);
        return true;
    }

    private JsonObject transmission(String id) throws StubServer.Fail {
        JsonObject doc = flow.doc(id);
        if (!"transmission".equals(str(doc, "kind"))) {
            throw new StubServer.Fail("公文不存在");
        }
        return doc;
    }

    /** A receiving unit's user sends the transmitted document back. */
    private Object transmissionSendBack(StubServer.Req req) throws StubServer.Fail {
        for (JsonElement e : array(transmission(req.str("id")), "receipts")) {
            JsonObject receipt = e.getAsJsonObject();
            if (userId(req).equals(str(receipt, "userId")) && "received".equals(str(receipt, "status"))) {
                receipt.addProperty("status", "back");
                receipt.addProperty("reason", req.str("content"));
                return true;
            }
        }
        return false;
    }

    private JsonObject sent(String id, StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = transmission(id);
        if (!userId(req).equals(str(doc, "senderId"))) {
            throw new StubServer.Fail("您不是发送人");
        }
        return doc;
    }

    /** The units that hold the sender's document now. */
    private Object transmissionTakeBackPage(StubServer.Req req) throws StubServer.Fail {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(sent(req.str("id"), req), "receipts")) {
            JsonObject receipt = e.getAsJsonObject();
            if ("received".equals(str(receipt, "status"))) {
                JsonObject row = new JsonObject();
                row.add("receiptId", receipt.get("receiptId"));
                row.add("receiptDeptName", receipt.get("deptName"));
                list.add(row);
            }
        }
        JsonObject page = new JsonObject();
        page.add("takeBackList", list);
        page.add("opinionList", flow.myOpinions(req));
        return page;
    }

    private Object transmissionTakeBack(StubServer.Req req) throws StubServer.Fail {
        int taken = 0;
        for (String receiptId : str(req.json(), "receiptId").split(",")) {
            for (JsonElement e : array(sent(req.str("id"), req), "receipts")) {
                JsonObject receipt = e.getAsJsonObject();
                if (receiptId.equals(str(receipt, "receiptId")) && "received".equals(str(receipt, "status"))) {
                    receipt.addProperty("status", "takenBack");
                    receipt.addProperty("reason", req.str("content"));
                    taken++;
                }
            }
        }
        if (taken == 0) {
            throw new StubServer.Fail("没有可收回的单位");
        }
        return true;
    }

    /** The sender sends the document again to more units. */
    private Object reissue(StubServer.Req req) throws StubServer.Fail {
        JsonArray receipts = array(sent(req.str("id"), req), "receipts");
        String[] names = str(req.json(), "deptName").split(",");
        String[] ids = str(req.json(), "deptId").split(",");
        for (int i = 0; i < ids.length && !ids[i].isEmpty(); i++) {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("receiptId", req.str("id") + "-" + (receipts.size() + 1));
            receipt.addProperty("deptId", ids[i]);
            receipt.addProperty("deptName", i < names.length ? names[i] : "");
            receipt.addProperty("status", "received");
            receipts.add(receipt);
        }
        return true;
    }

    /** The numbers given in an agency's year. */
    private TreeSet<Integer> used(StubServer.Req req) {
        TreeSet<Integer> used = new TreeSet<>();
        for (JsonElement e : server.table("serialNumbers")) {
            JsonObject row = e.getAsJsonObject();
            if (str(req.json(), "agencyCode").equals(str(row, "agencyCode")) && str(req.json(), "year").equals(str(row, "year"))) {
                used.add(Integer.parseInt(str(row, "number")));
            }
        }
        return used;
    }

    /** The number after the highest one given in the agency's year. */
    private Object nextNumber(StubServer.Req req) {
        TreeSet<Integer> used = used(req);
        JsonObject number = new JsonObject();
        number.addProperty("agencyCode", req.str("agencyCode"));
        number.addProperty("number", String.valueOf(used.isEmpty() ? 1 : used.last() + 1));
        return number;
    }

    /** Gives the document its number (symbol "agency〔year〕N号"), unless another has it. */
    private Object saveNumber(StubServer.Req req) throws StubServer.Fail {
        String symbol = str(req.json(), "symbol");
        String agencyCode = symbol.contains("〔") ? symbol.substring(0, symbol.indexOf('〔')) : "";
        if (!str(req.json(), "number").trim().matches("\\d+")) {
            throw new StubServer.Fail("请输入编号");
        }
        String number = String.valueOf(Integer.parseInt(str(req.json(), "number").trim()));
        for (JsonElement e : server.table("serialNumbers")) {
            JsonObject row = e.getAsJsonObject();
            if (agencyCode.equals(str(row, "agencyCode")) && req.str("year").equals(str(row, "year"))
                    && number.equals(str(row, "number")) && !req.str("id").equals(str(row, "docId"))) {
                throw new StubServer.Fail("该编号已被使用");
            }
        }
        JsonObject old = server.row("serialNumbers", "docId", req.str("id"));
        if (old != null) {
            server.table("serialNumbers").remove(old);
        }
        JsonObject row = new JsonObject();
        row.addProperty("docId", req.str("id"));
        row.addProperty("agencyCode", agencyCode);
        row.addProperty("year", req.str("year"));
        row.addProperty("number", number);
        row.addProperty("symbol", symbol);
        server.table("serialNumbers").add(row);
        writeNumber(req.str("id"), symbol);
        return true;
    }

    /** Writes the document's number into its field dispatchNumber (null: takes it out). */
    private void writeNumber(String docId, String symbol) {
        JsonObject doc = server.row("oaDocuments", "id", docId);
        if (doc == null) {
            return;
        }
        JsonArray fields = doc.getAsJsonArray("fieldList");
        for (int i = fields.size() - 1; i >= 0; i--) {
            if ("dispatchNumber".equals(str(fields.get(i).getAsJsonObject(), "fieldName"))) {
                fields.remove(i);
            }
        }
        if (symbol != null) {
            JsonObject field = new JsonObject();
            field.addProperty("fieldName", "dispatchNumber");
            field.addProperty("fieldNameCn", "文号");
            field.addProperty("fieldValue", symbol);
            field.addProperty("visible", true);
            fields.add(field);
        }
    }

    /** The numbers skipped below the highest one of the agency's year, one page. */
    private Object missingNumbers(StubServer.Req req) {
        TreeSet<Integer> used = used(req);
        JsonArray missing = new JsonArray();
        for (int n = 1; !used.isEmpty() && n < used.last(); n++) {
            if (!used.contains(n)) {
                JsonObject row = new JsonObject();
                row.addProperty("agencyCode", req.str("agencyCode"));
                row.addProperty("number", String.valueOf(n));
                row.addProperty("symbol", req.str("agencyCode") + "〔" + req.str("year") + "〕" + n + "号");
                missing.add(row);
            }
        }
        return server.page(missing, req);
    }
}
