package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

/**
 * Stand-in identity checks of the signed-in user (user-authentication): the face check compares the
 * image sent with the user's stored face ("face", Base64) and keeps each failed try in
 * "authRecords" (id, userId, reason) for auth-fail_reasons; the bank-card check needs a real name
 * ("realName", from the personal check) and a row of "bankCards" (the banks' records) with that card
 * number, holder name and reserved phone. A passed check sets the user's faceAuthStatus or
 * bankAuthStatus to 1. A Sesame certification is opened by zhimaface-recognition-url ("zhimaCerts":
 * bizNo, merchantId, userId); its result query passes the user's face check for a bizNo of theirs.
 * The personal authentication (baidu-idcard) keeps the user's collected face picture in "userAuths"
 * (userId, facePicId, facePicUrl): POST creates it, PUT changes it, info answers it (null when none).
 */
class AuthApi {
    private static final String BASE = "/tongplatform/base/user-authentication/v1";
    /** The user has already passed the bank-card check: the page closes. */
    private static final int BANK_CARD_DONE = 206026;
    /** The merchant Sesame certifications run under. */
    private static final String MERCHANT = "stub-merchant";

    private final StubServer server;

    AuthApi(StubServer server) {
        this.server = server;
        server.on("POST", BASE + "/user-auth/face-recognize", this::face);
        server.on("GET", BASE + "/auth-user-status/auth-fail_reasons/{id}", req -> {
            JsonObject record = server.row("authRecords", "id", req.vars.get("id"));
            if (record == null || !record.get("userId").equals(req.user.get("userId"))) {
                throw new StubServer.Fail("没有该认证记录");
            }
            return record.get("reason").getAsString();
        });
        server.on("GET", BASE + "/auth-info/pass-info", req -> {
            JsonObject info = new JsonObject();
            info.add("realName", req.user.get("realName"));
            return info;
        });
        server.on("POST", BASE + "/user-auth/bank-card-auth", this::bankCard);
        server.on("POST", BASE + "/user-auth/zhimaface-recognition-url", req -> {
            JsonObject cert = new JsonObject();
            cert.addProperty("bizNo", UUID.randomUUID().toString().replace("-", ""));
            cert.addProperty("merchantId", MERCHANT);
            cert.add("userId", req.user.get("userId"));
            server.table("zhimaCerts").add(cert);
            return cert;
        });
        server.on("GET", BASE + "/user-auth/zhimaface-recognition-ret", req -> {
            JsonObject cert = server.row("zhimaCerts", "bizNo", req.query.get("bizNo"));
            if (cert == null || !cert.get("userId").equals(req.user.get("userId"))) {
                throw new StubServer.Fail("认证记录不存在");
            }
            req.user.addProperty("faceAuthStatus", 1);
            return true;
        });
        server.on("POST", BASE + "/user-auth/baidu-idcard", req -> personal(req, true));
        server.on("PUT", BASE + "/user-auth/baidu-idcard", req -> personal(req, false));
        server.on("GET", BASE + "/user-auth/info", req -> server.row("userAuths", "userId", req.user.get("userId").getAsString()));
    }

    private boolean personal(StubServer.Req req, boolean create) throws StubServer.Fail {
        String fileId = req.str("facePicId");
        if (fileId == null || server.row("files", "fileId", fileId) == null) {
            throw new StubServer.Fail("请上传本人照片");
        }
        JsonObject record = server.row("userAuths", "userId", req.user.get("userId").getAsString());
        if (create == (record != null)) {
            throw new StubServer.Fail(create ? "已采集过人脸信息，请重新采集" : "尚未采集人脸信息");
        }
        if (record == null) {
            record = new JsonObject();
            record.add("userId", req.user.get("userId"));
            server.table("userAuths").add(record);
        }
        record.addProperty("facePicId", fileId);
        record.addProperty("facePicUrl", server.url() + "/files/" + fileId);
        return true;
    }

    private boolean face(StubServer.Req req) {
        JsonArray pics = req.json().getAsJsonArray("picList");
        boolean same = pics != null && pics.size() > 0 && req.user.has("face") && Arrays.equals(
                Base64.getMimeDecoder().decode(pics.get(0).getAsString()),
                Base64.getDecoder().decode(req.user.get("face").getAsString()));
        req.user.addProperty("faceAuthStatus", same ? 1 : 2);
        if (!same) {
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(server.table("authRecords").size() + 1));
            record.add("userId", req.user.get("userId"));
            record.addProperty("reason", req.user.has("face") ? "人脸与本人照片不一致" : "未采集本人照片，请先完成身份认证");
            server.table("authRecords").add(record);
        }
        return same;
    }

    private boolean bankCard(StubServer.Req req) throws StubServer.Fail {
        if (req.user.has("bankAuthStatus") && req.user.get("bankAuthStatus").getAsInt() == 1) {
            throw new StubServer.Fail(0, BANK_CARD_DONE, "您已通过银行卡认证");
        }
        if (!req.user.has("realName")) {
            throw new StubServer.Fail("请先通过身份认证才能进行银行卡认证");
        }
        JsonObject card = server.row("bankCards", "accNo", req.str("accNo"));
        if (card == null || !card.get("name").equals(req.user.get("realName"))) {
            throw new StubServer.Fail("银行卡号与持卡人不符");
        }
        if (!card.get("phone").getAsString().equals(req.str("phone"))) {
            throw new StubServer.Fail("银行预留手机号不正确");
        }
        req.user.addProperty("bankAuthStatus", 1);
        return true;
    }
}
