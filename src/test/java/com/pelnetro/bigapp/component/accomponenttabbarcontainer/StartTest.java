/*
 * Checks start-up against the test server from ServerTestBase: a session saved on the device
 * decides whether the launcher opens the sign-in page or fills its tab bar. startSignedIn writes
 * that session, rebuilds the launcher and waits for whichever outcome comes first. The main field
 * holds the current launcher so that it can be torn down before the next one and after each test.
 * The second test signs in through the real form, compares the tab bar with the tabs in the app
 * config, then calls startMain through the router from another activity.
 */
package com.pelnetro.bigapp.component.accomponenttabbarcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.ServerTestBase;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.BaseInputLinearLayout;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The program starts: the launcher gates on sign-in, then shows the main screen; startMain returns to it. */
public class StartTest extends ServerTestBase {

    private ActivityController<MainActivity> main;

    /** The tab pages subscribe to router subjects (as the app, they unsubscribe when destroyed). */
    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    /** Saves a sign-in of the user with that token and starts the launcher: the sign-in page it opens, or null (tabs). */
    private Intent startSignedIn(String userId, String token) throws InterruptedException {
        // deepCopy leaves the server's own users row unchanged while the token is replaced on the
        // copy.
        JsonObject user = server.row("users", "userId", userId).deepCopy();
        user.addProperty("userTokenId", token);
        AppSessionUtils.getInstance().initSession(RuntimeEnvironment.getApplication(),
                GsonUtil.jsonToBean(user.toString(), MobileLoginResultDTO.class));
        // A launcher built earlier in the same test is destroyed first, so its tab pages drop
        // their router subscriptions before the new launcher makes its own.
        if (main != null) {
            main.pause().stop().destroy();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = main.get().findViewById(R.id.tabbar_container_tabs);
        // Either outcome ends the wait: a pending started activity means the sign-in page, and
        // children in the tab bar mean the main screen.
        waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null || tabs.getChildCount() > 0);
        // getNextStartedActivity gives null when nothing was started, which is the tab-bar case.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void savedSignInOfAnEndedSessionOrUnboundDeviceStartsOnTheSignInPage() throws Exception {
        // A saved sign-in whose token the server treats as ended leads to the sign-in page, and
        // afterwards the device no longer counts as signed in.
        assertEquals(LoginActivity.class.getName(), startSignedIn("u1", "ended").getComponent().getClassName());
        assertFalse(AppSessionUtils.getInstance().isLogin(RuntimeEnvironment.getApplication()));
        String unbound = server.newSession(server.row("users", "userId", "u3"));
        // A fresh session for u3 still lands on the sign-in page.
        assertEquals(LoginActivity.class.getName(), startSignedIn("u3", unbound).getComponent().getClassName());
        // A fresh session for u1 gives null, meaning the tabs were filled, and the user stays
        // signed in.
        assertNull(startSignedIn("u1", server.newSession(server.row("users", "userId", "u1"))));
        assertTrue(AppSessionUtils.getInstance().isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void launcherSignsInShowsMainAndStartMainBringsItBack() throws Exception {
        // Nothing has been saved in this test, so the launcher starts the sign-in page.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        assertTrue(login.get().findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_bt).isShown());

        ((BaseInputLinearLayout) login.get().findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_et_name_ll))
                .getEditText().setText("13800000001");
        ((BaseInputLinearLayout) login.get().findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_pw_cus_ll))
                .getEditText().setText("123456");
        login.get().findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_bt).performClick();
        // The sign-in page finishes itself after a successful sign-in. It is destroyed here so
        // that it does not outlive the test.
        waitUntil(() -> login.get().isFinishing());
        login.destroy();
        assertFalse(main.get().isFinishing());
        assertTrue(main.get().findViewById(R.id.tabbar_container_tabs).isShown());
        ViewGroup tabs = main.get().findViewById(R.id.tabbar_container_tabs);
        JSONArray configured = StaticApplication.appConfig.optJSONArray("tabs");
        // Tabs are added asynchronously, so the test waits until there is one child per configured
        // tab.
        waitUntil(() -> tabs.getChildCount() == configured.length());
        List<String> names = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < configured.length(); i++) {
            names.add(configured.getJSONObject(i).getString("name"));
            shown.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertTrue(names.contains("日程"));
        // The tab bar must list the configured names in the configured order.
        assertEquals(names, shown);

        List<String> refreshed = new ArrayList<>();
        RouterCallback homeRefresh = r -> refreshed.add("homeRefresh");
        // The router is shared across tests, so this subscriber is removed right after the call.
        // The count is read after unsubscribing, so the homeRefresh publish must happen during
        // invoke.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", homeRefresh);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null callback, startMain's only visible effects are the started activity and the
        // homeRefresh publish.
        ACRouter.getACRouter().getmClient().invoke(other, new ACUri("ACComponentTabbarContainer://mehtod/startMain"), null);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", homeRefresh);
        Intent back = shadowOf(other).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is required, so the existing main screen is brought back instead
        // of a new one being stacked on top.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(1, refreshed.size());
    }
}
