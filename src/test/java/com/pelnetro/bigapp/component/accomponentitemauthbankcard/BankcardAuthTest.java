/*
 * Exercises bank-card authentication end to end. startAuth gives a seeded user a fresh server
 * session, builds a blank caller activity and invokes the router's startAuth URI from it. fillIn
 * builds the form from the intent the caller started, fills in the card and phone, and taps next.
 * Depending on whether the seeded user and the reserved phone match, the outcome is read from the
 * page's result, the server's user row, a CustomDialog or a toast.
 */
package com.pelnetro.bigapp.component.accomponentitemauthbankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.ServerTestBase;
import com.pelnetro.bigapp.component.accomponentitemauthbankcard.view.BankcardAuthActivity;
import com.pelnetro.bigapp.component.accomponentitemauthbankcard.view.BankcardAuthSuccessActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank-card authentication from the router's startAuth against the server's bank records. */
public class BankcardAuthTest extends ServerTestBase {

    /** Signs the user in on the server and in the app, and asks the router for the bank-card check. */
    private Activity startAuth(String userId) {
        // The token comes from the server, and the app session is seeded with only that token, so
        // the app's requests are tied to this user's server session.
        String token = server.newSession(server.row("users", "userId", userId));
        AppSessionUtils.getInstance().initSession(RuntimeEnvironment.getApplication(),
                GsonUtil.jsonToBean("{\"userTokenId\":\"" + token + "\"}", MobileLoginResultDTO.class));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback ignores its result; the test only observes which activity the router starts
        // from caller, or the toast it shows.
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri("ACComponentItemAuthBankCard://method/startAuth?authStatus=0&requestCode=20"), r -> { });
        return caller;
    }

    private BankcardAuthActivity fillIn(String phone) throws InterruptedException {
        Activity caller = startAuth("u1");
        // The start may come later, so the caller's intent is peeked at, not consumed, until one
        // appears, and only then taken by getNextStartedActivity.
        waitUntil(() -> shadowOf(caller).peekNextStartedActivity() != null);
        BankcardAuthActivity page = Robolectric.buildActivity(BankcardAuthActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The name is shown before any input is typed, which checks that the form loaded u1's
        // data.
        assertEquals("张三", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) page.findViewById(R.id.et_bank_card)).setText("6222020200112233445");
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        page.findViewById(R.id.btn_next).performClick();
        return page;
    }

    @Test
    public void cardOfTheRealNamePassesAndShowsTheSuccessPage() throws Exception {
        BankcardAuthActivity page = fillIn("13800000001");
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Success is also checked on the server side: u1's bankAuthStatus becomes 1.
        assertEquals(1, server.row("users", "userId", "u1").get("bankAuthStatus").getAsInt());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BankcardAuthSuccessActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongReservedPhoneKeepsTheFormOpen() throws Exception {
        BankcardAuthActivity page = fillIn("13900000000");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("银行预留手机号不正确", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_positive).performClick();
        // Confirming the error dialog leaves the form unfinished, so the user can correct the
        // phone number.
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutRealNameTheFormDoesNotOpen() throws Exception {
        Activity caller = startAuth("u2");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先通过身份认证才能进行银行卡认证", ShadowToast.getTextOfLatestToast());
        // u2 is turned away before any form opens, so no activity was started from the caller.
        assertEquals(null, shadowOf(caller).getNextStartedActivity());
    }
}
