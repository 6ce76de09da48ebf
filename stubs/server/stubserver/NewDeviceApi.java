package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;

/**
 * Stand-in new-device check (accomponentlogin/api/NewDeviceApi) of a signed-in user whose device is
 * not bound (userBandDevice 0): by a code sent to the user's first phone, or by a face image equal to
 * the user's stored one ("face", Base64). A passed check binds the device (userBandDevice 1).
 */
class NewDeviceApi {
    private static final String BASE = "/tongplatform/base/user-sso/v1/user/new-device";
    /** DeviceErrorEnum.CHECK_MESSAGE_ERROR */
    private static final int CHECK_FAILED = 2040117;

    NewDeviceApi(StubServer server) {
        server.on("GET", BASE + "/vertify-list", req -> {
            JsonObject config = new JsonObject();
            config.addProperty("phoneBandFlag", !phone(req.user).isEmpty());
            config.addProperty("faceBandFlag", req.user.has("face"));
            config.addProperty("phoneCheckNum", phone(req.user));
            return config;
        });
        server.on("POST", BASE + "/send-vertify-code", req -> SignInCodeApi.sendCode(server, phone(req.user), "device"));
        server.on("POST", BASE + "/vertify-code", req -> {
            SignInCodeApi.checkCode(server, phone(req.user), "device", req.str("vertifyCode"), CHECK_FAILED);
            return bind(req.user);
        });
        server.on("POST", BASE + "/vertify-face", req -> {
            String image = req.json().getAsJsonArray("faceImages").get(0).getAsString();
            if (!req.user.has("face") || !Arrays.equals(Base64.getMimeDecoder().decode(image),
                    Base64.getDecoder().decode(req.user.get("face").getAsString()))) {
                throw new StubServer.Fail(0, CHECK_FAILED, "人脸比对不通过");
            }
            return bind(req.user);
        });
    }

    private static String phone(JsonObject user) {
        return user.get("phone").getAsString().split(",")[0];
    }

    private static boolean bind(JsonObject user) {
        user.addProperty("userBandDevice", 1);
        return true;
    }
}
