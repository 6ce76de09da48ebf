/*
 * Drives the dispatched-document list page through its router URI, choosing the list by the
 * listType query value: 2 for to-do, 3 for doing, 5 for all. Each list is checked against the rows
 * the server's data yields, and search is checked by its answer. Signing a to-do row is the one
 * path here with side effects. The tap raises a dialog, and confirming it starts the detail page
 * and marks the user's receipt in the server row as signed.
 */
package com.pelnetro.bigapp.component.accomponentitemsend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.bigapp.OaListTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Dispatched documents: the to-do, doing and all lists, signing before opening, search. */
public class SendTest extends OaListTestBase {

    @Test
    public void todoListShowsTheUsersDispatchAndSigningOpensTheDetail() throws Exception {
        Activity page = open("ACComponentItemSend://method/list?listType=2");
        RecyclerView list = rows(page, 1);
        assertTrue(find(list, "关于印发年度工作要点的通知") != null);
        assertTrue(find(list, "文件来源：办公室") != null);
        // The header count is awaited rather than asserted at once, since it may fill in after the
        // rows.
        waitUntil(() -> find(page.getWindow().getDecorView(), "待办发文(1)") != null);

        tap(list, 0);
        // The dialog appears only once the tap is handled, so confirm() must wait for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        Intent detail = started(page);
        assertEquals("s1", detail.getStringExtra("id"));
        assertEquals(-100, detail.getIntExtra("type", 0));
        // The first receipt of s1 must now be signed, so confirming writes to the server and does
        // not only open the page.
        assertTrue(server.row("oaDocuments", "id", "s1").getAsJsonArray("receipts").get(0).getAsJsonObject().get("signed").getAsBoolean());
    }

    @Test
    public void doingListKeepsToTheDispatchesTheUserTookPartIn() throws Exception {
        RecyclerView list = rows(open("ACComponentItemSend://method/list?listType=3"), 1);
        assertTrue("s2, which the user passed on; not s3, held by another", find(list, "关于召开季度总结会的通知") != null);
    }

    @Test
    public void allListRowsShowTheirSourceAndDate() throws Exception {
        RecyclerView list = rows(open("ACComponentItemSend://method/list?listType=5"), 3);
        assertTrue(find(list, "文件来源：区府办") != null);
        assertTrue(find(list, "2026-12-11") != null);
    }

    @Test
    public void searchAnswersTheMatchingDispatches() throws Exception {
        // The term is in one title only; the other document's title lacks it and must not appear
        // in the answer.
        String answer = search("ACComponentItemSend", "季度");
        assertTrue(answer.contains("关于召开季度总结会的通知"));
        assertFalse(answer.contains("年度工作要点"));
    }
}
