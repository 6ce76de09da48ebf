package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in enterprise directory (accomponentitementphonebook): the root department and its first
 * level, one department's path, users and sub-departments, a user's details and the user search.
 * Departments come from the "departments" table (deptId, deptName, parentId; the root has no
 * parent), people from "users" (userId, nickname, phone, deptId, gender, position, email,
 * telephone, workStatus, workStatusCn, selfDefinedContent). Counts take in every sub-department.
 */
class PhoneBookApi {
    private static final String BASE = "/tongplatform/base/user-info/v1";

    private final StubServer server;

    PhoneBookApi(StubServer server) {
        this.server = server;
        server.on("GET", BASE + "/gov-enterprise-depts/root", req -> dept(root()));
        server.on("GET", BASE + "/gov-enterprise-depts/first-level-list", req -> children(root().get("deptId").getAsString()));
        server.on("GET", BASE + "/gov-enterprise-depts/{id}/user-and-sub-list", req -> subList(req.vars.get("id")));
        server.on("GET", BASE + "/gov-enterprise-users/{id}", req -> details(req.vars.get("id")));
        server.on("POST", BASE + "/gov-enterprise-users/search-user-list", req -> search(req.str("keyword")));
    }

    private JsonObject root() {
        for (JsonElement e : server.table("departments")) {
            if (str(e.getAsJsonObject(), "parentId").isEmpty()) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no root department");
    }

    private JsonObject dept(JsonObject row) {
        String id = row.get("deptId").getAsString();
        JsonObject dto = new JsonObject();
        dto.addProperty("id", id);
        dto.addProperty("name", str(row, "deptName"));
        dto.addProperty("peopleCount", count(id));
        dto.addProperty("isLeaf", children(id).size() == 0);
        return dto;
    }

    private JsonArray children(String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("departments")) {
            if (str(e.getAsJsonObject(), "parentId").equals(parentId)) {
                list.add(dept(e.getAsJsonObject()));
            }
        }
        return list;
    }

    private int count(String deptId) {
        int n = 0;
        for (JsonElement e : server.table("users")) {
            if (str(e.getAsJsonObject(), "deptId").equals(deptId)) {
                n++;
            }
        }
        for (JsonElement e : server.table("departments")) {
            if (str(e.getAsJsonObject(), "parentId").equals(deptId)) {
                n += count(e.getAsJsonObject().get("deptId").getAsString());
            }
        }
        return n;
    }

    private JsonObject subList(String id) throws StubServer.Fail {
        JsonObject row = server.row("departments", "deptId", id);
        if (row == null) {
            throw new StubServer.Fail("部门不存在");
        }
        JsonArray path = new JsonArray();
        for (JsonObject d = row; d != null; d = server.row("departments", "deptId", str(d, "parentId"))) {
            JsonObject option = new JsonObject();
            option.addProperty("name", str(d, "deptName"));
            option.addProperty("value", d.get("deptId").getAsString());
            JsonArray longer = new JsonArray();
            longer.add(option);
            longer.addAll(path);
            path = longer;
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : server.table("users")) {
            if (str(e.getAsJsonObject(), "deptId").equals(id)) {
                users.add(user(e.getAsJsonObject()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("allDeptName", path);
        answer.addProperty("deptName", str(row, "deptName"));
        answer.addProperty("peopleCount", count(id));
        answer.add("userList", users);
        answer.add("deptList", children(id));
        return answer;
    }

    private static JsonObject user(JsonObject row) {
        JsonObject dto = new JsonObject();
        dto.addProperty("id", row.get("userId").getAsString());
        dto.addProperty("name", str(row, "nickname"));
        dto.addProperty("phone", str(row, "phone"));
        dto.addProperty("position", str(row, "position"));
        dto.add("gender", row.get("gender"));
        return dto;
    }

    private JsonObject details(String id) throws StubServer.Fail {
        JsonObject row = server.row("users", "userId", id);
        if (row == null) {
            throw new StubServer.Fail("用户不存在");
        }
        JsonObject dto = user(row);
        dto.addProperty("appUserId", id);
        dto.addProperty("mail", str(row, "email"));
        dto.addProperty("telephone", str(row, "telephone"));
        dto.add("workStatus", row.get("workStatus"));
        dto.addProperty("workStatusCn", str(row, "workStatusCn"));
        dto.addProperty("selfDefinedContent", str(row, "selfDefinedContent"));
        JsonObject dept = server.row("departments", "deptId", str(row, "deptId"));
        dto.addProperty("deptName", dept == null ? "" : str(dept, "deptName"));
        return dto;
    }

    private JsonArray search(String keyword) {
        JsonArray list = new JsonArray();
        String k = keyword == null ? "" : keyword.trim();
        for (JsonElement e : server.table("users")) {
            JsonObject row = e.getAsJsonObject();
            if (!k.isEmpty() && (str(row, "nickname").contains(k) || str(row, "phone").contains(k))) {
                list.add(user(row));
            }
        }
        return list;
    }

    private static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
