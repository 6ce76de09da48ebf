package com.pelnetro.bigapp;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Base of the tests of the home pages: seeded user u1 is signed in; the main screen shows the tabs. */
public abstract class SignedInTestBase extends ServerTestBase {

    @Before
    public void signIn() {
        JsonObject user = server.row("users", "userId", "u1").deepCopy();
        user.addProperty("userTokenId", server.newSession(server.row("users", "userId", "u1")));
        AppSessionUtils.getInstance().initSession(RuntimeEnvironment.getApplication(),
                GsonUtil.jsonToBean(user.toString(), MobileLoginResultDTO.class));
    }

    private ActivityController<MainActivity> mainScreen;

    /** The main screen's pages subscribe to router subjects: destroy it so that none outlives the test. */
    @After
    public void closeMain() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }

    /** Starts the launcher and taps the tab with that name; returns the main screen. */
    protected MainActivity openTab(String name) throws InterruptedException {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        ViewGroup tabs = main.findViewById(com.pelnetro.bigapp.component.accomponenttabbarcontainer.R.id.tabbar_container_tabs);
        waitUntil(() -> find(tabs, name) != null);
        find(tabs, name).performClick();
        return main;
    }

    /** The shown TextView under view whose text is text, or null. */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static View root(Fragment page) {
        return page.getView();
    }
}
