package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in sign-in endpoints (accomponentlogin/api/AppLoginAPI): password login (by phone, v1, or by
 * account or phone, v2), token login, auto login and logout. The answer to a sign-in is the user row
 * without its password, with the new session's userTokenId (MobileLoginResultDTO).
 */
class LoginApi {
    private static final String BASE = "/tongplatform/base/user-sso";

    private final StubServer server;

    LoginApi(StubServer server) {
        this.server = server;
        server.onPublic("POST", BASE + "/v1/user/pwd-login", req -> pwdLogin(req.str("phone"), req.str("pwd")));
        server.onPublic("POST", BASE + "/v2/user/pwd-login", req -> pwdLogin(req.str("account"), req.str("pwd")));
        server.onPublic("POST", BASE + "/v1/user/token-login", req -> tokenLogin(req.str("id")));
        server.onPublic("POST", BASE + "/v1/user/auto-login", req -> req.user == null ? null : loginResult(req.user, req.token));
        server.on("POST", BASE + "/v1/user/logout", req -> server.sessions.remove(req.token) != null);
    }

    private JsonObject pwdLogin(String name, String pwdMd5) throws StubServer.Fail {
        JsonObject user = name == null ? null : server.row("users", "phone", name);
        if (user == null && name != null) {
            user = server.row("users", "account", name);
        }
        if (user == null || pwdMd5 == null || !user.get("password").getAsString().equalsIgnoreCase(pwdMd5)) {
            throw new StubServer.Fail("账号或密码错误");
        }
        return loginResult(user, server.newSession(user));
    }

    private JsonObject tokenLogin(String token) throws StubServer.Fail {
        JsonObject user = token == null ? null : server.sessions.get(token);
        if (user == null) {
            throw new StubServer.Fail("账号登录已失效，请重新登录");
        }
        return loginResult(user, server.newSession(user));
    }

    static JsonObject loginResult(JsonObject user, String token) {
        JsonObject result = user.deepCopy();
        result.remove("password");
        result.addProperty("userTokenId", token);
        return result;
    }
}
