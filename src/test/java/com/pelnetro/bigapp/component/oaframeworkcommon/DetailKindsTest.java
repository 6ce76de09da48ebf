/*
 * Opens document details of several kinds, from list rows or directly through each detail screen's
 * startAction. It checks which buttons each signed-in user sees, where each button leads, and what
 * the test server stored afterwards. Helpers from FlowStepTestBase open pages, tap rows, start the
 * screen a page launched and read documents back; signIn switches the user. text and row are
 * shared with FeedbackTest: text lays out a detail's content list before searching the window, and
 * row climbs from a found text to the list item that holds it.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.bigapp.component.oaframeworkcommon.activity.DocumentTransferTuiHuiActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.OAImagePreviewActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.DocumentTakeBackActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.FlowTakeBackActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.HandleDetailActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle.FeedbackInfoActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle.HandleDetailActivity_JiangLe;
import com.pelnetro.bigapp.component.oaframeworkcommon.view.OATextAreaLinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Each kind of document opens into its detail, offers its buttons to whom they belong, and shows what its steps stored. */
public class DetailKindsTest extends FlowStepTestBase {

    /** Opens the detail that a list row starts; answers it once it shows text. */
    private Activity fromList(String uri, int rows, String text) throws InterruptedException {
        // The last of the expected rows is tapped, and the returned detail has already shown the
        // given text, so its data has loaded.
        Activity page = open(uri);
        tap(rows(page, rows), rows - 1);
        return shown(startedScreen(page), text);
    }

    private Activity shown(Activity detail, String text) throws InterruptedException {
        // Details fill in after their data arrives, so the appearance of the text is the sign that
        // loading is done.
        waitUntil(() -> text(detail, text) != null);
        return detail;
    }

    /** The shown text of the screen, its content list laid out. */
    static TextView text(Activity screen, String text) {
        RecyclerView content = screen.findViewById(R.id.oa_common_detail_content_rv);
        if (content != null) {
            // A RecyclerView creates item views only during layout. Measuring and laying it out at
            // a fixed 1000 by 20000 lets it bind rows far down the list; otherwise those rows
            // would not be children yet and find would miss them.
            content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1000, 20000);
        }
        // Returns null when no view shows the text, which the tests use to assert that a button is
        // absent.
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The list row that holds the text. */
    static View row(Activity screen, String text) {
        View v = text(screen, text);
        // Precondition: the text is shown inside a RecyclerView. The loop climbs until the parent
        // is the list, so v ends as the item view that carries the row's click handling.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void issueOpensFromTheTodoListAndIsFinished() throws Exception {
        signIn("u2");
        Activity detail = fromList("ACComponentItemIssue://method/list?listType=1", 1, "办结");
        assertNull("only its sender takes it back", text(detail, "收回"));
        text(detail, "办结").performClick();
        Activity finish = startedScreen(detail);
        ((EditText) finish.findViewById(R.id.number_of_sessions_edit)).setText("3");
        ((EditText) finish.findViewById(R.id.numbers_edit)).setText("1");
        // Submitting the 办结 screen with both counts filled closes it and sets issue i3's stored
        // status to "1".
        press(finish.findViewById(R.id.submi_btn));
        waitUntil(finish::isFinishing);
        assertEquals("1", doc("i3").get("status").getAsString());
        // The finished issue then appears in the list of type 3.
        assertNotNull("in the finisher's 办结议题", find(rows(open("ACComponentItemIssue://method/list?listType=3"), 1), "关于背街小巷环境整治的议题"));
    }

    @Test
    public void senderTakesTheIssueBackFromItsHandler() throws Exception {
        // Under the test's starting user, the row in list type 2 opens a detail that offers 收回 and
        // no 办结.
        Activity detail = fromList("ACComponentItemIssue://method/list?listType=2", 1, "收回");
        assertNull(text(detail, "办结"));
        text(detail, "收回").performClick();
        assertEquals(FlowTakeBackActivity_FZGWT.class.getName(), started(detail).getComponent().getClassName());
    }

