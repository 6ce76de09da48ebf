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
            for (JsonElement e : server.table("services")) {
                JsonObject service = e.getAsJsonObject();
                if (list.size() < pageSize && service.has("positionId")
                        && service.get("positionId").getAsString().equals(positionId)) {
                    list.add(service);
                }
            }
            return list;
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
}
