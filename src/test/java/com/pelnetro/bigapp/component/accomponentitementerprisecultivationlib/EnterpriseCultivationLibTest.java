/*
 * Opens the enterprise cultivation library's list through the router from a bare activity, then
 * builds the list activity from the intent the router started. It checks that the list holds two
 * documents with 2025年企业培育名单.pdf first. It also checks that tapping that row starts
 * DocumentMaterialPDFActivity with the file's server URL among its extras.
 */
package com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.activity.EnterpriseCultivationLibListActivity;
import com.pelnetro.common.activity.DocumentMaterialPDFActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The enterprise cultivation library: its list opened through the router, a document from it. */
public class EnterpriseCultivationLibTest extends SignedInTestBase {

    @Test
    public void listShowsTheDocumentsNewestFirstAndOpensOne() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router does not build the list screen here: it records a start on from, and
        // buildActivity is then given that intent.
        ACRouter.getACRouter().getmClient().invoke(from,
                new ACUri("ACComponentItemEnterpriseCultivationLib://method/startAction"), null);
        Activity page = Robolectric.buildActivity(EnterpriseCultivationLibListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(com.pelnetro.common.R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Idling lets the RecyclerView lay out its rows once the adapter count reaches 2, so
        // position 0 has a bound view holder to read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_enterprise_cultivation_lib_title_tv);
        assertEquals("2025年企业培育名单.pdf", first.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(DocumentMaterialPDFActivity.class.getName(), pdf.getComponent().getClassName());
        // The extras bundle is searched as text, so the test passes if the file URL appears in any
        // extra; the bundle text is also the failure message.
        assertTrue(pdf.getExtras().toString(), pdf.getExtras().toString().contains(server.url() + "/files/f1"));
    }
}
