package stubserver;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Stand-in sign-in endpoints beyond the password ones (accomponentlogin): SMS and mail codes, sign-in
 * by SMS code, register, password reset by SMS code or by mail, third-party sign-in and binding a
 * third-party account to a phone. A sent code lands in the "codes" table (to, type, code), where the
 * SMS or mail would take it, and is accepted once, for its own purpose.
 */
class SignInCodeApi {
    private static final String BASE = "/tongplatform/base/user-sso/v1/user";

    private final StubServer server;
    private static final Random RANDOM = new Random();

    SignInCodeApi(StubServer server) {
        this.server = server;
        server.onPublic("POST", BASE + "/vertify-code", req -> sendCode(server, req.str("phone"), req.str("type")));
        server.onPublic("POST", BASE + "/phone-vertify-code-login", req -> codeLogin(req.str("phone"), req.str("vertifyCode")));
        server.onPublic("POST", BASE + "/register", req -> register(req.str("phone"), req.str("vertifyCode"), req.str("pwd")));
        server.onPublic("POST", BASE + "/reset-password",
                req -> resetPassword(req.str("phone"), "password", req.str("vertifyCode"), req.str("pwd")));
        server.onPublic("POST", BASE + "/send-mail-code", req -> sendCode(server, req.str("email"), "mail"));
        server.onPublic("POST", BASE + "/reset-pwd-mail",
                req -> resetPassword(req.str("email"), "mail", req.str("code"), req.str("password")));
        server.onPublic("POST", BASE + "/third-login", this::thirdLogin);
        server.onPublic("POST", BASE + "/third-bind-phone", req -> bindPhone(req.str("phone"), req.str("vertifyCode"), req.str("thirdUnid")));
    }

    /** Sends a code to a phone (types common, bind, password, device) or a mail address (type mail). */
    static boolean sendCode(StubServer server, String to, String type) throws StubServer.Fail {
        boolean mail = "mail".equals(type);
        if (to == null || (mail ? !to.contains("@") : !to.matches("1\\d{10}"))) {
            throw new StubServer.Fail(mail ? "邮箱格式不正确" : "手机号格式不正确");
        }
        if ((mail || "password".equals(type)) && user(server, to) == null) {
            throw new StubServer.Fail(mail ? "该邮箱未绑定账号" : "该手机号未注册");
        }
        JsonObject row = server.row("codes", "to", to + "/" + type);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("to", to + "/" + type);
            server.table("codes").add(row);
        }
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        return true;
    }

    /** Takes the code sent to that address for that purpose; fails unless it is the one given. */
    static void checkCode(StubServer server, String to, String type, String code, int failCode) throws StubServer.Fail {
        JsonObject row = server.row("codes", "to", to + "/" + type);
        if (row == null || code == null || !row.get("code").getAsString().equals(code)) {
            throw new StubServer.Fail(0, failCode, "验证码错误");
        }
        server.table("codes").remove(row);
    }

    /** The user of a phone (one of a row's comma-separated phones) or of a mail address. */
    static JsonObject user(StubServer server, String phoneOrMail) {
        for (int i = 0; i < server.table("users").size(); i++) {
            JsonObject user = server.table("users").get(i).getAsJsonObject();
            String email = user.has("email") ? user.get("email").getAsString() : "";
            if (email.equalsIgnoreCase(phoneOrMail) || ("," + user.get("phone").getAsString() + ",").contains("," + phoneOrMail + ",")) {
                return user;
            }
        }
        return null;
    }

    private JsonObject codeLogin(String phone, String code) throws StubServer.Fail {
        checkCode(server, phone, "common", code, -1);
        JsonObject user = user(server, phone);
        if (user == null) {
            throw new StubServer.Fail("该手机号未注册");
        }
        return LoginApi.loginResult(user, server.newSession(user));
    }

    private JsonObject register(String phone, String code, String pwdMd5) throws StubServer.Fail {
        if (phone == null || user(server, phone) != null) {
            throw new StubServer.Fail("该手机号已注册");
        }
        checkCode(server, phone, "common", code, -1);
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u" + (server.table("users").size() + 1));
        user.addProperty("account", phone);
        user.addProperty("phone", phone);
        user.addProperty("nickname", phone);
        user.addProperty("password", pwdMd5);
        user.addProperty("defaultPwd", 0);
        user.addProperty("userBandDevice", 1);
        server.table("users").add(user);
        return LoginApi.loginResult(user, server.newSession(user));
    }

    private boolean resetPassword(String to, String type, String code, String pwdMd5) throws StubServer.Fail {
        checkCode(server, to, type, code, -1);
        if (pwdMd5 == null || pwdMd5.isEmpty()) {
            throw new StubServer.Fail("请输入新密码");
        }
        user(server, to).addProperty("password", pwdMd5);
        return true;
    }

    /** A known third-party account bound to a user signs that user in; else it is kept, to be bound. */
    private JsonObject thirdLogin(StubServer.Req req) throws StubServer.Fail {
        String uid = req.str("uid");
        if (uid == null || uid.isEmpty()) {
            throw new StubServer.Fail("第三方账号无效");
        }
        String thirdUnid = req.str("thirdLoginType") + ":" + uid;
        JsonObject account = server.row("thirdAccounts", "thirdUnid", thirdUnid);
        if (account == null) {
            account = req.json();
            account.addProperty("thirdUnid", thirdUnid);
            server.table("thirdAccounts").add(account);
        }
        JsonObject result = new JsonObject();
        JsonObject user = account.has("userId") ? server.row("users", "userId", account.get("userId").getAsString()) : null;
        result.addProperty("bindUser", user != null);
        result.addProperty("thirdUnid", thirdUnid);
        if (user != null) {
            result.add("dto", LoginApi.loginResult(user, server.newSession(user)));
        }
        return result;
    }

    private JsonObject bindPhone(String phone, String code, String thirdUnid) throws StubServer.Fail {
        JsonObject account = server.row("thirdAccounts", "thirdUnid", thirdUnid);
        if (account == null) {
            throw new StubServer.Fail("第三方账号无效");
        }
        checkCode(server, phone, "bind", code, -1);
        JsonObject user = user(server, phone);
        if (user == null) {
            throw new StubServer.Fail("该手机号未注册");
        }
        account.addProperty("userId", user.get("userId").getAsString());
        JsonObject result = new JsonObject();
        result.add("dto", LoginApi.loginResult(user, server.newSession(user)));
        return result;
    }
}
