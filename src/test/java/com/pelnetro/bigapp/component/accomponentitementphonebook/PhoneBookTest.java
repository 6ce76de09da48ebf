/*
 * Drives the phone book component through its router addresses and screens. Results are read from
 * RouterCallback data, from the intents a screen starts, or from the result intent a picker sets.
 * Most assertions search shown(), which joins the visible TextView texts of a view tree into one
 * string with '|' after each text, so a test can check that a row's fields appear side by side.
 * The results list is shared by every invoke of a test, so a test that invokes twice clears it
 * between the two calls.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntSelectDeptsActivity;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntSelectUsersActivity;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntSubDeptActivity;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntUserDetailActivity;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.SearchUserActivity;
import com.pelnetro.common.view.BaseInputLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The phone book's jobs, from the router or the screen that starts them, against the server stand-in. */
public class PhoneBookTest extends SignedInTestBase {

    /**
     * Application context used where no activity is needed: to build the department screen's
     * intents and to run the member queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Router callback data is appended here in arrival order; tests read index 0, so the list must
     * be empty before the call they check.
     */
    private final List<RouterCallback.Result> results = new ArrayList<>();

    private void invoke(android.content.Context context, String uri) {
        // Every router call goes through here so that its callback lands in results; screens the
        // call starts are read from the caller's shadow instead.
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri(uri), results::add);
    }

    /** Every text shown under root. */
    static String shown(View root) {
        StringBuilder out = new StringBuilder();
        // A text is taken only when the view and all its ancestors are visible, and each text ends
        // with '|'; for example, a name followed by its title yields '李四|科长|'.
        if (root.isShown() && root instanceof TextView) {
            out.append(((TextView) root).getText()).append('|');
        }
        // Children are visited depth first in index order, so the output follows the layout order;
        // for a view that is not a ViewGroup the loop ends at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.append(shown(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    private void waitShown(Activity activity, String text) throws InterruptedException {
        // Waits until the text appears among the visible texts of the whole window, since the
        // screens fill in only after server answers.
        waitUntil(() -> shown(activity.getWindow().getDecorView()).contains(text));
    }

    private static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // the row must already be laid out or this call throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tabShowsTheEnterpriseAndItsFirstLevel() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        invoke(host, "ACComponentItemEntPhoneBook://method/getView?id=phonebook");
        // getView answers through the callback with a Fragment, which is added to a bare
        // FragmentActivity with commitNow so its view exists before the wait.
        Fragment page = (Fragment) results.get(0).getData();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitShown(host, "共4人");
        // A department's member count sits in its own TextView, which is why the expected text is
        // '财务科|(1)|' and not one joined string.
        waitShown(host, "财务科|(1)|");
        String texts = shown(host.getWindow().getDecorView());
        assertTrue(texts, texts.contains("办公室|") && texts.contains("综合科|(2)|") && texts.contains("财务科|(1)|"));

        // Tapping row 1 of the first level must start EntSubDeptActivity with that department's
        // id, which is d3 here.
        clickRow((RecyclerView) host.findViewById(R.id.rv_list), 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EntSubDeptActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d3", next.getStringExtra("id"));
    }

    @Test
    public void departmentListsPeopleMaskedThenOpensSubDepartments() throws Exception {
        ActivityController<EntSubDeptActivity> c = Robolectric.buildActivity(EntSubDeptActivity.class,
                new Intent(app, EntSubDeptActivity.class).putExtra("id", "d2").putExtra("isFromTab", true)).setup();
        waitShown(c.get(), "信息股");
        String texts = shown(c.get().getWindow().getDecorView());
        // Phone numbers are shown masked: 1*********2 keeps the first and last digit with nine
        // asterisks between them, eleven characters in all.
        assertTrue(texts, texts.contains("李四|科长|1*********2|") && texts.contains("王五|"));
        // The path down to the current department is shown as texts separated by a '>' text.
        assertTrue(texts, texts.contains("办公室|>|综合科|"));

        // Each department level is a fragment tagged with its department id, so d2's list is found
        // by the tag "d2".
        RecyclerView list = c.get().getSupportFragmentManager().findFragmentByTag("d2").getView().findViewById(R.id.rv_list);
        // After position 3 is tapped, 信息股 must appear with the count text (0) next to it.
        clickRow(list, 3);
        waitShown(c.get(), "信息股|(0)|");
    }

    /** Recreated (e.g. rotated), the department screen keeps its one list, and its rows still open sub-departments. */
    @Test
    public void aRecreatedDepartmentScreenKeepsOneListThatStillNavigates() throws Exception {
        ActivityController<EntSubDeptActivity> c = Robolectric.buildActivity(EntSubDeptActivity.class,
                new Intent(app, EntSubDeptActivity.class).putExtra("id", "d2").putExtra("isFromTab", true)).setup();
        waitShown(c.get(), "信息股");
        // recreate() rebuilds the activity; exactly one fragment afterwards means no second list
        // was added on top of the restored one.
        c.recreate();
        waitShown(c.get(), "信息股");
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());

        // The list is found through the activity and not by fragment tag; after recreation there
        // is only the one list to find.
        clickRow((RecyclerView) c.get().findViewById(R.id.rv_list), 3);
        waitShown(c.get(), "信息股|(0)|");
    }

    /** Starts what the router opens from the activity on: the started screen, built and shown. */
    private <T extends Activity> ActivityController<T> routeTo(Activity from, String uri, Class<T> type) {
        // The router is expected to start an activity rather than answer through the callback; the
        // intent's class is checked, then the screen is built and set up from that intent.
        invoke(from, uri);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    @Test
    public void contactDetailShowsTheServersRowAndRefusesToCallOneself() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EntUserDetailActivity page = routeTo(from, "ACComponentItemEntPhoneBook://activity/startUserDetail?id=u2",
                EntUserDetailActivity.class).get();
        // Waiting for u2's status text 外出开会 means the detail answer has been applied before the
        // other fields are read.
        waitShown(page, "外出开会");
        String texts = shown(page.getWindow().getDecorView());
        assertTrue(texts, texts.contains("李四|") && texts.contains("1*********2|") && texts.contains("综合科|"));

        EntUserDetailActivity self = routeTo(from, "ACComponentItemEntPhoneBook://activity/startUserDetail?id=u1",
                EntUserDetailActivity.class).get();
        waitShown(self, "010-88880001");
        // For u1 the send-message tap is refused with the 不能给自己发消息 toast, which the next line
        // asserts.
        self.findViewById(R.id.send_msg).performClick();
        assertEquals("不能给自己发消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsPeopleByNameOrPhone() throws Exception {
        SearchUserActivity page = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        BaseInputLinearLayout box = page.findViewById(R.id.search_input_ll);
        box.getEditText().setText("0000000");
        // Search runs on an Enter key ACTION_UP sent to the edit text, not on typing: 0000000
        // matches four contacts and 赵 matches one.
        box.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitShown(page, "联系人（4）");
        box.getEditText().setText("赵");
        box.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitShown(page, "联系人（1）");
        assertTrue(shown(page.getWindow().getDecorView()).contains("赵六|会计|"));
    }

    @Test
    public void pickPeopleReturnsTheNewOnesOnly() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // existMembers=u2 marks u2 as already chosen, so it must not come back among the new
        // picks.
        EntSelectUsersActivity page = routeTo(from, "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNew"
                + "?groupId=g1&existMembers=u2&existMemberDtos=&maxCount=10&requestCode=7", EntSelectUsersActivity.class).get();
        waitShown(page, "财务科");
        // Tapping row 1 of the top-level fragment, tagged -1, opens the d3 level; row 1 there is
        // 赵六, who is then picked.
        clickRow((RecyclerView) page.getSupportFragmentManager().findFragmentByTag("-1").getView().findViewById(R.id.rv_list), 1);
        waitShown(page, "赵六");
        clickRow((RecyclerView) page.getSupportFragmentManager().findFragmentByTag("d3").getView().findViewById(R.id.rv_list), 1);
        page.findViewById(R.id.right_menu).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Only the newly picked u4 is returned in newmembers, and newmemberDtos carries that
        // person's data including the name 赵六.
        assertArrayEquals(new String[]{"u4"}, shadowOf(page).getResultIntent().getStringArrayExtra("newmembers"));
        assertTrue(shadowOf(page).getResultIntent().getStringExtra("newmemberDtos").contains("赵六"));
    }

    @Test
    public void pickDepartmentsReturnsTheCheckedOnes() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EntSelectDeptsActivity page = routeTo(from, "ACComponentItemEntPhoneBook://activity/startEntSelectDepts"
                + "?existDepts=&existDeptDtos=&maxCount=5&selectUser=false&requestCode=8", EntSelectDeptsActivity.class).get();
        waitShown(page, "财务科");
        RecyclerView list = page.getSupportFragmentManager().findFragmentByTag("-1").getView().findViewById(R.id.rv_list);
        // Only row 1's checkbox is clicked; the result then holds exactly d2.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_dept_check).performClick();
        page.findViewById(R.id.right_menu).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertArrayEquals(new String[]{"d2"}, shadowOf(page).getResultIntent().getStringArrayExtra("newdepts"));
    }

    /** Select-all pressed twice on a level with an existing department clears the new picks only: the existing one is still returned. */
    @Test
    public void selectAllTwiceKeepsTheExistingDepartment() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EntSelectDeptsActivity page = routeTo(from, "ACComponentItemEntPhoneBook://activity/startEntSelectDepts"
                + "?existDepts=d2&existDeptDtos=&maxCount=5&selectUser=false&requestCode=8", EntSelectDeptsActivity.class).get();
        waitShown(page, "财务科");
        TextView selectAll = page.getSupportFragmentManager().findFragmentByTag("-1").getView().findViewById(R.id.select_all);
        selectAll.performClick();
        selectAll.performClick();
        // Trace: the first tap checks the whole level, and the second unchecks the new picks and
        // resets the label to 全选. With d2 existing, newdepts is then {d2}, not empty.
        assertEquals("全选", selectAll.getText().toString());
        page.findViewById(R.id.right_menu).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertArrayEquals(new String[]{"d2"}, shadowOf(page).getResultIntent().getStringArrayExtra("newdepts"));
    }

    @Test
    public void membersOfADepartmentAsJson() throws Exception {
        // With type=1 the answer lists d2's users as JSON containing u2 and u3; with type=2 it
        // must contain 信息股.
        invoke(app, "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId=d2&type=1");
        // The answer arrives through the callback later, so the test waits on results instead of
        // reading it at once.
        waitUntil(() -> !results.isEmpty());
        String users = results.get(0).getData().toString();
        assertTrue(users, users.contains("\"id\":\"u2\"") && users.contains("\"id\":\"u3\""));
        // Cleared so that index 0 holds the answer to the second call.
        results.clear();
        invoke(app, "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId=d2&type=2");
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).getData().toString().contains("信息股"));
    }

    @Test
    public void presetPeopleHaveTheirOwnTabBesideTheWholeBook() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EntSelectUsersActivity page = routeTo(from, "ACComponentItemEntPhoneBook://activity/startEntSelectUsersWithPresetPersonAndTitleName"
                + "?groupId=-2&maxCount=5&existMembers=&existMemberDtos=&presetPerson=[{\"id\":\"u3\",\"name\":\"王五\",\"gender\":1}]"
                + "&presetPersonTitleName=x&requestCode=3", EntSelectUsersActivity.class).get();
        // The preset person comes in the URI, so the test only idles the main looper before
        // reading the texts instead of waiting for a server answer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String texts = shown(page.getWindow().getDecorView());
        assertTrue(texts, texts.contains("预设人员") && texts.contains("全部人员") && texts.contains("王五|"));
        // Row 0 of the preset list is 王五, whose id u3 must come back in newmembers after the
        // confirm tap.
        clickRow((RecyclerView) page.findViewById(R.id.recycleview), 0);
        page.findViewById(R.id.right_menu).performClick();
        assertArrayEquals(new String[]{"u3"}, shadowOf(page).getResultIntent().getStringArrayExtra("newmembers"));
    }
}
