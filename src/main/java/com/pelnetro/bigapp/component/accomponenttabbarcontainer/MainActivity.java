/*
 * Sequences start-up through the router: autoLogin, then login, whose answer either shows the tabs
 * or finishes the activity. showTabs requests every configured page at once, and addTab appends
 * each page as its callback arrives. Tab order therefore follows callback order, and pages and
 * tabViews stay index-aligned. The selected tab is remembered by name in shared preferences.
 */
package com.pelnetro.bigapp.component.accomponenttabbarcontainer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 (启动页): has the login component check a saved sign-in and sign in, then shows the tabs that
 * appConfig lists ("tabs": name, moduleId, instanceId), each page taken from {@code <moduleId>://method/getView}.
 */
public class MainActivity extends CommonActivity {
    /**
     * Stores names, not indices, so the saved tab is found again even when the configured tab list
     * changes order.
     */
    public static final String KEY_SELECTED_TAB_NAME = "ACComponentTabbarContainer_MAIN_ACTIVITY_SELECTED_TAB_NAME";

    private LinearLayout tabBar;
    private final List<Fragment> pages = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private boolean tabsShown;
    private String selectedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the pages are fetched anew each time: no saved fragments to restore
        super.onCreate(null);
        // each page brings its own title bar
        setEnableToolbar(false);
        setContentView(R.layout.activity_tabbar_container_main);
        tabBar = findViewById(R.id.tabbar_container_tabs);
        // a saved sign-in is checked with the server first: one it has ended, or of a device never
        // bound, is dropped, so that the sign-in page opens
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri("ACComponentLogin://method/autoLogin"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                // The autoLogin result is not checked; login runs next in every case.
                signIn();
            }
        });
    }

    private void signIn() {
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                // code != 0: no sign-in component in this build
                if (result.getCode() != 0 || Boolean.TRUE.equals(result.getData())) {
                    showTabs();
                } else {
                    // A false or missing login answer with code 0 closes the start page.
                    finish();
                }
            }
        });
    }

    private void showTabs() {
        // tabsShown stops a repeated login callback from adding the tabs twice; isFinishing stops
        // pages being added after the activity has closed.
        if (tabsShown || isFinishing()) {
            return;
        }
        tabsShown = true;
        selectedName = (String) SharedPreferencesUtil.get(this, KEY_SELECTED_TAB_NAME, "");
        JSONArray tabs = StaticApplication.appConfig == null ? null : StaticApplication.appConfig.optJSONArray("tabs");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            final JSONObject tab = tabs.optJSONObject(i);
            String instanceId = tab.optString("instanceId");
            String uri = tab.optString("moduleId") + "://method/getView?id=" + instanceId + "&instanceId=" + instanceId;
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Fragment>() {
                @Override
                public void callback(Result<Fragment> result) {
                    // A failed or empty page is skipped, so the bar can hold fewer tabs than the
                    // configuration lists.
                    if (result.getCode() == 0 && result.getData() != null) {
                        addTab(tab.optString("name"), result.getData());
                    }
                }
            });
        }
    }

    private void addTab(String name, Fragment page) {
        // Taken before adding, so it is this page's position in both pages and tabViews, the index
        // the click listener later passes to select.
        final int index = pages.size();
        pages.add(page);
        // Every page is added hidden; select then shows exactly one and hides the rest in one
        // transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.tabbar_container_content, page).hide(page)
                .commitAllowingStateLoss();
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        // Zero width with weight 1 shares the bar equally among the tabs added so far.
        tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tabViews.add(tab);
        // The first tab is selected at once so a page shows; a later tab matching the saved name
        // takes over when it arrives. Example: with "我的" saved and 首页 then 我的 arriving, index 0
        // and then index 1 are selected.
        if (index == 0 || name.equals(selectedName)) {
            select(index);
        }
    }

    /**
     * Applies show or hide and the text colour to every tab added so far; runs on clicks and while
     * tabs are still arriving.
     */
    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            if (i == index) {
                transaction.show(pages.get(i));
            } else {
                transaction.hide(pages.get(i));
            }
            tabViews.get(i).setTextColor(ContextCompat.getColor(this, i == index
                    ? R.color.tabbar_container_tab_selected : R.color.tabbar_container_tab_normal));
        }
        transaction.commitAllowingStateLoss();
        // Overwrites the saved name on every selection, including the automatic first-tab one,
        // while selectedName keeps the value read when showTabs began.
        SharedPreferencesUtil.save(this, KEY_SELECTED_TAB_NAME, tabViews.get(index).getText().toString());
    }
}
