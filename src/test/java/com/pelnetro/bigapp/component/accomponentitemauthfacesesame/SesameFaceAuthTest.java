/*
 * Runs the face certification screen directly and chooses its outcome through the zmxy.outcome
 * system property. The property is cleared after each test so it cannot leak into another. certify
 * signs u1 in, sets the property, builds the screen and waits for it to finish. It then checks
 * that the server holds exactly one zhimaCerts record. Each test then compares the result code and
 * u1's faceAuthStatus.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacesesame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelnetro.bigapp.ServerTestBase;
import com.pelnetro.bigapp.component.accomponentitemauthfacesesame.activity.AuthFaceSesameActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Sesame face certification from its screen's start, against the server's certification records. */
public class SesameFaceAuthTest extends ServerTestBase {

    @After
    public void clearOutcome() {
        System.clearProperty("zmxy.outcome");
    }

    private AuthFaceSesameActivity certify(String outcome) throws InterruptedException {
        String token = server.newSession(server.row("users", "userId", "u1"));
        AppSessionUtils.getInstance().initSession(RuntimeEnvironment.getApplication(),
                GsonUtil.jsonToBean("{\"userTokenId\":\"" + token + "\"}", MobileLoginResultDTO.class));
        // The property is set before the screen is built, so it is already in place when setup
        // runs the screen's lifecycle.
        System.setProperty("zmxy.outcome", outcome);
        AuthFaceSesameActivity page = Robolectric.buildActivity(AuthFaceSesameActivity.class).setup().get();
        waitUntil(page::isFinishing);
        // One certification record is expected whatever the outcome, so both the passed and the
        // cancelled runs create it.
        assertEquals(1, server.table("zhimaCerts").size());
        return page;
    }

    @Test
    public void passedCertificationIsConfirmedByTheServer() throws Exception {
        AuthFaceSesameActivity page = certify("PASSED");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("success", false));
        assertEquals(1, server.row("users", "userId", "u1").get("faceAuthStatus").getAsInt());
    }

    @Test
    public void cancelledCertificationClosesWithoutResult() throws Exception {
        AuthFaceSesameActivity page = certify("CANCELED");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // A cancel leaves u1's row with no faceAuthStatus field at all, rather than a failure
        // value.
        assertFalse(server.row("users", "userId", "u1").has("faceAuthStatus"));
    }
}
