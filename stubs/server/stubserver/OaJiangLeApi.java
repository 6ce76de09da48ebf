package stubserver;

import static stubserver.OaFlowApi.userId;
import static stubserver.OaFlowSendApi.array;
import static stubserver.OaListApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Stand-in OA endpoints of the JiangLe and QZUnityOA detail screens and the feedback screens, on
 * OaFlowApi's "oaDocuments": the user's feedback opinion (the draft that save-curnode-opinion keeps at node 反馈详情),
 * the represent-opinion page (the nodes of the document's flow in "oaFlows" with their people and
 * departments) and the opinion entered for a leader, the people of a department, signing the user's
 * receipt, the meeting feedback of the user (kept in "meetingFeedbacks" by user) and cancelling a
 * meeting notice ("published" false), and the detail of a feedback kept in a document's "feedbacks"
 * ({id, deptName, userName, content, createTime}).
 */
class OaJiangLeApi {

    private static final String BASE = "/tongplatform/business/government-enterprise/affairs/v1/";

    private final StubServer server;
    private final OaFlowApi flow;

    OaJiangLeApi(final StubServer server, final OaFlowApi flow) {
        this.server = server;
        this.flow = flow;
        server.on("POST", BASE + "flow/feedback-opinion", req -> {
            JsonElement draft = flow.doc(req.str("id")).getAsJsonObject("drafts").get(userId(req) + "/反馈详情");
            return draft == null ? new JsonObject() : draft;
        });
        server.on("POST", BASE + "flow/receipt-represent-opinion-page", this::representPage);
        server.on("POST", BASE + "flow/represent-opinion", this::represent);
        server.on("POST", BASE + "flow/participant", req -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : server.table("users")) {
                if ("dept".equals(req.str("participantType")) && str(e.getAsJsonObject(), "deptId").equals(req.str("participantId"))) {
                    users.add(nodeUser(e.getAsJsonObject()));
                }
            }
            return users;
        });
        server.on("GET", BASE + "flow/receipt-signin/{id}", req -> {
            for (JsonElement e : array(flow.doc(req.vars.get("id")), "receipts")) {
                JsonObject receipt = e.getAsJsonObject();
                if (userId(req).equals(str(receipt, "userId")) && !receipt.get("signed").getAsBoolean()) {
                    receipt.addProperty("signed", true);
                    return true;
                }
            }
            throw new StubServer.Fail("签收记录不存在");
        });
        server.on("GET", BASE + "flow/meeting-feedback-page/{id}", req -> {
            JsonObject doc = flow.doc(req.vars.get("id"));
            JsonObject page = doc.has("meetingFeedbacks") && doc.getAsJsonObject("meetingFeedbacks").has(userId(req))
                    ? doc.getAsJsonObject("meetingFeedbacks").getAsJsonObject(userId(req)).deepCopy() : new JsonObject();
            page.add("deptName", req.user.get("deptName"));
            page.add("userName", req.user.get("nickname"));
            page.add("duty", req.user.get("position"));
            page.add("mobile", req.user.get("phone"));
            return page;
        });
        server.on("POST", BASE + "flow/save-meeting-feedback", req -> {
            JsonObject doc = flow.doc(req.str("docId"));
            if (!doc.has("meetingFeedbacks")) {
                doc.add("meetingFeedbacks", new JsonObject());
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", req.str("id") == null ? UUID.randomUUID().toString() : req.str("id"));
            feedback.addProperty("content", req.str("content"));
            feedback.addProperty("remark", req.str("remark"));
            doc.getAsJsonObject("meetingFeedbacks").add(userId(req), feedback);
            return true;
        });
        server.on("POST", BASE + "flow/cancel-notice-meeting", req -> {
            flow.doc(req.str("id")).addProperty("published", false);
            return true;
        });
        server.on("GET", BASE + "document-transmission/feedback/{id}", this::feedbackDetail);
    }

    private static JsonObject nodeUser(JsonObject user) {
        JsonObject u = new JsonObject();
        u.add("userId", user.get("userId"));
        u.add("userName", user.get("nickname"));
        u.add("position", user.get("position"));
        return u;
    }

    /** The nodes of the document's flow, each with its people and their departments; the current node; the representer. */
    private Object representPage(StubServer.Req req) throws StubServer.Fail {
        JsonObject info = flow.doc(req.str("id")).getAsJsonObject("flowBaseInfo");
        JsonObject flowRow = info == null ? null : server.row("oaFlows", "flowId", str(info, "flowId"));
        if (flowRow == null) {
            throw new StubServer.Fail("流程不存在");
        }
        JsonArray nodes = new JsonArray();
        for (JsonElement e : flowRow.getAsJsonArray("nodes")) {
            JsonObject node = e.getAsJsonObject();
            JsonArray users = new JsonArray();
            JsonArray depts = new JsonArray();
            for (JsonElement id : node.has("userIds") ? node.getAsJsonArray("userIds") : new JsonArray()) {
                JsonObject user = server.row("users", "userId", id.getAsString());
                users.add(nodeUser(user));
                JsonObject dept = new JsonObject();
                dept.add("deptId", user.get("deptId"));
                dept.add("deptName", user.get("deptName"));
                if (!depts.contains(dept)) {
                    depts.add(dept);
                }
            }
            JsonObject dto = new JsonObject();
            dto.add("nextNodeId", node.get("nodeId"));
            dto.add("nextNodeName", node.get("nodeName"));
            dto.add("nodeUserList", users);
            dto.add("deptList", depts);
            nodes.add(dto);
        }
        JsonObject page = new JsonObject();
        page.add("nextNodedto", nodes);
        page.add("currentNodeId", info.get("curNodeId"));
        page.add("currentNodeName", info.get("curNodeName"));
        page.add("userName", req.user.get("nickname"));
        page.addProperty("representTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return page;
    }

    /** The handler enters the opinion of the chosen leader(s) at a node; answers the opinion's id. */
    private Object represent(StubServer.Req req) throws StubServer.Fail {
        JsonObject doc = flow.doc(req.str("id"));
        if (!OaFlowApi.isHandler(doc, req)) {
            throw new StubServer.Fail("您不是当前办理人");
        }
        JsonObject opinion = new JsonObject();
        opinion.addProperty("id", UUID.randomUUID().toString());
        opinion.addProperty("content", req.str("opinion"));
        opinion.addProperty("userId", req.str("representUserId"));
        opinion.addProperty("userName", req.str("representUserName"));
        opinion.addProperty("nodeName", req.str("nodeName"));
        opinion.addProperty("representUserId", userId(req));
        opinion.addProperty("createTime", req.str("date"));
        doc.getAsJsonArray("opinionList").add(opinion);
        return opinion.get("id").getAsString();
    }

    /** A feedback kept on a document: its unit, person, content and time as detail fields (the first, the title, is not shown). */
    private Object feedbackDetail(StubServer.Req req) throws StubServer.Fail {
        for (JsonElement d : server.table("oaDocuments")) {
            for (JsonElement e : OaFlowApi.rows(d.getAsJsonObject(), "feedbacks")) {
                JsonObject feedback = e.getAsJsonObject();
                if (req.vars.get("id").equals(str(feedback, "id"))) {
                    JsonArray fields = new JsonArray();
                    String[][] names = {{"title", "标题"}, {"deptName", "反馈单位"}, {"userName", "反馈人"},
                            {"content", "反馈内容"}, {"createTime", "反馈时间"}};
                    for (String[] name : names) {
                        JsonObject field = new JsonObject();
                        field.addProperty("fieldName", name[0]);
                        field.addProperty("fieldNameCn", name[1]);
                        field.addProperty("fieldValue", str(feedback, name[0]));
                        field.addProperty("visible", true);
                        fields.add(field);
                    }
                    JsonObject detail = new JsonObject();
                    detail.add("fieldList", fields);
                    detail.add("attachmentList", new JsonArray());
                    return detail;
                }
            }
        }
        throw new StubServer.Fail("反馈记录不存在");
    }
}
