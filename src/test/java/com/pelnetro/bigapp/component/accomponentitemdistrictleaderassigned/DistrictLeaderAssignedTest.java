/*
 * Exercises the district leader assignment screens, each opened from a router address made of URI,
 * a method name and a listType. Most checks read rows of the server's leaderAssignments table
 * rather than only the screen. The assignState values asserted are 0 after a refused hand over or
 * a withdraw, 1 after a hand over or a restart, and 2 after finishing. The form tests share
 * openTheSecondUnassignedForm and the detail tests share detail(listType). Both helpers wait for
 * loaded content before returning, because the screens fill in only after the server answers.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.OaListTestBase;
import com.pelnetro.common.custom.PopItemsBottomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** District leader assignments: lists, create and hand over, detail report, finish and menu. */
public class DistrictLeaderAssignedTest extends OaListTestBase {

    /**
     * Prefix of every router address opened here; only the method name and the listType query
     * change between tests.
     */
    private static final String URI = "ACComponentItemDistrictLeaderAssigned://method/";

    /**
     * Looks a row up by id in the server's leaderAssignments table, so assertions see what was
     * stored rather than what the screen shows.
     */
    private JsonObject row(String id) {
        return server.row("leaderAssignments", "id", id);
    }

    @Test
    public void leaderListShowsTheAssignmentsInProgress() throws Exception {
        Activity page = open(URI + "startListAction?listType=1");
        // The three texts checked are one assignment's title, its urgency label and its lead
        // leader label.
        RecyclerView list = rows(page, 1);
        assertNotNull(find(list, "推进城东片区改造"));
        assertNotNull(find(list, "紧急程度：一般"));
        assertNotNull(find(list, "牵头领导：张三"));
    }

    @Test
    public void newAssignmentIsSavedThenHandedOver() throws Exception {
        Activity form = open(URI + "startCreateAction?listType=1");
        // The click is inside the condition, so it is retried until the latest dialog is a
        // PopItemsBottomDialog instead of relying on the first click to open it.
        waitUntil(() -> {
            form.findViewById(R.id.new_add_district_leader_assigned_missiontype1_view).performClick();
            return ShadowDialog.getLatestDialog() instanceof PopItemsBottomDialog;
        });
        // Picking 民生实事 as the first-level type must fill the second-level field with 道路整治, which
        // the next wait checks.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "民生实事").performClick();
        TextView type2 = form.findViewById(R.id.new_add_district_leader_assigned_missiontype2_tv);
        waitUntil(() -> "道路整治".contentEquals(type2.getText()));

        form.findViewById(R.id.new_add_district_leader_assigned_zrbm_view).performClick();
        // The department picker is not run. Its intent is taken and a result is fed back with the
        // same newdepts id array and newdeptDtos JSON extras that EntSelectDeptsActivity returns
        // in PhoneBookTest.
        Intent picker = started(form);
        Intent picked = new Intent().putExtra("newdepts", new String[]{"d3"})
                .putExtra("newdeptDtos", "[{\"id\":\"d3\",\"name\":\"财务科\"}]");
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, picked);
        ((EditText) form.findViewById(R.id.new_add_district_leader_assigned_finish_daycount_et)).setText("5");
        ((EditText) form.findViewById(R.id.new_add_district_leader_assigned_content_et)).setText("整修北街路灯");

        // Saving comes first. The submit button is only waited for after the save, and the stored
        // row is found by the content text typed above.
        form.findViewById(R.id.new_add_district_leader_assigned_save_btn).performClick();
        View handOver = form.findViewById(R.id.new_add_district_leader_assigned_submit_btn);
        waitUntil(handOver::isShown);
        JsonObject saved = server.row("leaderAssignments", "assignContent", "整修北街路灯");
        // The test enters neither the duty officer 张三 nor the urgency 急, so the form supplies
        // them. The department comes from the fed-back picker result. The day count of 5 becomes
        // LocalDate.now().plusDays(5), compared in LocalDate's yyyy-MM-dd text form.
        assertEquals("张三 财务科 急 " + LocalDate.now().plusDays(5),
                saved.get("dutyOfficerName").getAsString() + " " + saved.get("dutyDeptName").getAsString() + " "
                        + saved.get("urgencyDegree").getAsString() + " " + saved.get("finishDate").getAsString());

