/*
 * Covers face authentication from the router's startAuth, through the liveness detection screen,
 * to the server's comparison. takeFace signs u1 in and grants camera and storage permissions. It
 * opens the guide page from the router's intent, puts the given face value in the ctid.face
 * property and taps start. It then feeds the detection screen's result back to the guide. One face
 * value leads to the success page and faceAuthStatus 1; the other leads to a failure dialog,
 * faceAuthStatus 2 and an authRecords row. The property is cleared after each test.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.uri.ACUri;
import com.hisign.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.pelnetro.bigapp.ServerTestBase;
import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.activity.FaceLivenessGuideActivity;
import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.activity.FaceLivenessSuccessActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Face authentication from the router's startAuth, the liveness screen and the server's comparison. */
public class FaceAuthTest extends ServerTestBase {

    @After
    public void clearFace() {
        System.clearProperty("ctid.face");
    }

    /** Signs u1 in on the server and in the app, opens the guide page by the router and takes a face. */
    private FaceLivenessGuideActivity takeFace(String faceBase64) {
        String token = server.newSession(server.row("users", "userId", "u1"));
        AppSessionUtils.getInstance().initSession(RuntimeEnvironment.getApplication(),
                GsonUtil.jsonToBean("{\"userTokenId\":\"" + token + "\"}", MobileLoginResultDTO.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri("ACComponentItemAuthFace://method/startAuth?authStatus=0&requestCode=20"), r -> { });
        FaceLivenessGuideActivity guide = Robolectric.buildActivity(FaceLivenessGuideActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The face value is set after the guide is built and before start is tapped, so it is in
        // place when the detection screen is set up.
        System.setProperty("ctid.face", faceBase64);
        guide.findViewById(R.id.button_start).performClick();
        Intent detect = shadowOf(guide).getNextStartedActivity();
        assertEquals(CTIDLiveDetectActivity.class.getName(), detect.getComponent().getClassName());
        ActivityController<CTIDLiveDetectActivity> camera = Robolectric.buildActivity(CTIDLiveDetectActivity.class, detect).setup();
        // Robolectric does not pass results between activities on its own, so the detection
        // screen's result code and intent are handed to the guide, as onActivityResult would
        // receive them.
        shadowOf(guide).receiveResult(detect, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
        return guide;
    }

    @Test
    public void ownFacePassesAndShowsTheSuccessPage() throws Exception {
        // The two tests differ only in the face value passed, and that value decides between the
        // pass path and the fail path.
        FaceLivenessGuideActivity guide = takeFace("ZmFjZS11MQ==");
        waitUntil(guide::isFinishing);
        assertEquals(1, server.row("users", "userId", "u1").get("faceAuthStatus").getAsInt());
        ActivityController<FaceLivenessSuccessActivity> done = Robolectric.buildActivity(FaceLivenessSuccessActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup();
        assertEquals("您已通过实名二级认证", ((TextView) done.get().findViewById(R.id.text_tips)).getText().toString());
        // The first broadcast sent through the application names this component in its id extra.
        assertEquals("ACComponentItemAuthFace", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getStringExtra("id"));
    }

    @Test
    public void anotherFaceFailsAndIsRecorded() throws Exception {
        FaceLivenessGuideActivity guide = takeFace("b3RoZXI=");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("身份验证失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_title)).getText().toString());
        // A failed comparison leaves two marks on the server: faceAuthStatus 2 on u1, and an
        // authRecords row with id 1 that belongs to u1.
        assertEquals(2, server.row("users", "userId", "u1").get("faceAuthStatus").getAsInt());
        assertEquals("u1", server.row("authRecords", "id", "1").get("userId").getAsString());
        assertTrue(!guide.isFinishing());
    }
}
