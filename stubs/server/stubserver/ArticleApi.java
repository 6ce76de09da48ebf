package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in article endpoints: the fixed pages (service agreement, repetition rule ...) by their code,
 * open to anyone since the sign-in page shows the agreement, and a shared article by its id. Rows come
 * from the "articles" table: id, code, type (1 article, 2 gallery, 3 video, 4 link), title, content,
 * categoryId, imageUrls, videoUrl, linkUrl. Media paths of this server ("/files/..") are answered as
 * full addresses.
 */
class ArticleApi {

    ArticleApi(final StubServer server) {
        server.onPublic("GET", "/tongplatform/common/article/v1/articles/{code}",
                req -> find(server, "code", req.vars.get("code")));
        server.on("GET", "/tongplatform/business/content/v1/article-recomm/{id}",
                req -> find(server, "id", req.vars.get("id")));
    }

    private static JsonObject find(StubServer server, String field, String value) throws StubServer.Fail {
        JsonObject article = server.row("articles", field, value);
        if (article == null) {
            throw new StubServer.Fail("文章不存在");
        }
        JsonObject answer = article.deepCopy();
        if (answer.has("imageUrls")) {
            JsonArray urls = new JsonArray();
            for (JsonElement url : answer.getAsJsonArray("imageUrls")) {
                urls.add(absolute(server, url.getAsString()));
            }
            answer.add("imageUrls", urls);
        }
        if (answer.has("videoUrl")) {
            answer.addProperty("videoUrl", absolute(server, answer.get("videoUrl").getAsString()));
        }
        return answer;
    }

    private static String absolute(StubServer server, String url) {
        return url.startsWith("/") ? server.url() + url : url;
    }
}
