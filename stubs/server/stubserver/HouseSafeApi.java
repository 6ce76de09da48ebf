package stubserver;

import static stubserver.OaListApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the house-safety hazard reports (table "houseSafe"). A report passes from its
 * district handler (districtId) to a community (communityId, communityName) and back by status:
 * "0" new (district: deadlines, send) -> "1" at the community (sign, the three stage feedbacks
 * info / disposal / check, responsibility info, submit once every stage has its feedback, or hand
 * back; the district may withdraw it while unsigned) -> "2" submitted (district: close the account,
 * or return chosen stages for rework, which clears their feedback) -> "3" closed. The buttons of
 * the detail follow the status and the user. Lists by listType: db the district's reports with
 * status 0 or 2, zb its reports at the community, yxh its closed ones, all everything of the user,
 * banli the reports at the user's community. The feedback photos go through the legacy OA file
 * interface: GET flow/token gives a one-time token; POST &lt;OABaseUrl&gt;/appinterface.action with
 * fn=uploadFile (multipart: file, token, belongTo, file_type, file_creator) keeps each file as a row of
 * "oaFiles" and answers {"result":true,"jsonString":fileId}; fn=delUploadFile (form: token, unid)
 * deletes one; a stage feedback takes the files that belong to it. The district reminds the community
 * of a sent report (status "1") to feed back: kept in its "reminders" (userId, time). A sent report
 * carries chongbanNum (rework count), yinhuanNum and shushiNum, "0" until set.
 */
class HouseSafeApi {

    private static final String BASE = "/tongplatform/business/government-enterprise/affairs/v1/house/";
    private static final String[] STAGES = {"info", "disposal", "check"};
    private static final String[] FIELDS = {"infoVerification", "disposalMeasures", "verificationCheck"};
    private static final String[] NAMES = {"信息核实甄别", "处置措施", "核办验收"};
    private static final String[] INFO = {"responsiblePersonName", "responsiblePersonPhone", "supervisor",
            "responsibleLeaderName", "responsibleLeaderPosition", "yinhuanNum", "shushiNum",
            "belongtoCommunityName", "belongtoCommunityUnid"};

    private final StubServer server;

