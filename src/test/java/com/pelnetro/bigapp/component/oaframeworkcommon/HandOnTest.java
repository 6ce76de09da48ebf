/*
 * Each test starts one hand-on screen for a document, fills its pickers and text as a user would,
 * presses the submit control, waits until the screen finishes, and then reads the record that doc
 * returns to check what the request stored. Every step that touches a loaded list, dialog or
 * picker is preceded by a waitUntil, because those views are filled asynchronously and a tap made
 * too early finds nothing. Users and departments are chosen through an add-user icon that the add
 * helper finds inside a given container.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HuiQianActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.ReportNotificationActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.SendHandleActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.SigningOpinionActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.HandleDetailActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DeliveryDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SigningOpinionParame;
import com.pelnetro.common.custom.PopItemsBottomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Handing a document on aside: countersign (then in the detail's flow log), send to organizer, report notification, signing opinion. */
public class HandOnTest extends FlowStepTestBase {

    /**
     * Reads index 0 of an array field on r1, so each assertion sees the first entry stored there.
     * An absent field or an empty array ends the test with an exception rather than an assertion
     * message.
     */
    private JsonObject first(String field) {
        return doc("r1").getAsJsonArray(field).get(0).getAsJsonObject();
    }

    /**
     * The lookup is scoped to the container so that the icon belongs to that picker; a lookup from
     * the activity root would return whichever matching view comes first.
     */
    private static View add(Activity screen, int container) {
        return screen.findViewById(container).findViewById(R.id.flow_handle_send_add_next_user_iv);
    }

    @Test
    public void countersignSendsToAUserOfThePickedDepartment() throws Exception {
        Activity screen = start(host -> HuiQianActivity.startAction(host, executor("r1"), 0));
        // The click sits inside the polled condition, so it is repeated until the department
        // dialog actually opens.
        waitUntil(() -> {
            screen.findViewById(R.id.huiqian_organize_name_view).performClick();
            return ShadowDialog.getLatestDialog() instanceof PopItemsBottomDialog;
        });
        choose("财务科");
        // The user picker's add icon is only looked for after the department is chosen, and the
        // test waits here until it exists.
        waitUntil(() -> screen.findViewById(R.id.id_choose_user_fl).findViewById(R.id.flow_handle_send_add_next_user_iv) != null);
        pickFromList(screen, add(screen, R.id.id_choose_user_fl), 0);
        press(screen.findViewById(R.id.flow_send_bt));
        waitUntil(screen::isFinishing);
        // Expects the department chosen above (d3) and the first user of its list (u4).
        assertEquals("d3", first("countersigns").get("deptId").getAsString());
        assertEquals("u4", first("countersigns").get("userId").getAsString());
        // Opening the detail again and polling for both labels shows that the countersign reached
        // the flow log, not only the stored record.
        Activity detail = start(host -> HandleDetailActivity_FZGWT.startAction(host, "r1", 0, null));
        waitUntil(() -> DetailKindsTest.text(detail, "部门会签") != null && DetailKindsTest.text(detail, "赵六") != null);
    }