    @Test
    public void eventAndMeetingNoticeOpenIntoTheirDetails() throws Exception {
        Activity page = open("ACComponentThingsManage://method/list?listType=4");
        // Event rows need the sign dialog confirmed before the detail starts, as in
        // ThingsManageTest.
        tap(rows(page, 1), 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        shown(startedScreen(page), "道路塌陷情况报送");
        // The meeting notice detail is expected to show its meeting date once loaded.
        shown(fromList("ACComponentItemNotificationManagement://method/list?listType=2", 1, "年终工作总结会议"), "2026-12-10");
    }

    @Test
    public void unsignedSignNoticeIsSignedInsideItsDetailThenOpensWithItsMeeting() throws Exception {
        Activity page = open("ACComponentItemNotificationManagement://method/list?listType=3");
        tap(rows(page, 1), 0);
        Activity detail = shown(startedScreen(page), "签收");
        // Signing happens inside the detail: after the confirmation the detail closes, and the
        // first receipt of sn1 is stored as signed.
        text(detail, "签收").performClick();
        confirm();
        waitUntil(detail::isFinishing);
        assertTrue(doc("sn1").getAsJsonArray("receipts").get(0).getAsJsonObject().get("signed").getAsBoolean());

        // The same row, now signed, starts its target directly with params m1, and that screen
        // shows the meeting.
        tap(rows(page, 1), 0);
        Intent signed = started(page);
        assertEquals("m1", signed.getStringExtra("params"));
        shown(start(signed), "安全生产专题会议");
    }

    @Test
    public void signNoticesDistributionRecordShowsWhenTheReceiptWasHandedOut() throws Exception {
        fromList("ACComponentItemNotificationManagement://method/list?listType=3", 1, "接收时间：2026-12-15 09:00");
    }

    @Test
    public void transmittedDocumentOffersSendBackToItsUnitAndTakeBackAndReissueToItsSender() throws Exception {
        // For the starting user, type -900 is the sender's view: 补发 and 收回 are offered, 退回 is not.
        Activity sent = shown(start(host -> HandleDetailActivity_FZGWT.startAction(host, "t2", -900, 0, null)), "补发");
        assertNull(text(sent, "退回"));
        text(sent, "收回").performClick();
        // 收回 starts its screen with KEY_DATA 1, and 补发 starts DocumentTakeBackActivity_FZGWT with
        // KEY_DATA 2.
        assertEquals(1, started(sent).getIntExtra("KEY_DATA", 0));
        press(text(sent, "补发"));
        Intent reissue = started(sent);
        assertEquals(DocumentTakeBackActivity_FZGWT.class.getName(), reissue.getComponent().getClassName());
        assertEquals(2, reissue.getIntExtra("KEY_DATA", 0));

        signIn("u2");
        // As u2 with type -800 the offer flips: 退回 is shown and 收回 is absent.
        Activity received = shown(start(host -> HandleDetailActivity_FZGWT.startAction(host, "t2", -800, 0, null)), "退回");
        assertNull(text(received, "收回"));
        text(received, "退回").performClick();
        DocumentTransferTuiHuiActivity back = startedScreen(received);
        writeOpinion(back, "非本单位业务");
        back.findViewById(R.id.document_transfer_send_bt).performClick();
        waitUntil(back::isFinishing);
        // Sending back with an opinion stores "back" as the status of t2's first receipt.
        assertEquals("back", doc("t2").getAsJsonArray("receipts").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void attachmentAndResourceLinkOpen() throws Exception {
        Activity detail = shown(start(host -> HandleDetailActivity_FZGWT.startAction(host, "s3", -100, 0, null)), "资源类型：厅收文");
        // The click goes to the row's item view rather than the text; the png attachment opens the
        // image preview.
        row(detail, "责任清单.png").performClick();
        assertEquals(OAImagePreviewActivity.class.getName(), started(detail).getComponent().getClassName());
        row(detail, "关于开展安全生产检查的通知").performClick();
        Intent link = started(detail);
        // The linked resource opens the JiangLe detail for document r1.
        assertEquals(HandleDetailActivity_JiangLe.class.getName(), link.getComponent().getClassName());
        assertEquals("r1", link.getStringExtra("id"));
    }

    @Test
    public void savedDraftShowsAsTheUsersOpinionAndIsDeleted() throws Exception {
        // a 反馈情况 note is kept at its own node: the draft opinion stays
        FeedbackInfoActivity note = start(host -> FeedbackInfoActivity.startAction(host, "r1"));
        ((OATextAreaLinearLayout) note.findViewById(R.id.feedback_info_et)).getEditText().setText("已反馈");
        note.findViewById(R.id.feedback_info_save_btn).performClick();
        waitUntil(note::isFinishing);
        // Drafts are keyed by user and node, and this note is stored under "u1/反馈详情", separate
        // from the draft opinion.
        assertEquals("已反馈", doc("r1").getAsJsonObject("drafts").getAsJsonObject("u1/反馈详情").get("content").getAsString());

        Activity detail = shown(start(host -> HandleDetailActivity_FZGWT.startAction(host, "r1", 0, null)), "草稿");
        // The opinions list is reached through another opinion's row; its last child is the
        // signed-in user's draft.
        RecyclerView opinions = (RecyclerView) row(detail, "李四").getParent();
        View mine = opinions.getChildAt(opinions.getChildCount() - 1);
        assertEquals("草稿", ((TextView) mine.findViewById(R.id.item_opinion_list_2_content)).getText().toString());
        press(mine.findViewById(R.id.item_opinion_list_2_delete));
        confirm();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting removes only the signed-in user's draft: u1/n1 is gone and u2/n1 remains.
        assertFalse(doc("r1").getAsJsonObject("drafts").has("u1/n1"));
        assertTrue(doc("r1").getAsJsonObject("drafts").has("u2/n1"));
    }

    @Test
    public void savedNumberShowsInTheDetailAndIsDeleted() throws Exception {
        signIn("u2");
        Activity detail = shown(start(host -> HandleDetailActivity_FZGWT.startAction(host, "s3", -100, 0, null)), "编号");
        text(detail, "编号").performClick();
        Activity number = startedScreen(detail);
        TextView index = number.findViewById(R.id.create_num_jiangle_num_et);
        // The numbering screen offers 1 once it has loaded.
        waitUntil(() -> "1".contentEquals(index.getText()));
        index.setText("");
        number.findViewById(R.id.create_num_jiangle_save_bt).performClick();
        // An empty number is refused with a toast, and the screen stays open.
        waitUntil(() -> "请输入编号".equals(ShadowToast.getTextOfLatestToast()));
        index.setText("1");
        number.findViewById(R.id.create_num_jiangle_save_bt).performClick();
        waitUntil(number::isFinishing);

        // The symbol is the agency, the current calendar year and the number, in the format
        // DocumentNumberTest also expects.
        String symbol = "区府办〔" + Calendar.getInstance().get(Calendar.YEAR) + "〕1号";
        shown(detail, symbol);
        press(text(detail, "编号"));
        Activity delete = startedScreen(detail);
        // Opened again on a numbered document, the same save button deletes the number, and s3's
        // fieldList loses the symbol.
        press(delete.findViewById(R.id.create_num_jiangle_save_bt));
        waitUntil(delete::isFinishing);
        assertFalse(doc("s3").get("fieldList").toString().contains(symbol));
    }
}
