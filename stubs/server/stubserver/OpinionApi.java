package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in common opinions of the signed-in user (accomponentitemcommonopinion; the OA flow screens
 * read the same list): list in order, save one (refused when the text exists), change, delete, and
 * save the whole list in a new order. Rows of the "opinions" table: id, userId, opinion.
 */
class OpinionApi {
    private static final String BASE = "/tongplatform/business/government-enterprise/affairs/v1/flow";

    private final StubServer server;

    OpinionApi(StubServer server) {
        this.server = server;
        server.on("GET", BASE + "/list-opinion", req -> mine(req));
        server.on("POST", BASE + "/", req -> save(req, req.str("opinion")));
        server.on("PUT", BASE + "/update-my-opinion", req -> update(req));
        server.on("DELETE", BASE + "/my-opinion/{id}", req -> delete(req, req.vars.get("id")));
        server.on("POST", BASE + "/batch-save", req -> reorder(req));
    }

    private static String userId(StubServer.Req req) {
        return req.user.get("userId").getAsString();
    }

    private JsonArray mine(StubServer.Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("opinions")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId(req))) {
                list.add(e);
            }
        }
        return list;
    }

    private JsonObject find(StubServer.Req req, String field, String value) {
        for (JsonElement e : mine(req)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject save(StubServer.Req req, String opinion) throws StubServer.Fail {
        if (opinion == null || opinion.trim().isEmpty()) {
            throw new StubServer.Fail("意见不能为空");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", find(req, "opinion", opinion) == null);
        if (answer.get("result").getAsBoolean()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", UUID.randomUUID().toString());
            row.addProperty("userId", userId(req));
            row.addProperty("opinion", opinion);
            server.table("opinions").add(row);
            answer.addProperty("uuid", row.get("id").getAsString());
        }
        return answer;
    }

    private boolean update(StubServer.Req req) throws StubServer.Fail {
        JsonObject row = find(req, "id", String.valueOf(req.str("id")));
        if (row == null) {
            throw new StubServer.Fail("意见不存在");
        }
        row.addProperty("opinion", req.str("opinion"));
        return true;
    }

    private boolean delete(StubServer.Req req, String id) throws StubServer.Fail {
        JsonObject row = find(req, "id", id);
        if (row == null) {
            throw new StubServer.Fail("意见不存在");
        }
        return server.table("opinions").remove(row);
    }

    /** The user's rows become the given texts in that order; a known text keeps its id. */
    private boolean reorder(StubServer.Req req) {
        JsonArray texts = req.json().getAsJsonArray("opinionList");
        JsonArray rows = new JsonArray();
        for (JsonElement text : texts) {
            JsonObject row = find(req, "opinion", text.getAsString());
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", UUID.randomUUID().toString());
                row.addProperty("userId", userId(req));
                row.addProperty("opinion", text.getAsString());
            }
            rows.add(row);
        }
        for (JsonElement e : mine(req)) {
            server.table("opinions").remove(e);
        }
        server.table("opinions").addAll(rows);
        return true;
    }
}
