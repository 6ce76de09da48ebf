/*
 * Drives the take-back and send-back screens end to end against the fake server's stored
 * documents. Each test starts a screen the way the detail hub would through the base class's
 * start, writes over the loaded draft opinion, picks people or an opinion where the screen asks
 * for them, presses send and waits for the screen to finish. The assertions then read the stored
 * document back through doc and receipt to check the handler, the latest opinion, or each
 * receipt's status and reason. Tests that act as the handler call signIn("u2") before starting the
 * screen.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.DocumentTakeBackActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.DocumentTransferTuiHuiActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowTakeBackActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowTuiHuiActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.FlowTakeBackActivity_FZGWT;

import org.junit.Test;

/** Taking a document back, sending it back, and the same for transmitted documents. */
public class FlowBackTest extends FlowStepTestBase {

    /**
     * Reads receipt i of t1 from the server on every call, so it reflects what the last send
     * wrote; an index past the array's end throws rather than giving null.
     */
    private JsonObject receipt(int i) {
        return doc("t1").getAsJsonArray("receipts").get(i).getAsJsonObject();
    }

    @Test
    public void senderTakesTheDocumentBackFromItsHandler() throws Exception {
        Activity screen = start(host -> FlowTakeBackActivity.startAction(host, executor("f1"), 2));
        writeOpinion(screen, "材料有误，收回修改");
        // Looking the add icon up inside id_choose_user_fl ties the pick to that frame's picker;
        // row 0 of the candidates is taken.
        pickFromList(screen, screen.findViewById(R.id.id_choose_user_fl).findViewById(R.id.flow_handle_send_add_next_user_iv), 0);
        screen.findViewById(R.id.flow_send_bt).performClick();
        waitUntil(screen::isFinishing);
        // After the take-back, the stored handler is u1 again.
        assertEquals("u1", doc("f1").get("handlerId").getAsString());
        assertEquals("材料有误，收回修改", lastOpinion("f1"));
    }

    /** 收回人员 as the hub opens it: the add control shows, opens the candidates, and the chosen person shows. */
    @Test
    public void theAddPersonControlShowsAndTheChosenPersonShows() throws Exception {
        Activity screen = start(host -> FlowTakeBackActivity_FZGWT.startAction(host, executor("f1"), 2, false, ""));
        // The add icon is not there at once, so the test polls findViewById until it is non-null.
        waitUntil(() -> screen.findViewById(R.id.flow_handle_send_add_next_user_iv) != null);
        View add = screen.findViewById(R.id.flow_handle_send_add_next_user_iv);
        // isShown alone is also true for a zero-sized view, so the height check shows the control
        // really takes space.
        assertTrue(add.isShown() && add.getHeight() > 0);
        pickFromList(screen, add, 0);
        View chosen = screen.findViewById(R.id.fragment_flow_handle_send_user_rv);
        // Views are not laid out on their own here, and a RecyclerView binds no rows before
        // layout, so without these two steps find could not see the chosen name.
        chosen.measure(0, 0);
        chosen.layout(0, 0, 1000, 2000);
        assertTrue(find(chosen, "李四") != null);
    }

    @Test
    public void handlerSendsTheDocumentBack() throws Exception {
        // The handler, not the sender, sends the document back, so u2 signs in first.
        signIn("u2");
        Activity screen = start(host -> FlowTuiHuiActivity.startAction(host, executor("f1"), false, 2));
        writeOpinion(screen, "不属于本科室职责");
        screen.findViewById(R.id.flow_send_bt).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("u1", doc("f1").get("handlerId").getAsString());
        assertEquals("不属于本科室职责", lastOpinion("f1"));
    }

    @Test
    public void receivingUnitSendsATransmittedDocumentBack() throws Exception {
        signIn("u2");
        Activity screen = start(host -> DocumentTransferTuiHuiActivity.startAction(host, executor("t1"), 2));
        writeOpinion(screen, "非本单位业务");
        screen.findViewById(R.id.document_transfer_send_bt).performClick();
        waitUntil(screen::isFinishing);
        // Only the first receipt changes to "back"; the second must stay "received", which shows
        // the step touches one receipt.
        assertEquals("back", receipt(0).get("status").getAsString());
        assertEquals("received", receipt(1).get("status").getAsString());
    }

    @Test
    public void senderTakesATransmittedDocumentBackWithACommonOpinionAsReason() throws Exception {
        // The common opinion of u1 is stored before the screen starts, so the more-opinions list
        // that opens later includes it.
        JsonObject common = new JsonObject();
        common.addProperty("userId", "u1");
        common.addProperty("opinion", "文件需重新印发");
        server.table("opinions").add(common);
        Activity screen = start(host -> DocumentTakeBackActivity.startAction(host, executor("t1"), 1, "t1"));
        rows(screen, 2);
        // opinionBox waits until the draft has loaded; otherwise a late draft could overwrite the
        // opinion chosen below.
        EditText reason = opinionBox(screen);
        screen.findViewById(R.id.option_more_list_tv).performClick();
        // The more-opinions screen is started from the recorded intent, and its result is handed
        // back with receiveResult, because results do not travel between these activities on their
        // own.
        Intent request = started(screen);
        Activity more = start(request);
        tap(rows(more, 3), 2);
        shadowOf(screen).receiveResult(request, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals("文件需重新印发", reason.getText().toString());
        screen.findViewById(R.id.flow_send_bt).performClick();
        // Sending asks for confirmation first; without confirm the screen would not finish.
        confirm();
        waitUntil(screen::isFinishing);
        assertEquals("takenBack", receipt(0).get("status").getAsString());
        // The reason is checked on the second receipt, while the first receipt's status becomes
        // "takenBack".
        assertEquals("文件需重新印发", receipt(1).get("reason").getAsString());
    }

    @Test
    public void senderReissuesATransmittedDocumentToMoreUnits() throws Exception {
        Activity screen = start(host -> DocumentTakeBackActivity.startAction(host, executor("t1"), 2, "t1"));
        // The phone-book answer carries d4 twice: as JSON rows under newdeptDtos and as a plain id
        // array under newdepts.
        pickFromPhoneBook(screen, screen.findViewById(R.id.doc_add_item),
                chosen("newdeptDtos", "d4", "信息股").putExtra("newdepts", new String[]{"d4"}));
        screen.findViewById(R.id.flow_send_bt).performClick();
        confirm();
        waitUntil(screen::isFinishing);
        // t1 starts with two receipts, so the reissue appends a third at index 2, for 信息股, already
        // "received".
        assertEquals(3, doc("t1").getAsJsonArray("receipts").size());
        assertEquals("信息股", receipt(2).get("deptName").getAsString());
        assertTrue("received".equals(receipt(2).get("status").getAsString()));
    }
}
