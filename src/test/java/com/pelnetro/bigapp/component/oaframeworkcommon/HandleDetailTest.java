package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.DocumentMaterialPDFActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.FlowSendToActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.HandleDetailActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.YiJianQianPiActivity_FZGWT;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The document detail hub and the flow steps it starts, against the server stand-in. */
public class HandleDetailTest extends FlowStepTestBase {

    /** Opens the document as the receiving lists do, and waits for its header. */
    private HandleDetailActivity_FZGWT openDetail(String id) throws InterruptedException {
        HandleDetailActivity_FZGWT detail = start(host -> HandleDetailActivity_FZGWT.startAction(host, id, 0, null));
        waitUntil(() -> text(detail, R.id.oa_common_detail_receive_title).length() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The bottom bar's buttons, as shown. */
    private static List<Button> buttons(Activity activity) {
        List<Button> buttons = new ArrayList<>();
        ViewGroup bar = activity.findViewById(R.id.bottom_ll);
        for (int i = 0; bar.getVisibility() == View.VISIBLE && i < bar.getChildCount(); i++) {
            buttons.add((Button) bar.getChildAt(i).findViewById(R.id.item_bottom_btn));
        }
        return buttons;
    }

    private static Button button(Activity activity, String label) {
        for (Button b : buttons(activity)) {
            if (label.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void detailShowsTheDocumentAndTheHandlersButtons() throws Exception {
        HandleDetailActivity_FZGWT detail = openDetail("r1");
        assertEquals("关于开展安全生产检查的通知", text(detail, R.id.oa_common_detail_receive_title));
        assertEquals("2026-12-01", text(detail, R.id.oa_common_detail_receive_time));
        assertEquals(2, buttons(detail).size());
        button(detail, "意见签批");
        button(detail, "办结");

        signIn("u2");
        assertTrue("not the handler: no buttons", buttons(openDetail("r1")).isEmpty());
    }

    @Test
    public void finishButtonEndsTheFlowOnTheServer() throws Exception {
        HandleDetailActivity_FZGWT detail = openDetail("r1");
        button(detail, "办结").performClick();
        waitUntil(() -> buttons(detail).isEmpty());
        assertEquals("1", doc("r1").get("status").getAsString());
        assertTrue(doc("r1").get("handlerId").isJsonNull());
    }

    @Test
    public void opinionApprovalSendsTheWrittenOpinion() throws Exception {
        HandleDetailActivity_FZGWT detail = openDetail("r1");
        button(detail, "意见签批").performClick();
        YiJianQianPiActivity_FZGWT screen = startedScreen(detail);
        writeOpinion(screen, "同意，请办公室落实");
        screen.findViewById(R.id.yijianqianpi_send_btn).performClick();
        waitUntil(screen::isFinishing);
        assertTrue(hasOpinion("r1", "同意，请办公室落实"));
        assertEquals("2", doc("r1").get("status").getAsString());
    }

    /** The common-opinion save of the opinion screen: saved once, a repeat refused, a blank one refused. */
    @Test
    public void aCommonOpinionIsSavedOnce() throws Exception {
        HandleDetailActivity_FZGWT detail = openDetail("r1");
        button(detail, "意见签批").performClick();
        YiJianQianPiActivity_FZGWT screen = startedScreen(detail);
        // the screen first fills in the step's draft opinion: wait for it before saving
        opinionBox(screen);

        screen.findViewById(R.id.save_opinion_view).performClick();
        waitUntil(() -> "保存意见成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.save_opinion_view).performClick();
        waitUntil(() -> "该意见已存在".equals(ShadowToast.getTextOfLatestToast()));
        int mine = 0;
        for (JsonElement e : server.table("opinions")) {
            mine += "草稿".equals(e.getAsJsonObject().get("opinion").getAsString()) ? 1 : 0;
        }
        assertEquals(1, mine);

        ((EditText) screen.findViewById(R.id.opinion_text)).setText("");
        screen.findViewById(R.id.save_opinion_view).performClick();
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
    }

    /** Lays the view out as a tall screen shows it; answers it. */
    private static <T extends View> T laidOut(T view) {
        view.measure(0, 0);
        view.layout(0, 0, 1000, 5000);
        return view;
    }

    /** Opens r1, with drafts shown and its handler legitimate, once its two opinions are listed. */
    private HandleDetailActivity_FZGWT openR1WithItsTwoOpinions() throws Exception {
        draftBoxOnForTheUserOfR1();
        HandleDetailActivity_FZGWT detail = openDetail("r1");
        RecyclerView content = detail.findViewById(R.id.oa_common_detail_content_rv);
        RecyclerView[] opinions = new RecyclerView[1];
        waitUntil(() -> (opinions[0] = laidOut(content).findViewById(R.id.fragment_handle_opinion_list_recyclerview)) != null
                && opinions[0].getAdapter().getItemCount() == 2);
        return detail;
    }

    /** Another user's opinion has no edit controls; the user's own deletable one has, and 编辑 opens its editor. */
    @Test
    public void onlyTheUsersOwnOpinionShowsTheEditControls() throws Exception {
        HandleDetailActivity_FZGWT detail = openR1WithItsTwoOpinions();
        RecyclerView content = detail.findViewById(R.id.oa_common_detail_content_rv);
        RecyclerView opinions = laidOut(content).findViewById(R.id.fragment_handle_opinion_list_recyclerview);
        View others = opinions.findViewHolderForAdapterPosition(0).itemView;
        View own = opinions.findViewHolderForAdapterPosition(1).itemView;
        assertFalse(others.findViewById(R.id.item_opinion_list_2_edit).isShown());
        assertFalse(others.findViewById(R.id.item_opinion_list_2_delete).isShown());
        assertTrue(own.findViewById(R.id.item_opinion_list_2_delete).isShown());
        assertFalse(own.findViewById(R.id.fragment_handle_opinion_list_draft_opinion_et).isShown());
        own.findViewById(R.id.item_opinion_list_2_edit).performClick();
        assertTrue(own.findViewById(R.id.fragment_handle_opinion_list_draft_opinion_et).isShown());
        assertFalse(others.findViewById(R.id.fragment_handle_opinion_list_draft_opinion_et).isShown());
    }

    /** Once the user's own opinion is deleted, the detail keeps offering its draft box when it binds the opinions anew. */
    @Test
    public void theDraftBoxStaysOfferedAfterTheOwnOpinionIsDeleted() throws Exception {
        HandleDetailActivity_FZGWT detail = openR1WithItsTwoOpinions();
        RecyclerView content = detail.findViewById(R.id.oa_common_detail_content_rv);
        RecyclerView opinions = laidOut(content).findViewById(R.id.fragment_handle_opinion_list_recyclerview);
        press(opinions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_opinion_list_2_delete));
        confirm();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        button(detail, "意见签批").performClick();
        YiJianQianPiActivity_FZGWT screen = startedScreen(detail);
        // the deleted draft is not filled in: wait for the opinion box itself
        waitUntil(() -> screen.findViewById(R.id.opinion_text) != null);
        ((EditText) screen.findViewById(R.id.opinion_text)).setText("请办公室阅处");
        RecyclerView.Adapter<?> before = opinions.getAdapter();
        screen.findViewById(R.id.yijianqianpi_save_btn).performClick();
        // the saved opinion reaches the detail, which binds its opinion list anew
        waitUntil(() -> laidOut(content).<RecyclerView>findViewById(R.id.fragment_handle_opinion_list_recyclerview).getAdapter() != before);
        assertTrue(content.findViewById(R.id.fragment_handle_opinion_list_draft_view).isShown());
    }

    /** 发送 under a typed draft opinion saves it, and goes on to the send screen only once the save has answered. */
    @Test
    public void theDraftBoxSendsOnlyOnceItsOpinionIsSaved() throws Exception {
        draftBoxOnForTheUserOfR1();
        addSendButtonToR1();
        doc("r1").getAsJsonObject("drafts").remove("u1/n1");
        HandleDetailActivity_FZGWT detail = openDetail("r1");
        RecyclerView content = detail.findViewById(R.id.oa_common_detail_content_rv);
        waitUntil(() -> laidOut(content).findViewById(R.id.fragment_handle_opinion_list_draft_view) != null
                && content.findViewById(R.id.fragment_handle_opinion_list_draft_view).isShown());
        sendsOnlyOnceSaved(detail, content.findViewById(R.id.fragment_handle_opinion_list_draft_view));
    }

    /** 发送 under the user's own opinion being rewritten saves it, and goes on to the send screen only once the save has answered. */
    @Test
    public void aRewrittenOwnOpinionIsSentOnlyOnceSaved() throws Exception {
        addSendButtonToR1();
        HandleDetailActivity_FZGWT detail = openR1WithItsTwoOpinions();
        RecyclerView content = detail.findViewById(R.id.oa_common_detail_content_rv);
        View own = laidOut(content).<RecyclerView>findViewById(R.id.fragment_handle_opinion_list_recyclerview)
                .findViewHolderForAdapterPosition(1).itemView;
        own.findViewById(R.id.item_opinion_list_2_edit).performClick();
        sendsOnlyOnceSaved(detail, own);
    }

    /** The app shows draft boxes, and r1 names its user one who may act. */
    private void draftBoxOnForTheUserOfR1() throws Exception {
        StaticApplication.appConfig.put("draftOpinionShow", true);
        CommonConfig.init(StaticApplication.appConfig);
        JsonObject legitimate = new JsonObject();
        legitimate.addProperty("fieldName", "isLegitimateMan");
        legitimate.addProperty("fieldValue", "true");
        doc("r1").getAsJsonArray("fieldList").add(legitimate);
    }

    private void addSendButtonToR1() {
        JsonObject send = new JsonObject();
        send.addProperty("name", "send");
        send.addProperty("nameCn", "发送");
        send.addProperty("visible", true);
        doc("r1").getAsJsonArray("functionButtonList").add(send);
    }

    /** Types an opinion into the draft editor, taps its 发送: the send screen opens only after the save has kept it. */
    private void sendsOnlyOnceSaved(HandleDetailActivity_FZGWT detail, View draft) throws Exception {
        ((EditText) draft.findViewById(R.id.fragment_handle_opinion_list_draft_opinion_et)).setText("请办公室阅处");
        draft.findViewById(R.id.fragment_handle_opinion_list_draft_send_opinion_view).performClick();
        assertNull("sent before the save answered", shadowOf(detail).peekNextStartedActivity());
        assertEquals(FlowSendToActivity_FZGWT.class.getName(), started(detail).getComponent().getClassName());
        assertEquals("请办公室阅处", doc("r1").getAsJsonObject("drafts").getAsJsonObject("u1/n1").get("content").getAsString());
    }

    /** A user who may not act, opening the document from 所有收文, sees no draft box, 保存 or 发送 in 意见列表. */
    @Test
    public void theOpinionListOffersNoDraftToAUserWhoMayNotAct() throws Exception {
        signIn("u2");
        Activity page = open("ACComponentItemReceiving://method/list?listType=6");
        tap(rows(page, 4), 0);
        Activity detail = start(started(page));
        RecyclerView content = detail.findViewById(R.id.oa_common_detail_content_rv);
        waitUntil(() -> laidOut(content).findViewById(R.id.fragment_handle_opinion_list_recyclerview) != null);
        assertEquals("关于开展安全生产检查的通知", text(detail, R.id.oa_common_detail_receive_title));
        assertTrue(find(content, "保存") == null && find(content, "发送") == null);
    }

    @Test
    public void theTabStripShowsEveryTab() throws Exception {
        HandleDetailActivity_FZGWT detail = openDetail("r1");
        waitUntil(() -> detail.mSortAdapter.getItemCount() == 2);
        View strip = laidOut(detail.findViewById(R.id.oa_common_detail_sort_tab));
        assertTrue(find(strip, "基本信息") != null && find(strip, "意见列表") != null);
    }

    @Test
    public void aPdfAttachmentOpensAndShowsItsPageCount() throws Exception {
        Activity viewer = start(host -> DocumentMaterialPDFActivity.startAction(host, "sample.pdf", server.url() + "/files/f1", 0));
        waitUntil(() -> "1/2".equals(text(viewer, R.id.oa_pdf_page_tv)));
    }
}
