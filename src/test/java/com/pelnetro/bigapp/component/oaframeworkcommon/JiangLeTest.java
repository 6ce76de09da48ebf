/*
 * Each test starts a JiangLe or QZUnityOA screen for r4, waits for its asynchronously loaded
 * content, and then acts on it. The outcome is checked either in the r4 record returned by doc or
 * in the latest toast. The first two tests call signIn("u2") before the screen starts, so the
 * screen loads as that user.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle.HandleDetailActivity_JiangLe;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle.RepresentOpinionActivity_Receiving;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.qzunityoa.HandleDetailActivity_QZUnityOA;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The JiangLe and QZUnityOA details' steps on the received document r4 (handled by u2): 代登意见, 签收, and 查看 of a 反馈记录 row. */
public class JiangLeTest extends FlowStepTestBase {

    @Test
    public void representOpinionIsEnteredForTheCurrentNodesLeader() throws Exception {
        signIn("u2");
        Activity screen = start(host -> RepresentOpinionActivity_Receiving.startAction(host, "r4"));
        TextView leader = screen.findViewById(R.id.represent_opinion_leader_tv);
        // The leader's name is filled in after loading; the node name is read only after the wait.
        waitUntil(() -> "李四".contentEquals(leader.getText()));
        assertEquals("领导批示", ((TextView) screen.findViewById(R.id.represent_opinion_node_name_tv)).getText().toString());
        ((TextView) screen.findViewById(R.id.represent_opinion_content_et)).setText("同意上报");
        press(screen.findViewById(R.id.submit_btn));
        waitUntil(screen::isFinishing);
        JsonArray opinions = doc("r4").getAsJsonArray("opinionList");
        // The last element is taken because the entered opinion is expected to be appended after
        // any opinions r4 already holds.
        JsonObject opinion = opinions.get(opinions.size() - 1).getAsJsonObject();
        assertEquals("同意上报", opinion.get("content").getAsString());
        assertEquals("u2", opinion.get("userId").getAsString());
        assertEquals("领导批示", opinion.get("nodeName").getAsString());
    }

    @Test
    public void signingTheReceiptFromTheDetail() throws Exception {
        signIn("u2");
        HandleDetailActivity_JiangLe detail = start(host -> HandleDetailActivity_JiangLe.startAction(host, "r4", -200, 0, null));
        View bar = detail.findViewById(R.id.bottom_ll);
        waitUntil(() -> find(bar, "签收") != null);
        find(bar, "签收").performClick();
        // The 签收 tap asks for confirmation first, and the success toast comes only after confirm.
        confirm();
        waitUntil(() -> "签收成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(doc("r4").getAsJsonArray("receipts").get(0).getAsJsonObject().get("signed").getAsBoolean());
    }

    @Test
    public void feedbackRecordsViewOpensTheKeptFeedback() throws Exception {
        Activity detail = start(host -> HandleDetailActivity_QZUnityOA.startAction(host, "r4", -200, 0, null));
        // The 查看 link is polled for because the 反馈记录 rows appear only after the detail loads.
        waitUntil(() -> DetailKindsTest.text(detail, "查看") != null);
        DetailKindsTest.text(detail, "查看").performClick();
        Activity screen = startedScreen(detail);
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> find(root, "已按要求完成物资清点") != null);
        assertNotNull(find(root, "综合科"));
    }
}
