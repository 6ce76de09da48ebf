package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in service endpoints: the services placed at a position of the home page (common services,
 * "my services" of the category page), at most pageSize of them, and the service categories (table
 * "serviceCategories": id, name), each with its services. Rows come from the "services" table:
 * id, name, url, iconUrl, categoryId, positionId.
 */
class ServiceApi {

    ServiceApi(final StubServer server) {
        server.on("POST", "/tongplatform/support/service/v1/service/list-index-service", req -> {
            JsonObject body = req.json();
            String positionId = req.str("positionId");
            int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
            JsonArray list = new JsonArray();
            // a user who saved a choice for the position gets those services, in that order
            JsonObject choice = choice(server, req.user, positionId);
            if (choice != null) {
                for (JsonElement id : choice.getAsJsonArray("serviceIds")) {
                    JsonObject service = server.row("services", "id", id.getAsString());
                    if (service != null && list.size() < pageSize) {
                        list.add(service);
                    }
                }
                return list;
            }
            for (JsonElement e : server.table("services")) {
                JsonObject service = e.getAsJsonObject();
                if (list.size() < pageSize && service.has("positionId")
                        && service.get("positionId").getAsString().equals(positionId)) {
                    list.add(service);
                }
            }
            return list;
        });
        // keeps the user's choice of services for a position ("我的服务" edit)
        server.on("POST", "/tongplatform/support/service/v1/service/save-index-service", req -> {
            String positionId = req.str("positionId");
            JsonObject choice = choice(server, req.user, positionId);
            if (choice == null) {
                choice = new JsonObject();
                choice.add("userId", req.user.get("userId"));
                choice.addProperty("positionId", positionId);
                server.table("userServices").add(choice);
            }
            choice.add("serviceIds", req.json().getAsJsonArray("serviceIds"));
            return true;
        });
        server.on("GET", "/tongplatform/support/service/v1/service-category/list-with-service", req -> {
            JsonArray categories = new JsonArray();
            for (JsonElement c : server.table("serviceCategories")) {
                JsonObject category = c.getAsJsonObject().deepCopy();
                JsonArray services = new JsonArray();
                for (JsonElement e : server.table("services")) {
                    if (e.getAsJsonObject().get("categoryId").getAsString().equals(category.get("id").getAsString())) {
                        services.add(e);
                    }
                }
                category.add("serviceList", services);
                categories.add(category);
            }
            return categories;
        });
    }

    /** The user's choice of services for the position (table "userServices": userId, positionId, serviceIds), or null. */
    private static JsonObject choice(StubServer server, JsonObject user, String positionId) {
        for (JsonElement e : server.table("userServices")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("userId").equals(user.get("userId")) && row.get("positionId").getAsString().equals(positionId)) {
                return row;
            }
        }
        return null;
    }
}
