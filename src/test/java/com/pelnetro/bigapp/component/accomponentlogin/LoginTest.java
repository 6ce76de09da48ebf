/*
 * Drives each sign-in path of the login component from start to end: router calls, the sign-in
 * page, and the screens it starts. Codes are read back from the server's codes table, and each
 * outcome is checked in both the app session and the server rows. Every router answer goes into
 * the shared results list, so tests clear it before the call they check. Subscriptions collect
 * topic messages as text. Screens are built from the intent their caller started and are checked
 * by class, so a wrong path fails at that check. Several tests change global state before a screen
 * reads it: system properties, the app config and CommonConfig.appType.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.hisign.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.pelnetro.bigapp.ServerTestBase;
import com.pelnetro.bigapp.component.accomponentlogin.activity.BindPhoneActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.GetPasswordActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.GetPasswordEmailActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceBindPhoneActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceSelectActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceValidateCodeActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.RegisterActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.ServerConfigActivity;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.view.BaseInputLinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

/** The sign-in jobs, each from the router or the screen that starts it, against the server stand-in. */
public class LoginTest extends ServerTestBase {

    /**
     * The application is both the router's context for the gate calls and the place the session
     * and preferences are read from in the checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each answer from invoke() is appended in order; get(0) is the first answer since the last
     * clear.
     */
    private final List<RouterCallback.Result> results = new ArrayList<>();

