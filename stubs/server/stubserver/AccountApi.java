package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in account endpoints of the settings screens: change the sign-in password (old one checked),
 * set it when the user still has the default one (defaultPwd 1), and the security password
 * (safePassword, MD5) -- whether there is one, set it, change it (old one checked). All write the
 * signed-in user's row. Also the newest app version (table "appVersions": the last row).
 */
class AccountApi {
    private static final String SAFE = "/tongplatform/base/user-info/v1/user/safe-passwords";

    AccountApi(final StubServer server) {
        server.on("PUT", "/tongplatform/business/government-enterprise/affairs/v1/flow/change-pwd", req -> {
            if (!req.user.get("password").getAsString().equalsIgnoreCase(req.str("oldPwd"))) {
                throw new StubServer.Fail("原密码错误");
            }
            req.user.addProperty("password", required(req.str("newPwd")));
            return true;
        });
        server.on("PUT", "/tongplatform/base/user-info/v1/user/set-pwd", req -> {
            req.user.addProperty("password", required(req.str("value")));
            req.user.addProperty("defaultPwd", 0);
            return true;
        });
        server.on("GET", SAFE + "/has", req -> req.user.has("safePassword"));
        server.on("POST", SAFE, req -> {
            if (req.user.has("safePassword")) {
                throw new StubServer.Fail("已设置安全密码");
            }
            req.user.addProperty("safePassword", required(req.str("value")));
            return true;
        });
        server.on("PUT", SAFE, req -> {
            if (!req.user.has("safePassword") || !req.user.get("safePassword").getAsString().equalsIgnoreCase(req.str("oldPwd"))) {
                throw new StubServer.Fail("原安全密码错误");
            }
            req.user.addProperty("safePassword", required(req.str("newPwd")));
            return true;
        });
        server.on("GET", "/tongplatform/base/general-config/v1/app-version/newest", req -> {
            int size = server.table("appVersions").size();
            return size == 0 ? null : server.table("appVersions").get(size - 1);
        });
    }

    private static String required(String value) throws StubServer.Fail {
        if (value == null || value.isEmpty()) {
            throw new StubServer.Fail("密码不能为空");
        }
        return value;
    }
}
