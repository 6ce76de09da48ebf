/*
 * Tests the screens that hand a document on. Each test starts a screen as the hub would, often
 * writes over the draft opinion, answers the phone-book picker or candidate list that the add
 * button opens, presses send and waits for the screen to finish. The stored document is then
 * checked: its current node, its handler, its latest opinion, or the user ids in lists such as
 * forwardList, toRead, reminded and receipts. The tests where u2, who does not hold r1, tries to
 * act check that the screen stays open and that u1 is still the handler. Small helpers flatten a
 * list field to ids, lay out a RecyclerView, find the visible picker's add button, and build the
 * hub's inputs for r1.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.ChuanYueActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.DistributeSendActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendToActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.RemindToReadActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.SongGushiActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.ZhuanBanActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.ZhuanFaActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.FlowSendToActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle.FlowSendToActivity_Ducha_JiangLe;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanBanParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanFaParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The flow screens that hand the document on: flow send, transfer, forward, circulate, remind, distribute, dispatch. */
public class FlowSendTest extends FlowStepTestBase {

    /**
     * Joins one id per entry of the array field, separated by spaces: an object gives its userId,
     * any other element its string value. For example, [{"userId":"u2"},"u3"] gives "u2 u3", an
     * empty array gives "", and a missing field throws on the loop.
     */
    private String ids(String docId, String field) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : doc(docId).getAsJsonArray(field)) {
            ids.append(e.isJsonObject() ? e.getAsJsonObject().get("userId").getAsString() : e.getAsString()).append(' ');
        }
        return ids.toString().trim();
    }

    /** Lays the list out, as the screen shows it. */
    private static RecyclerView shown(RecyclerView list) {
        // measure(0, 0) measures with unspecified sizes, and the layout then gives a 1000×2000
        // box, so the RecyclerView binds the rows that fit; findViewHolderForAdapterPosition
        // returns null for rows that were never bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The add button of the screen's shown people picker. */
    private View add(FragmentActivity screen) throws InterruptedException {
        // picker waits until a visible FlowSendChooseUserFragment has a view, so the add button is
        // looked up only after the picker is inflated.
        return picker(screen).getView().findViewById(R.id.flow_handle_send_add_next_user_iv);
    }

    /** The flow send screen for r1, as the hub opens it. */
    private FlowSendToActivity openFlowSend() throws Exception {
        ExecutorDTO executor = executor("r1");
        // An empty dynamic-params map stands in for the hub's map.
        executor.setDaynamicParams(new HashMap<>());
        return start(host -> FlowSendToActivity.startAction(host, executor, 0));
    }

    /** What the hub hands the transfer screens for r1 at its first node. */
    private static ZhuanBanParams transferOfR1() {
        // Only the ids, node and type are set; the SongGushi test reuses the same params.
        ZhuanBanParams params = new ZhuanBanParams();
        params.setId("r1");
        params.setInstanceId("i1");
        params.setNodeId("n1");
        params.setNodeName("拟办");
        params.setType("received");
        return params;
    }

    @Test
    public void flowSendMovesTheDocumentToTheNextNodesHandler() throws Exception {
        FlowSendToActivity screen = openFlowSend();
        writeOpinion(screen, "请领导批示");
        // The next node's name is already filled in from r1's flow before anything is tapped.
        assertEquals("领导批示", ((TextView) screen.findViewById(R.id.next_ndoe_name_tv)).getText().toString());
        // the node's only candidate is chosen already
        screen.findViewById(R.id.flow_send_bt).performClick();
        waitUntil(screen::isFinishing);
        // The screen reports RESULT_OK to its starter once the send succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The send moves r1 from n1 to n2, and its handler becomes u2.
        assertEquals("n2", doc("r1").getAsJsonObject("flowBaseInfo").get("curNodeId").getAsString());
        assertEquals("u2", doc("r1").get("handlerId").getAsString());
        assertEquals("请领导批示", lastOpinion("r1"));
    }

    @Test
    public void duchaFlowSendMovesTheDocumentToTheNextNodesOnlyHandler() throws Exception {
        ExecutorDTO executor = executor("r1");
        executor.setDaynamicParams(new HashMap<>());
        FlowSendToActivity_Ducha_JiangLe screen = start(host -> FlowSendToActivity_Ducha_JiangLe.startAction(host, executor, 0, false));
        writeOpinion(screen, "请领导督办");
        screen.findViewById(R.id.flow_send_bt).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("u2", doc("r1").get("handlerId").getAsString());
        assertEquals("请领导督办", lastOpinion("r1"));
    }

    @Test
    public void anotherNextNodeDropsTheChosenHandlerForOneOfItsOwn() throws Exception {
        FlowSendToActivity screen = openFlowSend();
        writeOpinion(screen, "请科室办理");
        // Choosing the other next node from the popup turns the audit type to "多人办理" and clears
        // the preselected handler, so send without a pick only shows the "请选择" toast.
        screen.findViewById(R.id.next_ndoe_name_ll).performClick();
        choose("科室办理");
        assertEquals("多人办理", ((TextView) screen.findViewById(R.id.next_ndoe_audit_type_tv)).getText().toString());
        screen.findViewById(R.id.flow_send_bt).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());

        // After u3 is picked, the send goes through to n3 with u3 as the handler.
        pickFromPhoneBook(screen, add(screen), chosen("newmemberDtos", "u3", "王五"));
        press(screen.findViewById(R.id.flow_send_bt));
        waitUntil(screen::isFinishing);
        assertEquals("n3", doc("r1").getAsJsonObject("flowBaseInfo").get("curNodeId").getAsString());
        assertEquals("u3", doc("r1").get("handlerId").getAsString());
    }

    @Test
    public void flowSendByWhoDoesNotHandleTheDocumentGetsNoSendPageAndSendsNothing() throws Exception {
        signIn("u2");
        ExecutorDTO executor = executor("r1");
        executor.setDaynamicParams(new HashMap<>());
        FlowSendToActivity_FZGWT screen = start(host -> FlowSendToActivity_FZGWT.startAction(host, executor, 0, true));
        // The test waits for the server's "您不是当前办理人" toast, so the clicks below happen after the
        // step has been refused.
        waitUntil(() -> "您不是当前办理人".equals(ShadowToast.getTextOfLatestToast()));

        // Neither send nor save may finish the screen, and r1's handler must stay u1.
        screen.findViewById(R.id.flow_send_bt).performClick();
        screen.findViewById(R.id.flow_save_btn).performClick();
        assertFalse(screen.isFinishing());
        assertEquals("u1", doc("r1").get("handlerId").getAsString());
    }

    @Test
    public void transferHandsTheStepToThePickedPerson() throws Exception {
        ZhuanBanActivity screen = start(host -> ZhuanBanActivity.startAction(host, transferOfR1(), 0));

        writeOpinion(screen, "请李四代为办理");
        pickFromPhoneBook(screen, add(screen), chosen("newmemberDtos", "u2", "李四"));
        press(screen.findViewById(R.id.zhuanban_send_btn));
        waitUntil(screen::isFinishing);
        assertEquals("u2", doc("r1").get("handlerId").getAsString());
        assertEquals("请李四代为办理", lastOpinion("r1"));
    }

    @Test
    public void transferByWhoDoesNotHandleTheDocumentIsRefusedAndTheScreenStays() throws Exception {
        signIn("u2");
        // Only the id is set; the refusal is expected from the send, shown by the toast after
        // press.
        ZhuanBanParams params = new ZhuanBanParams();
        params.setId("r1");
        ZhuanBanActivity screen = start(host -> ZhuanBanActivity.startAction(host, params, 0));

        writeOpinion(screen, "我来办");
        pickFromPhoneBook(screen, add(screen), chosen("newmemberDtos", "u3", "王五"));
        press(screen.findViewById(R.id.zhuanban_send_btn));
        waitUntil(() -> "您不是当前办理人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("u1", doc("r1").get("handlerId").getAsString());
    }

    @Test
    public void forwardSendsToColleaguesPickedFromTheDepartment() throws Exception {
        signIn("u2");
        ZhuanFaParams params = new ZhuanFaParams();
        params.setId("r1");
        params.setCurNodeId("n1");
        params.setCurNodeName("拟办");
        params.setType("baseinfo");
        ZhuanFaActivity screen = start(host -> ZhuanFaActivity.startAction(host, params, 0));

        writeOpinion(screen, "请王五阅处");
        // The candidate screen is started from the intent that the add click recorded.
        add(screen).performClick();
        Activity candidates = startedScreen(screen);
        RecyclerView list = shown(candidates.findViewById(R.id.node_user_list_rv));
        // Row 1 is ticked after layout, and the confirm menu then counts one pick as "确定(1)".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("确定(1)", ((TextView) candidates.findViewById(R.id.right_menu)).getText().toString());
        candidates.findViewById(R.id.right_menu).performClick();
        // The candidate screen's own intent serves as the request when its result is handed back
        // to the forward screen.
        shadowOf(screen).receiveResult(candidates.getIntent(), shadowOf(candidates).getResultCode(),
                shadowOf(candidates).getResultIntent());

        press(screen.findViewById(R.id.zhuanfa_send_btn));
        waitUntil(screen::isFinishing);
        // The one pick, u3, must land in both forwardList and toRead.
        assertEquals("u3", ids("r1", "forwardList"));
        assertEquals("u3", ids("r1", "toRead"));
        assertEquals("请王五阅处", lastOpinion("r1"));
    }

    @Test
    public void circulateGivesThePickedPeopleTheDocumentToRead() throws Exception {
        ChuanYueActivity screen = start(host -> ChuanYueActivity.startAction(host, "r1"));

        // chosen takes id and name pairs, so this passes two users; toRead keeps their order, "u2
        // u4".
        pickFromPhoneBook(screen, add(screen), chosen("newmemberDtos", "u2", "李四", "u4", "赵六"));
        press(screen.findViewById(R.id.chuanyue_send_btn));
        waitUntil(screen::isFinishing);
        assertEquals("u2 u4", ids("r1", "toRead"));
    }

    @Test
    public void circulateToADepartmentGivesAllItsPeopleTheDocument() throws Exception {
        ChuanYueActivity screen = start(host -> ChuanYueActivity.startAction(host, "r1"));

        // The popup switches the picker to departments before add is used.
        screen.findViewById(R.id.chuanyue_choose_type).performClick();
        choose("部门");
        pickFromPhoneBook(screen, add(screen), chosen("newdeptDtos", "d2", "综合科"));
        press(screen.findViewById(R.id.chuanyue_send_btn));
        waitUntil(screen::isFinishing);
        // Picking department d2 puts both of its members, u2 and u3, in toRead.
        assertEquals("u2 u3", ids("r1", "toRead"));
    }

    @Test
    public void remindToReadWithEveryoneReadShowsTheBlankPage() throws Exception {
        RemindToReadActivity screen = start(host -> RemindToReadActivity.startAction(host, "关于开展安全生产检查的通知", "r1"));
        // the blank page shows from the start: wait for the page's answer, which hides the buttons
        waitUntil(() -> screen.findViewById(R.id.bottom_ll).getVisibility() == View.GONE);
        // getTextOfLatestToast is null only if no toast was shown, so the empty list must not be
        // reported as an error.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remind_to_read_list_blank_ll).getVisibility());
        assertNull("no error shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remindToReadRemindsTheChosenUnreadReaders() throws Exception {
        // u2 and u3 are stored as unread readers before the screen starts, so its list loads those
        // two.
        JsonArray readers = new JsonArray();
        readers.add("u2");
        readers.add("u3");
        doc("r1").add("toRead", readers);
        RemindToReadActivity screen = start(host -> RemindToReadActivity.startAction(host, "关于开展安全生产检查的通知", "r1"));

        RecyclerView list = screen.findViewById(R.id.remind_to_read_rv);
        // The adapter is set only once the page's answer arrives, so the test waits for it before
        // laying the list out.
        waitUntil(() -> list.getAdapter() != null);
        shown(list);
        // Select-all ticks both readers, and reminded ends up "u2 u3".
        screen.findViewById(R.id.remind_to_read_all_select).performClick();
        press(screen.findViewById(R.id.remind_to_read_confirm));
        waitUntil(screen::isFinishing);
        assertEquals("u2 u3", ids("r1", "reminded"));
    }

    @Test
    public void distributeGivesTheReceivingUnitsPeopleAReceiptToSign() throws Exception {
        DistributeSendActivity screen = start(host -> DistributeSendActivity.startAction(host, "r1", -200));

        // The department is picked through the receiving units' add item rather than the people
        // picker.
        pickFromPhoneBook(screen, screen.findViewById(R.id.distribute_send_receiving_add_item), chosen("newdeptDtos", "d2", "综合科"));
        press(screen.findViewById(R.id.distribute_send_btn));
        waitUntil(screen::isFinishing);
        assertEquals("u2 u3", ids("r1", "receipts"));
        // Besides one receipt per member of d2, the first receipt must have been given an id.
        assertTrue(doc("r1").getAsJsonArray("receipts").get(0).getAsJsonObject().has("id"));
    }

    @Test
    public void dispatchGoesToTheChosenMainUnits() throws Exception {
        DistributeSendActivity screen = start(host -> DistributeSendActivity.startAction(host, "s1", -100, "baseinfo", null, new ArrayList<>(), new ArrayList<>()));

        // The add icon is polled for, because it is not present when the screen starts.
        waitUntil(() -> screen.findViewById(R.id.flow_handle_send_add_next_user_iv) != null);
        // The lookup is scoped to distribute_send_send_main_fl, so the pick goes to the main
        // units; department d3 yields receipts for u1 and u4.
        pickFromPhoneBook(screen, screen.findViewById(R.id.distribute_send_send_main_fl).findViewById(R.id.flow_handle_send_add_next_user_iv),
                chosen("newdeptDtos", "d3", "财务科"));
        press(screen.findViewById(R.id.distribute_send_btn));
        waitUntil(screen::isFinishing);
        assertEquals("u1 u4", ids("s1", "receipts"));
    }

    @Test
    public void distributionProcessingHandsOnToAPersonOfTheSections() throws Exception {
        SongGushiActivity screen = start(host -> SongGushiActivity.startAction(host, transferOfR1(), "关于开展安全生产检查的通知", "分送处理"));

        writeOpinion(screen, "请财务科办理");
        // pickFromPhoneBook returns the picker's request, so the test can check that the picker
        // was opened for department d1.
        Intent request = pickFromPhoneBook(screen, add(screen), chosen("newmemberDtos", "u4", "赵六"));
        assertEquals("d1", request.getStringExtra("departmentId"));
        // This screen sends through the same zhuanban_send_btn id as the transfer screen;
        // afterwards u4 is r1's handler.
        press(screen.findViewById(R.id.zhuanban_send_btn));
        waitUntil(screen::isFinishing);
        assertEquals("u4", doc("r1").get("handlerId").getAsString());
        assertEquals("请财务科办理", lastOpinion("r1"));
    }
}
