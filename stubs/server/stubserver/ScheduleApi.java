package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in schedule endpoints. Rows of the "schedules" table: id, title, content, address, typeUnid,
 * typeName, executorUnid (comma-joined user ids), executorName, startTime, endTime (ms), remark,
 * remindType, remindWay, remindTime, repeatWay, endRepeatTime, leader (a leader schedule), creatorId, creatorName, deptName,
 * finished, finishTime, deleted. A personal schedule belongs to its creator and its executors; leader
 * schedules are seen by everyone. The status is worked out on each read: 1 finished, 2 not started,
 * 3 going on, 4 overdue. "scheduleTypes" (id, name) and "holidays" (date "y-m-d", rest true/false)
 * feed the type list and the calendar's 休/班 marks; "scheduleLeaders" (userId) name the leaders.
 * The search (generalconfig schedule/list) finds the caller's personal schedules by title or content.
 */
class ScheduleApi {

    private static final String BASE = "/tongplatform/projects/fzoa/v1/schedule";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final StubServer server;

    ScheduleApi(final StubServer server) {
        this.server = server;
        server.on("POST", BASE + "/calendar", this::calendar);
        server.on("POST", BASE + "/day", this::day);
        server.on("POST", BASE + "/my-list", req -> server.page(list(req, false), req));
        server.on("POST", BASE + "/leader-list", req -> server.page(list(req, true), req));
        server.on("POST", BASE + "/type-list", req -> types());
        server.on("POST", BASE + "/my-excutor-list", req -> users(req, false));
        server.on("POST", BASE + "/leader-excutor-list", req -> users(req, true));
        server.on("POST", BASE + "/", req -> save(req, req.json(), new JsonObject(), false).get("id").getAsString());
        server.on("POST", BASE + "/leaderSave", req -> save(req, req.json(), new JsonObject(), true) != null);
        server.on("PUT", BASE + "/leaderUpdate/{id}", req -> save(req, req.json(), find(req, true), true) != null);
        server.on("PUT", BASE + "/{id}", req -> save(req, req.json(), find(req, false), false) != null);
        server.on("GET", BASE + "/leaderDetail/{id}", req -> detail(req, read(req, true)));
        server.on("GET", BASE + "/{id}", req -> detail(req, read(req, false)));
        server.on("DELETE", BASE + "/{id}/associate", req -> remove(find(req, false)));
        server.on("DELETE", BASE + "/leaderRemove/{id}", req -> remove(find(req, true)));
        server.on("POST", "/tongplatform/common/generalconfig/v1/schedule/list", this::search);
        server.on("PUT", "/tongplatform/common/generalconfig/v1/schedule/{id}/complete", req -> {
            JsonObject row = find(req, false);
            row.addProperty("finished", true);
            row.addProperty("finishTime", System.currentTimeMillis());
            return true;
        });
    }

    /** The caller's own (or, for a leader one, any) schedule by the path's id; a deleted one too. */
    private JsonObject read(StubServer.Req req, boolean leader) throws StubServer.Fail {
        JsonObject row = server.row("schedules", "id", req.vars.get("id"));
        if (row == null || bool(row, "leader") != leader || !(leader || mine(row, req))) {
            throw new StubServer.Fail("日程不存在");
        }
        return row;
    }

    /** As read, for a change: the schedule must not be deleted. */
    private JsonObject find(StubServer.Req req, boolean leader) throws StubServer.Fail {
        JsonObject row = read(req, leader);
        if (bool(row, "deleted")) {
            throw new StubServer.Fail("日程已删除");
        }
        return row;
    }

    private static boolean bool(JsonObject row, String field) {
        return row.has(field) && row.get(field).getAsBoolean();
    }

    private static boolean mine(JsonObject row, StubServer.Req req) {
        String me = req.user.get("userId").getAsString();
        String executors = row.has("executorUnid") ? row.get("executorUnid").getAsString() : "";
        return me.equals(row.get("creatorId").getAsString()) || ("," + executors + ",").contains("," + me + ",");
    }

