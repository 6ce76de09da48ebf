package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in user-info endpoints: a user's base info (nickname, photo, birthdays ...), the signed-in
 * user's department, position and work state (workStatus, workStatusCn of the row), the work states to choose from (table "workStates":
 * value, name, selfDefined) with the user's own checked, and the changes of work state, photo (a file
 * id of the "files" table) and birthdays, written to the user's row.
 */
class UserApi {
    private static final String BASE = "/tongplatform/base/user-info/v1";
    private static final String[] BASE_FIELDS = {"userId", "nickname", "photoUrl", "photoId", "introduction", "telephone",
            "gender", "phone", "email", "address", "zipCode", "personalBirthday", "partyMemberBirthday"};

    private final StubServer server;

    UserApi(StubServer server) {
        this.server = server;
        server.on("GET", BASE + "/user/search-base-info", req -> baseInfo(req.query.get("userId")));
        server.on("GET", BASE + "/gov-enterprise-users/base", req -> entInfo(req.user));
        server.on("GET", BASE + "/gov-enterprise-users/work-status-list", req -> workStates(req.user));
        server.on("PUT", BASE + "/gov-enterprise-users/update-status", req -> updateStatus(req));
        server.on("PUT", BASE + "/user/change-photo", req -> changePhoto(req));
        server.on("PUT", BASE + "/user/update-personal-birthday", req -> setLong(req, "personalBirthday"));
        server.on("PUT", BASE + "/user/update-party-member-birthday", req -> setLong(req, "partyMemberBirthday"));
    }

    private JsonObject baseInfo(String userId) throws StubServer.Fail {
        JsonObject user = userId == null ? null : server.row("users", "userId", userId);
        if (user == null) {
            throw new StubServer.Fail("用户不存在");
        }
        JsonObject info = new JsonObject();
        for (String field : BASE_FIELDS) {
            if (user.has(field)) {
                info.add(field, user.get(field));
            }
        }
        return info;
    }

    private JsonObject entInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        int status = user.has("workStatus") ? user.get("workStatus").getAsInt() : 0;
        info.addProperty("workStatus", status);
        info.add("workStatusCn", user.get("workStatusCn"));
        info.add("selfDefinedContent", user.get("selfDefinedContent"));
        info.add("deptName", user.get("deptName"));
        info.add("position", user.get("position"));
        return info;
    }

    private JsonArray workStates(JsonObject user) {
        String status = user.has("workStatus") ? user.get("workStatus").getAsString() : "0";
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("workStates")) {
            JsonObject state = e.getAsJsonObject().deepCopy();
            boolean checked = state.get("value").getAsString().equals(status);
            state.addProperty("checked", checked);
            if (checked && state.get("selfDefined").getAsBoolean()) {
                state.add("remark", user.get("selfDefinedContent"));
            }
            list.add(state);
        }
        return list;
    }

    private boolean updateStatus(StubServer.Req req) throws StubServer.Fail {
        String status = req.str("workStatus");
        JsonObject state = status == null ? null : server.row("workStates", "value", status);
        if (state == null) {
            throw new StubServer.Fail("工作状态不存在");
        }
        if (state.get("selfDefined").getAsBoolean() && (req.str("selfDefinedContent") == null || req.str("selfDefinedContent").isEmpty())) {
            throw new StubServer.Fail("请输入自定义工作状态");
        }
        req.user.addProperty("workStatus", Integer.parseInt(status));
        req.user.addProperty("workStatusCn", state.get("name").getAsString());
        req.user.addProperty("selfDefinedContent", state.get("selfDefined").getAsBoolean() ? req.str("selfDefinedContent") : null);
        return true;
    }

    private boolean changePhoto(StubServer.Req req) throws StubServer.Fail {
        String fileId = req.str("value");
        if (fileId == null || server.row("files", "fileId", fileId) == null) {
            throw new StubServer.Fail("文件不存在");
        }
        req.user.addProperty("photoId", fileId);
        req.user.addProperty("photoUrl", server.url() + "/files/" + fileId);
        return true;
    }

    private boolean setLong(StubServer.Req req, String field) throws StubServer.Fail {
        try {
            req.user.addProperty(field, Long.parseLong(req.str("value")));
        } catch (RuntimeException e) {
            throw new StubServer.Fail("日期格式不正确");
        }
        return true;
    }
}
