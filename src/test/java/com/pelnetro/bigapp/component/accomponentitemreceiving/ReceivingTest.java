/*
 * Exercises the received-document list screen for several listType values, the component's search
 * entry and the FZGWT handling detail. It checks both the rows shown and how the server's
 * oaDocuments rows change. Tests edit server rows before opening a page to set up their state, and
 * read them again afterwards to see what a tap, a confirmation or 办结 wrote back. title reads a
 * row's visible text, and signed reads the first receipt's flag on the server.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.pelnetro.bigapp.OaListTestBase;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.HandleDetailActivity_FZGWT;

import org.junit.Test;

/** Received documents: the lists by state, signing before opening, reading, search. */
public class ReceivingTest extends OaListTestBase {

    /**
     * Reads the content text of the row at the given adapter position.
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers first
     * wait for the rows.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.item_receiving_list_content_tv)).getText().toString();
    }

    /**
     * True when the first entry of the document's receipts array is marked signed. A document with
     * no receipts or no signed field throws here rather than giving false.
     */
    private boolean signed(String docId) {
        return server.row("oaDocuments", "id", docId).getAsJsonArray("receipts").get(0)
                .getAsJsonObject().get("signed").getAsBoolean();
    }

    @Test
    public void todoListShowsTheUsersDocumentsAndSigningOpensTheDetail() throws Exception {
        Activity page = open("ACComponentItemReceiving://method/list?listType=3");
        RecyclerView list = rows(page, 2);
        assertEquals("关于开展安全生产检查的通知", title(list, 0));
        assertEquals("关于做好冬季防火工作的通知", title(list, 1));
        waitUntil(() -> find(page.getWindow().getDecorView(), "待办收文(2)") != null);

        tap(list, 1);
        // The tap is expected to raise a dialog, and confirm accepts it. Only then is the started
        // detail intent read and the signed flag checked.
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        confirm();
        Intent detail = started(page);
        assertEquals("r2", detail.getStringExtra("id"));
        assertEquals(-200, detail.getIntExtra("type", 0));
        assertTrue(signed("r2"));
    }

    @Test
    public void readingAToReadDocumentTakesItOffTheList() throws Exception {
        Activity page = open("ACComponentItemReceiving://method/list?listType=8");
        RecyclerView list = rows(page, 1);
        tap(list, 0);
        // Calling rows with 0 after the tap checks the list once the read document has left it.
        // The server's readBy array must then start with u1.
        rows(page, 0);
        assertEquals("u1", server.row("oaDocuments", "id", "r3").getAsJsonArray("readBy").get(0).getAsString());
        assertEquals("r3", started(page).getStringExtra("id"));
    }

    /** Each document read off the to-read list lowers the title count once more: (3), then (1) after two. */
    @Test
    public void readingTwoToReadDocumentsCountsTheTitleDownTwice() throws Exception {
        // Adds u1 to the toRead array of r1 and r2, so the to-read list opens with three rows.
        // Each read then lowers the title count by one: 3, then 2, then 1.
        for (String id : new String[]{"r1", "r2"}) {
            JsonArray toRead = new JsonArray();
            toRead.add("u1");
            server.row("oaDocuments", "id", id).add("toRead", toRead);
        }
        Activity page = open("ACComponentItemReceiving://method/list?listType=8");
        tap(rows(page, 3), 0);
        waitUntil(() -> find(page.getWindow().getDecorView(), "待阅收文(2)") != null);
        tap(rows(page, 2), 0);
        rows(page, 1);
        waitUntil(() -> find(page.getWindow().getDecorView(), "待阅收文(1)") != null);
    }

    @Test
    public void searchAnswersTheMatchingDocuments() throws Exception {
        String answer = search("ACComponentItemReceiving", "防火");
        assertTrue(answer.contains("关于做好冬季防火工作的通知"));
        // The negative check shows the search filters: the other fixture title containing 安全生产
        // must be left out of the answer.
        assertFalse(answer.contains("安全生产"));
    }

    /** In the classified 所有收文 tabs, finishing a document (办结 on its detail) keeps its row. */
    @Test
    public void finishingInTheClassifiedAllDocumentsTabKeepsTheRow() throws Exception {
        // Turning on classifyTodo and marking r1 as superior puts the list into the classified
        // tabs this test covers. The detail is then started directly for r1, with listPosition 0.
        server.data.getAsJsonObject("oaSettings").addProperty("classifyTodo", true);
        server.row("oaDocuments", "id", "r1").addProperty("level", "superior");
        Activity page = open("ACComponentItemReceiving://method/list?listType=6");
        rows(page, 2);
        Activity detail = start(new Intent(page, HandleDetailActivity_FZGWT.class).putExtra("id", "r1")
                .putExtra("type", -200).putExtra("listPosition", 0));
        waitUntil(() -> find(detail.getWindow().getDecorView(), "办结") != null);
        find(detail.getWindow().getDecorView(), "办结").performClick();
        // The 发送成功 toast is taken as the sign that 办结 has completed, so the row count is checked
        // only after it.
        waitUntil(() -> "发送成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Still two rows: finishing the document did not remove it from this tab.
        rows(page, 2);
    }

    /** 办结 with no opinion (needWrite false) still counts as taking part: the document is in the finisher's 办结收文. */
    @Test
    public void aDocumentFinishedWithNoOpinionIsInTheFinishersCompletedList() throws Exception {
        Activity page = open("ACComponentItemReceiving://method/list?listType=3");
        tap(rows(page, 2), 0);
        // Starts for real the detail intent that the tapped row fired, so 办结 is run on that
        // document's own detail.
        Activity detail = start(started(page));
        waitUntil(() -> find(detail.getWindow().getDecorView(), "办结") != null);
        find(detail.getWindow().getDecorView(), "办结").performClick();
        waitUntil(() -> "发送成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Reopening with listType 5 lists the finisher's completed documents. Its single row must
        // carry the finished document's title, although no opinion was written.
        assertEquals("关于开展安全生产检查的通知", title(rows(open("ACComponentItemReceiving://method/list?listType=5"), 1), 0));
    }
}
