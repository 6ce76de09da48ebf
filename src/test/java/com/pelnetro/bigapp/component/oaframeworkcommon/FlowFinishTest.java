/*
 * Tests the screens that end the handler's step. Each test builds the params the hub would pass,
 * starts the screen, writes over the loaded draft opinion, sends with press and then checks the
 * stored document's opinion list, status and handler. One test clears the server's sessions so
 * that the step fails to load, and checks that the screen then stays open. The issue-finish test
 * first checks the number validation and then the stored sitting fields.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Switch;

import com.pelnetro.bigapp.component.oaframeworkcommon.activity.BanJieActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.IssueBanJieActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.YiJianQianPiActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.BanJieParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowSendParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.YiJianQianPiParams;
import com.pelnetro.common.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The flow screens that end the handler's step: opinion approval, finish, issue finish. */
public class FlowFinishTest extends FlowStepTestBase {

    /** The hub's params of the step that r1 stands at, with the pressed button's name. */
    private static <P> P atStepOfR1(Class<P> type, String button) {
        // The button text is pasted into the JSON literal unescaped, so it must not contain a
        // quote or backslash; every other field is fixed to r1 at node n1.
        return GsonUtil.jsonToBean("{\"id\":\"r1\",\"flowId\":\"fl1\",\"flowInstanceId\":\"i1\",\"curNodeId\":\"n1\","
                + "\"curNodeName\":\"拟办\",\"type\":\"received\",\"buttonNameCn\":\"" + button + "\"}", type);
    }

    @Test
    public void opinionApprovalSendsTheOpinionAndEndsTheStep() throws Exception {
        YiJianQianPiParams params = atStepOfR1(YiJianQianPiParams.class, "意见签批");
        // An empty dynamic-params map is handed over, as openFlowSend does for the flow send
        // screen.
        params.setDaynamicParams(new HashMap<>());
        YiJianQianPiActivity screen = start(host -> YiJianQianPiActivity.startAction(host, params, 0));

        writeOpinion(screen, "同意，请办公室落实");
        // press waits past the app's half-second guard; a plain click so soon after the last press
        // would be ignored.
        press(screen.findViewById(R.id.yijianqianpi_send_btn));
        waitUntil(screen::isFinishing);
        assertTrue(hasOpinion("r1", "同意，请办公室落实"));
        // Opinion approval leaves status "2", unlike finish, which leaves "1".
        assertEquals("2", doc("r1").get("status").getAsString());
    }

    @Test
    public void finishKeepsTheSavedDraftThenEndsTheFlow() throws Exception {
        BanJieActivity screen = start(host -> BanJieActivity.startAction(host, atStepOfR1(BanJieParams.class, "办结"), 0));

        writeOpinion(screen, "已办理完毕");
        // Saving rewrites the draft under key u1/n1; the test polls the server until its content
        // changes, then checks that the opinionId "draft1" is kept.
        screen.findViewById(R.id.banjie_save_btn).performClick();
        waitUntil(() -> "已办理完毕".equals(doc("r1").getAsJsonObject("drafts").getAsJsonObject("u1/n1").get("content").getAsString()));
        assertEquals("draft1", doc("r1").getAsJsonObject("drafts").getAsJsonObject("u1/n1").get("opinionId").getAsString());

        // press matters here because the save click came just before, and a plain click would be
        // swallowed by the repeat guard.
        press(screen.findViewById(R.id.banjie_send_btn));
        waitUntil(screen::isFinishing);
        assertTrue(hasOpinion("r1", "已办理完毕"));
        assertEquals("1", doc("r1").get("status").getAsString());
        // The handler field must still exist as JSON null; if it were removed, get would return
        // null and this line would throw.
        assertTrue(doc("r1").get("handlerId").isJsonNull());
    }

    @Test
    public void finishWhoseStepDidNotLoadStaysOpenOnSendAndSave() throws Exception {
        // With every session cleared, the signed-in token no longer works, so the step's load ends
        // in the login-expired toast.
        server.sessions.clear();
        BanJieActivity screen = start(host -> BanJieActivity.startAction(host, atStepOfR1(BanJieParams.class, "办结"), 0));
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        // Neither send nor save may close a screen whose step never loaded.
        press(screen.findViewById(R.id.banjie_send_btn));
        screen.findViewById(R.id.banjie_save_btn).performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void issueFinishNeedsWholeNumbersThenRecordsTheSitting() throws Exception {
        FlowSendParams params = new FlowSendParams();
        params.setSendSms(0);
        params.setType("executive");
        params.setId("i1");
        params.setTitle("关于老旧小区改造的议题");
        IssueBanJieActivity screen = start(host -> IssueBanJieActivity.startAcion(host, params, 0));

        ((EditText) screen.findViewById(R.id.number_of_sessions_edit)).setText("十");
        ((EditText) screen.findViewById(R.id.numbers_edit)).setText("2");
        // "十" is not made of digits, so submit only shows the "请输入数字" toast and the screen stays.
        screen.findViewById(R.id.submi_btn).performClick();
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.number_of_sessions_edit)).setText("10");
        ((Switch) screen.findViewById(R.id.is_switch)).setChecked(true);
        // After the click above, press waits out the repeat guard so that this submit counts.
        press(screen.findViewById(R.id.submi_btn));
        waitUntil(screen::isFinishing);
        assertEquals("1", doc("i1").get("status").getAsString());
        // The stored sitting holds session 10 and frequency 2 from the two fields, and adopt 1
        // from the checked switch.
        assertEquals(10, doc("i1").get("session").getAsInt());
        assertEquals(2, doc("i1").get("frequency").getAsInt());
        assertEquals(1, doc("i1").get("adopt").getAsInt());
    }
}
