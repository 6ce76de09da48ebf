package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (not the real server): an HTTP server on 127.0.0.1 whose state is
 * seeded from data.json beside this file and kept in memory. Every answer is the envelope
 * {"status":1|0|2,"code":..,"message":"..","content":..}; every route but the public ones needs the
 * "token" header of a signed-in user. Each area registers its routes in its own class, one line below.
 */
public class StubServer {

    /** Where the seed data lives, relative to the project directory. */
    public static final String DATA_FILE = "stubs/server/stubserver/data.json";

    /** In-memory state: the data file's tables (arrays of row objects), changed by the handlers. */
    public final JsonObject data;
    /** Signed-in sessions: token -> user row. */
    public final Map<String, JsonObject> sessions = new HashMap<>();
    public final Gson gson = new Gson();

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    /** A route's work: returns the envelope's content, or throws Fail. */
    public interface Handler {
        Object handle(Req req) throws Fail;
    }

    /** A business failure (status 0) or, with status 2, a system failure. */
    public static class Fail extends Exception {
        final int status;
        final int code;

        public Fail(String message) {
            this(0, -1, message);
        }

        public Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Returned by a handler to answer with this JSON as it is, without the envelope (legacy OA). */
    public static class Raw {
        final JsonElement json;

        public Raw(JsonElement json) {
            this.json = json;
        }
    }

    /** Returned by a handler to answer with these bytes (a file download), size in "fileLength". */
    public static class Bytes {
        final byte[] bytes;

        public Bytes(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /** One request: path variables, query, headers, body, and the signed-in user. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> vars = new HashMap<>();
        public final Map<String, String> query;
        public final byte[] body;
        public final String token;
        public JsonObject user;
        private final HttpExchange exchange;

        Req(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            this.body = body;
            this.token = exchange.getRequestHeaders().getFirst("token");
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body as an object (an empty object when the body is not one). */
        public JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A url-encoded form body. */
        public Map<String, String> form() {
            return parseForm(text());
        }

        /** A string field of the JSON body, or null. */
        public String str(String field) {
            JsonElement e = json().get(field);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    public StubServer(int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(new File(DATA_FILE).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        new LoginApi(this);
        new SignInCodeApi(this);
        new NewDeviceApi(this);
        new UploadApi(this);
        new ArticleApi(this);
        new FileApi(this);
        new ScheduleApi(this);
        new AuthApi(this);
        // before PhoneBookApi: its /gov-enterprise-users/{id} would take /gov-enterprise-users/base
        new UserApi(this);
        new PhoneBookApi(this);
        new OpinionApi(this);
        new CompanyFileApi(this);
        new BindUserApi(this);
        new ServiceApi(this);
        OaFlowApi flow = new OaFlowApi(this);
        new OaFlowBackApi(this, flow);
        new OaFlowSendApi(this, flow);
        new OaJiangLeApi(this, flow);
        new OaListApi(this);
        new OaUploadApi(this);
        new AccountApi(this);
        new WeatherApi(this);
        new HouseSafeApi(this);
        new DistrictLeaderApi(this);
        new PluginEchoApi(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on a free port. */
    public static StubServer start() throws IOException {
        return new StubServer(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A route that needs a signed-in user (the "token" header). */
    public void on(String method, String pathTemplate, Handler handler) {
        routes.add(new Route(method, pathTemplate, false, handler));
    }

    /** A route open to anyone (sign-in). */
    public void onPublic(String method, String pathTemplate, Handler handler) {
        routes.add(new Route(method, pathTemplate, true, handler));
    }

    /** A table of the state (created empty when missing). */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals value, or null. */
    public JsonObject row(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One page of rows by the request's pageNum (from 1) and pageSize (AppPageParams: JSON body, else
     * query; 1 and 10 by default). Each row is a copy carrying allCount, the number of all rows.
     */
    public JsonArray page(JsonArray rows, Req req) {
        JsonObject body = req.json();
        int pageNum = body.has("pageNum") ? body.get("pageNum").getAsInt() : Integer.parseInt(req.query.getOrDefault("pageNum", "1"));
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : Integer.parseInt(req.query.getOrDefault("pageSize", "10"));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < rows.size() && i < pageNum * pageSize; i++) {
            JsonObject row = rows.get(i).getAsJsonObject().deepCopy();
            row.addProperty("allCount", rows.size());
            page.add(row);
        }
        return page;
    }

    /** Opens a session for the user and returns its token. */
    public String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        JsonElement answer;
        try {
            Req req = new Req(exchange, readAll(exchange.getRequestBody()));
            Route route = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(req.path);
                if (r.method.equalsIgnoreCase(req.method) && m.matches()) {
                    route = r;
                    for (int i = 0; i < r.names.size(); i++) {
                        req.vars.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                    }
                    break;
                }
            }
            if (route == null) {
                throw new Fail(2, 404, "接口不存在: " + req.method + " " + req.path);
            }
            req.user = req.token == null ? null : sessions.get(req.token);
            if (!route.open && req.user == null) {
                throw new Fail(2, 401, "登录已失效，请重新登录");
            }
            Object content = route.handler.handle(req);
            if (content instanceof Bytes) {
                byte[] file = ((Bytes) content).bytes;
                exchange.getResponseHeaders().set("fileLength", String.valueOf(file.length));
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            if (content instanceof Raw) {
                answer = ((Raw) content).json;
            } else {
                envelope.addProperty("status", 1);
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "");
                envelope.add("content", gson.toJsonTree(content));
                answer = envelope;
            }
        } catch (Fail f) {
            envelope.addProperty("status", f.status);
            envelope.addProperty("code", f.code);
            envelope.addProperty("message", f.getMessage());
            envelope.addProperty("content", "");
            answer = envelope;
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("status", 2);
            envelope.addProperty("code", 500);
            envelope.addProperty("message", String.valueOf(e));
            answer = envelope;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