    private void invoke(Context context, String uri) {
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri(uri), results::add);
    }

    /**
     * Returns a list that grows as the router publishes on that topic, so "true" and "false" are
     * compared as strings.
     */
    private List<String> subscribe(String module, String topic) {
        List<String> messages = new ArrayList<>();
        ACRouter.getACRouter().getmClient().subscribe(module, topic, r -> messages.add(r.getMsg()));
        return messages;
    }

    /**
     * setup() runs create, start and resume, so the views exist when this returns.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Works only on ids whose view is a BaseInputLinearLayout.
     */
    private static void type(Activity activity, int id, String text) {
        ((BaseInputLinearLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The code the server sent to that phone or mail address for that purpose. */
    private String sentCode(String to, String purpose) throws InterruptedException {
        waitUntil(() -> server.row("codes", "to", to + "/" + purpose) != null);
        return server.row("codes", "to", to + "/" + purpose).get("code").getAsString();
    }

    /** The login gate, not signed in, opens the sign-in page. */
    private ActivityController<LoginActivity> openLoginPage() {
        // Not signed in, the gate starts the page on the application, so the intent is taken from
        // the application's queue.
        invoke(app, "ACComponentLogin://method/login");
        return open(LoginActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The user signs in by password on the page the login gate opens. */
    private ActivityController<LoginActivity> signIn(String phone, String password) {
        ActivityController<LoginActivity> page = openLoginPage();
        type(page.get(), R.id.login_et_name_ll, phone);
        type(page.get(), R.id.login_pw_cus_ll, password);
        click(page.get(), R.id.login_bt);
        return page;
    }

    /** Signs in by password a user whose device is bound: the page closes. */
    private void signInBound(String phone) throws InterruptedException {
        // 123456 is the password used for u1, u2 and u3 alike in these tests.
        ActivityController<LoginActivity> page = signIn(phone, "123456");
        // A bound device's sign-in ends with the page closing; destroying it then runs the page's
        // teardown before the test goes on.
        waitUntil(() -> page.get().isFinishing());
        page.destroy();
    }

    private static VerifyCodeLinearLayout codeField(Activity activity, int id) {
        return (VerifyCodeLinearLayout) activity.findViewById(id);
    }

    /** Asks for a code on the page's code field and types the one the server sent. */
    private void enterCode(Activity activity, int id, String to, String purpose) throws InterruptedException {
        // Asserting the button is enabled makes a blocked request fail here rather than while
        // waiting for a code that never comes.
        assertTrue(codeField(activity, id).getGetVerifyCodeBT().isEnabled());
        codeField(activity, id).getGetVerifyCodeBT().performClick();
        // The typed code is the one the server stored for that recipient and purpose.
        codeField(activity, id).getEditText().setText(sentCode(to, purpose));
    }

    /**
     * The check by class comes before building, so a different started screen fails the test at
     * once.
     */
    private static <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * The session is read back from the app, so it can be compared with the server's rows.
     */
    private MobileLoginResultDTO session() {
        return (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(app);
    }

    @Test
    public void loginGateOpensThePageUnlessSignedIn() throws Exception {
        signInBound("13800000001");
        results.clear();
        invoke(app, "ACComponentLogin://method/login");
        // Signed in, the gate answers true and starts nothing; a null next intent shows the page
        // was not opened.
        assertEquals(true, results.get(0).getData());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passwordSignInStartsTheSession() throws Exception {
        // Both topics are subscribed before the sign-in, so publications made during it are
        // caught.
        List<String> status = subscribe("ACComponentLogin", "loginStatusChanged");
        List<String> scheduleRefresh = subscribe("ACComponentItemSchedule", "refreshData");
        signInBound("13800000001");
        assertEquals("u1", session().getUserId());
        // The token the app keeps must be a live key in the server's session map.
        assertTrue(server.sessions.containsKey(session().getUserTokenId()));
        assertTrue(status.contains("true"));
        assertFalse(scheduleRefresh.isEmpty());
        // The phone is remembered under this key for the next visit to the page.
        assertEquals("13800000001", SharedPreferencesUtil.get(app, "KEY_SP_USER_NAME", ""));
        // The gate's own callback answers true once the sign-in ends.
        assertEquals(true, results.get(0).getData());
    }

    @Test
    public void thePasswordSwitchHidesThePasswordAgain() {
        PasswordLinearLayout field = (PasswordLinearLayout) openLoginPage().get().findViewById(R.id.login_pw_cus_ll);
        field.getIconShowPassword().performClick();
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so the text class bits
        // do not affect the comparison.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getEditText().getInputType() & InputType.TYPE_MASK_VARIATION);
        field.getIconShowPassword().performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getEditText().getInputType() & InputType.TYPE_MASK_VARIATION);
        // After two taps the label is back to its first text.
        assertEquals("显示", ((TextView) field.getIconShowPassword()).getText().toString());
    }

    @Test
    public void passwordSignInFailuresSayWhy() throws Exception {
        LoginActivity page = openLoginPage().get();
        type(page, R.id.login_et_name_ll, "13800000001");
        click(page, R.id.login_bt);
        // An empty password is refused on the device with no request, so the toast is there at
        // once.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.login_pw_cus_ll, "654321");
        click(page, R.id.login_bt);
        // 654321 is wrong; the server's refusal arrives later, so the toast is awaited.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the correct password fails as a network error, so this message
        // comes from the transport, not from the credentials.
        server.stop();
        type(page, R.id.login_pw_cus_ll, "123456");
        click(page, R.id.login_bt);
        waitUntil(() -> page.getString(com.pelnetro.common.R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // None of the three attempts may leave a session or close the page.
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        assertFalse(page.isFinishing());
    }

    @Test
    public void smsCodeSignIn() throws Exception {
        ActivityController<LoginActivity> page = openLoginPage();
        // Switches the page to code mode; the code field used below belongs to that mode.
        click(page.get(), R.id.login_verifycode_mode_tv);
        type(page.get(), R.id.login_et_name_ll, "13800000002");
        // Sign-in codes use the purpose "common", the same purpose registration uses further down.
        enterCode(page.get(), R.id.login_verifycode_cus_ll, "13800000002", "common");
        click(page.get(), R.id.login_bt);
        waitUntil(() -> page.get().isFinishing());
        page.destroy();
        assertEquals("u2", session().getUserId());
        // u2 signs in by code alone, with no password typed.
        assertEquals(true, results.get(0).getData());
    }
    @Test
    public void thirdPartySignInBindsAPhone() throws Exception {
        // The property gives the third-party user id in the test. It is cleared once the bind page
        // has started, so it does not carry into other tests.
        System.setProperty("signin.QQ.uid", "qq-7");
        // Enabling this login type makes its entry appear in the third-party layout.
        StaticApplication.appConfig.put("thirdLoginType", new JSONArray().put("QQ"));
        LoginActivity page = openLoginPage().get();
        // The entry is found by clickability, whatever nesting the layout gives it.
        firstClickable(page.findViewById(R.id.layout_third_login)).performClick();
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        System.clearProperty("signin.QQ.uid");
        ActivityController<BindPhoneActivity> bind = openNext(page, BindPhoneActivity.class);
        type(bind.get(), R.id.register_et_name_ll, "13800000001");
        enterCode(bind.get(), R.id.register_verifycode_cus_ll, "13800000001", "bind");
        click(bind.get(), R.id.register_bt);
        waitUntil(() -> bind.get().isFinishing());
        assertEquals("u1", session().getUserId());
        // The third-party account is stored as "2:" plus the uid, here 2:qq-7, and now points to
        // u1.
        assertEquals("u1", server.row("thirdAccounts", "thirdUnid", "2:qq-7").get("userId").getAsString());
    }

    /**
     * Searches depth first in pre-order: the view itself, then each child in order. A clickable
     * parent is returned before its children, and null comes back when no view in the tree is
     * clickable.
     */
    private static View firstClickable(View view) {
        if (view.isClickable()) {
            return view;
        }
        // The ViewGroup check in the loop condition ends the loop at once for a leaf.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstClickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void forgottenPasswordIsResetByCodeOrByMail() throws Exception {
        LoginActivity page = openLoginPage().get();
        type(page, R.id.login_et_name_ll, "13800000002");
        click(page, R.id.login_forget_pw_tv);
        GetPasswordActivity bySms = openNext(page, GetPasswordActivity.class).get();
        // Reset codes use the purpose "password", and the phone typed on the sign-in page carries
        // over to this screen.
        enterCode(bySms, R.id.get_password_verifycode_cus_ll, "13800000002", "password");
        type(bySms, R.id.get_password_pw_cus_ll, "abc123");
        click(bySms, R.id.get_password_bt);
        waitUntil(bySms::isFinishing);
        // equalsIgnoreCase lets the digest match whatever letter case the server stored.
        assertTrue(MD5.getMD5Code("abc123").equalsIgnoreCase(server.row("users", "userId", "u2").get("password").getAsString()));

        // Setting forgetPwdType to email makes the same link open the mail screen; the config
        // stays changed for the rest of this test.
        StaticApplication.appConfig.getJSONObject("funcModule").put("ACComponentLogin", new JSONObject().put("forgetPwdType", "email"));
        // A fresh page is opened after the config change.
        LoginActivity page2 = openLoginPage().get();
        click(page2, R.id.login_forget_pw_tv);
        GetPasswordEmailActivity byMail = openNext(page2, GetPasswordEmailActivity.class).get();
        type(byMail, R.id.register_et_name_ll, "wangwu@example.com");
        enterCode(byMail, R.id.get_password_verifycode_cus_ll, "wangwu@example.com", "mail");
        type(byMail, R.id.get_password_pw_cus_ll, "xyz789");
        click(byMail, R.id.get_password_bt);
        waitUntil(byMail::isFinishing);
        // The mail address belongs to u3, so it is u3's password that changes.
        assertTrue(MD5.getMD5Code("xyz789").equalsIgnoreCase(server.row("users", "userId", "u3").get("password").getAsString()));
    }

    /** u3's device is not bound: signing in leads to the new-device check. */
    private NewDeviceSelectActivity newDeviceCheck(int option) throws InterruptedException {
        ActivityController<LoginActivity> page = signIn("13800000003", "123456");
        // Here the sign-in does not close the page; it starts the check screen, which is awaited.
        waitUntil(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        NewDeviceSelectActivity select = openNext(page.get(), NewDeviceSelectActivity.class).get();
        // The option to be clicked is awaited until visible, since the screen shows its options
        // after loading.
        waitUntil(() -> select.findViewById(option).getVisibility() == View.VISIBLE);
        return select;
    }

    @Test
    public void newDeviceIsBoundByPhoneCode() throws Exception {
        NewDeviceSelectActivity select = newDeviceCheck(R.id.layout_bind_phone_auth);
        click(select, R.id.layout_bind_phone_auth);
        NewDeviceBindPhoneActivity phone = openNext(select, NewDeviceBindPhoneActivity.class).get();
        type(phone, R.id.register_et_name_ll, "13800000003");
        click(phone, R.id.register_bt);
        // The code screen must be the next start right after the tap, with no wait.
        NewDeviceValidateCodeActivity check = openNext(phone, NewDeviceValidateCodeActivity.class).get();
        enterCode(check, R.id.get_password_verifycode_cus_ll, "13800000003", "device");
        click(check, R.id.get_password_bt);
        waitUntil(check::isFinishing);
        // Both the server row and the app session must now flag the device as bound.
        assertEquals(1, server.row("users", "userId", "u3").get("userBandDevice").getAsInt());
        assertEquals(1, session().getUserBandDevice());
    }

    @Test
    public void newDeviceIsBoundByFace() throws Exception {
        NewDeviceSelectActivity select = newDeviceCheck(R.id.layout_face_auth);
        // Camera and storage are granted so the face check starts without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The property holds the face data the live-detection screen hands back; it is cleared
        // once that screen has been built.
        System.setProperty("ctid.face", "ZmFjZS11Mw==");
        click(select, R.id.layout_face_auth);
        Intent detect = shadowOf(select).getNextStartedActivity();
        Activity camera = open(CTIDLiveDetectActivity.class, detect).get();
        System.clearProperty("ctid.face");
        // The detection screen's result is fed back to the selection screen by hand, as
        // Robolectric does not pass results between activities on its own.
        shadowOf(select).receiveResult(detect, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitUntil(select::isFinishing);
        assertEquals(1, server.row("users", "userId", "u3").get("userBandDevice").getAsInt());
        assertEquals(1, session().getUserBandDevice());
    }

    @Test
    public void signOutAndAutoSignIn() throws Exception {
        List<String> status = subscribe("ACComponentLogin", "loginStatusChanged");
        signInBound("13800000001");
        results.clear();
        invoke(app, "ACComponentLogin://method/loginOut");
        // Sign-out through the router answers true and ends the local session at once.
        assertEquals(true, results.get(0).getData());
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        // The last published status is "false".
        assertEquals("false", status.get(status.size() - 1));
        // The server session goes only once sign-out reaches it, so its removal is awaited.
        waitUntil(server.sessions::isEmpty);

        signInBound("13800000001");
        // Clearing the server's sessions makes the stored token invalid, so auto sign-in must fail
        // and end the local session.
        server.sessions.clear();
        invoke(app, "ACComponentLogin://method/autoLogin");
        waitUntil(() -> !AppSessionUtils.getInstance().isLogin(app));
    }

    /** appType "3": sign-in reopens the main screen; an added account is kept aside until switched to. */
    @Test
    public void addAnAccountThenSwitchToIt() throws Exception {
        // A global static setting, set before signing in so this sign-in already takes the appType
        // "3" path.
        CommonConfig.appType = "3";
        signInBound("13800000001");
        // In this mode sign-in starts the main screen from the application.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        results.clear();
        // accountLoginType=1 opens the page for adding an account without replacing the current
        // one.
        invoke(app, "ACComponentLogin://method/startAccountLoginPage?accountLoginType=1");
        ActivityController<LoginActivity> page = open(LoginActivity.class, shadowOf(app).getNextStartedActivity());
        type(page.get(), R.id.login_et_name_ll, "13800000002");
        type(page.get(), R.id.login_pw_cus_ll, "123456");
        click(page.get(), R.id.login_bt);
        waitUntil(() -> page.get().isFinishing());
        page.destroy();
        // The added account comes back as "1" followed by its JSON, for example 1{…"u2"…}, while
        // u1 stays the session.
        String added = results.get(0).getMsg();
        assertTrue(added.startsWith("1{") && added.contains("\"u2\""));
        assertEquals("u1", session().getUserId());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON without its leading "1" is passed back as the result, which switches the
        // session to u2.
        invoke(host, "ACComponentLogin://method/loginSuccessWithRestartMain?result=" + added.substring(1) + "&varifyType=1");
        assertEquals("u2", session().getUserId());
        assertEquals("切换账号成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerAndServerSettingsOpenFromThePage() throws Exception {
        LoginActivity page = openLoginPage().get();
        click(page, R.id.login_register_tv);
        RegisterActivity register = openNext(page, RegisterActivity.class).get();
        type(register, R.id.register_et_name_ll, "13900000009");
        enterCode(register, R.id.register_verifycode_cus_ll, "13900000009", "common");
        type(register, R.id.register_pw_cus_ll, "pass99");
        click(register, R.id.register_bt);
        waitUntil(register::isFinishing);
        // The new account is signed in at once after registering.
        assertEquals("13900000009", session().getPhone());
        assertTrue(MD5.getMD5Code("pass99").equalsIgnoreCase(server.row("users", "phone", "13900000009").get("password").getAsString()));

        click(page, R.id.login_server_config_tv);
        ServerConfigActivity config = openNext(page, ServerConfigActivity.class).get();
        ((EditText) config.findViewById(R.id.server_config_url_et)).setText("https://vpn.example.org");
        click(config, R.id.server_config_bt);
        // Saving stores both the entered URL and the flag marking it as set.
        assertEquals("https://vpn.example.org", SharedPreferencesUtil.get(app, "VpnUrl", ""));
        assertEquals(true, SharedPreferencesUtil.get(app, "VpnSettled", false));
    }

    @Test
    public void getBackPasswordPageAnswersTheCallersRequestCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        invoke(host, "ACComponentLogin://activity/startGetbackPwdPage?requestCode=22");
        // The request code in the URI is passed on unchanged to the started screen, 22 here.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GetPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(22, started.requestCode);
    }
}
