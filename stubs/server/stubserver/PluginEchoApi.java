package stubserver;

import com.google.gson.JsonObject;

/**
 * Echo for the web pages' network plug-in: GET or POST /plugin/echo answers, without the envelope,
 * the request as received: method, query, Content-Type, a header "X-Echo" and the body text.
 */
class PluginEchoApi {

    PluginEchoApi(StubServer server) {
        StubServer.Handler echo = req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("method", req.method);
            answer.add("query", server.gson.toJsonTree(req.query));
            answer.addProperty("contentType", req.header("Content-Type"));
            answer.addProperty("echoHeader", req.header("X-Echo"));
            answer.addProperty("body", req.text());
            return new StubServer.Raw(answer);
        };
        server.onPublic("GET", "/plugin/echo", echo);
        server.onPublic("POST", "/plugin/echo", echo);
    }
}
