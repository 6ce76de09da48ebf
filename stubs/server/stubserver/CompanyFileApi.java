package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in enterprise cultivation library (accomponentitementerprisecultivationlib): the documents
 * of the "companyFiles" table (fileName, filePath, publishTime), newest first, a page at a time;
 * a path of this server ("/files/..") is answered as a full address.
 */
class CompanyFileApi {

    CompanyFileApi(final StubServer server) {
        server.on("POST", "/tongplatform/business/government-enterprise/affairs/v1/digital-economy/company-file-list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.table("companyFiles")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                String path = row.get("filePath").getAsString();
                row.addProperty("filePath", path.startsWith("/") ? server.url() + path : path);
                rows.add(row);
            }
            rows.sort((a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString()));
            JsonArray sorted = new JsonArray();
            rows.forEach(sorted::add);
            return server.page(sorted, req);
        });
    }
}
