package stubserver;

import static stubserver.OaListApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in district leader assignment endpoints ({BASE} = .../affairs/v1/key-word/). State:
 * "leaderAssignments" rows {id, assignContent, assignLabel, secondAssignLabel, dutyOfficerUnid/Name
 * and dutyDeptUnid/Name (comma lists), deadline, urgencyDegree, finishDate, finishDateText, remarks,
 * assignTime, creatorUnid/Name, assignState "0" not handed over | "1" in progress | "2" finished,
 * reports {userId: {name, finishThisweek, taskNextweek}}}; "leaderAssignLabels" the two-level type
 * dictionary [{name, value, children}]. Lists 1/2/5 (区领导: the user leads) and 3/4/6 (the user
 * created it or works in a duty department) show states 1, 2, 0.
 */
class DistrictLeaderApi {

    private static final String BASE = "/tongplatform/business/government-enterprise/affairs/v1/key-word/";
    private static final String[] FIELDS = {"assignContent", "assignLabel", "secondAssignLabel", "dutyOfficerUnid",
            "dutyOfficerName", "dutyDeptUnid", "dutyDeptName", "deadline", "urgencyDegree", "finishDate",
            "finishDateText", "remarks", "assignTime"};

    private final StubServer server;

    DistrictLeaderApi(final StubServer server) {
        this.server = server;
        server.on("POST", BASE + "list", this::list);
        server.on("POST", BASE + "assign-label-dict", this::labels);
        server.on("GET", BASE + "{id}", req -> detail(find(req.vars.get("id")), req.user));
        server.on("POST", BASE, this::save);
        server.on("PUT", BASE, req -> report(req, find(req.str("id"))));
        server.on("POST", BASE + "assignment", req -> move(req, "0", "1", "该事项已交办"));
        server.on("POST", BASE + "back", req -> move(req, "1", "0", "该事项不在办理中"));
        server.on("POST", BASE + "restart", req -> move(req, "2", "1", "该事项未办结"));
        server.on("POST", BASE + "complete-assignment", req -> {
            JsonObject row = find(req.str("id"));
            report(req, row);
            row.addProperty("assignState", "2");
            row.addProperty("finishUserUnid", userId(req.user));
            row.addProperty("finishUserName", req.user.get("nickname").getAsString());
            return true;
        });
        server.on("POST", BASE + "assignment-dept", req -> {
            JsonObject row = find(req.str("id"));
            setDepts(row, req.str("dutyDeptUnid"));
            return true;
        });
        server.on("POST", BASE + "assignment-dept-completion", req -> {
            JsonArray rows = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> e : reports(find(req.str("id"))).entrySet()) {
                JsonObject r = e.getValue().getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("dutyOfficerName", r.get("name").getAsString());
                out.addProperty("dutyOfficerIcon", r.get("name").getAsString().substring(0, 1));
                out.add("finishThisweek", r.get("finishThisweek"));
                out.add("taskNextweek", r.get("taskNextweek"));
                rows.add(out);
            }
            return server.page(rows, req);
        });
    }

    private static String userId(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static boolean in(JsonObject row, String field, String value) {
        return Arrays.asList(str(row, field).split(",")).contains(value);
    }

    private JsonObject find(String id) throws StubServer.Fail {
        JsonObject row = id == null ? null : server.row("leaderAssignments", "id", id);
        if (row == null) {
            throw new StubServer.Fail("交办事项不存在");
        }
        return row;
    }

    private JsonObject reports(JsonObject row) {
        if (!row.has("reports")) {
            row.add("reports", new JsonObject());
        }
        return row.getAsJsonObject("reports");
    }

    private Object list(StubServer.Req req) {
        int type = Integer.parseInt(req.str("listType"));
        String state = type == 5 || type == 6 ? "0" : type % 2 == 1 ? "1" : "2";
        String user = userId(req.user);
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("leaderAssignments")) {
            JsonObject row = e.getAsJsonObject();
            boolean mine = type == 1 || type == 2 || type == 5 ? in(row, "dutyOfficerUnid", user)
                    : user.equals(str(row, "creatorUnid")) || in(row, "dutyDeptUnid", str(req.user, "deptId"));
            if (mine && state.equals(str(row, "assignState"))) {
                rows.add(row);
            }
        }
        return server.page(rows, req);
    }

    private Object labels(StubServer.Req req) {
        JsonArray labels = server.table("leaderAssignLabels");
        String parent = req.str("id");
        JsonArray answer = new JsonArray();
        for (JsonElement e : labels) {
            JsonObject label = e.getAsJsonObject();
            if (parent == null) {
                JsonObject option = new JsonObject();
                option.add("name", label.get("name"));
                option.add("value", label.get("value"));
                answer.add(option);
            } else if (parent.equals(str(label, "name"))) {
                return label.getAsJsonArray("children");
            }
        }
        return answer;
    }

    /** The row as the user sees it: own report, what the others wrote (for the creator), roles. */
    private JsonObject detail(JsonObject row, JsonObject user) {
        JsonObject dto = row.deepCopy();
        dto.remove("reports");
        String me = userId(user);
        JsonObject own = reports(row).getAsJsonObject(me);
        dto.add("finishThisweek", own == null ? null : own.get("finishThisweek"));
        dto.add("taskNextweek", own == null ? null : own.get("taskNextweek"));
        JsonObject thisWeek = new JsonObject();
        JsonObject nextWeek = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : reports(row).entrySet()) {
            JsonObject r = e.getValue().getAsJsonObject();
            thisWeek.add(r.get("name").getAsString(), r.get("finishThisweek"));
            nextWeek.add(r.get("name").getAsString(), r.get("taskNextweek"));
        }
        dto.add("otherFinishThisweek", thisWeek);
        dto.add("otherTaskNextweek", nextWeek);
        dto.addProperty("hasLeader", in(row, "dutyOfficerUnid", me));
        dto.addProperty("hasCreateUser", me.equals(str(row, "creatorUnid")));
        dto.addProperty("deptDirector", in(row, "dutyDeptUnid", str(user, "deptId")) && "主任".equals(str(user, "position")));
        return dto;
    }

    /** Creates (no id) or updates an assignment from the form; answers its detail. */
    private Object save(StubServer.Req req) throws StubServer.Fail {
        JsonObject body = req.json();
        JsonObject row;
        if (str(body, "id").isEmpty()) {
            JsonArray table = server.table("leaderAssignments");
            int n = table.size() + 1;
            while (server.row("leaderAssignments", "id", "k" + n) != null) {
                n++;
            }
            row = new JsonObject();
            row.addProperty("id", "k" + n);
            row.addProperty("creatorUnid", userId(req.user));
            row.addProperty("creatorName", req.user.get("nickname").getAsString());
            row.addProperty("assignState", "0");
            table.add(row);
        } else {
            row = find(str(body, "id"));
        }
        for (String field : FIELDS) {
            row.addProperty(field, str(body, field));
        }
        return detail(row, req.user);
    }

    /** Stores the user's weekly report and, when given, the duty departments. */
    private Object report(StubServer.Req req, JsonObject row) {
        JsonObject report = new JsonObject();
        report.addProperty("name", req.user.get("nickname").getAsString());
        report.addProperty("finishThisweek", req.str("finishThisweek"));
        report.addProperty("taskNextweek", req.str("taskNextweek"));
        reports(row).add(userId(req.user), report);
        if (req.str("dutyDeptUnid") != null && !req.str("dutyDeptUnid").isEmpty()) {
            row.addProperty("dutyDeptUnid", req.str("dutyDeptUnid"));
            row.addProperty("dutyDeptName", req.str("dutyDeptName"));
        }
        return true;
    }

    private void setDepts(JsonObject row, String ids) {
        List<String> names = new java.util.ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject dept = server.row("departments", "deptId", id);
            names.add(dept == null ? id : dept.get("deptName").getAsString());
        }
        row.addProperty("dutyDeptUnid", ids);
        row.addProperty("dutyDeptName", String.join(",", names));
    }

    /** Moves an assignment from one state to the next; refused from any other state. */
    private Object move(StubServer.Req req, String from, String to, String refusal) throws StubServer.Fail {
        JsonObject row = find(req.str("id"));
        if (!from.equals(str(row, "assignState"))) {
            throw new StubServer.Fail(refusal);
        }
        row.addProperty("assignState", to);
        return true;
    }
}
