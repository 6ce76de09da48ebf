package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.ChuanYueActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.DistributeSendActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendToActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.RemindToReadActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.SongGushiActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.ZhuanBanActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.ZhuanFaActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanBanParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanFaParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

/** The flow screens that hand the document on: flow send, transfer, forward, circulate, remind, distribute, dispatch. */
public class FlowSendTest extends FlowTestBase {

    private String ids(String docId, String field) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : doc(docId).getAsJsonArray(field)) {
            ids.append(e.isJsonObject() ? e.getAsJsonObject().get("userId").getAsString() : e.getAsString()).append(' ');
        }
        return ids.toString().trim();
    }

    /** Lays the list out, as the screen shows it. */
    private static RecyclerView shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private String lastOpinion(String docId) {
        JsonArray opinions = doc(docId).getAsJsonArray("opinionList");
        return opinions.get(opinions.size() - 1).getAsJsonObject().get("content").getAsString();
    }

    @Test
    public void flowSendMovesTheDocumentToTheNextNodesHandler() throws Exception {
        signIn("u1");
        draft("r1", "u1");
        ExecutorDTO executor = new ExecutorDTO();
        executor.setId("r1");
        executor.setTitle("关于开展安全生产检查的通知");
        executor.setFlowId("fl1");
        executor.setFlowInstanceId("i1");
        executor.setCurNodeId("n1");
        executor.setCurNodeName("拟办");
        executor.setType("received");
        executor.setDaynamicParams(new HashMap<>());
        FlowSendToActivity.startAction(hub, executor, 0);
        FlowSendToActivity screen = started(hub);

        writeOpinion(screen, "请领导批示");
        assertEquals("领导批示", ((TextView) screen.findViewById(R.id.next_ndoe_name_tv)).getText().toString());
        // the node's only candidate is chosen already
        screen.findViewById(R.id.flow_send_bt).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("n2", doc("r1").getAsJsonObject("flowBaseInfo").get("curNodeId").getAsString());
        assertEquals("u2", doc("r1").get("handlerId").getAsString());
        assertEquals("请领导批示", lastOpinion("r1"));
    }

    @Test
    public void transferHandsTheStepToThePickedPerson() throws Exception {
        signIn("u1");
        draft("r1", "u1");
        ZhuanBanParams params = new ZhuanBanParams();
        params.setId("r1");
        params.setInstanceId("i1");
        params.setNodeId("n1");
        params.setNodeName("拟办");
        params.setType("received");
        ZhuanBanActivity.startAction(hub, params, 0);
        ZhuanBanActivity screen = started(hub);

        writeOpinion(screen, "请李四代为办理");
        picker(screen).getView().findViewById(R.id.flow_handle_send_add_next_user_iv).performClick();
        pickFromPhoneBook(screen, "newmemberDtos", "u2", "李四");
        screen.findViewById(R.id.zhuanban_send_btn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("u2", doc("r1").get("handlerId").getAsString());
        assertEquals("请李四代为办理", lastOpinion("r1"));
    }

    @Test
    public void forwardSendsToColleaguesPickedFromTheDepartment() throws Exception {
        signIn("u2");
        draft("r1", "u2");
        ZhuanFaParams params = new ZhuanFaParams();
        params.setId("r1");
        params.setCurNodeId("n1");
        params.setCurNodeName("拟办");
        params.setType("baseinfo");
        ZhuanFaActivity.startAction(hub, params, 0);
        ZhuanFaActivity screen = started(hub);

        writeOpinion(screen, "请王五阅处");
        picker(screen).getView().findViewById(R.id.flow_handle_send_add_next_user_iv).performClick();
        FlowSendNodeUserListActivity candidates = started(screen);
        RecyclerView list = shown(candidates.findViewById(R.id.node_user_list_rv));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("确定(1)", ((TextView) candidates.findViewById(R.id.right_menu)).getText().toString());
        candidates.findViewById(R.id.right_menu).performClick();
        shadowOf(screen).receiveResult(candidates.getIntent(), shadowOf(candidates).getResultCode(),
                shadowOf(candidates).getResultIntent());

        screen.findViewById(R.id.zhuanfa_send_btn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("u3", ids("r1", "forwardList"));
        assertEquals("u3", ids("r1", "toRead"));
        assertEquals("请王五阅处", lastOpinion("r1"));
    }

    @Test
    public void circulateGivesThePickedPeopleTheDocumentToRead() throws Exception {
        signIn("u1");
        ChuanYueActivity.startAction(hub, "r1");
        ChuanYueActivity screen = started(hub);

        picker(screen).getView().findViewById(R.id.flow_handle_send_add_next_user_iv).performClick();
        pickFromPhoneBook(screen, "newmemberDtos", "u2", "李四", "u4", "赵六");
        screen.findViewById(R.id.chuanyue_send_btn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("u2 u4", ids("r1", "toRead"));
    }

    @Test
    public void remindToReadRemindsTheChosenUnreadReaders() throws Exception {
        signIn("u1");
        JsonArray readers = new JsonArray();
        readers.add("u2");
        readers.add("u3");
        doc("r1").add("toRead", readers);
        RemindToReadActivity.startAction(hub, "关于开展安全生产检查的通知", "r1");
        RemindToReadActivity screen = started(hub);

        RecyclerView list = screen.findViewById(R.id.remind_to_read_rv);
        waitUntil(() -> list.getAdapter() != null);
        shown(list);
        screen.findViewById(R.id.remind_to_read_all_select).performClick();
        screen.findViewById(R.id.remind_to_read_confirm).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("u2 u3", ids("r1", "reminded"));
    }

    @Test
    public void distributeGivesTheReceivingUnitsPeopleAReceiptToSign() throws Exception {
        signIn("u1");
        DistributeSendActivity.startAction(hub, "r1", -200);
        DistributeSendActivity screen = started(hub);

        screen.findViewById(R.id.distribute_send_receiving_add_item).performClick();
        pickFromPhoneBook(screen, "newdeptDtos", "d2", "综合科");
        screen.findViewById(R.id.distribute_send_btn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("u2 u3", ids("r1", "receipts"));
        assertTrue(doc("r1").getAsJsonArray("receipts").get(0).getAsJsonObject().has("id"));
    }

    @Test
    public void dispatchGoesToTheChosenMainUnits() throws Exception {
        signIn("u1");
        DistributeSendActivity.startAction(hub, "s1", -100, "baseinfo", null, new ArrayList<>(), new ArrayList<>());
        DistributeSendActivity screen = started(hub);

        waitUntil(() -> screen.findViewById(R.id.flow_handle_send_add_next_user_iv) != null);
        screen.findViewById(R.id.distribute_send_send_main_fl).findViewById(R.id.flow_handle_send_add_next_user_iv).performClick();
        pickFromPhoneBook(screen, "newdeptDtos", "d3", "财务科");
        screen.findViewById(R.id.distribute_send_btn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("u1 u4", ids("s1", "receipts"));
    }

    @Test
    public void distributionProcessingHandsOnToAPersonOfTheSections() throws Exception {
        signIn("u1");
        draft("r1", "u1");
        ZhuanBanParams params = new ZhuanBanParams();
        params.setId("r1");
        params.setInstanceId("i1");
        params.setNodeId("n1");
        params.setNodeName("拟办");
        params.setType("received");
        SongGushiActivity.startAction(hub, params, "关于开展安全生产检查的通知", "分送处理");
        SongGushiActivity screen = started(hub);

        writeOpinion(screen, "请财务科办理");
        picker(screen).getView().findViewById(R.id.flow_handle_send_add_next_user_iv).performClick();
        Intent request = shadowOf(screen).peekNextStartedActivity();
        assertEquals("d1", request.getStringExtra("departmentId"));
        pickFromPhoneBook(screen, "newmemberDtos", "u4", "赵六");
        screen.findViewById(R.id.zhuanban_send_btn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("u4", doc("r1").get("handlerId").getAsString());
        assertEquals("请财务科办理", lastOpinion("r1"));
    }
}