    @Test
    public void sendToOrganizerHandsTheDocumentToThePickedFlow() throws Exception {
        Activity screen = start(host -> SendHandleActivity.startAction(host, detail("r1"), "received", 2));
        // Rows can only be tapped once the adapter has been set.
        waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.oa_send_handler_select_list)).getAdapter() != null);
        rows(screen, 2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_linear).performClick();
        press(screen.findViewById(R.id.right_menu));
        waitUntil(screen::isFinishing);
        // Ticking row 1 and submitting leads to initFlow if2 and status "2".
        assertEquals("if2", doc("r1").get("initFlow").getAsString());
        assertEquals("2", doc("r1").get("status").getAsString());
    }

    @Test
    public void sendToOrganizerSendsNoFlowWhoseRowWasUnticked() throws Exception {
        Activity screen = start(host -> SendHandleActivity.startAction(host, detail("r1"), "received", 2));
        waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.oa_send_handler_select_list)).getAdapter() != null);
        // Tapping the same row twice unticks it, so the first press of right_menu is made with
        // nothing ticked. The screen is still open afterwards, because the test goes on to tick
        // row 0 and press again.
        rows(screen, 2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_linear).performClick();
        rows(screen, 2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_linear).performClick();
        press(screen.findViewById(R.id.right_menu));
        rows(screen, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_linear).performClick();
        press(screen.findViewById(R.id.right_menu));
        waitUntil(screen::isFinishing);
        // Only the flow of row 0 (if1) is expected, so the row that was ticked and then unticked
        // must have left the selection.
        assertEquals("if1", doc("r1").get("initFlow").getAsString());
    }

    @Test
    public void reportNotificationSendsToThePickedLeader() throws Exception {
        Activity screen = start(host -> ReportNotificationActivity.starAction(host, null, detail("r1"), executor("r1")));
        pickFromPhoneBook(screen, add(screen, R.id.lead_framelayout),
                chosen("newmemberDtos", "u2", "李四"));
        press(screen.findViewById(R.id.submit_btn));
        waitUntil(screen::isFinishing);
        assertEquals("u2", first("deliveries").get("lordSentId").getAsString());
        // With a null delivery passed to starAction, the stored representativeSwitch is "off".
        assertEquals("off", first("deliveries").get("representativeSwitch").getAsString());
    }

    @Test
    public void reportNotificationGoesToTheLeadersTheDocumentNames() throws Exception {
        signIn("u2");
        Activity screen = start(host -> ReportNotificationActivity.starAction(host, null, detail("f1"), executor("f1")));
        press(screen.findViewById(R.id.submit_btn));
        waitUntil(screen::isFinishing);
        JsonObject delivery = doc("f1").getAsJsonArray("deliveries").get(0).getAsJsonObject();
        // Nothing is picked here, so the leaders come from f1 itself: ids and names are joined by
        // commas in the same order, u4 before u3.
        assertEquals("u4,u3", delivery.get("lordSentId").getAsString());
        assertEquals("赵六,王五", delivery.get("lordSentName").getAsString());
    }

    @Test
    public void reportNotificationSentOnBehalfOfAnExecutorCarriesTheOpinion() throws Exception {
        NodeUserDTO executor = new NodeUserDTO();
        executor.setUserId("u3");
        executor.setUserName("王五");
        DeliveryDTO delivery = new DeliveryDTO();
        delivery.setUserList(Collections.singletonList(executor));
        Activity screen = start(host -> ReportNotificationActivity.starAction(host, delivery, detail("r1"), executor("r1")));
        pickFromPhoneBook(screen, add(screen, R.id.lead_framelayout),
                chosen("newmemberDtos", "u2", "李四"));
        ((Switch) screen.findViewById(R.id.distribute_send_need_feedback_switch)).setChecked(true);
        screen.findViewById(R.id.next_ndoe_name_tv).performClick();
        // The choice offered here comes from the delivery's user list, which holds the single
        // executor u3; that id is expected as representativeUserId.
        choose("王五");
        writeOpinion(screen, "请代为通知各科室");
        press(screen.findViewById(R.id.submit_btn));
        waitUntil(screen::isFinishing);
        assertEquals("on", first("deliveries").get("representativeSwitch").getAsString());
        assertEquals("u3", first("deliveries").get("representativeUserId").getAsString());
        assertEquals("请代为通知各科室", first("deliveries").get("opinion").getAsString());
    }

    @Test
    public void signingOpinionNotifiesThePickedDepartment() throws Exception {
        SigningOpinionParame parame = new SigningOpinionParame();
        parame.setId("r1");
        Activity screen = start(host -> SigningOpinionActivity.startAction(host, parame, executor("r1")));
        pickFromPhoneBook(screen, add(screen, R.id.notice_framelayout),
                chosen("newdeptDtos", "d2", "综合科"));
        writeOpinion(screen, "已阅，请综合科知悉");
        press(screen.findViewById(R.id.submit));
        waitUntil(screen::isFinishing);
        // The department returned by the phone book under newdeptDtos is stored as noticeDeptId.
        assertEquals("d2", first("signOpinions").get("noticeDeptId").getAsString());
        assertEquals("已阅，请综合科知悉", first("signOpinions").get("opinion").getAsString());
    }
}