    /** Personal schedules of the caller (or leader schedules), newest start first. */
    private JsonArray list(StubServer.Req req, boolean leader) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("schedules")) {
            JsonObject row = e.getAsJsonObject();
            if (!bool(row, "deleted") && bool(row, "leader") == leader && (leader || mine(row, req))) {
                rows.add(detail(req, row));
            }
        }
        JsonArray sorted = new JsonArray();
        while (rows.size() > 0) {
            int latest = 0;
            for (int i = 1; i < rows.size(); i++) {
                if (start(rows.get(i).getAsJsonObject()) > start(rows.get(latest).getAsJsonObject())) {
                    latest = i;
                }
            }
            sorted.add(rows.remove(latest));
        }
        return sorted;
    }

    /** The caller's personal schedules whose title or content holds the keyword (body "content"), paged. */
    private JsonArray search(StubServer.Req req) {
        String keyword = req.str("content") == null ? "" : req.str("content");
        JsonArray found = new JsonArray();
        for (JsonElement e : list(req, false)) {
            JsonObject row = e.getAsJsonObject();
            if ((OaListApi.str(row, "title") + OaListApi.str(row, "content")).contains(keyword)) {
                found.add(row);
            }
        }
        return server.page(found, req);
    }

    private static long start(JsonObject row) {
        return row.get("startTime").getAsLong();
    }

    private static long end(JsonObject row) {
        return row.has("endTime") && row.get("endTime").getAsLong() > 0 ? row.get("endTime").getAsLong() : start(row);
    }

    private JsonObject detail(StubServer.Req req, JsonObject row) {
        JsonObject out = row.deepCopy();
        long now = System.currentTimeMillis();
        out.addProperty("status", bool(row, "finished") ? 1 : now < start(row) ? 2 : now <= end(row) ? 3 : 4);
        out.addProperty("selfCreate", req.user.get("userId").getAsString().equals(row.get("creatorId").getAsString()));
        out.addProperty("sameDay", ymd(start(row)).equals(ymd(end(row))));
        return out;
    }

    private static String ymd(long time) {
        return new SimpleDateFormat("yyyy-M-d").format(new Date(time));
    }

    /** Personal schedules of the caller that touch the day starting at startTime. */
    private JsonArray day(StubServer.Req req) {
        long from = req.json().get("startTime").getAsLong();
        JsonArray out = new JsonArray();
        for (JsonElement e : list(req, false)) {
            JsonObject row = e.getAsJsonObject();
            if (start(row) < from + DAY && end(row) >= from) {
                out.add(row);
            }
        }
        return out;
    }

    /** Days between startTime and endTime with a schedule of the caller, and the rest and work days. */
    private JsonObject calendar(StubServer.Req req) {
        JsonObject body = req.json();
        long from = body.get("startTime").getAsLong();
        long to = body.get("endTime").getAsLong();
        JsonArray dates = new JsonArray();
        for (JsonElement e : list(req, false)) {
            JsonObject row = e.getAsJsonObject();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Math.max(start(row), from));
            while (c.getTimeInMillis() <= Math.min(end(row), to)) {
                if (!contains(dates, ymd(c.getTimeInMillis()))) {
                    dates.add(ymd(c.getTimeInMillis()));
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
            }
        }
        JsonArray rest = new JsonArray();
        JsonArray work = new JsonArray();
        for (JsonElement e : server.table("holidays")) {
            JsonObject day = e.getAsJsonObject();
            String[] ymd = day.get("date").getAsString().split("-");
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            if (c.getTimeInMillis() >= from - DAY && c.getTimeInMillis() <= to) {
                (bool(day, "rest") ? rest : work).add(ymd(c.getTimeInMillis()));
            }
        }
        JsonObject out = new JsonObject();
        out.add("dateStr", dates);
        out.add("ristStr", rest);
        out.add("workStr", work);
        return out;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> types() {
        Map<String, String> types = new LinkedHashMap<>();
        for (JsonElement e : server.table("scheduleTypes")) {
            types.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString());
        }
        return types;
    }

    /** Executors to choose from: the caller first, then the others; or the leaders. */
    private Map<String, String> users(StubServer.Req req, boolean leaders) {
        Map<String, String> users = new LinkedHashMap<>();
        if (!leaders) {
            users.put(req.user.get("userId").getAsString(), req.user.get("nickname").getAsString());
        }
        for (JsonElement e : server.table("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!leaders || server.row("scheduleLeaders", "userId", user.get("userId").getAsString()) != null) {
                users.put(user.get("userId").getAsString(), user.get("nickname").getAsString());
            }
        }
        return users;
    }

    /**
     * Creates (empty row) or updates a schedule from the request body, an update replacing the form's
     * fields (one left out of the body is cleared); checks what the form checks.
     */
    private JsonObject save(StubServer.Req req, JsonObject body, JsonObject row, boolean leader) throws StubServer.Fail {
        for (String field : new String[]{"title", "content", "typeUnid", "executorUnid", "startTime"}) {
            if (!body.has(field) || body.get(field).getAsString().isEmpty()) {
                throw new StubServer.Fail("缺少 " + field);
            }
        }
        if (body.has("endTime") && body.get("endTime").getAsLong() > 0 && body.get("endTime").getAsLong() < body.get("startTime").getAsLong()) {
            throw new StubServer.Fail("结束时间不能早于开始时间");
        }
        for (String field : new String[]{"title", "content", "address", "typeUnid", "typeName", "executorUnid",
                "startTime", "endTime", "remark", "remindTime", "remindWay", "repeatWay", "endRepeatTime", "infoUnid", "siteUnid"}) {
            if (body.has(field)) {
                row.add(field, body.get(field));
            } else {
                row.remove(field);
            }
        }
        StringBuilder names = new StringBuilder();
        for (String id : body.get("executorUnid").getAsString().split(",")) {
            JsonObject user = server.row("users", "userId", id);
            if (user == null) {
                throw new StubServer.Fail("执行人不存在");
            }
            names.append(names.length() == 0 ? "" : ",").append(user.get("nickname").getAsString());
        }
        row.addProperty("executorName", names.toString());
        if (!row.has("id")) {
            row.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            row.addProperty("leader", leader);
            row.addProperty("remindType", "1");
            row.addProperty("creatorId", req.user.get("userId").getAsString());
            row.addProperty("creatorName", req.user.get("nickname").getAsString());
            row.addProperty("deptName", req.user.has("deptName") ? req.user.get("deptName").getAsString() : "");
            server.table("schedules").add(row);
        }
        return row;
    }

    private static boolean remove(JsonObject row) {
        row.addProperty("deleted", true);
        return true;
    }
}
