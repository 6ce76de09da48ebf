/*
 * Covers the reply component's two list types opened through the startReply route: type 1 for
 * documents awaiting a reply and type 2 for replied ones. The waiting list also checks its title
 * count and that a tap, once its dialog is confirmed, starts the detail for r2 with type -200.
 */
package com.pelnetro.bigapp.component.accomponentitemreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.bigapp.OaListTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Documents to reply to: the list, and signing before opening. */
public class ReplyTest extends OaListTestBase {

    @Test
    public void waitReplyListShowsTheDocumentAndSigningOpensTheDetail() throws Exception {
        Activity page = open("ACComponentItemReply://method/startReply?type=1");
        RecyclerView list = rows(page, 1);
        assertTrue(find(list, "关于做好冬季防火工作的通知") != null);
        waitUntil(() -> find(page.getWindow().getDecorView(), "待复收文(1)") != null);

        tap(list, 0);
        // The detail intent is read only after the dialog the tap raised has been confirmed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        Intent detail = started(page);
        assertEquals("r2", detail.getStringExtra("id"));
        assertEquals(-200, detail.getIntExtra("type", 0));
    }

    @Test
    public void repliedListHoldsTheRepliedDocument() throws Exception {
        RecyclerView list = rows(open("ACComponentItemReply://method/startReply?type=2"), 1);
        assertTrue(find(list, "区政府办公室关于节假日值班安排") != null);
    }
}
