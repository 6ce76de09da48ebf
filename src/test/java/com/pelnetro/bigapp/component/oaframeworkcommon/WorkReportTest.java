/*
 * Drives the work-report detail screen as the report's creator and as its leader. Each test opens
 * report w1 or w2 by id and taps a button found by its visible label. It then works the screen or
 * result that follows, and waits until the server's stored document shows the change. Only the
 * creator test calls signIn; the others keep the user the base class provides.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.EvaluateActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.HandleDetailActivity_FZGWT;

import org.junit.Test;

/** A work report: its creator edits and reports it; the leader evaluates, forwards or sends it back. */
public class WorkReportTest extends FlowStepTestBase {

    private Activity openReport(String id) throws Exception {
        return start(host -> HandleDetailActivity_FZGWT.startAction(host, id, -1000, 0, null));
    }

    private void tapButton(Activity detail, String label) throws InterruptedException {
        // The buttons appear only after the detail has loaded, so the label lookup is polled until
        // find stops returning null, and only then clicked.
        waitUntil(() -> find(detail.getWindow().getDecorView(), label) != null);
        find(detail.getWindow().getDecorView(), label).performClick();
    }

    private String title(String id) {
        // The method scans fieldList for the entry whose fieldName is "title" and returns its
        // fieldValue. It returns null when no such entry exists.
        for (JsonElement f : doc(id).getAsJsonArray("fieldList")) {
            if ("title".equals(f.getAsJsonObject().get("fieldName").getAsString())) {
                return f.getAsJsonObject().get("fieldValue").getAsString();
            }
        }
        return null;
    }

    @Test
    public void creatorEditsAndReportsTheReport() throws Exception {
        signIn("u2");
        Activity detail = openReport("w2");
        tapButton(detail, "编辑");
        // The edit screen is taken as the Activity the detail screen started, not looked up by
        // class.
        Activity edit = startedScreen(detail);
        ((EditText) edit.findViewById(R.id.report_title)).setText("综合科十二月工作汇报（修订）");
        edit.findViewById(R.id.send_bt).performClick();
        // The edit screen finishing marks the save as done; only then is the stored title
        // compared.
        waitUntil(edit::isFinishing);
        assertEquals("综合科十二月工作汇报（修订）", title("w2"));

        // The detail screen stays open after editing, so the same screen reports the revised
        // document.
        tapButton(detail, "汇报");
        waitUntil(() -> "reported".equals(doc("w2").get("status").getAsString()));
        assertEquals("u1", doc("w2").get("handlerId").getAsString());
    }

    @Test
    public void leaderRewritesTheEvaluation() throws Exception {
        Activity detail = openReport("w1");
        tapButton(detail, "评价");
        EvaluateActivity evaluate = startedScreen(detail);
        EditText content = evaluate.findViewById(R.id.edit_content);
        // The evaluate screen loads the stored evaluation. Waiting for that load first means the
        // new text is not replaced when the load arrives.
        waitUntil(() -> "请继续保持".contentEquals(content.getText()));
        content.setText("汇报详实，数据准确");
        evaluate.getSaveButton().performClick();
        waitUntil(evaluate::isFinishing);
        assertEquals("汇报详实，数据准确", doc("w1").getAsJsonObject("evaluation").get("content").getAsString());
        // The id is still ev1, so saving rewrote the existing evaluation instead of adding a
        // second one.
        assertEquals("ev1", doc("w1").getAsJsonObject("evaluation").get("id").getAsString());
    }

    @Test
    public void leaderForwardsToThePickedUsers() throws Exception {
        Activity detail = openReport("w1");
        tapButton(detail, "转发");
        // The picker screen is not driven. Its result is handed straight back with two user ids
        // and an empty member list, as if those users had been picked.
        shadowOf(detail).receiveResult(started(detail), Activity.RESULT_OK, new Intent()
                .putExtra("newmembers", new String[]{"u3", "u4"}).putExtra("newmemberDtos", "[]"));
        // the server makes the list, then fills it: wait for its content
        waitUntil(() -> "[\"u3\",\"u4\"]".equals(String.valueOf(doc("w1").get("forwardedTo"))));
    }

    @Test
    public void leaderSendsTheReportBack() throws Exception {
        Activity detail = openReport("w1");
        tapButton(detail, "退回");
        // Sending the report back closes the detail screen. The report then returns to its
        // creator, u2, with status sentBack.
        waitUntil(detail::isFinishing);
        assertEquals("sentBack", doc("w1").get("status").getAsString());
        assertEquals("u2", doc("w1").get("handlerId").getAsString());
    }
}