    HouseSafeApi(StubServer server) {
        this.server = server;
        server.on("POST", BASE + "list", this::list);
        server.on("GET", BASE + "{id}", req -> detail(req, report(req.vars.get("id"))));
        server.on("POST", BASE + "tab-list", req -> tabs(report(req.str("strId"))));
        server.on("POST", BASE + "sign", this::sign);
        server.on("POST", BASE + "time-limit", req -> {
            JsonObject r = at(req, "0", "2");
            for (String day : new String[]{"infoDay", "disposalDay", "checkDay"}) {
                r.addProperty(day, req.str(day));
            }
            return true;
        });
        server.on("POST", BASE + "send", req -> {
            JsonObject r = at(req, "0");
            for (int i = 0; i < STAGES.length; i++) {
                JsonObject f = new JsonObject();
                f.addProperty("id", str(r, "id") + "-" + STAGES[i]);
                f.addProperty("userName", str(r, "communityName"));
                f.addProperty("belongtoDeptName", str(r, "communityName"));
                f.addProperty("createTime", now());
                f.addProperty("status", "0");
                r.add(FIELDS[i], f);
            }
            r.addProperty("signStatus", "未签收");
            r.addProperty("jiaobanTime", now());
            for (String count : new String[]{"chongbanNum", "yinhuanNum", "shushiNum"}) {
                r.addProperty(count, String.valueOf(Integer.parseInt("0" + str(r, count))));
            }
            return status(r, "1");
        });
        server.on("POST", BASE + "withdraw", req -> {
            JsonObject r = at(req, "1");
            if (!"未签收".equals(str(r, "signStatus"))) {
                throw new StubServer.Fail("社区已签收，不能撤回");
            }
            return status(r, "0");
        });
        server.on("POST", BASE + "house-back", req -> status(atCommunity(req), "0"));
        server.on("POST", BASE + "submit", req -> {
            JsonObject r = atCommunity(req);
            for (String field : FIELDS) {
                if (str(r.getAsJsonObject(field), "checkStatus").isEmpty()) {
                    throw new StubServer.Fail("请先完成信息核实、处置措施和核办验收的反馈");
                }
            }
            return status(r, "2");
        });
        server.on("POST", BASE + "close-account", req -> status(at(req, "2"), "3"));
        server.on("POST", BASE + "return-redo", this::returnRedo);
        server.on("POST", BASE + "supplement", req -> {
            JsonObject r = atCommunity(req);
            for (String field : INFO) {
                r.addProperty(field, req.str(field));
            }
            return true;
        });
        server.on("POST", BASE + "feedback-detail", req -> {
            JsonObject r = report(req.str("id"));
            for (int i = 0; i < STAGES.length; i++) {
                if (STAGES[i].equals(req.str("listType")) && r.has(FIELDS[i])) {
                    JsonObject f = r.getAsJsonObject(FIELDS[i]).deepCopy();
                    for (String photos : new String[]{"scenePicture", "signatureScan"}) {
                        if (!f.has(photos)) {
                            f.add(photos, new JsonArray());
                        }
                    }
                    return f;
                }
            }
            throw new StubServer.Fail("反馈记录不存在");
        });
        server.on("POST", BASE + "feedback", this::saveFeedback);
        server.on("POST", BASE + "remind-feedback", req -> {
            JsonObject r = at(req, "1");
            JsonObject remind = new JsonObject();
            remind.addProperty("userId", user(req));
            remind.addProperty("time", now());
            OaFlowSendApi.array(r, "reminders").add(remind);
            return true;
        });
        server.on("GET", "/tongplatform/business/government-enterprise/affairs/v1/flow/token", req -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            server.table("uploadTokens").add(token);
            return token;
        });
        server.on("POST", "/appinterface.action", this::files);
    }

    /** The legacy file interface: upload (multipart) or delete (form), each with a one-time token. */
    private Object files(StubServer.Req req) {
        JsonObject answer = new JsonObject();
        Map<String, String> fields = new HashMap<>();
        Map<String, Integer> files = new HashMap<>();
        if (!OaUploadApi.parts(req, fields, files)) {
            fields.putAll(req.form());
        }
        boolean ok = server.table("uploadTokens").remove(new com.google.gson.JsonPrimitive(String.valueOf(fields.get("token"))));
        StringBuilder ids = new StringBuilder();
        if (ok && "uploadFile".equals(fields.get("fn")) && !files.isEmpty()) {
            for (Map.Entry<String, Integer> file : files.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("file_unid", UUID.randomUUID().toString().replace("-", ""));
                row.addProperty("file_name", file.getKey());
                row.addProperty("file_size", String.valueOf(file.getValue()));
                row.addProperty("file_belongto", fields.get("belongTo"));
                row.addProperty("file_type", fields.get("file_type"));
                row.addProperty("file_creator", fields.get("file_creator"));
                server.table("oaFiles").add(row);
                ids.append(ids.length() == 0 ? "" : ",").append(str(row, "file_unid"));
            }
        } else if (ok && "delUploadFile".equals(fields.get("fn"))) {
            ok = server.table("oaFiles").remove(server.row("oaFiles", "file_unid", fields.get("unid")));
        } else {
            ok = false;
        }
        answer.addProperty("result", ok);
        answer.addProperty("jsonString", ids.toString());
        return new StubServer.Raw(answer);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String user(StubServer.Req req) {
        return req.user.get("userId").getAsString();
    }

    private JsonObject report(String id) throws StubServer.Fail {
        JsonObject r = server.row("houseSafe", "id", id);
        if (r == null) {
            throw new StubServer.Fail("隐患信息不存在");
        }
        return r;
    }

    /** The report of the body's id, when the user is its district handler and it has one of the statuses. */
    private JsonObject at(StubServer.Req req, String... statuses) throws StubServer.Fail {
        JsonObject r = report(req.str("id"));
        if (user(req).equals(str(r, "districtId"))) {
            for (String status : statuses) {
                if (status.equals(str(r, "status"))) {
                    return r;
                }
            }
        }
        throw new StubServer.Fail("当前状态不能办理");
    }

    /** The report of the body's id, when it is at the user's community and signed. */
    private JsonObject atCommunity(StubServer.Req req) throws StubServer.Fail {
        JsonObject r = report(req.str("id"));
        if (!user(req).equals(str(r, "communityId")) || !"1".equals(str(r, "status"))
                || !"已签收".equals(str(r, "signStatus"))) {
            throw new StubServer.Fail("当前状态不能办理");
        }
        return r;
    }

    private static boolean status(JsonObject r, String status) {
        r.addProperty("status", status);
        return true;
    }

    private Object list(StubServer.Req req) {
        String u = user(req);
        String type = String.valueOf(req.str("listType"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("houseSafe")) {
            JsonObject r = e.getAsJsonObject();
            String status = str(r, "status");
            boolean district = u.equals(str(r, "districtId"));
            boolean keep;
            switch (type) {
                case "db":
                    keep = district && ("0".equals(status) || "2".equals(status));
                    break;
                case "zb":
                    keep = district && "1".equals(status);
                    break;
                case "yxh":
                    keep = district && "3".equals(status);
                    break;
                case "all":
                    keep = district || u.equals(str(r, "communityId"));
                    break;
                case "banli":
                    keep = u.equals(str(r, "communityId")) && "1".equals(status);
                    break;
                default:
                    keep = false;
            }
            if (keep) {
                rows.add(row(r));
            }
        }
        return server.page(rows, req);
    }

    private static JsonObject row(JsonObject r) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "address", "detailContent", "infoNumber", "hookLeaderName",
                "status", "signStatus", "signId", "responsiblePersonName"}) {
            row.addProperty(field, str(r, field));
        }
        row.addProperty("isImport", "1".equals(str(r, "isImportinfo")) ? "是" : "否");
        row.addProperty("isCancelNumber", "3".equals(str(r, "status")) ? "是" : "否");
        row.addProperty("deptCommunityName", str(r, "belongtoDeptName") + str(r, "communityName"));
        row.addProperty("assignmentTime", str(r, "createTime"));
        for (int i = 0; i < FIELDS.length; i++) {
            boolean done = !str(r.getAsJsonObject(FIELDS[i]), "checkStatus").isEmpty();
            row.addProperty(FIELDS[i], NAMES[i] + "：<font color=\"" + (done ? "#2E9E5B\">已反馈" : "#D9382E\">未反馈") + "</font>");
        }
        return row;
    }

    /** The report with the buttons of the user. */
    private Object detail(StubServer.Req req, JsonObject r) {
        JsonObject d = r.deepCopy();
        String u = user(req);
        boolean district = u.equals(str(r, "districtId"));
        JsonArray buttons = new JsonArray();
        switch (str(r, "status")) {
            case "0":
                if (district) {
                    buttons.add("设置时限");
                    buttons.add("发送");
                }
                break;
            case "1":
                if (district && "未签收".equals(str(r, "signStatus"))) {
                    buttons.add("撤回");
                } else if (u.equals(str(r, "communityId")) && "已签收".equals(str(r, "signStatus"))) {
                    for (String name : NAMES) {
                        buttons.add(name);
                    }
                    buttons.add(str(r, "responsiblePersonName").isEmpty() ? "补充责任信息" : "修改责任信息");
                    buttons.add("提交");
                    buttons.add("退回");
                }
                break;
            case "2":
                if (district) {
                    buttons.add("销号办结");
                    buttons.add("退回重办");
                }
                break;
            default:
                break;
        }
        d.add("btnList", buttons);
        JsonArray tabs = new JsonArray();
        JsonObject tab = new JsonObject();
        tab.addProperty("name", "feedback");
        tab.addProperty("nameCn", "反馈记录");
        tab.addProperty("visible", true);
        tabs.add(tab);
        d.add("tabList", tabs);
        return d;
    }

    /** The stage feedbacks (each with an empty id before the report is sent). */
    private static Object tabs(JsonObject r) {
        JsonObject feedback = new JsonObject();
        for (String field : FIELDS) {
            feedback.add(field, r.has(field) ? r.get(field) : new JsonObject());
        }
        JsonObject data = new JsonObject();
        data.add("houceFeedBack", feedback);
        return data;
    }

    private Object sign(StubServer.Req req) throws StubServer.Fail {
        JsonObject r = server.row("houseSafe", "signId", req.str("id"));
        if (r == null || !user(req).equals(str(r, "communityId")) || !"1".equals(str(r, "status"))) {
            throw new StubServer.Fail("签收记录不存在");
        }
        r.addProperty("signStatus", "已签收");
        return true;
    }

    /** The report and the stage feedback of that id. */
    private JsonObject[] feedback(String id) throws StubServer.Fail {
        for (JsonElement e : server.table("houseSafe")) {
            for (String field : FIELDS) {
                JsonObject f = e.getAsJsonObject().getAsJsonObject(field);
                if (f != null && str(f, "id").equals(id) && !id.isEmpty()) {
                    return new JsonObject[]{e.getAsJsonObject(), f};
                }
            }
        }
        throw new StubServer.Fail("反馈记录不存在");
    }

    /** Clears the feedback of each chosen stage ("<feedbackId>_<stage>"), keeps the reason (returnReason) and gives the report back to the community. */
    private Object returnRedo(StubServer.Req req) throws StubServer.Fail {
        JsonObject r = at(req, "2");
        String next = req.str("nextNodeId");
        if (next == null || next.isEmpty()) {
            throw new StubServer.Fail("请选择退回环节");
        }
        for (String node : next.split(",")) {
            JsonObject f = feedback(node.substring(0, node.lastIndexOf('_')))[1];
            for (String field : new String[]{"checkStatus", "remark", "feedbackTime"}) {
                f.remove(field);
            }
            f.add("scenePicture", new JsonArray());
            f.add("signatureScan", new JsonArray());
            f.addProperty("status", "0");
        }
        r.addProperty("returnReason", req.str("content"));
        r.addProperty("chongbanNum", String.valueOf(Integer.parseInt("0" + str(r, "chongbanNum")) + 1));
        return status(r, "1");
    }

    /** A stage feedback: its status and remark, with the photos uploaded for it (table "oaFiles" by belongTo). */
    private Object saveFeedback(StubServer.Req req) throws StubServer.Fail {
        JsonObject[] found = feedback(String.valueOf(req.str("id")));
        if (!user(req).equals(str(found[0], "communityId")) || !"1".equals(str(found[0], "status"))) {
            throw new StubServer.Fail("当前状态不能办理");
        }
        JsonObject f = found[1];
        f.addProperty("checkStatus", req.str("checkStatus"));
        f.addProperty("remark", req.str("remark"));
        f.addProperty("feedbackTime", now());
        f.addProperty("status", "1");
        JsonArray scene = new JsonArray();
        JsonArray signature = new JsonArray();
        for (JsonElement e : server.table("oaFiles")) {
            JsonObject file = e.getAsJsonObject();
            if (str(f, "id").equals(str(file, "file_belongto"))) {
                JsonObject att = new JsonObject();
                att.addProperty("fileId", str(file, "file_unid"));
                att.addProperty("fileName", str(file, "file_name"));
                ("FEEDBACK_ATT_QM".equals(str(file, "file_type")) ? signature : scene).add(att);
            }
        }
        f.add("scenePicture", scene);
        f.add("signatureScan", signature);
        return true;
    }
}
