package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in account bindings (accomponentitemchangeaccount): accounts bound together form a group,
 * rows of the "bindUsers" table (bindId, groupId, userId). The list gives every account of the
 * signed-in user's group with a fresh session token to switch to it (the signed-in one is current);
 * binding checks the new account's session token; unbinding removes a row of the group.
 */
class BindUserApi {
    private static final String BASE = "/tongplatform/business/government-enterprise/v1/binduser";

    private final StubServer server;

    BindUserApi(StubServer server) {
        this.server = server;
        server.on("POST", BASE + "/bindList", req -> list(req));
        server.on("POST", BASE + "/bindUser", req -> bind(req));
        server.on("DELETE", BASE + "/{id}", req -> unbind(req, req.vars.get("id")));
    }

    private static String userId(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private String groupOf(String userId) {
        JsonObject row = server.row("bindUsers", "userId", userId);
        return row == null ? null : row.get("groupId").getAsString();
    }

    private static JsonObject binding(String groupId, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("bindId", UUID.randomUUID().toString());
        row.addProperty("groupId", groupId);
        row.addProperty("userId", userId);
        return row;
    }

    private JsonArray list(StubServer.Req req) {
        String me = userId(req.user);
        String group = groupOf(me);
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("bindUsers")) {
            JsonObject row = e.getAsJsonObject();
            if (group != null && group.equals(row.get("groupId").getAsString())) {
                JsonObject user = server.row("users", "userId", row.get("userId").getAsString());
                boolean current = me.equals(userId(user));
                JsonObject dto = new JsonObject();
                dto.add("bindId", row.get("bindId"));
                dto.add("nickname", user.get("nickname"));
                dto.add("userHeaderPicUrl", user.get("photoUrl"));
                dto.addProperty("userTokenId", current ? req.token : server.newSession(user));
                dto.addProperty("current", current);
                list.add(dto);
            }
        }
        return list;
    }

    private boolean bind(StubServer.Req req) throws StubServer.Fail {
        JsonObject other = server.sessions.get(String.valueOf(req.str("userTokenId")));
        if (other == null || !userId(other).equals(req.str("userId"))) {
            throw new StubServer.Fail("账号验证失败");
        }
        String me = userId(req.user);
        String group = groupOf(me);
        if (group == null) {
            group = UUID.randomUUID().toString();
            server.table("bindUsers").add(binding(group, me));
        }
        if (group.equals(groupOf(userId(other)))) {
            throw new StubServer.Fail("该账号已绑定");
        }
        server.table("bindUsers").add(binding(group, userId(other)));
        return true;
    }

    private boolean unbind(StubServer.Req req, String bindId) throws StubServer.Fail {
        JsonObject row = server.row("bindUsers", "bindId", bindId);
        if (row == null || !row.get("groupId").getAsString().equals(groupOf(userId(req.user)))) {
            throw new StubServer.Fail("绑定不存在");
        }
        return server.table("bindUsers").remove(row);
    }
}
