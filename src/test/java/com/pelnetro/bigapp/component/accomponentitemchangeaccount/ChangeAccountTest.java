/*
 * Tests the account switcher against the server's users and bindUsers tables. Before each test, u1
 * opens the screen through the router's startAction. The test then waits until the list holds
 * three rows: two bound accounts and the add row. The main looper is then idled so that view
 * holders exist for row() to look up. userId reads the current login from the app session;
 * switching and adding change it, while unbinding leaves it as u1.
 */
package com.pelnetro.bigapp.component.accomponentitemchangeaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.activity.ChangeAccountActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Switching, adding and unbinding accounts on the screen the router opens, against the server stand-in. */
public class ChangeAccountTest extends SignedInTestBase {

    /**
     * This is the Robolectric application of the running test, used for the session and for
     * intents started outside an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ChangeAccountActivity page;
    private RecyclerView list;

    /** u1 (signed in) opens the screen. */
    @Before
    public void openAsU1() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(from, new ACUri("ACComponentItemChangeAccount://activity/startAction"), null);
        page = Robolectric.buildActivity(ChangeAccountActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        list = page.findViewById(R.id.change_account_rv);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Idling lets the RecyclerView lay out its rows; without it
        // findViewHolderForAdapterPosition can return null, and row would throw.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private View row(int position, int id) {
        // Only laid-out positions have view holders, so after any change callers must idle the
        // looper before calling this.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String userId() {
        return AppSessionUtils.getInstance().getLoginInfo(app).getUserId();
    }

    @Test
    public void listsTheBoundAccountsCurrentSelectedAndAnAddRow() {
        assertEquals("张三", ((TextView) row(0, R.id.item_account_info_username)).getText().toString());
        assertTrue(row(0, R.id.item_account_info_select_or_delete).isSelected());
        assertEquals("李四", ((TextView) row(1, R.id.item_account_info_username)).getText().toString());
        assertTrue(row(2, R.id.item_account_add_view).isShown());
    }

    @Test
    public void tappingAnotherAccountSignsInAsIt() throws Exception {
        row(1, R.id.item_account_info_view).performClick();
        // The switch finishes later, so the test waits for the session's user to become u2 before
        // checking the toast.
        waitUntil(() -> "u2".equals(userId()));
        assertEquals("切换账号成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingSignsInTheNewAccountAndBindsIt() throws Exception {
        // CommonConfig.appType is a static field, so this value stays set for later tests in the
        // same process.
        CommonConfig.appType = "3"; // the government edition's sign-in keeps the added account
        row(2, R.id.item_account_add_view).performClick();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        int name = com.pelnetro.bigapp.component.accomponentlogin.R.id.login_et_name_ll;
        int pwd = com.pelnetro.bigapp.component.accomponentlogin.R.id.login_pw_cus_ll;
        ((BaseInputLinearLayout) login.get().findViewById(name)).getEditText().setText("13800000004");
        ((BaseInputLinearLayout) login.get().findViewById(pwd)).getEditText().setText("123456");
        login.get().findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_bt).performClick();
        waitUntil(() -> login.get().isFinishing());
        // The login screen is taken through pause, stop and destroy, so its teardown runs before
        // the session is checked.
        login.pause().stop().destroy();
        waitUntil(() -> "u4".equals(userId()));
        // The new account u4 is bound in group g1 on the server.
        assertEquals("g1", server.row("bindUsers", "userId", "u4").get("groupId").getAsString());
    }

    @Test
    public void unbindingAnotherAccountRemovesItsRowAndBinding() throws Exception {
        page.findViewById(R.id.right_menu).performClick();
        // After the right menu is tapped, idling lets the rows rebind. The same icon on row 1 then
        // unbinds that account instead of selecting it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        row(1, R.id.item_account_info_select_or_delete).performClick();
        waitUntil(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.row("bindUsers", "bindId", "b2"));
        // Two rows remain, u1 and the add row, and the signed-in user is unchanged.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("u1", userId());
    }

    @Test
    public void tileOpensTheSwitcher() {
        List<RouterCallback.Result> results = new ArrayList<>();
        ACRouter.getACRouter().getmClient().invoke(page, new ACUri("ACComponentItemChangeAccount://method/getView?instanceId=ca1"), results::add);
        // getView answers with a Fragment as the data of the first result. It is attached with
        // commitNow so that its views exist for the lookups that follow.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) results.get(0).getData()).commitNow();
        TextView tile = page.findViewById(R.id.text_wrapper_name);
        assertEquals("切换账号", tile.getText().toString());
        page.findViewById(R.id.layout_wrapper).performClick();
        assertEquals(ChangeAccountActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