        handOver.performClick();
        // A hand over is accepted when the saved row's assignState becomes 1; the form then has to
        // close.
        waitUntil(() -> "1".equals(saved.get("assignState").getAsString()));
        waitUntil(form::isFinishing);
    }

    /** Opens the second row of the unassigned list (k3) once its form has loaded. */
    private Activity openTheSecondUnassignedForm() throws Exception {
        // Tapping position 0 must start the form activity; started(page) returns its intent and
        // start(...) builds it.
        Activity page = open(URI + "startListAction?listType=5");
        tap(rows(page, 1), 0);
        Activity form = start(started(page));
        EditText content = form.findViewById(R.id.new_add_district_leader_assigned_content_et);
        // The loaded content text shows that the form has been filled from the server; later edits
        // are judged against this loaded state.
        waitUntil(() -> "筹备年终总结会".contentEquals(content.getText()));
        return form;
    }

    @Test
    public void handOverIsRefusedWhileTheFormDiffersFromTheLoadedOne() throws Exception {
        Activity form = openTheSecondUnassignedForm();
        EditText content = form.findViewById(R.id.new_add_district_leader_assigned_content_et);

        // Changing the loaded text by a single character is enough for the submit button to refuse
        // with a toast.
        content.setText("筹备年终总结大会");
        form.findViewById(R.id.new_add_district_leader_assigned_submit_btn).performClick();
        assertEquals("表单内容已变化，请先保存后再交办", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs any queued work, so an unchanged assignState of 0 shows that
        // no hand over reached the server.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0", row("k3").get("assignState").getAsString());
    }

    /** An edit made while a save is on its way is not counted as saved: hand over is refused until it is saved too. */
    @Test
    public void anEditMadeWhileSavingStillBlocksTheHandOver() throws Exception {
        Activity form = openTheSecondUnassignedForm();
        EditText content = form.findViewById(R.id.new_add_district_leader_assigned_content_et);

        // Order matters here: save is clicked first and the text is changed before the save's
        // success toast, so the field no longer matches what the save sent.
        form.findViewById(R.id.new_add_district_leader_assigned_save_btn).performClick();
        content.setText("筹备年终总结大会");
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.new_add_district_leader_assigned_submit_btn).performClick();
        assertEquals("表单内容已变化，请先保存后再交办", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0", row("k3").get("assignState").getAsString());
    }

    /** Opens the detail of the leader's first assignment of a list (1: k1 in progress, 2: k2 finished). */
    private Activity detail(int listType) throws Exception {
        Activity page = open(URI + "startListAction?listType=" + listType);
        tap(rows(page, 1), 0);
        Activity detail = start(started(page));
        // The operate view being shown is the sign that the detail has loaded; every test using
        // this helper works through that view or the detail's fields.
        waitUntil(detail.findViewById(R.id.district_leader_assigned_detail_operate)::isShown);
        return detail;
    }

    @Test
    public void detailSavesTheWeeklyReportThenFinishes() throws Exception {
        Activity detail = detail(1);
        ((EditText) detail.findViewById(R.id.district_leader_assigned_detail_thisweekcontent_et)).setText("完成方案评审");
        ((EditText) detail.findViewById(R.id.district_leader_assigned_detail_nextweekcontent_et)).setText("启动施工招标");
        detail.findViewById(R.id.district_leader_assigned_detail_save_btn).performClick();
        // The weekly report is stored under the key u1 in the row's reports object; only its
        // next-week text is asserted.
        waitUntil(() -> row("k1").getAsJsonObject("reports").has("u1"));
        assertEquals("启动施工招标", row("k1").getAsJsonObject("reports").getAsJsonObject("u1").get("taskNextweek").getAsString());

        detail.findViewById(R.id.district_leader_assigned_detail_submit_btn).performClick();
        // Finishing asks for confirmation first; confirm() answers it, after which the row's
        // assignState must become 2.
        confirm();
        waitUntil(() -> "2".equals(row("k1").get("assignState").getAsString()));
        waitUntil(detail::isFinishing);
    }

    @Test
    public void creatorWithdrawsTheAssignmentFromTheMenu() throws Exception {
        Activity detail = detail(1);
        detail.findViewById(R.id.district_leader_assigned_detail_operate).performClick();
        // The operate menu is a dialog whose content view's first child is a GridView; for k1 it
        // holds two entries.
        GridView menu = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, menu.getAdapter().getCount());
        // Position 1 is the withdraw entry, which puts assignState back to 0 and closes the
        // detail.
        menu.performItemClick(null, 1, 1);
        waitUntil(() -> "0".equals(row("k1").get("assignState").getAsString()));
        waitUntil(detail::isFinishing);
    }

    @Test
    public void leaderHandsTheAssignmentOnToDepartmentsFromTheMenu() throws Exception {
        Activity detail = detail(1);
        detail.findViewById(R.id.district_leader_assigned_detail_operate).performClick();
        ((GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, 0, 0);
        // On an in-progress assignment, menu position 0 starts the department picker, and a result
        // with two department ids is fed back.
        Intent picker = started(detail);
        Intent picked = new Intent().putExtra("newdepts", new String[]{"d3", "d4"})
                .putExtra("newdeptDtos", "[{\"id\":\"d3\",\"name\":\"财务科\"},{\"id\":\"d4\",\"name\":\"信息股\"}]");
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, picked);
        // The picked ids are stored comma-joined in dutyDeptUnid, and the detail then shows the
        // names comma-joined in the same order.
        waitUntil(() -> "d3,d4".equals(row("k1").get("dutyDeptUnid").getAsString()));
        // the detail is loaded again into new pages
        waitUntil(() -> "财务科,信息股".contentEquals(
                ((TextView) detail.findViewById(R.id.district_leader_assigned_detail_zrbm_tv)).getText()));
    }

    @Test
    public void finishedAssignmentIsReadOnlyAndItsCreatorRestartsIt() throws Exception {
        // listType 2 opens a finished assignment, so the save button is hidden and the report
        // fields are disabled.
        Activity detail = detail(2);
        assertFalse(detail.findViewById(R.id.district_leader_assigned_detail_save_btn).isShown());
        EditText thisWeek = detail.findViewById(R.id.district_leader_assigned_detail_thisweekcontent_et);
        // The this-week field lists earlier reports as a name line followed by a content line,
        // here 王五 and then 路面已修复, each ending in a newline.
        assertEquals("王五\n路面已修复\n", thisWeek.getText().toString());
        assertFalse(thisWeek.isEnabled());

        detail.findViewById(R.id.district_leader_assigned_detail_operate).performClick();
        ((GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, 0, 0);
        // On a finished assignment, menu position 0 restarts it, putting assignState back to 1 and
        // closing the detail.
        waitUntil(() -> "1".equals(row("k2").get("assignState").getAsString()));
        waitUntil(detail::isFinishing);
    }
}
