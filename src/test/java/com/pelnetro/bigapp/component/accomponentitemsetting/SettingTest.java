/*
 * Exercises the settings component with a signed-in user: update check and sign-out, the security
 * password, fingerprint unlock, and password changes. Screens are opened by router URI or from the
 * intent the screen before started. The tests then fill the custom input fields, press save and
 * check the row written to the server's users table. Passwords and codes are compared as their MD5
 * digests. The fingerprint test sets the device's features and the stored unlock flag before any
 * screen is built, since the switch takes its state when the screen starts.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.google.gson.JsonObject;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountSecurityActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.ModifyPasswordActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.SetPasswordActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.SettingActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode.SetSecurityCodeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.utils.FingerPrintUnlockUtils;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.view.BaseInputLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screens: update check and sign-out, account security, password changes. */
public class SettingTest extends SignedInTestBase {

    /**
     * Fails unless the caller's next started activity is of the given class, then builds that
     * class through create, start and resume with the same intent, so the caller's extras are
     * kept. Each call takes one intent off the caller's queue; with none queued the intent is null
     * and the call fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Works only on ids whose view is a BaseInputLinearLayout; any other view fails the cast.
     */
    private static void type(Activity activity, int id, String text) {
        ((BaseInputLinearLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Starts the settings screen as the router does for its startSetting URI, from a bare
     * activity, so the test checks the intent the component itself builds.
     */
    private static SettingActivity openSetting() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri("ACComponentItemSetting://activity/startSetting"), null);
        return next(caller, SettingActivity.class);
    }

    /** The app is 1.0.0 (the manifest): an older server version is not offered, a newer one is. */
    @Test
    public void settingsOffersTheNewerVersionAndSignsOut() throws Exception {
        // The version is changed through the object taken from the table; the test relies on the
        // server reading that row at each open.
        JsonObject newest = server.table("appVersions").get(0).getAsJsonObject();
        newest.addProperty("version", "0.0.1");
        SettingActivity older = openSetting();
        // Waiting for the field to be set shows the version answer has arrived; only then is the
        // hidden update row a real result rather than the initial state.
        waitUntil(() -> ReflectionHelpers.getField(older, "mAppUpgradeDTO") != null);
        assertEquals(View.GONE, older.findViewById(R.id.layout_check_update_fit).getVisibility());
        // The installed version is shown whatever the server offers.
        assertEquals("1.0.0", ((TextView) older.findViewById(R.id.text_version)).getText().toString());
        newest.addProperty("version", "1.0.1");
        SettingActivity setting = openSetting();
        // 1.0.1 is newer than 1.0.0, so this screen must reveal the update row; it is awaited
        // because the answer comes later.
        waitUntil(() -> setting.findViewById(R.id.layout_check_update_fit).getVisibility() == View.VISIBLE);

        setting.findViewById(R.id.button_login_out).performClick();
        // Sign-out asks first; the dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_positive).performClick();
        waitUntil(setting::isFinishing);
        // The server's session map empties only if sign-out reached the server, not just the local
        // state.
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void accountSafeFromTheMeTabSetsTheSecurityPassword() throws Exception {
        MainActivity main = openTab("我的");
        main.findViewById(com.pelnetro.bigapp.component.accomponentitemuserinfo.R.id.ll_account_safe).performClick();
        AccountSecurityActivity safe = next(main, AccountSecurityActivity.class);
        // The label is awaited because the screen fills in after loading; its text shows the
        // screen chose the set mode.
        waitUntil(() -> find(safe.getWindow().getDecorView(), "设置安全密码") != null);
        safe.findViewById(R.id.layout_modify_security_code).performClick();
        // The next screen starts only after the click's work is done, so its intent is awaited
        // before next() takes it.
        waitUntil(() -> shadowOf(safe).peekNextStartedActivity() != null);
        SetSecurityCodeActivity set = next(safe, SetSecurityCodeActivity.class);
        type(set, R.id.input_new_code, "135790");
        type(set, R.id.input_new_code_again, "135790");
        set.findViewById(R.id.button_save).performClick();
        waitUntil(set::isFinishing);
        // The server keeps the MD5 digest of the code, not the code itself.
        assertEquals(MD5.getMD5Code("135790"), server.row("users", "userId", "u1").get("safePassword").getAsString());
    }

    /** Fingerprint unlock on, the finger since removed from the device: tapping the switch turns both it and the feature off. */
    @Test
    public void theFingerprintSwitchTurnsOffWithNoEnrolledFinger() throws Exception {
        // The feature and the hardware are both reported present, while no finger is enrolled on
        // the shadow manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowFingerprintManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class)))
                .setIsHardwareDetected(true);
        // The stored flag is set before the screen is built, so the switch starts checked.
        FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(RuntimeEnvironment.getApplication(), true);
        MainActivity main = openTab("我的");
        main.findViewById(com.pelnetro.bigapp.component.accomponentitemuserinfo.R.id.ll_account_safe).performClick();
        Switch fingerprint = next(main, AccountSecurityActivity.class).findViewById(R.id.switch_fingerprint_unlock);
        assertTrue(fingerprint.isChecked());
        // One click must both clear the stored flag and uncheck the switch.
        fingerprint.performClick();
        assertFalse(FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(RuntimeEnvironment.getApplication()));
        assertFalse(fingerprint.isChecked());
    }

    @Test
    public void modifyPasswordChecksTheOldOne() throws Exception {
        Activity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.input_old_pwd, "654321");
        type(modify, R.id.input_new_pwd, "abc12345");
        type(modify, R.id.input_new_pwd_again, "abc12345");
        modify.findViewById(R.id.button_save).performClick();
        // 654321 is not u1's password, so the toast appears and the screen stays open; the refusal
        // comes back from a request, hence the wait.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        // Only the old-password field is retyped; both new-password fields keep their text from
        // the first try.
        type(modify, R.id.input_old_pwd, "123456");
        modify.findViewById(R.id.button_save).performClick();
        waitUntil(modify::isFinishing);
        assertEquals(MD5.getMD5Code("abc12345"), server.row("users", "userId", "u1").get("password").getAsString());
    }

    @Test
    public void setPasswordReplacesTheDefaultOne() throws Exception {
        Activity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(set, R.id.input_pwd_ll, "newpass88");
        set.findViewById(R.id.button_save).performClick();
        waitUntil(set::isFinishing);
        assertEquals(MD5.getMD5Code("newpass88"), server.row("users", "userId", "u1").get("password").getAsString());
        // defaultPwd drops to 0 once a password is set, so the default no longer counts as the
        // user's password.
        assertEquals(0, server.row("users", "userId", "u1").get("defaultPwd").getAsInt());
    }
}
